/*
 * Shows a paged, pull-to-refresh list fetched from the APPLY_INTERVIEW endpoint. initData posts a
 * signed request for the current page, and its callback merges the rows into the data list shared
 * with the adapter. Refresh and load-more reset or advance currentPage before calling initData. A
 * sticky EventBus MessageEvent removes rows locally by order number. Tapping a row opens
 * RecruitcdetailActivity with that row's order number and id.
 */
package fragment;

import activity.RecruitcdetailActivity;

import adapter.CollectAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseFragment;

import bean.Collectlistbean;
import bean.MessageEvent;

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

public class HaveresumeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate ,RecyclerViewItemClickListener{

    RecyclerView recyclerView;
    private LinearLayout tv_tixing;

    BGARefreshLayout bgaRefreshLayout;
    int pageSize = 10;
    /**
     * 1-based page number; load-more moves it forward, refresh resets it to 1, and a failed later
     * page moves it back.
     */
    int currentPage = 1;
    /**
     * Set false when a page returns no rows, which stops load-more until the next refresh.
     */
    boolean isHasMore = true;
    List<String> msg = new ArrayList<>();
    private int form = 1;
    private int last_page = 2;
    private int per_page = 5;
    Context context;
    List<String> list;

    private CollectAdapter adapter;
    private RecyclerView recyclerview;

    /**
     * Shared with the adapter by reference; adapter.setStrs(data) must follow each change to
     * refresh the list.
     */
    private List<Collectlistbean.DataBeanX.ListBean.DataBean> data = new ArrayList<>();

    /**
     * Instances built with getInstance use this constructor and carry their page name in the
     * arguments Bundle.
     */
    public HaveresumeFragment() {
    }

    public HaveresumeFragment(Context context) {
        this.context = context;
      }

    private static final String PAGE_NAME_KEY = "PAGE_NAME_KEY";
    /**
     * Stores pageName under PAGE_NAME_KEY in the arguments so it is kept when the fragment is
     * recreated.
     */
    public static HaveresumeFragment getInstance(String pageName) {
        Bundle bundle = new Bundle();
        bundle.putString(PAGE_NAME_KEY, pageName);
        HaveresumeFragment pageFragment = new HaveresumeFragment();
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_description);
        // The request is only started here; the callback relies on tv_tixing and adapter, which
        // initViewid assigns next.
        initData();
        initViewid();
     // Registering delivers any sticky MessageEvent already posted, so onEvent may run here
     // against the rows loaded so far.
     EventBus.getDefault().register(this);
    }

    private void initViewid() {
        tv_tixing = getViewById(R.id.tv_tixing);

        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        // Keeps up to 10 recycled item views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CollectAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        requestData();

        adapter.setListener(this);
    }

    private void initData() {

        // A missing token is sent as an empty string.
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> strs = new HashMap<>();
        strs.put("page", currentPage + "");
        strs.put("token", token);
        // The timestamp and page are read once so the signature covers the same values that are
        // sent below.
        String timestamp = ParamsUtils.getTimetamp2();
        strs.put("timestamp", timestamp);
        // 对请求参数生成签名
        String sign = HttpUtil.getParams(strs);

        OkGo.<String>post(ApiSerice.APPLY_INTERVIEW)
                .params("page", currentPage + "")
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        try {
                            // Called before parsing so the indicators stop even if the body cannot
                            // be parsed.
                            notifyLoaded();
                            String body = response.body();
                            Collectlistbean info = GsonTools.changeGsonToBean(body, Collectlistbean.class);
                            if (info.getCode().equals("200")) {
                                List<Collectlistbean.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();
                                if (objdata != null){
                                    if (objdata.size() >= 0){
                                        tv_tixing.setVisibility(View.GONE);
                                    }else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    // Page 1 replaces the list and any later page appends to it.
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    // An empty page turns paging off: if page 3 returns no rows,
                                    // the next load-more returns false and sends nothing.
                                    isHasMore = !objdata.isEmpty();
                                    if (data.size() > 0){
                                        tv_tixing.setVisibility(View.GONE);
                                    }else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    adapter.setStrs(data);
                                }

                            } else {
                                showToast(info.getMsg());
                                // Rolls back the page so the next load-more asks for it again;
                                // page 1 is never rolled below 1.
                                if (currentPage > 1) {
                                    currentPage--;
                                }
                                // The response code is also passed to Codejudge along with the
                                // activity.
                                Codejudge.getInstance().codenumber(info.getCode(),getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The page is rolled back before notifyLoaded here, the reverse of the
                        // success path; the order has no effect because notifyLoaded only posts a
                        // delayed task.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        notifyLoaded();
                    }
                });


    }

    public void requestData() {
    }

    public void notifyLoaded() {
        // After 500 ms ends both the refresh and load-more indicators, so one method covers either
        // kind of request.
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
        // Refresh restarts at page 1 and allows load-more again.
        currentPage = 1;
        isHasMore = true;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout no load-more request was started.
        if (isHasMore) {
            currentPage++;
            initData();
        }
        return isHasMore;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Matches the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    private MessageEvent event;


    /**
     * Runs on the main thread because it changes data and tv_tixing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {

        this.event = event;
        if (event.getMessage().equals("1")) {
            String city_found = event.getMessagetwo();
            // Shows the message text itself, not the order number.
            showToast(event.getMessage());

            // Stepping i back after a removal rechecks the row that moved into slot i, so
            // consecutive matches are all removed.
            for (int i = 0; i < data.size(); i++) {
                String ordersn = data.get(i).getOrdersn();

                if (ordersn.equals(city_found)) {
                    data.remove(i);
                    i--;

                }
            }
            // The notice is shown only when the list becomes empty.
            if (data.size() == 0){
                tv_tixing.setVisibility(View.VISIBLE);
            }
            adapter.setStrs(data);
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        // The position indexes data directly, so it must match the list the adapter last received.
        Collectlistbean.DataBeanX.ListBean.DataBean dataBean = data.get(postion);
        Intent intent = new Intent(getActivity(), RecruitcdetailActivity.class);
        intent.putExtra("ordernumber", dataBean.getOrdersn());
        // The id is turned into a String so it is sent as a String extra.
        intent.putExtra("interview_id", dataBean.getId()+"");
        intent.putExtra("activitytype", "2");
        startActivity(intent);
    }
}
