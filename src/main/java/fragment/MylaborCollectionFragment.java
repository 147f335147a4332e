/*
 * Shows the resumes the user has collected as a paged, pull-to-refresh list and opens the resume
 * detail screen on tap. initView registers on EventBus, sets up the views and adapter, then
 * requests page 1; onDestroy removes the subscription. Each request posts page, token, timestamp
 * and a sign, and the response clears the shared data list on page 1 or appends to it otherwise.
 * Paging continues only while a page returns exactly five items, and an EventBus message of "-1"
 * reloads from the first page.
 */
package fragment;

import activity.ResumerdetailActivity;

import adapter.MylaborCollectionAdapter;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import service.RecyclerViewItemClickListener;

import utils.Codejudge;
import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

//我收藏的简历
public class MylaborCollectionFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener {
    private BGARefreshLayout bgaRefreshLayout;
    private RecyclerView recyclerView;
    int pageSize = 10;
    /**
     * Page number the next request asks for; 1 makes the response replace the list.
     */
    int currentPage = 1;
    /**
     * Set by each successful non-null response; load-more only requests while it is true.
     */
    boolean isHasMore = true;
    private MessageEvent event;
    /**
     * The list the adapter shows; it is filled in place and passed back through setStrs after each
     * page.
     */
    private List<MylaborCollerBean.DataBeanX.ListBean.DataBean> data = new ArrayList<>();
    private MylaborCollectionAdapter adapter;
    private LinearLayout tv_tixing;
    private Context mcontext;

    public MylaborCollectionFragment() {

    }

    /**
     * Keeps the given Context in mcontext; the lint check against fragment constructors with
     * arguments is suppressed.
     */
    @SuppressLint("ValidFragment")
    public MylaborCollectionFragment(Context allActivity) {
        mcontext = allActivity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_description);
        // Registering delivers any pending sticky event to onEvent before the views exist; the
        // reload it may start only touches views in its asynchronous callback.
        EventBus.getDefault().register(this);
        initViewId();
        initData();
    }

    private void initViewId() {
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
        adapter = new MylaborCollectionAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    //加载数据
    private void initData() {
        final String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        final String timestamp = ParamsUtils.getTimetamp2();
        // Remembers which page this request asked for, so the error path can tell whether
        // currentPage has moved on since.
        final int page = currentPage;
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("page", "" + currentPage);
        paramValues.put("token", token);
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(ApiSerice.RESUME_COLLECT_LIST)
                .addParams("page", "" + currentPage)
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", sign)
                .build().connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Rolls back only if nothing has changed currentPage since this request;
                        // e.g. load-more moves it to 3 and page 3 fails, so it returns to 2, but
                        // if a refresh has already reset it to 1 the failure leaves it alone.
                        if (page > 1 && currentPage == page) {
                            currentPage = page - 1;
                        }
                        notifyLoaded();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // Called before parsing, so the indicators stop even if the body is
                            // malformed.
                            notifyLoaded();
                            String body = response.toString();
                            MylaborCollerBean info = GsonTools.changeGsonToBean(body, MylaborCollerBean.class);
                            // Any code other than "200" shows the server message and hands the
                            // code to Codejudge.
                            if (info.getCode().equals("200")) {
                                List<MylaborCollerBean.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();
                                if (objdata != null) {
                                    if (objdata.size() >= 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    // Page 1 clears the list first so a refresh or reload replaces
                                    // the rows instead of duplicating them.
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    // The empty-state view follows the whole accumulated list, not
                                    // just this page.
                                    if (data.size() > 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    adapter.setStrs(data);
                                    // A full page is taken to be five items; e.g. five items allow
                                    // another load-more, while three stop paging until a later
                                    // response sets the flag again.
                                    isHasMore = objdata.size() == 5;
                                }
                            } else {
                                showToast(info.getMsg());
                                Codejudge.getInstance().codenumber(info.getCode(), getActivity());
                            }
                        } catch (Exception e) {
                            // Exceptions from parsing or from the chained getters are caught and
                            // printed.
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // isHasMore is not reset here; the page-1 response recomputes it.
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

    /**
     * Posts a task that stops both the refresh and the load-more indicator after 500 ms, since one
     * callback serves both kinds of request.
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
        // Passes the row's resume id as "education", the fixed type "2" and its order number;
        // postion indexes data directly.
        Intent intent = new Intent(getActivity(), ResumerdetailActivity.class)
                .putExtra("education", "" + data.get(postion).getResume_id())
                .putExtra("educationtype", "2")
                .putExtra("ordersn", data.get(postion).getOrdersn());
        startActivity(intent);
    }

    //粘性事件接收
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Messages other than "-1" are stored in event and otherwise ignored.
        this.event = event;
        // Reloads from page 1, so the response clears the list.
        if (event.getMessage().equals("-1")) {
            currentPage = 1;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the EventBus subscription made in initView.
        EventBus.getDefault().unregister(this);
    }
}
