/*
 * Shows a completed order's details fetched from the server and lets the user go on to evaluate
 * it. initView registers a broadcast receiver, reads the type and order number from the launching
 * intent and, for type "4" with a network connection, starts the detail request. The same request
 * runs again on each matching broadcast and after a successful status change. The detail callback
 * hands the order info to showdata, which fills the views bound in initViewId and stores
 * order_join and join_id. onClick later reads those two to build the evaluation intent or the
 * status request.
 */
package activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import bean.Orderdetail;
import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import java.util.HashMap;
import java.util.Map;

import utils.CommonUtils;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class CompleteActivity extends BaseActivity implements View.OnClickListener {


    private AppCompatTextView tv_order_number;
    private AppCompatTextView tv_order_time;
    private AppCompatTextView tv_job;
    private AppCompatTextView tv_gender;

    private AppCompatTextView tv_people_number;
    private AppCompatTextView tv_work_date;
    private AppCompatTextView tv_price;
    private AppCompatTextView tv_work_time;
    private AppCompatTextView tv_dining_time;
    private AppCompatTextView tv_amount;
    private AppCompatTextView tv_pay_method;

    private AppCompatTextView tv_work_address;
    private AppCompatTextView tv_contact;
    private AppCompatTextView tv_contact_number;
    private AppCompatTextView tv_remark;
    /**
     * Order number taken from the "Ordersn" intent extra and sent as the "ordersn" parameter of
     * every detail request.
     */
    private String ordersn;
    private AppCompatButton btn_sign_up;
    private LinearLayout ll_quern_order;
    private AppCompatButton btn_sign_up2;
    private LinearLayout ll_quern_order1;
    private TextView tv_successnumber;
    private LinearLayout ll_two_button;
    /**
     * Null until the first detail response reaches showdata, so the evaluate branch of onClick
     * checks it before using it.
     */
    private Orderdetail.DataBean.OrderinfoBean.OrderJoinBean order_join;
    private AppCompatTextView atv_work_days;
    private AppCompatTextView atv_haiyong_time;
    /**
     * Value of the "tpye" intent extra; "4" enables both the detail request and the evaluate
     * action, while "5" loads nothing.
     */
    private String type;
    /**
     * Id of the order's join record, copied from order_join in showdata and passed to the
     * evaluation screen as a string.
     */
    private int join_id;
    private int user_id;
    private Boolean flag=true;
    private Boolean is_work_flag=true;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("已完成-订单详情");
        //注册广播
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.recrucompletefgreement");
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's lifetime.
        registerReceiver(broadcastReceiver, intentFilter);
        Intent intent = getIntent();
        if (intent!=null){
            type  = intent.getStringExtra("tpye");
            ordersn  = intent.getStringExtra("Ordersn");
        }

        // Only "4" starts a request; for "5" or any other value the fields keep their layout
        // defaults.
        switch (type){
            case "5":
                break;
            case "4":
                if (CommonUtils.isNetworkConnected(this)){
                    // The request is asynchronous, so its callback runs after initViewId below has
                    // bound the views that showdata writes to.
                    UpdataContext();
                }
                break;
        }
        initViewId();
    }



    /**
     * Binds every view field that showdata uses and attaches this activity as click listener to
     * btn_sign_up; the row with id ll_xiaodan_time is always hidden on this screen.
     */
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
        tv_remark = (AppCompatTextView) findViewById(R.id.tv_remark);
        btn_sign_up = (AppCompatButton) findViewById(R.id.btn_sign_up);
        btn_sign_up.setOnClickListener(this);
        ll_quern_order = (LinearLayout)findViewById(R.id.ll_quern_order);

        btn_sign_up2 = (AppCompatButton) findViewById(R.id.btn_sign_up2);

        ll_two_button = (LinearLayout)findViewById(R.id.ll_two_button);

        atv_work_days  = (AppCompatTextView) findViewById(R.id.atv_work_days);

        atv_haiyong_time  = (AppCompatTextView) findViewById(R.id.atv_haiyong_time);

        LinearLayout ll_xiaodan_time = (LinearLayout) findViewById(R.id.ll_xiaodan_time);
        ll_xiaodan_time.setVisibility(View.GONE);
    }

    /**
     * Copies the server's order info into the views and caches order_join and join_id for onClick.
     * Some views are written twice, and the later assignment wins, as with the pay method and
     * dining time below.
     */
    private void showdata(Orderdetail.DataBean.OrderinfoBean orderinfoBean){
        tv_order_number.setText(orderinfoBean.getOrdersn());
        tv_order_time.setText(orderinfoBean.getCreated_at());
        tv_job.setText(orderinfoBean.getJob_name());
        int sex  = orderinfoBean.getSex();
        join_id = orderinfoBean.getOrder_join().getId();
        String sexs="";
        // Sex code 0 means no restriction, 1 male and 2 female; any other code leaves the label
        // empty.
        switch (sex){
            case 0:sexs="不限";break;
            case 1:sexs="男";break;
            case 2:sexs="女";break;
        }
        tv_gender.setText(sexs);
        tv_work_time.setText(orderinfoBean.getWork_time());

        tv_dining_time.setText(orderinfoBean.getEat_time());
        tv_amount.setText(orderinfoBean.getWork_price()+"元");
        // Provisional value: the pay_way check further down replaces it with the offline or online
        // label, so the total price stays visible only when pay_way is neither 1 nor 2.
        tv_pay_method.setText(orderinfoBean.getTotal_price());
        tv_work_address.setText(orderinfoBean.getAddress());
        tv_contact.setText(orderinfoBean.getContact_name());
        tv_contact_number.setText(orderinfoBean.getPhone());
        order_join = orderinfoBean.getOrder_join();
        // Joins the date text with the day count in parentheses, e.g. 3 days appends "(3天)".
        atv_work_days.setText(orderinfoBean.getDatestring()+"("+orderinfoBean.getDays()+"天)");
        tv_remark.setText(orderinfoBean.getRemark());

        int is_join_assess  = orderinfoBean.getOrder_join().getIs_join_assess();

        // is_join_assess 1 hides the action button entirely, and 0 keeps it enabled and relabels
        // it as the evaluate action. In both cases the confirm row is hidden; any other value
        // leaves both as laid out.
        if (is_join_assess==1){
            ll_quern_order1 = (LinearLayout)findViewById(R.id.ll_quern_order);
            btn_sign_up.setVisibility(View.GONE);
            ll_quern_order.setVisibility(View.GONE);
        }else if (is_join_assess==0){
            ll_quern_order1 = (LinearLayout)findViewById(R.id.ll_quern_order);
            btn_sign_up.setEnabled(true);
            ll_quern_order.setVisibility(View.GONE);
            btn_sign_up.setText("去评价");
        }


        if (orderinfoBean.getPay_way() == 2){
            tv_pay_method.setText("线下");
        }else if (orderinfoBean.getPay_way()==1){
            tv_pay_method.setText("线上");
        }

        tv_price.setText(orderinfoBean.getPrice() + "元/小时/人");
        // An eating time of exactly "0" hides both the value and its caption; any other value gets
        // an hour unit, e.g. "1.5" becomes "1.5小时".
        if (orderinfoBean.getEat_time().equals("0")){
            tv_dining_time.setVisibility(View.INVISIBLE);
            atv_haiyong_time.setVisibility(View.INVISIBLE);
        }else{
            tv_dining_time.setText(orderinfoBean.getEat_time()+"小时");
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_withdrawa3_new;
    }

    @Override
    public void onClick(View v) {
        // The evaluate branch opens EvaluateActivity only for type "4" and only after the details
        // have loaded, passing join_id, the join record's order number and tag "2".
        switch (v.getId()){
            case R.id.btn_sign_up:
                if (type.equals("4") && order_join != null){
                    startActivity(new Intent(CompleteActivity.this,EvaluateActivity.class).putExtra("join_id",""+join_id).putExtra("ordersn",order_join.getOrdersn()).putExtra("tag","2"));
                }

                break;
            case R.id.btn_sign_up2:
                // flag is set to false before the status request, which is sent only when the join
                // record's paid value is 2, always with status "2".
                flag = false;
                if (order_join.getPaid()==2){
                    Cancelregistration(""+order_join.getId(),"2",flag);
                }
                break;
        }
    }

    /**
     * Re-fetches the order details when a broadcast with the registered action arrives, refreshing
     * the shown fields through showdata.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("jason.broadcast.recrucompletefgreement")){
                UpdataContext();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Must pair with the registration in initView, because unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
    /**
     * Posts a signed detail request for ordersn. On code "200" with non-null order info it passes
     * that info to showdata, and other codes show the server message as a toast. Parse errors,
     * including a body that fails to map onto Orderdetail, are only printed.
     */
    private void UpdataContext() {
        String token= SharePrefUtil.getString(CompleteActivity.this,"parttoken","");

        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("ordersn",ordersn);
        paramsMap.put("timestamp", ParamsUtils.getTimetamp2());
        paramsMap.put("token",token);
        // The sign is computed over ordersn, timestamp and token; the request reads the timestamp
        // back from the map so that the value sent matches the value signed.
        String sign = HttpUtil.getParams(paramsMap);

        PostRequest<String> params = OkGo.<String>post(ApiSerice.EMPLOY_DETAIL)
                .params("ordersn", ordersn)
                .params("token",token)
                .params("timestamp", paramsMap.get("timestamp"))
                .params("sign",sign);

        params.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();

                    Orderdetail jobType = GsonTools.changeGsonToBean(body, Orderdetail.class);
                    if (jobType.getCode().equals("200")) {
                        Orderdetail.DataBean.OrderinfoBean orderinfoBean = jobType.getData().getOrderinfo();
                        if (orderinfoBean!=null){
                            showdata(orderinfoBean);
                        }
                    }else {
                        showToast(jobType.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 取消报名接口调用
     */
    private void Cancelregistration(String ordersn,String status,Boolean flag) {

        // Despite the parameter name, ordersn carries the join record id here and is sent as
        // join_id; the sign covers join_id, status, token and timestamp.
        String token= SharePrefUtil.getString(CompleteActivity.this,"parttoken","");
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("join_id",ordersn);
        paramsMap.put("status",status);
        paramsMap.put("token",token);
        paramsMap.put("timestamp", ParamsUtils.getTimetamp2());

        String sign = HttpUtil.getParams(paramsMap);

        PostRequest<String> params = OkGo.<String>post(ApiSerice.EMPLOY_UPDATE_STATUS)
                .params("join_id", ordersn)
                .params("status",status)
                .params("token",token)
                .params("timestamp", paramsMap.get("timestamp"))
                .params("sign",sign);

        params.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                    if (jobType.getCode().equals("200")) {
                        // On success the button is cleared and enabled and the details are fetched
                        // again, so showdata reapplies its visibility and label rules to the
                        // updated order.
                        btn_sign_up.setText("");
                        btn_sign_up.setEnabled(true);
                        UpdataContext();
                    }else {
                        showToast(jobType.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
