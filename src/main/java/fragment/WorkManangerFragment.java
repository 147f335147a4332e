/*
 * Shows the signed-in user's recruitment orders in a paged, pull-to-refresh list and lets the user
 * open an order, flip its status or delete it. initData posts a signed page request and merges the
 * results into the shared data list that the adapter draws. The refresh delegate methods set
 * currentPage and isHasMore before calling initData. The adapter reports status taps through
 * mhandler, which flips the status, asks the server through updatestatus and updates the row at
 * once. A long press asks for confirmation, then removeitemdata deletes the order on the server
 * and Deledult drops it locally.
 */
package fragment;

import activity.FulltimeRecruitcdetailActivity;
import activity.PostreleaseActivity;

import adapter.WorkManagerAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseFragment;

import bean.Workorderlistbean;
import bean.registbean;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.RecyclerViewItemClickListener;

import utils.Codejudge;
import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.UtilsDialog;

/**
 * Acts as the refresh delegate, the click listener and the long-click listener for its own list,
 * so every user action on the list comes back into this class.
 */
public class WorkManangerFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener, WorkManagerAdapter.OnItemLongClickListener {
    private BGARefreshLayout bgaRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter and passed again through setStrs. Page loads
     * append to it, ChangeData edits statuses in place and Deledult removes rows from it.
     */
    private List<Workorderlistbean.DataBeanX.ListBean.DataBean> data = new ArrayList<>();
    private Context mcontext;
    private WorkManagerAdapter adapter;
    private LinearLayout tv_tixing;
    private AppCompatButton act_recrut_accout;

    public WorkManangerFragment() {
    }

    /**
     * Stores the given context in mcontext; the no-argument constructor leaves mcontext null.
     */
    @SuppressLint("ValidFragment")
    public WorkManangerFragment(Context myPartTimeWorkActivity) {
        mcontext = myPartTimeWorkActivity;
    }

    /**
     * Wires the widgets before loading, because initData's callbacks touch tv_tixing, the adapter
     * and the refresh layout; the first request uses currentPage 1.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_workmanager);
        initViewId();
        initData();


    }

    private void initViewId() {
        tv_tixing = getViewById(R.id.tv_tixing);
        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        // The true argument turns on the load-more footer, which is what lets
        // onBGARefreshLayoutBeginLoadingMore be called.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        // Keeps up to 10 spare views of view type 0 in the recycling pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter gets mhandler, and status taps come back through it as messages with what =
        // 1.
        adapter = new WorkManagerAdapter(getActivity(), data, mhandler);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setOnItemLongClickListener(this);
        act_recrut_accout = getViewById(R.id.act_recrut_accout);
        act_recrut_accout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing value reads as the empty default, so both "0" and an absent type show
                // the user-info dialog instead of the post page; any other value opens
                // PostreleaseActivity with fabutype "1".
                String verifey_type = SharePrefUtil.getString(getActivity(), "verifey_type", "").trim();
                if ("0".equals(verifey_type) || TextUtils.isEmpty(verifey_type)) {
                    UtilsDialog.ShowDialogUserinfo(getActivity(), "recruit");

                } else {
                    startActivity(new Intent(getActivity(), PostreleaseActivity.class).putExtra("fabutype", "1"));
                }
            }
        });
    }

    /**
     * Sets status arg2id on every row whose ordersn equals arg1id, so duplicate orders all change,
     * then hands the list back and redraws all rows. When nothing matches the list is unchanged
     * but still redrawn. arg1id must not be null, because it is the receiver of equals.
     */
    private void ChangeData(String arg1id, int arg2id) {
        Workorderlistbean.DataBeanX.ListBean.DataBean data2 = new Workorderlistbean.DataBeanX.ListBean.DataBean();
        for (int i = 0; i < data.size(); i++) {
            if (arg1id.equals(data.get(i).getOrdersn())) {
                data.get(i).setStatus(arg2id);
            }
        }
        adapter.setStrs(data);
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        // Snapshot of the requested page, kept so the callbacks can spot a response that is out of
        // date. For example, page 3 is requested, the user then pulls to refresh and currentPage
        // becomes 1; when the page 3 reply arrives, 3 != 1 and it is dropped.
        final int page = currentPage;
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("page", "" + currentPage);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        // The sign is built from the same page, token and timestamp values that are sent as
        // params; the sign itself is not part of the map.
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.RECRUIT_ORDER_LIST)
                .params("page", "" + currentPage)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {

                            // Ends the spinners before parsing, so they stop even when the parsing
                            // below throws; that exception is caught and printed, and the list
                            // stays as it was.
                            notifyLoaded();
                            String body = response.body();
                            Workorderlistbean info = GsonTools.changeGsonToBean(body, Workorderlistbean.class);
                            if (info.getCode().equals("200")) {
                                List<Workorderlistbean.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();
                                if (objdata != null && page == currentPage) {
                                    if (objdata.size() >= 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    // Page 1 replaces the list, while later pages append to it.
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    // An empty page sets isHasMore to false and stops paging. For
                                    // example, if page 4 returns 0 items, the next pull-up returns
                                    // false without sending a request.
                                    isHasMore = objdata.size() > 0;
                                    // The reminder view is shown only when the merged list has no
                                    // rows at all.
                                    if (data.size() > 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    adapter.setStrs(data);
                                }
                            } else {
                                // For a code other than "200" the server message is shown, and the
                                // code goes to Codejudge for further handling.
                                showToast(info.getMsg());
                                Codejudge.getInstance().codenumber(info.getCode(), getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed load-more steps the page back so that the next pull-up asks for
                        // the same page again. For example, if page 3 fails while still current,
                        // currentPage becomes 2 and the next pull-up requests 3. Page 1 is never
                        // stepped back.
                        if (page > 1 && page == currentPage) {
                            currentPage--;
                        }
                        notifyLoaded();
                    }
                });

    }

    /**
     * 当下拉刷新时，该方法会被调用
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting to page 1 makes the success callback clear the list, but only once the new
        // rows arrive.
        currentPage = 1;
        isHasMore = true;
        initData();

    }

    /**
     * 当上拉加载更多时，该方法会被调用。
     *
     * @param refreshLayout
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Asks for the next page only while the last page was not empty; returning false tells the
        // layout there is nothing more to load.
        if (isHasMore) {
            currentPage++;
            initData();
        }
        return isHasMore;   //如果没有更多数据了，则直接return false ，否则return true
    }

    int pageSize = 10;
    int currentPage = 1;
    boolean isHasMore = true;

    /**
     * After 500 ms, ends both the refreshing and the loading-more states, whichever one is active.
     * It is called on both success and error, so the indicators always stop.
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
    public void onItemClick(View view, int postion) {
        // postion indexes data directly, so it must match the adapter's current row order.
        String Ordersn = data.get(postion).getOrdersn();
        startActivity(new Intent(getActivity(), FulltimeRecruitcdetailActivity.class).putExtra("ordernumber", Ordersn).putExtra("activitytype", "2"));


    }

    /**
     * On a "200" response the new status is applied locally; other codes show the message, go
     * to Codejudge and restore the previous status, as does a network failure.
     */
    private void updatestatus(String orderid, int type) {
        //开始修改状态
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", orderid);
        paramValues.put("status", "" + type);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        // For 1 and -1 this is the opposite value, which is the status the row had before the
        // flip; any other type maps to itself. For example, type -1 gives previous 1.
        final int previous = type == 1 ? -1 : (type == -1 ? 1 : type);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.UPDATE_STATUS)
                .params("ordersn", orderid)
                .params("status", "" + type)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        registbean registbean1 = GsonTools.changeGsonToBean(body, registbean.class);
                        if (registbean1.getCode().equals("200")) {
                            ChangeData(orderid, type);
                        } else {
                            showToast(registbean1.getMsg());
                            Codejudge.getInstance().codenumber(registbean1.getCode(), getActivity());
                            ChangeData(orderid, previous);

                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ChangeData(orderid, previous);
                    }
                });
    }


    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For what = 1, obj carries the ordersn and arg1 the current status. The value 1
            // becomes -1 and -1 becomes 1, while any other value is sent unchanged. For example,
            // an order with arg1 1 is sent with status -1.
            switch (msg.what) {
                case 1:
                    String arg1id = (String) msg.obj;
                    int arg2id = msg.arg1;
                    if (arg2id == 1) {
                        arg2id = -1;
                    } else if (arg2id == -1) {
                        arg2id = 1;
                    }
                    updatestatus(arg1id, arg2id);

                    // Updates the row at once, without waiting for the server. On success
                    // ChangeData runs again with the same value, and on failure updatestatus
                    // restores the previous status.
                    ChangeData(arg1id, arg2id);


                    break;
            }
        }
    };

    @Override
    public void OnworkItemLongClickListener(View view, final int position, final String order) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("你确定要删除这个工作岗位？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeitemdata(position, order);
            }
        });
        builder.create().show();
    }

    /**
     * Removes every row with a matching ordersn. After each removal i steps back, so the row that
     * shifts into slot i is checked too. For example, with matches at 2 and 3, row 2 is removed, i
     * goes back to 1, and the next pass at 2 finds and removes the old row 3.
     */
    public void Deledult(int position, String order) {
        for (int i = 0; i < data.size(); i++) {
            if (order.equals(data.get(i).getOrdersn())) {
                data.remove(i);
                i--;
            }
        }
        adapter.setStrs(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * The local list changes only on code "200". There is no onError override, so a failed request
     * leaves the row in place.
     */
    private void removeitemdata(final int id, final String orderid) {
        //开始删除岗位
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("ordersn", orderid);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.DEL_ORDER)
                .params("ordersn", orderid)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        registbean registbean1 = GsonTools.changeGsonToBean(body, registbean.class);
                        if (registbean1.getCode().equals("200")) {
                            Deledult(id, orderid);
                        } else {
                            showToast(registbean1.getMsg());
                            Codejudge.getInstance().codenumber(registbean1.getCode(), getActivity());
                        }

                    }
                });
    }
}
