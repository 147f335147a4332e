/*
 * Shows the recruiting screen by placing one RecruitmentFragment as the only page of a
 * CustomViewPager, with scrolling turned off so the user cannot page away from it.
 */
package activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import base.BaseActivity;

import com.example.administrator.part.R;

import fragment.MainViewPagerChangeAdapter;
import fragment.RecruitmentFragment;

import java.util.ArrayList;

import wedgets.CustomViewPager;

/*
我要招聘页面
 */
public class RecruitmentActivity extends BaseActivity {

    FragmentManager fragmentManager;
    RecruitmentFragment recruitmentfragment;
    CustomViewPager viewPager;
    MainViewPagerChangeAdapter pagerAdapter;
    ArrayList<Fragment> pages = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("我要招聘-临时工");
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);

        recruitmentfragment = new RecruitmentFragment();
        pages.add(recruitmentfragment);
        // The adapter gets the support fragment manager, so the page fragment is managed as part
        // of this activity.
        pagerAdapter = new MainViewPagerChangeAdapter(pages, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Turns off swiping on the custom pager; with a single page this keeps the fragment in
        // place.
        viewPager.setScrollable(false);
    }

    @Override
    public int setContentView() {
        return R.layout.demo2;
    }

}
