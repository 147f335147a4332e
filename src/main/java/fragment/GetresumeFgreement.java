/*
 * Shows a paged list from the GIVE_INTERVIEW endpoint for the token stored under "parttoken", with
 * pull-to-refresh, load-more and a reload on the "jason.broadcast.quanzhigetresuemnt" broadcast.
 * initData signs page, token and timestamp and posts them twice. The OkHttpUtils response fills
 * data, and the OkGo success is ignored. Page 1 replaces data, later pages append, and errors step
 * currentPage back. A tap opens ResumerdetailActivity with the row's ids and records in fresuner
 * whether the row was new; onResume then tells the activity by broadcast and reloads page 1.
 */
package fragment;

import activity.ResumerdetailActivity;

import adapter.GetResumAdapter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseFragment;

import bean.MylaborCollerBean;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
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

public class GetresumeFgreement extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener {
    private Context mcontext;
    private RecyclerView recyclerView;
    private BGARefreshLayout bgaRefreshLayout;
    private GetResumAdapter adapter;
    private LinearLayout tv_tixing;
    /**
     * Rows of all loaded pages; GetResumAdapter holds this same list, so click positions index
     * into it.
     */
    private List<MylaborCollerBean.DataBeanX.ListBean.DataBean> data = new ArrayList<>();
    int pageSize = 10;
    int currentPage = 1;
    /**
     * Nothing in this class assigns isHasMore after its initializer, so every load-more gesture
     * requests the next page.
     */
    boolean isHasMore = true;
    /**
     * Set by onItemClick from the tapped row's is_new and read by onResume; only a tap changes it.
     */
    private Boolean fresuner=false;
    private Context context;

    public GetresumeFgreement() {
    }


    @SuppressLint({"NewApi", "ValidFragment"})
    public GetresumeFgreement(Context myPartTimeWorkActivity) {
        this.context = myPartTimeWorkActivity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.project_description);
        initViewId();
        initData();
        IntentFilter filter = new IntentFilter(
                "jason.broadcast.quanzhigetresuemnt");
        getActivity().registerReceiver(broadcastReceiver, filter);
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
        adapter = new GetResumAdapter(getActivity(), data);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    private void initData() {
        String token = SharePrefUtil.getString(getActivity(), "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("page", currentPage + "");
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        // The signature covers page, token and timestamp from this map, and both requests post
        // those same values with it.
        String sign = HttpUtil.getParams(paramValues);

        // This request drives the list; its connect timeout is 10000 ms, that is 10 seconds.
        OkHttpUtils.
                post()
                .url(ApiSerice.GIVE_INTERVIEW)
                .addParams("page", currentPage + "")
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", sign)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        notifyLoaded();
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        notifyLoaded();
                        String body = response.toString();
                        MylaborCollerBean info = GsonTools.changeGsonToBean(body, MylaborCollerBean.class);
                        if (info.getCode().equals("200")) {
                            List<MylaborCollerBean.DataBeanX.ListBean.DataBean> objdata = info.getData().getList().getData();
                            // A missing list skips every update, so data and the hint stay as they
                            // were.
                            if (objdata != null) {
                                if (objdata.size() >= 0) {
                                    tv_tixing.setVisibility(View.GONE);
                                } else {
                                    tv_tixing.setVisibility(View.VISIBLE);
                                }
                                // Page 1 replaces the rows and later pages append; after a refresh
                                // with 30 rows loaded, a 10-row first page leaves 10.
                                if (currentPage == 1) {
                                    data.clear();
                                }
                                data.addAll(objdata);
                                // The hint is set from the whole list, so it shows only when data
                                // ends up empty.
                                if (data.size() > 0) {
                                    tv_tixing.setVisibility(View.GONE);
                                } else {
                                    tv_tixing.setVisibility(View.VISIBLE);
                                }
                                adapter.setStrs(data);
                                adapter.notifyDataSetChanged();

                            }
                        } else {
                            // Non-200 codes show the server message and hand the code with the
                            // activity to Codejudge; paging state is left as is.
                            showToast(info.getMsg());
                            Codejudge.getInstance().codenumber(info.getCode(), getActivity());
                        }
                    }
                });


        // second request to the same endpoint; only its error path is handled
        OkGo.<String>post(ApiSerice.GIVE_INTERVIEW)
                .params("page", currentPage + "")
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    // A failure of this second request only ends the indicators; currentPage is
                    // stepped back only by the first request's error path.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        notifyLoaded();
                    }
                });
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

    /**
     * Ends refresh and load-more together 500 ms later through a runnable posted with HandlerUtil;
     * both requests' error paths and the first one's response call it.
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
    BroadcastReceiver broadcastReceiver =new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 when this action arrives.
            if(intent.getAction().equals("jason.broadcast.quanzhigetresuemnt")){
                currentPage = 1;
                initData();
            }
        }

    };

    @Override
    public void onItemClick(View view, int postion) {
        // is_new 0 clears fresuner and any other value sets it: tapping a row with is_new 1 makes
        // the next onResume broadcast and reload.
        int is_new = data.get(postion).getIs_new();
        if (is_new==0){
            fresuner=false;
        }else {
            fresuner=true;
        }
        // The numeric resume_id and id are turned into strings by concatenation; educationtype is
        // fixed at "3".
        Intent intent =  new Intent(getActivity(), ResumerdetailActivity.class).putExtra("education", data.get(postion).getResume_id() + "")
                .putExtra("ordersn", data.get(postion).getOrdersn())
                .putExtra("educationtype", "3")
                .putExtra("interview_id", data.get(postion).getId() + "");

       startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // fresuner is not cleared here, so every later resume repeats the broadcast and reload
        // until a row with is_new 0 is tapped.
        if (fresuner){
            // The broadcast carries pagefoutfour "1" and type "mypartfour"; the list is then
            // reloaded from page one.
            Intent intent = new Intent("jason.broadcast.myparttimeworkactivity");
             intent.putExtra("pagefoutfour","1");
            intent.putExtra("type","mypartfour");
            getActivity().sendBroadcast(intent);
            currentPage = 1;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the receiver registered in initView before the base class tears down.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
