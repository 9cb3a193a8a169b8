/*
 * Shows a status-bar spacer, one tab image and two bottom images. finishCreateView sizes the
 * spacer with setStatusHeight and attaches touch feedback, and taps on the three images reach
 * onViewClicked.
 */
package com.vr9.cv62.tvl.copy.tab1fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class FragmentA8 extends BaseFragment {






    /**
     * This image is passed to setStatusHeight as the status-bar spacer.
     */
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;
    @BindView(R.id.iv_bottom_one)
    public ImageView iv_bottom_one;
    @BindView(R.id.iv_bottom_two)
    public ImageView iv_bottom_two;


    @Override
    public void finishCreateView(Bundle state) {
        //状态栏
        setStatusHeight(iv_screen);
        // A tab and two bottom buttons share addDelayedScaleTouch feedback.
        addDelayedScaleTouch(iv_tab_one);
        addDelayedScaleTouch(iv_bottom_one);
        addDelayedScaleTouch(iv_bottom_two);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a8;
    }


    @OnClick({R.id.iv_tab_one, R.id.iv_bottom_one, R.id.iv_bottom_two})
    public void onViewClicked(View view) {
        // When isFastClick returns true, the tap returns before the switch on the tapped id.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_tab_one:
                break;
            case R.id.iv_bottom_one:
                break;
            case R.id.iv_bottom_two:
                break;
        }
    }
}
