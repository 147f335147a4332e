/*
 * Shows a paged, pull-to-refresh list of interview notices from EMPLOY_GIVE_INTERVIEW. Tapping a
 * row opens the recruitment detail screen, and long-pressing an expired row offers to delete it
 * through EMPLOY_INTERVIEW_DEL. initView starts the first request before binding views; the
 * response arrives later through a callback, and the views are bound within the same initView
 * call. Refresh, load-more and onResume all load through initData, which shares currentPage,
 * isHasMore and the data list with the response handler. Tapping a row marked new sets fresuner,
 * which makes onResume reload page 1 and send a broadcast to the host activity.
 */
package fragment;

import activity.RecruitcdetailActivity;

import adapter.IntervuewAdapter;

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

import bean.Collectlistbean;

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

public class InterviewnoticeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener, IntervuewAdapter.OnItemLongClickListener {
    /**
     * getInstance stores the page name in the arguments bundle under this key.
     */
    private static final String PAGE_NAME_KEY = "PAGE_NAME_KEY";


    int pageSize = 10;
    /**
     * A 1-based page number sent to the server. Load-more raises it first, and a failed request
     * lowers it again.
     */
    int currentPage = 1;
    /**
     * Set false when a page comes back empty, which stops load-more until pull-to-refresh sets it
     * back to true.
     */
    boolean isHasMore = true;
    BGARefreshLayout bgaRefreshLayout;
    List<String> list;
    List<String> msg = new ArrayList<>();
    private Context context;
    RecyclerView recyclerView;
    private IntervuewAdapter adapter;
    private LinearLayout tv_tixing;

    private int form = 1;
    private int last_page = 2;
    private int per_page = 5;
    private RecyclerView recyclerview;
    /**
     * The adapter holds this same list instance, and click handlers index into it by position.
     */
    private List<Collectlistbean.DataBeanX.ListBean.DataBean> data = new ArrayList<>();
    /**
     * Set by onItemClick from the tapped row's is_new value. onResume reads it to decide whether
     * to reload.
     */
    private Boolean fresuner = false;


    public InterviewnoticeFragment() {


    }

    /**
     * Only the context is stored; the page argument is dropped.
     */
    public InterviewnoticeFragment(Context myPartTimeWorkActivity, String page) {
        context = myPartTimeWorkActivity;

    }

    /**
     * Puts pageName into the arguments bundle and uses the no-argument constructor, so the
     * fragment can be recreated by the system with its arguments intact.
     */
    public static InterviewnoticeFragment getInstance(String pageName) {
        Bundle args = new Bundle();
        args.putString(PAGE_NAME_KEY, pageName);
        InterviewnoticeFragment pageFragment = new InterviewnoticeFragment();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_description);
        // The request is sent before the views exist. Its result arrives asynchronously, after
        // initViewid has set tv_tixing and adapter.
        initData();
        initViewid();

    }

    private void initViewid() {

        tv_tixing = getViewById(R.id.tv_tixing);
        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        // The true argument turns on the load-more footer, so onBGARefreshLayoutBeginLoadingMore
        // can fire.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the same data list that the response handler fills.
        adapter = new IntervuewAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        requestData();

        adapter.setListener(this);
        adapter.setOnItemClickListener(this);
    }


    /**
     * Builds the sign from the same page, token and timestamp values that are posted; the
     * timestamp is taken once so both agree. There is a 10 s connect timeout.
     */
    private void initData() {
        final String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        final String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("page", currentPage + "");
        paramValues.put("token", token);
        paramValues.put("timestamp", timestamp);
        final String sign = HttpUtil.getParams(paramValues);
        OkHttpUtils.post()//
                .url(ApiSerice.EMPLOY_GIVE_INTERVIEW)//
                .addParams("page", currentPage + "")
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", sign)
                .build().connTimeOut(10000)//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // notifyLoaded only schedules the spinner stop 500 ms later, so running it
                        // before the page rollback changes nothing. The rollback makes the next
                        // load-more retry the same page.
                        notifyLoaded();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Exceptions from parsing or from null nested data are only printed, and
                        // the list is left unchanged.
                        try {
                            notifyLoaded();

                            String body = response.toString();

                            final Collectlistbean info = GsonTools.changeGsonToBean(body, Collectlistbean.class);

                            if (info.getCode().equals("200")) {
                                List<Collectlistbean.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();

                                if (objdata != null) {
                                    if (objdata.size() >= 0){
                                        tv_tixing.setVisibility(View.GONE);
                                    }else{
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }
                                    // Page 1 replaces the list, while later pages are appended to
                                    // it.
                                    if (currentPage == 1) {
                                        data.clear();
                                    }
                                    data.addAll(objdata);
                                    // An empty page ends paging. For example, if page 3 returns
                                    // [], load-more then returns false without sending a request.
                                    isHasMore = !objdata.isEmpty();
                                    // The placeholder is shown only when the merged list is empty.
                                    if (data.size() > 0) {
                                        tv_tixing.setVisibility(View.GONE);
                                    } else {
                                        tv_tixing.setVisibility(View.VISIBLE);
                                    }

                                    adapter.setStrs(data);
                                }
                            } else {
                                // On a non-200 code, the server message is shown and the code is
                                // handed to Codejudge.
                                showToast(info.getMsg());
                                Codejudge.getInstance().codenumber(info.getCode(), getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    public void requestData() {

    }

    /**
     * After 500 ms, both refresh and load-more are ended, so either spinner stops.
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
        // Pull-to-refresh restarts paging at page 1 and re-enables load-more.
        currentPage = 1;
        isHasMore = true;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the layout whether a load started. When it is false, currentPage
        // is left alone.
        if (isHasMore) {
            ++currentPage;
            initData();
        }
        return isHasMore;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(View view, int postion) {
        Collectlistbean.DataBeanX.ListBean.DataBean dataBean = data.get(postion);
        // Any non-zero is_new marks the row as new. For example, is_new 1 sets fresuner to true,
        // so coming back from the detail screen reloads the list; is_new 0 leaves it false.
        int is_new = dataBean.getIs_new();
        if (is_new == 0) {
            fresuner = false;
        } else {
            fresuner = true;
        }
        Intent InterviewIntent = new Intent(getActivity(), RecruitcdetailActivity.class);
        // The detail screen receives the order number, activitytype "1" and the interview id as a
        // string.
        InterviewIntent.putExtra("ordernumber", dataBean.getOrdersn());
        InterviewIntent.putExtra("activitytype", "1");
        InterviewIntent.putExtra("interview_id", dataBean.getId() + "");
        startActivity(InterviewIntent);

    }


    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so the reload and broadcast happen once per tap of a new row.
        // Resetting to page 1 makes the response replace the list rather than append to it.
        if (fresuner) {
            fresuner = false;
            currentPage = 1;
            //在这里请求新数据

            initData();
            // Tells the host activity about the change with the pagefoutfour and type extras.
            Intent intent = new Intent("jason.broadcast.myparttimeworkactivity");
            intent.putExtra("pagefoutfour", "1");
            intent.putExtra("type", "mypartthree");
            getActivity().sendBroadcast(intent);

            initData();
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

        //弹出删除提示框
        Collectlistbean.DataBeanX.ListBean.DataBean dataBean = data.get(position);
        // The id is copied into a final local for the dialog callback.
        final int id = dataBean.getId();
        String interview_status = dataBean.getInterview_status();
        // Only rows whose interview_status is "已过期" (expired) can be deleted. Putting the constant
        // first makes a null status fail the test.
        if ("已过期".equals(interview_status)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("你确定要删除这个面试通知吗？");
            builder.setNegativeButton("取消", null);
            // Confirming starts the delete request. The negative button only closes the dialog.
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

    private void Deledult(final int ids) {
        final String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("interview_id", ids + "");
        paramValues.put("token", token);
        // The timestamp is stored only in the map and read back for the form field, so the signed
        // value and the posted value are the same.
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        final String sign = HttpUtil.getParams(paramValues);
        OkHttpUtils.post()//
                .url(ApiSerice.EMPLOY_INTERVIEW_DEL)//
                .addParams("interview_id", ids + "")
                .addParams("token", token)
                .addParams("timestamp", paramValues.get("timestamp"))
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

                        // On success, the row is removed locally and the adapter is refreshed
                        // instead of reloading from the server.
                        if (info.getCode().equals("200")) {
                            showToast("删除成功");
                            // Lowering i after each removal rechecks the shifted element, so all
                            // rows with this id go. For example, [4,8,8] with ids=8 ends as [4].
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
