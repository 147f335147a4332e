/*
 * Shows one cancelled order's details and a paged list of the people who joined it, all loaded
 * from the server. initView reads the order number and a type from the Intent, and only type "4"
 * with a network connection starts the loads: UpdataContext fills the text views through showdata,
 * and Updatanext fills order_join, which SignAdapter displays. Pull-to-refresh resets currentPage
 * to 1 and load-more advances it; both go through Updatanext, whose callbacks share currentPage,
 * isHasMore and order_join. Adapter item clicks either open an appeal screen or post a status
 * change that closes this screen on success. Each request sends the token stored under
 * "parttoken", a timestamp and a sign built from a map of the same values.
 */
package activity;

import adapter.SignAdapter;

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

import dialog.StatementDialog;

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

public class CompletActivity extends BaseActivity implements View.OnClickListener, RecyclerViewThreeItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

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
    /**
     * Replaced by the "type" Intent extra in initView; only "4" triggers any network load.
     */
    private String type = "1";
    /**
     * Order number from the "Ordersn" extra; every request in this class is keyed on it.
     */
    private String ordersn = null;
    private LinearLayout ll_quern_order, ll_two_button;
    /**
     * Set by showdata from the detail response.
     */
    private Ordersnbean.DataBean joinid;
    private Orderlist.DataBeanX.ListBean.DataBean databean;
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this list, so Updatanext mutates it in place with clear and addAll
     * rather than replacing it.
     */
    private List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_join = new ArrayList<>();
    private ImageView lv_yicedan;
    private AppCompatTextView atv_work_days, atv_all_eat_start, atv_baoxianfei, tv_pay_method_baoxian;
    private SignAdapter adapter;
    private BGARefreshLayout bgaRefreshLayout;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("已撤单-" + "订单详情");
        Intent intent = getIntent();
        if (intent != null) {
            // If the Intent lacks these extras, the fields are set to null.
            type = intent.getStringExtra("type");
            ordersn = intent.getStringExtra("Ordersn");
            databean = (Orderlist.DataBeanX.ListBean.DataBean) intent.getSerializableExtra("dataBean");
        }
        // The requests start before the views are bound below, but their callbacks write to those
        // views, so binding must finish before any response is handled.
        switch (type) {
            case "4":
                if (CommonUtils.isNetworkConnected(this)) {
                    UpdataContext();
                    Updatanext();
                }
                break;
            default:
                break;
        }

        initViewId();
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
     * Copies the order-info part of a detail response into the text views; it is called only from
     * a success callback after a "200" code.
     */
    private void showdata(Ordersnbean info) {
        tv_order_number.setText(info.getData().getOrderinfo().getOrdersn());
        tv_order_time.setText(info.getData().getOrderinfo().getCreated_at());
        tv_job.setText(info.getData().getOrderinfo().getJob_name());
        int sex = info.getData().getOrderinfo().getSex();
        String sexs = "";
        // Maps the sex code to a label: 0 means no restriction, 1 male, 2 female; any other code
        // leaves the gender text empty.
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
            default:
                break;
        }
        tv_gender.setText(sexs);
        tv_work_date.setText(info.getData().getOrderinfo().getWork_time());
        tv_people_number.setText(info.getData().getOrderinfo().getPeople_num() + "人");
        tv_price.setText(info.getData().getOrderinfo().getPrice() + "元/小时/人");
        // The string "0" hides both the dining time and its label with INVISIBLE, which keeps
        // their space in the layout; any other value is shown with an hours suffix.
        if (!info.getData().getOrderinfo().getEat_time().equals("0")) {
            tv_dining_time.setText(info.getData().getOrderinfo().getEat_time() + "小时");
        } else {
            tv_dining_time.setVisibility(View.INVISIBLE);
            atv_all_eat_start.setVisibility(View.INVISIBLE);
        }
        // Renders the date string followed by the day count in parentheses; for example, 3 days
        // appends "(3天)".
        atv_work_days.setText(info.getData().getOrderinfo().getDatestring() + "(" + info.getData().getOrderinfo().getDays() + "天)");
        tv_amount.setText(info.getData().getOrderinfo().getTotal_price() + "元");
        tv_pay_method.setText(info.getData().getOrderinfo().getTotal_price());
        tv_work_address.setText(info.getData().getOrderinfo().getAddresses());
        tv_contact.setText(info.getData().getOrderinfo().getContact_name());
        tv_contact_number.setText(info.getData().getOrderinfo().getPhone());
        tv_remark.setText(info.getData().getOrderinfo().getRemark());
        joinid = info.getData();
        // The label chosen here replaces the total price that was written into this view a few
        // lines above: pay_way 2 gives the offline label, and every other value gives the online
        // label.
        if (info.getData().getOrderinfo().getPay_way() == 2) {
            tv_pay_method.setText("线下");
        } else {
            tv_pay_method.setText("线上");
        }
        // The insurance fee's payment method is always labelled online, whatever the order's
        // pay_way is.
        tv_pay_method_baoxian.setText("线上");
        atv_baoxianfei.setText(info.getData().getOrderinfo().getSafe_fee());
    }

    @Override
    public int setContentView() {
        return R.layout.activity_withdrawal;
    }

    /**
     * Binds the refresh layout and the join list; it must run after initViewId because it hides
     * btn_sign_up and ll_two_button.
     */
    public void initRecview() {
        btn_sign_up.setVisibility(View.GONE);
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        // The true argument enables the load-more footer, which onBGARefreshLayoutBeginLoadingMore
        // drives.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getApplicationContext(), true));
        bgaRefreshLayout.setDelegate(this);
        ll_two_button.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Keeps up to 10 recycled views of view type 0 in the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        // Vertical scrolling is disabled in the list itself, so the surrounding layout handles
        // scrolling and the pull gestures.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter keeps a reference to order_join, and its click callbacks come back to this
        // activity through setListener.
        adapter = new SignAdapter(this, order_join);

        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only a view with the btn_sign_up2 id triggers a detail reload; clicks on other views
            // do nothing.
            case R.id.btn_sign_up2:
                ReceiptorSignUp();
                break;
            default:
                break;
        }
    }

    private void ReceiptorSignUp() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        // The sign is computed over ordersn, timestamp and token, so those same three values must
        // be posted alongside it.
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.ORDER_DETAIL)
                .params("ordersn", ordersn, new boolean[0])
                .params("token", token, new boolean[0])
                .params("timestamp", paramValues.get("timestamp"), new boolean[0])
                .params("sign", sign, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            Ordersnbean info = GsonTools.changeGsonToBean(body, Ordersnbean.class);
                            // A code other than "200" shows the server message, and Codejudge then
                            // checks that code for an expired login.
                            if (info.getCode().equals("200")) {
                                showdata(info);
                            } else {
                                showToast(info.getMsg());
                                //判断登录是否过期
                                Codejudge.getInstance().codenumber(info.getCode(), CompletActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /* 更新数据
     */
    private void UpdataContext() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("ordersn", ordersn);
        // The timestamp is read once and reused, so the posted value is the same one that went
        // into the sign.
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        paramValues.put("token", token);
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.ORDER_DETAIL)
                .params("ordersn", ordersn, new boolean[0])
                .params("token", token, new boolean[0])
                .params("timestamp", timestamp, new boolean[0])
                .params("sign", sign, new boolean[0])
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
                                //判断登录是否过期
                                Codejudge.getInstance().codenumber(info.getCode(), CompletActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*
        * 获取下一页
        * */
    int currentPage = 1, pageSize = 5;
    /**
     * Recomputed after each page response; with pageSize 5, two full pages give 10 rows and keep
     * it true, while 8 rows after page 2 make it false.
     */
    boolean isHasMore = true;

    /**
     * Requests page currentPage of join entries with status fixed to "4"; on page 1 it replaces
     * the list, and on later pages it appends.
     */
    private void Updatanext() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("ordersn", ordersn);
        paramValues.put("status", "4");
        paramValues.put("page", "" + currentPage);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("token", token);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.JOIN_USER_LIST)
                .params("ordersn", ordersn, new boolean[0])
                .params("token", token, new boolean[0])
                .params("status", "4", new boolean[0])
                .params("page", "" + currentPage, new boolean[0])
                .params("timestamp", paramValues.get("timestamp"), new boolean[0])
                .params("sign", sign, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            OrderContentBean info = GsonTools.changeGsonToBean(body, OrderContentBean.class);
                            if (info.getCode().equals("200")) {
                                // The refresh and load-more animations are ended here on a "200"
                                // response, in the catch block and in onError, but not when the
                                // server returns another code.
                                notifyLoaded();
                                List<OrderContentBean.DataBeanX.OrderJoinBean.DataBean> order_ = info.getData().getOrder_join().getData();
                                // A null list leaves order_join unchanged, but isHasMore is still
                                // recomputed below from its current size.
                                if (order_ != null) {
                                    //判断是否是第一页，第一页则清空
                                    if (currentPage == 1) {
                                        order_join.clear();
                                    }
                                    if (order_.size() > 0) {
                                        if (order_.size() == 0 && currentPage == 1) {
                                            order_join.clear();
                                        }
                                    }
                                    order_join.addAll(order_);
                                    // The adapter receives the same list instance it already
                                    // holds, which tells it to redraw.
                                    adapter.setStrs(order_join, adapter);
                                }

                            } else {
                                showToast(info.getMsg());
                            }
                            // More pages are offered only while every page loaded so far was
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
                        //数据加载完成，隐藏
                        notifyLoaded();
                        // Steps back the page that load-more advanced, so the next load-more
                        // requests the failed page again; for example, a failure on page 3 resets
                        // currentPage to 2.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

    @Override
    public void onItemleftClick(View view, int postion) {
        // The position comes from the adapter and indexes order_join directly.
        final OrderContentBean.DataBeanX.OrderJoinBean.DataBean orderJoinBean = order_join.get(postion);
        int id = order_join.get(postion).getId();
        String ordersn = order_join.get(postion).getOrdersn();
        // is_work 1 opens AppealActivity with the entry's id as join_id, is_work 0 asks through a
        // dialog, and any other value does nothing.
        if (orderJoinBean.getIs_work() == 1) {
            startActivity(new Intent(this, AppealActivity.class).putExtra("join_id", "" + id).putExtra("ordersn", ordersn));
        } else if (orderJoinBean.getIs_work() == 0) {
            showDiaglog(orderJoinBean);
        }
    }

    /**
     * 显示声明弹框
     */
    private void showDiaglog(final OrderContentBean.DataBeanX.OrderJoinBean.DataBean orderJoinBean) {
        // Only the dialog's cancel callback acts: it posts status "4" for the entry's id, while
        // confirm does nothing.
        new StatementDialog.Builder(this)
                .setContent("a")
                .setIAlertDialogListener(new StatementDialog.IAlertDialogListener() {
                    @Override
                    public void onCancle() {
                        UpdataStatus(orderJoinBean.getId(), "4");
                    }

                    @Override
                    public void onConfirm() {
                    }
                }).create().show();
    }

    @Override
    public void onItemrightClick(View view, int postion) {
        final OrderContentBean.DataBeanX.OrderJoinBean.DataBean orderJoinBean = order_join.get(postion);
        // Posts status "1" for the entry's join_id; the left-click path uses getId instead.
        UpdataStatus(orderJoinBean.getJoin_id(), "1");
    }

    @Override
    public void onItemlestClick(View view, int postion) {
        OrderContentBean.DataBeanX.OrderJoinBean.DataBean bean = order_join.get(postion);
    }

    /**
     * Posts a status for one join entry. A "200" code shows a toast and closes this screen with
     * finish; any other code shows the server message and leaves the screen open.
     */
    private void UpdataStatus(int join_id, String type) {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("join_id", "" + join_id);
        paramValues.put("status", type);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        paramValues.put("token", token);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.JOIN_UPDATE_STATUS)
                .params("join_id", "" + join_id, new boolean[0])
                .params("status", type, new boolean[0])
                .params("token", token, new boolean[0])
                .params("timestamp", timestamp, new boolean[0])
                .params("sign", sign, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean info = GsonTools.changeGsonToBean(body, registbean.class);
                            if (info.getCode().equals("200")) {
                                showToast("已同意");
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
     * 结束加载动画
     */
    public void notifyLoaded() {
        // The 500 ms delay keeps the animation visible briefly even when the response is fast;
        // both the refresh header and the load-more footer are ended, whichever one started.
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
        // Resetting to page 1 makes Updatanext clear order_join before adding the new rows.
        currentPage = 1;
        Updatanext();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When no more pages remain, the page number stays unchanged and false is returned, so no
        // load-more request is sent.
        if (isHasMore) {
            currentPage++;
            Updatanext();
        }
        return isHasMore;
    }
}
