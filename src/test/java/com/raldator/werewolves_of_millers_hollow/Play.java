package com.raldator.werewolves_of_millers_hollow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.werewolves_of_millers_hollow.base.BaseWerewolvesOfMillersHollowConstraintLayout;
import com.raldator.werewolves_of_millers_hollow.bean.PlayerBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import app.dialog.DialogHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the tests share: a player's taps, the paused clock, dialog layers and screen changes. */
final class Play {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private Play() {}

    /**
     * Moves the paused main looper forward by ms of virtual time and runs every task due within
     * it, with no real waiting.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps a view on screen; clears the real-time double-tap guards and lets dialogs animate. */
    static void tap(View v) {
        assertTrue("not on screen", v.isShown());
        // Both guards are zeroed because a tap may land on a dialog view or on a layout, and each
        // keeps its own last-click time.
        DialogHelper.lastClickTime = 0;
        BaseWerewolvesOfMillersHollowConstraintLayout.lastClickTime = 0;
        v.performClick();
        idle(300);
    }

    /** Taps a view within 500 ms of the last dialog click. */
    static void quickTap(View v) {
        // The result is ignored. The call stands in for the dialog click that the following tap
        // comes within.
        DialogHelper.isRapidClick();
        v.performClick();
        idle(300);
    }

    /** The dialog layer on top of the activity's window, or null. */
    static ViewGroup layer(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        int n = decor.getChildCount();
        // The decor's first child is the activity's own content. Any later child counts as a
        // dialog layer, and only the topmost one is returned.
        return n > 1 ? (ViewGroup) decor.getChildAt(n - 1) : null;
    }

    static <V extends View> V dialog(Activity a, int id) {
        ViewGroup layer = layer(a);
        assertNotNull("no dialog", layer);
        V v = layer.findViewById(id);
        assertNotNull(v);
        return v;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String dialogText(Activity a, int id) {
        return text(dialog(a, id));
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    static <A extends Activity> A start(Class<A> c, Intent i) {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and shown.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static WerewolvesOfMillersHollowActivity launcher() {
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent from the manifest, so this starts whichever activity the app
        // declares as its launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(WerewolvesOfMillersHollowActivity.class, launch);
    }

    static Intent nextIntent(Activity from, Class<? extends Activity> c) {
        // Robolectric records started intents instead of starting them. Each call consumes one, so
        // a second call sees the next intent.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Builds the activity that {@code from} started, from its intent. */
    static <A extends Activity> A next(Activity from, Class<A> c) {
        return start(c, nextIntent(from, c));
    }

    /** A cell of a list after layout. */
    static View cell(RecyclerView rv, int position) {
        // Lets the pending layout pass run so view holders exist. A position that is laid out off
        // screen has no holder, and the assert fails.
        idle(50);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no cell " + position, h);
        return h.itemView;
    }

    static View cell(Activity a, int position, int id) {
        return cell((RecyclerView) a.findViewById(R.id.game_recyclerview), position).findViewById(id);
    }

    /** Players seated 1..n with roles given by letters: S seer, W wolf, V villager. */
    static ArrayList<PlayerBean> players(String roles) {
        ArrayList<PlayerBean> list = new ArrayList<>();
        for (int i = 0; i < roles.length(); i++) {
            PlayerBean p = new PlayerBean();
            p.setNumber(i + 1);
            char r = roles.charAt(i);
            // Any letter other than S or W becomes a villager. For example, "VWS" gives seat 1
            // villager, seat 2 wolf, seat 3 seer.
            p.setRole(r == 'S' ? "预言家" : r == 'W' ? "狼人" : "平民");
            list.add(p);
        }
        return list;
    }

    /** The index of the n-th player with the role in the game. */
    static int seat(GameActivity g, String role, int n) {
        for (int i = 0; i < g.players.size(); i++) {
            // n counts down only on a matching role, so n = 0 returns the first match and n = 1
            // the second. Fewer matches throw.
            if (g.players.get(i).getRole().equals(role) && n-- == 0) return i;
        }
        throw new AssertionError("no " + role);
    }
}
