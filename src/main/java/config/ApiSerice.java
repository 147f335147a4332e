/*
 * Builds absolute URLs for the server endpoints as static strings. The server origin is read once,
 * at class initialization, from the system property "part.server", with a built-in host used when
 * the property is unset. BASE_URL appends "api/" to that origin, and every endpoint field appends
 * its relative path to BASE_URL. Static fields initialize top to bottom, so BASE_URL has to stay
 * declared above all the fields that use it. Setting the property after the class has loaded
 * changes nothing. The endpoint fields are not final, so other code can reassign them.
 */
package config;

public class ApiSerice {

		public static final String BASE_URL=System.getProperty("part.server","https://api.recruitment.example/")+"api/";
		/**
		 * Reads the same property again but keeps the bare origin without "api/". Both fields see
		 * the same value because both are set during one class initialization.
		 */
		public static final String BASE_Imagepath=System.getProperty("part.server","https://api.recruitment.example/");

		//公共接口
		public static String COMMON_SEND_CODE=BASE_URL+"common/sendCode";
	//注册
		public static String COMMON_REGISTER=BASE_URL+"common/register";
		//登录
		public static String COMMON_LOGIN=BASE_URL+"common/login";
		//快捷登录
     public static String QUICK_LOGIN=BASE_URL+"common/quick_login";
		//忘记密码重置
		public static String COMMON_RESET=BASE_URL+"common/reset";
		//三方登录绑定手机号
		public static String COMMON_BIND_PHONE=BASE_URL+"common/bind_phone";
		//工作列表
		public static String  COMMON_JOB_LIST=BASE_URL+"common/job_list";
		//设置身份
		public static String COMMON_SET_ROLE=BASE_URL+"common/set_role";
		//雇主-首页
		public static String RECRUIT_RECRUIT_LIST=BASE_URL+"recruit/recruit_list";
		//雇主个人资料
		public static String RECRUIT_PERSONAL=BASE_URL+"recruit/personal";
        //修改雇主 个人资料
    public static String RECURIT_UPDATE_PERSONAL=BASE_URL+"recruit/update_personal";
    //头像上传
	public static String RECURIT_AVATAR=BASE_URL+"common/real_avatar";
	/**
	 * The paths cross the names: RECURIT_AVATAR resolves to "common/real_avatar" and REAL_AVATAR
	 * resolves to "common/avatar". Check the path, not the field name, when picking one.
	 */
	public static String REAL_AVATAR=BASE_URL+"common/avatar";
	//实名重新认证
		public static String RECRUIT_BUSINESS_LICENSE=BASE_URL+"recruit/business_license";

    //是否实名认证
	public static String RECRUIT_AUTH=BASE_URL+"common/auth";
	//版本更新
	public static String FOUND_VERSION=BASE_URL+"common/version";
	//获取热门城市
	public  static String COMMON_HOT_CITY=BASE_URL+"common/hot_city";
	//获取城市
	public  static String COMMON_CITY=BASE_URL+"common/city";
    //获取city_id
	public  static String City_id=BASE_URL+"common/city_find_id";
	//实名---是否通过认证
	public static String FIND_VERIFY_STATUS=BASE_URL+"common/find_verify_status";
	/**
	 * Bill endpoints sit under the employer ("recruit") path, so their URLs differ from the shared
	 * "common" ones by that segment only.
	 */
	public static String ADD_BILL=BASE_URL+"recruit/add_bill";
	public static String LIST_BILL=BASE_URL+"recruit/list_bill";
//	添加银行卡
	public static String ADD_BANK_CODR=BASE_URL+"common/bank_card_add";
	/**
	 * Lists the cards that the add and delete endpoints on either side of this line act on.
	 */
	public static String BANK_CARD_LIST=BASE_URL+"common/bank_card_list";
   //删除银行卡
	public static String BANK_CARD_DEL=BASE_URL+"common/bank_card_del";
	/**
	 * Withdrawal is under "common", so employers and workers use the same URL.
	 */
	public static String COMMON_WITHDRAW=BASE_URL+"common/withdraw";

	//订单模块
	public static String CREATE_ORDER=BASE_URL+"recruit/order/create";//创建订单
	/**
	 * This path has no "order/" segment, unlike the order endpoints around it. SORDER_DEFAULT is a
	 * separate URL under "recruit/orderfull".
	 */
	public static String ORDER_DEFAULT=BASE_URL+"recruit/order_default";//获取默认值
	public static String ORDER_LIST=BASE_URL+"recruit/order/list";//订单列表
	public static String ORDER_PAY=BASE_URL+"recruit/order/pay";
	public static String ORDER_DETAIL=BASE_URL+"recruit/order/detail";//订单详情
    public static String  ORDER_CANCLE=BASE_URL+"recruit/order/cancle";//订单取消
    /**
     * This gives the same URL as RECRUIT_DEL further down. ORDER_DEL, without the trailing
     * underscore, is the worker-side path "employ/order/del", so mixing up the two names sends the
     * request to a different role.
     */
    public static String ORDER_DEL_=BASE_URL+"recruit/order/del";//订单删除
    public static String JOIN_USER_LIST=BASE_URL+"recruit/order/join_user_list"; //参与人
    public static String JOIN_UPDATE_STATUS=BASE_URL+"recruit/order/join_update_status";//邀约发送
	public static String RECRUIT_GROW_UP=BASE_URL+"recruit/grow_up";//商家成长值
	public static String EMPLOY_GROW_UP=BASE_URL+"employ/grow_up";//达人成长值
	public static String UPDATE_POSITION=BASE_URL+"common/update_position";
	/**
	 * Resolves to "common/recharge".
	 */
	public static String Chongzhe=BASE_URL+"common/recharge";
	//雇员模块
	public static String EMPLOY_ORDERLIST=BASE_URL+"employ/order/orderlist";//订单列表
	public static String EMPLOY_DETAIL=BASE_URL+"employ/order/detail";//订单详情
	public static String EMPLOY_CREATE=BASE_URL+"employ/order/create";
	/**
	 * Worker-side delete. It differs from ORDER_DEL_ only by that underscore.
	 */
	public static String ORDER_DEL=BASE_URL+"employ/order/del";//删除订单
	public static String RECRUIT_DEL=BASE_URL+"recruit/order/del";//删除订单
	public static String EMPLOY_UPDATE_STATUS=BASE_URL+"employ/order/update_status";//修改订单状态
	public static String EMPLOY_LIST=BASE_URL+"employ/order/list";//报名列表
	public static String TAG_LIST=BASE_URL+"common/tags";//话题列表
	public static String EMPLOY_ORDER_ASSESS=BASE_URL+"employ/order/assess";//达人评论
	public static String RECRUIT_ORDER_ASSESS=BASE_URL+"recruit/order/assess";//雇主评论
	/**
	 * Payment detail and appeal are under the employer order path. ORDER_OPINION below is the
	 * worker-side counterpart of APPEAL_OPINION.
	 */
	public static String PAY_DETAIL=BASE_URL+"recruit/order/pay_detail";
	public static String APPEAL_OPINION=BASE_URL+"recruit/order/opinion";
	public static String AMOUNT_DETAIL=BASE_URL+"common/amount_detail";
	public static String CREDIT_DETAIL=BASE_URL+"common/credit_detail";
	/**
	 * Worker profile read. UPDATE_PERSONAL on the next line writes it, as RECRUIT_PERSONAL and
	 * RECURIT_UPDATE_PERSONAL do for employers.
	 */
	public static String EMPLOY_PERSONAL=BASE_URL+"employ/personal";
	public static String UPDATE_PERSONAL=BASE_URL+"employ/update_personal";//修改达人资料
	public static String ORDER_OPINION=BASE_URL+"employ/order/opinion";
	public static String SAFE_FEE =BASE_URL+"common/safe_fee";
	/**
	 * This gives the same URL as COMMON_SET_ROLE, so a path change must be made in both fields.
	 */
	public static String SET_ROLE =BASE_URL+"common/set_role";
	public static String MESSAGE_SET=BASE_URL+"common/message_set";
	public static String MESSAGE_SET_UPDATE =BASE_URL+"common/message_set_update";
    public  static String COMMON_ACTIVITY=BASE_URL+"common/activity";//活动
	public static String GET_ACTIVITY=BASE_URL+"common/get_activity";
	/**
	 * The map user list comes in an employer version and a worker version that differ only in the
	 * role segment.
	 */
	public static String RECRUIT_MAP_USER_LIST=BASE_URL+"recruit/map_user_list";
	public static String EMPLOY_MAP_USER_LIST=BASE_URL+"employ/map_user_list";
    //首页招聘
	public static String ORDERFULL_ORDER_LIST=BASE_URL+"employ/orderfull/order_list";
	/**
	 * Full-time recruitment uses "orderfull" and "resume" paths, which are separate from the
	 * "order" paths of the gig order module above.
	 */
	public static String RECRUIT_RESUME_RESUME_LIST=BASE_URL+"recruit/resume/resume_list";
	public static String FULL_JOB_LIST=BASE_URL+"common/full_job_list";
   //达人招聘订单的收藏
	public static String COLLECT_ORDER=BASE_URL+"employ/orderfull/collect_order";
	public static String APPLY_FOR=BASE_URL+"employ/orderfull/apply_for";
	public static String COLLECT_LIST=BASE_URL+"employ/orderfull/collect_list";
	public static String APPLY_INTERVIEW=BASE_URL+"employ/orderfull/apply_interview";
	//我的应聘
	public static String SAVE_WORK_EXPERIENCE=BASE_URL+"employ/resume/save_work_experience";
	public static String WORK_EXPERIENCE_LIST=BASE_URL+"employ/resume/work_experience_list";
	public static String RESUME_DETAIL=BASE_URL+"employ/resume/resume_detail";
	//删除
	public static String DEL_WORK_EXPERIENCE=BASE_URL+"employ/resume/del_work_experience";
	public static String SAVE_RESUME=BASE_URL+"employ/resume/save_resume";
	//更新时间
	public static String SAVE_UPDATE_TIME=BASE_URL+"employ/resume/update_time";
	//简历状态
	public static String SAVE_UPDATE_STATUS=BASE_URL+"employ/resume/update_status";
	//招聘订单详情
	public static String ORDERFULL_DETAIL =BASE_URL+"employ/orderfull/detail";
	public static String RESPONSIBILITY_LIST =BASE_URL+"common/responsibility_list";
    //创建招聘订单
	public static String ORDERFULL_CREATE =BASE_URL+"recruit/orderfull/create";
	/**
	 * This gives the same URL as RECRUIT_UPDATE_ORDER below. Callers may use either field, so any
	 * change has to be applied to both.
	 */
	public static String ORDERFULL_UPDATE_ORDER =BASE_URL+"recruit/orderfull/update_order";
    public static String RECRUIT_RESUME_DETAIL = BASE_URL+"recruit/resume/detail";
    public static String RECRUIT_APPLY_INTERVIEW=BASE_URL+"recruit/resume/apply_interview";
	public static String RESUME_COLLECT=BASE_URL+"recruit/resume/collect";
	public static String RECRUIT_ORDER_LIST=BASE_URL+"recruit/orderfull/order_list";
	public static String UPDATE_STATUS=BASE_URL+"recruit/orderfull/update_status";
	public static String DEL_ORDER=BASE_URL+"recruit/orderfull/del_order";
	public static String RESUME_COLLECT_LIST=BASE_URL+"recruit/resume/collect_list";
	public static String RECRUIT_ORDERFULL_DETAIL=BASE_URL+"recruit/orderfull/detail";
	public static String RECRUIT_UPDATE_TIME=BASE_URL+"recruit/orderfull/update_time";
	public static String RECRUIT_UPDATE_ORDER=BASE_URL+"recruit/orderfull/update_order";
	/**
	 * Full-time order defaults. This is a different URL from ORDER_DEFAULT, which is
	 * "recruit/order_default".
	 */
	public static String SORDER_DEFAULT=BASE_URL+"recruit/orderfull/order_default";
	public static String GIVE_INTERVIEW=BASE_URL+"recruit/resume/give_interview";
	public static String INTERVIEW_LIST =BASE_URL+"recruit/resume/interview_list";
	/**
	 * Worker-side interview actions under "employ/orderfull". GIVE_INTERVIEW and
	 * RECRUIT_INTERVIEW_DEL are their employer-side counterparts under "recruit/resume".
	 */
	public static String EMPLOY_GIVE_INTERVIEW=BASE_URL+"employ/orderfull/give_interview";
	public static String EMPLOY_INTERVIEW_DEL=BASE_URL+"employ/orderfull/interview_del";
	public static String ORDER_JOB_LIST=BASE_URL+"recruit/orderfull/order_job_list";
	/**
	 * New-item counters come in two forms: employers count new resumes, and workers count new
	 * interviews on the next line.
	 */
	public static String NEW_RESUME_SUM=BASE_URL+"recruit/resume/new_resume_sum";
	public static String NEW_INTERVIEW_COUNT=BASE_URL+"employ/orderfull/new_interview_count";
	public static String RECRUIT_INTERVIEW_DEL=BASE_URL+"recruit/resume/interview_del";
    public static String COMMON_HELP=BASE_URL+"common/help";
	public static String COMMON_FEEDBACK=BASE_URL+"common/feedback";
	/**
	 * Despite its name, this path is under "recruit/orderfull", not a general address endpoint.
	 */
	public static String ADDRESS_DEFAULT=BASE_URL+"recruit/orderfull/order_address_default";
    public static String INTERVIEW_DETAIL=BASE_URL+"employ/orderfull/interview_detail";
	/**
	 * Last endpoint. It is under "common", so both roles share it.
	 */
	public static String CALL_PHONE_MONEY=BASE_URL+"common/call_phone_money";
}
