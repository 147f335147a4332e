/*
 * Shows and edits the signed-in user's resume. On start it sends two independent signed POST
 * requests: one for the user's profile and one for the stored resume, and it fills the form from
 * both. The user then picks education, salary, job type, work years and address in other screens.
 * Those picks come back through onActivityResult or a sticky EventBus address event. The chosen
 * ids are kept in fields and sent together with profile data by Preservation. Resume visibility is
 * toggled through the status field, which holds the value the next toggle request will send.
 */
package activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import bean.EducationBean;
import bean.MessageEvent;
import bean.Personalbean;
import bean.RecruitmentBean;
import bean.RsumeBean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * 个人用户的简历界面
 */
public class MyresumeActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView iv_resume_pic;
    private AppCompatButton acb_refresh_resume;
    private AppCompatButton acb_preview_resume;
    private AppCompatButton acb_hide_resument;
    private AppCompatTextView resume_name;
    private AppCompatTextView act_age;
    private AppCompatTextView atv_xueli;
    private AppCompatEditText atv_ophone;
    private AppCompatTextView atv_woke_address;
    private AppCompatTextView atv_change_worktype;
    private AppCompatTextView atv_woke_money;
    private AppCompatTextView atv_work_year;
    private AppCompatImageView lv_back;
    private MessageEvent event;
    /**
     * Profile returned by initUserinfo; it stays null until that request succeeds, and
     * Preservation refuses to save while it is null.
     */
    private Personalbean.DataBean.UserBean userinfo;
    private LinearLayout ll_man;
    private LinearLayout ll_woman;
    private ImageView man_pic;
    private ImageView ll_womanpic;
    /**
     * Work history from the resume response; it is kept only when the response code is "200".
     */
    private List<RsumeBean.DataBean.ResumeBean.WorkExperienceBean> work_experience;
    /**
     * Job id sent as job_id; it is first set by showData and replaced by the job-type picker
     * result.
     */
    private int work_type;
    /**
     * Work-years string from WorkexperActivity; check and check2 accept it only when it is empty
     * or equals "1".
     */
    private String work_year;
    private String token;
    private TextView bt_baochun;
    private TextView tv_sex;
    /**
     * Education id; Preservation sends this value plus one.
     */
    private int id = 0;
    private String education1;
    private int ids = 0;
    String pay_way = "";//找工作的方式
    /**
     * Salary value sent as pay_money; it is filled from the resume and then overwritten by the
     * salary picker's id.
     */
    private int moeny;//薪资
    /**
     * City id sent as city_id; showData sets it from the resume, and the address event can also
     * set it.
     */
    private String city_found;//城市id
    /**
     * Status value the next hide/show request will send, always the opposite of what the server
     * last reported; it stays 0 if the resume status was neither 1 nor -1.
     */
    private int status;
    /**
     * Salary id passed to the salary picker as its current choice; it stays 0 until a salary is
     * picked here.
     */
    private int idmoeny;
    /**
     * Street-level address sent as address; it comes from the resume or from the address event.
     */
    private String messagetwo;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The token must be read before the two requests below, because both sign and send it.
        super.initView(savedInstanceState);
        token = SharePrefUtil.getString(this, "parttoken", "");
        // Runs asynchronously; InitId fills the profile fields and wires the back button only
        // after this response arrives.
        initUserinfo();
        hideTitleBar();
        initViewId();
        // Registering delivers any sticky address event to onEvent immediately on the main thread.
        // A later resume response can then overwrite city_found, messagetwo and the address text.
        EventBus.getDefault().register(this);
        initData();
    }

    /**
     * Loads the stored resume. The signature is computed over exactly the token and timestamp that
     * are posted, so the same timestamp value is read back from the map instead of generating a
     * new one.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(map);
        OkGo.<String>post(ApiSerice.RESUME_DETAIL)
                .params("token", token)
                .params("timestamp", map.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            RsumeBean rsumeBean = GsonTools.changeGsonToBean(body, RsumeBean.class);
                            // showData runs for both outcomes, but work_experience is updated only
                            // on code "200". Any exception from parsing or from showData is caught
                            // and only printed, leaving the form as it was.
                            if (rsumeBean.getCode().equals("200")) {
                                work_experience = rsumeBean.getData().getResume().getWork_experience();
                            } else {
                                showToast(rsumeBean.getMsg());
                                Codejudge.getInstance().codenumber(rsumeBean.getCode(), MyresumeActivity.this);
                            }
                            showData(rsumeBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sex code for saving: "1" when the profile sex is "男", otherwise "2"; Preservation sets it.
     */
    String sexid = "";

    /**
     * Binds the views and routes clicks to onClick. lv_back is not bound here; InitId binds it
     * once the profile has loaded.
     */
    private void initViewId() {
        iv_resume_pic = (CircleImageView) findViewById(R.id.iv_resume_pic);
        acb_refresh_resume = (AppCompatButton) findViewById(R.id.acb_refresh_resume);
        acb_preview_resume = (AppCompatButton) findViewById(R.id.acb_preview_resume);
        acb_hide_resument = (AppCompatButton) findViewById(R.id.acb_hide_resument);
        //隐藏简历
        acb_hide_resument.setOnClickListener(this);
        resume_name = (AppCompatTextView) findViewById(R.id.resume_name);
        act_age = (AppCompatTextView) findViewById(R.id.act_age);
        atv_xueli = (AppCompatTextView) findViewById(R.id.atv_xueli);
        atv_ophone = (AppCompatEditText) findViewById(R.id.atv_ophone);
        atv_woke_address = (AppCompatTextView) findViewById(R.id.atv_woke_address);
        atv_change_worktype = (AppCompatTextView) findViewById(R.id.atv_change_worktype);
        atv_woke_money = (AppCompatTextView) findViewById(R.id.atv_woke_money);
        atv_work_year = (AppCompatTextView) findViewById(R.id.atv_work_year);
        ll_man = (LinearLayout) findViewById(R.id.ll_man);
        ll_woman = (LinearLayout) findViewById(R.id.ll_woman);
        man_pic = (ImageView) findViewById(R.id.man_pic);
        ll_womanpic = (ImageView) findViewById(R.id.ll_womanpic);
        ll_man.setOnClickListener(this);
        ll_woman.setOnClickListener(this);
        iv_resume_pic.setOnClickListener(this);
        //刷新简历
        acb_refresh_resume.setOnClickListener(this);
        //预览简历
        acb_preview_resume.setOnClickListener(this);
        //学历
        atv_xueli.setOnClickListener(this);
        //工作地址
        atv_woke_address.setOnClickListener(this);
        //改变工作
        atv_change_worktype.setOnClickListener(this);
        //工资
        atv_woke_money.setOnClickListener(this);
        //工作经验
        atv_work_year.setOnClickListener(this);
        //保存简历界面
        bt_baochun = (TextView) findViewById(R.id.bt_baochun);

        bt_baochun.setOnClickListener(this);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
    }

    /**
     * Copies profile name, age, phone, avatar and sex into the form. Age is concatenated with ""
     * because setText of an int would be read as a resource id. If the avatar load fails, a
     * default image is shown.
     */
    private void InitId() {
        if (userinfo != null) {
            resume_name.setText(userinfo.getReal_name());
            act_age.setText(userinfo.getAge() + "");
            atv_ophone.setText(userinfo.getPhone());
            Glide.with(this).load(ApiSerice.BASE_Imagepath + userinfo.getReal_headimg())
                    .error(R.mipmap.man_touxiang)
                    .into(iv_resume_pic);
            tv_sex.setText(userinfo.getSex());
            lv_back = (AppCompatImageView) findViewById(R.id.lv_back);
            // Back click: when the form passes check2, the user is asked whether to save;
            // otherwise the screen closes at once.
            lv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (check2()) {
                        RefresResum("是否保存当前简历", Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Save prompt. "取消" closes without saving, and "同意" runs Preservation, which closes the screen
     * only after a successful save.
     */
    private void RefresResum(String content, String action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyresumeActivity.this)
                .setMessage(content).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Preservation();
                    }
                });
        AlertDialog ad = builder.create();
        ad.show();
    }


    //赋值界面
    private void showData(RsumeBean rsumeBean) {
        // Fills the form from the resume. Education and salary numbers are turned into display
        // text by HttpUtil helpers, and the ids kept in fields are what a later save sends back.
        atv_xueli.setText(HttpUtil.geteducation(rsumeBean.getData().getResume().getEducation() + ""));
        atv_woke_address.setText(rsumeBean.getData().getResume().getFull_address());
        // The job-type text is cleared on every load, so check fails with "请选择工作职位" and check2 is
        // false until a job type is picked again.
        atv_change_worktype.setText("");
        atv_woke_money.setText(HttpUtil.getpaymoeny(rsumeBean.getData().getResume().getPay_money() + ""));
        city_found = rsumeBean.getData().getResume().getCity_id() + "";//地址
        work_type = rsumeBean.getData().getResume().getJob_id();
        moeny = rsumeBean.getData().getResume().getPay_money();
        id = rsumeBean.getData().getResume().getEducation();
        int sta = rsumeBean.getData().getResume().getStatus();

        // Example: server status 1 means the resume is visible, so the button reads "隐藏简历" and
        // status becomes -1, ready to send as the hide request.
        if (sta == 1) {
            acb_hide_resument.setText("隐藏简历");
            status = -1;
        } else if (sta == -1) {

            acb_hide_resument.setText("显示简历");
            status = 1;
        }
        messagetwo = rsumeBean.getData().getResume().getAddress();

    }

    @Override
    public int setContentView() {
        return R.layout.activity_resumeactivity;
    }

    @Override
    public void onClick(View v) {
        // Picker screens are started for a result keyed by Constant codes that onActivityResult
        // matches. The address screen is started plainly because its result comes through the
        // EventBus event.
        switch (v.getId()) {
            case R.id.acb_hide_resument:
                update_status();
                break;
            case R.id.acb_preview_resume:
                //预览简历
                startActivity(new Intent(this, PreviewActivity.class).putExtra("education", "1"));
                break;
            case R.id.acb_refresh_resume:
                RefreshExcept();
                break;
            case R.id.atv_xueli:
                //学历
                Intent intent = new Intent(this, EducationActivity.class);
                // Passes the current education id as the picker's selection; "educationtype" "1"
                // selects the education list, and "3" below selects the salary list.
                intent.putExtra("changeid", String.valueOf(id));
                intent.putExtra("educationtype", "1");
                startActivityForResult(intent, Constant.EDUCAT);
                break;
            case R.id.atv_woke_address:
                //工作地址
                startActivity(new Intent(this, AddressMessage.class).putExtra("myresume", "changeaddress"));
                break;
            case R.id.atv_change_worktype:
                Intent inten = new Intent(this, JodChangeActivity.class);
                inten.putExtra("jobchange_y", "1");
                startActivityForResult(inten, Constant.WOKEMTYPENEW);
                break;
            case R.id.atv_woke_money:
                //工资
                Intent intent2 = new Intent(this, EducationActivity.class);
                intent2.putExtra("changeid", String.valueOf(idmoeny));
                intent2.putExtra("educationtype", "3");
                startActivityForResult(intent2, Constant.WOKEMOENY);
                break;
            case R.id.atv_work_year:
                //工作经验
                Intent intent3 = new Intent(this, WorkexperActivity.class);
                startActivityForResult(intent3, Constant.WOKEEXPER);
                break;
            case R.id.ll_woman:
                //女生
                pay_way = "1";
                man_pic.setImageResource(R.mipmap.no);
                ll_womanpic.setImageResource(R.mipmap.yes);

                break;
            case R.id.ll_man:
                pay_way = "2";
                man_pic.setImageResource(R.mipmap.yes);
                ll_womanpic.setImageResource(R.mipmap.no);
                break;
            case R.id.bt_baochun://保存简历
                // Saves only when the form passes check; the first failing rule shows its own
                // toast.
                if (check()) {

                    Preservation();
                }
                break;
        }
    }

    /**
     * Checks the form in order and stops at the first failure. Example: work_year "2" produces
     * "请添加工作经历" even when every other field is filled. If HttpUtil.validatePhone returns false,
     * the address and job-type checks are skipped and false is returned.
     */
    private boolean check() {
        String atv_xueli_trim = atv_xueli.getText().toString().trim();
        String atv_ophone_trim = atv_ophone.getText().toString().trim();
        String atv_woke_address_trim = atv_woke_address.getText().toString().trim();
        String atv_change_worktype_trim = atv_change_worktype.getText().toString().trim();

        if (work_experience != null && work_experience.size() < 0) {
            showToast("请添加工作经历");
        } else if (!TextUtils.isEmpty(work_year) && !work_year.equals("1")) {
            showToast("请添加工作经历");
        } else if (TextUtils.isEmpty(atv_xueli_trim)) {
            showToast("请选择学历");
        } else if (HttpUtil.validatePhone(atv_ophone_trim)) {
            if (TextUtils.isEmpty(atv_woke_address_trim)) {
                showToast("请选择工作地址");
            } else if (TextUtils.isEmpty(atv_change_worktype_trim)) {
                showToast("请选择工作职位");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rules as check but without any toast. The back button uses it to decide whether to
     * offer saving.
     */
    private boolean check2() {
        String atv_xueli_trim = atv_xueli.getText().toString().trim();
        String atv_ophone_trim = atv_ophone.getText().toString().trim();
        String atv_woke_address_trim = atv_woke_address.getText().toString().trim();
        String atv_change_worktype_trim = atv_change_worktype.getText().toString().trim();

        return (work_experience == null || work_experience.size() >= 0)
                && (TextUtils.isEmpty(work_year) || work_year.equals("1"))
                && !TextUtils.isEmpty(atv_xueli_trim)
                && HttpUtil.validatePhone(atv_ophone_trim)
                && !TextUtils.isEmpty(atv_woke_address_trim)
                && !TextUtils.isEmpty(atv_change_worktype_trim);
    }


    /**
     * Saves the resume. Name, sex, age and phone come from the loaded profile rather than from the
     * edit fields. The other values come from the ids picked or loaded.
     */
    private void Preservation() {
        if (userinfo == null) {
            showToast("用户信息获取失败，请稍后重试");
            return;
        }
        String sex = userinfo.getSex();
        String atv_woke_address_trim = atv_woke_address.getText().toString().trim();
        // Any sex text other than "男" is sent as "2".
        if (sex.equals("男")) {
            sexid = "1";
        } else {
            sexid = "2";
        }
        if (idmoeny == 11) {
        }
        // The signed map must hold exactly the values posted below, including the same timestamp,
        // or the signature will not match the sent parameters.
        Map<String, String> map = new HashMap<>();
        map.put("username", userinfo.getReal_name());
        map.put("sex", sexid);
        map.put("age", userinfo.getAge() + "");
        // Example: a stored or picked education id of 3 is sent as "4".
        map.put("education", (id + 1) + "");
        map.put("phone", userinfo.getPhone());
        map.put("city_id", city_found);
        map.put("address", messagetwo);
        map.put("job_id", work_type + "");
        map.put("pay_money", moeny + "");
        map.put("token", token);
        map.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(map);
        OkGo.<String>post(ApiSerice.SAVE_RESUME)
                .params("username", userinfo.getReal_name())
                .params("sex", sexid)
                .params("age", userinfo.getAge() + "")
                .params("education", (id + 1) + "")
                .params("phone", userinfo.getPhone())
                .params("city_id", city_found)
                .params("address", messagetwo)
                .params("job_id", work_type + "")
                .params("pay_money", moeny + "")
                .params("token", token)
                .params("timestamp", map.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            RecruitmentBean recruitmentBean = GsonTools.changeGsonToBean(body, RecruitmentBean.class);
                            // On code "200" the screen closes. Any other code shows the server
                            // message and is passed to Codejudge. A parse exception shows a
                            // generic failure toast.
                            if (recruitmentBean.getCode().equals("200")) {
                                showToast("保存成功");
                                finish();
                            } else {
                                showToast(recruitmentBean.getMsg());
                                Codejudge.getInstance().codenumber(recruitmentBean.getCode(), MyresumeActivity.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("保存失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Asks the server to refresh the resume's update time using only token, timestamp and sign. On
     * success it sets the visibility button label to "隐藏简历".
     */
    private void RefreshExcept() {
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(map);
        OkGo.<String>post(ApiSerice.SAVE_UPDATE_TIME)
                .params("token", token)
                .params("timestamp", map.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String
                                    body = response.body();
                            RecruitmentBean recruitmentBean = GsonTools.changeGsonToBean(body, RecruitmentBean.class);
                            if (recruitmentBean.getCode().equals("200")) {
                                acb_hide_resument.setText("隐藏简历");
                                showToast("刷新成功");
                            } else {
                                showToast(recruitmentBean.getMsg());
                                Codejudge.getInstance().codenumber(recruitmentBean.getCode(), MyresumeActivity.this);
                            }

                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Sends the pending status value, signed together with token and timestamp.
     */
    private void update_status() {
        Map<String, String> map = new HashMap<>();
        map.put("status", status + "");
        map.put("token", token);
        map.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(map);
        OkGo.<String>post(ApiSerice.SAVE_UPDATE_STATUS)
                .params("status", status + "")
                .params("token", token)
                .params("timestamp", map.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String
                                    body = response.body();
                            RecruitmentBean recruitmentBean = GsonTools.changeGsonToBean(body, RecruitmentBean.class);
                            if (recruitmentBean.getCode().equals("200")) {
                                // The local status and label are flipped only after the server
                                // accepts the change. Example: sending -1 succeeds, the label
                                // becomes "显示简历" and status becomes 1 for the next click.
                                if (status == -1) {
                                    acb_hide_resument.setText("显示简历");
                                    status = 1;
                                } else if (status == 1) {
                                    status = -1;
                                    acb_hide_resument.setText("隐藏简历");
                                }
                            } else {
                                showToast(recruitmentBean.getMsg());
                                Codejudge.getInstance().codenumber(recruitmentBean.getCode(), MyresumeActivity.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("操作失败，请稍后重试");
                        }
                    }
                });
    }

    //添加地址
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Takes the address picked in AddressMessage. The displayed text joins province, city,
        // district and street with no separators, while only city_found and messagetwo are kept
        // for saving.
        this.event = event;
        String district = event.getDistrict();
        String provice = event.getProvice();
        String cityname = event.getCityname();
        messagetwo = event.getMessagetwo();
        city_found = event.getCity_found();
        atv_woke_address.setText(provice + cityname + district + messagetwo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs only when the returned Intent is not null, which covers a picker closed
        // without a choice. The Serializable extra is cast straight to the list item type.
        if (requestCode == Constant.EDUCAT && data != null) {
            EducationBean.DataBean.ListBean education = (EducationBean.DataBean.ListBean) data.getSerializableExtra("education");
            id = education.getId();
            atv_xueli.setText(education.getName());
        }
        // Request code 1113 reads "education_work", stores its id minus one in ids, and shows the
        // name in the job-type field.
        if (requestCode == 1113 && data != null) {

            EducationBean.DataBean.ListBean education = (EducationBean.DataBean.ListBean) data.getSerializableExtra("education_work");
            ids = education.getId() - 1;
            atv_change_worktype.setText(education.getName());
        }
        if (requestCode == Constant.WOKEMOENY && data != null) {//薪资
            EducationBean.DataBean.ListBean education = (EducationBean.DataBean.ListBean) data.getSerializableExtra("work_money");
            // Salary sets both idmoeny, which becomes the picker's next selection, and moeny, the
            // value saved as pay_money.
            idmoeny = education.getId();
            moeny = education.getId();
            atv_woke_money.setText(education.getName());
        }
        if (requestCode == Constant.WOKEMTYPENEW && data != null) {//工作类型
            EducationBean.DataBean.ListBean edb = (EducationBean.DataBean.ListBean) data.getSerializableExtra("work_type");
            work_type = edb.getId();
            atv_change_worktype.setText(edb.getName());
        }
        if (requestCode == Constant.WOKEEXPER && data != null) {//经验
            // Only the work-years string is kept; check and check2 compare it against "1".
            work_year = data.getStringExtra("work_year");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the destroyed activity receives no further
        // address events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取用户主页信息
     */
    private void initUserinfo() {
        // Fetches the user's profile with the same token-and-timestamp signing used by the resume
        // requests.
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);
        String path = ApiSerice.EMPLOY_PERSONAL;
        OkGo.<String>post(path)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String body = response.body();
                        try {
                            Personalbean jobType = GsonTools.changeGsonToBean(body, Personalbean.class);

                            if (jobType.getCode().equals("200")) {
                                userinfo = jobType.getData().getUser();
                                if (userinfo != null) {
                                    // Profile fields are filled and the back button is enabled
                                    // only when the response carries a user. On a non-"200" code
                                    // the message is shown and the code is passed to Codejudge.
                                    InitId();
                                }
                            } else {
                                showToast(jobType.getMsg());
                                Codejudge.getInstance().codenumber(jobType.getCode(), MyresumeActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
