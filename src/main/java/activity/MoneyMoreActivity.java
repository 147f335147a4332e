/*
 * Shows a selectable list of either job benefits or job duties and hands the chosen items back to
 * the screen that opened it. The intent extras pick the mode, carry the earlier choices as a
 * comma-separated string and give the job id. Mode "1" builds four fixed entries locally, while
 * mode "2" posts a signed request and fills the list from the response. Each item click toggles
 * the adapter's `isSelected` flag and adds the item to or removes it from `selectDatas`. The "保存"
 * button returns `selectDatas` through `setResult` and finishes.
 */
package activity;

import adapter.MoneyMoreAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import base.BaseActivity;

import bean.WorkfuliBean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.RecyclerViewItemClickListener;

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * 福利待遇接口
 */
public class MoneyMoreActivity extends BaseActivity implements RecyclerViewItemClickListener{

    /**
     * Rows on screen, indexed by adapter position; `onItemClick` reads items by the same position.
     */
    private List<WorkfuliBean.DataBean.ListBean> datas=new ArrayList<>();
    private RecyclerView recyclerView;
    private MoneyMoreAdapter  adapter_2;
    private String token;
    /**
     * `work_fuli` holds earlier choices as a comma-separated string; `job_id` is sent as `job_id`
     * only in mode "2".
     */
    private String work_fuli_type,work_fuli,job_id;//1福利待遇 2工作职责及要求
    /**
     * Entries split from `work_fuli`, handed unchanged to the adapter; "1,3" becomes ["1","3"].
     */
    private List<String> changenumber=new ArrayList<>();
    /**
     * Items the user toggled on during this visit, in click order; this list alone is what the
     * save button returns.
     */
    private List<WorkfuliBean.DataBean.ListBean> selectDatas=new ArrayList<>();
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        // Stored login token, default ""; it is used only by the mode "2" request.
        token = SharePrefUtil.getString(this, "parttoken", "");
        setRightText("保存");
        Intent intent = getIntent();

        if (intent!=null){
            work_fuli_type =intent.getStringExtra("work_fuli_type");
            work_fuli =intent.getStringExtra("work_fuli");
            job_id = intent.getStringExtra("jobid");
            // Splits only a non-empty string, so an absent or empty extra leaves `changenumber`
            // empty.
            if (work_fuli!=null&&!TextUtils.isEmpty(work_fuli)){
                String[] strings=work_fuli.split(",");
                for (int i=0;i<strings.length;i++){
                    changenumber.add(strings[i]);
                }
            }
        }
        // Must run after the extras are read, because `initData` branches on `work_fuli_type`.
        initViewId();
    }

    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        // Mode "1" returns under key `work_fuli_back` with code 1111; every other mode returns
        // under `work_zizhe_back` with `Constant.WOKEZHIZHE`.
        if (work_fuli_type.equals("1")){
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("work_fuli_back", (Serializable) selectDatas);
            intent.putExtras(bundle);
            setResult(1111,intent);
            finish();
        }else {
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("work_zizhe_back", (Serializable) selectDatas);
            intent.putExtras(bundle);
            setResult(Constant.WOKEZHIZHE,intent);
            finish();
        }
    }

    private void initViewId(){
        recyclerView= (RecyclerView) findViewById(R.id.rv_eat_time);
        //在布局不变化时提高效率
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);

        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置为垂直布局
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Runs after the layout manager is set, so the adapter created in `initData` has a layout
        // to render into.
        initData();
    }

    @Override
    public int setContentView() {
        return R.layout.rv_money_more;
    }
    @Override
    public void onItemClick(View view, int position) {
        // `isSelected` is keyed by position, so it and `datas` must describe the same rows; a new
        // adapter is built whenever `datas` is replaced.
        if (!adapter_2.isSelected.get(position)){
            adapter_2.isSelected.put(position,true);
            adapter_2.notifyItemChanged(position);
            selectDatas.add(datas.get(position));
        }else{
            adapter_2.isSelected.put(position,false);
            adapter_2.notifyItemChanged(position);
            // `remove(Object)` drops the first element equal to this item, undoing the earlier
            // `add`.
            selectDatas.remove(datas.get(position));
        }
    }
    private void initData() {
        // Mode "1" fills ids 1 to 4 synchronously; mode "2" creates the adapter only after a
        // successful response.
        if (work_fuli_type.equals("1")){
            setTitle("福利待遇");
            WorkfuliBean.DataBean.ListBean wdl=new WorkfuliBean.DataBean.ListBean();
            wdl.setId(1);
            wdl.setContent("五险一金");
            datas.add(wdl);
            WorkfuliBean.DataBean.ListBean wdl2=new WorkfuliBean.DataBean.ListBean();
            wdl2.setId(2);
            wdl2.setContent("提供住宿");
            datas.add(wdl2);


            WorkfuliBean.DataBean.ListBean wdl3=new WorkfuliBean.DataBean.ListBean();
            wdl3.setId(3);
            wdl3.setContent("工作餐");
            datas.add(wdl3);
            WorkfuliBean.DataBean.ListBean wdl4=new WorkfuliBean.DataBean.ListBean();
            wdl4.setId(4);
            wdl4.setContent("休息日");
            datas.add(wdl4);
            adapter_2 =new MoneyMoreAdapter(this, datas,changenumber);
            recyclerView.setAdapter(adapter_2);
            adapter_2.setListener(this);
        }else if (work_fuli_type.equals("2")){
            setTitle("工作职责及要求");
            Map<String, String> paramValues = new HashMap<String, String>();
            paramValues.put("job_id", job_id);
            paramValues.put("token", token);
            // The timestamp is stored in the map so the signature and the posted parameter use the
            // same value.
            paramValues.put("timestamp", ParamsUtils.getTimetamp2());
            // Signature computed from `job_id`, token and timestamp, and sent as `sign`.
            String sign = HttpUtil.getParams(paramValues);
            OkGo.<String>post(ApiSerice.RESPONSIBILITY_LIST)
                    .params("job_id", job_id)
                    .params("token",token)
                    .params("timestamp",paramValues.get("timestamp"))
                    .params("sign",sign)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String  body = response.body();
                            WorkfuliBean jobType = GsonTools.changeGsonToBean(body, WorkfuliBean.class);
                            if (jobType.getCode().equals("200")) {
                                List<WorkfuliBean.DataBean.ListBean> list=jobType.getData().getList();
                                // An empty list from a "200" response leaves `datas` and any
                                // adapter unchanged.
                                if (list.size()>0){
                                    if (datas.size()>0){
                                        // Clearing first keeps a repeated response from doubling
                                        // the rows.
                                        datas.clear();
                                    }
                                    datas.addAll(list);
                                    showData(datas);
                                }
                            } else {
                                showToast(jobType.getMsg());
                                // On a non-"200" code, the message is shown and the code is passed
                                // to `Codejudge` for further handling.
                                Codejudge.getInstance().codenumber(jobType.getCode(), MoneyMoreActivity.this);
                            }
                        }
                        @Override
                        public void onError(Response<String> response) {
                            // Failure gets only the default handling, so the list stays empty in
                            // mode "2".
                            super.onError(response);
                        }
                    });
        }
    }
    private void showData(List<WorkfuliBean.DataBean.ListBean> datas) {
        // Uses the `datas` field; at its only call the parameter is that same list.
        adapter_2 =new MoneyMoreAdapter(this, this.datas,changenumber);
        recyclerView.setAdapter(adapter_2);
        adapter_2.setListener(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
