/*
 * Shows one order's details and the paged list of people who joined it, and lets the user change a
 * joiner's status. Loading happens only when the intent extra "type" is "3" and the network is up:
 * UpdataContext fills the detail views through showdata, and Updatanext fills order_join, which is
 * the same list the RevocatAdapter displays. Pull-to-refresh and load-more drive Updatanext
 * through currentPage and isHasMore. Item clicks either open AppealActivity, show a dialog whose
 * cancel action posts status "4", or post status "1"; a successful status change broadcasts and
 * closes the screen.
 */
package activity;

import adapter.RevocatAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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

import dialog.StatementDialogtr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.RecyclerViewThreeItemClickListener;

import utils.Codejudge;
import utils.CommonUtils;
import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class RevocatActivity extends BaseActivity implements View.OnClickListener, RecyclerViewThreeItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private AppCompatButton btn_sign_up;
    private AppCompatTextView tv_pay_method_baoxian;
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
    /**
     * Starts as "1" but is replaced by the intent's "type" extra, so it is null when the extra is
     * absent; only "3" triggers any network loading.
     */
    private String type = "1";
    private LinearLayout ll_quern_order;
    private LinearLayout ll_two_button;
    private RecyclerView recyclerView;
    /**
     * Order number from the intent's "Ordersn" extra, sent as the "ordersn" parameter of the
     * detail and join-list requests.
     */
    private String ordersn = null;
    /**
     * Holds the data block of the latest successful detail response; assigned in showdata.
     */
    private Ordersnbean.DataBean joinid;
    private AppCompatTextView tv_remark;
    /**
     * This exact list instance is handed to RevocatAdapter, so Updatanext's clear and addAll
     * change what the adapter shows once setStrs is called.
     */
    private List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_join = new ArrayList<>();
    private RevocatAdapter adapter;
    private BGARefreshLayout bgaRefreshLayout;
    /**
     * Paging state: pages are 1-based, pageSize 5 is the size used to infer whether another page
     * exists, and isHasMore gates load-more requests.
     */
    int currentPage = 1;
    int pageSize = 5;
    boolean isHasMore = true;
    private ImageView lv_yicedan;
    private AppCompatTextView atv_work_days;
    private AppCompatTextView atv_all_eat_start;
    private AppCompatTextView atv_baoxianfei;
    /**
     * Deserialised from the "dataBean" extra; null when that extra is missing.
     */
    private Orderlist.DataBeanX.ListBean.DataBean databean;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("已录用-订单详情");

        // The extras are read before the switch below, so the switch sees the caller's "type"
        // rather than the default.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            ordersn = intent.getStringExtra("Ordersn");
            databean = (Orderlist.DataBeanX.ListBean.DataBean) intent.getSerializableExtra("dataBean");
        }

        // Requests started in case "3" are asynchronous; their callbacks come back after initView
        // returns, by which time initViewId and initRecview below have bound the views and created
        // the adapter they touch.
        switch (type) {
            case "1":
                break;
            case "2":
                break;
            case "3":
                if (CommonUtils.isNetworkConnected(this)) {
                    UpdataContext();
                    Updatanext();
                }
                break;
            case "4":
                break;
            case "5":
                break;
        }

        // Order matters: initViewId assigns btn_sign_up and the layouts that initNextid and
        // initRecview then use.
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

        lv_yicedan = (ImageView) findViewById(R.id.lv_yicedan);
        atv_work_days = (AppCompatTextView) findViewById(R.id.atv_work_days);
        atv_all_eat_start = (AppCompatTextView) findViewById(R.id.atv_all_eat_start);
        atv_baoxianfei = (AppCompatTextView) findViewById(R.id.atv_baoxianfei);

        tv_pay_method_baoxian = (AppCompatTextView) findViewById(R.id.tv_pay_method_baoxian);


    }

    /**
     * Copies the detail response's order info into the text views; called on a "200" reply from
     * both detail requests.
     */
    private void showdata(Ordersnbean info) {
        tv_order_number.setText(info.getData().getOrderinfo().getOrdersn());
        tv_order_time.setText(info.getData().getOrderinfo().getCreated_at());
        tv_job.setText(info.getData().getOrderinfo().getJob_name());

        // Sex code 0, 1 or 2 picks a label; any other value leaves the gender text empty.
        int sex = info.getData().getOrderinfo().getSex();
        String sexs = "";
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
        // An eat time of "0" hides both the dining-time value and its label instead of showing
        // "0小时".
        if (!info.getData().getOrderinfo().getEat_time().equals("0")) {
            tv_dining_time.setText(info.getData().getOrderinfo().getEat_time() + "小时");
        } else {
            tv_dining_time.setVisibility(View.INVISIBLE);
            atv_all_eat_start.setVisibility(View.INVISIBLE);
        }

        // Builds the date string followed by the day count, so a datestring X with days 3 shows
        // "X(3天)".
        atv_work_days.setText(info.getData().getOrderinfo().getDatestring() + "(" + info.getData().getOrderinfo().getDays() + "天)");


        tv_amount.setText(info.getData().getOrderinfo().getTotal_price() + "元");
        tv_pay_method.setText(info.getData().getOrderinfo().getTotal_price());
        tv_work_address.setText(info.getData().getOrderinfo().getAddresses());
        tv_contact.setText(info.getData().getOrderinfo().getContact_name());
        tv_contact_number.setText(info.getData().getOrderinfo().getPhone());
        tv_remark.setText(info.getData().getOrderinfo().getRemark());
        joinid = info.getData();

        // Pay way 2 shows "线下" (offline); every other value shows "线上" (online).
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


    /**
     * Sets up the refresh layout and the list that shows order_join.
     */
    public void initRecview() {
        btn_sign_up.setVisibility(View.GONE);

        //刷新
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(getApplicationContext(), true);
        bgaRefreshLayout.setRefreshViewHolder(viewHolder);
        // With this activity as delegate, pull-to-refresh and load-more call
        // onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore.
        bgaRefreshLayout.setDelegate(this);

        ll_two_button.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Lets the recycled pool keep up to 10 views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        //让recyclerView保持固定的大小
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(manager);
        // The adapter receives the shared order_join list rather than a copy, so the two stay in
        // sync.
        adapter = new RevocatAdapter(this, order_join);
        recyclerView.setAdapter(adapter);
        // Routes the adapter's item buttons to onItemleftClick, onItemrightClick and
        // onItemlestClick.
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
        }
    }

    /**
     * Sends the same order-detail request as UpdataContext and shows the reply through showdata.
     */
    private void ReceiptorSignUp() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);

        // The timestamp posted below is read back from this map, so the value put into the signed
        // string and the value sent are identical.
        String params = HttpUtil.getParams(paramValues);
        String sign = params;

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
                            // The code is compared as the string "200"; any other code shows the
                            // server message and is passed to Codejudge, while a parse exception
                            // is only printed and leaves the views unchanged.
                            if (info.getCode().equals("200")) {
                                showdata(info);
                            } else {
                                showToast(info.getMsg());
                                Codejudge.getInstance().codenumber(info.getCode(), RevocatActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * Fetches the order detail for ordersn and fills the views through showdata; started from
     * initView when type is "3".
     */
    private void UpdataContext() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);

        String params = HttpUtil.getParams(paramValues);
        String sign = params;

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
                                Codejudge.getInstance().codenumber(info.getCode(), RevocatActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Requests page currentPage of the joiners with status "3" for this order, then merges it into
     * order_join according to the page number.
     */
    private void Updatanext() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("status", "3");
        paramValues.put("page", currentPage + "");
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);

        String params = HttpUtil.getParams(paramValues);
        String sign = params;

        OkGo.<String>post(ApiSerice.JOIN_USER_LIST)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("status", "3")
                .params("page", currentPage + "")
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            OrderContentBean info = GsonTools.changeGsonToBean(body, OrderContentBean.class);
                            if (info.getCode().equals("200")) {
                                // Stops the refresh and load-more indicators 500 ms later,
                                // whatever the list data turns out to be.
                                notifyLoaded();
                                // A missing data or order_join block throws here, and the catch
                                // below still ends the indicators.
                                List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_ = info.getData().getOrder_join().getData();
                                if (order_ != null) {
                                    // Page 1 replaces the list, even when it comes back empty,
                                    // and later pages append to it.
                                    if (currentPage == 1) {
                                        order_join.clear();
                                    }
                                    if (order_.size() > 0) {
                                        if (order_.size() == 0 && currentPage == 1) {
                                            order_join.clear();
                                        }
                                    }
                                    // Page 1 has just been cleared, so it ends up holding only the
                                    // new items; later pages are appended after the earlier ones.
                                    order_join.addAll(order_);
                                    adapter.setStrs(order_join, adapter);
                                }

                            } else {
                                showToast(info.getMsg());
                            }
                            // More pages are assumed only while the list exactly fills every page
                            // loaded so far, e.g. page 2 with 10 items gives true, while 8 items
                            // gives false. This also runs on a non-"200" reply.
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
                        // Rolls the page back after a failed load-more so the next attempt asks
                        // for the same page again; page 1 is never decremented.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }


    @Override
    public void onItemleftClick(View view, int postion) {
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean orderJoinBean = order_join.get(postion);
        int id = order_join.get(postion).getId();
        String ordersn = order_join.get(postion).getOrdersn();

        if (orderJoinBean.getIs_work() == 1) {
            // Passes the item's id as "join_id" (as a string) together with the item's own
            // ordersn.
            startActivity(new Intent(this, AppealActivity.class).putExtra("join_id", id + "").putExtra("ordersn", ordersn));
        } else if (orderJoinBean.getIs_work() == 0) {
            showDiaglog(orderJoinBean);
        }


    }

    /**
     * Shows a statement dialog for one joiner; confirming does nothing, and cancelling posts
     * status "4" for that joiner's id.
     */
    private void showDiaglog(OrderContentBean.DataBeanX.OrderJoinBean.DataBean orderJoinBean) {
        new StatementDialogtr.Builder(this)
                .setContent("")
                .setIAlertDialogListener(new StatementDialogtr.IAlertDialogListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancle() {
                        UpdataStatus(orderJoinBean.getId(), "4");

                    }
                })
                .create()
                .show();
    }


    @Override
    public void onItemrightClick(View view, int postion) {
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean orderJoinBean = order_join.get(postion);
        UpdataStatus(orderJoinBean.getJoin_id(), "1");
    }

    @Override
    public void onItemlestClick(View view, int postion) {
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean bean1 = order_join.get(postion);
    }


    /**
     * Posts a new status for one join record; the parameter type here is the status and hides the
     * activity's type field.
     */
    private void UpdataStatus(int join_id, String type) {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("join_id", join_id + "");
        paramValues.put("status", type);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);

        String params = HttpUtil.getParams(paramValues);
        String sign = params;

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
                            registbean info = GsonTools.changeGsonToBean(body, registbean.class);
                            if (info.getCode().equals("200")) {
                                // On success, broadcasts the "jason.broadcast.recruitfragment"
                                // action so receivers can react, then closes this screen.
                                Intent intent = new Intent("jason.broadcast.recruitfragment");
                                sendBroadcast(intent);
                                finish();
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
     * The 500 ms delay keeps the refresh and load-more indicators visible briefly before both are
     * ended together.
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
        // Resetting to page 1 makes the response replace the whole list rather than append to it.
        currentPage = 1;
        Updatanext();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced only while more data is expected, and onError undoes the increment
        // if the request fails.
        if (isHasMore) {
            currentPage++;
            Updatanext();
        }
        // Returning false tells the refresh layout that no load-more is running, so it shows no
        // loading indicator.
        return isHasMore;
    }
}
