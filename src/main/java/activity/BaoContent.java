/*
 * Shows the details of one order and a paged list of the people who joined it, and lets the user
 * change a joiner's status. initView reads the order type, the order number and an order bean from
 * the launching intent. Only when the type is "2" and a network is available does it start the
 * detail request and the first join-list request. The detail response fills the text views through
 * showdata, while each join-list response fills order_join, the list shared with the adapter.
 * Pull-to-refresh and load-more move currentPage and reload, and a status change posts to the
 * server and then closes the screen with a broadcast.
 */
package activity;

import adapter.OrderContentAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.BaoContentbean;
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

import utils.CommonUtils;
import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * Acts as the click listener for the sign-up button, as the adapter's three-button row listener
 * and as the refresh layout's delegate, so user actions and paging events all come back to methods
 * of this class.
 */
public class BaoContent extends BaseActivity implements View.OnClickListener, RecyclerViewThreeItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private AppCompatTextView tv_order_number, tv_order_time, tv_job, tv_gender, tv_people_number, tv_work_date, tv_price, tv_work_time, tv_dining_time, tv_amount, tv_pay_method, tv_work_address, tv_contact, tv_contact_number, tv_remark,tv_pay_method_baoxian;
    private AppCompatButton btn_sign_up;
    private AppCompatTextView atv_all_eat_start, atv_work_days, atv_baoxianfei;
    private RecyclerView recyclerView;
    private BGARefreshLayout bgaRefreshLayout;
    private OrderContentAdapter adapter;
    private LinearLayout ll_quern_order, ll_two_button;

    private Orderlist.DataBeanX.ListBean.DataBean databean;//传入的bean
    private Ordersnbean.DataBean joinid;//订单详情bean
    private String type = "1";
    private String ordersn = null;
    /**
     * This same list instance is handed to the adapter in initRecview, and Updatanext clears and
     * appends to it in place, so both sides work on one list.
     */
    private List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_join = new ArrayList<>();
    /**
     * The page last requested from the join list; it starts at 1, goes up on load-more and drops
     * back after a failed load-more request.
     */
    int currentPage = 1;
    /**
     * Expected rows per page; a page with exactly this many rows is taken to mean more may follow.
     */
    int pageSize = 5;
    /**
     * Cleared when a page comes back short, after which load-more stops requesting.
     */
    boolean isHasMore = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("已报名-订单详情");
        Intent intent = getIntent();
        if (intent != null) {
            // Both request methods send ordersn as read here, and the join list also sends type as
            // its status filter.
            type = intent.getStringExtra("type");
            ordersn = intent.getStringExtra("Ordersn");
            databean = (Orderlist.DataBeanX.ListBean.DataBean) intent.getSerializableExtra("dataBean");
        }
        // Only type "2" starts loading; for any other value the views stay empty until the sign-up
        // button is used.
        switch (type) {
            case "2"://已报名
                if (CommonUtils.isNetworkConnected(this)) {
                    // These calls only start the requests, and OkGo delivers their callbacks later
                    // on the main thread, after the view lookups and adapter setup below have run.
                    UpdataContext();
                    Updatanext();
                }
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
        // The sign-up button is the only view wired to onClick.
        btn_sign_up.setOnClickListener(this);

        ll_quern_order = (LinearLayout) findViewById(R.id.ll_quern_order);
        ll_two_button = (LinearLayout) findViewById(R.id.ll_two_button);

        atv_all_eat_start = (AppCompatTextView) findViewById(R.id.atv_all_eat_start);
        atv_work_days = (AppCompatTextView) findViewById(R.id.atv_work_days);
        atv_all_eat_start = (AppCompatTextView) findViewById(R.id.atv_all_eat_start);
        atv_baoxianfei = (AppCompatTextView) findViewById(R.id.atv_baoxianfei);
        tv_pay_method_baoxian = (AppCompatTextView) findViewById(R.id.tv_pay_method_baoxian);
    }

    //填充数据
    private void showdata(Ordersnbean info) {
        tv_order_number.setText(info.getData().getOrderinfo().getOrdersn());
        tv_order_time.setText(info.getData().getOrderinfo().getCreated_at());
        tv_job.setText(info.getData().getOrderinfo().getJob_name());
        int sex = info.getData().getOrderinfo().getSex();
        String sexs = "";
        // Codes 0, 1 and 2 map to the three labels; any other code leaves the gender text empty.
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
        // A value of "0" hides both the dining-time value and its label; INVISIBLE keeps their
        // space in the layout so neighbouring views do not shift.
        if (!info.getData().getOrderinfo().getEat_time().equals("0")) {
            tv_dining_time.setText(info.getData().getOrderinfo().getEat_time() + "小时");
        } else {
            tv_dining_time.setVisibility(View.INVISIBLE);
            atv_all_eat_start.setVisibility(View.INVISIBLE);
        }
        // Joins the date string and the day count, so a days value of 3 appears as the date string
        // followed by "(3天)".
        atv_work_days.setText(info.getData().getOrderinfo().getDatestring() + "(" + info.getData().getOrderinfo().getDays() + "天)");
        tv_amount.setText(info.getData().getOrderinfo().getTotal_price() + "元");
        tv_pay_method.setText(info.getData().getOrderinfo().getTotal_price());
        tv_work_address.setText(info.getData().getOrderinfo().getAddresses());
        tv_contact.setText(info.getData().getOrderinfo().getContact_name());
        tv_contact_number.setText(info.getData().getOrderinfo().getPhone());
        tv_remark.setText(info.getData().getOrderinfo().getRemark());
        // Keeps the whole data block of the detail response in a field.
        joinid = info.getData();
        // Pay way 2 shows the offline label and every other value the online one; this replaces
        // the text set on this view a few lines above.
        if (info.getData().getOrderinfo().getPay_way() == 2) {
            tv_pay_method.setText("线下");
        } else {
            tv_pay_method.setText("线上");
        }
        atv_baoxianfei.setText(info.getData().getOrderinfo().getSafe_fee() + "元");
        // The insurance fee's pay method is shown as online whatever the order's pay way is.
        tv_pay_method_baoxian.setText("线上");
    }

    @Override
    public int setContentView() {
        return R.layout.activity_withdrawal;
    }

    /**
     * Sets up the pull-to-refresh layout and the join-list RecyclerView; the join-list callback
     * uses adapter, so this must have run before any such response is handled.
     */
    public void initRecview() {
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getApplicationContext(), true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Lets the pool for view type 0 keep up to 10 spare rows.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        // Vertical scrolling is switched off in the layout manager, so the RecyclerView never
        // scrolls its rows by itself.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // 1 is the value of LinearLayoutManager.VERTICAL.
        manager.setOrientation(1);
        recyclerView.setLayoutManager(manager);
        adapter = new OrderContentAdapter(this, order_join);
        recyclerView.setAdapter(adapter);
        // Row button clicks come back to onItemleftClick, onItemrightClick and onItemlestClick
        // with the row position.
        adapter.setListener(this);
    }

    /**
     * For type "2" the sign-up button is removed with GONE, so ReceiptorSignUp can only be reached
     * from screens opened with another type.
     */
    public void initNextid() {
        if (type.equals("2")) {
            btn_sign_up.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_up:
                ReceiptorSignUp();
                break;
        }
    }

    /**
     * Requests the same order-detail endpoint with the same parameters as UpdataContext and
     * renders the result through showdata.
     */
    private void ReceiptorSignUp() {
        // The stored token, or an empty string when none is saved, is both posted and signed.
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        // The sign is computed over this map, so every value posted below except sign itself must
        // match it; the timestamp is read back from the map so the posted and signed values are
        // identical.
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
                            // Only code "200" renders; any other code shows the server message,
                            // and a parse failure or missing field is caught and only printed.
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
     * Fetches the order details by order number for the top section of the screen.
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
     * Fetches one page of joiners for this order, filtered by type as the status and paged by
     * currentPage; refresh and load-more both reach the list through here.
     */
    private void Updatanext() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        // status and page are part of the signed map, so they must be added before getParams runs.
        paramValues.put("status", type);
        paramValues.put("page", "" + currentPage);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.JOIN_USER_LIST)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("page", "" + currentPage)
                .params("timestamp", paramValues.get("timestamp"))
                .params("status", type)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Runs before parsing so the refresh and load-more spinners stop even when
                        // the body cannot be parsed.
                        notifyLoaded();
                        try {
                            String body = response.body();
                            OrderContentBean info = GsonTools.changeGsonToBean(body, OrderContentBean.class);
                            if (info.getCode().equals("200")) {
                                List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_ = info.getData().getOrder_join().getData();
                                // Page 1 replaces the old rows, even when it comes back empty;
                                // later pages are appended.
                                if (currentPage == 1) {
                                    order_join.clear();
                                }
                                order_join.addAll(order_);
                                adapter.setStrs(order_join, adapter);
                                // With pageSize 5, a page of 5 rows keeps isHasMore true and the
                                // next load-more asks for the following page; a page of 3 sets it
                                // false and load-more stops.
                                isHasMore = order_.size() == pageSize ? true : false;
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
                        notifyLoaded();
                        // A failed load-more rolls currentPage back, so the next attempt asks for
                        // the same page again; page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

    @Override
    public void onItemleftClick(View view, int postion) {
        // Sends status "2" for the row's id.
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean orderJoinBean = order_join.get(postion);
        UpdataStatus(orderJoinBean.getId(), "2");
    }

    @Override
    public void onItemrightClick(View view, int postion) {
        // Sends status "-1", using the row's join id field rather than its id.
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean orderJoinBean = order_join.get(postion);
        UpdataStatus(orderJoinBean.getJoin_id(), "-1");
    }

    @Override
    public void onItemlestClick(View view, int postion) {
        // Sends status "3" for the row's id.
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean orderJoinBean = order_join.get(postion);
        UpdataStatus(orderJoinBean.getId(), "3");
    }

    /**
     * Posts a new status for one joiner; the type parameter shadows the field of the same name, so
     * the status sent is the one passed in by the click handler, not the order type.
     */
    private void UpdataStatus(int join_id, final String type) {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        // join_id and status are in the signed map as well as in the posted parameters, with the
        // same string values.
        paramValues.put("join_id", join_id + "");
        paramValues.put("status", type);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.JOIN_UPDATE_STATUS)
                .params("join_id", join_id + "")
                .params("status", type)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            BaoContentbean info = GsonTools.changeGsonToBean(body, BaoContentbean.class);
                            // On code "200" it sends a broadcast with this action for any receiver
                            // registered for it, then finishes the activity.
                            if (info.getCode().equals("200")) {
                                if ("-1".equals("-1")) {
                                    Intent intent = new Intent("jason.broadcast.filepicfragment");
                                    sendBroadcast(intent);
                                    finish();
                                } else {
                                    Updatanext();
                                }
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
     * Ends both the refresh and the load-more indicator after a 500 ms delay, posted through the
     * handler from HandlerUtil; both are ended because Updatanext does not track which gesture
     * started the request.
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
        // Restarting at page 1 makes the next response replace the list instead of appending to
        // it.
        currentPage = 1;
        Updatanext();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns isHasMore so the layout shows the load-more state only when another page is
        // requested; when it is false no request is made and currentPage stays as it was.
        if (isHasMore) {
            currentPage++;
            Updatanext();
        }
        return isHasMore;
    }
}
