/*
 * Shared preference keys, broadcast action names, request codes and status tags used across the
 * app.
 */
package utils;

public class Constant {
    /**
     * TOKEN, OPENDID, QUICK_TYPE, HEADIMG and NICK_NAME hold the same strings HeartBeatControl
     * reads and writes as literals, so changing one value breaks that match.
     */
    public final static String HEADIMG="headimg";//用户头像地址
    public final static String NICK_NAME="nick_name";//用户昵称
    public final static String QUICK_TYPE="quick_type";//快捷登陆类型，qq  微信  微博快捷登陆
    public final static String LOGIN_TYPE="login_type";//登陆类型   1 原始账号密码登录  2快捷登陆
    public final static String OPENDID="opendid";//用户快捷登陆凭证
    /**
     * HeartBeatControl stores the is_new_user value under this key when the returned role is
     * unset.
     */
    public final static String USERTYPE="is_user_type";//身份选择是或首次进入app
    public final static String TOKEN="parttoken";//令牌
    public final static String VERIFEY_TYPE="verifey_type";//验证码类型
    public final static String NOW_PHONE="now_phone";//当前的手机号
    public final static String INVITE_CODE="invite_code";//邀请码
    public final static String REN_ZHENG="ren_zheng";//认证
    /**
     * Same string as REN_ZHENG, so both constants address one entry wherever they are used as
     * keys.
     */
    public static final String VERSION_OPHONE = "ren_zheng";

    //服务器域名
    public final static String yanzhi="www.parttime.example";
    public final static  String WEIXINAPPID="YOUR_WEIXIN_APP_ID";
   //广播
    public static final int CITYCHANGE = 130;
    public final static int WORK_CONTENT = 999;//工作内容
    /**
     * Broadcast action strings; sender and receiver must use the same constant for an intent to
     * match.
     */
    public static final String RECRUIT_RECRUITFRAGMENT = "jason.broadcast.recruitfragment";//招聘的
    public static final String RECRUIT_RECRUITHAVEDEALFRAGMENT = "jason.broadcast.recruithavedealfragment";//招聘 已处理
    public static final String RECRUIT_RECRUCOMPLETEFGREEMENT = "jason.broadcast.recrucompletefgreement";//招聘 已完成
    public static final String INTERVIEWALERED = "jason.broadcast.interviewalered";
    public static final String QUANZHI_GETRESUEMNT = "jason.broadcast.quanzhigetresuemnt";//全职 职企
    public static final  String ACTIONACTIVITY= "jason.broadcast.myparttimeworkactivity";//兼职
    public static final String ACTION = "com.example.administrator.part.broadcastreceiverregister";
    public static final String PAYMOENYACTIVITY = "jason.broadcast.paymoenyactivity";//充值维护
    public static final String ACTIONMYCOLLECTION = "jason.broadcast.mycollection";//我的收藏
    public final static String REGISTRATION_ID="cn.jpush.android.REGISTRATION_ID";

    public final static String INTERFILEPICFRAGMENT="jason.broadcast.filepicfragment";//调用相机

    //编辑页面的识别码
    public final static int Touxiang= 1000;//头像
    /**
     * Request codes for the edit pages, compared against returned results to tell the pages apart.
     */
    public final static int SHengfengzheng=1100;//身份证
    public final static int  Bank_Code= 1200;//银行卡签名
    public final static int YINGYE_CODE=1120 ;//营业照片  执照
    public final static int MONR_MONEY =1111;//笔单价
    public final static int WORK_YEAR =1110;//工作年限
    public final static int EDUCAT =1112;//学历
    public final static int WOKETYPE=1113;//工作类型
    public final static int WOKEEXPER=1114;//工作经历
    public final static int WOKEMOENY =1115;//期望薪金
    public final static int WOKEMTYPENEW =1116;//工作类型
    public final static int WOKEYEAR=1117;//期望工作年份
    public final static int WOKEZHIZHE=1118;//期望工作职责
    public final static int CITYTAG=10010;//城市选择tag
    public final static int eattag=1010;//用餐时间
    public final static int REGIST_CODE=1119;//注册
    public final static int YINGYEZHZHANG=1120;//营业执照

    //tag
    public final static String tongyi="2";//同意
    /**
     * Status tags are strings, so compare them with equals rather than ==.
     */
    public final static String jujue="-1";//拒绝
    public final static String wangcheng="1";//完成
    public final static String quxiao="3";//取消
    public final static String chedan="4";//撤单
}
