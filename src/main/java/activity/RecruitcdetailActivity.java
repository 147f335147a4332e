/*
 * Shows the detail page for one job order or one interview and lets the user collect the job,
 * apply to it, or pay to call its contact. The intent extras choose the endpoint, the bean type
 * and the display method. Type "1" goes to the interview detail call and ShowworkDeatilData; every
 * other type goes to the order detail call and ShowData. The display step fills the shared fields
 * worktype, phone and flagtype. The click handlers depend on them later, so collecting or applying
 * through is_resume only works after ShowData has run. Every request carries a token, a timestamp
 * and a sign computed over the same values it posts.
 */
package activity;

import adapter.RecruitcdetailAdapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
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

import bean.WorkTypeDetail;
import bean.WorkTypeDetailbean;
import bean.registbean;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.UtilsDialog;

/**
 * Implements View.OnClickListener itself so that the collect, apply and phone views registered in
 * initViewId all route to the one onClick switch.
 */
public class RecruitcdetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order number read from the "ordernumber" extra. It is posted with the detail, collect and
     * apply requests.
     */
    private String ordersn;
    /**
     * Login token loaded from the "parttoken" preference in initView. It is sent with every
     * request, including the paid call.
     */
    private String token;
    private AppCompatTextView job_name;
    private AppCompatTextView atv_money;
    private AppCompatTextView atv_sex;
    private AppCompatTextView atv_education;
    private AppCompatTextView atv_person_number;
    private AppCompatTextView atv_year;
    private AppCompatTextView atv_pay_moeny;
    private AppCompatTextView atv_one_fuli;
    private AppCompatTextView atv_two_fuli;
    private AppCompatTextView atv_three_fuli;
    private AppCompatTextView atv_four_fuli;
    private LinearLayout ll_two_button;
    private AppCompatTextView atv_company_name;
    private AppCompatTextView atv_name_ophne;
    private AppCompatTextView atv_address;
    private RecyclerView recyclerView;
    private CircleImageView circleImageView;
    private AppCompatTextView atv_shouchang;
    private AppCompatTextView atv_toudi;
    /**
     * Overwritten with the "activitytype" extra. "1" is the interview view, while "2", "3" and "5"
     * are job views that differ in buttons and verification checks.
     */
    private String activitytype = "";
    private int flag = 1;
    private LinearLayout rl_time_top;
    private AppCompatTextView atv_mianshi_time;
    private AppCompatTextView atv_daimian;
    private AppCompatTextView atv_zhiwei;
    /**
     * Collect state. 1 means not yet collected and -1 means collected. ShowData sets it from
     * is_collect, it is posted as the status to Collectorder, and it is flipped only after the
     * server accepts.
     */
    private int flagtype;
    private TextView tv_phone_cout;
    /**
     * Raw contact number kept for openDialer. The text view shows the value returned by
     * HttpUtil.getshihuaPhone instead.
     */
    private String phone;
    /**
     * Filled only when showChoiceDialog inflates its layout.
     */
    private AppCompatButton btn_know;
    private CheckBox cb_no_tip;
    private boolean checked;
    /**
     * Detail data kept by ShowData. is_resume reads its is_create_resume flag, so it must be set
     * before collect or apply go through that check.
     */
    private WorkTypeDetail.DataBean worktype;
    /**
     * Interview id from the intent. It is posted and signed with the detail request.
     */
    private String interview_id;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The token is read before initData, because initData signs and posts it.
        super.initView(savedInstanceState);
        token = SharePrefUtil.getString(this, "parttoken", "");
        Intent intent = getIntent();
        setBack();
        // The extras are read only when an intent is present. The title is "面试详情" for type "1" and
        // "职位详情" for any other type.
        if (intent != null) {
            ordersn = intent.getStringExtra("ordernumber");
            activitytype = intent.getStringExtra("activitytype");
            interview_id = intent.getStringExtra("interview_id");
            if (activitytype.equals("1")) {
                setTitle("面试详情");
            } else {
                setTitle("职位详情");
            }
        }
        // Views are bound before the request starts because the response callback writes straight
        // into them.
        initViewId();
        initData();
    }

    private void initViewId() {
        job_name = (AppCompatTextView) findViewById(R.id.job_name);
        atv_money = (AppCompatTextView) findViewById(R.id.atv_money);
        atv_sex = (AppCompatTextView) findViewById(R.id.atv_sex);
        atv_education = (AppCompatTextView) findViewById(R.id.atv_education);
        atv_person_number = (AppCompatTextView) findViewById(R.id.atv_person_number);
        atv_year = (AppCompatTextView) findViewById(R.id.atv_year);
        atv_sex = (AppCompatTextView) findViewById(R.id.atv_sex);
        atv_pay_moeny = (AppCompatTextView) findViewById(R.id.atv_pay_moeny);
        atv_one_fuli = (AppCompatTextView) findViewById(R.id.atv_one_fuli);
        atv_two_fuli = (AppCompatTextView) findViewById(R.id.atv_two_fuli);
        atv_three_fuli = (AppCompatTextView) findViewById(R.id.atv_three_fuli);
        atv_four_fuli = (AppCompatTextView) findViewById(R.id.atv_four_fuli);
        ll_two_button = (LinearLayout) findViewById(R.id.ll_two_button);

        atv_company_name = (AppCompatTextView) findViewById(R.id.atv_company_name);
        atv_name_ophne = (AppCompatTextView) findViewById(R.id.atv_name_ophne);
        atv_address = (AppCompatTextView) findViewById(R.id.atv_address);
        recyclerView = (RecyclerView) findViewById(R.id.rv_work_miaoshi);

        // View type 0 is the only one used here. Its recycle pool may keep up to 10 rows.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        //头像
        circleImageView = (CircleImageView) findViewById(R.id.circleImageView);
        //收藏
        atv_shouchang = (AppCompatTextView) findViewById(R.id.atv_shouchang);
        // Collect and apply both go through onClick. What they do depends on activitytype and the
        // stored preferences.
        atv_toudi = (AppCompatTextView) findViewById(R.id.atv_toudi);
        atv_shouchang.setOnClickListener(this);
        atv_toudi.setOnClickListener(this);

        rl_time_top = (LinearLayout) findViewById(R.id.rl_time_top);
        atv_mianshi_time = (AppCompatTextView) findViewById(R.id.atv_mianshi_time);
        atv_daimian = (AppCompatTextView) findViewById(R.id.atv_daimian);
        tv_phone_cout = (TextView) findViewById(R.id.tv_phone_cout);
        // Tapping the masked number opens the paid-call confirmation instead of dialing directly.
        tv_phone_cout.setOnClickListener(this);
        atv_zhiwei = (AppCompatTextView) findViewById(R.id.atv_zhiwei);

    }


    @Override
    public int setContentView() {
        return R.layout.activity_found_recruitcde;
    }

    /**
     * Builds one map of the posted values and signs it. The timestamp is taken once, so the signed
     * value and the posted value match.
     */
    private void initData() {
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("token", token);
        paramValues.put("interview_id", interview_id);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        // Type "1" fetches interview detail and any other type fetches order detail. The callback
        // must parse the body with the bean that matches the endpoint chosen here.
        String path = activitytype.equals("1")?ApiSerice.INTERVIEW_DETAIL:ApiSerice.ORDERFULL_DETAIL;
        OkGo.<String>post(path)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("interview_id", interview_id)
                .params("sign", sign)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            if(activitytype!=null&&activitytype.equals("1")){
                                WorkTypeDetailbean jobType = GsonTools.changeGsonToBean(body, WorkTypeDetailbean.class);
                                // Code "200" is success. Any other code shows the server message
                                // and hands the code to Codejudge.
                                if (jobType.getCode().equals("200")) {
                                    ShowworkDeatilData(jobType);
                                }else{
                                    showToast(jobType.getMsg());
                                    Codejudge.getInstance().codenumber(jobType.getCode(),RecruitcdetailActivity.this);
                                }
                            }else{
                                WorkTypeDetail jobType = GsonTools.changeGsonToBean(body, WorkTypeDetail.class);
                                if (jobType.getCode().equals("200")) {
                                    ShowData(jobType);
                                }else{
                                    showToast(jobType.getMsg());
                                    Codejudge.getInstance().codenumber(jobType.getCode(),RecruitcdetailActivity.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Only the collect, apply and phone views are
        // registered here.
        switch (v.getId()) {
            case R.id.atv_shouchang:
                is_resume(1);
                break;
            case R.id.atv_toudi:
                // For types "5" and "3", applying needs a "verifey_type" preference that is
                // non-empty and not "0". Otherwise the user-info dialog opens and nothing is sent.
                if(activitytype.equals("5")){
                    String verifey_type = SharePrefUtil.getString(getApplicationContext(), "verifey_type", "").trim();
                    if("0".equals(verifey_type)||TextUtils.isEmpty(verifey_type)){
                        UtilsDialog.ShowDialogUserinfo(this,"foundjob");
                        return;
                    }
                }
                if(activitytype.equals("3")){
                    String verifey_type = SharePrefUtil.getString(getApplicationContext(), "verifey_type", "").trim();
                    if("0".equals(verifey_type)||TextUtils.isEmpty(verifey_type)){
                        UtilsDialog.ShowDialogUserinfo(this,"foundjob");
                        return;
                    }
                }

                // "is_check" is written by showChoiceDialog's checkbox. When it is true, the apply
                // goes through the resume check in is_resume(2). When it is false, Fulljoblist
                // posts the apply directly.
                boolean is_check = SharePrefUtil.getBoolean(this, "is_check", false);
                if (is_check) {
                    try {
                        is_resume(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Fulljoblist();
                }
                break;
            case R.id.tv_phone_cout:
                // The phone tap is gated by the same verification check, but only for type "3".
                if(activitytype.equals("3")){
                    String verifey_type = SharePrefUtil.getString(getApplicationContext(), "verifey_type", "").trim();
                    if("0".equals(verifey_type)||TextUtils.isEmpty(verifey_type)){
                        UtilsDialog.ShowDialogUserinfo(this,"foundjob");
                        return;
                    }
                }
                // Only the content text and the two button labels are shown by QuxiaoDialog. Its
                // confirm button leads to Callphone, which charges for the call before dialing.
                QuxiaoDialog("2","","拨打电话需要支付1个零工币，是否继续拨打？","取消拨打","确认拨打");
                break;
        }
    }

    private void ShowData(WorkTypeDetail jobType) {
        // Kept in the field so later taps on collect or apply can read is_create_resume and
        // is_collect.
        worktype = jobType.getData();

        job_name.setText(jobType.getData().getOrder().getJob_name());
        // The numeric pay field is turned into a string before HttpUtil.getpaymoeny maps it to
        // display text.
        atv_pay_moeny.setText(HttpUtil.getpaymoeny(jobType.getData().getOrder().getPay_money() + ""));
        atv_sex.setText(HttpUtil.getsex(jobType.getData().getOrder().getSex()));
        atv_education.setText(HttpUtil.geteducation(jobType.getData().getOrder().getEducation() + ""));
        atv_person_number.setText("招" + jobType.getData().getOrder().getPeople_num() + "人");
        atv_year.setText(HttpUtil.getWorkyear(jobType.getData().getOrder().getWork_years()));
        String welfare = jobType.getData().getOrder().getWelfare();
        // Welfare arrives as a comma-separated list, and the first four entries fill the four tag
        // views. For example, "2,5" shows tag one with getfuli("2") and tag two with getfuli("5").
        // Entries past the fourth are dropped, and unused tags keep their layout visibility.
        String[] split = welfare.split(",");
        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (i == 0) {
                    atv_one_fuli.setVisibility(View.VISIBLE);
                    atv_one_fuli.setText(HttpUtil.getfuli(s));
                }
                if (i == 1) {
                    atv_two_fuli.setVisibility(View.VISIBLE);
                    atv_two_fuli.setText(HttpUtil.getfuli(s));
                }
                if (i == 2) {
                    atv_three_fuli.setVisibility(View.VISIBLE);
                    atv_three_fuli.setText(HttpUtil.getfuli(s));
                }
                if (i == 3) {
                    atv_four_fuli.setVisibility(View.VISIBLE);
                    atv_four_fuli.setText(HttpUtil.getfuli(s));
                }
            }
        }
        Glide.with(this).load(ApiSerice.BASE_Imagepath + jobType.getData().getOrder().getHeadimg()).into(circleImageView);
        atv_company_name.setText(jobType.getData().getOrder().getCompany_name());
        // A tab is appended to the contact name.
        atv_name_ophne.setText(jobType.getData().getOrder().getContact_name() + "\t");
        atv_address.setText(jobType.getData().getOrder().getFull_address());
        phone = jobType.getData().getOrder().getPhone();
        tv_phone_cout.setText(HttpUtil.getshihuaPhone(phone));

        // The job responsibility items become the rows of the list adapter.
        List<WorkTypeDetail.DataBean.OrderBean.ResponsibilityArrBean> responsibility_arr = jobType.getData().getOrder().getResponsibility_arr();
        RecruitcdetailAdapter adapter1 = new RecruitcdetailAdapter(this, responsibility_arr);
        recyclerView.setAdapter(adapter1);
        // Type "2" hides ll_two_button, shows "已投递" when is_create_interview is 1 and disables
        // apply, and sets the collect label and flagtype from is_collect.
        if (activitytype.equals("2")) {
            ll_two_button.setVisibility(View.GONE);
            if (jobType.getData().getOrder().getIs_create_interview() == 1) {
                atv_toudi.setEnabled(false);
                atv_toudi.setText("已投递");
            } else {
                atv_toudi.setEnabled(true);
            }
            if (worktype.getOrder().getIs_collect() == 1) {
                atv_shouchang.setText("取消收藏");
                flagtype = -1;
            } else {
                atv_shouchang.setText("收藏职位");
                flagtype = 1;
            }
        } else if (activitytype.equals("5")) {
            if (jobType.getData().getOrder().getIs_create_interview() == 1) {
                atv_toudi.setEnabled(false);
                atv_toudi.setText("投递成功");
            } else {
                atv_toudi.setEnabled(true);
            }
            if (worktype.getOrder().getIs_collect() == 1) {
                atv_shouchang.setText("取消收藏");
                flagtype = -1;
            } else {
                atv_shouchang.setText("收藏职位");
                flagtype = 1;
            }
        } else if (activitytype.equals("1")) {
            ll_two_button.setVisibility(View.GONE);
            rl_time_top.setVisibility(View.VISIBLE);
            atv_mianshi_time.setText(jobType.getData().getOrder().getDate());

        } else if (activitytype.equals("3")) {
            if (jobType.getData().getOrder().getIs_create_interview() == 1) {
                atv_toudi.setEnabled(false);
                atv_toudi.setText("已投递");
            } else {
                atv_toudi.setEnabled(true);
            }
            if (worktype.getOrder().getIs_collect() == 1) {
                atv_shouchang.setText("取消收藏");
                flagtype = -1;
            } else {
                atv_shouchang.setText("收藏职位");
                flagtype = 1;
            }

        }

    }

    /**
     * Fills the same views from the interview bean. The parameter has the same name as the
     * worktype field and hides it, so this method leaves the field unchanged.
     */
    private void ShowworkDeatilData(WorkTypeDetailbean worktype) {
        WorkTypeDetailbean.DataBean.InterviewBean order = worktype.getData().getInterview();
        WorkTypeDetailbean.DataBean.InterviewBean.OrderinfoBean jobType = order.getOrderinfo();
        job_name.setText(jobType.getJob_name());
        // Money is shown as the server sends it, without the getpaymoeny mapping.
        atv_pay_moeny.setText(jobType.getMoney());
        atv_sex.setText(HttpUtil.getsex(jobType.getSex()));
        atv_education.setText(HttpUtil.geteducation(jobType.getEducation() + ""));
        // Unlike ShowData, the count gets only the "人" suffix.
        atv_person_number.setText(jobType.getPeople_num() + "人");
        atv_year.setText(HttpUtil.getWorkyear(jobType.getWork_years()));
        String welfare = jobType.getWelfare();
        atv_zhiwei.setText(order.getInterview_address());
        Glide.with(this).load(ApiSerice.BASE_Imagepath + order.getOrderinfo().getHeadimg()).into(circleImageView);
        // Same four-slot welfare mapping as ShowData. Entries past the fourth are ignored.
        String[] split = welfare.split(",");
        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (i == 0) {
                    atv_one_fuli.setVisibility(View.VISIBLE);
                    atv_one_fuli.setText(HttpUtil.getfuli(s));
                }
                if (i == 1) {
                    atv_two_fuli.setVisibility(View.VISIBLE);
                    atv_two_fuli.setText(HttpUtil.getfuli(s));
                }
                if (i == 2) {
                    atv_three_fuli.setVisibility(View.VISIBLE);
                    atv_three_fuli.setText(HttpUtil.getfuli(s));
                }
                if (i == 3) {
                    atv_four_fuli.setVisibility(View.VISIBLE);
                    atv_four_fuli.setText(HttpUtil.getfuli(s));
                }
            }
        }
        atv_company_name.setText(jobType.getCompany_name());
        atv_name_ophne.setText(jobType.getContact_name());
        WorkTypeDetailbean.DataBean.InterviewBean.OrderinfoBean orderinfo = worktype.getData().getInterview().getOrderinfo();
        List<WorkTypeDetailbean.DataBean.InterviewBean.OrderinfoBean.ResponsibilityArrBean> responsibility_arr = orderinfo.getResponsibility_arr();
        // Copies each interview responsibility item into the order bean's item type, so that the
        // same RecruitcdetailAdapter can render both kinds of detail.
        List<WorkTypeDetail.DataBean.OrderBean.ResponsibilityArrBean> responsibli = new ArrayList<>();
        for (int i = 0; i < responsibility_arr.size(); i++) {
            WorkTypeDetail.DataBean.OrderBean.ResponsibilityArrBean rb = new WorkTypeDetail.DataBean.OrderBean.ResponsibilityArrBean();
            rb.setContent(responsibility_arr.get(i).getContent());
            rb.setCreated_at(responsibility_arr.get(i).getCreated_at());
            rb.setId(responsibility_arr.get(i).getId());
            rb.setJob_id(responsibility_arr.get(i).getId());
            responsibli.add(rb);
        }
        RecruitcdetailAdapter adapter1 = new RecruitcdetailAdapter(this, responsibli);
        recyclerView.setAdapter(adapter1);

        // Only type "1" reaches this method from initData. It fills the interview contact,
        // address, status and date rows and stores the phone for the paid call.
        if (activitytype.equals("1")) {
            ll_two_button.setVisibility(View.GONE);
            rl_time_top.setVisibility(View.VISIBLE);
            atv_daimian.setText(worktype.getData().getInterview().getInterview_status());
            ((AppCompatTextView) findViewById(R.id.atv_lianxiren)).setText(worktype.getData().getInterview().getInterview_name());
            ((AppCompatTextView) findViewById(R.id.atv_lianxiphone)).setText(worktype.getData().getInterview().getInterview_phone());
            ((AppCompatTextView) findViewById(R.id.atv_address_lianxi)).setText(worktype.getData().getInterview().getInterview_address());
            atv_mianshi_time.setText(worktype.getData().getInterview().getInterview_date());
            phone = jobType.getPhone();
            tv_phone_cout.setText(HttpUtil.getshihuaPhone(jobType.getPhone()));
            tv_phone_cout.setOnClickListener(this);
        }
        atv_address.setText(jobType.getFull_address());


    }

    /**
     * Posts the collect request with status equal to the type passed in. is_resume passes
     * flagtype, so 1 asks to collect and -1 asks to remove.
     */
    private void Collectorder(int type) {
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("status", type + "");
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.COLLECT_ORDER)
                .params("ordersn", ordersn)
                .params("status", type + "")
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            if (jobType.getCode().equals("200")) {
                                for (int i = 0; i < 1; i++) {
                                    // Success flips the state. 1 becomes -1 with the label "取消收藏",
                                    // and -1 becomes 1 with "收藏职位". A failure leaves both
                                    // unchanged.
                                    if (flagtype == 1) {
                                        flagtype = -1;
                                        //收藏成功
                                        atv_shouchang.setText("取消收藏");
                                        showToast("收藏成功");
                                    } else if (flagtype == -1) {
                                        flagtype = 1;
                                        atv_shouchang.setText("收藏职位");
                                        showToast("取消成功");
                                    }
                                }
                                // For type "5", a broadcast with the collection action and the
                                // extras pagefoutfour="1" and type="mypartfour" is sent so that
                                // the receiving list can refresh.
                                if (activitytype.equals("5")) {
                                    Intent intent = new Intent(utils.Constant.ACTIONMYCOLLECTION);
                                    intent.putExtra("pagefoutfour", "1");
                                    intent.putExtra("type", "mypartfour");
                                    sendBroadcast(intent);
                                }
                            }else{
                                showToast(jobType.getMsg());
                                Codejudge.getInstance().codenumber(jobType.getCode(),RecruitcdetailActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the application for this order, signing only ordersn, token and timestamp.
     */
    private void Fulljoblist() {
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.APPLY_FOR)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            String body = response.body();
                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            // On success the apply view reads "已投递" and is disabled, which blocks
                            // a second tap from sending again.
                            if (jobType.getCode().equals("200")) {
                                showToast("投递成功");
                                atv_toudi.setText("已投递");
                                atv_toudi.setEnabled(false);
                            }else{
                                showToast(jobType.getMsg());
                                Codejudge.getInstance().codenumber(jobType.getCode(),RecruitcdetailActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows a notice dialog. Tapping its button saves the checkbox state as "is_check", sends the
     * application, and closes the dialog.
     */
    private void showChoiceDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.recrudialog, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        btn_know = (AppCompatButton) view.findViewById(R.id.btn_know);
        cb_no_tip = (CheckBox) view.findViewById(R.id.cb_no_tip);
        btn_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = cb_no_tip.isChecked();
                SharePrefUtil.saveBoolean(RecruitcdetailActivity.this, "is_check", checked);
                Fulljoblist();
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // 80-pixel padding on every side, with the window at full width and centered, gives the
        // dialog side margins.
        window.getDecorView().setPadding(80, 80, 80, 80);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        // 设置显示位置
        window.setAttributes(wl);
    }

    /**
     * Needs worktype to be set already. When is_create_resume is 0, a prompt is shown and neither
     * request is sent.
     */
    public void is_resume(final int type) {
        int is_create_resume = worktype.getOrder().getIs_create_resume();
        if (is_create_resume == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage("您还没有创建简历请前往简历创建页面创建")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the resume screen with jobchange_y="1" and request code 1116.
                            Intent inten = new Intent(RecruitcdetailActivity.this, MyresumeActivity.class);
                            inten.putExtra("jobchange_y","1");
                            startActivityForResult(inten, 1116);
                        }
                    });
            builder.create().show();


        } else if (type == 2) {
            Fulljoblist();
        } else if (type == 1) {
            Collectorder(flagtype);
        }
    }

    /**
     * The left button only closes the dialog. The right button, whose label is rightbutton,
     * triggers Callphone and then closes.
     */
    public void QuxiaoDialog(String left, String title, String content, String leftbutton, String rightbutton) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_phoneresument, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        AppCompatTextView btn_know = (AppCompatTextView) view.findViewById(R.id.btn_know);
        AppCompatTextView atv_content = (AppCompatTextView) view.findViewById(R.id.atv_content);
        AppCompatTextView atv_cancal = (AppCompatTextView) view.findViewById(R.id.atv_cancal);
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
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(80, 80, 80, 80);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;
        // 设置显示位置
        window.setAttributes(wl);

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and lets the user place the call, so
     * no call permission is needed.
     */
    private void openDialer() {
        Intent intents = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intents.setData(data);
        startActivity(intents);
    }

    /**
     * Signs and posts only the token and timestamp. The dialer opens only when the server answers
     * "200", and any other code shows its message and goes to Codejudge.
     */
    public void Callphone() {
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.CALL_PHONE_MONEY)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            if (jobType.getCode().equals("200")) {
                                openDialer();
                            }else{
                                showToast(jobType.getMsg());
                                Codejudge.getInstance().codenumber(jobType.getCode(),RecruitcdetailActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }
}
