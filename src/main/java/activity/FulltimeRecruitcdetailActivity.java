/*
 * Shows one full-time job posting, fetched by its order number, and lets the user act on it.
 * initView reads the token from preferences and the order number and mode from the intent, binds
 * the views in initViewId, then initData posts a signed request whose reply ShowData puts on
 * screen and caches in worktype and phone. Taps reach onClick: one button opens
 * PostreleaseActivity with the posting's order number, one refreshes the posting time, and the
 * phone text leads through a confirm dialog and a paid call request before the dialer opens. Every
 * request signs its parameter map with HttpUtil.getParams and passes codes other than "200" to
 * Codejudge.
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
import bean.registbean;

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

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class FulltimeRecruitcdetailActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView job_name, atv_sex, atv_money, atv_education, atv_address,
            atv_person_number, atv_shouchang, atv_toudi, atv_name_ophne, atv_content,
            atv_one_fuli, atv_two_fuli, atv_three_fuli, atv_four_fuli, atv_company_name, atv_year,
            atv_pay_moeny;
    /**
     * Detail reply data, set in ShowData and null until that reply arrives; onClick checks it
     * before use, while is_resume reads it without a check.
     */
    private WorkTypeDetail.DataBean worktype;
    private LinearLayout ll_two_button;
    private CircleImageView circleImageView;
    private String token;
    private int flag = 1;
    private RecyclerView recyclerView;
    private TextView tv_phone_cout;
    /**
     * Order number from the intent extra "ordernumber"; the detail, collect and refresh requests
     * all send this value.
     */
    private String ordersn;
    /**
     * From the intent extra "activitytype"; when it is "2", ShowData swaps the two bottom labels
     * to refresh and edit wording, but onClick keeps the same actions for both buttons.
     */
    private String activitytype;
    /**
     * Contact number from the detail reply; openDialer builds its tel: URI from it, so a call
     * needs ShowData to have run first.
     */
    private String phone;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // An empty string is used when no token has been stored, and that value is still sent and
        // signed.
        token = SharePrefUtil.getString(this, "parttoken", "");
        Intent intent = getIntent();
        setBack();
        setTitle("职位详情");
        // Both extras stay null when there is no intent; they are read before initData because the
        // request needs ordersn.
        if (intent != null) {
            ordersn = intent.getStringExtra("ordernumber");
            activitytype = intent.getStringExtra("activitytype");
        }
        // Views must be bound before initData starts the request, since ShowData writes into these
        // fields when the reply comes.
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
        //福利
        atv_one_fuli = (AppCompatTextView) findViewById(R.id.atv_one_fuli);
        atv_two_fuli = (AppCompatTextView) findViewById(R.id.atv_two_fuli);
        atv_three_fuli = (AppCompatTextView) findViewById(R.id.atv_three_fuli);
        atv_four_fuli = (AppCompatTextView) findViewById(R.id.atv_four_fuli);

        ll_two_button = (LinearLayout) findViewById(R.id.ll_two_button);

        //头像
        circleImageView = (CircleImageView) findViewById(R.id.circleImageView);

        // 公司名称
        atv_company_name = (AppCompatTextView) findViewById(R.id.atv_company_name);

        //姓名
        atv_name_ophne = (AppCompatTextView) findViewById(R.id.atv_name_ophne);

        //地址
        atv_address = (AppCompatTextView) findViewById(R.id.atv_address);

        //内容
        recyclerView = (RecyclerView) findViewById(R.id.rv_work_miaoshi);
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        // View type 0 may keep up to 10 scrapped holders in the pool for reuse.
        recycledViewPool.setMaxRecycledViews(0, 10);
        // Tells RecyclerView its own size does not depend on the adapter's contents, so content
        // changes need no new layout pass for it.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        atv_shouchang = (AppCompatTextView) findViewById(R.id.atv_shouchang);
        atv_toudi = (AppCompatTextView) findViewById(R.id.atv_toudi);
        atv_shouchang.setOnClickListener(this);
        atv_toudi.setOnClickListener(this);

        tv_phone_cout = (TextView) findViewById(R.id.tv_phone_cout);
        tv_phone_cout.setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_found_recruitcde;
    }

    private void initData() {
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        // The sign is built from this map, so each value sent below must be the same one placed in
        // the map; the timestamp is kept in a local for that reason.
        String sign = HttpUtil.getParams(paramValues);
        //获取数据
        OkGo.<String>post(ApiSerice.RECRUIT_ORDERFULL_DETAIL)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        WorkTypeDetail jobType = GsonTools.changeGsonToBean(body, WorkTypeDetail.class);
                        // Only code "200" counts as success; any other code shows the server
                        // message and is handed with this activity to Codejudge.
                        if (jobType.getCode().equals("200")) {
                            ShowData(jobType);
                        } else {
                            showToast(jobType.getMsg());
                            Codejudge.getInstance().codenumber(jobType.getCode(), FulltimeRecruitcdetailActivity.this);
                        }

                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atv_shouchang:
                // Ignores taps until the detail reply has arrived, because the order number below
                // comes from it.
                if (worktype == null) break;
                // Uses the order number from the reply, not the intent field, which this local
                // shadows.
                String ordersn = worktype.getOrder().getOrdersn();
                // fabutype "2" is passed to PostreleaseActivity together with the posting's order
                // number.
                Intent intent = new Intent(this, PostreleaseActivity.class)
                        .putExtra("ordersn", ordersn)
                        .putExtra("fabutype", "2");
                startActivity(intent);
                break;
            case R.id.atv_toudi:
                // Runs whatever the label says, since the "刷新职位" relabel in ShowData does not
                // change the action.
                Refreshposition();
                break;
            case R.id.tv_phone_cout:
                // The confirm dialog calls Callphone only from its right-hand button; the first
                // two arguments are not read by QuxiaoDialog.
                QuxiaoDialog("2", "", "拨打电话需要支付1个零工币，是否继续拨打？", "取消拨打", "确认拨打");
                break;
        }
    }

    private void ShowData(WorkTypeDetail jobType) {
        // Caches the data first so onClick, is_resume and the phone dial can use it later.
        worktype = jobType.getData();
        //设置数据
        job_name.setText(jobType.getData().getOrder().getJob_name());//岗位

        atv_pay_moeny.setText(HttpUtil.getpaymoeny("" + jobType.getData().getOrder().getPay_money()));//工资

        atv_sex.setText(HttpUtil.getsex(jobType.getData().getOrder().getSex()));

        atv_education.setText(HttpUtil.geteducation(jobType.getData().getOrder().getEducation() + ""));

        atv_person_number.setText(jobType.getData().getOrder().getPeople_num() + "人");

        atv_year.setText(HttpUtil.getWorkyear(jobType.getData().getOrder().getWork_years()));
        //福利
        String[] split = jobType.getData().getOrder().getWelfare().split(",");

        //头像
        Glide.with(this).load(ApiSerice.BASE_Imagepath + jobType.getData().getOrder().getHeadimg()).into(circleImageView);

        // The welfare string is comma-separated and only the first four entries get a tag, e.g.
        // "1,3" shows atv_one_fuli and atv_two_fuli with HttpUtil.getfuli of each, and a fifth
        // entry is skipped; an empty string still splits into one empty entry, so the first tag is
        // shown.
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
        //公司
        atv_company_name.setText(jobType.getData().getOrder().getCompany_name());

        //姓名
        atv_name_ophne.setText(jobType.getData().getOrder().getContact_name() + "\t");
        //联系电话

        phone=jobType.getData().getOrder().getPhone();

        // The number passes through HttpUtil.getshihuaPhone for display, while the raw value stays
        // in phone for dialing.
        tv_phone_cout.setText(HttpUtil.getshihuaPhone(phone));

        //地址
        atv_address.setText(jobType.getData().getOrder().getFull_address());
        //内容
        List<WorkTypeDetail.DataBean.OrderBean.ResponsibilityArrBean> responsibility_arr = jobType.getData().getOrder().getResponsibility_arr();
        // A new adapter is built for each reply, showing one row per responsibility entry.
        RecruitcdetailAdapter adapter1 = new RecruitcdetailAdapter(this, responsibility_arr);
        recyclerView.setAdapter(adapter1);
        // Compared as a string; ShowData only changes labels here, so the click targets set in
        // initViewId stay as they were.
        if (activitytype.equals("2")) {

            atv_toudi.setText("刷新职位");
            atv_shouchang.setText("修改信息");
        }
    }


    /*
     * 功能描述	     收藏职位、取消收藏
     *
     *           */
    private void Collectorder(int type) {
        // Sends the given type as "status" with the intent's order number; the server reply
        // decides whether the local label is flipped.
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("status", type + "");
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.COLLECT_ORDER)
                .params("ordersn", ordersn)
                .params("status", type + "")
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            // On success flagtype toggles: from 1 it becomes -1 and the button
                            // reads "取消收藏", from -1 it becomes 1 and reads "收藏职位"; any other value
                            // leaves the label and flag unchanged.
                            if (jobType.getCode().equals("200")) {
                                for (int i = 0; i < 1; i++) {
                                    if (i == 0) {
                                        if (flagtype == 1) {
                                            flagtype = -1;
                                            atv_shouchang.setText("取消收藏");
                                            showToast("收藏成功");
                                        } else if (flagtype == -1) {
                                            flagtype = 1;
                                            atv_shouchang.setText("收藏职位");
                                            showToast("取消成功");
                                        }
                                    }
                                }
                            } else {
                                showToast(jobType.getMsg());
                                Codejudge.getInstance().codenumber(jobType.getCode(), FulltimeRecruitcdetailActivity.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Collect state shared between is_resume, which sends it as the status, and Collectorder's
     * reply handler, which flips it between 1 and -1.
     */
    private int flagtype;

    /**
     * Posts the intent's order number to RECRUIT_UPDATE_TIME and only shows a toast; nothing on
     * screen is reloaded.
     */
    private void Refreshposition() {
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        // The timestamp is read back from the map below so the value sent matches the one that was
        // signed.
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.RECRUIT_UPDATE_TIME)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            if (jobType.getCode().equals("200")) {
                                showToast("刷新成功");
                            } else {
                                showToast(jobType.getMsg());
                                Codejudge.getInstance().codenumber(jobType.getCode(), FulltimeRecruitcdetailActivity.this);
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

    //创建对话框

    private CheckBox cb_no_tip;
    private AppCompatButton btn_know;
    private boolean checked;

    /**
     * Shows the notice dialog; the checkbox state is saved under "is_check" only when btn_know is
     * tapped, so closing it another way stores nothing.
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
                SharePrefUtil.saveBoolean(FulltimeRecruitcdetailActivity.this, "is_check", checked);
                dialog.dismiss();
            }
        });
        //获取Dialog所在的窗体
        Window window = dialog.getWindow();
        //设置Dialog的内边距
        window.getDecorView().setPadding(80, 80, 80, 80);
        //获得Window的LayoutParams
        WindowManager.LayoutParams params = window.getAttributes();
        //设置Dialog的宽
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.gravity = Gravity.CENTER;
        // With 80-pixel padding on each side and a FILL_PARENT width, the dialog spans the screen
        // minus that margin and sits centered.
        window.setAttributes(params);
    }


    //判断是否有简历
    public void is_resume(final int type) {
        // A value of 0 means no resume exists, and that case wins over any type, so collecting
        // waits until a resume is made.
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
                            //跳转简历创建页面
                            Intent inten = new Intent(FulltimeRecruitcdetailActivity.this, MyresumeActivity.class);
                            inten.putExtra("jobchange_y", "1");
                            // Request code 1116 identifies this launch when MyresumeActivity
                            // returns its result.
                            startActivityForResult(inten, 1116);
                        }
                    });
            builder.create().show();
        } else if (type == 1) {
            Collectorder(flagtype);

        }
    }

    //拨打电话确认对话框
    public void QuxiaoDialog(String left, String title, String content, String leftbutton, String rightbutton) {
        // Despite its id, btn_know gets the left text and just closes the dialog, while atv_cancal
        // gets the right text and starts the paid call request.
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
                //调用拨打电话接口
                Callphone();
                // The dialog closes at once; the dialer opens later, only if the paid call request
                // returns "200".
                dialog.dismiss();
            }
        });

        //获取Dialog所在的窗体
        Window window = dialog.getWindow();
        //设置Dialog的内边距
        window.getDecorView().setPadding(80, 80, 80, 80);
        //获得Window的LayoutParams
        WindowManager.LayoutParams params = window.getAttributes();
        //设置Dialog的宽
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

    }

    private void openDialer(){
        Intent intents=new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Uri data = Uri.parse("tel:"+phone);
        intents.setData(data);
        startActivity(intents);
    }

    /**
     * Asks the server to charge for the call using only the token and timestamp, and opens the
     * dialer on code "200"; other codes show the server message instead.
     */
    public void Callphone() {

        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.CALL_PHONE_MONEY)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            if (jobType.getCode().equals("200")) {
                                openDialer();
                            } else {
                                showToast(jobType.getMsg());
                                Codejudge.getInstance().codenumber(jobType.getCode(), FulltimeRecruitcdetailActivity.this);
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
