/*
 * Shows a list of jobs fetched from the server and reports the chosen one back by broadcast.
 * initView reads the login token and the preselected row from the intent, sets up the list, and
 * sends the signed request in initData. That request's callback fills titleList, which the adapter
 * shares, and marks the preselected row. Tapping a row broadcasts the choice and closes the
 * screen. The confirm button leads either to the job-posting screen or to a user-info dialog,
 * depending on the stored verify type.
 */
package activity;

import adapter.MainViewAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.MainBean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.RecyclerViewItemClickListener;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.UtilsDialog;

/**
 * Serves as the adapter's item-click listener; it is registered in initView.
 */
public class MainView extends BaseActivity implements RecyclerViewItemClickListener {

    private RecyclerView recyclerView;
    private MainViewAdapter adapter;
    /**
     * The adapter is built over this same list, so rows added here show after
     * notifyDataSetChanged. Only the initData callback fills it.
     */
    private List<MainBean.DataBean.ListBean> titleList = new ArrayList<>();
    private LinearLayout tv_tixing;
    private String job_id;
    private AppCompatButton btn_confirm;
    private String token;
    /**
     * Row to preselect, read from the "postion" extra; it is 0 when the extra is absent.
     */
    private int postion;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        token = SharePrefUtil.getString(this, "parttoken", "");
        setTitle("岗位选择");
        setBack();
        Intent intent = getIntent();
        if (intent != null) {
            job_id = intent.getStringExtra("job_id");
            postion = intent.getIntExtra("postion", 0);
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_eat_time);
        // Keeps up to 10 spare views of view type 0 in the recycle pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new MainViewAdapter(this, titleList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        initData();
        tv_tixing = (LinearLayout) findViewById(R.id.tv_tixing);
        btn_confirm = (AppCompatButton) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String  verifey_type = SharePrefUtil.getString(getApplicationContext(), "verifey_type", "").trim();
                // When the stored verify type is "0" or empty, the user-info dialog opens with the
                // "recruit" flag. Any other value opens the posting screen with fabutype "1" and
                // closes this one.
                if ("0".equals(verifey_type)||TextUtils.isEmpty(verifey_type)){
                    UtilsDialog.ShowDialogUserinfo(MainView.this,"recruit");
                }else {
                    startActivity(new Intent(MainView.this,PostreleaseActivity.class).putExtra("fabutype","1"));
                    finish();
                }

            }
        });

    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        params.put("timestamp", timestamp);
        // The sign covers exactly the token and timestamp posted below, so both must carry the
        // same timestamp value.
        String newparams = HttpUtil.getParams(params);
        OkGo.<String>post(ApiSerice.ORDER_JOB_LIST)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", newparams)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        final MainBean jobType = GsonTools.changeGsonToBean(body, MainBean.class);
                        if (jobType.getCode().equals("200")) {
                            List<MainBean.DataBean.ListBean> list = jobType.getData().getList();
                            // Rows are appended after any already present. An empty list shows the
                            // tv_tixing hint instead.
                            if (list.size() > 0) {
                                titleList.addAll(list);
                                adapter.setSrc(titleList);



                            } else {
                                tv_tixing.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            // Reapplies the preselected row after the refresh; for example,
                            // postion 2 marks the third job.
                            adapter.setThisPosition(postion);

                        } else {
                            // For a non-200 code, the server message is shown and the code goes to
                            // Codejudge.
                            showToast(jobType.getMsg());
                            Codejudge.getInstance().codenumber(jobType.getCode(), MainView.this);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    @Override
    public int setContentView() {
        return R.layout.activity_educatiom;
    }

    @Override
    public void onItemClick(View view, int postion) {
        // After marking the row, it broadcasts the choice on "sample.broadcast.mainview". The job
        // name goes under "data", the row's ordersn under the "job_id" key, and the row index
        // under "postion".
        adapter.setThisPosition(postion);
        String job_name = titleList.get(postion).getJob_name();
        String ordersn = titleList.get(postion).getOrdersn();
        Intent intent = new Intent("sample.broadcast.mainview");
        intent.putExtra("data", job_name);
        intent.putExtra("job_id", ordersn);
        intent.putExtra("postion", postion);
        sendBroadcast(intent);
        finish();
    }
}
