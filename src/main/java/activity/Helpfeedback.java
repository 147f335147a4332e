/*
 * Loads help entries from the COMMON_HELP endpoint and shows each one as an animated expandable
 * group whose only child is the entry's content. initView reads the stored token before joblist
 * posts, because the signed request carries it. On a "200" reply the parsed list goes to SetData,
 * which builds the groups, binds the list view and hooks up the feedback link. Any other code
 * shows the server message and passes the code to Codejudge along with this activity.
 */
package activity;

import adapter.AnimatedListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import base.BaseActivity;

import bean.HelpBack;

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

import wedgets.AnimatedExpandableListView;
import wedgets.GroupItem;

public class Helpfeedback extends BaseActivity {

    /**
     * Groups handed to the adapter. SetData appends to it and never clears it.
     */
    private List<GroupItem> parentList = new ArrayList<>();
    /**
     * Receives each entry's title in SetData, in response order.
     */
    private List<String> one = new ArrayList<>();
    private List<String> two = new ArrayList<>();
    public final String TAG = "MainActivity";
    /**
     * Read once in initView from the "parttoken" preference. It is an empty string when nothing is
     * stored.
     */
    private String token;
    @Override
    public int setContentView() {
        return R.layout.activity_help_feedback;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The token has to be in place before joblist runs, since the request reads this field.
        token = SharePrefUtil.getString(Helpfeedback.this, "parttoken", "");
        setBack();
        setTitle("我的帮助");
        joblist();
    }

    private void joblist() {
        // The sign is computed from this map, so the token and timestamp posted below must be the
        // same values that were signed.
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        // The timestamp is generated once and later read back from the map. A second getTimetamp2
        // call could return a different value than the one that was signed.
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.COMMON_HELP)//
                .params("token", token)
                .params("timestamp", paramValues.get("timestamp"))
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            // Parsing happens inside the try. A malformed body, or a missing code,
                            // data or list, ends in the catch and shows the load-failure toast.
                            HelpBack jobType = GsonTools.changeGsonToBean(body, HelpBack.class);
                            // The server code is compared as the string "200", not as a number.
                            if (jobType.getCode().equals("200")) {
                                if (jobType != null) {
                                    List<HelpBack.DataBean.ListBean> list = jobType.getData().getList();
                                    if (list != null && list.size() > 0) {
                                    }
                                    // Hands the raw response list to SetData, which builds all
                                    // groups from it.
                                    SetData(list);
                                }
                            } else {
                                showToast(jobType.getMsg());
                                Codejudge.getInstance().codenumber(jobType.getCode(), Helpfeedback.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("加载失败");
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }

    private void SetData(List<HelpBack.DataBean.ListBean> list) {
        // Declared final so the anonymous group-click listener can call the animated expand and
        // collapse methods on it.
        final AnimatedExpandableListView mListView = (AnimatedExpandableListView) findViewById(R.id.bbs_category_expandable_listview);
        for (int i = 0; i < list.size(); i++) {
            one.add(list.get(i).getTitle());
        }
        // Each entry becomes one group titled with its title. The inner loop runs once, so each
        // group has exactly one child, the entry's content. With 3 entries you get 3 groups of 1
        // child each.
        for (int i = 0; i < list.size(); i++) {
            GroupItem item = new GroupItem();
            item.title = list.get(i).getTitle();
            for (int i1 = 0; i1 < 1; i1++) {
                item.childList.add( list.get(i).getContent());
            }
            parentList.add(item);
        }

        mListView.setAdapter(new AnimatedListAdapter(this, parentList));
        mListView.setGroupIndicator(null);
        // 点击分组时以动画展开或收起
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The toggle is chosen from the group's current state. An expanded group collapses
                // with animation, and a collapsed one expands.
                if (mListView.isGroupExpanded(groupPosition)) {
                    mListView.collapseGroupWithAnimation(groupPosition);
                } else {
                    mListView.expandGroupWithAnimation(groupPosition);
                }
                return true; // 拦截掉事件，不让Group响应父类的点击效果
            }
        });

        // This listener is only registered after a successful load, inside SetData.
        findViewById(R.id.tv_feedback_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Helpfeedback.this,AddPicActivity.class));
            }
        });

        mListView.setAdapter(new AnimatedListAdapter(this, parentList));
        // 去掉自带的GroupIndicator，否则它默认会显示一个小三角形
        mListView.setGroupIndicator(null);
    }

}
