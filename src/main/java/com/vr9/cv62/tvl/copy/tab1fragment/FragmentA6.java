/*
 * Shows the app name from AppInfoUtils under a status-bar spacer, with three home images.
 * finishCreateView fills in the name, sizes the spacer and attaches touch feedback, and taps on
 * the images reach onViewClicked.
 */
package com.vr9.cv62.tvl.copy.tab1fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import lib.base.core.app.AppInfoUtils;

@SuppressLint("NonConstantResourceId")
public class FragmentA6 extends BaseFragment {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_app_name)
    public TextView tv_app_name;
    @BindView(R.id.iv_home_1)
    public ImageView iv_home_1;
    @BindView(R.id.iv_home_2)
    public ImageView iv_home_2;
    @BindView(R.id.iv_home_3)
    public ImageView iv_home_3;


    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        // The name is set in code each time the view is created, overriding any text from the
        // layout.
        tv_app_name.setText(AppInfoUtils.getAppName());
        // These views use addScaleTouch, while A3, A4, A8 and A9 use addDelayedScaleTouch.
        addScaleTouch(iv_home_1);
        addScaleTouch(iv_home_2);
        addScaleTouch(iv_home_3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a6;
    }


    @OnClick({R.id.iv_home_1, R.id.iv_home_2, R.id.iv_home_3})
    public void onViewClicked(View view) {
        // When isFastClick returns true, the tap returns before the switch on the tapped id.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_home_1:
                break;
            case R.id.iv_home_2:
                break;
            case R.id.iv_home_3:
                break;
        }
    }
}
