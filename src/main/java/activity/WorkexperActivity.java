/*
 * Shows the signed-in user's work-experience entries in a vertical list fetched from the server,
 * and lets the user add, edit or delete them. Each request posts the stored token and a timestamp,
 * plus a signature that HttpUtil.getParams computes over those same values. A successful load
 * refills titleList in place, hands it to the adapter and shows the hint view when the list is
 * empty. The right-hand text opens AddWokeExcept with "addwork" set to "1", and tapping an entry
 * opens it with "2" and the entry. A confirmed long press posts a delete, then reloads the list,
 * and the list also reloads whenever the screen resumes or restarts, so changes made in
 * AddWokeExcept appear on return.
 */
package activity;

import adapter.WorkexperAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.WorkexperBean;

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

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

//工作经验
public class WorkexperActivity extends BaseActivity implements WorkexperAdapter.OnItemClickListener, WorkexperAdapter.OnItemLongClickListener {
    private WorkexperAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Read once in initView from the "parttoken" preference, defaulting to empty; the list and
     * delete requests both send it and include it in their signatures.
     */
    private String token;
    private LinearLayout tv_tixing;
    /**
     * Handed to the adapter in initViewID and passed again through setSrc after each load; it is
     * cleared and refilled in place rather than replaced, and item positions from the adapter
     * index straight into it.
     */
    private List<WorkexperBean.DataBeanX.ListBean.DataBean> titleList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView( savedInstanceState );
        // The token must be read before initData runs at the end of this method, because that
        // request sends it.
        token = SharePrefUtil.getString(this, "parttoken", "");
        initViewID();
        setTitle("工作经验");
        //返回
        setBack();
        setRightText("添加");
        // initViewID runs first so the adapter and tv_tixing exist by the time the list response
        // arrives.
        initData();
    }

    @Override
    protected void doLeftButtonEvent() {
        // The back button (setBack) comes here. The caller gets result 1114 with "work_year" set to
        // "1" if at least one entry is loaded and "0" otherwise, set before the screen finishes.
        if (titleList != null && titleList.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("work_year", "1");
            setResult(Constant.WOKEEXPER, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("work_year", "0");
            setResult(Constant.WOKEEXPER, intent);
            finish();
        }
    }

    /**
     * 右键监听
     */
    @Override
    protected void doRightButtonEvent() {
        super.doRightButtonEvent();
        Intent intent2 = new Intent(WorkexperActivity.this, AddWokeExcept.class);
        // "1" marks add mode; onItemClick sends "2" together with the entry to open the same
        // screen for editing.
        intent2.putExtra("addwork", "1");
        // No result is awaited here; onResume reloads the list when this screen comes back to the
        // front.
        startActivity(new Intent(intent2));

    }

    private void initViewID() {
        tv_tixing = (LinearLayout) findViewById(R.id.tv_tixing);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Caps the recycled-view pool for view type 0 at 10 spare holders.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new WorkexperAdapter(WorkexperActivity.this, titleList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
    }

    private void initData() {
        // The signature is computed over exactly the token and timestamp sent below, so the
        // timestamp is generated once and reused; the sign itself is not part of the signed map.
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        OkHttpUtils
                .post()
                .tag(this)
                .url(ApiSerice.WORK_EXPERIENCE_LIST)
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", sign)
                .build()
                .connTimeOut(100000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WorkexperBean educationBean = GsonTools.changeGsonToBean(response.toString().toString(), WorkexperBean.class);
                        // "200" is the success code; any other code shows the server message and
                        // hands the code to Codejudge together with this activity.
                        if (educationBean.getCode().equals("200")) {
                            List<WorkexperBean.DataBeanX.ListBean.DataBean> data = educationBean.getData().getList().getData();
                            // Clearing before addAll makes a reload replace the list: if 3 entries
                            // were shown and the server now returns 2, the list holds 2, not 5.
                            if (titleList.size() > 0) {
                                titleList.clear();
                            }
                            titleList.addAll(data);
                            adapter.setSrc(titleList);
                            // 列表为空时显示提示
                            tv_tixing.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);

                        } else {
                            showToast(educationBean.getMsg());
                            Codejudge.getInstance().codenumber(educationBean.getCode(), WorkexperActivity.this);
                        }
                    }

                });

    }


    @Override
    public int setContentView() {
        return R.layout.activity_experience;
    }

    @Override
    public void onItemClick(View view, int position) {
        WorkexperBean.DataBeanX.ListBean.DataBean dataBean = titleList.get(position);
        Intent intent2 = new Intent(WorkexperActivity.this, AddWokeExcept.class);
        intent2.putExtra("addwork", "2");
        // Intent extras accept only Serializable or Parcelable objects, so the entry type has to
        // remain one of them for this call to compile.
        intent2.putExtra("dataBean", dataBean);
        startActivity(new Intent(intent2));
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Taken at long-press time and made final so the dialog listener deletes the entry that
        // was pressed, even if the list reloads while the dialog is open.
        final WorkexperBean.DataBeanX.ListBean.DataBean dataBean = titleList.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(WorkexperActivity.this)
                .setMessage("你确定要删除这段工作经历？")
                .setNegativeButton("取消", null)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Deledult(dataBean.getId());

                    }
                });
        builder.create().show();

    }

    private void Deledult(int id) {
        Map<String, String> paramValues = new HashMap<>();
        // The id is sent as a string and is signed together with the token and timestamp.
        paramValues.put("work_experience_id", id + "");
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.DEL_WORK_EXPERIENCE)
                .params("work_experience_id", id + "")
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        // The delete reply is parsed as a WorkexperBean only to read its code and
                        // message.
                        WorkexperBean educationBean = GsonTools.changeGsonToBean(body, WorkexperBean.class);
                        if (educationBean.getCode().equals("200")) {
                            showToast("删除成功");
                            // Reloads from the server so the deleted entry drops out of the list
                            // and the empty-state hint is updated.
                            initData();
                        } else {
                            showToast(educationBean.getMsg());
                            Codejudge.getInstance().codenumber(educationBean.getCode(), WorkexperActivity.this);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up entries added or edited in AddWokeExcept once the user returns.
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

}
