/*
 * Drives the leaderboard screen against TestServer. The screen opens on the board requested with
 * type 3 and keeps this period's and last period's lists from one answer. The answer's two flags
 * switch the money column, some tabs and the claim button. The tests cover tab switching, which
 * reloads with another type, the period toggle, which reuses the kept lists, the claim post, and
 * the period dialog behind the icon.
 */
package com.pellatro.moa.millionsofallies.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatro.moa.millionsofallies.R;
import com.pellatro.moa.millionsofallies.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class RankingListActivityTest {

    private RankingListActivity activity;

    @Before
    public void setUp() {
        TestServer.reset();
    }

    private void open(int haveGold, int topGold) throws Exception {
        // Two rows this period, one last period and one award, so row 0 gets 50 and row 1 nothing;
        // haveGold and topGold are spliced in per test.
        TestServer.answer("/getTop", "{\"code\":200,\"data\":{\"thisWeekGold\":[{\"name\":\"甲\",\"gold\":30},"
                + "{\"name\":\"乙\",\"gold\":20}],\"lastWeekGold\":[{\"name\":\"丙\",\"gold\":9}],\"topAward\":"
                + "[{\"money\":\"50\"}],\"haveGold\":" + haveGold + ",\"topGold\":" + topGold + "}}");
        activity = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        // This period's two rows appear only after the answer is handled on the main thread, so
        // the test waits for them.
        TestServer.waitFor(() -> list().getCount() == 2);
    }

    private ListAdapter list() {
        return ((ListView) activity.findViewById(R.id.lv)).getAdapter();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String toggle() {
        return ((TextView) view(R.id.tv_benzhou)).getText() + "" + ((TextView) view(R.id.tv_shangzhou)).getText();
    }

    private boolean selected(int id) {
        // A tab or toggle counts as selected when its text has the black text colour.
        return ((TextView) view(id)).getCurrentTextColor() == activity.getColor(R.color.text_color_black);
    }

    private void click(int id) {
        view(id).performClick();
    }

    @Test
    public void opensOnTheGameBoardWithThisPeriodAndTheMoney() throws Exception {
        open(1, 1);
        // The game board is type 3, the task board type 1 and the al_zong board type 0, as the tab
        // test below shows.
        assertTrue(TestServer.requests.contains("/getTop?type=3"));
        View row = list().getView(0, null, null);
        // Row 0 joins place, name, gold and award; place 1 is position 0 plus one.
        assertEquals("1 甲 30 50", text(row, R.id.tv_rank) + " " + text(row, R.id.tv_name) + " "
                + text(row, R.id.tv_gold) + " " + text(row, R.id.tv_money));
        assertEquals(View.VISIBLE, view(R.id.tv_money).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.al_task).getVisibility());
        assertTrue(view(R.id.tv_lq).isEnabled());
    }

    @Test
    public void withoutMoneyOrAwardTheColumnTabsAndClaimAreOff() throws Exception {
        open(0, 0);
        assertEquals(View.GONE, list().getView(0, null, null).findViewById(R.id.tv_money).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_money).getVisibility());
        // With both flags 0, the task and game tabs are hidden but keep their space, and the claim
        // button is disabled.
        assertEquals(View.INVISIBLE, view(R.id.al_task).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.al_game).getVisibility());
        assertFalse(view(R.id.tv_lq).isEnabled());
    }

    @Test
    public void eachTabHighlightsItselfResetsThePeriodAndReloadsItsBoard() throws Exception {
        open(1, 1);
        // Choosing last period first shows that a later tab change resets the toggle to this
        // period.
        click(R.id.tv_shangzhou);
        click(R.id.al_task);
        assertTrue(selected(R.id.tv_task) && !selected(R.id.tv_game) && selected(R.id.tv_benzhou));
        assertEquals(View.INVISIBLE, view(R.id.line_game).getVisibility());
        // The task board labels its periods as this week and last week.
        assertEquals("本周上周", toggle());
        TestServer.waitFor(() -> TestServer.requests.contains("/getTop?type=1") && list().getCount() == 2);

        click(R.id.al_zong);
        click(R.id.al_game);
        assertTrue(selected(R.id.tv_game) && !selected(R.id.tv_zong));
        // The game board labels its periods as today and yesterday.
        assertEquals("今日昨日", toggle());
        // lastIndexOf above 0 proves type 3 was asked for again after the opening request at index
        // 0.
        TestServer.waitFor(() -> TestServer.requests.contains("/getTop?type=0")
                && TestServer.requests.lastIndexOf("/getTop?type=3") > 0);
    }

    @Test
    public void periodToggleSwapsTheKeptListsWithoutARequest() throws Exception {
        open(1, 1);
        click(R.id.tv_shangzhou);
        // Last period's list has one row, so row 0 shows that row's name.
        assertEquals("丙", text(list().getView(0, null, null), R.id.tv_name));
        assertTrue(selected(R.id.tv_shangzhou) && !selected(R.id.tv_benzhou));
        click(R.id.tv_benzhou);
        assertEquals(2, list().getCount());
        assertTrue(selected(R.id.tv_benzhou));
        // Only the opening request was made, so both toggles used the kept lists.
        assertEquals(1, TestServer.requests.size());

        // An answer without data must empty the list on the next load rather than keep the old
        // rows.
        TestServer.answer("/getTop", "{\"code\":200}");
        click(R.id.al_task);
        TestServer.waitFor(() -> ((ListView) view(R.id.lv)).getCount() == 0);
    }

    @Test
    public void claimPostsTheBoardAndOnlySuccessSaysSo() throws Exception {
        open(1, 1);
        // Code 400 is a refusal: the dialog closes but no toast appears.
        TestServer.answer("/getTopAward", "{\"code\":400,\"msg\":\"奖励已领取\"}");
        click(R.id.tv_lq);
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The claim posts the type of the board on screen.
        assertTrue(TestServer.requests.contains("/getTopAward?type=3"));
        assertNull(ShadowToast.getTextOfLatestToast());

        TestServer.answer("/getTopAward", "{\"code\":200}");
        click(R.id.tv_lq);
        // With code 200 the screen shows its success toast.
        TestServer.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void iconShowsTheBoardsPeriodUntilClosed() throws Exception {
        open(1, 1);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        LocalDate today = LocalDate.now();
        // On the game board the dialog shows today to tomorrow in TimeUtil's dotted format, with a
        // today label.
        click(R.id.iv_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(today.format(day) + " - " + today.plusDays(1).format(day) + " （今日）",
                ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString());
        dialog.findViewById(R.id.iv_guanbi).performClick();
        assertFalse(dialog.isShowing());

        click(R.id.al_task);
        click(R.id.iv_icon);
        // On the task board it shows this week's Monday to Sunday; like TimeUtil's week methods,
        // java.time starts the week on Monday.
        assertEquals(today.with(DayOfWeek.MONDAY).format(day) + " - " + today.with(DayOfWeek.SUNDAY).format(day)
                + " （周一到周日）", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void beforeAnyListTheToggleShowsNoneAndBackFinishes() {
        // No answer is registered, so the list stays empty, and the period toggle must cope with
        // having no lists.
        activity = Robolectric.buildActivity(RankingListActivity.class).setup().get();
        click(R.id.tv_shangzhou);
        click(R.id.tv_benzhou);
        assertEquals(0, list().getCount());
        click(R.id.left_back);
        assertTrue(activity.isFinishing());
    }
}
