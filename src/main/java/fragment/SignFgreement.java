/*
 * Shows a paged, pull-to-refresh list of orders fetched from the order-list endpoint with status
 * "1", and opens a signing screen when a row is tapped. A long press asks for confirmation, then
 * posts the order serial number to the delete endpoint and, on success, reloads page 1. initView
 * starts the first request and then binds the RecyclerView, the refresh layout and both click
 * listeners. The currentPage and isHasMore fields are shared between the refresh callbacks and the
 * response handlers. An empty page ends paging, and only on page 1 does it hide the list and show
 * the tip.
 */
package fragment;

import activity.SignActivity;

import adapter.ProjectAdapter2;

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

/**
 * 签署合同
 */
public class SignFgreement extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener, ProjectAdapter2.OnItemLongClickListener {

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
     * The adapter is built on this same list object, so the response handler fills it in place.
     */
    private List<Orderlist.DataBeanX.ListBean.DataBean> data = new ArrayList<>();


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_description);
        // The request starts before the views are bound, and its callback uses recyclerView,
        // tv_tixing and adapter, so it relies on the callback arriving after initViewid has run.
        initData();
        initViewid();
    }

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
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL));//添加分割线
        recyclerView.setHasFixedSize(true);//设置固定大小
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Unlike the status "3" list, no type argument is passed to the adapter here.
        adapter = new ProjectAdapter2(getActivity(), data);
        recyclerView.setAdapter(adapter);
        requestData();
        adapter.setListener(this);
        // The long press leads to onItemLongClick and the delete confirmation.
        adapter.setOnItemLongClickListener(this);
    }

    /**
     * 获取接口数据信息
     */
    private void initData() {
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("status", "1");//    1.签署合同
        paramValues.put("page", currentPage + "");
        paramValues.put("token", token);
        // The timestamp is stored in the map and read back below, so the signed value and the sent
        // value match.
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        // The signature covers status, page, token and timestamp; page is also repeated in the URL
        // query.
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.ORDER_LIST + "?page=" + currentPage)
                .params("status", "1")
                .params("page", currentPage + "")
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Runs before parsing, so the indicators stop even when the body
                            // cannot be parsed.
                            notifyLoaded();
                            String body = response.body();
                            Orderlist info = GsonTools.changeGsonToBean(body, Orderlist.class);
                            // Only the code string "200" counts as success; any other code shows
                            // the server message.
                            if (info.getCode().equals("200")) {
                                // Makes the list visible again in case an earlier empty page 1 hid
                                // it.
                                recyclerView.setVisibility(View.VISIBLE);
                                List<Orderlist.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();
                                // An empty page ends paging. On page 1 it hides the list; after
                                // a later page the rows loaded before stay shown.
                                if (objdata.size() > 0) {
                                    tv_tixing.setVisibility(View.GONE);
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);

                                    if (data.size() > 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    // A page with rows may be followed by another one.
                                    isHasMore = true;

                                    adapter.setStrs(data);
                                } else {
                                    isHasMore = false;
                                    // For example, if page 3 comes back empty, currentPage stays
                                    // at 3 and load-more returns false until a refresh resets the
                                    // page.
                                    if (currentPage == 1) {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.INVISIBLE);
                                    }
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
                        // The super call keeps OkGo's default error handling before the indicators
                        // stop.
                        super.onError(response);
                        notifyLoaded();
                        // Steps back a failed load-more so the next one asks for the same page
                        // again. For example, a failed page 3 returns the counter to 2.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }


    public void requestData() {
    }

    public void notifyLoaded() {
        // Stops both indicators 500 ms later on the handler from HandlerUtil.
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
        // isHasMore is left as it is here; the page-1 response sets it again, to true when rows
        // come back and to false when the page is empty.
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

    public SignFgreement(final Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public SignFgreement() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(View view, int postion) {
        // The position indexes the shared data list the adapter shows.
        String Ordersn = data.get(postion).getOrdersn();
        startActivity(new Intent(getActivity(), SignActivity.class)
                .putExtra("type", "1")
                .putExtra("Ordersn", Ordersn)
        );
    }

    @Override
    public void onItemLongClick(View view, final int position) {
        // The position is final so the dialog's click handler can read the row when the user
        // confirms; "取消" only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage("你确定要删除这个订单吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击同意后删除该订单
                        Detailorder("" + data.get(position).getOrdersn());
                    }
                });
        builder.create().show();
    }

    /**
     * The argument is the order serial number taken from the long-pressed row.
     */
    public void Detailorder(String orderjoinid) {
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", orderjoinid);
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        paramValues.put("status", "1");
        // The signature covers ordersn, token, timestamp and status "1", the same four values sent
        // with it.
        String params = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.RECRUIT_DEL)
                .params("ordersn", orderjoinid)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("status", "1")
                .params("sign", params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            // On code "200" the list is fetched again, so the deleted order drops
                            // out; any other code shows the server message.
                            if (jobType.getCode().equals("200")) {

                                // After a delete this reloads from page 1, so the rows are
                                // replaced.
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
