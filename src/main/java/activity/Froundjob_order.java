/*
 * Shows the detail of one job order, fetched from the server by the order number passed in the
 * launching Intent, and lets the user act on it according to the mode it was opened with. initView
 * reads the extras, starts UpdataContext for modes "2" and "3", and binds the views. The response
 * goes to showdata, which fills the text views, caches order_join and its ids in fields, and sets
 * button labels and visibility from the join's status values. onClick then reads those cached
 * fields to choose between signing up (SetOrderCreat), changing the join status
 * (Cancelregistration), deleting (Detailorder), opening StatementActivity or dialing the contact.
 * Each request sends a sign computed by HttpUtil.getParams over its parameters, and a successful
 * change is announced through a sticky EventBus MessageEvent or a broadcast, usually before the
 * screen finishes.
 */
package activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.MessageEvent;
import bean.Orderdetail;
import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import dialog.StatementDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import utils.CommonUtils;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * One onClick dispatches by view id for every view that initViewId registers with this listener.
 */
public class Froundjob_order extends BaseActivity implements View.OnClickListener {
    private AppCompatTextView tv_order_number;
    private AppCompatTextView tv_order_time;
    private AppCompatTextView tv_job;
    private AppCompatTextView tv_gender;//性别
    private AppCompatTextView tv_people_number;
    private AppCompatTextView tv_work_date;
    private AppCompatTextView tv_price;
    private AppCompatTextView tv_work_time;
    private AppCompatTextView tv_dining_time;//就餐时间
    private AppCompatTextView tv_amount;
    private AppCompatTextView tv_pay_method;
    private AppCompatTextView tv_work_address;
    private AppCompatTextView tv_contact;
    private AppCompatTextView tv_contact_number;
    private AppCompatTextView tv_remark;
    /**
     * Mode from the "tpye" extra: "2" and "3" load the detail and select the button behaviour in
     * showdata and onClick; "4" starts no request here.
     */
    private String type;
    private String ordersn;
    private int user_id;
    private int join_id;
    /**
     * Assigned before each Cancelregistration call, but that method's callback reads its own
     * parameter of the same name, which shadows this field.
     */
    private Boolean flag = true;
    private Boolean is_work_flag = true;
private AppCompatButton btn_sign_up;
    private AppCompatButton btn_sign_up2;
    private AppCompatButton btn_cexiao_order;
    private LinearLayout ll_quern_order;
    private LinearLayout ll_two_button;
    private LinearLayout ll_quern_order1;
    /**
     * Cached from order_join in mode "3": 0 makes the main button revoke, 1 makes it open
     * StatementActivity.
     */
    private int is_work;
    private String phone;
    private int order_join_id;
    private AppCompatTextView atv_work_days,atv_haiyong_time;
    private AppCompatTextView atv_baoxianfei;
    private AppCompatTextView   tv_pay_method_baoxian;
    /**
     * Null until the detail response reaches showdata; the btn_sign_up and btn_sign_up2 handlers
     * check it, so their clicks do nothing before then.
     */
    private Orderdetail.DataBean.OrderinfoBean.OrderJoinBean order_join;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("订单详情");
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("tpye");
            ordersn = intent.getStringExtra("Ordersn");
        }
        // The network check only gates the request; offline, the views stay empty and order_join
        // stays null.
        switch (type) {
            case "2":
                setTitle("已报名-订单详情");
                if (CommonUtils.isNetworkConnected(this)) {
                    UpdataContext();
                }
                break;
            case "3":
                setTitle("已录用-订单详情");
                if (CommonUtils.isNetworkConnected(this)) {
                    UpdataContext();
                }
                break;
            case "4":
                break;

        }
        // The request is only queued above; OkGo delivers onSuccess on the main thread, so
        // showdata cannot reach the views before this call has bound them.
        initViewId();
    }

    private void initViewId() {
        tv_order_number = (AppCompatTextView) findViewById(R.id.tv_order_number);
        tv_order_time = (AppCompatTextView) findViewById(R.id.tv_order_time);
        tv_job = (AppCompatTextView) findViewById(R.id.tv_job);
        tv_gender = (AppCompatTextView) findViewById(R.id.tv_gender);
        tv_people_number = (AppCompatTextView) findViewById(R.id.tv_people_number);
        tv_work_date = (AppCompatTextView) findViewById(R.id.tv_work_date);
        tv_price = (AppCompatTextView) findViewById(R.id.tv_price);
        tv_work_time = (AppCompatTextView) findViewById(R.id.tv_work_time);
        tv_dining_time = (AppCompatTextView) findViewById(R.id.tv_dining_time);
        tv_amount = (AppCompatTextView) findViewById(R.id.tv_amount);
        tv_pay_method = (AppCompatTextView) findViewById(R.id.tv_pay_method);
        tv_work_address = (AppCompatTextView) findViewById(R.id.tv_work_address);
        tv_contact = (AppCompatTextView) findViewById(R.id.tv_contact);
        tv_contact_number = (AppCompatTextView) findViewById(R.id.tv_contact_number);
        // Tapping the contact number opens the dialer with it, handled in onClick.
        tv_contact_number.setOnClickListener(this);
        tv_remark = (AppCompatTextView) findViewById(R.id.tv_remark);
        btn_sign_up = (AppCompatButton) findViewById(R.id.btn_sign_up);
        btn_sign_up.setOnClickListener(this);
        ll_quern_order = (LinearLayout) findViewById(R.id.ll_quern_order);
        btn_sign_up2 = (AppCompatButton) findViewById(R.id.btn_sign_up2);
        btn_sign_up2.setOnClickListener(this);
        ll_two_button = (LinearLayout) findViewById(R.id.ll_two_button);
        atv_work_days= (AppCompatTextView) findViewById(R.id.atv_work_days);
        atv_haiyong_time=(AppCompatTextView) findViewById(R.id.atv_haiyong_time);
        btn_cexiao_order= (AppCompatButton) findViewById(R.id.btn_cexiao_order);
        btn_cexiao_order.setOnClickListener(this);
        atv_baoxianfei= (AppCompatTextView) findViewById(R.id.atv_baoxianfei);
        tv_pay_method_baoxian= (AppCompatTextView) findViewById(R.id.tv_pay_method_baoxian);//线上保险费
        LinearLayout ll_xiaodan_time= (LinearLayout) findViewById(R.id.ll_xiaodan_time);//订单结束时间
        ll_xiaodan_time.setVisibility(View.GONE);
    }

    /**
     * Called from the UpdataContext callback, which also runs again after a successful sign-up, so
     * each run overwrites the cached ids, phone, is_overtime and order_join with the fresh record.
     */
    private void showdata(final Orderdetail.DataBean.OrderinfoBean info) {
        ordersn2 = info.getOrdersn();
        join_id = info.getOrder_join().getId();
        ordersn_join = info.getOrdersn();
        tv_order_number.setText(info.getOrdersn());
        tv_order_time.setText(info.getCreated_at());
        tv_job.setText(info.getJob_name());
        String sexs = "";
        // Sex code 0, 1 or 2 maps to any, male or female; any other code leaves the label empty.
        switch (info.getSex()) {
            case 0:
                sexs = "不限";
                break;
            case 1:
                sexs = "男";
                break;
            case 2:
                sexs = "女";
                break;
        }
        tv_gender.setText(sexs);
       // Date string followed by the day count, e.g. 3 days gives the date string plus "(3天)".
       atv_work_days.setText(info.getDatestring()+"("+info.getDays()+"天"+")");
        tv_work_time.setText(info.getWork_time());
        tv_amount.setText(info.getWork_price() + "元");
        tv_work_address.setText(info.getAddress());
        tv_contact.setText(info.getContact_name());
        tv_contact_number.setText(info.getPhone());
        is_overtime = info.getOrder_join().getIs_overtime();
        phone = info.getPhone();
        order_join = info.getOrder_join();
        tv_remark.setText(info.getRemark());
        // Pay way 2 shows offline and 1 shows online; any other value leaves the label as laid
        // out.
        if(info.getPay_way() ==2){
            tv_pay_method.setText("线下");//支付方式
        }else {
            if(info.getPay_way() ==1){
            tv_pay_method.setText("线上");//支付方式
            }
        }
        tv_price.setText(info.getPrice() + "元/小时/人");//薪资
        // Eat time is compared as the string "0"; then the value and its label are set INVISIBLE,
        // so their space stays reserved in the layout.
        if(info.getEat_time().equals("0")){
            tv_dining_time.setVisibility(View.INVISIBLE);
            atv_haiyong_time.setVisibility(View.INVISIBLE);
        }else {
            tv_dining_time.setText(info.getEat_time() + "小时");//就餐时间
        }

        order_join_id = info.getOrder_join().getId();
        switch (type) {
            case "2":
                user_id = info.getOrder_join().getUser_id();
                int status = info.getOrder_join().getStatus();//-1表示没报名
                int is_agree = info.getOrder_join().getIs_agree();
                // Status -1 means not signed up, so the main button offers sign-up; any other
                // status offers cancellation.
                if (status == -1) {
                    btn_sign_up.setText("报名");
                } else {
                    btn_sign_up.setText("取消报名");
                }
                if (is_agree == 1) {
                    btn_sign_up2.setEnabled(false);
                } else {
                    btn_sign_up2.setEnabled(true);
                }
                     // Paid -1 swaps the two-button row for the delete button. Paid 2 is checked
                     // after is_agree, so it re-enables btn_sign_up2 even when is_agree is 1.
                     int paid=info.getOrder_join().getPaid();//支付状态
                if(paid ==-1){
                    ll_two_button.setVisibility(View.GONE);

                    btn_cexiao_order.setVisibility(View.VISIBLE);
                    btn_cexiao_order.setText("删除订单");
                }
                if(paid ==2){
                    btn_sign_up2.setEnabled(true);
                    btn_sign_up.setEnabled(true);
                }
                break;
            case "3":
                // Mode "3" hides the confirm row; is_work 0 labels the main button revoke, 1
                // labels it appeal, and other values keep the layout label.
                ll_quern_order.setVisibility(View.GONE);
                is_work = info.getOrder_join().getIs_work();
                if (is_work == 0) {
                    btn_sign_up.setText("撤销此单");
                } else if (is_work == 1) {
                    btn_sign_up.setText("申诉");
                }
                break;
            case "4":
                ll_two_button.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public int setContentView() {
        return R.layout.activity_withdrawa2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Deletion is only sent in mode "2", and it carries the join id rather than the order
            // number.
            case R.id.btn_cexiao_order://删除订单
                if (type.equals("2")) {
                    Detailorder(""+order_join_id);
               }
                break;
            case R.id.btn_sign_up:
                // In mode "2" the main button toggles: with status -1 it signs up using the join's
                // order number, otherwise it sends status "-1" with flag false, which on success
                // reverts the label and closes the screen.
                if (type.equals("2") && order_join != null) {
                    if (order_join.getStatus()==-1) {
                        SetOrderCreat(order_join.getOrdersn());
                    } else {
                        flag = false;
                        Cancelregistration("" + order_join.getId(), "-1", flag);
                    }
                }
                // In mode "3": is_work 0 with is_overtime 0 opens the confirmation dialog,
                // is_overtime 1 only shows a toast, is_work 1 opens StatementActivity with the
                // join id and order number; other values do nothing.
                if (type.equals("3") && order_join != null) {
                    if (is_work == 0) {
                        if(is_overtime ==0){
                            showDiaglog();
                        }else {
                            if(is_overtime ==1){
                                showToast("不可撤销");
                            }
                        }
                    } else if (is_work == 1) {
                        startActivity(new Intent(Froundjob_order.this, StatementActivity.class).putExtra("join_id", ""+join_id).putExtra("ordersn",ordersn2));
                    }
                }

                break;
            case R.id.btn_sign_up2:
                // Sends status "2" with flag true; on success in mode "2" the main button reads
                // cancel, this button is disabled and the screen stays open.
                if (order_join == null) break;
                flag = true;
                Cancelregistration("" + order_join.getId(), "2", flag);
                break;
            case R.id.tv_contact_number:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intents = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phone);
                intents.setData(data);
                startActivity(intents);
                break;
        }
    }

/**
 * The status change is tied to the dialog's onCancle callback, sending status "3" with flag false;
 * onConfirm sends nothing. Reached from onClick's mode "3" branch, which has already checked
 * order_join for null, and from ShowNewPage's listener.
 */
private void showDiaglog(){
    new StatementDialog.Builder(this).setIAlertDialogListener(new StatementDialog.IAlertDialogListener() {
        @Override
        public void onCancle() {
            flag = false;
            Cancelregistration("" + order_join.getId(), "3", flag);
        }
        @Override
        public void onConfirm() {
        }
    }).create().show();
}

    /**
     * 得到详情数据
     */
    private void UpdataContext() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("ordersn", ordersn);
        // One timestamp value goes into both the signed map and the request, so the sign covers
        // exactly what is sent; any parameter added to the request must also go into paramValues
        // before getParams runs.
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        paramValues.put("token", token);
        String sign = HttpUtil.getParams(paramValues);//获取签名
        PostRequest<String> request = OkGo.<String>post(ApiSerice.EMPLOY_DETAIL);

        request.params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A body that fails to parse, a null code or a missing data object throws inside
                // the try and is only logged, leaving the screen unchanged.
                try {
                    String body = response.body();
                    Orderdetail jobType = GsonTools.changeGsonToBean(body, Orderdetail.class);
                    // Code is compared as the string "200"; any other code shows the server's
                    // message instead.
                    if (jobType.getCode().equals("200")) {
                        Orderdetail.DataBean.OrderinfoBean orderinfo = jobType.getData().getOrderinfo();
                        if (orderinfo != null) {
                            showdata(orderinfo);
                        }
                    } else {
                        showToast(jobType.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新报名状态
     */
    private void Cancelregistration(final String ordersn, String status, final Boolean flag) {
        // The parameter named ordersn holds a join id (it is sent as join_id) and is also the
        // payload of the sticky event on the flag-true path.
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("join_id", ordersn);
        paramValues.put("status", status);//-1表示取消报名
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);//获取签名

        PostRequest<String> request = OkGo.<String>post(ApiSerice.EMPLOY_UPDATE_STATUS);
        request.params("join_id", ordersn)
                .params("status", status)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                    if (jobType.getCode().equals("200")) {
                        // Flag true (btn_sign_up2) keeps the screen and posts the join id; flag
                        // false (cancel) posts the order number cached by showdata and finishes.
                        // Both disable btn_sign_up2; being sticky, the event also reaches
                        // subscribers that register later.
                        if (type.equals("2")) {
                            if (flag) {
                                btn_sign_up.setText("取消报名");
                                btn_sign_up2.setEnabled(false);
                                EventBus.getDefault().postSticky(new MessageEvent("1",ordersn));
                            } else {
                                btn_sign_up.setText("报名");
                                btn_sign_up2.setEnabled(false);
                                EventBus.getDefault().postSticky(new MessageEvent("1",ordersn_join));
                                finish();
                            }
                        }
                        // Mode "3" announces the change with a plain broadcast on that action
                        // string instead of EventBus, then closes.
                        if (type.equals("3")) {
                            Intent intent = new Intent("jason.broadcast.recruithavedealfragment");
                            sendBroadcast(intent);
                            finish();
                        }
                    } else {
                        showToast(jobType.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 录用：撤销或申诉
     */
    private void ShowNewPage() {
        // Swaps the two-button row for btn_cexiao_order and replaces its listener, so that button
        // then runs the mode "3" revoke or appeal checks instead of the delete branch in onClick.
        ll_two_button.setVisibility(View.GONE);
        btn_cexiao_order.setVisibility(View.VISIBLE);
        btn_cexiao_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_work == 0){
                    if(is_overtime ==0){
                        showDiaglog();
                    }else {
                        if(is_overtime ==1){
                                   showToast("不可撤销");
                        }
                    }
                    }else {
                        if(is_work ==1){
                                startActivity(new Intent(Froundjob_order.this, StatementActivity.class).putExtra("join_id",""+join_id).putExtra("ordersn",ordersn2));
                        }
                }
            }
        });
    }

    /**
     * Both hold the order number set in showdata: ordersn2 is passed to StatementActivity,
     * ordersn_join goes into sticky events after a cancel or delete.
     */
    private String ordersn2;
    private String ordersn_join;

    /**
     * Cached from order_join: 0 lets revoke open the dialog, 1 blocks it with a toast.
     */
    private int is_overtime;

    /*
    * 报名
    * */
    public void SetOrderCreat(final String ordernumber) {
        // Posts the order number to EMPLOY_CREATE; on success it updates the buttons at once and
        // then reloads the detail, so showdata refreshes order_join and the next main-button click
        // sees the new status instead of -1.
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("ordersn", ordernumber);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);//获取签名

        PostRequest<String> request = OkGo.<String>post(ApiSerice.EMPLOY_CREATE);

        request.params("ordersn", ordernumber)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                    if (jobType.getCode().equals("200")) {
                        btn_sign_up.setText("取消报名");
                        btn_sign_up.setEnabled(true);
                        btn_sign_up2.setEnabled(true);
                        UpdataContext();
                    } else {
                        showToast(jobType.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
  /**
   * 删除订单
   */
    public void Detailorder(String orderjoinid) {
        // Posts the join id to ORDER_DEL; on success it posts a sticky MessageEvent with the order
        // number cached by showdata and finishes, and otherwise shows the server's message.
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("join_id", orderjoinid);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);//获取签名
        PostRequest<String> request = OkGo.<String>post(ApiSerice.ORDER_DEL);
        request.params("join_id", orderjoinid)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                    if (jobType.getCode().equals("200")) {
                        EventBus.getDefault().postSticky(new MessageEvent("1",ordersn_join));
                        finish();
                    } else {
                        showToast(jobType.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
