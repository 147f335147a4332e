/*
 * Shows a single-choice list for one of four pickers, chosen by the "educationtype" extra:
 * education level, industry, salary range or work experience. initView sets up the RecyclerView
 * and adapter, then calls initData, which fills titleList either from fixed local entries (types
 * 1, 3, 4) or from a signed POST to the server (type 2). When the user taps a row, onItemClick
 * sends the matching bean back to the caller through setResult, using a result code and extra key
 * specific to that type, and closes the screen. The activity and the adapter both work from
 * titleList, so the adapter must exist before initData runs.
 */
package activity;

import adapter.EducationAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import base.BaseActivity;

import bean.EducationBean;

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

import service.RecyclerViewItemClickListener;

import utils.Codejudge;
import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * 学历、行业、薪资、工作经验选择界面
 */
public class EducationActivity extends BaseActivity implements RecyclerViewItemClickListener {

    private RecyclerView recyclerView;
    private EducationAdapter adapter;
    /**
     * Passed to the adapter at construction and again through setSrc; onItemClick reads it by
     * adapter position, so entries must be appended in display order.
     */
    private List<EducationBean.DataBean.ListBean> titleList = new ArrayList<>();
    private String token;
    /**
     * Holds "1" to "4" and chooses the list to build and the result to return; any other value
     * leaves the list empty and makes taps do nothing.
     */
    private String educationtype;
    /**
     * For types 1, 3 and 4 this is parsed with Integer.parseInt and used as the preselected
     * position, so it must be a decimal integer string; type 2 ignores it.
     */
    private String educationid;//传过来的id值

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //返回按钮初始化显示
        setBack();
        //标题
        setTitle("学历");
        //获取内存中的token
        token = SharePrefUtil.getString(this, "parttoken", "");
        //判断是从哪里跳转过来的
        Intent intent = getIntent();
        if (intent != null) {
            educationtype = intent.getStringExtra("educationtype");
            educationid = intent.getStringExtra("changeid");//从Intent数据接收字符串
        }
        //获取控件
        recyclerView = (RecyclerView) findViewById(R.id.rv_eat_time);
        //设置缓存
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        //设置解决滚动卡顿
        recyclerView.setHasFixedSize(true);
        //线性管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置垂直方向
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //添加布局管理器
        recyclerView.setLayoutManager(manager);
        //添加分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        //实例化适配器
        adapter = new EducationAdapter(this, titleList);
        //设置适配器及点击事件的监听
        recyclerView.setAdapter(adapter);
        // Routes row taps back to this activity's onItemClick.
        adapter.setListener(this);
        //加载数据
        initData();
    }

    //加载数据
    private void initData() {
        // The local lists below give each entry an id equal to its index (0, 1, 2...), which is
        // why the incoming id can be used directly as a list position.
        if (educationtype.equals("1")) {
            //学历选择
            setTitle("学历");
            EducationBean.DataBean.ListBean eb0 = new EducationBean.DataBean.ListBean();
            eb0.setId(0);
            eb0.setName("不限");
            titleList.add(eb0);

            EducationBean.DataBean.ListBean eb1 = new EducationBean.DataBean.ListBean();
            eb1.setId(1);
            eb1.setName("初中及以下");
            titleList.add(eb1);

            EducationBean.DataBean.ListBean eb2 = new EducationBean.DataBean.ListBean();
            eb2.setId(2);
            eb2.setName("高中");
            titleList.add(eb2);

            EducationBean.DataBean.ListBean eb3 = new EducationBean.DataBean.ListBean();
            eb3.setId(3);
            eb3.setName("中专");
            titleList.add(eb3);

            EducationBean.DataBean.ListBean eb4 = new EducationBean.DataBean.ListBean();
            eb4.setId(4);
            eb4.setName("大专");
            titleList.add(eb4);

            EducationBean.DataBean.ListBean eb5 = new EducationBean.DataBean.ListBean();
            eb5.setId(5);
            eb5.setName("本科");
            titleList.add(eb5);

            EducationBean.DataBean.ListBean eb6 = new EducationBean.DataBean.ListBean();
            eb6.setId(6);
            eb6.setName("硕士");
            titleList.add(eb6);

            EducationBean.DataBean.ListBean eb7 = new EducationBean.DataBean.ListBean();
            eb7.setId(7);
            eb7.setName("博士");
            titleList.add(eb7);

            EducationBean.DataBean.ListBean eb8 = new EducationBean.DataBean.ListBean();
            eb8.setId(8);
            eb8.setName("其他");
            titleList.add(eb8);
            //添加数据，刷新适配器
            adapter.setSrc(titleList);
            // Preselects the row whose index equals the passed id, for example "5" highlights 本科
            // at position 5.
            adapter.setThisPosition(Integer.parseInt(educationid));
            adapter.notifyDataSetChanged();
        } else if (educationtype.equals("2")) {
            //请求数据所在行业选择
            setTitle("所在行业");
            // This map is only used to compute the signature, so it must hold exactly the same
            // name/value pairs as the request below apart from "sign"; a parameter added to one
            // and not the other would make the signature cover different data.
            Map<String, String> paramValues = new HashMap<>();
            paramValues.put("level", "0");
            paramValues.put("token", token);
            // The same timestamp string goes into both the signed map and the request, so it is
            // read once and reused.
            String timestamp = ParamsUtils.getTimetamp2();
            paramValues.put("timestamp", timestamp);
            //签名规则
            String sign = HttpUtil.getParams(paramValues);
            PostRequest<String> request = OkGo.<String>post(ApiSerice.FULL_JOB_LIST)
                    .params("level", "0")
                    .params("token", token)
                    .params("timestamp", timestamp)
                    .params("sign", sign);
            //执行请求
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    //成功解析数据
                    String body = response.body();
                    // The body is parsed into EducationBean, and its code field, a string, is
                    // compared with "200" to decide success.
                    EducationBean jobType = GsonTools.changeGsonToBean(body, EducationBean.class);
                    if (jobType.getCode().equals("200")) {
                        // 请求成功
                        List<EducationBean.DataBean.ListBean> list = jobType.getData().getList();
                        // An empty server list adds nothing, but notifyDataSetChanged still runs
                        // afterwards; no preselection is applied for this type.
                        if (list.size() > 0) {
                            // Appends rather than replaces, which relies on initData running only
                            // once per initView.
                            titleList.addAll(list);
                            adapter.setSrc(titleList);
                        }
                        //刷新适配器
                        adapter.notifyDataSetChanged();
                    } else {
                        // 请求失败
                        showToast(jobType.getMsg());
                        //请求失败原因
                        Codejudge.getInstance().codenumber(jobType.getCode(), EducationActivity.this);
                    }
                }

                // Network failures only reach the superclass handler, so the list stays empty and
                // no message is shown here.
                @Override
                public void onError(Response<String> response) {
                    // No retry or fallback data is loaded.
                    super.onError(response);
                }
            });
        } else if (educationtype.equals("3")) {
            // 薪资
            setTitle("薪资");
            // Salary ranges use ids 0 to 8 in display order, with 0 meaning 面议.
            EducationBean.DataBean.ListBean eb0 = new EducationBean.DataBean.ListBean();
            eb0.setId(0);
            eb0.setName("面议");
            titleList.add(eb0);

            EducationBean.DataBean.ListBean eb1 = new EducationBean.DataBean.ListBean();
            eb1.setId(1);
            eb1.setName("3000元/月以下");
            titleList.add(eb1);

            EducationBean.DataBean.ListBean eb2 = new EducationBean.DataBean.ListBean();
            eb2.setId(2);
            eb2.setName("3000-5000元/月");
            titleList.add(eb2);

            EducationBean.DataBean.ListBean eb3 = new EducationBean.DataBean.ListBean();
            eb3.setId(3);
            eb3.setName("5000-7000元/月");
            titleList.add(eb3);

            EducationBean.DataBean.ListBean eb4 = new EducationBean.DataBean.ListBean();
            eb4.setId(4);
            eb4.setName("7000-10000元/月");
            titleList.add(eb4);

            EducationBean.DataBean.ListBean eb5 = new EducationBean.DataBean.ListBean();
            eb5.setId(5);
            eb5.setName("10000-12000元/月");
            titleList.add(eb5);

            EducationBean.DataBean.ListBean eb6 = new EducationBean.DataBean.ListBean();
            eb6.setId(6);
            eb6.setName("12000-15000元/月");
            titleList.add(eb6);

            EducationBean.DataBean.ListBean eb7 = new EducationBean.DataBean.ListBean();
            eb7.setId(7);
            eb7.setName("15000-20000元/月");
            titleList.add(eb7);

            EducationBean.DataBean.ListBean eb8 = new EducationBean.DataBean.ListBean();
            eb8.setId(8);
            eb8.setName("20000元/月以上");
            titleList.add(eb8);
            //添加数据，刷新适配器
            adapter.setSrc(titleList);
            // As with education, the passed id is used as the row index, for example "2" marks
            // 3000-5000元/月.
            adapter.setThisPosition(Integer.parseInt(educationid));
            adapter.notifyDataSetChanged();
        } else if (educationtype.equals("4")) {
            // 工作经验
            setTitle("工作经验");
            // Experience has only five entries, ids 0 to 4, matching their positions.
            EducationBean.DataBean.ListBean eb = new EducationBean.DataBean.ListBean();
            eb.setId(0);
            eb.setName("不限");
            titleList.add(eb);

            EducationBean.DataBean.ListBean eb2 = new EducationBean.DataBean.ListBean();
            eb2.setId(1);
            eb2.setName("1年以下");
            titleList.add(eb2);

            EducationBean.DataBean.ListBean eb3 = new EducationBean.DataBean.ListBean();
            eb3.setId(2);
            eb3.setName("1-3年");
            titleList.add(eb3);

            EducationBean.DataBean.ListBean eb4 = new EducationBean.DataBean.ListBean();
            eb4.setId(3);
            eb4.setName("3-5年");
            titleList.add(eb4);

            EducationBean.DataBean.ListBean eb5 = new EducationBean.DataBean.ListBean();
            eb5.setId(4);
            eb5.setName("5年以上");
            titleList.add(eb5);
            //添加数据，刷新适配器
            adapter.setSrc(titleList);
            // Valid preselection ids here are "0" to "4", one per row.
            adapter.setThisPosition(Integer.parseInt(educationid));
            adapter.notifyDataSetChanged();
        }
    }

    //加载布局
    @Override
    public int setContentView() {
        // Returned to BaseActivity as the layout to inflate; it must contain rv_eat_time, which
        // initView looks up.
        return R.layout.activity_educatiom;
    }

    //item的点击事件
    @Override
    public void onItemClick(View view, int postion) {
        // Updates the highlighted row before the result is built; the screen then finishes.
        adapter.setThisPosition(postion);
        // Each branch returns the tapped bean under its own extra key and result code: "education"
        // with 1010, "education_work" with 1113, "work_money" with Constant.WOKEMOENY, and
        // "work_year" with Constant.WOKEYEAR. The caller tells the pickers apart by these.
        if (educationtype.equals("1")) {
            //学历选择
            EducationBean.DataBean.ListBean chosen = titleList.get(postion);
            Intent intent = new Intent();
            // putExtra only accepts object values that are Serializable or Parcelable, so the list
            // bean must be one of these.
            intent.putExtra("education", chosen);
            setResult(1010, intent); // 返回值
            finish();
        } else if (educationtype.equals("2")) {
            // 请求数据所在行业选择
            EducationBean.DataBean.ListBean chosen = titleList.get(postion);
            Intent intent = new Intent();
            intent.putExtra("education_work", chosen);
            // 1113 marks an industry result, as opposed to 1010 for education.
            setResult(1113, intent); // 返回值
            finish();
        } else if (educationtype.equals("3")) {
            //薪资
            EducationBean.DataBean.ListBean chosen = titleList.get(postion);
            Intent intent = new Intent();
            intent.putExtra("work_money", chosen);
            // The caller's result handling must compare against the same Constant value.
            setResult(Constant.WOKEMOENY, intent); // 返回值
            finish();
        } else if (educationtype.equals("4")) {
            // 工作经验
            EducationBean.DataBean.ListBean chosen = titleList.get(postion);
            Intent intent = new Intent();
            intent.putExtra("work_year", chosen);
            // Matches Constant.WOKEYEAR in the caller's result handling, with the bean under
            // "work_year".
            setResult(Constant.WOKEYEAR, intent); // 返回值
            finish();
        }
    }
}
