/*
 * Lists orders requested with status "0" as a paged, pull-to-refresh list and opens the project
 * content screen for a tapped order. initView requests page 1, then sets up the views and adapter
 * and registers on EventBus; onDestroy cancels requests tagged with this fragment and unregisters.
 * Responses fill the shared data list (cleared on page 1) that the adapter displays, while
 * currentPage and isHasMore control paging. An EventBus message "1" starts a page-1 reload and at
 * once drops the named order from the current list.
 */
package fragment;

import activity.ProjectContentActivity;

import adapter.ProjectdescripAdapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragment;

import bean.MessageEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import service.RecyclerViewItemClickListener;

import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

//项目流程
public class Project_description extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener {
    String string;
    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    int pageSize = 10;
    /**
     * Page number the next request asks for; 1 makes the response replace the list.
     */
    int currentPage = 1;
    /**
     * Set from every successful response; load-more only requests while it is true.
     */
    boolean isHasMore = true;
    List<String> msg = new ArrayList<>();
    Context context;
    private MessageEvent event;
    private LinearLayout tv_tixing;
    private ProjectdescripAdapter2 adapter;
    private int form = 1;
    private int last_page = 2;
    private int per_page = 5;
    /**
     * The list the adapter shows; responses and onEvent modify it in place and then call setStrs.
     */
    private List<Orderlist.DataBeanX.ListBean.DataBean> data = new ArrayList<>();

    public Project_description() {

    }

    /**
     * Keeps the given Context and string; the lint check against fragment constructors with
     * arguments is suppressed.
     */
    @SuppressLint("ValidFragment")
    public Project_description(Context viewpage, String s) {
        this.context = viewpage;
        string = s;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_description);
        // The request is asynchronous; its callback uses tv_tixing and adapter, which initViewid
        // assigns right after this call.
        initData();
        initViewid();
    }

    private void initViewid() {
        tv_tixing = getViewById(R.id.tv_tixing);
        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        // The hint text in the shared layout is made visible for this list.
        TextView tv_tishitext=getViewById(R.id.tv_tishitext);
        tv_tishitext.setVisibility(View.VISIBLE);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        // Lets the shared pool keep up to 5 recycled views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 5);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ProjectdescripAdapter2(getActivity(), data);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // Registering last means a sticky event delivered now finds tv_tixing and adapter already
        // assigned in onEvent.
        EventBus.getDefault().register(this);
    }
    //加载数据
    private void initData() {
        final String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        // status "0" is part of the signed map as well as the posted fields, so both sides have to
        // carry the same values.
        paramValues.put("status", "0");
        paramValues.put("page", "" + currentPage);
        paramValues.put("token", token);
        final String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        // Tagged with this fragment so onDestroy can cancel it; the page is sent both in the URL
        // query and as a posted field.
        OkHttpUtils.post().tag(this).url(ApiSerice.ORDER_LIST + "?page=" + currentPage)
                .addParams("status", "0")
                .addParams("page", "" + currentPage)
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Stops the indicators and undoes the load-more increment, so a retry asks
                        // for the same page; page 1 is never decremented.
                        notifyLoaded();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Called before parsing, so the indicators stop even if the body is
                            // malformed.
                            notifyLoaded();
                            String body = response.toString();
                            Orderlist info = GsonTools.changeGsonToBean(body, Orderlist.class);
                            if (info.getCode().equals("200"))
                            {
                                List<Orderlist.DataBeanX.ListBean.DataBean> objdata=info.getData().getList().getData();
                                // Paging continues only while a page has items; e.g. an empty or
                                // null page makes the next load-more return false without a
                                // request.
                                isHasMore = objdata != null && objdata.size() > 0;
                                if (objdata != null) {
                                    if (objdata.size()>0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    // Page 1 clears the list so a refresh replaces the rows
                                    // instead of duplicating them.
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    for (int i=0;i<objdata.size();i++){
                                        data.add(objdata.get(i));
                                    }
                                }
                                // Runs even when the page list is null, so the empty-state view
                                // always follows the whole accumulated list.
                                if (data.size() > 0) {
                                    tv_tixing.setVisibility(View.GONE);
                                } else {
                                    tv_tixing.setVisibility(View.VISIBLE);
                                }
                                adapter.setStrs(data);
                            } else{
                                // Any code other than "200" only shows the server message; data
                                // and paging stay as they were.
                                showToast(info.getMsg());}
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    public void notifyLoaded() {
        HandlerUtil.getInstance(getActivity()).postDelayed(new Runnable() {
            @Override
            public void run() {
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }
        }, 500);
    }

    //粘性事件接收
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        this.event = event;
        if (event.getMessage().equals("1")) {
            // Starts a page-1 reload whose response clears and refills the list; the removal below
            // runs right away on the current rows while that request is still pending.
            currentPage = 1;
            initData();
            String city_found = event.getMessagetwo();
            // After a removal i is stepped back so the item that slides into slot i is also
            // checked; e.g. in [a, x, x] removing index 1 moves the second x to index 1, which is
            // tested next.
            for (int i = 0; i < data.size(); i++) {
                String ordersn = data.get(i).getOrdersn();
                if (ordersn.equals(city_found)) {
                    data.remove(i);
                    i--;
                }
            }
            if (data.size() == 0) {
                tv_tixing.setVisibility(View.VISIBLE);
            }
            adapter.setStrs(data);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When paging has ended no request is made and currentPage stays put; the flag is returned
        // to the refresh layout.
        if (isHasMore) {
            currentPage++;
            initData();
        }
        return isHasMore;
    }

    @Override
    public void onItemClick(View view, int postion) {
        // An exception from the lookup or from starting the activity is printed instead of
        // propagating out of the click handler.
        try {
            String Ordersn = data.get(postion).getOrdersn();
            startActivity(new Intent(getActivity(), ProjectContentActivity.class).putExtra("type", "1")
                    .putExtra("Ordersn", Ordersn));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this fragment.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

}
