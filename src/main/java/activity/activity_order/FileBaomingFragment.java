/*
 * Shows a paged, pull-to-refresh list of order entries fetched with status 2 and lets the user
 * confirm, cancel or open each row. initView starts the page-1 load through initData, wires the
 * refresh layout and RecyclerView in initViewid, then registers for sticky MessageEvents.
 * Pull-down refresh, load-more, onResume and a "1" event each reset or advance currentPage and
 * call initData again. initData and Cancelregistration both sign their form fields with
 * HttpUtil.getParams. On a "200" reply they edit the shared data list in place and hand it back to
 * the adapter with setStrs, and row clicks index into that same list.
 */
package activity.activity_order;

import activity.Froundjob_order;

import adapter.BaomingAdapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseFragment;

import bean.MessageEvent;
import bean.OrderListnew;
import bean.registbean;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import dialog.StatementcexiaoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import service.RecyclerViewThreeItemClickListener;

import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class FileBaomingFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,RecyclerViewThreeItemClickListener {
    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;

    int pageSize = 10;
    /**
     * 1-based page number, sent both in the URL query and as the page form field. It is reset to 1
     * before every full reload and stepped back by onError after a failed load-more.
     */
    int currentPage = 1;
    /**
     * Gate for load-more. It starts true and nothing in this class sets it false, so each
     * load-more gesture advances currentPage.
     */
    boolean isHasMore = true;
    List<String> msg = new ArrayList<>();
    Context context;
    private int form = 1;
    private LinearLayout tv_tixing;

    private BaomingAdapter2 adapter;
    private MessageEvent event;
    private int last_page = 2;
    private int per_page = 5;
    private Boolean flag;
    /**
     * Backing list shared with BaomingAdapter2, which receives this same instance. initData,
     * onEvent and Cancelregistration change it in place, and click positions from the adapter
     * index into it.
     */
    private List<OrderListnew.DataBeanX.ListBean.DataBean> data=new ArrayList<>();
    String string;

    public FileBaomingFragment() {
    }

    /**
     * Stores the caller's context and value. The annotation silences the lint rule that fragments
     * keep only the no-argument constructor; if the system recreates the fragment, it uses that
     * no-argument constructor and these two fields stay unset.
     */
    @SuppressLint("ValidFragment")
    public FileBaomingFragment(Context pageContext, String value) {

        context = pageContext;
        string = value;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_description);
        initData();
        initViewid();
        EventBus.getDefault().register(this);
    }

    //接收EventBus消息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        this.event = event;
        // Message "1" reloads from page 1 and also removes, at once, the local row whose
        // ordersn equals getMessagetwo, without waiting for the reload.
        if (event.getMessage().equals("1")) {
            currentPage = 1;
            initData();
            String city_found = event.getMessagetwo();

            // Steps i back after each removal so the element that shifted into slot i is checked
            // too. For example, matching rows at indexes 3 and 4 are both removed.
            for (int i = 0; i < data.size(); i++) {
                String ordersn = data.get(i).getOrdersn();
                if (ordersn.equals(city_found)) {
                    data.remove(i);
                    i--;
                }
            }
            // Shows the empty hint only when the removal left no rows. A non-empty list leaves the
            // hint as it was.
            if (data.size()==0){
                tv_tixing.setVisibility(View.VISIBLE);
            }

            adapter.setStrs(data);
        }
    }


    private void initViewid() {
        tv_tixing = getViewById(R.id.tv_tixing);
        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        // The second argument enables the load-more footer, which is what leads the layout to call
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(getContext(),true);
        bgaRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        bgaRefreshLayout.setDelegate(this);

        recyclerView = getViewById(R.id.recyclerView);
        // Keeps up to 10 recycled row views of view type 0 in the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0,10);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter holds the same list object, so a position from a click callback refers to
        // the row at that index in data.
        adapter = new BaomingAdapter2(getActivity(),data);
        recyclerView.setAdapter(adapter);
        requestData();
        adapter.setRvlistener(this);

    }

    /**
     * 网络数据加载
     */
    private void initData() {
        // All four fields go into paramValues and HttpUtil.getParams derives sign from them. The
        // timestamp sent below is read back from the map rather than generated again, so the
        // signed value and the sent value match.
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("status", "2");
        paramValues.put("page", "" + currentPage);
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);

        // The page number travels twice, in the query string and as a form field.
        OkGo.<String>post(ApiSerice.EMPLOY_LIST+"?page="+currentPage).params("status", "2")
                .params("page", "" + currentPage)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Ends the refresh and load-more animations on every successful reply,
                            // including one that later fails to parse.
                            notifyLoaded();
                            String body = response.body();
                            OrderListnew info = GsonTools.changeGsonToBean(body, OrderListnew.class);
                            if (info.getCode().equals("200")) {
                                List<OrderListnew.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();
                                if (objdata != null) {
                                    if (objdata.size() >= 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    // Page 1 replaces the list and later pages append. For
                                    // example, 10 rows from a refresh plus 4 from page 2 leave 14
                                    // rows.
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    // The empty hint follows the size of the merged list, not the
                                    // size of the page just received.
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

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        notifyLoaded();
                        // Undoes the increment made by load-more so the next attempt asks for the
                        // same page. Page 1 is never taken below 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        showToast("获取数据失败");
                    }
                });
    }

    public void requestData() {
    }

    /**
     * 刷新或加载结束后，结束刷新动画
     */
    public void notifyLoaded() {
        // Both end calls run 500 ms later through the HandlerUtil handler, so whichever animation
        // was running stops.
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
        // Pull-down refresh restarts from page 1, and initData clears the list when that page
        // arrives.
        currentPage = 1;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances the page before the request goes out. The return value tells the layout whether
        // a load-more is under way.
        if (isHasMore) {
            currentPage++;
            initData();
        }
        return isHasMore;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment reloads from page 1.
        currentPage = 1;
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemleftClick(View view, final int postion) {
        // Left click confirms with status 2, keyed by the row's order_join id rather than its
        // ordersn.
        int joni_id = data.get(postion).getOrder_join().getId();
        Cancelregistration("" + joni_id, "2", flag);
    }

    @Override
    public void onItemrightClick(View view, final int postion) {

        final int joni_id = data.get(postion).getOrder_join().getId();
        // Right click asks first. The status -1 request is sent from the dialog's onCancle
        // callback, while onConfirm does nothing.
        StatementcexiaoDialog.Builder builder = new StatementcexiaoDialog.Builder(getActivity());
        builder.setIAlertDialogListener(new StatementcexiaoDialog.IAlertDialogListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancle() {
                flag = false;
                Cancelregistration("" + joni_id, "-1", flag);
            }
        }).create().show();

    }

    @Override
    public void onItemlestClick(View view, int postion) {
        String Ordersn = data.get(postion).getOrdersn();
        // Opens Froundjob_order with the extra "tpye" set to "2" and the row's ordersn.
        startActivity(new Intent(getActivity(), Froundjob_order.class).putExtra("tpye","2").putExtra("Ordersn",Ordersn));

    }

    /**
     * 取消报名或者确认报名
     * @param ordersn 报名信息的id
     * @param status 要更改的状态
     * @param flag 弹框选择“是”还是“不是”的标志位
     */
    private void Cancelregistration(String ordersn, final String status, final Boolean flag) {
        // The ordersn parameter carries the join id as text and is parsed back to int to match
        // rows by getOrder_join().getId(). A non-numeric value throws NumberFormatException before
        // any request is made.
        final int integer = Integer.valueOf(ordersn);
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("join_id", ordersn);
        paramValues.put("status", status);
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String params = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.EMPLOY_UPDATE_STATUS).params("join_id", ordersn)
                .params("status", status)
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean result = GsonTools.changeGsonToBean(body, registbean.class);
                            if (result.getCode().equals("200")) {
                                // Status -1 removes every row with this join id, using the same
                                // step-back loop as onEvent.
                                if ("-1".equals(status)) {
                                    toast("取消报名成功");
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getOrder_join().getId()==(integer)) {
                                            data.remove(i);
                                            i--;
                                        }
                                    }
                                    if (data.size() == 0) {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                } else if ("2".equals(status)) {
                                    toast("您已确认报名，请请等待招聘方确认后到\"已录用“中查看详情");
                                    // Status 2 keeps the row and sets is_agree to 1 on each
                                    // matching join, so the adapter can show the confirmed state.
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getOrder_join().getId()==integer) {
                                            data.get(i).getOrder_join().setIs_agree(1);
                                        }
                                    }
                                    if (data.size() == 0) {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Re-binds the list after either status change.
                                adapter.setStrs(data);
                            } else {
                                toast(result.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
