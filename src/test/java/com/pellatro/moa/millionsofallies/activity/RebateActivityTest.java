/*
 * Checks that the rebate screen has five tabs titled in order, and that selecting each tab moves
 * the pager to that index, whose fragment shows the same title.
 */
package com.pellatro.moa.millionsofallies.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.adapter.MyPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RebateActivityTest {

    @Test
    public void eachOfTheFiveTabsShowsThePageMadeForItsTitle() {
        RebateActivity activity = Robolectric.buildActivity(RebateActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.vp_content);
        String[] titles = {"推荐", "男装女装", "女装", "电器", "衣服"};

        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Idling the main looper runs any work the selection posted before the pager is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            // getItem returns the fragment instance held in the adapter's list, so its view is the
            // TextView made in onCreateView.
            TextView page = (TextView) ((MyPagerAdapter) pager.getAdapter()).getItem(i).getView();
            assertEquals(titles[i], page.getText().toString());
        }
    }
}
