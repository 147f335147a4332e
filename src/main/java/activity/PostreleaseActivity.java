/*
 * Posts a new job order or edits an existing one, depending on the "fabutype" extra: mode "1"
 * loads the default contact address and the user's profile, and mode "2" fetches the saved order
 * and fills the form from it. Picker screens are opened with startActivityForResult, and
 * onActivityResult stores their ids in fields such as educationid, moenyid, workyearid and job_id,
 * and stores multi-picks as comma-joined id strings in sbd and sbdz. The address arrives
 * separately through a sticky EventBus MessageEvent. On confirm, isCheak validates the visible
 * fields, then Updata posts every field with a timestamp and a sign from HttpUtil.getParams to the
 * create or update endpoint, and closes the screen on code "200". A credit dialog and a share
 * popup are also built here.
 */
package activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import valtarix.PartTimeApplication;

import base.BaseActivity;

import bean.Defaultbean;
import bean.EducationBean;
import bean.MessageEvent;
import bean.Personalbean;
import bean.WorkTypeDetail;
import bean.WorkfuliBean;
import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.http.okhttp.OkHttpUtils;

import config.ApiSerice;

import dialog.FenxiangDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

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
 * Description:发布职位
 */
public class PostreleaseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Mode string: "1" creates a job order and "2" edits the one named by ordersn; it picks the
     * title, the loading path in initView and the endpoint in Updata.
     */
    private String fabutype;
    /**
     * Order number from the launching Intent; it is the key for loading the order in initData and
     * is sent again when submitting.
     */
    private String ordersn;
    private AppCompatTextView tv_job;
    private AppCompatTextView atv_education;
    private AppCompatTextView atv_woke_time;
    private AppCompatTextView atv_money_get;
    private AppCompatTextView atv_fuli;
    private AppCompatTextView atv_zhizhe;
    private ImageView ll_pic;
    private AppCompatButton btn_confirm;
    private AppCompatTextView et_company_name;
    /**
     * Free-text headcount, sent as people_num exactly as typed after trimming.
     */
    private EditText aet_work_number;  //人数
    private EditText et_lianxiren;  //联系人
    private EditText lianxi_ophone;//联系电话
    private EditText et_email;   //联系邮箱
    private AppCompatTextView atv_address;//地址
    /**
     * The three picker ids stay 0 until a picker returns or ShowData copies them from a saved
     * order; Updata always sends them as decimal strings, so an untouched picker sends "0".
     */
    private int educationid=0;
    private int moenyid=0;
    private int workyearid=0;
    private LinearLayout cb_no_limit;
    private ImageView man_pic,ll_womanpic;
    /**
     * Id of the chosen job; 0 until picked or loaded, and passed to the responsibility picker as
     * "jobid".
     */
    private int job_id;
    /**
     * sbd holds the chosen welfare ids joined by commas, for example "3,5", and is what Updata
     * submits as welfare; sbd2 holds the matching display texts in the same order.
     */
    private StringBuilder sbd=new StringBuilder();
    private StringBuilder sbd2=new StringBuilder();
    /**
     * sbdz holds the chosen responsibility ids joined by commas and is submitted as
     * responsibility; sbdz2 holds their texts and is what isCheak tests to decide whether
     * responsibilities were picked.
     */
    private StringBuilder sbdz=new StringBuilder();
    private StringBuilder sbdz2=new StringBuilder();
    private List<WorkfuliBean.DataBean.ListBean> work_fuli;
    private List<WorkfuliBean.DataBean.ListBean> work_zhize;
    private String token;
    /**
     * Sex requirement sent to the server: "0" no limit, "1" male, "2" female, matching the three
     * tick images set in onClick and ShowData.
     */
    private String sexCode="0";
    private MessageEvent event;
    /**
     * Street part of the address that is submitted; it is filled from the default address, the
     * saved order or the address event, while atv_address may show a longer text.
     */
    private String updata_address="";
    /**
     * City id as a string, built with ""+ from the server's number or taken as-is from the address
     * event.
     */
    private String city_found;
    /**
     * Profile data from the personal-info request; only its credit value is kept.
     */
    private Personalbean.DataBean.UserBean orderinfo;
    /**
     * Credit text from the profile, shown as the content of the FenxiangDialog in showDialogTime.
     */
    private String credit;
    private boolean cheak;
    private LinearLayout ll_man;
    private LinearLayout ll_woman;
    private LinearLayout ll_insurance;
    /**
     * Created in initView; showpopwindow uses it to retry showing the popup until the anchor view
     * has a size.
     */
    private Handler mHandler;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The parent's initView runs first, before any view lookups in this class.
        super.initView(savedInstanceState);
        mHandler = new Handler();
        // Login token from shared preferences, or "" when absent; every request below sends it and
        // includes it in the signed map.
        token = SharePrefUtil.getString(this, "parttoken", "");
        Intent intent = getIntent();
        if (intent!=null){
            fabutype = intent.getStringExtra("fabutype"); // 1是发布，2是修改信息
            ordersn = intent.getStringExtra("ordersn");
            // A missing or unknown mode leaves the default title and starts no request.
            if(fabutype!=null){
                if (fabutype.equals("1")) {
                    setTitle("发布职位");
                    // Both requests only touch views inside their callbacks, which run on the main
                    // thread after this method returns, so initViewId below has already bound the
                    // views by then.
                    initaddressdefault();
                    initUserinfo();
                }else if (fabutype.equals("2")){
                    setTitle("职位信息修改");
                    initData();
                }
            }
        }
        setBack();
        initViewId();
        // The subscription is sticky, so a MessageEvent posted earlier, for example by the address
        // screen, is delivered to onEvent as soon as this registration happens; onDestroy removes
        // it.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化控件
     */
    private void initViewId() {
        //选择职位
        tv_job = (AppCompatTextView) findViewById(R.id.tv_job);
        // Every picker field is a text view whose click opens a picker screen in onClick; the user
        // cannot type into them.
        atv_education = (AppCompatTextView) findViewById(R.id.atv_education);
        atv_woke_time = (AppCompatTextView) findViewById(R.id.atv_woke_time);
        atv_money_get= (AppCompatTextView) findViewById(R.id.atv_money_get);
        atv_fuli=(AppCompatTextView) findViewById(R.id.atv_fuli);
        atv_zhizhe=(AppCompatTextView) findViewById(R.id.atv_zhizhe);
        btn_confirm= (AppCompatButton) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        et_company_name=(AppCompatTextView) findViewById(R.id.et_company_name);


        tv_job.setOnClickListener(this);
        atv_education.setOnClickListener(this);
        atv_woke_time.setOnClickListener(this);
        atv_money_get.setOnClickListener(this);
        atv_fuli.setOnClickListener(this);
        atv_zhizhe.setOnClickListener(this);

        // The contact fields are plain EditTexts read at submit time.
        lianxi_ophone= (EditText) findViewById(R.id.lianxi_ophone);
        et_lianxiren= (EditText) findViewById(R.id.et_lianxiren);
        et_email= (EditText) findViewById(R.id.et_email);
        aet_work_number= (EditText) findViewById(R.id.aet_work_number);

        //性别不限制
        cb_no_limit= (LinearLayout) findViewById(R.id.ll_buxian);
        cb_no_limit.setOnClickListener(this);
        //男
        ll_man = (LinearLayout) findViewById(R.id.ll_man);
        ll_man.setOnClickListener(this);
        //女
        ll_woman= (LinearLayout) findViewById(R.id.ll_woman);
        ll_woman.setOnClickListener(this);
        // ll_pic, man_pic and ll_womanpic are the tick images for no-limit, male and female;
        // exactly one shows the "yes" image after any click.
        ll_pic= (ImageView) findViewById(R.id.ll_pic);
        man_pic= (ImageView) findViewById(R.id.man_pic);
        ll_womanpic= (ImageView) findViewById(R.id.ll_womanpic);
        atv_address= (AppCompatTextView) findViewById(R.id.atv_address);
        atv_address.setOnClickListener(this);
    }




    @Override
    public int setContentView() {
        // Layout id handed to the base class.
        return R.layout.activity_postrelease;
    }

    /**
     *修改时，需要初始化基本信息
     */
    private void initData() {
        // The signed map must hold the same keys and values that go on the request; the timestamp
        // is generated once and used for both, so the sign covers what is actually sent.
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.RECRUIT_ORDERFULL_DETAIL).params("ordersn", ordersn).params("token", token)
                .params("timestamp", timestamp).params("sign", sign).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String>  response) {
                String body = response.body();
                // Only code "200" fills the form; any other code shows the server message and
                // hands the code to Codejudge.
                WorkTypeDetail jobType = GsonTools.changeGsonToBean(body, WorkTypeDetail.class);
                if (jobType.getCode().equals("200")) {
                    ShowData(jobType);
                } else {
                  showToast(jobType.getMsg());
                    Codejudge.getInstance().codenumber(jobType.getCode(),PostreleaseActivity.this);
                }
            }
        });
    }

    /**
     *显示默认地址
     */
    private void showDefault(Defaultbean.DataBean data) {
        // An empty company name opens the license-upload prompt, but the remaining fields are
        // still filled below.
        if (TextUtils.isEmpty(data.getCompany_name())){
            getCompany();
        }
        et_company_name.setText(data.getCompany_name());
        et_lianxiren.setText(data.getContact_name());
        lianxi_ophone.setText(data.getContact_phone());
        et_email.setText(data.getEmail());
        atv_address.setText(data.getFull_address());
        // The text view shows full_address, while only the address part is kept for submission;
        // the city id number becomes a string, for example 12 becomes "12".
        updata_address=data.getAddress();
        city_found=""+data.getCity_id();
    }

    //修改显示数据
    private void ShowData(WorkTypeDetail jobType) {
        // Copies the saved ids into the fields as well as their names into the views, so pickers
        // the user leaves untouched resubmit the same values.
        WorkTypeDetail.DataBean.OrderBean order = jobType.getData().getOrder();
        et_company_name.setText(order.getCompany_name());
        tv_job.setText(order.getJob_name());
        job_id = order.getJob_id();
        int sex = order.getSex();
        sexCode = "" + sex;
        // Only sex values 0, 1 and 2 set a tick; any other value is still kept in sexCode.
        if (sex==0){
            ll_pic.setImageResource(R.mipmap.yes);
        }else if (sex==1){
            man_pic.setImageResource(R.mipmap.yes);
        }else if (sex==2){
            ll_womanpic.setImageResource(R.mipmap.yes);
        }
        atv_education.setText(order.getEducation_name());
        educationid = order.getEducation();
        atv_woke_time.setText(order.getWorkyears());
        workyearid = order.getWork_years();
        aet_work_number.setText(""+ order.getPeople_num());
        atv_money_get.setText(order.getMoney());
        moenyid = order.getPay_money();
        // The welfare string is a comma list of ids; each id is appended back to sbd with commas
        // between, and its name from HttpUtil.getfuli is joined with "/". For "2,7" this gives sbd
        // "2,7" and the text getfuli("2")+"/"+getfuli("7"). An empty string leaves sbd empty and
        // the text blank.
        String welfare = order.getWelfare().trim();//福利
        String fuli="";
        if (welfare.length()>0){
            String [] split = welfare.split(",");
            for (int i = 0; i < split.length; i++) {
                if (i==split.length-1){
                    sbd.append(split[i]);
                    fuli = fuli + HttpUtil.getfuli(split[i]);
                }else{
                    sbd.append(split[i]+",");
                    fuli=fuli+HttpUtil.getfuli(split[i])+"/";
                }
            }
        }
        // Responsibilities are not read from the order, so sbdz and sbdz2 stay empty in edit mode
        // and isCheak asks for them until the responsibility picker is used.
        atv_fuli.setText(fuli);
        et_lianxiren.setText(order.getContact_name());
        lianxi_ophone.setText(order.getPhone());
        et_email.setText(order.getEmail());
        atv_address.setText(order.getAddress());
        // Here the shown and the submitted address are the same value.
        updata_address = order.getAddress();
        city_found=""+ order.getCity_id();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The address screen reports back through the sticky MessageEvent handled in onEvent,
            // not through onActivityResult.
            case R.id.atv_address:
                startActivity(new Intent(this,AddressMessage.class));
                break;
            case R.id.btn_confirm://确定按钮
                // Submits only when every required field passes isCheak; otherwise isCheak has
                // already shown a toast.
                if (isCheak()){
                    Updata();
                }
                break;
            case R.id.tv_job:
                // The job picker answers under Constant.WOKEMTYPENEW with a "work_type" extra.
                Intent inten = new Intent(this, JodChangeActivity.class);
                inten.putExtra("jobchange_y","1");
                startActivityForResult(inten,Constant.WOKEMTYPENEW);
                break;
            case R.id.atv_education:  //选择学历
                Intent Educationintent =new Intent(this,EducationActivity.class);
                // One picker screen serves education, work years and salary, told apart by
                // "educationtype" ("1", "4", "3") and by the request code; "changeid" passes the
                // current id, "0" when nothing is chosen yet.
                Educationintent.putExtra("changeid", String.valueOf(educationid));
                Educationintent.putExtra("educationtype","1");
                startActivityForResult(Educationintent, Constant.EDUCAT);
                break;
            case R.id.atv_woke_time:  //选择工作时间
                Intent intent2 = new Intent(this,EducationActivity.class);
                intent2.putExtra("changeid", String.valueOf(workyearid));
                intent2.putExtra("educationtype","4");
                startActivityForResult(intent2,Constant.WOKEYEAR);
                break;
            case R.id.atv_money_get:  //选择薪资
                Intent intent4 = new Intent(this,EducationActivity.class);
                intent4.putExtra("changeid", String.valueOf(moenyid));
                intent4.putExtra("educationtype","3");
                startActivityForResult(intent4,Constant.WOKEMOENY);
                break;
            case R.id.atv_fuli: //选择福利
                Intent intent1 = new Intent(this,MoneyMoreActivity.class);
                // The current welfare ids go to the picker as "work_fuli", with type "1"; the
                // answer comes back under request code 1111.
                String string = sbd.toString().trim();
                intent1.putExtra("work_fuli",string);
                intent1.putExtra("work_fuli_type","1");
                startActivityForResult(intent1,1111);
                break;
            case R.id.atv_zhizhe://选择工作职责
                 // Responsibilities are offered per job, so an empty job text asks first whether
                 // to open the job picker instead.
                 String trim = tv_job.getText().toString().trim();
                 if (TextUtils.isEmpty(trim)){
                     AlertDialog.Builder builder = new AlertDialog.Builder(this)
                             .setMessage("您的职位还没有选择是否跳转选择职位?")
                             .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {

                                 }
                             }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     Intent inten = new Intent(PostreleaseActivity.this, JodChangeActivity.class);
                                     inten.putExtra("jobchange_y","1");
                                     startActivityForResult(inten,Constant.WOKEMTYPENEW);
                                 }
                             });
                     builder.create().show();
                 }else{
                     // Passes the current responsibility ids and the job id as strings, with type
                     // "2"; the answer comes back under Constant.WOKEZHIZHE.
                     String string2 = sbdz.toString().trim();
                     Intent moneyintent =new Intent(this,MoneyMoreActivity.class);
                     moneyintent.putExtra("work_fuli",string2);
                     moneyintent.putExtra("work_fuli_type","2");
                     moneyintent.putExtra("jobid",""+job_id);
                     startActivityForResult(moneyintent,Constant.WOKEZHIZHE);
                 }
                break;
            case R.id.ll_buxian:// 不限
                // Each sex case sets all three ticks, so only the picked option shows "yes" and
                // sexCode matches it.
                man_pic.setImageResource(R.mipmap.no);
                ll_pic.setImageResource(R.mipmap.yes);
                ll_womanpic.setImageResource(R.mipmap.no);
                sexCode="0";
                break;
            case R.id.ll_man://男
                man_pic.setImageResource(R.mipmap.yes);
                ll_pic.setImageResource(R.mipmap.no);
                ll_womanpic.setImageResource(R.mipmap.no);
                sexCode="1";
                break;
            case R.id.ll_woman://女
                man_pic.setImageResource(R.mipmap.no);
                ll_pic.setImageResource(R.mipmap.no);
                ll_womanpic.setImageResource(R.mipmap.yes);
                sexCode="2";
                break;
        }
    }

    /**
     * 填充默认地址
     */
    private void initaddressdefault() {
        // Uses the OkHttpUtils client with the activity as tag; the timestamp is stored in the map
        // and read back from it so the signed and the sent values are the same string.
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);
        OkHttpUtils.post()
                .tag(this)
                .url(ApiSerice.ADDRESS_DEFAULT)
                .addParams("token", token)
                .addParams("timestamp", paramValues.get("timestamp"))
                .addParams("sign", sign)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    // Network errors are ignored, leaving the contact fields as they were.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Parsing is wrapped so a malformed body is only printed and does not
                        // crash the screen.
                        try {
                            String body = response.toString();
                            Defaultbean  defaultbean= GsonTools.changeGsonToBean(body, Defaultbean.class);
                            // On code "200" the default address fills the contact fields;
                            // otherwise the message is shown and Codejudge handles the code.
                            if (defaultbean.getCode().equals("200")) {
                                Defaultbean.DataBean data = defaultbean.getData();
                                showDefault(data);
                            } else {
                              showToast(defaultbean.getMsg());
                                Codejudge.getInstance().codenumber(defaultbean.getCode(),PostreleaseActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     *获取用户信息
     */
    private void initUserinfo() {

            // Signs the token and timestamp in the same way as the other requests.
            Map<String, String> paramValues = new HashMap<>();
            paramValues.put("token", token);
            paramValues.put("timestamp", ParamsUtils.getTimetamp2());
            String sign = HttpUtil.getParams(paramValues);
            OkGo.<String>post(ApiSerice.EMPLOY_PERSONAL).params("token", token)
                    .params("timestamp", paramValues.get("timestamp")).params("sign", sign).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String body = response.body();
                    Personalbean jobType = GsonTools.changeGsonToBean(body, Personalbean.class);
                    if (jobType.getCode().equals("200")) {
                        // Only credit is kept from the profile, for the credit dialog.
                        orderinfo = jobType.getData().getUser();// 企业信息
                        if (orderinfo!=null){
                            credit = orderinfo.getCredit();
                            String company = orderinfo.getCompany();
                            if (TextUtils.isEmpty(company)){
                            }
                        }
                    } else {
                      showToast(jobType.getMsg());
                        Codejudge.getInstance().codenumber(jobType.getCode(),PostreleaseActivity.this);
                    }
                }
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }
            });
    }
    /**
     * Shows the credit dialog: confirm calls Updata directly, without running isCheak, and Share
     * hands the activity to Codejudge.
     */
    private void showDialogTime(){
        new FenxiangDialog.Builder(this)
                .setContent(credit)
                .setIAlertDialogListener(new FenxiangDialog.TiShiDialogListener() {
                    @Override
                    public void onCancle() {

                    }
                    @Override
                    public void onConfirm() {
                        Updata();
                    }
                    @Override
                    public void Share() {
                        Codejudge.getInstance().Share(PostreleaseActivity.this);
                    }
                })
                .create().show();
    }

    /**
     *  跳转上传营业执照
     */
    public void getCompany(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("您的营业执照还没有上传请上传!")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(PostreleaseActivity.this,ModifyUserInfoActivity.class).putExtra("type","1"),1120);
                    }
                });
        builder.create().show();
    }
    private void Updata() {
        // Reads the token again from preferences at submit time instead of using the field.
        String token = SharePrefUtil.getString(this, "parttoken", "");
        String et_company_name_trim = et_company_name.getText().toString().trim();

                tv_job.getText().toString().trim();
                atv_education.getText().toString().trim();
                String aet_work_number_trim = aet_work_number.getText().toString().trim();
                String et_lianxiren_trim = et_lianxiren.getText().toString().trim();
                String lianxi_ophone_trim = lianxi_ophone.getText().toString().trim();
                atv_address.getText().toString().trim();
                et_email.getText().toString().trim();

        // Builds the map that is signed; its keys and values mirror the params put on the request
        // below, and email goes out as an empty string in both.
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("company_name", et_company_name_trim);
        paramValues.put("job_id", ""+job_id);
        paramValues.put("sex", sexCode);
        paramValues.put("education", ""+educationid);
        paramValues.put("work_years", ""+workyearid);
        paramValues.put("people_num", aet_work_number_trim);
        paramValues.put("pay_money", ""+moenyid);
        paramValues.put("welfare", sbd.toString());
        paramValues.put("responsibility", sbdz.toString());
        paramValues.put("contact_name", et_lianxiren_trim);
        paramValues.put("phone", lianxi_ophone_trim);
        paramValues.put("city_id",city_found);
        paramValues.put("address", updata_address);
        paramValues.put("email", "");
        // ordersn joins the signed map only in edit mode, although the request below always
        // carries an ordersn param.
        if (fabutype.equals("2")) paramValues.put("ordersn", ordersn);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
                // Mode "1" posts to the create endpoint and mode "2" to the update endpoint.
                String path = "";
                if (fabutype.equals("1")){
                    path =  ApiSerice.ORDERFULL_CREATE;
                }else if (fabutype.equals("2")){
                    path =  ApiSerice.ORDERFULL_UPDATE_ORDER;
                }
                OkGo.<String>post(path).params("company_name", et_company_name_trim)
                        .params("job_id", ""+job_id).params("sex", sexCode)
                        .params("education", ""+educationid).params("work_years", ""+workyearid)
                        .params("people_num", aet_work_number_trim)
                        .params("pay_money", ""+moenyid)
                        .params("welfare", sbd.toString())
                        .params("responsibility", sbdz.toString())
                        .params("contact_name", et_lianxiren_trim)
                        .params("phone", lianxi_ophone_trim).params("city_id", city_found).params("address", updata_address)
                        .params("email", "").params("ordersn", ordersn).params("token", token)
                        .params("timestamp", timestamp).params("sign",sign)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String>  response) {
                                String body = response.body();
                                registbean registbean1= GsonTools.changeGsonToBean(body, registbean.class);
                                // Code "200" shows the same success toast for create and update
                                // and closes the screen; any other code shows the server message
                                // and hands the code to Codejudge.
                                if (registbean1.getCode().equals("200")) {
                                  showToast("发布成功");
                                    finish();
                                } else {
                                  showToast(registbean1.getMsg());
                                    Codejudge.getInstance().codenumber(registbean1.getCode(),PostreleaseActivity.this);
                                }
                            }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch checks only requestCode and a non-null data Intent; resultCode is not
        // consulted.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==Constant.EDUCAT && data!= null){
            // Single pickers return an EducationBean list item under a per-picker key
            // ("education", "work_money", "work_type", "work_year"); its id goes into the field
            // and its name into the text view.
            EducationBean.DataBean.ListBean education = (EducationBean.DataBean.ListBean) data.getSerializableExtra("education");
            educationid = education.getId();
            atv_education.setText(education.getName());
        }
        if (requestCode==Constant.WOKEMOENY && data!= null) {
            EducationBean.DataBean.ListBean education = (EducationBean.DataBean.ListBean) data.getSerializableExtra("work_money");
            moenyid = education.getId();
            atv_money_get.setText(education.getName());
        }
        if (requestCode==Constant.WOKEMTYPENEW && data!= null) {
            EducationBean.DataBean.ListBean edb= (EducationBean.DataBean.ListBean) data.getSerializableExtra("work_type");
            job_id = edb.getId();
            String name = edb.getName();
            tv_job.setText(name);
        }
        if(requestCode==Constant.WOKEYEAR && data!= null){
            EducationBean.DataBean.ListBean edbyear = (EducationBean.DataBean.ListBean) data.getSerializableExtra("work_year");
            workyearid = edbyear.getId();
            String name = edbyear.getName();
            atv_woke_time.setText(name);
        }
        // Welfare answer: a non-null list rebuilds sbd and sbd2 from scratch. For items with ids 3
        // and 5 and contents A and B, sbd becomes "3,5", sbd2 "A,B" and the text "A/B"; a null
        // list leaves everything as it was.
        if(requestCode==1111 && data!= null) {
            String fuli="";
            work_fuli = (List<WorkfuliBean.DataBean.ListBean>) data.getSerializableExtra("work_fuli_back");
            if(work_fuli!=null){
                sbd=new StringBuilder();
                sbd2=new StringBuilder();
                    if (work_fuli.size()>0){
                        for (int i = 0; i < work_fuli.size(); i++) {
                            if (i==work_fuli.size()-1){
                                sbd.append(work_fuli.get(i).getId());
                                sbd2.append(work_fuli.get(i).getContent());
                                fuli=fuli+work_fuli.get(i).getContent();
                            }else{
                                sbd.append(work_fuli.get(i).getId()+",");
                                sbd2.append(work_fuli.get(i).getContent()+",");
                                fuli=fuli+work_fuli.get(i).getContent()+"/";
                            }
                        }
                        atv_fuli.setText(fuli);
                    }
            }
        }
        if(requestCode==Constant.WOKEZHIZHE && data!= null) {
            // The builders are reset before the null check, so a null or empty answer clears the
            // earlier responsibility picks and isCheak will ask for them again.
            work_zhize = (List<WorkfuliBean.DataBean.ListBean>) data.getSerializableExtra("work_zizhe_back");
            sbdz=new StringBuilder();
            sbdz2=new StringBuilder();
            if (work_zhize!=null&&work_zhize.size()>0){
                // Shows the number of picked responsibilities, for example "3", rather than their
                // texts.
                atv_zhizhe.setText(""+ work_zhize.size());
                for (int i = 0; i < work_zhize.size(); i++) {
                    if (i==work_zhize.size()-1){
                        sbdz.append(work_zhize.get(i).getId());
                        sbdz2.append(work_zhize.get(i).getContent());
                    }else{
                        sbdz.append(work_zhize.get(i).getId()+",");
                        sbdz2.append(work_zhize.get(i).getContent()+",");
                    }
                }
            }
        }
        // Returning from the license screen reloads the default address so the company name and
        // contact fields pick up the change.
        if (requestCode==1120){
            if (requestCode==1120){
                initaddressdefault();
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast and
     * returning false; only when all pass does it return true.
     */
    public boolean isCheak() {
                boolean z = false;
                String et_company_name_trim = et_company_name.getText().toString().trim();
                String tv_job_trim = tv_job.getText().toString().trim();
                String atv_education_trim = atv_education.getText().toString().trim();
                String atv_woke_time_trim = atv_woke_time.getText().toString().trim();
                String aet_work_number_trim = aet_work_number.getText().toString().trim();
                String atv_money_get_trim = atv_money_get.getText().toString().trim();
                String atv_fuli_trim = atv_fuli.getText().toString().trim();
                atv_zhizhe.getText().toString().trim();
                String et_lianxiren_trim = et_lianxiren.getText().toString().trim();
                String lianxi_ophone_trim = lianxi_ophone.getText().toString().trim();
                et_email.getText().toString().trim();
        String atv_address_trim = atv_address.getText().toString().trim();
                if (TextUtils.isEmpty(et_company_name_trim)) {
                    showToast("请填写公司名称");
                } else if (TextUtils.isEmpty(tv_job_trim)) {
                    showToast("请选择职位");
                } else if (TextUtils.isEmpty(atv_education_trim)) {
                    showToast("请选择学历");
                } else if (TextUtils.isEmpty(atv_woke_time_trim)) {
                    showToast("请选择工作经验");
                } else if (TextUtils.isEmpty(aet_work_number_trim)) {
                    showToast("请输入人数");
                } else if (TextUtils.isEmpty(atv_money_get_trim)) {
                    showToast("请选择薪资");
                } else if (TextUtils.isEmpty(atv_fuli_trim)) {
                    showToast("请选择福利");
                } else if (TextUtils.isEmpty(sbdz2.toString().trim())) {
                    showToast("请选择工作职责");
                } else if (TextUtils.isEmpty(et_lianxiren_trim)) {
                    showToast("请输入联系人姓名");
                } else if (!HttpUtil.validatePhone(lianxi_ophone_trim)) {
                    showToast("输入的手机号码错误");
                } else if (TextUtils.isEmpty(atv_address_trim)) {
                    showToast("请选择工作地址");
                } else {
                    z = true;
                }
        return z;
    }

    /**
     * Sticky and on the main thread, so an address chosen before this activity registered is still
     * applied, and the view can be updated directly.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event1) {
         this.event = event1;
        event1.getDistrict();
        String provice = event1.getProvice();
        String cityname = event1.getCityname();
        String messagetwo = event1.getMessagetwo();

        // The city id and the detail part are kept separately, while the view shows province, city
        // name and detail joined without separators.
        city_found=event1.getCity_found();
        atv_address.setText(provice+cityname+messagetwo);
        updata_address=messagetwo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Application context, used only to get the layout inflater for the share popup.
     */
    private Context context = PartTimeApplication.getInstance();
    /**
     * Retry delay in milliseconds between attempts to show the popup.
     */
    private int detchTime = 5;
    private PopupWindow mPopupWindow;
    /**
     * Builds a web share carrying the stored invite code, with title and description, and sends it
     * to the given platform; each share callback posts a toast on the UI thread.
     */
    private void initViewData(SHARE_MEDIA platform) {
        String invite_code = SharePrefUtil.getString(PostreleaseActivity.this, "invite_code", "");
        String s = "http://api.share.example/api/download?invite_code="+invite_code;
        UMWeb web =  new UMWeb(s);
        web.setTitle("获取零工币");//标题
        web.setDescription("分享获取零工币");//描述
        if (TextUtils.isEmpty(s)) {
            web.setThumb(new UMImage(PostreleaseActivity.this, R.mipmap.ic_laun));  //本地缩略图
        } else {
            web.setThumb(new UMImage(PostreleaseActivity.this, "http://api.share.example/img/ic_laun.png"));  //网络缩略图
        }
        new ShareAction(PostreleaseActivity.this).setPlatform(platform).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }
            @Override
            public void onResult(final SHARE_MEDIA share_media) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A result on the favorite target says "collected" instead of "shared".
                        if (share_media.name().equals("WEIXIN_FAVORITE")) {
                            Toast.makeText(PostreleaseActivity.this, share_media + " 收藏成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PostreleaseActivity.this, share_media + " 分享成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            @Override
            public void onError(final SHARE_MEDIA share_media, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PostreleaseActivity.this, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onCancel(final SHARE_MEDIA share_media) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PostreleaseActivity.this, share_media + " 分享取消", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).share();
    }

    /**
     * Inflates a full-screen popup whose cancel button and background both dismiss it, and whose
     * three rows each start a share to one platform and then dismiss it.
     */
    public void showpopwindow() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View views = inflater.inflate(R.layout.dialog_activity_recomom, null, false);
        Button mImg_first = (Button) views.findViewById(R.id.bt_quxiao);
        mImg_first.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        RelativeLayout rl_all = (RelativeLayout) views.findViewById(R.id.rl_all);
        rl_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout ll_weixing = (LinearLayout) views.findViewById(R.id.ll_weixing);
        ll_weixing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initViewData(SHARE_MEDIA.WEIXIN);
                mPopupWindow.dismiss();
            }
        });
        LinearLayout ll_qq = (LinearLayout) views.findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initViewData(SHARE_MEDIA.QQ);
                mPopupWindow.dismiss();
            }
        });
        LinearLayout ll_weibo = (LinearLayout) views.findViewById(R.id.ll_weibo);
        ll_weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initViewData(SHARE_MEDIA.SINA);
                mPopupWindow.dismiss();
            }
        });
        // The popup fills the screen and does not take focus.
        mPopupWindow = new PopupWindow(views,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setOutsideTouchable(false);
        // showAtLocation needs a laid-out anchor, so this task checks that R.id.main has a nonzero
        // size; until it does, it re-posts itself every detchTime milliseconds, and once shown it
        // removes any pending copy.
        Runnable showPopWindowRunnable = new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.main);
                if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    //设置popwindow显示位置
                    mPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
                    //移除任务
                    mHandler.removeCallbacks(this);
                } else {
                    //延迟后重新执行
                    mHandler.postDelayed(this, detchTime);
                }
            }
        };
        //开始执行
        mHandler.post(showPopWindowRunnable);
    }



}
