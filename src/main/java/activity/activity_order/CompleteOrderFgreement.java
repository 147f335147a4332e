/*
 * Fragment that lists orders requested with status "1" as a paged, pull-to-refresh list and lets
 * the user open or delete an order. initData posts status, page, token and timestamp together with
 * a signature over them; page 1 results replace the shared data list, later pages are appended to
 * it, and the hint view follows the list size. The refresh callback resets currentPage to 1 and
 * the load-more callback advances it, while a failed request moves it back one page so the next
 * attempt asks for the same page. Whether a response succeeds or fails, notifyLoaded stops both
 * refresh animations half a second later. A confirmed long press posts the order-join id to the
 * delete endpoint and reloads from page 1.
 */
package activity.activity_order;

import activity.CompleteActivity;

import adapter.BaomingAdapter;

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

public class CompleteOrderFgreement extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener, BaomingAdapter.OnItemLongClickListener {
    Context context;
    List<String> list;
    int pageSize = 10;
    /**
     * One-based page number, sent both in the URL query and as a body parameter.
     */
    int currentPage = 1;
    /**
     * Starts true and gates load-more; its value is also returned to the refresh layout from the
     * load-more callback.
     */
    boolean isHasMore = true;
    List<String> msg = new ArrayList<>();
    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    private RecyclerView recyclerview;
    private BaomingAdapter adapter;
    private int form = 1;
    private int last_page = 2;
    private int per_page = 5;
    /**
     * Shared with the adapter; click and long-click positions index into it.
     */
    private List<OrderListnew.DataBeanX.ListBean.DataBean> data = new ArrayList<>();
    private LinearLayout tv_tixing;

    public CompleteOrderFgreement() {
    }

    public CompleteOrderFgreement(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set first so getViewById in initViewid can find the views.
        setContentView(R.layout.project_description);
        initData();
        initViewid();
    }

    private void initViewid() {
        tv_tixing = getViewById(R.id.tv_tixing);
        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        // 为BGARefreshLayout 设置代理
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        //添加分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new BaomingAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        requestData();
        adapter.setListener(this);
        adapter.setOnItemLongClickListener(this);
    }

    private void initData() {
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("status", "1");
        paramValues.put("page", currentPage + "");
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);
        // The signature covers status, page, token and timestamp from the map, so the body must
        // send the same values; the timestamp is read back from the map rather than generated
        // again.
        OkGo.<String>post(ApiSerice.EMPLOY_LIST + "?page=" + currentPage)
                .params("status", "1")
                .params("page", currentPage + "")
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Called before parsing so the animations stop even if the body fails
                            // to parse and the catch block runs.
                            notifyLoaded();
                            String body = response.body();
                            OrderListnew info = GsonTools.changeGsonToBean(body, OrderListnew.class);
                            if (info.getCode().equals("200")) {
                                List<OrderListnew.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();
                                if (objdata.size() >= 0) {
                                    // 第一页时清空旧数据
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    if (data.size() > 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    // The adapter is given the full accumulated list, not only the
                                    // page just received.
                                    adapter.setStrs(CompleteOrderFgreement.this.data);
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
                        // Steps back so the failed page is asked for again: if page 3 fails,
                        // currentPage returns to 2 and the next load-more requests 3 again. A
                        // failed page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });

    }

    public void requestData() {

    }

    /**
     * 请求结束，停止刷新动画
     */
    public void notifyLoaded() {
        // 延迟0.5秒调用对应方法隐藏刷新状态
        HandlerUtil.getInstance(getActivity()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both are ended because the same callback serves both a pull-to-refresh and a
                // load-more request.
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }
        }, 500);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refreshing starts over from page 1, which makes initData clear the list before adding
        // results.
        currentPage = 1;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // currentPage is advanced before the request, so the onError handler can undo it.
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
        Intent intent = new Intent(getActivity(), CompleteActivity.class);
        // The extra keys "tpye" and "Ordersn" must match what the opened screen reads, so keep
        // their spelling exactly as it is.
        String Ordersn = data.get(postion).getOrdersn();
        intent.putExtra("tpye", "4");
        intent.putExtra("Ordersn", Ordersn);
        startActivity(intent);
    }

    /**
     * 长点击
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemLongClick(View view, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage("你确定要删除这个订单吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order-join id, not the order number, identifies the row to delete;
                        // it is read from data at the moment of confirmation.
                        Detailorder(data.get(position).getOrder_join().getId() + "");
                    }
                });
        builder.create().show();
    }

    /**
     * 删除订单
     */
    public void Detailorder(String orderjoinid) {
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("join_id", orderjoinid);
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        // The signature covers join_id, token and timestamp, and the same three values are posted
        // alongside it.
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
                            // The reply is parsed as a registbean only to read its code and
                            // message.
                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            if (jobType.getCode().equals("200")) {
                                // This reloads from page 1, so the list is cleared before the
                                // results are added.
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
