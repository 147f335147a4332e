/*
 * Shows one resume fetched from the server and lets the recruiter collect it, invite the candidate
 * to an interview or cancel the invitation, or pay to phone the candidate. initView reads the
 * intent extras, picks a title from educationtype and binds the views. It then sends two
 * independent signed POSTs: initData fills the screen through showData, and initdefault stores
 * default contact data in detailbean. showData sets the toggle fields flag and flagcoller from the
 * server's state, and onClick reads them to choose between opening the time picker (DataChange)
 * and sending Addinterview or Addcollect directly; the success callbacks flip those flags and the
 * button labels. Each request signs a map of its parameters with HttpUtil.getParams and sends the
 * timestamp read back from that map, so the signed value and the sent value are the same string.
 */
package activity;

import adapter.PreviewAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import bean.DetailBean;
import bean.PreviewBean;
import bean.registbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import de.hdodenhof.circleimageview.CircleImageView;

import dialog.phoneresumesshow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import daltavia.TimePickerViewDialog;
import daltavia.uipickview.OptionsPickerView;
import daltavia.uipickview.TimePickerView;
import daltavia.uipickview.view.WheelTimeType;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.UtilsDialog;

/**
 * Fields hold the intent extras, the bound views, and the toggle state shared between the click
 * handler, the dialogs and the asynchronous network callbacks.
 */
public class ResumerdetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * education carries the resume id sent as resume_id in every resume request. educationtype is
     * compared with "1", "2", "3" and "6" to pick the title, the visible buttons and the click
     * behaviour. interview_id is passed through unchanged to the detail request.
     */
    private String education, educationtype, interview_id;
    private AppCompatButton btn_know;
    private CheckBox cb_no_tip;
    private boolean checked;
    private CircleImageView iv_resume_pic;
    private AppCompatTextView job_name, atv_sex_age_education, atv_position1, atv_moeny_mouth, atv_ophone, atv_address, atv_lianxiren,
            atv_phone, atv_address_resunet, atv_atv_zhiwei, atv_mianshi_time, atv_daimian, atv_mianshi;
    private TextView tv_phone_cout;
    private RecyclerView recyclerView, rv_work_miaoshi;
    private LinearLayout ll_twobutton, ll_time_top;
    private AppCompatTextView atv_shouchang, atv_toudi;
    private List<PreviewBean.DataBean.ResumeBean.WorkExperienceBean> work_experience = new ArrayList<>();
    private PreviewAdapter adapter;
    /**
     * flag is 1 when the next interview action is an invite and -1 when it is a cancel; flagcoller
     * does the same for collecting. Both start at 1, and showData overwrites them once the detail
     * response arrives.
     */
    private int flag = 1, flagcoller = 1;
    /**
     * Interview time last chosen in the picker, formatted as "yyyy-MM-dd HH:mm". It stays "" until
     * the picker is used, so a cancel sent before any pick carries an empty date.
     */
    private String datachange = "";
    /**
     * Raw phone number from the resume, used to build the dial intent; the on-screen text is the
     * HttpUtil.getshihuaPhone form instead.
     */
    private String phone;
    private String format1;
    /**
     * Last successful detail response, kept so the picker callback and the mode "3" invite can
     * read ordersn and the interview job name. It is null until initData succeeds.
     */
    private PreviewBean previewbeanbean;
    /**
     * Default contact data from initdefault. It is null until that request succeeds, which is why
     * onClick substitutes empty strings before opening the picker.
     */
    private DetailBean.DataBean detailbean;
    /**
     * job_idchange is sent as ordersn with interview requests. initView sets it from the intent in
     * modes "3" and "6", and the picker callback sets it in every other case.
     */
    private String token, job_idchange, ordersn;
    /**
     * Contact name, phone and address last confirmed in the picker. Cancel requests reuse them,
     * and they stay "" if the picker was never used.
     */
    public String nameedit = "", ophoneedit = "", addressedit = "";
    private int quxiao;
    private OptionsPickerView opPickView;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Token stored under "parttoken", or "" when absent; it is sent with every request made
        // here.
        token = SharePrefUtil.getString(this, "parttoken", "");
        Intent intent = getIntent();
        setBack();
        if (intent != null) {
            education = intent.getStringExtra("education");
            educationtype = intent.getStringExtra("educationtype");
            interview_id = intent.getStringExtra("interview_id");
            ordersn = intent.getStringExtra("ordersn");
            // Mode "2" gets its own title. Modes "3" and "6" also copy ordersn into job_idchange,
            // so interview calls made without the picker still carry the position number. Any
            // other value, including a null educationtype, gets the default title.
            if (educationtype != null && educationtype.equals("2")) {
                setTitle("收藏详情");
            } else {
                if (educationtype != null && educationtype.equals("3")) {
                    job_idchange = ordersn;
                    setTitle("简历详情");
                } else {
                    if (educationtype != null && educationtype.equals("6")) {
                        job_idchange = ordersn;
                        setTitle("已邀面试");
                    } else {
                        setTitle("简历详情");
                    }
                }
            }

        }
        // Formats the current date with the pattern "yyyy", which keeps only the four-digit year.
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        format1 = sdf.format(dt);
        // initViewId must run first: showData writes into these views and appends to the adapter's
        // list when the detail response arrives.
        initViewId();
        initData();
        initdefault();
    }

    /**
     * Fetches the recruiter's default contact phone and address, which are offered in the
     * interview time picker.
     */
    private void initdefault() {
        String sign = "";
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("timestamp", ParamsUtils.getTimetamp2());
        // The signature covers token and timestamp. The timestamp parameter is read back from the
        // map rather than generated again, so the server checks the same value that was signed.
        sign = HttpUtil.getParams(map);
        PostRequest<String> stringPostRequest = OkGo.<String>post(ApiSerice.SORDER_DEFAULT)//
                .params("token", token)
                .params("timestamp", map.get("timestamp"))
                .params("sign", sign);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                DetailBean detailBean = GsonTools.changeGsonToBean(body, DetailBean.class);
                // On code "200" the data is kept for later picker calls. Any other code shows the
                // server message and passes the code to Codejudge together with this activity.
                if (detailBean.getCode().equals("200")) {
                    detailbean = detailBean.getData();
                } else {
                    showToast(detailBean.getMsg());
                    Codejudge.getInstance().codenumber(detailBean.getCode(), ResumerdetailActivity.this);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the resume named by education. interview_id is included because the server uses it
     * when an invitation's status is being updated.
     */
    private void initData() {
        String sign = "";
        // 请求参数：
        //                resume_id	是	int	简历ID
        //                interview_id	否	int	面试职位ID（当用户邀请人更新已邀面试状态时，需带该参数）
        Map<String, String> map = new HashMap<>();
        map.put("resume_id", education);
        // interview_id is null when the extra is missing; the same value goes into the signed map
        // and into the request.
        map.put("interview_id", interview_id);
        map.put("token", token);
        map.put("timestamp", ParamsUtils.getTimetamp2());
        sign = HttpUtil.getParams(map);
        PostRequest<String> stringPostRequest = OkGo.<String>post(ApiSerice.RECRUIT_RESUME_DETAIL)//
                .params("resume_id", education)
                .params("interview_id", interview_id)
                .params("token", token)
                .params("timestamp", map.get("timestamp"))
                .params("sign", sign);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // The try block covers both parsing and showData. An unexpected response or a
                // missing field is printed, and the screen keeps its empty views instead of the
                // activity stopping.
                try {
                    PreviewBean previewbean = GsonTools.changeGsonToBean(body, PreviewBean.class);
                    if (previewbean.getCode().equals("200")) {
                        showData(previewbean);
                    } else {
                        showToast(previewbean.getMsg());
                        Codejudge.getInstance().codenumber(previewbean.getCode(), ResumerdetailActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Binds every view that showData and onClick touch and registers this activity as click
     * listener for the collect, interview, invite and phone views.
     */
    private void initViewId() {
        iv_resume_pic = findViewById(R.id.circleImageView);
        job_name = findViewById(R.id.job_name);
        atv_sex_age_education = findViewById(R.id.atv_sex_age_education);
        atv_position1 = findViewById(R.id.atv_position1);
        atv_moeny_mouth = findViewById(R.id.atv_moeny_mouth);
        atv_ophone = findViewById(R.id.atv_ophone);
        atv_ophone.setOnClickListener(this);
        atv_address = findViewById(R.id.atv_address);
        //工作经验
        recyclerView = findViewById(R.id.rv_work_recycleer);
        // Caps the recycled-view pool for view type 0 at ten holders.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // a layout pass on updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter is given the work_experience list object itself; showData later appends to
        // that same list and calls notifyDataSetChanged.
        adapter = new PreviewAdapter(this, work_experience);
        recyclerView.setAdapter(adapter);

        ll_twobutton = findViewById(R.id.ll_twobutton);
        atv_shouchang = findViewById(R.id.atv_shouchang);
        atv_toudi = findViewById(R.id.atv_toudi);
        atv_shouchang.setOnClickListener(this);
        atv_toudi.setOnClickListener(this);
        //邀请面试
        atv_mianshi = findViewById(R.id.atv_mianshi);
        atv_mianshi.setOnClickListener(this);


        //已邀面试
        ll_time_top = findViewById(R.id.ll_time_top);
        atv_lianxiren = findViewById(R.id.atv_lianxiren);
        atv_phone = findViewById(R.id.atv_phone);
        atv_address_resunet = findViewById(R.id.atv_address_resunet);
        atv_atv_zhiwei = findViewById(R.id.atv_atv_zhiwei);
        atv_mianshi_time = findViewById(R.id.atv_mianshi_time);
        atv_daimian = findViewById(R.id.atv_daimian);

    }

    /**
     * Copies the resume into the views, then sets the button labels and flags from is_collect and
     * is_interview. Mode-specific blocks run afterwards and override the generic labels.
     */
    private void showData(PreviewBean previewbean) {
        previewbeanbean = previewbean;
        job_name.setText(previewbean.getData().getResume().getJob_name());
        int sex = previewbean.getData().getResume().getSex();
        int age = previewbean.getData().getResume().getAge();
        int education = previewbean.getData().getResume().getEducation();
        String atvsexage = "";
        // A sex value of 1 selects the first label; any other value, including 0, selects the
        // second.
        if (sex == 1) {
            atvsexage = "男";
        } else {
            atvsexage = "女";
        }
        // Joins sex label, age and education label with two tabs between each; the education code
        // is turned into a string for HttpUtil.geteducation.
        atv_sex_age_education.setText(atvsexage + "\t\t" + age + "\t\t" + HttpUtil.geteducation(education + ""));
        atv_moeny_mouth.setText(HttpUtil.getpaymoeny(previewbean.getData().getResume().getPay_money() + ""));
        phone = previewbean.getData().getResume().getPhone();
        atv_ophone.setText(HttpUtil.getshihuaPhone(phone));
        atv_address.setText(previewbean.getData().getResume().getFull_address());
        //工作经验
        List<PreviewBean.DataBean.ResumeBean.WorkExperienceBean> work_exper = previewbean.getData().getResume().getWork_experience();
        // Entries are appended only when the list is non-empty. The list is then handed to the
        // adapter again with mode 1 before notifying it.
        if (work_exper.size() > 0) {
            work_experience.addAll(work_exper);
            adapter.setSrc(work_experience, 1);
            //通知数据更新
            adapter.notifyDataSetChanged();
        }

        // job_name was set to the job name above and is overwritten here with the username, so the
        // final state is username in job_name and job name in atv_position1.
        atv_position1.setText(previewbean.getData().getResume().getJob_name());
        job_name.setText(previewbean.getData().getResume().getUsername());
        ll_twobutton.setVisibility(View.VISIBLE);

        Glide.with(this).load(ApiSerice.BASE_Imagepath + previewbean.getData().getResume().getHeadimg()).into(iv_resume_pic);

        //是否已被收藏和邀请面试
        int is_collect = previewbean.getData().getResume().getIs_collect();

        int is_interview = previewbean.getData().getResume().getIs_interview();
        // When is_collect is 1 the button offers to cancel and flagcoller becomes -1, so the next
        // click sends status -1. Otherwise it offers to collect and sends status 1.
        if (is_collect == 1) {//已被收藏
            atv_shouchang.setText("取消收藏");
            flagcoller = -1;
            quxiao = -1;
        } else {
            atv_shouchang.setText("添加收藏");
            flagcoller = 1;
            quxiao = 1;
        }
        if (is_interview == 1) {//已邀面试
            atv_toudi.setText("取消面试");
            flag = -1;
        } else {
            atv_toudi.setText("邀请面试");
            flag = 1;
        }
        // In modes "2" and "1" an existing invitation disables atv_toudi and marks it as already
        // invited, so it cannot be cancelled from this screen.
        if (educationtype.equals("2")) {//已被收藏
            if (is_interview == 1) {//已邀面试
                atv_toudi.setEnabled(false);
                atv_toudi.setText("已邀请面试");
                flag = -1;
            } else {
                atv_toudi.setText("邀请面试");
                flag = 1;
            }
        }
        if (educationtype.equals("1")) {
            if (is_interview == 1) {//已邀面试
                atv_toudi.setEnabled(false);
                atv_toudi.setText("已邀请面试");
                flag = -1;
            } else {
                atv_toudi.setText("邀请面试");
                flag = 1;
            }
        }
        //未邀请直接邀请面试
        if (educationtype.equals("3")) {
            ll_twobutton.setVisibility(View.GONE);
            atv_mianshi.setVisibility(View.VISIBLE);
            if (is_interview == 1) {//已邀面试
                atv_mianshi.setText("已邀请面试");
                flag = -1;
            } else {
                atv_mianshi.setText("邀请面试");
                flag = 1;
            }
        }
        //已邀面试
        if (educationtype.equals("6")) {

            ll_twobutton.setVisibility(View.GONE);
            atv_mianshi.setVisibility(View.VISIBLE);
            ll_time_top.setVisibility(View.VISIBLE);
            if (is_interview == 1) {//已邀面试
                if ("已过期".equals(previewbean.getData().getResume().getInterview_status())) {
                    atv_mianshi.setVisibility(View.GONE);
                }
                atv_mianshi.setText("取消邀请");
                flag = -1;
            } else {
                atv_mianshi.setText("邀请面试");
                flag = 1;
            }
            atv_lianxiren.setText(previewbean.getData().getResume().getInterview_name());
            atv_address_resunet.setText(previewbean.getData().getResume().getInterview_address());
            atv_atv_zhiwei.setText(previewbean.getData().getResume().getInterview_job_name());
            atv_mianshi_time.setText(previewbean.getData().getResume().getInterview_date());
            atv_daimian.setText(previewbean.getData().getResume().getInterview_status());
            phone = previewbean.getData().getResume().getPhone();
            atv_ophone.setText(HttpUtil.getshihuaPhone(phone));
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_preview;
    }

    @Override
    public void onClick(View v) {
        // Each branch only picks an action from the current flags; the actual state change happens
        // later in the request callbacks.
        switch (v.getId()) {
            case R.id.atv_shouchang://收藏
                Addcollect(flagcoller);
                break;
            case R.id.atv_toudi://投递
                //要邀请,先进行弹窗，然后进行选择
                if (flag == 1) {
                    if (educationtype.equals("1")) {
                        // Only mode "1" checks verifey_type. A stored value of "0", or no value at
                        // all, shows the profile dialog for "recruit" instead of the picker.
                        String verifey_type = SharePrefUtil.getString(getApplicationContext(), "verifey_type", "").trim();
                        if ("0".equals(verifey_type) || TextUtils.isEmpty(verifey_type)) {
                            UtilsDialog.ShowDialogUserinfo(this, "recruit");
                        } else {
                            // If initdefault has not returned yet, detailbean is null and the
                            // picker opens with empty phone and address.
                            DataChange("", detailbean == null ? "" : detailbean.getContact_phone(), detailbean == null ? "" : detailbean.getAddress());
                        }
                    } else {
                        DataChange("", detailbean == null ? "" : detailbean.getContact_phone(), detailbean == null ? "" : detailbean.getAddress());
                    }
                } else if (flag == -1) {
                    Addinterview(flag, datachange, nameedit, ophoneedit, addressedit, "");
                }


                break;

            case R.id.atv_mianshi:
                // Mode "6" always asks for confirmation through QuxiaoDialog with "1". Its handler
                // sends Addinterview with the current flag, which showData set to -1 when an
                // invitation exists.
                if (educationtype.equals("6")) {
                    QuxiaoDialog("1", "", "", "我再想想", "确认取消");
                } else {
                    if (educationtype.equals("3")) {//我的面试邀请
                        if (flag == 1) {
                            // Mode "3" pre-fills the picker with the job name of the interview,
                            // taken from the stored detail response.
                            DataChange(previewbeanbean.getData().getResume().getInterview_job_name(), detailbean == null ? "" : detailbean.getContact_phone(), detailbean == null ? "" : detailbean.getAddress());
                        } else if (flag == -1) {
                            Addinterview(flag, datachange, nameedit, ophoneedit, addressedit, "");
                        }
                    } else {//list
                        if (flag == 1) {
                            DataChange("", detailbean == null ? "" : detailbean.getContact_phone(), detailbean == null ? "" : detailbean.getAddress());
                        } else if (flag == -1) {
                            Addinterview(flag, datachange, nameedit, ophoneedit, addressedit, "");
                        }
                    }
                }

                break;
            case R.id.atv_ophone:
                // Mode "1" applies the same verification check as the invite path. Every mode that
                // passes the check is asked to confirm the paid call before any charge is made.
                if (educationtype.equals("1")) {
                    String verifey_type = SharePrefUtil.getString(getApplicationContext(), "verifey_type", "").trim();
                    if ("0".equals(verifey_type) || TextUtils.isEmpty(verifey_type)) {
                        UtilsDialog.ShowDialogUserinfo(this, "recruit");
                    } else {
                        QuxiaoDialog2("2", "", "拨打电话需要支付1个零工币，是否继续拨打？", "取消拨打", "确认拨打");
                    }
                } else {
                    QuxiaoDialog2("2", "", "拨打电话需要支付1个零工币，是否继续拨打？", "取消拨打", "确认拨打");
                }

                break;
            default:
                break;
        }
    }

    /***
     * 添加邀请
     *
     *
     */
    // 请求参数：
//                resume_id	是	int	简历ID
//                status	是	int	状态：1=邀请面试，-1=取消邀请
//                date	是	string	面试时间（格式 Y-m-d H:i）
//                ordersn	是	String	面试岗位编号
//                contact_name	是	string	联系人姓名
//                address	是	string	面试地点
//                phone	是	string	联系电话
//                token	是	string	-
//                timestamp	是	string	-
//                sign	是	string	-
    private void Addinterview(int type, String data, String lianxi, String ophone, String address, String cityid) {
        String sign = "";
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("resume_id", education);
        paramValues.put("status", type + "");
        paramValues.put("date", data);
        paramValues.put("contact_name", lianxi);
        paramValues.put("phone", ophone);
        paramValues.put("address", address);
        paramValues.put("ordersn", job_idchange);
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        // All nine values in paramValues are signed. The request adds the same keys, with the
        // timestamp read back from the map.
        sign = HttpUtil.getParams(paramValues);
        PostRequest<String> stringPostRequest = OkGo.<String>post(ApiSerice.RECRUIT_APPLY_INTERVIEW)//
                .params("resume_id", education)
                .params("status", type + "")
                .params("date", data)
                .params("ordersn", job_idchange)
                .params("contact_name", lianxi)
                .params("phone", ophone)
                .params("address", address)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                    // On success, mode "6" broadcasts "jason.broadcast.interviewalered" and
                    // closes. Mode "3" closes after a successful invite but stays open after a
                    // cancel. Other modes stay open and toggle the atv_toudi label.
                    if (jobType.getCode().equals("200")) {
                        //邀请面试
                        if (educationtype.equals("6")) {
                            Intent intent = new Intent("jason.broadcast.interviewalered");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            if (educationtype.equals("3")) {
                                // Flipping flag here means a second click on the same button sends
                                // the opposite status without reloading the resume.
                                if (flag == 1) {//可以取消
                                    flag = -1;
                                    showToast("邀请成功");
                                    Intent intent = new Intent("jason.broadcast.quanzhigetresuemnt");
                                    sendBroadcast(intent);
                                    finish();
                                } else if (flag == -1) {//要邀请
                                    flag = 1;
                                    atv_mianshi.setText("邀请面试");
                                    showToast("取消成功");
                                }
                            } else {
                                if (flag == 1) {//可以取消
                                    flag = -1;
                                    atv_toudi.setText("取消邀请");
                                    showToast("邀请成功");
                                } else if (flag == -1) {//要邀请
                                    flag = 1;
                                    atv_toudi.setText("邀请面试");
                                    showToast("取消成功");
                                }
                            }

                        }
                    } else {
                        // A non-"200" code leaves flag and the labels unchanged, so the same
                        // action can be retried.
                        showToast(jobType.getMsg());
                        Codejudge.getInstance().codenumber(jobType.getCode(), ResumerdetailActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 收藏
     *
     *
     */
    // 请求参数：
//                resume_id	是	int	简历ID
//                status	是	int	状态：1=收藏，-1=取消收藏
//                token	是	string	-
//                timestamp	是	string	-
//                sign	是	string	-
    private void Addcollect(int type) {
        String sign = "";
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("resume_id", education);
        paramValues.put("status", type + "");
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        sign = HttpUtil.getParams(paramValues);
        PostRequest<String> stringPostRequest = OkGo.<String>post(ApiSerice.RESUME_COLLECT)//
                .params("resume_id", education)
                .params("status", type + "")
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                    if (jobType.getCode().equals("200")) {
                        // For example, with flagcoller 1 a successful call sets it to -1 and the
                        // button reads "取消收藏", so the next click sends -1.
                        if (flagcoller == 1) {
                            quxiao = 1;
                            flagcoller = -1;
                            atv_shouchang.setText("取消收藏");
                            showToast("收藏成功");
                        } else if (flagcoller == -1) {
                            quxiao = 1;
                            flagcoller = 1;
                            atv_shouchang.setText("添加收藏");
                            showToast("取消收藏成功");
                        }
                    } else {
                        showToast(jobType.getMsg());
                        Codejudge.getInstance().codenumber(jobType.getCode(), ResumerdetailActivity.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the recrudialog layout. On confirm it saves the checkbox under "is_check_recru" and
     * opens the picker, reading detailbean without a null check, so initdefault must already have
     * succeeded.
     */
    private void showChoiceDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.recrudialog,
                null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

        btn_know = (AppCompatButton) view.findViewById(R.id.btn_know);
        cb_no_tip = (CheckBox) view.findViewById(R.id.cb_no_tip);

        btn_know.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checked = cb_no_tip.isChecked();
                SharePrefUtil.saveBoolean(ResumerdetailActivity.this,
                        "is_check_recru", checked);
                DataChange("", detailbean.getContact_phone(), detailbean.getAddress());
                dialog.dismiss();
            }
        });
        // 1.得到包含自定义头像的The Window of the Dialog
        Window window = dialog.getWindow();
        // Pads the dialog's decor view by 80 px on each side; together with MATCH_PARENT width
        // this leaves a margin round the centred dialog.
        window.getDecorView().setPadding(80, 80, 80, 80);
        // 2.设置具体摆放的位置
        WindowManager.LayoutParams params = window.getAttributes();
        // 3.设置Dialog的宽度充满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 4.设置Dialog的重心
        params.gravity = Gravity.CENTER;
        // 5.最后别忘了将修改后的参数设置回去
        window.setAttributes(params);
    }

    /**
     * Time picker from the latest DataChange call; each call replaces it with a new instance.
     */
    private TimePickerViewDialog pvTime;

    /**
     * Opens a picker with year, month, day and minute wheels, pre-filled with a title name, phone
     * and address. The listener stores what was chosen and immediately sends an invite.
     */
    public void DataChange(String name, String ophone, String address) {
        pvTime = new TimePickerViewDialog(this, WheelTimeType.YEAR_MONTH_DAY_MINS, this);
        pvTime.setTitle(name, ophone, address);
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener2() {
            @Override
            public void onTimeSelect2(Date date, String names, String ophone, String address, String jobid) {
                // Pattern "yyyy-MM-dd HH:mm" uses a 24-hour clock, so a pick of 9:05 in the
                // evening becomes that day followed by " 21:05".
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String format2 = format.format(date);
                datachange = format2;
                nameedit = names;
                ophoneedit = ophone;
                addressedit = address;
                // Forcing flag to 1 makes Addinterview send status 1 and makes its callback follow
                // the invite branch.
                flag = 1;

                // An empty job id from the picker falls back to the resume's ordersn, which needs
                // the detail response to have been stored first.
                if (TextUtils.isEmpty(jobid)) {
                    job_idchange = previewbeanbean.getData().getResume().getOrdersn();
                } else {
                    job_idchange = jobid;
                }
                Addinterview(flag, datachange, nameedit, ophoneedit, addressedit, "");
            }
        });
        pvTime.show();
    }

    /**
     * Builds a phoneresumesshow dialog. All the work runs in onCancle and onConfirm does nothing.
     * "1" sends Addinterview with the stored fields, and only "1" is passed in this activity.
     */
    public void QuxiaoDialog(String left, String title, String content, String leftbutton, String rightbutton) {
        new phoneresumesshow.Builder(this, title, content, leftbutton, rightbutton).setIAlertDialogListener(
                new phoneresumesshow.IAlertDialogListener() {
                    @Override
                    public void onCancle() {
                        if (left.equals("1")) {
                            Addinterview(flag, datachange, nameedit, ophoneedit, addressedit, "");
                        } else {
                            Callphone();
                            Intent intents = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + phone);
                            intents.setData(data);
                            startActivity(intents);
                        }
                    }

                    @Override
                    public void onConfirm() {

                    }
                }).create().show();

    }


    // 绘制Dialog
    public void QuxiaoDialog2(String left, String title, String content, String leftbutton, String rightbutton) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_phoneresument, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();

        AppCompatTextView btn_know = (AppCompatTextView) view
                .findViewById(R.id.btn_know);

        AppCompatTextView atv_content = view
                .findViewById(R.id.atv_content);
        AppCompatTextView atv_cancal = view
                .findViewById(R.id.atv_cancal);

        // Only content and the two button labels are used here; left and title are not read.
        atv_content.setText(content);
        btn_know.setText(leftbutton);
        atv_cancal.setText(rightbutton);
        btn_know.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        atv_cancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Callphone();

                dialog.dismiss();
            }
        });
        // 1.得到包含自定义头像的The Window of the Dialog
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(80, 80, 80, 80);
        // 2.设置具体摆放的位置
        WindowManager.LayoutParams params = window.getAttributes();
        // 3.设置Dialog的宽度充满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // 4.设置Dialog的重心
        params.gravity = Gravity.CENTER;
        // 5.最后别忘了将修改后的参数设置回去
        window.setAttributes(params);
    }

    /**
     * Asks the server to charge for a call, signing token and timestamp. A "200" answer opens the
     * dialer; any other code shows the message and goes to Codejudge. onError defers to the base
     * callback, so a failed request opens nothing.
     */
    public void Callphone() {
        //扣费接口
        String sign = "";
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        sign = HttpUtil.getParams(paramValues);
        PostRequest<String> stringPostRequest = OkGo.<String>post(ApiSerice.CALL_PHONE_MONEY)//
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                registbean registbean1 = GsonTools.changeGsonToBean(body, registbean.class);
                if (registbean1.getCode().equals("200")) {
                    openDialer();
                } else {
                    showToast(registbean1.getMsg());
                    Codejudge.getInstance().codenumber(registbean1.getCode(), ResumerdetailActivity.this);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });

    }

    /**
     * ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in; the user still has
     * to start the call.
     */
    private void openDialer() {
        Intent intents = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intents.setData(data);
        startActivity(intents);
    }
}
