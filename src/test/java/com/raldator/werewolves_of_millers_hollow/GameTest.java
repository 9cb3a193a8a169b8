/*
 * Drives whole games through the screens under Robolectric: helpers from Play tap cells and dialog
 * buttons and move the main looper's clock, and game, toNight, night, lastWords, vote and runOut
 * chain those taps into the phases of a round. The tests follow a game from dealing the cards
 * through the wolves' kill, the seer's check, dawn, last words and the day vote to the next night
 * and the end screen, and also test the win checks and the last-words countdown directly.
 */
package com.raldator.werewolves_of_millers_hollow;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.werewolves_of_millers_hollow.bean.PlayerBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dialog.DialogHelper;

import static com.raldator.werewolves_of_millers_hollow.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Pins the screen size the layout and pixel checks run at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class GameTest {
    /**
     * Expected texts: the overlay at dusk, the overlay at dawn, and the title of the wolves' turn.
     */
    static final String DUSK = "天黑请闭眼\n.\n.", DAWN = "天亮了\n.\n.", WOLVES = "狼人请睁眼，杀掉一个人";

    @Before
    public void resetCountdown() {
        // The countdown is kept by DialogHelper's static methods, so one left running by an
        // earlier test is stopped before the next test starts.
        DialogHelper.stopCountdown();
    }

    /** Starts a game of n players from the launcher. */
    static GameActivity game(int n) {
        WerewolvesOfMillersHollowActivity setup = launcher();
        setup.numberSelector.inputEdt.setText(String.valueOf(n));
        tap(setup.startGameLayout);
        assertTrue(setup.isFinishing());
        return next(setup, GameActivity.class);
    }

    /** Every player sees their card; night falls and the wolves wake. */
    static GameActivity toNight(int n) {
        GameActivity g = game(n);
        for (int i = 0; i < n; i++) {
            tap(cell(grid(g), i));
            tap(dialog(g, R.id.ok_tv));
        }
        // Two seconds carry the game past the dusk overlay into the wolves' turn.
        idle(2000);
        return g;
    }

    /** Wolves kill {@code kill}; the seer checks {@code check} (if still in play); dawn. */
    static void night(GameActivity g, int kill, int check) {
        tap(cell(g, kill, R.id.kill_tv));
        tap(dialog(g, R.id.sure_tv));
        // A negative check skips the seer's taps, for nights where the seer is out and gets no
        // turn.
        if (check >= 0) {
            tap(cell(g, check, R.id.check_tv));
            tap(dialog(g, R.id.sure_tv));
            tap(dialog(g, R.id.ok_tv));
        }
        // Two seconds carry the game past the dawn overlay to the victim's last words.
        idle(2000);
    }

    /** Starts and ends the last words with the talk button. */
    static void lastWords(GameActivity g) {
        tap(dialog(g, R.id.ok_tv));
        tap(dialog(g, R.id.ok_tv));
    }

    static void vote(GameActivity g, int i) {
        tap(cell(grid(g), i));
        tap(dialog(g, R.id.sure_tv));
    }

    /** Lets the last-words time run out (the test clock drifts a little per tick). */
    static void runOut(GameActivity g) {
        // At most 70 one-second ticks for a 60-second countdown, stopping as soon as no dialog
        // remains.
        for (int s = 0; s < 70 && layer(g) != null; s++) idle(1000);
        assertNull(layer(g));
    }

    static RecyclerView grid(GameActivity g) {
        return g.findViewById(R.id.game_recyclerview);
    }

    static List<String> roles(GameActivity g) {
        List<String> roles = new ArrayList<>();
        for (PlayerBean p : g.players) roles.add(p.getRole());
        return roles;
    }

    @Test
    public void cardsAreDealtAndSeenOneByOneThenNightFalls() {
        GameActivity g = game(7);
        List<String> roles = roles(g);
        List<String> sorted = new ArrayList<>(roles);
        sorted.sort(null);
        // Seven players get two wolves, one seer and four villagers; the names are sorted so the
        // check does not depend on the deal.
        assertEquals(List.of("平民", "平民", "平民", "平民", "狼人", "狼人", "预言家"), sorted);
        RecyclerView rv = grid(g);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // The 6 dp divider, rounded to pixels, separates cell 0 from cell 1 beside it and from
        // cell 2 below it, which are the offsets GridDividerDecoration reserves.
        int divider = Math.round(6 * g.getResources().getDisplayMetrics().density);
        assertEquals(cell(rv, 0).getRight() + divider, cell(rv, 1).getLeft());
        assertEquals(cell(rv, 0).getBottom() + divider, cell(rv, 2).getTop());

        for (int i = 0; i < 7; i++) {
            assertFalse(g.nightLayout.isShown());
            assertEquals((i + 1) + "\n号", text(cell(g, i, R.id.number_tv)));
            tap(cell(rv, i));
            assertEquals((i + 1) + "号", dialogText(g, R.id.number_tv));
            assertEquals(roles.get(i), dialogText(g, R.id.id_tv));
            if (i == 0) quickTap(dialog(g, R.id.ok_tv)); // waits for a later tap
            tap(dialog(g, R.id.ok_tv));
            assertNull(layer(g));
            assertTrue(cell(g, i, R.id.selected_tv).isShown());
            tap(cell(rv, i));
            assertNull("a seen card stays closed", layer(g));
        }
        assertTrue(g.nightLayout.isShown());
        assertEquals(DUSK, text(g.nightText));
        idle(2000);
        assertFalse(g.nightLayout.isShown());
        assertEquals(WOLVES, text(g.titleText));

        // the same setup deals the roles differently from game to game
        Set<List<String>> deals = new HashSet<>();
        Intent intent = new Intent(g.getIntent());
        // Six games started from the same intent must not all deal the same roles, which shows the
        // deal is shuffled for each game.
        for (int i = 0; i < 6; i++) deals.add(roles(start(GameActivity.class, intent)));
        assertTrue(deals.size() > 1);
    }

    @Test
    public void wolvesKillThenSeerChecksThenDawnBringsLastWords() {
        GameActivity g = toNight(6);
        int seer = seat(g, "预言家", 0), wolf = seat(g, "狼人", 0), victim = seat(g, "平民", 0);
        for (int i = 0; i < 6; i++) {
            boolean isWolf = g.players.get(i).getRole().equals("狼人");
            // During the wolves' turn, wolves show the wolf label and everyone else a plain
            // number, and every cell, the wolves' included, has a kill button.
            assertEquals(isWolf, cell(g, i, R.id.wolf_id_tv).isShown());
            assertEquals(!isWolf, cell(g, i, R.id.normal_number_tv).isShown());
            assertTrue(cell(g, i, R.id.kill_tv).isShown());
        }
        assertEquals((wolf + 1) + "号", text(cell(g, wolf, R.id.wolf_number_tv)));
        tap(cell(g, victim, R.id.kill_tv));
        assertEquals("狼人本轮杀掉" + (victim + 1) + "号", dialogText(g, R.id.sure_title_tv));
        // Cancelling closes the dialog and leaves the wolves' turn as it was.
        tap(dialog(g, R.id.cancel_tv));
        assertNull(layer(g));
        assertEquals(WOLVES, text(g.titleText));
        tap(cell(g, victim, R.id.kill_tv));
        // A tap right after the dialog opened is ignored, so the confirmation is still showing.
        quickTap(dialog(g, R.id.sure_tv));
        assertEquals("狼人本轮杀掉" + (victim + 1) + "号", dialogText(g, R.id.sure_title_tv));
        tap(dialog(g, R.id.sure_tv));

        assertEquals("预言家请查验", text(g.titleText));
        // The seer gets a check button on every cell but their own.
        for (int i = 0; i < 6; i++) assertEquals(i != seer, cell(g, i, R.id.check_tv).isShown());
        tap(cell(g, wolf, R.id.check_tv));
        assertEquals("预言家查验" + (wolf + 1) + "号？", dialogText(g, R.id.sure_title_tv));
        tap(dialog(g, R.id.sure_tv));
        assertEquals((wolf + 1) + "号玩家身份", dialogText(g, R.id.number_tv));
        assertEquals("狼人", dialogText(g, R.id.id_tv));
        assertEquals("进入白天", dialogText(g, R.id.ok_tv));
        // Ignored as a fast tap: the role stays shown until the next tap.
        quickTap(dialog(g, R.id.ok_tv));
        assertEquals("狼人", dialogText(g, R.id.id_tv));
        tap(dialog(g, R.id.ok_tv));
        assertEquals(DAWN, text(g.nightText));
        assertNull(layer(g));
        idle(2000);
        assertFalse(g.nightLayout.isShown());
        assertEquals((victim + 1) + "号玩家发表遗言", dialogText(g, R.id.number_tv));
    }

    @Test
    public void dayLastWordsVoteAndLastWordsLeadToTheNextNight() {
        GameActivity g = toNight(6);
        int w1 = seat(g, "狼人", 0), w2 = seat(g, "狼人", 1);
        int v1 = seat(g, "平民", 0), v2 = seat(g, "平民", 1), v3 = seat(g, "平民", 2);
        night(g, v1, v3);
        TextView talk = dialog(g, R.id.ok_tv);
        assertEquals("开始遗言", text(talk));
        tap(talk);
        assertEquals("结束遗言", text(talk));
        idle(1000);
        // One second after the talk starts, the countdown shows 59s, so it counts down from 60.
        assertEquals("59s", dialogText(g, R.id.time_tv));
        tap(talk);
        assertNull(layer(g));
        assertEquals("开始讨论，投票出局", text(g.titleText));

        assertTrue(cell(g, v1, R.id.dead_iv).isShown());
        tap(cell(grid(g), v1));
        assertNull("no vote on a player already out", layer(g));
        tap(cell(grid(g), w1));
        assertEquals("投票出局" + (w1 + 1) + "号", dialogText(g, R.id.sure_title_tv));
        tap(dialog(g, R.id.sure_tv));
        assertEquals((w1 + 1) + "号玩家发表遗言", dialogText(g, R.id.number_tv));
        tap(dialog(g, R.id.ok_tv));
        runOut(g);
        assertEquals(DUSK, text(g.nightText));
        assertTrue(g.nightLayout.isShown());
        assertNull(layer(g));
        idle(2000);

        assertEquals(WOLVES, text(g.titleText));
        for (int i = 0; i < 6; i++) {
            // The night's victim and the voted-out wolf are both out now, so they show the dead
            // mark and get no kill button.
            boolean out = i == v1 || i == w1;
            assertEquals(out, cell(g, i, R.id.dead_iv).isShown());
            assertEquals(!out, cell(g, i, R.id.kill_tv).isShown());
        }
        tap(cell(g, v2, R.id.kill_tv));
        tap(dialog(g, R.id.sure_tv));
        for (int i = 0; i < 6; i++) {
            // Check buttons show only on w2 and v2: the seer never checks themselves, v3 was
            // already checked on the first night, and v2, just chosen by the wolves, still has
            // one.
            assertEquals("check " + i, i == w2 || i == v2, cell(g, i, R.id.check_tv).isShown());
        }
    }

    @Test
    public void seerOutSkipsTheSeersTurn() {
        GameActivity g = toNight(6);
        int seer = seat(g, "预言家", 0);
        night(g, seer, -1);
        // With the seer killed, the seer's turn is skipped: the title never leaves the wolves'
        // turn, and dawn goes straight to the seer's last words.
        assertEquals(WOLVES, text(g.titleText));
        assertEquals((seer + 1) + "号玩家发表遗言", dialogText(g, R.id.number_tv));

        g = toNight(6);
        seer = seat(g, "预言家", 0);
        night(g, seat(g, "平民", 0), seat(g, "狼人", 0));
        lastWords(g);
        // This time the seer is voted out by day, and the next night skips the seer's turn as
        // well.
        vote(g, seer);
        lastWords(g);
        idle(2000);
        int victim = seat(g, "平民", 1);
        night(g, victim, -1);
        assertEquals(WOLVES, text(g.titleText));
        assertEquals((victim + 1) + "号玩家发表遗言", dialogText(g, R.id.number_tv));
    }

    @Test
    public void gameEndsWhenAllWolvesOrAllOthersAreOut() {
        GameActivity g = toNight(6);
        int w1 = seat(g, "狼人", 0), w2 = seat(g, "狼人", 1);
        night(g, seat(g, "平民", 0), w1);
        lastWords(g);
        vote(g, w1);
        lastWords(g);
        idle(2000);
        night(g, seat(g, "平民", 1), w2);
        lastWords(g);
        vote(g, w2);
        // Voting out the second wolf ends the game at once, with no further night.
        assertTrue(g.isFinishing());
        Intent result = nextIntent(g, GameSuccessActivity.class);
        // The end screen gets the winning side's text, the wolf count, the seer's 1-based seat,
        // the wolves in seat order and all six players.
        assertEquals("平民胜利", result.getStringExtra("id"));
        assertEquals(2, result.getIntExtra("wolfNum", 0));
        assertEquals(seat(g, "预言家", 0) + 1, result.getIntExtra("prophetPosition", 0));
        ArrayList<PlayerBean> wolves = result.getParcelableArrayListExtra("wolfList");
        assertEquals(w2 + 1, wolves.get(1).getNumber());
        assertEquals(6, result.getParcelableArrayListExtra("allPlayerList").size());

        g = toNight(6);
        int last = seat(g, "平民", 2);
        // Marks every non-wolf out except one villager, so the wolves' next kill leaves nobody
        // else in play.
        for (PlayerBean p : g.players) if (!p.getRole().equals("狼人")) p.setIdentity(2);
        g.players.get(last).setIdentity(1);
        tap(cell(g, last, R.id.kill_tv));
        tap(dialog(g, R.id.sure_tv));
        // The game ends as soon as the kill is confirmed, before the seer's turn or dawn, and the
        // wolves win.
        assertTrue(g.isFinishing());
        assertEquals("狼人胜利", nextIntent(g, GameSuccessActivity.class).getStringExtra("id"));
    }

    @Test
    public void winChecksCountTheSeerWithTheVillagers() {
        GameActivity g = game(6);
        // identities of W W S V V V (2 = out), then: all others out, all wolves out
        String[][] cases = {{"222222", "11"}, {"001111", "00"}, {"002222", "10"}, {"002022", "00"},
                {"220222", "01"}, {"201111", "00"}, {"110000", "00"}};
        // Identities 0 and 1 both count as in play and only 2 as out; 002022 shows that the seer
        // alone keeps the others' side alive, and 220222 that all wolves can be out while the seer
        // still plays.
        for (String[] c : cases) {
            g.players = players("WWSVVV");
            for (int i = 0; i < 6; i++) g.players.get(i).setIdentity(c[0].charAt(i) - '0');
            assertEquals(c[0], c[1].charAt(0) == '1', g.checkAllVillagersDead());
            assertEquals(c[0], c[1].charAt(1) == '1', g.checkAllWolvesDead());
        }
    }

    @Test
    public void countdownEndsTheTalkOnceAndStartsAfreshNextTime() {
        GameActivity g = game(6);
        int[] ends = {0};
        DialogHelper.showLastTalkDialog(g, g.players.get(0), () -> ends[0]++);
        tap(dialog(g, R.id.ok_tv));
        // Five seconds short of the 60-second limit.
        idle(55000);
        assertEquals(0, ends[0]);
        assertTrue(layer(g) != null);
        runOut(g);
        assertEquals(1, ends[0]);
        assertNull(layer(g));
        // Five more seconds bring no second call, so the end callback runs only once.
        idle(5000);
        assertEquals(1, ends[0]);

        DialogHelper.showLastTalkDialog(g, g.players.get(1), () -> ends[0]++);
        TextView talk = dialog(g, R.id.ok_tv);
        tap(talk);
        assertEquals("结束遗言", text(talk));
        idle(1200);
        // The second talk counts from 60 again instead of carrying on from the first.
        assertEquals("59s", dialogText(g, R.id.time_tv));
        tap(talk);
        // Ending by tap also calls the end callback once, and the stopped countdown adds no
        // further call over the next five seconds.
        idle(5000);
        assertEquals(2, ends[0]);
        assertNull(layer(g));
    }
}
