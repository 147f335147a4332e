/*
 * Loads one resume from the server by the id passed in the intent, shows it, and lets the user add
 * or remove it from the collection and send or cancel an interview invitation. initView reads the
 * stored token, picks the title, saves the current year, binds the views and fires the detail
 * request. Its reply goes to showData, which fills the views and sets flagcoller and flag from the
 * resume's is_collect and is_interview values. The two buttons send those flags as the status
 * parameter, and each success reply flips its flag. The interview button goes through an optional
 * notice dialog to a date picker, whose result is posted by Addinterview.
 */
package activity;

import adapter.PreviewAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.PreviewBean;
import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class ShouchangedetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Bound in initViewId but never given an image in this class.
     */
    private CircleImageView iv_resume_pic;
    private AppCompatTextView job_name;
    private AppCompatTextView atv_sex_age_education;
    private AppCompatTextView atv_position1;
    private AppCompatTextView atv_moeny_mouth;
    private AppCompatTextView atv_ophone;
    private AppCompatTextView atv_address;
    private RecyclerView rv_work_miaoshi;
    /**
     * Resume id from the intent extra "education". It is sent as resume_id in all three requests.
     */
    private String education;
    private PreviewBean previewbeanbean;
    private RecyclerView recyclerView;
    /**
     * Backing list owned by this activity and handed to PreviewAdapter. showData appends the
     * resume's work entries to it.
     */
    private List<PreviewBean.DataBean.ResumeBean.WorkExperienceBean> work_experience = new ArrayList<>();
    private PreviewAdapter adapter;
    private AppCompatTextView atv_shouchang;
    private AppCompatTextView atv_toudi;
    private LinearLayout ll_twobutton;
    private String token;
    /**
     * Status to send on the next interview request: 1 invites, -1 cancels. showData sets it and a
     * success reply to Addinterview flips it.
     */
    private int flag = 1;
    /**
     * Same convention as flag, for the collect button: 1 adds to the collection, -1 removes.
     */
    private int flagcoller = 1;
    private String datachange = "";
    public String nameedit = "";
    private String ophoneedit = "";
    private String addressedit = "";
    private OptionsPickerView opPickView;
    private TimePickerViewDialog pvTime;
    /**
     * Current year as four digits, captured once in initView and used to complete the picker's
     * month-day date.
     */
    private String format1;
    /**
     * Copy of flag taken when an interview request is sent. The reply handler branches on it
     * rather than on flag.
     */
    private int flagtype;
    private String educationtype;
    private AppCompatButton btn_know;
    private CheckBox cb_no_tip;
    private boolean checked;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // An empty string is used when no token has been stored.
        token = SharePrefUtil.getString(this, "parttoken", "");
        Intent intent = getIntent();
        setBack();
        if (intent != null) {
            education = intent.getStringExtra("education");
            educationtype = intent.getStringExtra("educationtype");
            // An educationtype of "2" selects the collection title. Any other value, or none,
            // selects the resume title.
            if (educationtype != null && educationtype.equals("2")) {
                setTitle("收藏详情");
            } else {
                setTitle("简历详情");
            }
        }
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        format1 = sdf.format(dt);
        initViewId();
        initData();
    }

    /**
     * Posts resume_id, token and timestamp to the detail endpoint, plus a sign value that
     * HttpUtil.getParams computes from the map. The map and the request params carry the same
     * values, so a new parameter must be added to both.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("resume_id",education);
        map.put("token", token);
        // One timestamp value is used for both the map and the request.
        String timestamp = ParamsUtils.getTimetamp2();
        map.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(map);
        PostRequest<String> request = OkGo.<String>post(ApiSerice.RECRUIT_RESUME_DETAIL)
                .params("resume_id",education)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // Any exception, including one thrown inside showData for a missing field, is
                // caught here and only printed.
                try {
                    PreviewBean previewbean = GsonTools.changeGsonToBean(body, PreviewBean.class);
                    // The code is compared as the string "200". Otherwise the server message is
                    // shown and the code is passed to Codejudge.
                    if (previewbean.getCode().equals("200")) {
                        showData(previewbean);
                    } else {
                        showToast(previewbean.getMsg());
                        Codejudge.getInstance().codenumber(previewbean.getCode(),ShouchangedetailActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    private void initViewId() {
        iv_resume_pic = (CircleImageView) findViewById(R.id.circleImageView);
        job_name = (AppCompatTextView) findViewById(R.id.job_name);
        atv_sex_age_education = (AppCompatTextView) findViewById(R.id.atv_sex_age_education);
        atv_position1 = (AppCompatTextView) findViewById(R.id.atv_position1);
        atv_moeny_mouth = (AppCompatTextView) findViewById(R.id.atv_moeny_mouth);
        atv_ophone = (AppCompatTextView) findViewById(R.id.atv_ophone);
        atv_address = (AppCompatTextView) findViewById(R.id.atv_address);


        recyclerView = (RecyclerView) findViewById(R.id.rv_work_recycleer);
        // Lets the pool for view type 0 keep up to ten recycled rows.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new PreviewAdapter(this, work_experience);
        recyclerView.setAdapter(adapter);
        ll_twobutton = (LinearLayout) findViewById(R.id.ll_twobutton);
        atv_shouchang = (AppCompatTextView) findViewById(R.id.atv_shouchang);
        atv_toudi = (AppCompatTextView) findViewById(R.id.atv_toudi);
        atv_shouchang.setOnClickListener(this);
        atv_toudi.setOnClickListener(this);
    }

    /**
     * Keeps the bean in previewbeanbean, which the interview button reads later for name, phone
     * and address.
     */
    private void showData(PreviewBean previewbean) {
        previewbeanbean = previewbean;
        job_name.setText(previewbean.getData().getResume().getJob_name());
        int sex = previewbean.getData().getResume().getSex();
        int age = previewbean.getData().getResume().getAge();
        int education = previewbean.getData().getResume().getEducation();

        String atvsexage = "";
        if (sex == 1) {
            atvsexage = "男";
        } else {
            atvsexage = "女";
        }
        // Joins the sex label, the age and the education text with double tabs. For example, sex 1
        // and age 25 give "男\t\t25\t\t" followed by HttpUtil.geteducation of the education code.
        atv_sex_age_education.setText(atvsexage + "\t\t" + age + "\t\t" + HttpUtil.geteducation("" + education));
        atv_moeny_mouth.setText(HttpUtil.getpaymoeny("" + previewbean.getData().getResume().getPay_money()));
        atv_ophone.setText(previewbean.getData().getResume().getPhone());
        atv_address.setText(previewbean.getData().getResume().getAddress());

        List<PreviewBean.DataBean.ResumeBean.WorkExperienceBean> work_exper = previewbean.getData().getResume().getWork_experience();
        // Rows are appended without clearing the list first. showData runs once per initData call,
        // and initData is called only from initView.
        if (work_exper.size() > 0) {
            work_experience.addAll(work_exper);
            adapter.setSrc(work_experience, 1);
            adapter.notifyDataSetChanged();
        }
        atv_position1.setText(previewbean.getData().getResume().getJob_name());
        // Replaces the job name set earlier with the username. The job name still shows in
        // atv_position1.
        job_name.setText(previewbean.getData().getResume().getUsername());
        ll_twobutton.setVisibility(View.VISIBLE);
        int is_collect = previewbean.getData().getResume().getIs_collect();
        int is_interview = previewbean.getData().getResume().getIs_interview();
        // A value of 1 means the resume is already collected, so the button offers removal and the
        // next status sent is -1.
        if (is_collect == 1) {
            atv_shouchang.setText("取消收藏");
            flagcoller = -1;
        } else {
            atv_shouchang.setText("添加收藏");
            flagcoller = 1;
        }
        if (is_interview == 1) {
            atv_toudi.setText("取消面试");
            flag = -1;
        } else {
            atv_toudi.setText("邀请面试");
            flag = 1;
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_preview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.atv_shouchang:
                Addcollect(flagcoller);
                break;
            case R.id.atv_toudi:
                // A stored true on is_check_recru routes through showChoiceDialog. The stored
                // value defaults to false, so the picker opens directly until the dialog's
                // checkbox state has been saved as true.
                boolean is_check = SharePrefUtil.getBoolean(this,"is_check_recru",false);
                if(is_check)
                {
                    showChoiceDialog();
                }else {
                    // Reads previewbeanbean, which is only set once the detail reply has reached
                    // showData.
                    DataChange(previewbeanbean.getData().getResume().getUsername(), previewbeanbean.getData().getResume().getPhone(), previewbeanbean.getData().getResume().getAddress());
                }
                break;

        }
    }

    /**
     * Posts the invitation with status type, the picked date, the contact name, phone, city id and
     * address. The sign again comes from a map with the same values.
     */
    private void Addinterview(int type, String data, String lianxi, String ophone, String address, String cityid) {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("resume_id", education);
        paramValues.put("status", type + "");
        paramValues.put("date", data);
        paramValues.put("contact_name", lianxi);
        paramValues.put("phone", ophone);
        paramValues.put("city_id", cityid);
        paramValues.put("address", address);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        PostRequest<String> request = OkGo.<String>post(ApiSerice.RECRUIT_APPLY_INTERVIEW)
                .params("resume_id", education)
                .params("status", type + "")
                .params("date", data)
                .params("contact_name", lianxi)
                .params("phone", ophone)
                .params("city_id", cityid)
                .params("address", address)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                try {

                    String body = response.body();
                    registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                    if (jobType.getCode().equals("200")) {
                        // Only a flagtype of 1 or -1 changes state. On 1 the button switches to
                        // cancelling and flag becomes -1. On -1 it switches back to inviting and
                        // flag becomes 1.
                        if (flagtype == 1 || flagtype == -1) {
                            if (flagtype == 1) {
                                flag = -1;
                                atv_toudi.setText("取消邀请");
                                showToast("邀请成功");
                            } else if (flagtype == -1) {
                                flag = 1;
                                atv_toudi.setText("邀请面试");
                                showToast("取消成功");
                            }
                        }

                    } else {
                        // On a non-200 code nothing is flipped, so the next click sends the same
                        // status again.
                        showToast(jobType.getMsg());
                        Codejudge.getInstance().codenumber(jobType.getCode(),ShouchangedetailActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Sends status type, 1 to add or -1 to remove, for this resume. The sign covers resume_id,
     * status, token and timestamp.
     */
    private void Addcollect(int type) {
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("resume_id", education);
        paramValues.put("status", type + "");
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        PostRequest<String> request = OkGo.<String>post(ApiSerice.RESUME_COLLECT)
                .params("resume_id", education)
                .params("status", type + "")

                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);

                    // Branches on the current flagcoller rather than on the type that was sent.
                    // The two match unless flagcoller changed while the request was in flight.
                    if (jobType.getCode().equals("200")) {
                        if(flagcoller == 1)
                        {
                            flagcoller = -1;
                            atv_shouchang.setText("取消收藏");
                            showToast("收藏成功");
                        }else if(flagcoller == -1)
                        {
                            flagcoller = 1;
                            atv_shouchang.setText("添加收藏");
                            showToast("取消成功");
                        }

                    } else {
                        showToast(jobType.getMsg());
                        Codejudge.getInstance().codenumber(jobType.getCode(),ShouchangedetailActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }
    /**
     * Shows the recrudialog layout. Its button saves the checkbox state under is_check_recru,
     * opens the date picker and then closes the dialog.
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
                // A ticked box is stored as true, and an unticked one as false.
                SharePrefUtil.saveBoolean(ShouchangedetailActivity.this, "is_check_recru", checked);
                DataChange(previewbeanbean.getData().getResume().getUsername(), previewbeanbean.getData().getResume().getPhone(), previewbeanbean.getData().getResume().getAddress());

                dialog.dismiss();
            }
        });

        // 宽度铺满并居中
        Window window = dialog.getWindow();
        // Padding of 80 on each side of the decor view keeps the full-width dialog away from the
        // screen edges.
        window.getDecorView().setPadding(80, 80, 80, 80);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * 日期选择器
     */
    public void DataChange(String name, String ophone, String address) {

        // Builds a new picker on each call with month, day, hour and minute wheels. It is
        // prefilled through setTitle with the resume's name, phone and address, which the listener
        // receives back as names, ophone and address.
        pvTime = new TimePickerViewDialog(this, WheelTimeType.MONTH_DAY_HOUR_MIN, this);
        pvTime.setTitle(name, ophone, address);
        // 设置是否循环滚动
        pvTime.setCyclic(true);
        // 设置是否可以取消
        pvTime.setCancelable(true);
        // 设置返回监听
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener2() {
            @Override
            public void onTimeSelect2(Date date, String names, String ophone, String address, String JOB_ID) {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                // Zero-padded, so the first two characters are always the month.
                String format2 = format.format(date);
                // The picker offers only month, day, hour and minute, so the year comes from
                // format1, which is read once when the screen opens, plus one when the picked
                // month is earlier than the current month. The result has the form
                // yyyy-MM-dd HH:mm.
                String year = format1;
                // Both months are two-digit zero-padded strings, so comparing them as strings
                // orders them like numbers. For example, "02" against a current "11" is negative,
                // so the year becomes format1 plus one. The current month is read anew here, while
                // format1 is not.
                if (format2.substring(0, 2).compareTo(new SimpleDateFormat("MM").format(new Date())) < 0) {
                    year = String.valueOf(Integer.parseInt(format1) + 1);
                }
                datachange = year + "-" + format2;
                // The edited contact details are kept in fields and also passed straight to
                // Addinterview.
                nameedit = names;
                ophoneedit = ophone;
                addressedit = address;
                // Sends the pending status in flag, 1 to invite or -1 to cancel; flagtype keeps it
                // for the reply handler.
                flagtype = flag;
                // An empty string is sent as city_id.
                Addinterview(flag, datachange, nameedit, ophoneedit, addressedit, "");

            }
        });
        // Nothing is sent until a time is selected. Cancelling the picker leaves flag and the
        // button unchanged.
        pvTime.show();

    }

}
