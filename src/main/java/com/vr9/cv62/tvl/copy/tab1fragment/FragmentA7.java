/*
 * Shows today's month.day and year beside three poster images. finishCreateView sizes the
 * status-bar spacer, attaches scale feedback to the posters and then calls updateDate once, and
 * taps on the posters reach onViewClicked behind an isFastClick guard.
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

import java.util.Calendar;

@SuppressLint("NonConstantResourceId")
public class FragmentA7 extends BaseFragment {





    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_home_date)
    public TextView tv_home_date;
    @BindView(R.id.tv_home_year)
    public TextView tv_home_year;
    @BindView(R.id.iv_poster_1)
    public ImageView iv_poster_1;
    @BindView(R.id.iv_poster_2)
    public ImageView iv_poster_2;
    @BindView(R.id.iv_poster_top)
    public ImageView iv_poster_top;


    public final void updateDate() {
        // The calendar uses the device's default zone. One is added to the month because
        // Calendar.MONTH starts at zero.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The date is not padded, so the seventh day of the third month shows as "3.7". The year
        // is turned into a string by concatenation because setText with a bare int is taken as a
        // resource id.
        tv_home_date.setText(month + "." + day);
        tv_home_year.setText(year + "");
    }

    @Override
    public void finishCreateView(Bundle state) {
        //状态栏
        setStatusHeight(iv_screen);
        addScaleTouch(iv_poster_1);
        addScaleTouch(iv_poster_2);
        addScaleTouch(iv_poster_top);
        updateDate();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a7;
    }


    @OnClick({R.id.iv_poster_1, R.id.iv_poster_2, R.id.iv_poster_top})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_poster_1:
                break;
            case R.id.iv_poster_2:
                break;
            case R.id.iv_poster_top:
                break;
        }
    }
}
