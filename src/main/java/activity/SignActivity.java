/*
 * Shows a finished order's details together with a paged list of the people who joined it. On
 * start it reads the order number, a type and a serialized list item from the intent. For type "1"
 * it sends two signed requests: one fetches the order detail, which showdata writes into the text
 * views, and one fetches a page of joined users, which fills order_join and the adapter.
 * Pull-to-refresh and load-more both reuse Updatanext; they differ only in the currentPage they
 * set, and isHasMore gates any further page. A broadcast reloads the detail, and one row callback
 * opens EvaluateActivity for that join.
 */
package activity;

import adapter.SigntwoAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.OrderContentBean;
import bean.Orderlist;
import bean.Ordersnbean;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.RecyclerViewThreeItemClickListener;

import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class SignActivity extends BaseActivity implements View.OnClickListener, RecyclerViewThreeItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private AppCompatTextView tv_gender, tv_job;
    /**
     * Starts as "1" but is overwritten by the intent's "type" extra. It decides whether initView
     * starts the requests, is sent as "status" in the joined-users query, and a value of "2" hides
     * the sign-up button.
     */
    private String type = "1";
    private AppCompatTextView tv_work_date;
    private AppCompatTextView tv_work_time;
    private AppCompatTextView tv_dining_time;
    private AppCompatTextView tv_contact;
    private AppCompatTextView tv_pay_method;
    private AppCompatTextView tv_order_time;
    private AppCompatTextView tv_order_number;
    private AppCompatTextView tv_people_number;
    private AppCompatTextView tv_amount;
    private AppCompatTextView tv_work_address;
    private AppCompatTextView tv_contact_number;
    private AppCompatTextView tv_price;
    private AppCompatTextView tv_remark;
    private AppCompatButton btn_sign_up;
    /**
     * Taken from the intent extra "Ordersn" (capital O) and sent as "ordersn" in every request
     * this screen makes.
     */
    private String ordersn = null;
    private LinearLayout ll_quern_order;
    private LinearLayout ll_two_button;
    private Ordersnbean.DataBean joinid;
    private AppCompatTextView atv_work_days;
    private BGARefreshLayout bgaRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter. The positions given to the row callbacks index into it,
     * so it must stay in step with what the adapter shows.
     */
    private List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_join = new ArrayList<>();
    private Orderlist.DataBeanX.ListBean.DataBean databean;
    private SigntwoAdapter adapter;
    /**
     * Paging state shared by the refresh, load-more and error paths: currentPage is the page last
     * requested, pageSize is the expected row count of a full page, and isHasMore gates load-more.
     */
    int currentPage = 1;
    int pageSize = 5;
    boolean isHasMore = true;
    private AppCompatTextView atv_all_eat_start, atv_baoxianfei;
    private AppCompatTextView tv_pay_method_baoxian;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("已完成-订单详情");
        // The same action string is matched in onReceive; the receiver is unregistered in
        // onDestroy so it does not outlive the activity.
        IntentFilter filter = new IntentFilter("jason.broadcast.recruithavedealfragment");
        registerReceiver(broadcastReceiver, filter);
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            ordersn = intent.getStringExtra("Ordersn");
            databean = (Orderlist.DataBeanX.ListBean.DataBean) intent.getSerializableExtra("dataBean");
        }
        // Both requests start before initViewId and initRecview run. Their answers come back
        // through callbacks after initView has returned, and by then the views and adapter those
        // callbacks touch are bound.
        switch (type) {
            case "1":
                UpdataContext();
                Updatanext();
                break;
            default:
                break;
        }
        initViewId();
        initNextid();
        initRecview();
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
        tv_remark = (AppCompatTextView) findViewById(R.id.tv_remark);
        btn_sign_up = (AppCompatButton) findViewById(R.id.btn_sign_up);
        btn_sign_up.setOnClickListener(this);
        ll_quern_order = (LinearLayout) findViewById(R.id.ll_quern_order);
        ll_two_button = (LinearLayout) findViewById(R.id.ll_two_button);
        atv_work_days = (AppCompatTextView) findViewById(R.id.atv_work_days);
        atv_all_eat_start = (AppCompatTextView) findViewById(R.id.atv_all_eat_start);
        atv_baoxianfei = (AppCompatTextView) findViewById(R.id.atv_baoxianfei);
        tv_pay_method_baoxian = (AppCompatTextView) findViewById(R.id.tv_pay_method_baoxian);
    }

    /**
     * Copies the orderinfo block of a successful detail answer into the views bound by initViewId,
     * so it must only run after those views are found.
     */
    private void showdata(Ordersnbean info) {
        tv_order_number.setText(info.getData().getOrderinfo().getOrdersn());
        tv_order_time.setText(info.getData().getOrderinfo().getCreated_at());
        tv_job.setText(info.getData().getOrderinfo().getJob_name());
        int sex = info.getData().getOrderinfo().getSex();
        String sexs = "";
        // Maps 0 to "不限", 1 to "男" and 2 to "女". Any other value leaves the gender text empty.
        switch (sex) {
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
        tv_work_date.setText(info.getData().getOrderinfo().getWork_time());
        tv_people_number.setText(info.getData().getOrderinfo().getPeople_num() + "人");
        tv_price.setText(info.getData().getOrderinfo().getPrice() + "元/小时/人");
        // An eat time of exactly "0" hides both the dining-time value and its label. Any other
        // value is shown with "小时" appended, for example "1" becomes "1小时".
        if (info.getData().getOrderinfo().getEat_time().equals("0")) {
            tv_dining_time.setVisibility(View.INVISIBLE);
            atv_all_eat_start.setVisibility(View.INVISIBLE);
        } else {
            tv_dining_time.setText(info.getData().getOrderinfo().getEat_time() + "小时");
        }
        // Joins the date string with the day count, so a date text D with days 3 is shown as
        // "D(3天)".
        atv_work_days.setText(info.getData().getOrderinfo().getDatestring() + "(" + info.getData().getOrderinfo().getDays() + "天)");
        tv_amount.setText(info.getData().getOrderinfo().getTotal_price() + "元");
        tv_pay_method.setText(info.getData().getOrderinfo().getTotal_price());
        tv_work_address.setText(info.getData().getOrderinfo().getAddresses());
        tv_contact.setText(info.getData().getOrderinfo().getContact_name());
        tv_contact_number.setText(info.getData().getOrderinfo().getPhone());
        tv_remark.setText(info.getData().getOrderinfo().getRemark());
        joinid = info.getData();
        // Pay way 2 is shown as offline ("线下"); every other value is shown as online ("线上"). The
        // insurance line below is always shown as online.
        if (info.getData().getOrderinfo().getPay_way() == 2) {
            tv_pay_method.setText("线下");
        } else {
            tv_pay_method.setText("线上");
        }
        tv_pay_method_baoxian.setText("线上");
        atv_baoxianfei.setText(info.getData().getOrderinfo().getSafe_fee());
    }

    @Override
    public int setContentView() {
        return R.layout.activity_withdrawal;
    }

    public void initRecview() {
        btn_sign_up.setVisibility(View.GONE);
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        // Sets the header and footer drawn during refresh and load-more; BGARefreshLayout reports
        // those gestures to this activity through its delegate.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getApplicationContext(), true));
        bgaRefreshLayout.setDelegate(this);
        ll_two_button.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Keeps up to 10 spare row views of view type 0 in the recycle pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        // Turns off vertical scrolling in the layout manager, so the RecyclerView only lays out
        // its rows and never scrolls them itself.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter is given order_join itself. setListener routes the three row click kinds to
        // the onItem callbacks below.
        adapter = new SigntwoAdapter(this, order_join);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    public void initNextid() {
        if (type.equals("2")) {
            btn_sign_up.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_up2:
                ReceiptorSignUp();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same signed order-detail request as UpdataContext. A "200" answer is rendered
     * through showdata; any other code shows the server's message.
     */
    private void ReceiptorSignUp() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        // The signature is computed from the map of ordersn, timestamp and token. The timestamp
        // sent is read back from that map rather than generated again, so the signed value and the
        // sent value are identical.
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.ORDER_DETAIL)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            Ordersnbean info = GsonTools.changeGsonToBean(body, Ordersnbean.class);
                            // The code is compared as the string "200". A body that fails to
                            // parse, or a null code or data, throws inside the try; the error is
                            // only printed and nothing is shown.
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

    /**
     * Loads the order detail. It runs once from initView for type "1" and again each time the
     * refresh broadcast arrives.
     */
    private void UpdataContext() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.ORDER_DETAIL)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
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

    /**
     * Requests page currentPage of the joined users. The caller sets currentPage first: refresh
     * sets it to 1, load-more increments it.
     */
    private void Updatanext() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        // Status and page are put into the signed map as well as the form parameters. Any value
        // sent but left out of this map would not be covered by the signature.
        paramValues.put("status", type);
        paramValues.put("page", String.valueOf(currentPage));
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.JOIN_USER_LIST)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("page", String.valueOf(currentPage))
                .params("timestamp", paramValues.get("timestamp"))
                .params("status", type)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            OrderContentBean info = GsonTools.changeGsonToBean(body, OrderContentBean.class);
                            if (info.getCode().equals("200")) {
                                // Ends the refresh indicators on success; the catch below and
                                // onError end them on an unreadable answer or a transport error.
                                notifyLoaded();
                                List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_ = info.getData().getOrder_join().getData();
                                // The first page replaces the list, even when it is empty. Later
                                // pages are appended.
                                if (currentPage == 1) {
                                    order_join.clear();
                                }
                                order_join.addAll(order_);
                                adapter.setStrs(order_join, adapter);
                            } else {
                                showToast(info.getMsg());
                            }
                            // Load-more stays enabled only while every page loaded so far was
                            // full, so the list holds exactly currentPage * pageSize rows.
                            isHasMore = order_join.size() == currentPage * pageSize;
                        } catch (Exception e) {
                            e.printStackTrace();
                            notifyLoaded();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        notifyLoaded();
                        // Rolls back a failed load-more so the next attempt asks for the same page
                        // again. A failed page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

    @Override
    public void onItemleftClick(View view, int postion) {
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean bean = order_join.get(postion);
    }

    @Override
    public void onItemrightClick(View view, int postion) {
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean bean = order_join.get(postion);
    }

    /**
     * Opens EvaluateActivity for the tapped join. The join id is passed as a string under
     * "join_id", along with the row's own ordersn and the tag "1".
     */
    @Override
    public void onItemlestClick(View view, int postion) {
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean orderJoinBean = order_join.get(postion);
        int id = orderJoinBean.getId();
        String ordersn = orderJoinBean.getOrdersn();
        startActivity(new Intent(SignActivity.this, EvaluateActivity.class).putExtra("join_id", id + "").putExtra("ordersn", ordersn).putExtra("tag", "1"));
    }

    /**
     * Ends both the refresh and the load-more indicator after 500 ms. Both are ended because the
     * same request serves both gestures and the callback does not know which one started it.
     */
    public void notifyLoaded() {
        HandlerUtil.getInstance(getApplicationContext()).postDelayed(new Runnable() {
            @Override
            public void run() {
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }
        }, 500);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets to page 1 so the success branch clears order_join before adding the new rows.
        currentPage = 1;
        Updatanext();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With pageSize 5, after page 2 the list holds 10 rows if both pages were full, so page 3
        // is asked for. If page 2 returned only 3 rows, 8 is not 10, nothing more is requested,
        // and false tells the layout there is nothing left to load.
        if (isHasMore) {
            currentPage++;
            Updatanext();
        }
        return isHasMore;
    }

    /**
     * 收到刷新广播后重新加载订单详情
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action is registered in initView, so this check accepts exactly
            // that broadcast.
            if (intent.getAction().equals("jason.broadcast.recruithavedealfragment")) {
                UpdataContext();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in initView. It is done before super.onDestroy so the
        // receiver is released while the activity is still valid.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
