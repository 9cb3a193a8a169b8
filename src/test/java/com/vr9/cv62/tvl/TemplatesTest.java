/*
 * Robolectric tests of the home template fragments, each hosted in a plain FragmentActivity. They
 * check the status-bar spacer, the press-scale effect, the click guard kept in
 * BaseWerewolvesOfMillersHollowConstraintLayout.lastClickTime, and the dates shown against
 * java.util.Calendar. Each date test reads the time before building its fragment, then skips
 * through assumeSameDay if midnight passed in between. The last test calls FragmentA9's date
 * helpers directly on fixed dates across month and year ends.
 */
package com.vr9.cv62.tvl;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.raldator.werewolves_of_millers_hollow.base.BaseWerewolvesOfMillersHollowConstraintLayout;
import com.vr9.cv62.tvl.copy.tab1fragment.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home templates hosted as the app hosts them, and the date rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

    /**
     * The name that A6 and A9 are expected to show.
     */
    private static final String APP_NAME = "狼人杀";

    private static <F extends Fragment> F host(F fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow creates the fragment's view right away. The idle(0) that follows runs whatever
        // the view posted to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(0);
        return fragment;
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The spacer takes the status bar's height. */
    private static void assertStatusSpacer(View spacer) {
        // Reads the platform's status_bar_height dimen. The spacer must carry that height both in
        // its layout params and after layout.
        int id = spacer.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = spacer.getResources().getDimensionPixelSize(id);
        assertTrue(height > 0);
        assertEquals(height, spacer.getLayoutParams().height);
        assertEquals(height, spacer.getHeight());
    }

    /** A touch-down scales to 0.92 after the 50 ms animation; springsBack: back to 1 after 500 ms without release. */
    private static void assertPress(View view, boolean springsBack) {
        // The event lands at (1,1), inside the view. The times are 0 because only the animation's
        // progress is checked.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(100);
        assertEquals(0.92f, view.getScaleX(), 0.001f);
        assertEquals(0.92f, view.getScaleY(), 0.001f);
        idle(600);
        // After 700 ms in all, a view that springs back is at scale 1 again while still held, and
        // one that does not is still at 0.92.
        assertEquals(springsBack ? 1f : 0.92f, view.getScaleX(), 0.001f);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
        assertEquals(1f, view.getScaleX(), 0.001f);
    }

    /** A tap goes through the fast-click guard: recorded when 500 ms passed, dropped within them. */
    private static void assertTapGuarded(View view) {
        // Zero makes the first click count, which records the current time in the field.
        BaseWerewolvesOfMillersHollowConstraintLayout.lastClickTime = 0;
        assertTrue(view.performClick());
        long first = BaseWerewolvesOfMillersHollowConstraintLayout.lastClickTime;
        assertTrue(first > 0);
        idle(0); // ButterKnife lets the next click through after the main looper ran
        // A time 100 ms before `first` leaves less than 500 ms elapsed, so the click is dropped
        // and the field stays unchanged.
        BaseWerewolvesOfMillersHollowConstraintLayout.lastClickTime = first - 100;
        view.performClick();
        assertEquals(first - 100, BaseWerewolvesOfMillersHollowConstraintLayout.lastClickTime);
        idle(0);
        // A time 600 ms before `first` leaves more than 500 ms elapsed, so the click counts and
        // the field moves to the current time.
        BaseWerewolvesOfMillersHollowConstraintLayout.lastClickTime = first - 600;
        view.performClick();
        assertTrue(BaseWerewolvesOfMillersHollowConstraintLayout.lastClickTime >= first);
        idle(0);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Day of month and English weekday of today + offset in the zone. */
    private static String day(Calendar today, int offset) {
        // The clone leaves `today` unchanged. add() carries over month and year ends.
        Calendar c = (Calendar) today.clone();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // The day number has no padding, for example "5".
        return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
    }

    private static String weekday(Calendar today, int offset) {
        Calendar c = (Calendar) today.clone();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // "EEE" in English gives names such as "Mon". The formatter takes the calendar's zone, so
        // the weekday matches the day from `day`.
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.ENGLISH);
        format.setTimeZone(c.getTimeZone());
        return format.format(c.getTime());
    }

    /** Skips rather than fails when the day changed while the template was built. */
    private static void assumeSameDay(Calendar before) {
        // The second reading uses the same zone as the first, so both compare the same calendar
        // day.
        Calendar after = Calendar.getInstance(before.getTimeZone());
        assumeTrue(before.get(Calendar.DAY_OF_YEAR) == after.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void a3AndA8SpacerPressEffectAndGuardedTaps() {
        FragmentA3 a3 = host(new FragmentA3());
        assertStatusSpacer(a3.iv_screen);
        for (View tab : new View[]{a3.iv_tab_one, a3.iv_tab_two, a3.iv_tab_three}) {
            assertPress(tab, true);
            assertTapGuarded(tab);
        }
        FragmentA8 a8 = host(new FragmentA8());
        assertStatusSpacer(a8.iv_screen);
        for (View button : new View[]{a8.iv_tab_one, a8.iv_bottom_one, a8.iv_bottom_two}) {
            assertPress(button, true);
            assertTapGuarded(button);
        }
    }

    @Test
    public void a4ShowsYesterdayTodayAndNextThreeDaysWithWeekdays() {
        Calendar now = Calendar.getInstance();
        FragmentA4 a4 = host(new FragmentA4());
        assumeSameDay(now);
        // Year and month are joined with a dot and no padding, as in "2024.3".
        assertEquals(now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1), text(a4.tv_date));
        TextView[][] cells = {{a4.tv_day_last, a4.tv_day_last_old}, {a4.tv_day_now, a4.tv_day_now_old},
                {a4.tv_day_next, a4.tv_day_next_old}, {a4.tv_day_next_2, a4.tv_day_next_2_old},
                {a4.tv_day_next_3, a4.tv_day_next_3_old}};
        // Offsets run from -1 to 3: yesterday, today and the next three days.
        for (int i = 0; i < cells.length; i++) {
            assertEquals(day(now, i - 1), text(cells[i][0]));
            assertEquals(weekday(now, i - 1), text(cells[i][1]));
        }
    }

    @Test
    public void a5AndA20ShowTheSevenDayStripInGmt8() {
        // A5 and A20 are checked against GMT+8, so their expected dates can differ from the
        // default zone near midnight.
        TimeZone gmt8 = TimeZone.getTimeZone("GMT+8:00");
        Calendar now = Calendar.getInstance(gmt8);
        FragmentA5 a5 = host(new FragmentA5());
        FragmentA20 a20 = host(new FragmentA20());
        assumeSameDay(now);
        String month = now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1);
        assertEquals(month, text(a5.tv_month));
        assertEquals(month, text(a20.tv_month));
        TextView[] a5Days = {a5.tv_day1, a5.tv_day2, a5.tv_day3, a5.tv_day4, a5.tv_day5, a5.tv_day6, a5.tv_day7};
        TextView[] a20Days = {a20.tv_day1, a20.tv_day2, a20.tv_day3, a20.tv_day4, a20.tv_day5, a20.tv_day6, a20.tv_day7};
        // Offsets run from -4 to 2: four days back through two days ahead.
        for (int i = 0; i < 7; i++) {
            assertEquals(day(now, i - 4), text(a5Days[i]));
            assertEquals(day(now, i - 4), text(a20Days[i]));
        }
    }

    @Test
    public void a6ShowsAppNameAndPressableImages() {
        FragmentA6 a6 = host(new FragmentA6());
        assertStatusSpacer(a6.iv_screen);
        assertEquals(APP_NAME, text(a6.tv_app_name));
        for (View image : new View[]{a6.iv_home_1, a6.iv_home_2, a6.iv_home_3}) {
            // These images stay at 0.92 for as long as they are held.
            assertPress(image, false);
            assertTapGuarded(image);
        }
    }

    @Test
    public void a7ShowsMonthDayAndYear() {
        Calendar now = Calendar.getInstance();
        FragmentA7 a7 = host(new FragmentA7());
        assumeSameDay(now);
        // Month and day are joined with a dot, as in "3.2".
        assertEquals((now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.DAY_OF_MONTH), text(a7.tv_home_date));
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(a7.tv_home_year));
    }

    @Test
    public void a9ShowsTheWeekFromThreeDaysAgoAppNameAndTakesTaps() {
        Calendar now = Calendar.getInstance();
        FragmentA9 a9 = host(new FragmentA9());
        assumeSameDay(now);
        TextView[][] cells = {{a9.tv_day_last_3, a9.tv_week_last_3}, {a9.tv_day_last_2, a9.tv_week_last_2},
                {a9.tv_day_last_1, a9.tv_week_last_1}, {a9.tv_day_today, a9.tv_week_today},
                {a9.tv_day_next_1, a9.tv_week_next_1}, {a9.tv_day_next_2, a9.tv_week_next_2},
                {a9.tv_day_next_3, a9.tv_week_next_3}};
        // Offsets run from -3 to 3. The week cell shows only the first letter of the weekday, so
        // "Mon" becomes "M".
        for (int i = 0; i < cells.length; i++) {
            assertEquals(day(now, i - 3), text(cells[i][0]));
            assertEquals(weekday(now, i - 3).substring(0, 1), text(cells[i][1]));
        }
        assertEquals(APP_NAME, text(a9.tv_app_name));
        assertStatusSpacer(a9.iv_screen);
        for (View image : new View[]{a9.sriv_function_two, a9.sriv_function_three}) {
            assertPress(image, true);
            assertTapGuarded(image);
        }
        // The raw id must resolve to the same view as R.id.sriv_function_one. That view gets the
        // tap-guard check only, with no press check.
        View functionOne = a9.getView().findViewById(2131362122);
        assertSame(a9.getView().findViewById(R.id.sriv_function_one), functionOne);
        assertTapGuarded(functionOne);
    }

    @Test
    public void dateRulesCrossMonthAndYearEnds() {
        // FragmentA9: the calendar moves by the offsets, lenient across month and year ends
        FragmentA9 a9 = new FragmentA9();
        // clear() empties every calendar field, so only the date set here counts.
        a9.calendar = Calendar.getInstance();
        a9.calendar.clear();
        a9.calendar.set(2024, Calendar.MARCH, 2);
        // shiftDay moves a9.calendar itself and returns the new day of the month, so the moves add
        // up: -3 from 2 March reaches 28 February, and each +1 goes one day further. weekLetter
        // reads the calendar's current date.
        StringBuilder days = new StringBuilder(a9.shiftDay(-3));
        StringBuilder letters = new StringBuilder(a9.weekLetter());
        for (int i = 0; i < 6; i++) {
            days.append(' ').append(a9.shiftDay(1));
            letters.append(a9.weekLetter());
        }
        assertEquals("28 29 1 2 3 4 5", days.toString()); // leap February
        assertEquals("WTFSSMT", letters.toString()); // Wed 28 Feb 2024 .. Tue 5 Mar
        // Setting the date again replaces the 5 March the loop ended on. Two days on from 30
        // December 2024 is 1 January of the next year.
        a9.calendar.set(2024, Calendar.DECEMBER, 30);
        assertEquals("1", a9.shiftDay(2));
        assertEquals(2025, a9.calendar.get(Calendar.YEAR));
    }
}
