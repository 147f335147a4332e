/*
 * Shows a paged list of orders requested with status "4" from the employ-list endpoint, with
 * pull-to-refresh, load-more, tap to open a detail screen, and long press to delete an order's
 * join record. initView starts the first request in initData, then initViewid finds the views and
 * builds the adapter over the shared data list. Every list response goes back through initData's
 * callback, which replaces or extends data depending on currentPage and then redraws the adapter.
 * Refresh, load-more and a successful delete all work by setting currentPage and calling initData
 * again.
 */
package activity.activity_order;

import adapter.ChangeOrderAdapter;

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

import base.BaseFragment;

import bean.OrderListnew;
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

public class RevokeOrderFgreement extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener, ChangeOrderAdapter.OnItemLongClickListener {
    BGARefreshLayout bgaRefreshLayout;
    int pageSize = 10;
    /**
     * Page number sent with each list request: set to 1 on refresh and after a delete, raised by
     * one on load-more, and lowered again if that request fails.
     */
    int currentPage = 1;
    /**
     * Load-more only advances the page while this is true, and its value is also what the
     * load-more callback returns.
     */
    boolean isHasMore = true;
    RecyclerView recyclerView;
    List<String> msg = new ArrayList<>();
    private LinearLayout tv_tixing;
    private RecyclerView recyclerview;
    private int form = 1;
    private ChangeOrderAdapter adapter;
    private int last_page = 2, per_page = 5;
    /**
     * Backing list shared by reference with the adapter; a page-1 response replaces its contents,
     * later pages append, and click handlers index into it by row position.
     */
    private List<OrderListnew.DataBeanX.ListBean.DataBean> data = new ArrayList<>();
    Context context;
    List<String> list;

    public RevokeOrderFgreement() {
    }

    public RevokeOrderFgreement(Context filePage, List<String> s) {
        this.context = filePage;
        this.list = s;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // initData only starts the request; OkGo delivers its callback on the main thread after
        // initView returns, so tv_tixing and adapter are already set by initViewid when it runs.
        setContentView(R.layout.project_description);
        initData();
        initViewid();


    }

    private void initViewid() {


        tv_tixing = getViewById(R.id.tv_tixing);


        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        // The true argument turns on the load-more footer, which is what makes the layout call
        // onBGARefreshLayoutBeginLoadingMore.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        // Keeps up to 10 spare views of view type 0 in the recycle pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the same list instance as data, so changes to data show once the
        // adapter is notified.
        adapter = new ChangeOrderAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        requestData();
        // Listeners are stored on the adapter and read at bind or click time, so setting them
        // after setAdapter still reaches every row.
        adapter.setListener(this);
        adapter.setOnItemLongClickListener(this);


    }

    /**
     * Builds a signed POST for the current page: the same four values go into paramValues, from
     * which the sign is computed, and into the request, so a parameter added to one must also be
     * added to the other.
     */
    private void initData() {

        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("status", "4");
        paramValues.put("page", currentPage + "");
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);

        String sign = HttpUtil.getParams(paramValues);
        // The page number is sent both in the URL query and as a form parameter.
        OkGo.<String>post(ApiSerice.EMPLOY_LIST + "?page=" + currentPage)
                .params("status", "4")
                .params("page", currentPage + "")
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Ending the indicators first means they stop even if parsing below
                            // throws.
                            notifyLoaded();

                            String body = response.body();

                            OrderListnew info = GsonTools.changeGsonToBean(body, OrderListnew.class);
                            // The code is compared as a string; any value other than "200" shows
                            // the server's message and leaves the list as it was.
                            if (info.getCode().equals("200")) {
                                List<OrderListnew.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();


                                if (objdata.size() >= 0) {
                                    tv_tixing.setVisibility(View.GONE);
                                    // Page 1 replaces the list and later pages append: with 20
                                    // rows loaded, a refresh clears them and a 10-item reply
                                    // leaves 10 rows, while loading page 3 onto them would give
                                    // 30.
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    // The empty-state view is shown only when the combined list
                                    // has no rows, not when just this page is empty.
                                    if (data.size() > 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    adapter.setStrs(data);

                                } else {
                                    tv_tixing.setVisibility(View.VISIBLE);
                                }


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
                        // Rolls back the page that failed, so the next load-more asks for it
                        // again: if page 3 fails, currentPage returns to 2 and the next load-more
                        // requests 3.
                        if (currentPage > 1) {
                            currentPage--;
                        }

                    }
                });



    }


    public void requestData() {
    }

    public void notifyLoaded() {
        // Both the refresh header and the load-more footer are ended 500 ms later, whichever one
        // started the request.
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

        // The page is advanced only while more is expected, and the return value tells the layout
        // whether a load is now under way.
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
        OrderListnew.DataBeanX.ListBean.DataBean bean = data.get(postion);
        // The detail screen gets the order number of the tapped row and an extra under the key
        // "tpye" with the value "4".
        Intent intent = new Intent(getActivity(), NoOrder.class);

        String Ordersn = data.get(postion).getOrdersn();


        intent.putExtra("tpye", "4");
        intent.putExtra("Ordersn", Ordersn);
        startActivity(intent);

    }

    @Override
    public void onItemLongClick(View view, int position) {
        // The row's bean is captured before the dialog opens, so confirming deletes the order that
        // was long-pressed even if data is reloaded while the dialog is showing.
        final OrderListnew.DataBeanX.ListBean.DataBean dataBean = data.get(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage("你确定要删除这个订单吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // The delete is keyed by the order's join id, not by the order number used
                        // for the detail screen.
                        Detailorder(dataBean.getOrder_join().getId() + "");


                    }
                });

        builder.create().show();

    }

    /**
     * Posts a delete for one join id. On code 200 the list is reloaded through initData from
     * page 1, and any other code shows the server message.
     */
    public void Detailorder(String orderjoinid) {
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("join_id", orderjoinid);
        paramValues.put("token", token);
        // The timestamp is stored once and read back from the map below, so the signed value and
        // the sent value are the same.
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());

        String params = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.ORDER_DEL)
                .params("join_id", orderjoinid)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();

                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            if (jobType.getCode().equals("200")) {

                                // Resetting to page 1 makes initData clear data and reload from
                                // the start, so the deleted row drops out.
                                currentPage = 1;
                                initData();


                            } else {
                                showToast(jobType.getMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });


    }
}
