package com.pellatro.moa.millionsofallies.activity;

import static org.junit.Assert.assertTrue;

import com.pellatro.moa.millionsofallies.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest {

    @Test
    public void backFinishes() {
        RankingListActivity activity = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        activity.findViewById(R.id.left_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
