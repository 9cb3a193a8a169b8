/*
 * Robolectric tests of the game result screen and the punishment screen, built and driven through
 * Play's helpers. `result` and `punish` start each screen straight from intent extras derived from
 * a role string, so a test needs no played game. `row`, `image`, `punished`, `prompts` and `page`
 * read back what a screen shows or hands on. The tests move on by tapping, advancing the paused
 * main looper, and building the next activity from the intent the previous one recorded. The
 * exit-dialog test alone goes through the setup screen, to obtain a game intent made by the app
 * itself.
 */
package com.raldator.werewolves_of_millers_hollow;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.werewolves_of_millers_hollow.bean.PlayerBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.dialog.PromptDeck;
import app.ui.adapter.PunishAdapter;

import static com.raldator.werewolves_of_millers_hollow.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers fix the screen at 360×720 dp, so the laid-out sizes are the same on every run.
 * That matters for the prompt lists that `page` expects to show exactly one item at a time, and
 * for the drag distances in `swipe`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class ResultAndPunishTest {

    /** The result screen as GameActivity opens it. */
    static GameSuccessActivity result(String winner, String roles) {
        // `wolves` holds the same PlayerBean objects as `all`, filtered by the role string
        // Play.players gives to 'W'. For "VWSVWV" that is seats 2 and 5.
        ArrayList<PlayerBean> all = players(roles), wolves = new ArrayList<>();
        for (PlayerBean p : all) if (p.getRole().equals("狼人")) wolves.add(p);
        // prophetPosition is the 1-based seat of the first 'S', which is 3 for "VWSVWV". With no
        // 'S', indexOf returns -1 and the extra becomes 0.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GameSuccessActivity.class)
                .putExtra("id", winner).putExtra("wolfNum", wolves.size())
                .putExtra("prophetPosition", roles.indexOf('S') + 1)
                .putParcelableArrayListExtra("allPlayerList", all).putParcelableArrayListExtra("wolfList", wolves);
        // setup() runs create, start and resume, so the views are laid out before the test reads
        // them.
        return start(GameSuccessActivity.class, i);
    }

    /**
     * Every seat in the role string goes into punishList, numbered 1..n in order.
     */
    static PunishActivity punish(String roles) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PunishActivity.class)
                .putParcelableArrayListExtra("punishList", players(roles));
        return start(PunishActivity.class, i);
    }

    /**
     * Each child's text is read through Play.text, which casts the child to TextView. A row child
     * of any other type fails with ClassCastException.
     */
    static List<String> row(Activity a, int id) {
        LinearLayout row = a.findViewById(id);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) numbers.add(text(row.getChildAt(i)));
        return numbers;
    }

    /**
     * Returns the resource id the shown drawable was created from, as Robolectric's shadow records
     * it. This lets the tests compare against R.mipmap ids instead of pixels.
     */
    static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps the punish button, requires the result screen to finish, then returns the seat numbers
     * of the list handed to PunishActivity, in their order.
     */
    static List<Integer> punished(GameSuccessActivity r) {
        tap(r.findViewById(R.id.punish_ll));
        assertTrue(r.isFinishing());
        List<Integer> seats = new ArrayList<>();
        for (Object p : nextIntent(r, PunishActivity.class).getParcelableArrayListExtra("punishList")) {
            seats.add(((PlayerBean) p).getNumber());
        }
        return seats;
    }

    @Test
    public void resultShowsWinnerWolvesAndSeerThenPunishesTheLosers() {
        // Villagers win in "VWSVWV". Wolves sit at seats 2 and 5, so both fit in the top row and
        // the bottom row stays empty; the seer is seat 3.
        GameSuccessActivity r = result("平民胜利", "VWSVWV");
        assertEquals("平民胜利", text(r, R.id.show_id_tv));
        assertEquals(R.mipmap.ic_game_success_title_start_icon_werewolves, image(r, R.id.iv_win_left));
        assertEquals(R.mipmap.ic_game_success_title_end_icon_werewolves, image(r, R.id.iv_win_right));
        assertEquals(List.of("2号", "5号"), row(r, R.id.ll_top));
        assertTrue(row(r, R.id.ll_bottom).isEmpty());
        assertEquals("本局预言家：3号", text(r, R.id.show_prophet_tv));
        // When villagers win, punishment opens on seat 2, the first wolf.
        tap(r.findViewById(R.id.punish_ll));
        assertEquals("2号", text(next(r, PunishActivity.class), R.id.tv_punish_number_show));
    }

    @Test
    public void wolfRowsAndThePunishedSideFollowTheResult() {
        // These games have 3, 4 and 5 wolves. Wolves at 1,3,5,8 split into a top row of 1,3,5 and
        // a bottom row of 8. Wolves at 1,2,4,5,7 split into 1,2,4 on top and 5,7 below.
        String[] games = {"WWWSVVVV", "WVWSWVVWVVV", "WWSWWVWVVVVVVV"};
        for (String roles : games) {
            GameSuccessActivity r = result("狼人胜利", roles);
            List<String> wolves = new ArrayList<>();
            List<Integer> losers = new ArrayList<>();
            for (int i = 0; i < roles.length(); i++) {
                // When wolves win, the losers are every seat that is not a wolf, the seer
                // included.
                if (roles.charAt(i) == 'W') wolves.add((i + 1) + "号");
                else losers.add(i + 1);
            }
            assertEquals(wolves.subList(0, 3), row(r, R.id.ll_top));
            assertEquals(wolves.subList(3, wolves.size()), row(r, R.id.ll_bottom));
            assertEquals(R.mipmap.ic_bg_win_blue_left, image(r, R.id.iv_win_left));
            assertEquals(R.mipmap.ic_bg_win_blue_right, image(r, R.id.iv_win_right));
            assertEquals(losers, punished(r));
        }
        // The same game won by villagers punishes exactly the wolf seats, in seat order.
        assertEquals(List.of(1, 3, 5, 8), punished(result("平民胜利", "WVWSWVVWVVV")));
    }

    static List<String> prompts(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's items in their order, casting each one to RoleCard for its name.
        for (Object card : ((PunishAdapter) rv.getAdapter()).items) names.add(((app.model.RoleCard) card).getName());
        return names;
    }

    static int page(RecyclerView rv) {
        LinearLayoutManager m = (LinearLayoutManager) rv.getLayoutManager();
        // The list counts as settled on one page only when the first fully visible item is also
        // the last visible one, so no later item peeks in.
        assertEquals("one whole page", m.findFirstCompletelyVisibleItemPosition(), m.findLastVisibleItemPosition());
        return m.findFirstVisibleItemPosition();
    }

    /** A finger drags the list left by a third of its width and lets go. */
    static void swipe(RecyclerView rv) {
        // Ten moves 50 ms apart drag from 80% of the width leftward by a third of it. With a width
        // of 900 px the drag starts at x=720 and moves 30 px per step, ending at 420. The idle
        // afterwards lets the snap settle.
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() * 0.8f, y = rv.getHeight() / 2f, dx = rv.getWidth() / 3f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x - dx * i / 10, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x - dx, y, 0));
        idle(1000);
    }

    @Test
    public void punishmentStepsThroughLosersWithPagedPromptTabs() {
        // Six seats, so punishment starts on seat 1.
        PunishActivity p = punish("VWVSWV");
        RecyclerView dare = p.findViewById(R.id.rv_punish), truth = p.findViewById(R.id.rv_punish_true_word);
        // Each tab's content is compared with a fresh deck as a set, because the adapter's order
        // is not the deck's order (see the shuffle check below).
        List<List<String>> decks = List.of(new PromptDeck().firstPrompts, new PromptDeck().secondPrompts);
        assertEquals("1号", text(p, R.id.tv_punish_number_show));
        int[] tabs = {R.id.cl_select_punish_adventure, R.id.cl_select_punish_true_word};
        // Starting from page 1 after the swipe, the steps run left to 0, left again to 7, right
        // back to 0, then right to 1, right to 2, and left to 1. So the arrows wrap around both
        // ends of the eight prompts.
        int[] arrows = {R.id.iv_go_left, R.id.iv_go_left, R.id.iv_go_right, R.id.iv_go_right, R.id.iv_go_right, R.id.iv_go_left};
        int[] pages = {0, 7, 0, 1, 2, 1};
        for (int t = 0; t < 2; t++) {
            // Tapping a tab shows its own list and hides the other one.
            tap(p.findViewById(tabs[t]));
            RecyclerView shown = t == 0 ? dare : truth;
            assertTrue(shown.isShown());
            assertFalse((t == 0 ? truth : dare).isShown());
            assertEquals(new HashSet<>(decks.get(t)), new HashSet<>(prompts(shown)));
            assertEquals(8, prompts(shown).size());
            swipe(shown);
            assertEquals(1, page(shown));
            for (int i = 0; i < arrows.length; i++) {
                tap(p.findViewById(arrows[i]));
                // The extra second lets the arrow's scroll finish before the page is read.
                idle(1000);
                assertEquals("tab " + t + " arrow " + i, pages[i], page(shown));
            }
        }

        // Next advances seat by seat from 2 to 6. The cover menu stays hidden until the last seat
        // is reached.
        for (int seat = 2; seat <= 6; seat++) {
            assertFalse(p.findViewById(R.id.rl_last_cover_menu).isShown());
            tap(p.findViewById(R.id.rl_punish_next));
            assertEquals(seat + "号", text(p, R.id.tv_punish_number_show));
        }
        assertTrue(p.findViewById(R.id.rl_last_cover_menu).isShown());
        assertFalse(p.findViewById(R.id.rl_punish_next).isShown());
        assertFalse(p.findViewById(R.id.finish_game_tv).isShown());
        // Back home finishes the screen and starts nothing.
        tap(p.findViewById(R.id.rl_back_home));
        assertTrue(p.isFinishing());
        assertNull(shadowOf(p).getNextStartedActivity());

        // With a single seat, the last seat is reached at once, so the cover menu shows
        // immediately.
        PunishActivity again = punish("W");
        assertTrue(again.findViewById(R.id.rl_last_cover_menu).isShown());
        RecyclerView dare2 = again.findViewById(R.id.rv_punish);
        // This passes unless both the first and the second screen's dare lists came out in deck
        // order.
        assertFalse("shuffled", decks.get(0).equals(prompts(dare)) && decks.get(0).equals(prompts(dare2)));
        // Playing again finishes the screen and opens setup with isRestart set to true.
        tap(again.findViewById(R.id.rl_against));
        assertTrue(again.isFinishing());
        assertTrue(nextIntent(again, WerewolvesOfMillersHollowActivity.class).getBooleanExtra("isRestart", false));
    }

    @Test
    public void exitDialogOnGameResultAndPunishmentScreens() {
        // With 8 players set, `gameIntent` is the app's own game intent, and it is reused to build
        // a fresh GameActivity for each button.
        WerewolvesOfMillersHollowActivity setup = launcher();
        setup.numberSelector.inputEdt.setText("8");
        tap(setup.startGameLayout);
        Intent gameIntent = nextIntent(setup, GameActivity.class);
        // Screen 0 is the game, 1 the result and 2 the punishment. Each button gets a new
        // activity, so one button's finishing never affects the next check.
        for (int screen = 0; screen < 3; screen++) {
            for (int button : new int[]{R.id.close_iv, R.id.back_home_tv, R.id.restart_tv}) {
                Activity a = screen == 0 ? start(GameActivity.class, gameIntent)
                        : screen == 1 ? result("平民胜利", "SWWVWVVV") : punish("WWW");
                // On the result and punishment screens, the close case opens the dialog with the
                // back key. Every other case opens it with the finish button.
                if (screen > 0 && button == R.id.close_iv) a.onBackPressed();
                else tap(a.findViewById(R.id.finish_game_tv));
                assertEquals("返回首页", dialogText(a, R.id.back_home_tv));
                assertEquals("重新开始", dialogText(a, R.id.restart_tv));
                tap(dialog(a, button));
                // Any of the three buttons removes the dialog layer, leaving only the decor's own
                // content.
                assertNull(layer(a));
                // Close keeps the activity running. Back home and restart both finish it.
                assertEquals(button != R.id.close_iv, a.isFinishing());
                if (button != R.id.restart_tv) {
                    assertNull(shadowOf(a).getNextStartedActivity());
                    continue;
                }
                WerewolvesOfMillersHollowActivity home = next(a, WerewolvesOfMillersHollowActivity.class);
                // The restarted setup shows 8 players, split into 3 wolves and 4 villagers.
                SetupTest.assertCounts(home, "8", 3, 4);
            }
        }
    }
}
