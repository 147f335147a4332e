/*
 * Shows a tabbed pager whose tabs and pages depend on the `managementtype` extra: "labor" gets
 * four tabs and "order" gets three. Each tab's view is a custom view from the pager adapter and is
 * rebuilt whenever a badge count changes. `getConunt` posts a signed request whose URL depends on
 * the mode, then writes the returned count into the badge at tab index 2. A registered broadcast
 * receiver calls `getConunt` again when another screen asks for a refresh, and `onDestroy`
 * unregisters it.
 */
package activity;

import adapter.SimpleFragmentPagerAdapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import base.BaseActivity;

import bean.CountBean;

import com.example.administrator.part.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ApiSerice;

import fragment.GetresumeFgreement;
import fragment.HaveresumeFragment;
import fragment.InterviewAlreadyFgreement;
import fragment.InterviewnoticeFragment;
import fragment.MyCollectionFragment;
import fragment.MylaborCollectionFragment;
import fragment.WorkManangerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

import views.BadgeView;

public class MyPartTimeWorkActivity extends BaseActivity {

    /**
     * Built with the same title, fragment and badge lists, and asked for fresh tab views by
     * `setUpTabBadge`.
     */
    private SimpleFragmentPagerAdapter mPagerAdapter;
    private List<String> mPageTitleList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * One count per tab, all starting at 0; only index 2 is ever changed.
     */
    private List<Integer> mBadgeCountList = new ArrayList<>();
    /**
     * Created once in `initBadgeViews`, one per fragment, with zero margins and text size 10.
     */
    private List<BadgeView> mBadgeViews;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private int count;
    /**
     * Last count received from the server.
     */
    private int countnumber;
    private String managementtype;
    private String daf="1";
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must be read before `initFragments`, which fills the lists from it.
        managementtype = getIntent().getStringExtra("managementtype");
        initFragments();
        // Creates the adapter, so it has to follow `initFragments`, which fills the lists the
        // adapter is given.
        initView();
        setBack();
        // Both branches fetch the count; `getConunt` picks the URL from the same extra.
        if (managementtype.equals("labor")) {
            setTitle("我的招聘");
            getConunt();
        } else {
            setTitle("我的应聘");
            getConunt();
        }
        IntentFilter filter = new IntentFilter("jason.broadcast.myparttimeworkactivity");
        // Registered here and unregistered in `onDestroy`, so broadcasts are handled only while
        // this screen exists.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public int setContentView() {
        return R.layout.list_quanzhilist;
    }

    private void initFragments() {
        // Index 2 is "收到简历" in labor mode and "面试通知" in order mode, which is why `setCount` writes
        // there in both cases.
        if (managementtype.equals("labor")) {
            mPageTitleList.add("职位管理");
            mPageTitleList.add("我的收藏");
            mPageTitleList.add("收到简历");
            mPageTitleList.add("已邀面试");
            mBadgeCountList.add(0);
            mBadgeCountList.add(0);
            mBadgeCountList.add(0);
            mBadgeCountList.add(0);
            mFragmentList.add(new WorkManangerFragment(this));
            mFragmentList.add(new MylaborCollectionFragment(this));
            mFragmentList.add(new GetresumeFgreement(this));
            mFragmentList.add(new InterviewAlreadyFgreement(this));

        } else if (managementtype.equals("order")) {
            mPageTitleList.add("我的收藏");
            mPageTitleList.add("已投简历");
            mPageTitleList.add("面试通知");
            mBadgeCountList.add(0);
            mBadgeCountList.add(0);
            mBadgeCountList.add(0);
            mFragmentList.add(new MyCollectionFragment(this));
            mFragmentList.add(new HaveresumeFragment());
            mFragmentList.add(new InterviewnoticeFragment());
        }
    }
    /**
     * A count of 5 in labor mode makes the list [0,0,5,0]; the tabs are then rebuilt. The first
     * rebuild runs before the new count is written.
     */
    private void setCount(int count) {
        setUpTabBadge();
        if (managementtype.equals("labor")){
            mBadgeCountList.set(2, count);
            setUpTabBadge();
        }else {
            mBadgeCountList.set(2, count);
            setUpTabBadge();
        }
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new SimpleFragmentPagerAdapter(this,getSupportFragmentManager(), mFragmentList, mPageTitleList, mBadgeCountList);
        mViewPager.setAdapter(mPagerAdapter);
        // Creates tabs from the adapter titles; `setUpTabBadge` must run after this, because it
        // replaces each tab's view with a custom one.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("1");
            }
        });
        initBadgeViews();
        setUpTabBadge();
    }

    private void initBadgeViews() {
        if (mBadgeViews == null) {
            mBadgeViews = new ArrayList<>();
            for (int i = 0; i < mFragmentList.size(); i++) {
                BadgeView tmp = new BadgeView(this);
                tmp.setBadgeMargin(0, 0, 0, 0);
                tmp.setTextSize(10);
                mBadgeViews.add(tmp);
            }
        }
    }

    private void setUpTabBadge() {
        // A view can have only one parent, so any old custom view is detached from its parent
        // before the tab gets a new view from `getTabItemView`.
        for (int i = 0; i < mFragmentList.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tab.setCustomView(mPagerAdapter.getTabItemView(i));
        }
    // Rebuilt views start unselected, so the current tab's view is marked selected again.
    mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()).getCustomView().setSelected(true);
    }

    public void getConunt() {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        String url = null;
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        // Signature computed from token and timestamp; the same timestamp is posted alongside it.
        String params = HttpUtil.getParams(paramValues);

        if (managementtype.equals("labor")) {
            url = ApiSerice.NEW_RESUME_SUM;
        } else {
            url = ApiSerice.NEW_INTERVIEW_COUNT;
        }
        // The connection times out after 10 seconds.
        OkHttpUtils.post()
                .url(url)
                .addParams("token", token)
                .addParams("timestamp", timestamp)
                .addParams("sign", params)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {
                    // On failure the badge keeps its previous value.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // A malformed body is caught and printed so the callback does not crash.
                        try {
                            String string = response.toString();
                            CountBean countBean = GsonTools.changeGsonToBean(string, CountBean.class);
                            if (countBean.getCode().equals("200")) {
                                int countnumber= countBean.getData().getCount();
                                MyPartTimeWorkActivity.this.countnumber = countnumber;
                                // `setCount` writes the value into badge slot 2 and rebuilds the
                                // tab views.
                                setCount(MyPartTimeWorkActivity.this.countnumber);
                            } else {
                                showToast(countBean.getMsg());
                                Codejudge.getInstance().codenumber(countBean.getCode(), MyPartTimeWorkActivity.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the types "mypartfour" and "mypartthree" trigger a refetch; any other type is
            // ignored.
            if (intent.getAction().equals("jason.broadcast.myparttimeworkactivity")) {
                int number = MyPartTimeWorkActivity.this.countnumber;
                String po =intent.getStringExtra("pagefoutfour");
                String type =intent.getStringExtra("type");
                if (type.equals("mypartfour")){
                    getConunt();
                }else if (type.equals("mypartthree")){
                  getConunt();
                }
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in `initView`.
        unregisterReceiver(broadcastReceiver);

    }
}
