/*
 * Shows the details of one posted order and lets its poster take the order down or delete it.
 * initView reads the order number from the launching intent. When the type extra is "1" and the
 * network is up, UpdataContext posts a signed detail request, and showdata writes the parsed reply
 * into the views that initViewId looked up. The order status saved by showdata decides what the
 * single button does: status 3 sends a cancel request through Xiaojia, and any other status sends
 * a delete request through Delorder. On a "200" code, both post a sticky MessageEvent carrying the
 * order number and close the screen.
 */
package activity;

import adapter.OrderContentAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.MessageEvent;
import bean.OrderContentBean;
import bean.Orderlist;
import bean.Ordersnbean;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import utils.CommonUtils;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class ProjectContentActivity extends  BaseActivity implements View.OnClickListener{

    /**
     * Launch mode taken from the "type" extra; only the value "1" makes initView load the order
     * details.
     */
    private String type="1";
    private AppCompatButton btn_sign_up;
    private AppCompatTextView  tv_job,tv_gender,tv_people_number,tv_work_date,
            tv_price,tv_dining_time,tv_amount,tv_pay_method,tv_work_address,
            tv_contact,tv_contact_number,tv_remark, tv_baoxianfei,tv_work_time,tv_pay_method_baoxian;
    private  AppCompatTextView  tv_order_number,tv_order_time;
    private RecyclerView  recyclerView;
    private  OrderContentAdapter adapter;
    private AppCompatTextView atv_work_days,  atv_all_eat_start;;
    /**
     * Order number from the "Ordersn" extra, sent as the ordersn parameter of the detail, cancel
     * and delete requests alike.
     */
    private  String ordersn=null;
    private  Ordersnbean.DataBean joinid;
    private LinearLayout ll_quern_order;
    private LinearLayout ll_two_button;

    /**
     * Order status copied from the last successful detail reply. It stays 0 until a reply arrives,
     * so a tap before then takes the delete path in onClick.
     */
    private  int status;
    /**
     * Marker image made visible only when the order's is_work flag is 1; nothing here hides it
     * again.
     */
    private ImageView  lv_yicedan;
    private List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_join = new ArrayList<>();
    private Orderlist.DataBeanX.ListBean.DataBean databean;
    private BGARefreshLayout bgaRefreshLayout;


    int currentPage = 1;
    int  pageSize=5;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("未接单-订单详情");
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            ordersn = intent.getStringExtra("Ordersn");
          databean= (Orderlist.DataBeanX.ListBean.DataBean) intent.getSerializableExtra("dataBean");
        }

        // Only type "1" loads the order, and only when connected; otherwise the detail views stay
        // unfilled.
        switch (type){
            case "1":
                if(CommonUtils.isNetworkConnected(this)){
                    // The request is asynchronous, so its reply is handled after initViewId below
                    // has already found the views that showdata writes into.
                    UpdataContext();
                }
                break;
        }

        initViewId();
        initRecview();
    }

    /**
     * Binds every view field by id and registers this activity as the button's click listener;
     * showdata depends on these fields being set first.
     */
    private void initViewId() {
        tv_order_number = (AppCompatTextView) findViewById(R.id.tv_order_number);
        tv_order_time = (AppCompatTextView) findViewById(R.id.tv_order_time);
        tv_job = (AppCompatTextView) findViewById(R.id.tv_job);
        tv_gender = (AppCompatTextView) findViewById(R.id.tv_gender);
        tv_people_number = (AppCompatTextView) findViewById(R.id.tv_people_number);
        tv_work_date = (AppCompatTextView) findViewById(R.id.tv_work_date);
        tv_price = (AppCompatTextView) findViewById(R.id.tv_price);
        tv_work_time= (AppCompatTextView) findViewById(R.id.tv_work_time);
        tv_dining_time = (AppCompatTextView) findViewById(R.id.tv_dining_time);
        tv_amount = (AppCompatTextView) findViewById(R.id.tv_amount);
        tv_pay_method = (AppCompatTextView) findViewById(R.id.tv_pay_method);
        tv_work_address = (AppCompatTextView) findViewById(R.id.tv_work_address);
        tv_contact = (AppCompatTextView) findViewById(R.id.tv_contact);
        tv_contact_number = (AppCompatTextView) findViewById(R.id.tv_contact_number);
        tv_remark = (AppCompatTextView) findViewById(R.id.tv_remark);
        btn_sign_up = (AppCompatButton) findViewById(R.id.btn_sign_up);
        btn_sign_up.setOnClickListener(this);
        ll_quern_order = (LinearLayout) findViewById(R.id.ll_quern_order);
        ll_two_button = (LinearLayout) findViewById(R.id.ll_two_button);
        atv_work_days = (AppCompatTextView) findViewById(R.id.atv_work_days);
        atv_work_days = (AppCompatTextView) findViewById(R.id.atv_work_days);
        atv_all_eat_start = (AppCompatTextView) findViewById(R.id.atv_all_eat_start);
      lv_yicedan=(ImageView)findViewById(R.id.lv_yicedan);
        tv_baoxianfei=(AppCompatTextView)findViewById(R.id.atv_baoxianfei) ;
          tv_pay_method_baoxian= (AppCompatTextView) findViewById(R.id.tv_pay_method_baoxian);
    }

    /**
     * Copies the orderinfo of a successful detail reply into the views and records the status that
     * onClick branches on. Numeric fields get unit suffixes appended: people_num 3 shows as "3人",
     * and price 20 as "20元/小时/人".
     */
    private void showdata(Ordersnbean info) {
        tv_order_number.setText( info.getData().getOrderinfo().getOrdersn());
        tv_order_time.setText(info.getData().getOrderinfo().getCreated_at());
        tv_job.setText(info.getData().getOrderinfo().getJob_name());
        int sex=info.getData().getOrderinfo().getSex();
       String sexs="";
        // Sex codes 0, 1 and 2 map to the unrestricted, male and female labels; any other code
        // leaves the gender text empty.
        switch (sex){
            case 0:
                sexs="不限";
                break;
            case 1:
                sexs="男";
                break;
            case 2:
                sexs="女";
                break;
        }
        tv_gender.setText(sexs);
        tv_work_date.setText(info.getData().getOrderinfo().getWork_time());
        tv_people_number.setText(info.getData().getOrderinfo().getPeople_num()+"人");
        tv_price.setText(info.getData().getOrderinfo().getPrice()+"元/小时/人");
        // An eat_time of "0" hides both the dining-time value and its label instead of showing
        // "0小时". An exception thrown while filling views is caught in the caller's try block.
        if(!(info.getData().getOrderinfo().getEat_time().equals("0"))) {
            tv_dining_time.setText(info.getData().getOrderinfo().getEat_time() + "小时");
        }else {
            tv_dining_time.setVisibility(View.INVISIBLE);
            atv_all_eat_start.setVisibility(View.INVISIBLE);
        }
        // Date range followed by the day count in brackets, e.g. days 3 appends "(3天)".
        atv_work_days.setText(info.getData().getOrderinfo().getDatestring()+"("+info.getData().getOrderinfo().getDays()+"天)");
        tv_amount.setText(info.getData().getOrderinfo().getTotal_price()+"元");
        tv_pay_method.setText(info.getData().getOrderinfo().getTotal_price());
        tv_work_address.setText(info.getData().getOrderinfo().getAddresses());
        tv_contact.setText(info.getData().getOrderinfo().getContact_name());
        tv_contact_number.setText(info.getData().getOrderinfo().getPhone());
        tv_remark.setText(info.getData().getOrderinfo().getRemark());
        joinid=info.getData();
        // pay_way 2 shows the offline label (线下), and every other value shows online (线上); this
        // replaces whatever text the view held before.
        if(info.getData().getOrderinfo().getPay_way()==2){
            tv_pay_method.setText("线下");
        }else{
            tv_pay_method.setText("线上");
        }

        // The insurance-fee payment method is shown as online regardless of the order's pay_way.
        tv_pay_method_baoxian.setText("线上");
        tv_baoxianfei.setText(info.getData().getOrderinfo().getSafe_fee());
        if(info.getData().getOrderinfo().getIs_work()==1){
            lv_yicedan.setVisibility(View.VISIBLE);
        }
        status=info.getData().getOrderinfo().getStatus();

     // Status 3 relabels the button as taking the order down; onClick reads the same field to
     // choose which request to send.
     if( status==3){
         btn_sign_up.setText("下架订单");
       }

    }

    @Override
    public int setContentView() {
        return R.layout.activity_withdrawal;
    }


    public void initRecview() {
    }


    @Override
    public void onClick(View v) {

        // Status 3 cancels through ORDER_CANCLE. Every other status, including the default 0
        // before details load, deletes through ORDER_DEL_.
        switch (v.getId()) {
            case R.id.btn_sign_up:
               if(status==3){
                      Xiaojia();
               }else{
                   Delorder();
               }


                break;
        }

    }

    /**
     * Posts a signed cancel request for this order. The signature is computed from a map holding
     * exactly the ordersn, timestamp and token that are sent, so any parameter added to the
     * request must also be added to the map or it is left out of the sign.
     */
    private void Xiaojia() {
        /*
         *订单下架
         */
        String token = SharePrefUtil.getString(ProjectContentActivity.this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        paramValues.put("token", token);
        String sign = HttpUtil.getParams(paramValues);

        PostRequest<String> stringPostRequest = OkGo.<String>post(ApiSerice.ORDER_CANCLE)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    final String body = response.body();
                    Ordersnbean info = GsonTools.changeGsonToBean(body, Ordersnbean.class);
                    // On code "200", a sticky MessageEvent with "1" and the order number is posted
                    // so that a subscriber registering later still receives it, and then the
                    // screen closes. Other codes show the server's message.
                    if (info.getCode().equals("200")) {
                        showToast("订单下架成功");
                        EventBus.getDefault().postSticky(new MessageEvent("1",ordersn));

                        finish();
                    } else {
                        showToast(info.getMsg());
                    }

                } catch (Exception e) {
                    // A body that fails to parse, or lacks a code, ends up here with only a stack
                    // trace and no message to the user.
                    e.printStackTrace();
                }
            }

            // Network failures get only the callback's default handling; no toast is shown here.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });

    }

    /**
     * Same signed-request pattern as Xiaojia, but against ORDER_DEL_ and with an extra status "0"
     * that is both signed and sent.
     */
    private void Delorder() {
        String token = SharePrefUtil.getString(ProjectContentActivity.this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        paramValues.put("status", "0");
        paramValues.put("token", token);
        String sign = HttpUtil.getParams(paramValues);

        PostRequest<String> stringPostRequest = OkGo.<String>post(ApiSerice.ORDER_DEL_)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("status", "0")
                .params("timestamp", timestamp)
                .params("sign", sign);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    final String body = response.body();
                    Ordersnbean info = GsonTools.changeGsonToBean(body, Ordersnbean.class);
                    if (info.getCode().equals("200")) {
                        showToast("删除成功");
                        // Posts the same sticky event as a cancel does, so a listener cannot tell
                        // a delete from a cancel by the event alone.
                        EventBus.getDefault().postSticky(new MessageEvent("1",ordersn));

                        finish();
                    } else {
                        showToast(info.getMsg());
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


    /**
     * Fetches the order details with a signed ordersn/timestamp/token request and hands a "200"
     * reply to showdata; any other code is only toasted.
     */
    private void UpdataContext() {
        String token = SharePrefUtil.getString(ProjectContentActivity.this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        paramValues.put("token", token);
        String sign = HttpUtil.getParams(paramValues);

        PostRequest<String> stringPostRequest = OkGo.<String>post(ApiSerice.ORDER_DETAIL)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign);
        // No onError override here, so failures leave the screen without details and show no
        // message.
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    final String body = response.body();
                    Ordersnbean info = GsonTools.changeGsonToBean(body, Ordersnbean.class);
                    if (info.getCode().equals("200")) {
                        showdata(info);
                    } else {
                        showToast(info.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
