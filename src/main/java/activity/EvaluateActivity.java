/*
 * Shows an order-evaluation screen where the user picks tags and a star rating, then submits them.
 * initView reads join_id, ordersn, type_user and tag from the launching Intent, binds the views,
 * sends the tag-list request, and then builds the grid layout and adapter. The tag-list response
 * fills the shared tagBeanList, which the adapter also holds. On submit, onClick joins the
 * selected tag ids, signs the parameters, and posts them to an endpoint chosen by tag. A "200"
 * reply broadcasts completion and closes the screen.
 */
package activity;

import adapter.TagAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import base.BaseActivity;

import bean.TagBean;
import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * 评价订单界面
 */
public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 提交评价
     */
    private AppCompatButton acb_tijiao;

    /**
     * 标签列表
     */
    private RecyclerView tagRecyclerView;

    /**
     * 标签评价列表
     */
    private List<TagBean.DataBean.ListBean> tagBeanList = new ArrayList<>();

    /**
     * 适配器
     */
    private TagAdapter tagAdapter;

    /**
     * 选择后的标签列表
     */
    private List<TagBean.DataBean.ListBean> selectList;

    /**
     * 评星控件
     */
    private RatingBar ratingbar;

    /**
     * 数据
     */
    private String join_id, ordersn,type_user;

    /**
     * Shared across clicks, so onClick clears it before rebuilding the id list; otherwise a second
     * tap would append the ids again.
     */
    StringBuilder sbd = new StringBuilder();

    /**
     * 判断类型
     */
    private String tag;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("评价");
        Intent intent = getIntent();
        // Without an Intent every extra stays null, and tag is later used both as role_type and in
        // tag.equals during submit.
        if (intent != null) {
            join_id = intent.getStringExtra("join_id");
            ordersn = intent.getStringExtra("ordersn");
            type_user=intent.getStringExtra("type_user");
            tag = intent.getStringExtra("tag");
        }
        setBack();
        // Views must be bound before the tag request and the grid setup, because both use
        // tagRecyclerView and tagAdapter.
        initView();
        initData();
        setRecyclerView();

    }

    /**
     * Puts role_type, token and timestamp into a map so that HttpUtil.getParams can compute the
     * sign, then posts the same three values plus that sign; the posted values must match the map
     * or the sign no longer matches.
     */
    private void initData() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("role_type", tag);
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.TAG_LIST)
                .params("role_type", tag)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        TagBean tag = GsonTools.changeGsonToBean(body, TagBean.class);
                        // The code is compared as a string, and the local bean named tag hides the
                        // tag field inside this callback.
                        if (tag.getCode().equals("200")) {
                            List<TagBean.DataBean.ListBean> list = tag.getData().getList();
                            // Only a non-empty list is appended; an empty one leaves the grid
                            // unchanged with no message.
                            if (list.size() > 0) {
                                tagBeanList.addAll(list);
                                tagAdapter.setList(tagBeanList);
                            }
                        } else {
                            showToast(tag.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Character-length threshold in the span lookup below: names longer than 9 characters take 2
     * of the 4 columns.
     */
    private static final int MAX = 9;

    private void setRecyclerView() {
        GridLayoutManager layoutManage = new GridLayoutManager(this, 4);
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, a 12-character name spans 2 columns, half a row, while a
                // 5-character name spans 1 column, a quarter of a row.
                return tagBeanList.get(position).getName().length() > MAX ? 2 : 1;
            }
        });
        tagRecyclerView.setLayoutManager(layoutManage);
        // The adapter gets the same list instance that initData later fills before calling
        // setList.
        tagAdapter = new TagAdapter(this, tagBeanList);
        tagRecyclerView.setAdapter(tagAdapter);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_evaluate;
    }

    private void initView() {
        tagRecyclerView = findViewById(R.id.recycler_view);
        ratingbar = findViewById(R.id.tb_start);
        acb_tijiao = findViewById(R.id.acb_tijiao);
        acb_tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        float rating = ratingbar.getRating();
        // The float rating is sent as text, for example 4.0 becomes "4.0".
        String ratingstring = String.valueOf(rating);

        // The selection is read from a static method on TagAdapter, not from this screen's adapter
        // instance.
        selectList = TagAdapter.getSelectList();
        // 重新拼接已选标签，避免重复提交时累加
        sbd.setLength(0);
        // Joins ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9". An empty
        // selection gives "".
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.size() - 1 == i) {
                sbd.append(selectList.get(i).getId());
            } else {
                sbd.append(selectList.get(i).getId()).append(",");
            }
        }


        switch (v.getId()) {
            case R.id.acb_tijiao:
                Map<String, String> paramValues = new HashMap<String, String>();
                paramValues.put("join_id", join_id);
                paramValues.put("ordersn", ordersn);
                paramValues.put("tags_id", sbd.toString());
                paramValues.put("star", ratingstring);
                paramValues.put("token", token);
                String timestamp = ParamsUtils.getTimetamp2();
                paramValues.put("timestamp", timestamp);
                // The sign covers the six values in the map; the request below must send exactly
                // those values alongside it.
                String sign = HttpUtil.getParams(paramValues);

                String assessUrl = "";
                // A tag of "1" selects the recruit assess endpoint and "2" the employ assess
                // endpoint. The same tag value was sent as role_type when loading the tags.
                if (tag.equals("1"))
                    assessUrl = ApiSerice.RECRUIT_ORDER_ASSESS;
                else if (tag.equals("2"))
                    assessUrl = ApiSerice.EMPLOY_ORDER_ASSESS;

                OkGo.<String>post(assessUrl)
                        .params("join_id", join_id)
                        .params("ordersn", ordersn)
                        .params("tags_id", sbd.toString())
                        .params("star", ratingstring)
                        .params("token", token)
                        .params("timestamp", timestamp)
                        .params("sign", sign)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                registbean tag = GsonTools.changeGsonToBean(body, registbean.class);
                                if (tag.getCode().equals("200")) {
                                    // Sends this action string so that receivers registered for it
                                    // elsewhere in the app can react to the finished evaluation.
                                    Intent intent = new Intent("jason.broadcast.recrucompletefgreement");
                                    sendBroadcast(intent);
                                    showToast("评价以经提交");
                                    finish();
                                } else {
                                    showToast(tag.getMsg());
                                    // Passes the failing code and this activity to Codejudge after
                                    // the server message has been shown.
                                    Codejudge.getInstance().codenumber(tag.getCode(),EvaluateActivity.this);
                                }
                            }
                        });

                break;
        }


    }
}
