/*
 * Shows a paged list of orders with status "4" for the token stored under "parttoken", with
 * pull-to-refresh and load-more. initData posts a signed request for currentPage. On success it
 * clears data on page 1 or appends to it, then hands the list to ProjectAdapter2. The refresh and
 * load-more callbacks only move currentPage and call initData, and an error steps the page back. A
 * tap opens CompletActivity for the row's order number, and a long press leads to Detailorder,
 * which deletes the order and reloads page 1. initView sends the first request before initViewid
 * binds the views, so the asynchronous callback relies on recyclerView, tv_tixing and adapter
 * being assigned when it runs.
 */
package fragment;

import activity.CompletActivity;

import adapter.ProjectAdapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragment;

import bean.Orderlist;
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

import service.RecyclerViewItemClickListener;

import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class CompleteFgreement extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener, ProjectAdapter2.OnItemLongClickListener {
    private ProjectAdapter2 adapter;
    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    private RecyclerView recyclerview;
    private LinearLayout tv_tixing;
    /**
     * A page holding exactly pageSize rows keeps isHasMore true: 5 rows on page 2 allow page 3,
     * while 3 rows end paging.
     */
    int pageSize = 5;
    /**
     * One-based page number, sent both in the URL query and as a form field; load-more raises it
     * before the request and a failed request lowers it again.
     */
    int currentPage = 1;
    boolean isHasMore = true;
    List<String> msg = new ArrayList<>();
    private int form = 1;
    private int last_page = 2;
    private int per_page = 5;
    /**
     * Rows gathered from every loaded page; the same list object is passed to ProjectAdapter2, so
     * click positions index straight into it.
     */
    private List<Orderlist.DataBeanX.ListBean.DataBean> data = new ArrayList<>();
    Context context;
    List<String> list;
    public CompleteFgreement(){}
    @SuppressLint("ValidFragment")
    public CompleteFgreement(Context filePage,List<String> photo_list) {
        this.context=filePage;
        this.list=photo_list;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_description);
        initData();
        initViewid();
    }

    private void initViewid() {

        tv_tixing = getViewById(R.id.tv_tixing);
        TextView tv_tishitext = getViewById(R.id.tv_tishitext);
        tv_tishitext.setVisibility(View.VISIBLE);
        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        // The true argument enables the load-more footer, which is what calls
        // onBGARefreshLayoutBeginLoadingMore.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter receives data itself, so clearing or appending to data changes what it shows
        // once it is notified.
        adapter = new ProjectAdapter2(getActivity(), data);
        recyclerView.setAdapter(adapter);
        requestData();
        // Taps and long presses on rows are routed back to onItemClick and onItemLongClick of this
        // fragment.
        adapter.setListener(this);
        adapter.setOnItemLongClickListener(this);
    }

    private void initData() {
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("status","4");
        paramValues.put("page",currentPage+"");
        paramValues.put("token",token);
        // The signature is computed over status, page, token and timestamp from this map, so the
        // posted fields must carry the same values; adding or changing a field means updating both
        // the map and the request.
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp",timestamp);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.ORDER_LIST+"?page="+currentPage)
                .params("status","4")
                .params("page",currentPage+"")
                .params("token",token)
                .params("timestamp",timestamp)
                .params("sign",sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Called before parsing so the refresh and load-more indicators stop
                            // even when the body cannot be read.
                            notifyLoaded();
                            String body = response.body();
                            Orderlist info = GsonTools.changeGsonToBean(body, Orderlist.class);
                            // If parsing yields no object or no code, the exception is caught
                            // below and only printed, so the list and paging state stay as they
                            // were.
                            if (info.getCode().equals("200")) {
                                List<Orderlist.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();
                                if (objdata.size()>0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tv_tixing.setVisibility(View.GONE);
                                    // Page 1 replaces the list and later pages append: a refresh
                                    // after three pages of 5 rows clears 15 rows and shows the new
                                    // 5.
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
                                    adapter.notifyDataSetChanged();
                                    // a full page means another page may follow
                                    isHasMore = objdata.size() == pageSize ? true : false;
                                } else {
                                    // An empty page ends paging; on page 1 the hint replaces the list.
                                    isHasMore = false;
                                    if (currentPage == 1) {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }else {
                                // A non-200 code leaves data, currentPage and isHasMore untouched
                                // and only shows the server message.
                                showToast(info.getMsg());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        notifyLoaded();
                        // Rolls back the page raised by load-more so the next attempt asks for it
                        // again: a failed page 3 returns currentPage to 2, while page 1 is never
                        // lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });

    }
    public void requestData() {

    }
    /**
     * Ends both the refresh and the load-more states 500 ms later through a runnable posted with
     * HandlerUtil; it is called on success and on error, so whichever gesture started the request
     * is closed.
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
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isHasMore) {
            currentPage++;
            initData();
        }
        return isHasMore;
    }


    @Override
    public void onItemClick(View view, int postion) {
        // postion is a row index in data, which the adapter shares, so it maps to the tapped
        // order.
        String Ordersn = data.get(postion).getOrdersn();
        startActivity(new Intent(getActivity(), CompletActivity.class).putExtra("type","4")
                .putExtra("Ordersn",Ordersn)
        );

    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // Asks for confirmation first; the negative button has no listener and only closes the
        // dialog, and the positive one deletes the order at position.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage("你确定要删除这个订单吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Detailorder(data.get(position).getOrdersn()+"");
                    }
                });
        builder.create().show();

    }
    /**
     * Deletes one order by ordersn with status "4". Code "200" reloads from page 1, and any other
     * code shows the server message.
     */
    public void Detailorder(String orderjoinid) {
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("ordersn", orderjoinid);
        paramValues.put("token",token);
        paramValues.put("status","4");
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp",timestamp);
        String sign = HttpUtil.getParams(paramValues);
        // Only onSuccess is overridden, so a failed delete request shows nothing and leaves the
        // list unchanged.
        OkGo.<String>post(ApiSerice.RECRUIT_DEL)
                .params("ordersn", orderjoinid)
                .params("token",token)
                .params("status","4")
                .params("timestamp",timestamp)
                .params("sign",sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            if (jobType.getCode().equals("200")) {
                                // The reload restarts at page 1, which clears data before
                                // refilling.
                                currentPage = 1;
                                initData();
                            } else {
                                showToast(jobType.getMsg());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

    }
}
