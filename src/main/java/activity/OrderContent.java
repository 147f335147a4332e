/*
 * Shows one order's details and, in some modes, a paged list of the people who joined it, with
 * buttons to change each joiner's status. The "type" extra picks the mode: mode 2 loads the
 * details and the join list, mode 3 only the details, and the other modes load nothing at start.
 * Every request follows the same pattern: the fields go into a map, HttpUtil.getParams turns that
 * map into a sign, and OkGo posts the same fields plus the sign. The join list shares currentPage,
 * pageSize and isHasMore between the pull-to-refresh delegate, load-more and the reply handlers,
 * and it appends into one list that the adapter also holds.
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

import bean.OrderContentBean;
import bean.Orderlist;
import bean.Ordersnbean;
import bean.registbean;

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
 * Handles three kinds of input: clicks on the sign-up button, the three buttons on each join row
 * through the adapter's listener, and pull-to-refresh or load-more gestures from the refresh
 * layout.
 */
public class OrderContent extends BaseActivity
        implements View.OnClickListener, RecyclerViewThreeItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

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

    private AppCompatButton btn_sign_up;


    private LinearLayout ll_quern_order;
    private LinearLayout ll_two_button;


    //请求网络需要的数据
    private String type = "1";
    /**
     * Order number read from the "Ordersn" extra and sent with the detail and join-list requests.
     */
    private String ordersn = null;
    private BGARefreshLayout bgaRefreshLayout;
    private RecyclerView recyclerView;
    private OrderContentAdapter adapter;


    private Orderlist.DataBeanX.ListBean.DataBean databean;

    private Ordersnbean.DataBean joinid;



    /**
     * The same list instance is handed to the adapter, so replies clear it and append to it rather
     * than replacing it. Row click positions index into it.
     */
    private List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_join = new ArrayList<>();


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("订单详情");
        Intent intent = getIntent();
        if (intent != null) {
            // The mode string also reaches initNextid and is sent as the status filter of the
            // join-list request.
            type = intent.getStringExtra("type");
            ordersn = intent.getStringExtra("Ordersn");
            databean = (Orderlist.DataBeanX.ListBean.DataBean) intent.getSerializableExtra("dataBean");
        }
        // The requests in this switch start only when a network is connected. Offline, the screen
        // keeps its empty views and no request is made until a refresh or a click.
        switch (type) {
            case "1":
                break;
            case "2":
                if (CommonUtils.isNetworkConnected(this)) {
                    UpdataContext();
                    Updatanext();
                }


                break;
            case "3":
                if (CommonUtils.isNetworkConnected(this)) {
                    UpdataContext();
                }
                break;
            case "4":
                break;
            case "5":
                break;
        }
        // The reply handlers write to these views and to the adapter, so they must be bound before
        // any reply is handled.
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

    }

    /**
     * Copies the orderinfo fields of a detail reply into the text views. Numeric fields get their
     * unit text appended.
     */
    private void showdata(Ordersnbean info) {
        tv_order_number.setText(info.getData().getOrderinfo().getOrdersn());
        tv_order_time.setText(info.getData().getOrderinfo().getCreated_at());
        tv_job.setText(info.getData().getOrderinfo().getJob_name());
        int sex = info.getData().getOrderinfo().getSex();
        String sexs = "";
        // Only 0, 1 and 2 are mapped, to "any", "male" and "female". Any other value leaves the
        // gender text empty.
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
        // The day count is shown in parentheses after the start date. For example, a 3-day order
        // shows the start date followed by "(3)".
        tv_work_date.setText(info.getData().getOrderinfo().getStartdate() + "(" + info.getData().getOrderinfo().getDays() + ")");
        // The count is followed by the unit "person", so 4 shows as "4人".
        tv_people_number.setText(info.getData().getOrderinfo().getPeople_num() + "人");
        // The price is suffixed with yuan per hour per person, so 20 shows as "20元/小时/人".
        tv_price.setText(info.getData().getOrderinfo().getPrice() + "元/小时/人");
        tv_work_time.setText(info.getData().getOrderinfo().getWork_time());
        tv_dining_time.setText(info.getData().getOrderinfo().getEat_time());
        tv_amount.setText(info.getData().getOrderinfo().getTotal_price());
        // Pay way 2 is offline and every other value online, as on the other order details.
        tv_pay_method.setText(info.getData().getOrderinfo().getPay_way() == 2 ? "线下" : "线上");
        tv_work_address.setText(info.getData().getOrderinfo().getAddress());
        tv_contact.setText(info.getData().getOrderinfo().getContact_name());
        tv_contact_number.setText(info.getData().getOrderinfo().getPhone());
        tv_remark.setText(info.getData().getOrderinfo().getRemark());

        // Keeps the whole data part of the last successful detail reply.
        joinid = info.getData();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_withdrawal;
    }

    /**
     * Wires the refresh layout to this activity as its delegate, then sets up the recycler with
     * row dividers and the adapter.
     */
    public void initRecview() {

        bgaRefreshLayout = findViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getApplicationContext(), true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = findViewById(R.id.recyclerView);
        // The pool keeps up to 10 spare rows of view type 0 for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);

        // Vertical scrolling is turned off in the recycler's own layout manager.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //重写该方法，设置Vertical方面不能滑动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new OrderContentAdapter(this, order_join);
        recyclerView.setAdapter(adapter);
        // Routes each row's three buttons to onItemleftClick, onItemrightClick and
        // onItemlestClick.
        adapter.setListener(this);

    }

    /**
     * In mode 2 the sign-up button is hidden, so onClick cannot start that request in that mode.
     */
    public void initNextid() {

        if (type.equals("2")) {
            btn_sign_up.setVisibility(View.GONE);
        }

        if (type.equals("3")) {
        }
    }


    @Override
    public void onClick(View v) {
        // Only the sign-up button is handled. Because it is the last case, the missing break has
        // no effect.
        switch (v.getId()) {
            case R.id.btn_sign_up:
                ReceiptorSignUp();
        }
    }

    /**
     * Posts the order number with a token and timestamp to the order detail endpoint. On code 200
     * it fills the details through showdata, the same way UpdataContext does.
     */
    private void ReceiptorSignUp() {//报名
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        // The timestamp is read back from the map for the post, so the signed value and the sent
        // value are always the same.
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.ORDER_DETAIL)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    Ordersnbean info = GsonTools.changeGsonToBean(body, Ordersnbean.class);
                    // The code is compared as the string "200". Any other code shows the server's
                    // message. Any exception, including a body that fails to parse, is only
                    // logged.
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
     * Loads the order details for ordersn and shows them through showdata. A failed reply shows
     * the server's message, and an exception is only logged.
     */
    private void UpdataContext() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.ORDER_DETAIL)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign).execute(new StringCallback() {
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
     * Join-list paging state. The page starts at 1 and is changed by refresh, load-more, a failed
     * request and a successful status change.
     */
    int currentPage = 1;
    int pageSize = 5;
    /**
     * Worked case: if page 2 brings 3 rows after a full page 1, the list holds 8, which is less
     * than 2 * 5 = 10, so isHasMore becomes false and load-more stops asking.
     */
    boolean isHasMore = true;

    /**
     * Requests page currentPage of the join list for this order, filtered by the mode as status.
     * The reply either replaces the list or extends it, and then the refresh indicators are
     * stopped.
     */
    private void Updatanext() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        // The timestamp is taken once into a local, so the signed map and the posted fields carry
        // the same value.
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("ordersn", ordersn);
        paramValues.put("timestamp", timestamp);
        paramValues.put("token", token);
        paramValues.put("status", type);
        paramValues.put("page", currentPage + "");
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.JOIN_USER_LIST)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("page", currentPage + "")
                .params("timestamp", timestamp)
                .params("status", type)
                .params("sign", sign).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    OrderContentBean info = GsonTools.changeGsonToBean(body, OrderContentBean.class);
                    if (info.getCode().equals("200")) {
                        // The indicators are stopped before the list is merged, on both the
                        // success and the error-code paths.
                        notifyLoaded();


                        List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_join = info.getData().getOrder_join().getData();
                        // Page 1 always replaces the old rows, even when the reply is empty.
                        if (currentPage == 1) {
                            OrderContent.this.order_join.clear();
                        }

                        OrderContent.this.order_join.addAll(order_join);
                        // Hands the accumulated list to the adapter so the rows are redrawn.
                        adapter.setStrs(OrderContent.this.order_join, adapter);

                    } else {
                        notifyLoaded();

                        showToast(info.getMsg());
                    }
                    // isHasMore is true while every page loaded so far came back full, that is
                    // the accumulated list holds currentPage * pageSize rows. It is recomputed on
                    // non-200 replies too, and pageSize is never sent to the server.
                    isHasMore = OrderContent.this.order_join.size() >= currentPage * pageSize;


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A network failure stops the indicators and undoes the page advance made by
            // load-more, so the next load-more asks for the same page again.
            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                notifyLoaded();
                // Page 1 is never decremented, so currentPage never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });


    }


    @Override
    public void onItemleftClick(View view, int postion) {//拒绝
        // The position indexes order_join, so this list and the adapter's rows must stay in step.
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean dataBean = order_join.get(postion);
        UpdataStatus(dataBean.getJoin_id(), "2");
    }

    @Override
    public void onItemrightClick(View view, int postion) {//同意
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean dataBean = order_join.get(postion);
        UpdataStatus(dataBean.getJoin_id(), "-1");
    }

    @Override
    public void onItemlestClick(View view, int postion) {//通知面试
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean dataBean = order_join.get(postion);
        UpdataStatus(dataBean.getJoin_id(), "3");
    }
    /**
     * The parameter named type shadows the field, so a status change never alters the screen's
     * mode. On code 200 the list is reloaded from page 1.
     */
    private void UpdataStatus(int join_id, String type) {

        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("join_id", join_id + "");
        paramValues.put("status", type);//拒绝当前面试(2), 通知面试(3), 已录用(-1)
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        // The sign covers join_id, status, timestamp and token, which are exactly the fields
        // posted apart from the sign itself.
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.JOIN_UPDATE_STATUS)
                .params("join_id", join_id + "")
                .params("status", type)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    registbean info = GsonTools.changeGsonToBean(body, registbean.class);
                    // On success the join list is fetched again from page 1, so
                    // the changed row shows its new status.
                    if (info.getCode().equals("200")) {
                        currentPage = 1;
                        Updatanext();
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
     * Stops both the refresh and the load-more animations after a 500 ms delay, whichever of the
     * two started the request. It is posted through the shared handler, not run at once.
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
        // A refresh restarts at page 1, so the next successful reply replaces the list
        // instead of appending to it.
        currentPage = 1;
        Updatanext();
    }

    /**
     * Load-more requests the next page only while isHasMore is true. The returned flag tells the
     * layout whether a load started, so false reports that nothing more is being loaded.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isHasMore) {
            // The page is advanced before the request and is rolled back if the request fails.
            currentPage++;
            Updatanext();
        }
        return isHasMore;
    }
}
