package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import app.dialog.DialogHelper;
import app.fragment.ButterKnifeFragment;

import com.raldator.werewolves_of_millers_hollow.base.BaseWerewolvesOfMillersHollowConstraintLayout;

/**
 * Base of the home templates: ButterKnifeFragment inflates getLayoutId() and binds the views, then
 * finishCreateView runs. The tap guard and press effects are the app's own.
 */
public abstract class BaseFragment extends ButterKnifeFragment {

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle state);

    @Override
    public int getBaseLayoutId() {
        // Maps the ButterKnifeFragment hooks to this class's names, so subclasses implement only
        // getLayoutId and finishCreateView.
        return getLayoutId();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        finishCreateView(savedInstanceState);
    }

    /** True for a tap within 500 ms of the last one let through. */
    public boolean isFastClick() {
        return BaseWerewolvesOfMillersHollowConstraintLayout.isFastClick();
    }

    /** Gives the spacer view the status bar's height. */
    public void setStatusHeight(View view) {
        // Looks up the platform's own dimension at run time. getIdentifier returns 0 when the name
        // is not found.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The view must already have layout params, so call this after it is inflated inside a
        // parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = getResources().getDimensionPixelSize(id);
        view.setLayoutParams(params);
    }

    public void addScaleTouch(View view) {
        DialogHelper.addPressEffect(view);
    }

    /** The press effect that also springs back after 500 ms without a release. */
    public void addDelayedScaleTouch(View view) {
        DialogHelper.addDelayedPressEffect(view);
    }
}
