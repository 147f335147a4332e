package activity.activity_order;

import adapter.SimpleFragmentPagerAdapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import base.BaseActivity;

import com.example.administrator.part.R;

import fragment.CompleteFgreement;
import fragment.FilePicFragment;
import fragment.HavedealFragment;
import fragment.Project_description;
import fragment.RevocationFragment;
import fragment.SignFgreement;

import java.util.ArrayList;
import java.util.List;

import utils.SharePrefUtil;

/**
 * 零工订单. "order" shows the job seeker's joined orders (EMPLOY_LIST status 2 已报名, 3 已录用,
 * 1 已完成, 4 已撤单); "labor" shows the employer's part-time orders (ORDER_LIST status 0 未接单,
 * 2 已报名, 3 已录用, 1 已完成, 4 已撤单). A push opens this screen without "managementtype", so the
 * stored identity ("login_type") picks the set then.
 */
public class FilePage extends BaseActivity {

    private SimpleFragmentPagerAdapter mPagerAdapter;
    private List<String> mPageTitleList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Parallel to mPageTitleList and mFragmentList. No tab carries a count here, so all stay 0.
     */
    private List<Integer> mBadgeCountList = new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String managementtype;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        managementtype = getIntent().getStringExtra("managementtype");
        if (managementtype == null) {
            // valtarix.MyReceiver forwards only the push bundle.
            String login_type = SharePrefUtil.getString(this, "login_type", "");
            if ("recruit".equals(login_type)) {
                managementtype = "labor";
            } else {
                managementtype = "order";
            }
        }
        // The lists must be filled before initViewId hands them to the pager adapter.
        initFragments();
        initViewId();
        setBack();
        setTitle("零工订单");
    }

    @Override
    public int setContentView() {
        return R.layout.activity_file_page;
    }

    private void initFragments() {
        if (managementtype.equals("labor")) {
            mPageTitleList.add("未接单");
            mPageTitleList.add("已报名");
            mPageTitleList.add("已录用");
            mPageTitleList.add("已完成");
            mPageTitleList.add("已撤单");
            mFragmentList.add(new Project_description(this, ""));
            mFragmentList.add(new FilePicFragment(this, new ArrayList<String>()));
            mFragmentList.add(new RevocationFragment(this, new ArrayList<String>()));
            mFragmentList.add(new SignFgreement(this, new ArrayList<String>()));
            mFragmentList.add(new CompleteFgreement(this, new ArrayList<String>()));
        } else {
            mPageTitleList.add("已报名");
            mPageTitleList.add("已录用");
            mPageTitleList.add("已完成");
            mPageTitleList.add("已撤单");
            mFragmentList.add(new FileBaomingFragment(this, ""));
            mFragmentList.add(new HavedealFragment(this, new ArrayList<String>()));
            mFragmentList.add(new CompleteOrderFgreement(this, new ArrayList<String>()));
            mFragmentList.add(new RevokeOrderFgreement(this, new ArrayList<String>()));
        }
        for (int i = 0; i < mFragmentList.size(); i++) {
            mBadgeCountList.add(0);
        }
    }

    private void initViewId() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new SimpleFragmentPagerAdapter(this, getSupportFragmentManager(), mFragmentList, mPageTitleList, mBadgeCountList);
        mViewPager.setAdapter(mPagerAdapter);
        // Every page stays alive: the pages register receivers and EventBus when their view is
        // built and drop them only in onDestroy.
        mViewPager.setOffscreenPageLimit(mFragmentList.size());
        mTabLayout.setupWithViewPager(mViewPager);
        setUpTabView();
    }

    /**
     * Gives each tab the adapter's custom view, so the title colour follows the selection.
     */
    private void setUpTabView() {
        for (int i = 0; i < mFragmentList.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            View customView = tab.getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tab.setCustomView(mPagerAdapter.getTabItemView(i));
        }
        TabLayout.Tab selected = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
        if (selected != null && selected.getCustomView() != null) {
            selected.getCustomView().setSelected(true);
        }
    }
}
