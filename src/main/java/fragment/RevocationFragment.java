/*
 * Shows a paged, pull-to-refresh list of orders fetched from the order-list endpoint with status
 * "3", and opens a detail screen for the tapped row. initView starts the first request, binds the
 * RecyclerView and refresh layout, and registers a receiver that reloads page 1 on a broadcast.
 * The currentPage counter drives every request: refresh resets it to 1, load-more raises it while
 * isHasMore holds, and a failed request steps it back. A page-1 response replaces the shared data
 * list and later pages append to it, and the adapter is handed that list after each successful
 * page.
 */
package fragment;

import activity.RevocatActivity;

import adapter.ProjectAdapter2;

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
import android.widget.TextView;

import base.BaseFragment;

import bean.Orderlist;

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

import service.RecyclerViewItemClickListener;

import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * 撤销
 */
public class RevocationFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener {

    BGARefreshLayout bgaRefreshLayout;
    private ProjectAdapter2 adapter;
    private RecyclerView recyclerview;
    private LinearLayout tv_tixing;
    int pageSize = 10;

    int currentPage = 1;
    boolean isHasMore = true;

    List<String> msg = new ArrayList<>();

    RecyclerView recyclerView;
    private int form = 1;
    private int last_page = 2;
    private int per_page = 5;

    /**
     * The adapter is built on this same list object, so clearing or appending here changes what it
     * shows once it is refreshed.
     */
    private List<Orderlist.DataBeanX.ListBean.DataBean> data = new ArrayList<>();

    private String type = "1";
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_description);
        // The request starts before the views are bound, and its callback uses tv_tixing and
        // adapter, so it relies on the callback arriving after initViewid has run.
        initData();
        initViewid();
        //注册广播接受者java代码
        IntentFilter filter = new IntentFilter("jason.broadcast.recruitfragment");
        // This registration on the activity must be paired with the unregister in onDestroy, or
        // the activity keeps delivering broadcasts to a destroyed fragment.
        getActivity().registerReceiver(broadcastReceiver,filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent)
        {
            // The filter admits only this action, so every delivered intent passes this check.
            if(intent.getAction().equals("jason.broadcast.recruitfragment")){
                // This reloads from page 1, so the response replaces the rows.
                currentPage = 1;
                initData();
            }

        }
    };
    private void initViewid() {

        tv_tixing = getViewById(R.id.tv_tixing);
        TextView tv_tishitext = getViewById(R.id.tv_tishitext);
        tv_tishitext.setVisibility(View.VISIBLE);
        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        // The second argument turns on the load-more footer, which is what calls
        // onBGARefreshLayoutBeginLoadingMore.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView = getViewById(R.id.recyclerView);
        // Keeps up to 10 recycled item views of view type 0 in the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));//添加分割线
        recyclerView.setHasFixedSize(true);//设置固定大小
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Passes type "1" to the adapter along with the shared data list.
        adapter = new ProjectAdapter2(getActivity(), data, type);
        recyclerView.setAdapter(adapter);
        requestData();
        adapter.setListener(this);
    }

    /**
     * 获取接口数据信息
     *
     */
    private void initData() {
        // Falls back to an empty string when no token has been saved.
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("status", "3");
        paramValues.put("page", currentPage + "");
        paramValues.put("token", token);
        // The timestamp is taken once, so the value that is signed and the value that is sent are
        // the same.
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        // The signature covers status, page, token and timestamp; page is also repeated in the URL
        // query.
        String sign = HttpUtil.getParams(paramValues);

        OkHttpUtils.post()
                .url(ApiSerice.ORDER_LIST + "?page=" + currentPage)

                .addParams("status", "3")
                .addParams("page", currentPage + "")
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", sign)
                .build().connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the refresh indicators stop and the page counter steps back.
                        // The rows already shown are kept.
                        notifyLoaded();
                        // Keeps the counter at 1 or more. For example, if load-more moves it from
                        // 2 to 3 and fails, it returns to 2, so the next load-more asks for page 3
                        // again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Runs before parsing, so the indicators stop even when the body
                            // cannot be parsed.
                            notifyLoaded();
                            String body = response.toString();
                            Orderlist info = GsonTools.changeGsonToBean(body, Orderlist.class);
                            // Only the code string "200" counts as success; any other code shows
                            // the server message and leaves the list untouched.
                            if (info.getCode().equals("200")) {
                                List<Orderlist.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();
                                // With a null list nothing changes, not even isHasMore.
                                if (objdata != null) {
                                    if (objdata.size() > 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    // An empty page ends paging. For example, if page 3 returns 0
                                    // rows, load-more returns false until a refresh resets the
                                    // flag.
                                    isHasMore = !objdata.isEmpty();
                                    // Overrides the per-page check above by looking at the whole
                                    // list. For example, an empty page 2 after 10 rows on page 1
                                    // keeps the tip hidden.
                                    if (data.size() > 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    adapter.setStrs(data);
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


    public void requestData() {
    }

    /**
     * Stops both indicators 500 ms later on the handler from HandlerUtil, whether the request
     * succeeded or failed.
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
        currentPage = 1;
        // Re-enables paging, since an earlier empty page may have turned it off.
        isHasMore = true;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load, and the page counter
        // stays where it is.
        if (isHasMore) {
            currentPage += 1;
            initData();
        }
        return isHasMore;
    }

    Context context;
    List<String> list;

    public RevocationFragment(final Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public RevocationFragment() {
    }


    @Override
    public void onItemClick(View view, int postion) {
        // The position indexes the shared data list the adapter shows, and the order serial number
        // is read from that row.
        String Ordersn = data.get(postion).getOrdersn();

        // Type "3" matches the status used to fetch this list.
        startActivity(new Intent(getActivity(), RevocatActivity.class)
                .putExtra("type", "3")
                .putExtra("Ordersn", Ordersn)
        );
    }
}
