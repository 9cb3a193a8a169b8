/*
 * Base activity with swipe-back support that runs a fixed creation sequence for subclasses and
 * passes permission results on to an optional listener. onCreate calls the subclass hooks around
 * layout inflation, status bar setup and view binding. initAnylayerShow is held back until the
 * window first gains focus.
 */
package com.raldator.en.bafenyilib.base;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import com.raldator.en.bafenyilib.R;

import app.ui.statusbar.StatusBarHelper;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public abstract class BFYBaseActivity extends SwipeBackActivity {

    public PermissionsListener permissionsListener;
    public StatusBarHelper mImmersionBar;
    public boolean is_first;

    public abstract void onPrepareCreate();

    @LayoutRes
    public abstract int getBaseLayout();

    public abstract void initBaseView(Bundle savedInstanceState);

    public abstract void initAnylayerShow();

    /**
     * 状态栏初始化
     */
    private void initImmersionBar() {
        // Sets up a white bar with dark icons. mImmersionBar stays null until this runs in
        // onCreate, so setBarForBlack and setBarForWhite must not be called earlier.
        mImmersionBar = StatusBarHelper.create(this);
        mImmersionBar.setFitsSystemWindows(true);
        mImmersionBar.setStatusBarColor(R.color.color_ffffff_100);
        mImmersionBar.setDarkFont(true);
        mImmersionBar.apply();
    }

    public void setBarForBlack() {
        mImmersionBar.setDarkFont(true);
        mImmersionBar.apply();
    }

    public void setBarForWhite() {
        mImmersionBar.setDarkFont(false);
        mImmersionBar.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        is_first = true;
        // Runs before super.onCreate, ahead of any layout or status bar work.
        onPrepareCreate();
        super.onCreate(savedInstanceState);
        setContentView(getBaseLayout());
        initImmersionBar();
        // Binding must follow setContentView so annotated views can be found, and initBaseView
        // runs last so subclasses see bound views.
        ButterKnife.bind(this);
        getSwipeBackLayout();
        initBaseView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // is_first is reset on each onCreate, so the hook runs once per creation.
        if (!is_first) return;
        is_first = false;
        initAnylayerShow();
    }

    public interface PermissionsListener {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsListener != null) permissionsListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
