/*
 * Lists the orders with status "2" for the token stored under "parttoken", loading them page by
 * page through OkHttpUtils. Responses clear data on page 1 and append later pages, and an empty
 * page stops further load-more. Pull-to-refresh, load-more and a "jason.broadcast.filepicfragment"
 * broadcast all lead back to initData with a chosen currentPage. A tap opens BaoContent with the
 * row's order number and the row object itself. The receiver is registered in initView and
 * unregistered in onDestroy.
 */
package fragment;

import activity.BaoContent;

import adapter.ProjectAdapter;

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

public class FilePicFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener {

    private ProjectAdapter adapter;
    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    private RecyclerView recyclerview;
    private LinearLayout tv_tixing;
    /**
     * isHasMore turns false when a response returns an empty page and is reset to true on
     * refresh. Load-more requests the next page only while it is true.
     */
    int pageSize = 10;
    /**
     * One-based page sent in both the URL and the form body; load-more raises it, refresh and the
     * broadcast reset it to 1, and a failed request lowers it.
     */
    int currentPage = 1;
    boolean isHasMore = true;
    List<String> msg = new ArrayList<>();
    private int form = 1;
    private int last_page = 2;
    private int per_page = 5;
    /**
     * Rows of all loaded pages; ProjectAdapter gets this same list, so row positions from clicks
     * index into it.
     */
    private List<Orderlist.DataBeanX.ListBean.DataBean> data = new ArrayList<>();
    Context context;
    List<String> list;
    public FilePicFragment(){}
    @SuppressLint("ValidFragment")
    public FilePicFragment(Context filePage, List<String> s) {
        this.context=filePage;
        this.list=s;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_descriptionstr);
        initData();
        initViewid();
        // The action must match both what senders broadcast and the check in onReceive.
        IntentFilter filter = new IntentFilter(
                "jason.broadcast.filepicfragment");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    private void initViewid() {
        tv_tixing = getViewById(R.id.tv_tixing);
        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ProjectAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        requestData();
        adapter.setListener(this);
    }

    private void initData() {
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("status","2");
        paramValues.put("page",currentPage+"");
        paramValues.put("token",token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp",timestamp);
        // The signature covers status, page, token and timestamp as put in this map, so the posted
        // fields must carry the same values.
        String sign = HttpUtil.getParams(paramValues);
        // The connection timeout is 10000 ms, that is 10 seconds.
        OkHttpUtils.
                        post()
                        .url(ApiSerice.ORDER_LIST+"?page="+currentPage)
                        .addParams("status","2")
                        .addParams("page",currentPage+"")
                        .addParams("token",token)
                        .addParams("timestamp",timestamp)
                        .addParams("sign",sign)
                        .build()
                        .connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        notifyLoaded();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Stopping the indicators comes first so they end even if parsing
                            // throws; any exception below is only printed.
                            notifyLoaded();
                            String body = response.toString();
                            Orderlist info = GsonTools.changeGsonToBean(body, Orderlist.class);
                            if (info.getCode().equals("200")) {
                                List<Orderlist.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();
                                // A missing list skips all updates, leaving data, isHasMore and
                                // the hint as they were.
                                if (objdata != null) {
                                    isHasMore = !objdata.isEmpty();
                                    // The hint is hidden and then set from the whole list: a first
                                    // page with no rows clears data, so data.size() is 0 and the
                                    // hint shows.
                                    tv_tixing.setVisibility(View.GONE);
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    if (data.size()>0){
                                        tv_tixing.setVisibility(View.GONE);
                                    }else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    adapter.setStrs(data);
                                }
                            }else {
                                // Non-200 responses change no paging state and only show the
                                // server message.
                                showToast(info.getMsg());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void requestData() {
    }

    /**
     * Ends refresh and load-more together 500 ms later via a runnable posted with HandlerUtil, on
     * both success and error.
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
        isHasMore = true;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells BGARefreshLayout whether a load was started.
        if (isHasMore) {
            currentPage++;
            initData();
        }
        return isHasMore;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View view, int postion) {
        // putExtra accepts this row only because its type is Serializable or Parcelable;
        // BaoContent gets both the order number and the row.
        Orderlist.DataBeanX.ListBean.DataBean dataBean = data.get(postion);
        Intent intent = new Intent(getActivity(), BaoContent.class);
        String Ordersn = data.get(postion).getOrdersn();
        // Type "2" matches the status this list is loaded with.
        intent.putExtra("type", "2");
        intent.putExtra("Ordersn", Ordersn);
        intent.putExtra("dataBean", dataBean);
        startActivity(intent);

    }
    BroadcastReceiver broadcastReceiver=new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 on this action; isHasMore is not reset here, but the page-1
            // response sets it from that page.
            if(intent.getAction().equals("jason.broadcast.filepicfragment")){
                currentPage = 1;
                initData();
            }
        }

    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initView.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
