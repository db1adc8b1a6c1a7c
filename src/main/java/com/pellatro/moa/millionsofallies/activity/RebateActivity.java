/*
 * Shows a tabbed pager of rebate fragments. Five fixed titles each get a fragment built from that
 * title, both lists go to the pager adapter in the same order, and the TabLayout is then linked to
 * the pager.
 */
package com.pellatro.moa.millionsofallies.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.MyPagerAdapter;
import com.pellatro.moa.millionsofallies.fragment.TaoBaoRebateFragment;

import java.util.ArrayList;
import java.util.List;

public class RebateActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitle = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;


    @Override
    public void init() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_content);

        tabTitle.add("推荐");
        tabTitle.add("男装女装");
        tabTitle.add("女装");
        tabTitle.add("电器");
        tabTitle.add("衣服");

        // Fragments are added in title order, so index i in both lists refers to the same tab.
        for (int i = 0; i < tabTitle.size(); i++) {
            fragments.add(TaoBaoRebateFragment.getInstance(tabTitle.get(i)));
        }

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, tabTitle);
        viewPager.setAdapter(myPagerAdapter);

        // The link is made after the adapter is set, so the tabs are built from the pager's pages
        // right away.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rebate;
    }
}
