/*
 * Shows a status-bar spacer image and three tab images. finishCreateView sizes the spacer with
 * setStatusHeight and attaches touch feedback to the tabs, and onViewClicked receives taps on the
 * tabs.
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
public class FragmentA3 extends BaseFragment {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;
    @BindView(R.id.iv_tab_two)
    public ImageView iv_tab_two;
    @BindView(R.id.iv_tab_three)
    public ImageView iv_tab_three;


    @Override
    public void finishCreateView(Bundle state) {
        //状态栏
        setStatusHeight(iv_screen);
        // The three tabs get the addDelayedScaleTouch touch feedback. The other screens use
        // addScaleTouch for the same role.
        addDelayedScaleTouch(iv_tab_one);
        addDelayedScaleTouch(iv_tab_two);
        addDelayedScaleTouch(iv_tab_three);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a3;
    }

    /**
     * ButterKnife routes taps on these three ids here. When isFastClick returns true, the tap is
     * dropped before the switch on the id.
     */
    @OnClick({R.id.iv_tab_one, R.id.iv_tab_two, R.id.iv_tab_three})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_tab_one:
                break;
            case R.id.iv_tab_two:
                break;
            case R.id.iv_tab_three:
                break;
        }
    }
}
