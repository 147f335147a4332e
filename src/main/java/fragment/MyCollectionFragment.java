/*
 * Shows the user's collected items as a paged, pull-to-refresh list and opens a detail screen when
 * one is tapped. initView sends the first page request, wires the refresh layout and adapter, and
 * registers a broadcast receiver and an EventBus subscriber; onDestroy unregisters both. Each page
 * is fetched with a signed POST, and the response either replaces the shared data list (page 1) or
 * appends to it before the adapter is handed that list again. currentPage and isHasMore drive
 * paging: refresh resets them, load-more advances the page, and a failed request steps it back.
 */
package fragment;

import activity.RecruitcdetailActivity;

import adapter.CollectAdapter;

import android.annotation.SuppressLint;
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

import bean.Collectlistbean;
import bean.MessageEvent;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.administrator.part.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ApiSerice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import service.RecyclerViewItemClickListener;

import utils.Codejudge;
import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

//收藏列表
public class MyCollectionFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener {
    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    private RecyclerView recyclerview;
    int pageSize = 10;
    /**
     * Page number sent with the next request; when it is 1 the response clears data instead of
     * appending to it.
     */
    int currentPage = 1;
    /**
     * Recomputed from every successful non-null page; it turns false once a page comes back empty,
     * which makes load-more stop requesting.
     */
    boolean isHasMore = true;
    List<String> msg = new ArrayList<>();
    Context context;
    private MessageEvent event;
    private LinearLayout tv_tixing;
    private CollectAdapter adapter;
    private static final String PAGE_NAME_KEY = "PAGE_NAME_KEY";
    private int form = 1;
    private int last_page = 2;
    private int per_page = 5;
    /**
     * The one list the adapter shows; responses and onEvent change it in place and then pass it
     * back through setStrs.
     */
    private List<Collectlistbean.DataBeanX.ListBean.DataBean> data = new ArrayList<>();
    List<String> list;

    /**
     * No-argument constructor used by getInstance; context is left null on this path.
     */
    public MyCollectionFragment() {
    }

    /**
     * Keeps the given Context in context; the lint check against fragment constructors with
     * arguments is suppressed.
     */
    @SuppressLint("ValidFragment")
    public MyCollectionFragment(Context filePage) {
        this.context = filePage;
    }
    /**
     * Builds the fragment with the no-argument constructor and puts pageName into its arguments
     * Bundle under PAGE_NAME_KEY.
     */
    public static MyCollectionFragment getInstance(String pageName) {
        Bundle args = new Bundle();
        args.putString(PAGE_NAME_KEY, pageName);
        MyCollectionFragment pageFragment = new MyCollectionFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_description);
        // The request is asynchronous; its callback reads tv_tixing, bgaRefreshLayout and adapter,
        // which initViewid assigns right after this call.
        initData();
        initViewid();
        // A broadcast with this action makes the receiver reload page 1; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter("jason.broadcast.mycollection");
        getActivity().registerReceiver(broadcastReceiver, filter);
        // Registering makes EventBus hand any pending sticky MessageEvent to onEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * Resets to page 1 so the response clears data before adding, then refetches; isHasMore is not
     * touched here and is recomputed from that response.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("jason.broadcast.mycollection")) {
                currentPage = 1;
                initData();
            }
        }
    };
    private void initViewid() {
        tv_tixing = getViewById(R.id.tv_tixing);
        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        // The layout calls back into onBGARefreshLayoutBeginRefreshing and
        // onBGARefreshLayoutBeginLoadingMore on this fragment.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        // Lets the shared pool keep up to 10 recycled views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter receives the same data list instance that the response handler and onEvent
        // modify.
        adapter = new CollectAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        requestData();
        adapter.setListener(this);
    }

    //加载数据
    private void initData() {
        final String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("page", "" + currentPage);
        paramValues.put("token", token);
        final String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        // The sign is computed from page, token and timestamp, and the same three values are
        // posted next to it, so a value added to one side must be added to the other.
        String sign = HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(ApiSerice.COLLECT_LIST)
                .addParams("page", "" + currentPage)
                .addParams("token", token)
                .addParams("timestamp",timestamp)
                .addParams("sign", sign)
                .build().connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stops the indicators and undoes the increment made by load-more, so a
                        // retry asks for the same page; e.g. page 3 fails, currentPage returns to
                        // 2 and the next load-more requests 3 again. Page 1 is never decremented.
                        notifyLoaded();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Called before parsing, so the indicators stop even when the body
                            // cannot be parsed.
                            notifyLoaded();
                            String body = response.toString();
                            Collectlistbean info = GsonTools.changeGsonToBean(body, Collectlistbean.class);
                            // The result code is compared as the string "200"; any other code
                            // shows the server message and passes the code to Codejudge.
                            if (info.getCode().equals("200"))
                            {
                                List<Collectlistbean.DataBeanX.ListBean.DataBean> objdata=info.getData().getList().getData();
                                // A null list leaves data, the adapter and isHasMore as they were.
                                if (objdata != null) {
                                    if (objdata.size()>= 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    // Page 1 clears the list so a refresh or reload replaces the
                                    // old rows instead of duplicating them.
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    // An empty page ends paging; e.g. if page 4 returns no items,
                                    // isHasMore becomes false and the next load-more makes no
                                    // request.
                                    isHasMore = !objdata.isEmpty();
                                    // The empty-state view depends on the whole accumulated list,
                                    // so an empty later page keeps earlier rows and hides the
                                    // view.
                                    if (data.size() > 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    adapter.setStrs(data);
                                }
                            } else{
                                showToast(info.getMsg());
                                Codejudge.getInstance().codenumber(info.getCode(),getActivity());
                            }
                        } catch (Exception e) {
                            // Exceptions from parsing or from the chained getters are caught and
                            // printed.
                            e.printStackTrace();
                        }
                    }
                });

    }


    public void requestData() {
    }


    /**
     * Posts a task that stops both the refresh and the load-more indicator after 500 ms; both are
     * ended because one callback serves both kinds of request.
     */
    public void notifyLoaded() {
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
        // Resets paging so the response clears the list and load-more is allowed again.
        currentPage = 1;
        isHasMore = true;
        initData();
    }

    //粘性事件接收
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // A message of "1" names an order number in getMessagetwo; every row with that ordersn is
        // removed locally without a new request.
        this.event = event;
        if (event.getMessage().equals("1")) {
            String city_found = event.getMessagetwo();
            // After a removal i is stepped back so the item that slides into slot i is also
            // checked; e.g. in [a, b, x, x] removing index 2 moves the second x to index 2, which
            // is tested next.
            for (int i = 0; i < data.size(); i++) {
                String ordersn = data.get(i).getOrdersn();
                if (ordersn.equals(city_found)) {
                    data.remove(i);
                    i--;
                }
            }
            // The empty-state view is only shown here, never hidden, since removing rows cannot
            // make the list grow.
            if (data.size() == 0) {
                tv_tixing.setVisibility(View.VISIBLE);
            }
            adapter.setStrs(data);
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When paging has ended no request is made and currentPage stays put; isHasMore is
        // returned to the refresh layout.
        if (isHasMore) {
            currentPage++;
            initData();

        }
        return isHasMore;
    }

    @Override
    public void onDestroy() {
        // Unregisters both registrations made in initView.
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(View view, int postion) {
        // postion indexes data directly, so it has to match the order the adapter shows; the order
        // number and activitytype "5" are passed to the detail screen.
        Collectlistbean.DataBeanX.ListBean.DataBean dataBean = data.get(postion);
        Intent intent = new Intent(getActivity(), RecruitcdetailActivity.class);
        intent.putExtra("ordernumber", dataBean.getOrdersn());
        intent.putExtra("activitytype", "5");
        startActivity(intent);
    }
}
