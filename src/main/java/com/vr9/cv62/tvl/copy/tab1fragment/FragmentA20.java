/*
 * Shows a year.month heading and a seven-day row of day-of-month numbers read in the GMT+8 zone,
 * plus four tab images. finishCreateView runs updateDates once. updateDates puts today in tv_day5,
 * the four previous days in tv_day1 to tv_day4 and the next two in tv_day6 and tv_day7, storing
 * each value in a field as well. onViewClicked receives taps on the tabs and returns first when
 * isFastClick reports true.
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
import java.util.Date;
import java.util.TimeZone;

/**
 * 模板20
 */
@SuppressLint("NonConstantResourceId")
public class FragmentA20 extends BaseFragment {




    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;
    @BindView(R.id.iv_tab_two)
    public ImageView iv_tab_two;
    @BindView(R.id.iv_tab_three)
    public ImageView iv_tab_three;
    @BindView(R.id.iv_tab_four)
    public ImageView iv_tab_four;

    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day1)
    public TextView tv_day1;
    @BindView(R.id.tv_day2)
    public TextView tv_day2;
    @BindView(R.id.tv_day3)
    public TextView tv_day3;
    @BindView(R.id.tv_day4)
    public TextView tv_day4;
    @BindView(R.id.tv_day5)
    public TextView tv_day5;
    @BindView(R.id.tv_day6)
    public TextView tv_day6;
    @BindView(R.id.tv_day7)
    public TextView tv_day7;

    /**
     * These fields hold the values from the last updateDates run. month is 1-based and the other
     * fields hold day numbers as strings.
     */
    public String year;
    public int month;
    public String today;
    public String dayMinus1;
    public String dayMinus2;
    public String dayMinus3;
    public String dayMinus4;
    public String dayPlus1;
    public String dayPlus2;
    /**
     * updateDates reuses this calendar for every offset. Its zone stays GMT+8 after setTime, so
     * each day number is read in that zone rather than the device's zone.
     */
    public Calendar calendar;


    public final void updateDates() {
        calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        year = String.valueOf(calendar.get(Calendar.YEAR));
        month = calendar.get(Calendar.MONTH) + 1;
        // Calendar.MONTH is zero-based, so one is added. The month is not zero-padded, so the
        // third month shows as ".3" after the year.
        tv_month.setText(year + "." + month);

        today = String.valueOf(calendar.get(Calendar.DATE));
        tv_day5.setText(today);

        // Each offset starts again from the current instant because add changes the calendar in
        // place; without the reset, the -4 and -3 steps would add up to -7. If today is day 2
        // after a 30-day month, tv_day1 to tv_day4 show 28, 29, 30 and 1.
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -4);
        dayMinus4 = String.valueOf(calendar.get(Calendar.DATE));
        tv_day1.setText(dayMinus4);

        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -3);
        dayMinus3 = String.valueOf(calendar.get(Calendar.DATE));
        tv_day2.setText(dayMinus3);

        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        dayMinus2 = String.valueOf(calendar.get(Calendar.DATE));
        tv_day3.setText(dayMinus2);

        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        dayMinus1 = String.valueOf(calendar.get(Calendar.DATE));
        tv_day4.setText(dayMinus1);

        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        dayPlus1 = String.valueOf(calendar.get(Calendar.DATE));
        tv_day6.setText(dayPlus1);

        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        dayPlus2 = String.valueOf(calendar.get(Calendar.DATE));
        tv_day7.setText(dayPlus2);
    }


    @Override
    public void finishCreateView(Bundle state) {

        updateDates();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a20;
    }

    @OnClick({R.id.iv_tab_one, R.id.iv_tab_two, R.id.iv_tab_three, R.id.iv_tab_four})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_tab_one:
                break;
            case R.id.iv_tab_two:
                break;
            case R.id.iv_tab_three:
                break;
            case R.id.iv_tab_four:
                break;
        }
    }
}
