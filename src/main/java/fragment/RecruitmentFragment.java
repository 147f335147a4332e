/*
 * Collects a part-time job order and sends it as one signed POST. initView binds the form and
 * starts three signed requests whose answers may arrive in any order: the job list for the picker,
 * the default contact and address, which fill only empty fields, and the safe fee. The pickers,
 * the meal-time screen and the address event write into the fields below, and each change calls
 * showTotal to recompute the estimate. 发布 runs isCheak, then either shows the profile dialog to an
 * unverified employer or calls createOrder. createOrder opens the payment screen with the returned
 * order and closes this one. Every request is tagged with the fragment and cancelled in onDestroy.
 */
package fragment;

import activity.AddressMessage;
import activity.EattimechangeActivity;
import activity.PayPageActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseFragment;

import bean.Defaultbean;
import bean.JobType;
import bean.MessageEvent;
import bean.pay_detailbean;
import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import daltavia.uipickview.TimePickerView;
import daltavia.uipickview.view.WheelTimeType;

import dialog.DayChangeDialog;
import dialog.SelectDialog;
import dialog.WeiboDialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.UtilsDialog;

/**
 * 我要招聘-临时工: the employer's part-time order form, the only page of RecruitmentActivity.
 * ORDER_DEFAULT fills the contact and the address, SAFE_FEE gives the safe fee per person and day,
 * CREATE_ORDER creates the order, and PayPageActivity then pays it.
 */
public class RecruitmentFragment extends BaseFragment implements View.OnClickListener {

    private AppCompatTextView tv_job;
    private EditText et_people_num;
    private EditText et_price;
    private AppCompatTextView tv_work_date;
    private AppCompatTextView tv_work_time;
    private AppCompatTextView tv_eat_time;
    private AppCompatTextView tv_address;
    private EditText et_contact_name;
    private EditText et_phone;
    private EditText et_remark;
    private AppCompatTextView tv_safe_fee;
    private AppCompatTextView tv_total;
    private AppCompatButton btn_confirm;
    private ImageView iv_sex_all, iv_sex_man, iv_sex_woman;

    private String token;
    /**
     * Filled by getJobList; the SelectDialog rows are built from it in the same order, so a row
     * position indexes it.
     */
    private List<JobType.DataBean.ListBean> jobs = new ArrayList<>();
    /**
     * 0 means no job has been chosen yet, which isCheak rejects.
     */
    private int job_id = 0;
    /**
     * Sex code sent to the server: "0" is no limit, "1" is male, "2" is female.
     */
    private String sexCode = "0";
    /**
     * The chosen work days as "yyyy-MM-dd", ascending, as DayChangeDialog sorts them.
     */
    private List<String> workdays = new ArrayList<>();
    /**
     * Start and end of the work time in minutes of the day; -1 until chosen.
     */
    private int startMinutes = -1;
    private int endMinutes = -1;
    /**
     * Holds "HH:mm-HH:mm"; it stays empty until an end time later than the start is picked, and it
     * is sent as work_time.
     */
    private String work_time = "";
    /**
     * Meal time in hours, as EattimechangeActivity returns it ("0", "0.5" ... "2").
     */
    private String eat_time = "0";
    /**
     * Empty until an address arrives from onEvent or from the defaults; isCheak requires it.
     */
    private String city_id = "";
    /**
     * Only the detail part of the address, posted as "address"; tv_address shows the fuller text.
     */
    private String address = "";
    /**
     * Safe fee per person and day, from SAFE_FEE.
     */
    private double safe_fee = 0;
    /**
     * Kept so that the createOrder callback can close it in onFinish.
     */
    private Dialog loadingDialog;

    public RecruitmentFragment() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recruitment);
        // The token is read once here and goes into every request this page sends.
        token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        initViewId();
        // Unregistered in onDestroy; while registered, onEvent receives the address posted by
        // AddressMessage.
        EventBus.getDefault().register(this);
        // The three requests run side by side, and each callback updates only its own part of the
        // form.
        getJobList();
        getDefault();
        getSafeFee();
    }

    private void initViewId() {
        tv_job = getViewById(R.id.tv_job);
        et_people_num = getViewById(R.id.et_people_num);
        et_price = getViewById(R.id.et_price);
        tv_work_date = getViewById(R.id.tv_work_date);
        tv_work_time = getViewById(R.id.tv_work_time);
        tv_eat_time = getViewById(R.id.tv_eat_time);
        tv_address = getViewById(R.id.tv_address);
        et_contact_name = getViewById(R.id.et_contact_name);
        et_phone = getViewById(R.id.et_phone);
        et_remark = getViewById(R.id.et_remark);
        tv_safe_fee = getViewById(R.id.tv_safe_fee);
        tv_total = getViewById(R.id.tv_total);
        btn_confirm = getViewById(R.id.btn_confirm);
        iv_sex_all = getViewById(R.id.iv_sex_all);
        iv_sex_man = getViewById(R.id.iv_sex_man);
        iv_sex_woman = getViewById(R.id.iv_sex_woman);
        LinearLayout ll_sex_all = getViewById(R.id.ll_sex_all);
        LinearLayout ll_sex_man = getViewById(R.id.ll_sex_man);
        LinearLayout ll_sex_woman = getViewById(R.id.ll_sex_woman);

        tv_job.setOnClickListener(this);
        tv_work_date.setOnClickListener(this);
        tv_work_time.setOnClickListener(this);
        tv_eat_time.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        ll_sex_all.setOnClickListener(this);
        ll_sex_man.setOnClickListener(this);
        ll_sex_woman.setOnClickListener(this);

        // Shows the default meal time of 0 hours before any choice is made.
        tv_eat_time.setText(eat_time + "小时");
        // The estimate follows the price and the head count as they are typed.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTotal();
            }
        };
        et_people_num.addTextChangedListener(watcher);
        et_price.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_job://选择工种
                // A tap before the job list has arrived, or after it failed, requests it again
                // instead of opening an empty sheet.
                if (jobs.size() == 0) {
                    toast("正在获取工种，请稍后");
                    getJobList();
                } else {
                    showJobDialog();
                }
                break;
            case R.id.ll_sex_all:// 不限
                setSex("0");
                break;
            case R.id.ll_sex_man://男
                setSex("1");
                break;
            case R.id.ll_sex_woman://女
                setSex("2");
                break;
            case R.id.tv_work_date://选择工作日期
                new DayChangeDialog(getActivity(), new DayChangeDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean ok, List<String> info) {
                        if (ok) {
                            // Only a confirmed choice replaces the work days.
                            setWorkdays(info);
                        }
                    }
                }).show();
                break;
            case R.id.tv_work_time://选择工作时间
                // Opens the start-time wheel; the end-time wheel follows from its 确定.
                chooseStartTime();
                break;
            case R.id.tv_eat_time://选择用餐时间
                // EattimechangeActivity answers with result code 1010 and the "timeeat" extra.
                startActivityForResult(new Intent(getActivity(), EattimechangeActivity.class), Constant.eattag);
                break;
            case R.id.tv_address://工作地址
                // AddressMessage posts the address as a MessageEvent, handled in onEvent.
                startActivity(new Intent(getActivity(), AddressMessage.class));
                break;
            case R.id.btn_confirm://发布
                if (isCheak()) {
                    // trim makes a value of only spaces count as empty.
                    String verifey_type = SharePrefUtil.getString(getActivity(), "verifey_type", "").trim();
                    // Only a verified employer may post; the others get the profile dialog.
                    if (TextUtils.isEmpty(verifey_type) || "0".equals(verifey_type)) {
                        UtilsDialog.ShowDialogUserinfo(getActivity(), "recruit");
                    } else {
                        createOrder();
                    }
                }
                break;
        }
    }

    private void setSex(String sex) {
        sexCode = sex;
        // Exactly one of the three icons shows the yes image.
        iv_sex_all.setImageResource("0".equals(sex) ? R.mipmap.yes : R.mipmap.no);
        iv_sex_man.setImageResource("1".equals(sex) ? R.mipmap.yes : R.mipmap.no);
        iv_sex_woman.setImageResource("2".equals(sex) ? R.mipmap.yes : R.mipmap.no);
    }

    private void showJobDialog() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < jobs.size(); i++) {
            names.add(jobs.get(i).getName());
        }
        SelectDialog dialog = new SelectDialog(getActivity(), R.style.transparentFrameWindowStyle,
                new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A position outside jobs is ignored.
                        if (position >= 0 && position < jobs.size()) {
                            job_id = jobs.get(position).getId();
                            tv_job.setText(jobs.get(position).getName());
                        }
                    }
                }, names);
        if (getActivity() != null && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Keeps the days from today on, as "yyyy-MM-dd". DayChangeDialog gives "yyyy-M-d", sorted.
     */
    private void setWorkdays(List<String> info) {
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Zero-padded yyyy-MM-dd strings sort in date order, so compareTo works as a date
        // comparison and today itself is kept.
        String today = out.format(new Date());
        List<String> days = new ArrayList<>();
        boolean past = false;
        for (int i = 0; i < info.size(); i++) {
            try {
                // Reformatting gives each day one spelling, so contains catches the same day
                // entered twice.
                String day = out.format(in.parse(info.get(i)));
                if (day.compareTo(today) < 0) {
                    past = true;
                } else if (!days.contains(day)) {
                    days.add(day);
                }
            } catch (ParseException e) {
                // An entry that cannot be parsed is skipped and the rest are kept.
                e.printStackTrace();
            }
        }
        if (past) {
            // A single toast, however many past days were dropped.
            toast("工作日期不能早于今天");
        }
        // The new list replaces the old choice; a choice made only of past days clears it.
        workdays = days;
        if (workdays.size() == 0) {
            tv_work_date.setText("");
        } else {
            StringBuilder sbd = new StringBuilder();
            for (int i = 0; i < workdays.size(); i++) {
                if (i > 0) {
                    sbd.append("、");
                }
                // substring(5) drops "yyyy-", so the label reads like MM-dd、MM-dd(2天).
                sbd.append(workdays.get(i).substring(5));
            }
            tv_work_date.setText(sbd.toString() + "(" + workdays.size() + "天)");
        }
        showTotal();
    }

    private void chooseStartTime() {
        // HOURS_MINS hides the date wheels; only the hour and minute matter here.
        TimePickerView pvTime = new TimePickerView(getActivity(), WheelTimeType.HOURS_MINS);
        pvTime.setTitle("开始时间");
        // Cyclic wheels let 23 roll over to 00 and 59 to 00.
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The end time is asked right after the start time.
                chooseEndTime(minutesOf(date));
            }
        });
        pvTime.show();
    }

    private void chooseEndTime(final int start) {
        TimePickerView pvTime = new TimePickerView(getActivity(), WheelTimeType.HOURS_MINS);
        pvTime.setTitle("结束时间");
        pvTime.setCyclic(true);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                int end = minutesOf(date);
                // Work may not cross midnight: an end at or before the start, such as 22:00 to
                // 02:00, is refused and the earlier work time stays.
                if (end <= start) {
                    toast("结束时间需晚于开始时间");
                    return;
                }
                // Start and end are saved together, and only once both are valid.
                startMinutes = start;
                endMinutes = end;
                work_time = hhmm(start) + "-" + hhmm(end);
                tv_work_time.setText(work_time);
                showTotal();
            }
        });
        pvTime.show();
    }

    private static int minutesOf(Date date) {
        // "H:m" gives unpadded fields, so 9:05 formats as "9:5" and yields 545.
        SimpleDateFormat format = new SimpleDateFormat("H:m", Locale.CHINA);
        String[] split = format.format(date).split(":");
        return Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]);
    }

    private static String hhmm(int minutes) {
        // The reverse of minutesOf: 545 gives "09:05".
        return String.format(Locale.CHINA, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * Hours of work a day: the work time less the meal time; 0 until a work time is chosen.
     */
    private double workHours() {
        if (startMinutes < 0 || endMinutes <= startMinutes) {
            return 0;
        }
        // From 09:00 to 18:00 is 540 minutes, or 9 hours; a meal time of 1 leaves 8.
        return (endMinutes - startMinutes) / 60.0 - parseDouble(eat_time);
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 预计费用 = 单价 × 每天工时 × 人数 × 天数 + 保险费 × 人数 × 天数, shown once all parts are known.
     */
    private void showTotal() {
        // tv_total is null until initViewId has run, and nothing is shown then.
        if (tv_total == null) {
            return;
        }
        double price = parseDouble(et_price.getText().toString());
        double people = parseDouble(et_people_num.getText().toString());
        double hours = workHours();
        int days = workdays.size();
        // If any part is missing, the estimate is cleared instead of showing a partial sum.
        if (price <= 0 || people <= 0 || hours <= 0 || days == 0) {
            tv_total.setText("");
            return;
        }
        // 20元 an hour, 8 hours, 3 people and 2 days with a safe fee of 1.5 give 960 + 9 = 969.00元.
        double total = price * hours * people * days + safe_fee * people * days;
        tv_total.setText(String.format(Locale.CHINA, "%.2f元", total));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the picker returns no data and keeps the previous choice.
        if (requestCode == Constant.eattag && data != null) {
            // A result without the extra also leaves eat_time as it was.
            String timeeat = data.getStringExtra("timeeat");
            if (timeeat != null) {
                eat_time = timeeat;
                tv_eat_time.setText(eat_time + "小时");
                showTotal();
            }
        }
    }

    /**
     * The address from AddressMessage: the picked region (province, city, district, as the picker
     * joins them) and the detail are shown, the detail is posted as "address" and the district
     * code as "city_id". Other MessageEvents carry no city name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // An event with an empty district code does not replace the address.
        if (event == null || event.getCityname() == null || TextUtils.isEmpty(event.getCity_found())) {
            return;
        }
        city_id = event.getCity_found();
        address = event.getMessagetwo();
        String region = event.getMessage() == null ? "" : event.getMessage();
        tv_address.setText(region + address);
    }

    /**
     * Checks the fields in screen order and toasts only the first one that is missing.
     */
    public boolean isCheak() {
        boolean z = false;
        String people = et_people_num.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        String contact = et_contact_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        if (job_id == 0) {
            toast("请选择工种");
        } else if (parseDouble(people) < 1) {
            toast("请输入招聘人数");
        } else if (parseDouble(price) <= 0) {
            toast("请输入单价");
        } else if (workdays.size() == 0) {
            toast("请选择工作日期");
        } else if (TextUtils.isEmpty(work_time)) {
            toast("请选择工作时间");
        } else if (workHours() <= 0) {
            toast("用餐时间不能超过工作时长");
        } else if (TextUtils.isEmpty(city_id) || TextUtils.isEmpty(tv_address.getText().toString().trim())) {
            toast("请选择工作地址");
        } else if (TextUtils.isEmpty(contact)) {
            toast("请输入联系人姓名");
        } else if (!HttpUtil.validatePhone(phone)) {
            toast("输入的手机号码错误");
        } else {
            z = true;
        }
        return z;
    }

    /**
     * Posts the token and a timestamp, signed, to that path (the requests that send nothing else).
     */
    private void postSigned(String url, StringCallback callback) {
        String timestamp = ParamsUtils.getTimetamp2();
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("token", token);
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        // Tagging with the fragment lets onDestroy cancel the request.
        OkGo.<String>post(url)
                .tag(this)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(callback);
    }

    /**
     * 工种列表
     */
    private void getJobList() {
        postSigned(ApiSerice.COMMON_JOB_LIST, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    JobType jobType = GsonTools.changeGsonToBean(body, JobType.class);
                    // Only code "200" updates the list; any other code shows the server message
                    // and goes to Codejudge along with the activity.
                    if (jobType.getCode().equals("200")) {
                        List<JobType.DataBean.ListBean> list = jobType.getData().getList();
                        // A null list leaves jobs as it was.
                        if (list != null) {
                            jobs.clear();
                            jobs.addAll(list);
                        }
                    } else {
                        toast(jobType.getMsg());
                        if (getActivity() != null) {
                            Codejudge.getInstance().codenumber(jobType.getCode(), getActivity());
                        }
                    }
                } catch (Exception e) {
                    // A body that cannot be parsed, or that lacks a code or data, ends here and
                    // leaves the form unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 默认联系人和地址
     */
    private void getDefault() {
        postSigned(ApiSerice.ORDER_DEFAULT, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    Defaultbean defaultbean = GsonTools.changeGsonToBean(body, Defaultbean.class);
                    if (defaultbean.getCode().equals("200")) {
                        // getActivity is null once the fragment is detached, and the fields are
                        // left alone then.
                        if (defaultbean.getData() != null && getActivity() != null) {
                            showDefault(defaultbean.getData());
                        }
                    } else {
                        toast(defaultbean.getMsg());
                        if (getActivity() != null) {
                            Codejudge.getInstance().codenumber(defaultbean.getCode(), getActivity());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills only the fields still empty, so what the user typed meanwhile stays.
     */
    private void showDefault(Defaultbean.DataBean data) {
        if (TextUtils.isEmpty(et_contact_name.getText().toString().trim()) && data.getContact_name() != null) {
            et_contact_name.setText(data.getContact_name());
        }
        if (TextUtils.isEmpty(et_phone.getText().toString().trim()) && data.getContact_phone() != null) {
            et_phone.setText(data.getContact_phone());
        }
        // A city id of 0 or an empty full address counts as having no default address.
        if (TextUtils.isEmpty(city_id) && data.getCity_id() != 0 && !TextUtils.isEmpty(data.getFull_address())) {
            // The detail is posted and the full address shown, just as with an address from
            // onEvent.
            city_id = "" + data.getCity_id();
            address = data.getAddress() == null ? "" : data.getAddress();
            tv_address.setText(data.getFull_address());
        }
    }

    /**
     * 保险费
     */
    private void getSafeFee() {
        postSigned(ApiSerice.SAFE_FEE, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    pay_detailbean info = GsonTools.changeGsonToBean(body, pay_detailbean.class);
                    if (info.getCode().equals("200")) {
                        if (info.getData() != null && info.getData().getSafe_fee() != null && tv_safe_fee != null) {
                            // The fee text is shown as received and also parsed; a fee that cannot
                            // be parsed counts as 0 in the estimate.
                            safe_fee = parseDouble(info.getData().getSafe_fee());
                            tv_safe_fee.setText(info.getData().getSafe_fee() + "元/人/天");
                            // The fee may arrive after the other fields are filled, so the
                            // estimate is recomputed.
                            showTotal();
                        }
                    } else {
                        toast(info.getMsg());
                        if (getActivity() != null) {
                            Codejudge.getInstance().codenumber(info.getCode(), getActivity());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 创建订单, then pay it in PayPageActivity with the order number and the account balance.
     */
    private void createOrder() {
        String people_num = et_people_num.getText().toString().trim();
        String price = et_price.getText().toString().trim();
        String contact_name = et_contact_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String remark = et_remark.getText().toString().trim();
        StringBuilder sbd = new StringBuilder();
        // The days are joined with commas, in ascending order.
        for (int i = 0; i < workdays.size(); i++) {
            if (i > 0) {
                sbd.append(",");
            }
            sbd.append(workdays.get(i));
        }
        String datestring = sbd.toString();
        String timestamp = ParamsUtils.getTimetamp2();
        // The sign covers exactly the fields posted below.
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("job_id", "" + job_id);
        paramValues.put("sex", sexCode);
        paramValues.put("people_num", people_num);
        paramValues.put("price", price);
        paramValues.put("datestring", datestring);
        paramValues.put("work_time", work_time);
        paramValues.put("eat_time", eat_time);
        paramValues.put("city_id", city_id);
        paramValues.put("address", address);
        paramValues.put("contact_name", contact_name);
        paramValues.put("phone", phone);
        paramValues.put("remark", remark);
        // pay_way is always "1" here.
        paramValues.put("pay_way", "1");
        paramValues.put("token", token);
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        // The button stays disabled until onFinish, so a second tap cannot post the order again
        // while this request runs.
        btn_confirm.setEnabled(false);
        // The loading dialog is not shown if the activity is already finishing; closeDialog
        // handles a dialog that never showed.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), "");
        OkGo.<String>post(ApiSerice.CREATE_ORDER)
                .tag(this)
                .params("job_id", "" + job_id)
                .params("sex", sexCode)
                .params("people_num", people_num)
                .params("price", price)
                .params("datestring", datestring)
                .params("work_time", work_time)
                .params("eat_time", eat_time)
                .params("city_id", city_id)
                .params("address", address)
                .params("contact_name", contact_name)
                .params("phone", phone)
                .params("remark", remark)
                .params("pay_way", "1")
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean info = GsonTools.changeGsonToBean(body, registbean.class);
                            if (info.getCode().equals("200")) {
                                // The order number and amount are read with optString, so a
                                // missing one becomes an empty string; a missing data object
                                // throws and goes to the catch.
                                JSONObject data = new JSONObject(body).getJSONObject("data");
                                String ordersn = data.optString("ordersn");
                                String amount = data.optString("amount");
                                if (getActivity() != null) {
                                    startActivity(new Intent(getActivity(), PayPageActivity.class)
                                            .putExtra("ordersn", ordersn)
                                            .putExtra("amount", amount));
                                    // Finishing the host activity ends the form once the payment
                                    // screen opens.
                                    getActivity().finish();
                                }
                            } else {
                                toast(info.getMsg());
                                if (getActivity() != null) {
                                    Codejudge.getInstance().codenumber(info.getCode(), getActivity());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The order may already exist when this fails, so the user is sent to
                            // the order list instead of posting again.
                            toast("发布结果未知，请先到订单列表查看，勿重复发布");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // onError reports a failed request; onFinish still follows it.
                        super.onError(response);
                        toast("发布失败，请检查网络");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // This runs after onSuccess or onError, so the dialog closes and the
                        // button is enabled again either way.
                        WeiboDialogUtils.closeDialog(loadingDialog);
                        if (btn_confirm != null) {
                            btn_confirm.setEnabled(true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // initView registers only once the view was built.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels every request tagged with this fragment, so pending requests stop once the page
        // is gone.
        OkGo.getInstance().cancelTag(this);
    }
}
