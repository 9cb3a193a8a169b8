/*
 * Stand-in for the SwipeBackLayout library's SwipeBackActivity, which no registry here serves: an
 * androidx FragmentActivity (the app's fragments need one) whose window content sits in a
 * SwipeBackLayout, so a drag from the left edge finishes the activity.
 */
package me.imid.swipebacklayout.lib.app;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the library, this does not make the window background transparent.
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
