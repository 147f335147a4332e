/*
 * Shows a paged list of amount or credit log entries fetched from the server. The "detailtype"
 * extra picks the endpoint, and initData posts a signed request for currentPage. Each successful
 * page is appended to the shared list the adapter displays, and page 1 replaces its contents.
 * Pull-to-refresh resets currentPage to 1, load-more advances it while isHasMore holds, and a
 * failed request steps it back. Refresh, paging and the response callbacks therefore all share
 * currentPage, isHasMore and list.
 */
package activity;

import adapter.DetailedAdapter;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import base.BaseActivity;

import bean.DetaileBean;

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

import utils.Codejudge;
import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class DetailedActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    RecyclerView recyclerView;
    DetailedAdapter adapter;
    BGARefreshLayout bgaRefreshLayout;
    int page;
    /**
     * Same list instance the adapter is built with and later receives in setList; the callback
     * clears it and appends to it in place.
     */
    List<DetaileBean.DataBeanX.LogListBean.DataBean> list=new ArrayList<>();
    private String token;


    String typeDetaile;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("明细");

        token= SharePrefUtil.getString(this,"parttoken","");

        Bundle extras = getIntent().getExtras();
        // "1" loads the amount log and "2" the credit log; any other value starts no request, and
        // the views are bound either way.
        typeDetaile  = extras.getString("detailtype");
        if (typeDetaile.equals("1")){
            initData(typeDetaile);
        }else if (typeDetaile.equals("2")){
            initData(typeDetaile);
        }


        initViewId();
    }

    /**
     * 网络请求获取批记明细和信用明细数据
     */
    int currentPage = 1;
    /**
     * Set from each response: an empty page turns it false, which stops further load-more requests
     * until a later response brings data again.
     */
    boolean isHasMore = true;

    /**
     * The endpoint comes from the typeDetaile field, not from the name argument. The sign covers
     * timestamp, token and page, and the same timestamp value is sent with it.
     */
    private void initData(String name) {
        String amountDetail = "";
        if(typeDetaile.equals("1")){
            amountDetail=ApiSerice.AMOUNT_DETAIL;
        }else if(typeDetaile.equals("2")){
            amountDetail=ApiSerice.CREDIT_DETAIL;
        }

        Map<String,String> paramsMap = new HashMap<>();
        String timestamp = ParamsUtils.getTimetamp2();
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("token",token);
        paramsMap.put("page",""+currentPage);
        String sign = HttpUtil.getParams(paramsMap);

        PostRequest<String> params = OkGo.<String>post(amountDetail)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("page",""+currentPage)
                .params("sign",sign);

        params.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();

                    DetaileBean info = GsonTools.changeGsonToBean(body, DetaileBean.class);
                    if (info.getCode().equals("200")) {
                        notifyLoaded();
                        List<DetaileBean.DataBeanX.LogListBean.DataBean> data = info.getData().getLog_list().getData();
                        // A page with entries keeps paging on; e.g. if page 3 returns an empty
                        // list, isHasMore turns false and the next load-more call returns false
                        // without a request.
                        isHasMore = !data.isEmpty();
                        if (data.size()>=0){
                            // Page 1 comes from a refresh or the first load, so old entries are
                            // dropped before the new ones are appended; later pages are added
                            // after them.
                            if(currentPage==1){
                                list.clear();
                            }
                        }

                        list.addAll(data);
                        adapter.setList(list);

                    }else {
                        notifyLoaded();
                        showToast(info.getMsg());
                        // Non-"200" codes are also handed to Codejudge together with this
                        // activity.
                        Codejudge.getInstance().codenumber(info.getCode(),DetailedActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoaded();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                notifyLoaded();
                // Rolls back the increment made by load-more so the same page is requested again.
                // From page 2, load-more asks for 3; on failure currentPage returns to 2, and the
                // next load-more asks for 3 again.
                if (currentPage > 1) {
                    currentPage--;
                }
            }
        });
    }

    private void initViewId() {
        bgaRefreshLayout = (BGARefreshLayout)findViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // 提升滚动性能
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new DetailedAdapter(this,list);
        recyclerView.setAdapter(adapter);
    }

                        @Override
                        public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                            currentPage=1;
                            initData(typeDetaile);
                        }


                        /**
                         * Ends both the refresh and the load-more indicators after a 500 ms delay
                         * on the HandlerUtil handler, whichever of the two was running.
                         */
                        public void notifyLoaded() {
                            HandlerUtil.getInstance(getApplicationContext()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bgaRefreshLayout.endRefreshing();
                                    bgaRefreshLayout.endLoadingMore();
                                }
                            }, 500);
                        }

                        @Override
                        public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                            if (isHasMore) {
                                currentPage++;
                                initData(typeDetaile);
                            }
                            // Returning isHasMore tells the layout whether a load is underway;
                            // when it is false, no request is made and the page number stays
                            // unchanged.
                            return isHasMore;
                        }


                        @Override
                        public int setContentView() {
                            return R.layout.activity_detailedactivity;
                        }
                    }
