package com.pellatro.moa.millionsofallies.activity;

import static org.junit.Assert.assertTrue;

import com.pellatro.moa.millionsofallies.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    @Test
    public void backFinishes() {
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class).setup().get();
        activity.findViewById(R.id.left_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
