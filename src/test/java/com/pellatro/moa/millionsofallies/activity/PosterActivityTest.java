/*
 * Drives the poster screen against TestServer. The screen posts to getPosterData, fills a
 * ViewPager from the answer, moves pages with arrow buttons, saves the poster area to external
 * storage and finishes on back. ShadowMedia replaces the media-store insert so the saved path can
 * be checked. setUp clears answers and requests so no test sees another's.
 */
package com.pellatro.moa.millionsofallies.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    /** Robolectric's media store can't decode a saved file on SDK 35; this one keeps what is offered. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        /**
         * Static, so it keeps the path from the last insertImage across tests in the same JVM;
         * only the save test reads it, and only after a save.
         */
        static String offered;

        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            offered = imagePath;
            return null;
        }
    }

    @Before
    public void setUp() {
        TestServer.reset();
    }

    private PosterActivity openWithTwoPosters() throws Exception {
        // The picture is served by the same loopback server, so the image download also goes
        // through TestServer.
        TestServer.answer("/p.png", Files.readAllBytes(Path.of("stubs/posters/poster1.png")));
        // Both posters point to the same picture address, giving two pages.
        String pic = "{\"pic\":\"" + System.getProperty("moa.host") + "p.png\"}";
        TestServer.answer("/getPosterData", "{\"code\":200,\"data\":{\"invitePic\":[" + pic + "," + pic + "]}}");
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The adapter is set only after the answer is handled on the main thread, so the looper is
        // pumped until then.
        TestServer.waitFor(() -> pager.getAdapter() != null);
        return activity;
    }

    @Test
    public void postersArePagesAndTheArrowsFollowThePage() throws Exception {
        PosterActivity activity = openWithTwoPosters();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View left = activity.findViewById(R.id.iv_left);
        View right = activity.findViewById(R.id.img_right);

        assertTrue(TestServer.requests.contains("/getPosterData?"));
        // The loading dialog must be gone once the answer has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, pager.getAdapter().getCount());
        // The first page's bitmap needs a second request plus a handler post, so this wait covers
        // both.
        TestServer.waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
        assertEquals(View.VISIBLE, right.getVisibility());
        // On the first of two pages only the right arrow shows; after moving to the last page only
        // the left one does.
        assertEquals(View.GONE, left.getVisibility());

        right.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());

        left.performClick();
        assertEquals(View.GONE, left.getVisibility());
    }

    @Test
    public void anAnswerWithoutDataLeavesThePagerEmpty() throws Exception {
        TestServer.answer("/getPosterData", "{\"code\":200,\"data\":null}");
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class).setup().get();
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter());
    }

    @Test
    @Config(shadows = ShadowMedia.class)
    public void saveWritesThePosterAreaAndSaysSoOnlyOnceWritten() throws Exception {
        PosterActivity activity = openWithTwoPosters();
        File dir = new File(Environment.getExternalStorageDirectory(), "zzp_sale");
        // A plain file named zzp_sale occupies the folder's place, so the save cannot write there,
        // and the test expects no toast in that case.
        assertTrue(dir.createNewFile());
        activity.findViewById(R.id.btn_save).performClick();
        // idleFor advances the simulated clock by 100 ms and runs whatever the click posted to the
        // main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(ShadowToast.getTextOfLatestToast());

        // With the blocking file removed, the save creates the folder and writes exactly one
        // non-empty file, which is also offered to the media store.
        dir.delete();
        activity.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals(saved[0].getPath(), ShadowMedia.offered);
        assertEquals("海报图已保存至相册，可通过微信或QQ分享给朋友！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishes() {
        // No answer is registered, so the poster request gets an empty body; the back button must
        // work regardless.
        PosterActivity activity = Robolectric.buildActivity(PosterActivity.class).setup().get();
        activity.findViewById(R.id.left_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
