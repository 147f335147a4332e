/*
 * Shows a paged, pull-to-refresh list of interview records from the INTERVIEW_LIST endpoint.
 * Tapping a row opens a résumé detail screen, and long-pressing an expired row offers to delete
 * it. initView registers a broadcast receiver, binds the views and loads page 1. Pull-to-refresh,
 * load-more and the receiver all go through initData, which posts a signed page request and merges
 * the result into the data list that the adapter also holds. currentPage and isHasMore are shared
 * between the refresh callbacks and the response handler, and onDestroy unregisters the receiver.
 */
package fragment;

import activity.ResumerdetailActivity;

import adapter.InterviewAdapter;
import adapter.IntervuewAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseFragment;

import bean.Collectlistbean;
import bean.MylaborCollerBean;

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

import utils.Codejudge;
import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * The fragment is its own refresh delegate and also the click and long-click listener for the
 * adapter, so all list events come back into this class.
 */
public class InterviewAlreadyFgreement extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener, IntervuewAdapter.OnItemLongClickListener {


    private RecyclerView recyclerView;

    private InterviewAdapter adapter;
    private Context mcontext;
    private BGARefreshLayout bgaRefreshLayout;
    /**
     * This same list instance goes to the adapter and to setStrs, and the click handlers index
     * into it by adapter position, so it must always match what is on screen.
     */
    private List<MylaborCollerBean.DataBeanX.ListBean.DataBean> data = new ArrayList<>();
    int pageSize = 10;
    /**
     * A 1-based page number sent as the "page" field. Load-more raises it before the request, and
     * onError rolls it back.
     */
    int currentPage = 1;
    /**
     * Goes false as soon as a page comes back empty, which stops further load-more requests. Only
     * pull-to-refresh sets it back to true.
     */
    boolean isHasMore = true;
    private Context context;
    private LinearLayout tv_tixing;
    private boolean tag;


    public InterviewAlreadyFgreement() {
    }



    /**
     * Only the given context is stored. The no-argument constructor leaves the context field null.
     */
    public InterviewAlreadyFgreement(Context myPartTimeWorkActivity) {
        context = myPartTimeWorkActivity;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_description);
        IntentFilter filter = new IntentFilter("jason.broadcast.interviewalered");
        // The receiver is registered on the host activity rather than the fragment, so onDestroy
        // must unregister it on the same activity.
        getActivity().registerReceiver(broadcastReceiver, filter);
        initViewId();
        initData();
    }

    @Override
    public void onDestroy() {
        // This relies on initView having registered the receiver. Unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private void initViewId() {
        tv_tixing = getViewById(R.id.tv_tixing);
        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        // The true argument turns on the load-more footer, which is what makes
        // onBGARefreshLayoutBeginLoadingMore fire.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView = getViewById(R.id.recyclerView);
        // Keeps up to 10 spare row views of view type 0 in the recycled pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the very same data list, so changes to it show up once the adapter is
        // refreshed.
        adapter = new InterviewAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        adapter.setOnItemClickListener(this);

    }


    /**
     * Loads page currentPage. The sign is computed over exactly the page, token and timestamp
     * values that are then posted, so the timestamp is taken once and reused; a second call would
     * make the sign and the form disagree. For example, currentPage 3 sends page "3".
     */
    private void initData() {
        final String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("page", currentPage + "");
        paramValues.put("token", token);
        final String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        final String sign = HttpUtil.getParams(paramValues);
        // Tagging the request with the fragment lets OkHttpUtils cancel it by tag.
        OkHttpUtils.post()//
                .tag(this)//
                .url(ApiSerice.INTERVIEW_LIST)//
                .addParams("page", currentPage + "")
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", sign)
                .build()//

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the load-more increment so the next load-more retries the same
                        // page. For example, a failed load of page 3 sets currentPage back to 2.
                        // Page 1 is never lowered.
                        if (currentPage > 1) {
                            --currentPage;
                        }
                        notifyLoaded();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any exception while parsing, including a null bean or null nested data,
                        // is only printed, and the list stays as it was.
                        try {
                            // The spinners are stopped before parsing, so they end even if parsing
                            // throws.
                            notifyLoaded();

                            String body = response.toString();

                            final MylaborCollerBean info = GsonTools.changeGsonToBean(body, MylaborCollerBean.class);

                            if (info.getCode().equals("200")) {
                                List<MylaborCollerBean.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();


                                if (objdata != null) {
                                    if (objdata.size() >= 0){
                                        tv_tixing.setVisibility(View.GONE);
                                    }else{
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    // Page 1 (first load, pull-to-refresh or broadcast) replaces
                                    // the list, while later pages are appended.
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    // An empty page ends paging. For example, if page 4 returns
                                    // [], isHasMore becomes false, currentPage stays 4, and the
                                    // next load-more sends nothing.
                                    isHasMore = !objdata.isEmpty();
                                    // The tv_tixing placeholder is visible only when the merged
                                    // list has no rows.
                                    if (data.size() > 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }

                                    adapter.setStrs(data);
                                }
                            } else {
                                // On any non-200 code, the server message is shown and the code is
                                // passed to Codejudge for app-wide handling.
                                showToast(info.getMsg());
                                Codejudge.getInstance().codenumber(info.getCode(), getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh restarts paging at page 1 and re-enables load-more.
        currentPage = 1;
        isHasMore = true;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the refresh layout whether a load was started. When it is false,
        // no request is sent and currentPage is left alone.
        if (isHasMore) {
            ++currentPage;
            initData();
        }
        return isHasMore;
    }

    public void notifyLoaded() {
        // Both end calls run after 500 ms, so whichever of refresh or load-more was active stops.
        // It runs through HandlerUtil for the current activity.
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

        // The résumé id goes in the "education" extra, and the numeric ids are turned into
        // strings. postion must be a valid index into data.
        Intent Interviewintent = new Intent(getActivity(), ResumerdetailActivity.class);
        Interviewintent.putExtra("education", data.get(postion).getResume_id() + "");
        Interviewintent.putExtra("ordersn", data.get(postion).getOrdersn());
        Interviewintent.putExtra("interview_id", data.get(postion).getId() + "");
        Interviewintent.putExtra("educationtype", "6");
        startActivity(Interviewintent);

    }


    /**
     * Reloads the list from page 1.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("jason.broadcast.interviewalered")) {
                currentPage = 1;
                initData();
            }
        }
    };

    @Override
    public void onItemLongClick(View view, int position) {
        //弹出删除提示框
        MylaborCollerBean.DataBeanX.ListBean.DataBean dataBean = data.get(position);
        // The id is copied into a final local so the dialog callback can use it after the list
        // changes.
        final int id = dataBean.getId();
        String interview_status = dataBean.getInterview_status();
        // Only rows whose interview_status equals "已过期" (expired) open the dialog; a long-press on
        // any other row does nothing. Putting the constant first means a null status simply fails
        // the test.
        if ("已过期".equals(interview_status)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("你确定要删除这个面试通知吗？");
            builder.setNegativeButton("取消", null);
            // The positive button starts the delete. The negative button has no listener, so it
            // only closes the dialog.
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Deledult(id);

                }
            });

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
    }

    /**
     * Sends a signed delete for one interview id to RECRUIT_INTERVIEW_DEL with a 10 s connect
     * timeout. On success it removes the row from the local list instead of reloading the page.
     */
    private void Deledult(final int ids) {
        final String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("interview_id", ids + "");
        paramValues.put("token", token);
        final String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        final String sign = HttpUtil.getParams(paramValues);
        OkHttpUtils.post()//
                .url(ApiSerice.RECRUIT_INTERVIEW_DEL)//
                .addParams("interview_id", ids + "")
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", sign)
                .build().connTimeOut(10000)//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String body = response.toString();

                        final Collectlistbean info = GsonTools.changeGsonToBean(body, Collectlistbean.class);
                        // If the response cannot be parsed into a bean, it is ignored and the list
                        // is left unchanged.
                        if (info == null) {
                            return;
                        }

                        if (info.getCode().equals("200")) {
                            showToast("删除成功");
                            // Lowering i after each removal rechecks the element that shifted into
                            // slot i, so every row with this id is removed. For example, ids
                            // [5,7,7,9] with ids=7 end as [5,9].
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getId() == ids) {
                                    data.remove(i);
                                    i--;
                                }
                            }
                            adapter.setStrs(data);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(info.getMsg());
                            Codejudge.getInstance().codenumber(info.getCode(), getActivity());
                        }
                    }
                });

    }
}
