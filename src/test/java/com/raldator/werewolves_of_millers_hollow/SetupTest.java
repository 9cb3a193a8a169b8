/*
 * Robolectric tests of the setup screen's player count, covering the increase and decrease
 * buttons, typed input, the wolf and villager counts derived from the count, and the count kept
 * across launches. `assertCounts` checks the shown text together with both derived counts. `type`
 * sets the input text and checks which toast, if any, it raised.
 */
package com.raldator.werewolves_of_millers_hollow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.raldator.werewolves_of_millers_hollow.Play.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    /**
     * The toasts shown when the count would go above 15 or below 6.
     */
    static final String MORE = "游戏人数不能再增加了哦", LESS = "游戏人数不能再减少了哦";

    /**
     * `wolves` and `villagers` are shown followed by "人".
     */
    static void assertCounts(WerewolvesOfMillersHollowActivity a, String shown, int wolves, int villagers) {
        assertEquals(shown, a.numberSelector.inputEdt.getText().toString());
        assertEquals(wolves + "人", text(a, R.id.wolf_player_num_tv));
        assertEquals(villagers + "人", text(a, R.id.normal_player_num_tv));
    }

    static void type(WerewolvesOfMillersHollowActivity a, String s, String toast) {
        // The toast record is cleared first, so a null expectation means this input raised no
        // toast. The input string doubles as the assertion message.
        ShadowToast.reset();
        a.numberSelector.inputEdt.setText(s);
        assertEquals(s, toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsAndTypingKeepTheCountWithinSixToFifteen() {
        WerewolvesOfMillersHollowActivity a = launcher();
        assertCounts(a, "6", 2, 3);
        ShadowToast.reset();
        tap(a.numberSelector.decreaseIv);
        assertEquals(LESS, ShadowToast.getTextOfLatestToast());
        assertCounts(a, "6", 2, 3);
        for (int i = 0; i < 9; i++) tap(a.numberSelector.increaseIv);
        assertCounts(a, "15", 5, 9);
        ShadowToast.reset();
        tap(a.numberSelector.increaseIv);
        assertEquals(MORE, ShadowToast.getTextOfLatestToast());
        assertCounts(a, "15", 5, 9);

        type(a, "16", MORE);
        assertCounts(a, "15", 5, 9);
        type(a, "5", LESS);
        assertCounts(a, "6", 2, 3);
        // "07" is shown back as "7".
        type(a, "07", null);
        assertCounts(a, "7", 2, 4);
        // An unparsable "-" stays as typed, and the counts keep the previous value of 7.
        type(a, "-", null);
        assertCounts(a, "-", 2, 4);
        // Empty input shows blank, while the counts and playerNum fall back to 6.
        type(a, "", null);
        assertCounts(a, "", 2, 3);
        assertEquals(6, a.playerNum);
        type(a, "12", null);
        // "1" raises no toast and leaves playerNum at 6, so the next increase goes from 6 to 7.
        type(a, "1", null);
        assertCounts(a, "1", 2, 3);
        assertEquals(6, a.playerNum);
        tap(a.numberSelector.increaseIv);
        assertCounts(a, "7", 2, 4);
    }

    @Test
    public void wolvesAndVillagersFollowThePlayerCount() {
        WerewolvesOfMillersHollowActivity a = launcher();
        // Wolves for counts 6 through 15. Villagers are the count less the wolves less one seat,
        // the seer: 11 players give 4 wolves and 6 villagers.
        int[] wolves = {2, 2, 3, 3, 3, 4, 4, 4, 5, 5};
        for (int n = 6; n <= 15; n++) {
            type(a, String.valueOf(n), null);
            assertCounts(a, String.valueOf(n), wolves[n - 6], n - wolves[n - 6] - 1);
        }
        type(a, "11", null);
        tap(a.startGameLayout);
        GameActivity g = next(a, GameActivity.class);
        int w = 0;
        for (int i = 0; i < 11; i++) if (g.players.get(i).getRole().equals("狼人")) w++;
        assertEquals(4, w);
    }

    @Test
    public void countIsKeptOnLeavingAndRestoredOnReturn() {
        ActivityController<WerewolvesOfMillersHollowActivity> c =
                Robolectric.buildActivity(WerewolvesOfMillersHollowActivity.class).setup();
        WerewolvesOfMillersHollowActivity a = c.get();
        for (int i = 0; i < 3; i++) tap(a.numberSelector.increaseIv);
        tap(a.backIv);
        assertTrue(a.isFinishing());
        // After a full destroy, a new launch shows 6+3=9 players.
        c.pause().stop().destroy();
        assertCounts(launcher(), "9", 3, 5);
    }
}
