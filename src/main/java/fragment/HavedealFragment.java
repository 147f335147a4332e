/*
 * Shows a paged, pull-to-refresh list of orders fetched with status "3". initData posts a signed
 * request for the current page, and its callback merges the rows into the shared data list that
 * the adapter displays. The refresh-layout callbacks and a broadcast reset or advance currentPage
 * before calling initData again. A sticky EventBus MessageEvent removes rows locally by order
 * number. Tapping a row opens Froundjob_order for that order.
 */
package fragment;

import activity.Froundjob_order;

import adapter.BaomingAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseFragment;

import bean.MessageEvent;
import bean.OrderListnew;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import service.RecyclerViewItemClickListener;

import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class HavedealFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate ,RecyclerViewItemClickListener {

    RecyclerView recyclerView;
    BGARefreshLayout bgaRefreshLayout;
    int pageSize = 10;
    /**
     * 1-based page number sent with each request; moved forward by load-more, reset by refresh or
     * broadcast, and moved back when a later page fails.
     */
    int currentPage = 1;
    /**
     * Cleared when a page comes back empty; load-more then does nothing and returns false until a
     * refresh sets it back to true.
     */
    boolean isHasMore = true;
    List<String> msg = new ArrayList<>();
    private int form = 1;
    private int last_page = 2;
    private int per_page = 5;
    Context context;
    List<String> list;
private LinearLayout tv_tixing;

    private BaomingAdapter adapter;
    private RecyclerView recyclerview;

    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * adapter.setStrs(data) to be shown.
     */
    private List<OrderListnew.DataBeanX.ListBean.DataBean> data = new ArrayList<>();

    public HavedealFragment() {
    }

    public HavedealFragment(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initData only starts the request; its callback uses tv_tixing and adapter, which
        // initViewid assigns right after.
        setContentView(R.layout.project_description);
        initData();
        initViewid();
        // 在初始化的方法里加入监听的广播事件
     EventBus.getDefault().register(this);
        // Any broadcast with this action reloads the list from page 1; it is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("jason.broadcast.recruithavedealfragment");

        // 动态注册广播
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    private void initViewid() {
        tv_tixing = getViewById(R.id.tv_tixing);

        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        // Keeps up to 10 recycled item views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Row clicks come back through onItemClick, which reads the clicked row from data by
        // position.
        adapter = new BaomingAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        requestData();

        adapter.setListener(this);
    }

    private void initData() {

        // An empty token is used when none is stored; the request is still sent.
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> strs = new HashMap<>();
        strs.put("status", "3");
        strs.put("page", currentPage + "");
        strs.put("token", token);
        // The signature input must carry exactly the values sent below, so timestamp and page are
        // read once and reused in both places.
        String timestamp = ParamsUtils.getTimetamp2();
        strs.put("timestamp", timestamp);
        // 对请求参数生成签名
        String sign = HttpUtil.getParams(strs);

        // The page is sent twice, in the URL query and as a body parameter.
        OkGo.<String>post(ApiSerice.EMPLOY_LIST + "?page=" + currentPage + "")
                .params("status", "3")
                .params("page", currentPage + "")
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            // Called first so the refresh indicators stop even if parsing below
                            // throws.
                            notifyLoaded();
                            String body = response.body();
                            OrderListnew info = GsonTools.changeGsonToBean(body, OrderListnew.class);
                            if (info.getCode().equals("200")) {
                                List<OrderListnew.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();
                                if (objdata != null){
                                    // An empty page ends paging: for example, if page 4 returns no
                                    // rows, isHasMore becomes false and further load-more requests
                                    // stop.
                                    isHasMore = !objdata.isEmpty();
                                    if (objdata.size() >= 0){
                                        tv_tixing.setVisibility(View.GONE);
                                    }else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }

                                    // Page 1 replaces the list; later pages are appended to it.
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    if (data.size() > 0){
                                        tv_tixing.setVisibility(View.GONE);
                                    }else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    // When data ends up empty, tv_tixing stays visible as the
                                    // empty-list notice.
                                    adapter.setStrs(data);
                                }

                            } else {
                                showToast(info.getMsg());
                                // Rolls back the page advanced by load-more, so the next attempt
                                // asks for the same page: if page 3 fails, currentPage goes back
                                // to 2 and the next load-more requests 3 again.
                                if (currentPage > 1) {
                                    currentPage--;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network errors also stop the indicators and roll back the page, as in
                        // the non-200 case.
                        notifyLoaded();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });


    }

    public void requestData() {
    }

    public void notifyLoaded() {
        // Ends both the refresh and load-more states after 500 ms, whichever of the two started
        // the request.
        HandlerUtil.getInstance(getActivity()).postDelayed(new Runnable() {
            @Override
            public void run() {
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }
        }, 500);

    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts at page 1 and re-enables load-more.
        currentPage = 1;
        isHasMore = true;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the layout whether a load-more is in progress; false ends it with
        // no request made.
        if (isHasMore) {
            currentPage++;
            initData();
        }
        return isHasMore;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Undoes both registrations made in initView.
        getActivity().unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    private MessageEvent event;

    /**
     * Runs on the main thread, since it changes data and the views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {

        this.event = event;
        if (event.getMessage().equals("1")) {

            String city_found = event.getMessagetwo();


            // After a removal i is stepped back so the row that slides into slot i is checked too:
            // with [A, B, A] and A removed, i=0 removes A, rechecks index 0 (B), then removes the
            // last A, leaving [B].
            for (int i = 0; i < data.size(); i++) {
                String ordersn = data.get(i).getOrdersn();

                if (ordersn.equals(city_found)) {
                    data.remove(i);
                    i--;

                }
            }
            // Shows the empty notice only when every row was removed; it does not hide it
            // otherwise.
            if (data.size() == 0){
                tv_tixing.setVisibility(View.VISIBLE);
            }
            adapter.setStrs(data);
        }
    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Reloads from page 1, which replaces the rows.
            if (action.equals("jason.broadcast.recruithavedealfragment")) {
                currentPage = 1;
                isHasMore = true;
                initData();
            }

        }
    };


    @Override
    public void onItemClick(View view, int postion) {
        Intent intent = new Intent(getActivity(), Froundjob_order.class);
        // The position indexes data directly, so it must match what the adapter last received.
        String ordersn = data.get(postion).getOrdersn();
        intent.putExtra("tpye", "3");
        intent.putExtra("Ordersn", ordersn);
        startActivity(intent);
    }
}
