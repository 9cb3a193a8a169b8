/*
 * Fills a five-day row around today with day-of-month numbers and English weekday names from
 * AppUtils under a year.month heading, and gives three bottom images touch feedback and a click
 * handler. finishCreateView sizes the status-bar spacer, attaches the feedback and then runs
 * updateDates once. updateDates moves one Calendar in the device's default zone back and forth,
 * reads each day from it and passes that day's own year, 1-based month and day to the weekday
 * lookup.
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

import app.ui.util.AppUtils;

import java.util.Calendar;

@SuppressLint("NonConstantResourceId")
public class FragmentA4 extends BaseFragment {



    @BindView(R.id.iv_bottom_one)
    public ImageView iv_bottom_one;
    @BindView(R.id.iv_bottom_two)
    public ImageView iv_bottom_two;
    @BindView(R.id.iv_bottom_three)
    public ImageView iv_bottom_three;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_date)
    public TextView tv_date;

    @BindView(R.id.tv_day_last)
    public TextView tv_day_last;
    @BindView(R.id.tv_day_last_old)
    public TextView tv_day_last_old;

    @BindView(R.id.tv_day_now)
    public TextView tv_day_now;
    @BindView(R.id.tv_day_now_old)
    public TextView tv_day_now_old;

    @BindView(R.id.tv_day_next)
    public TextView tv_day_next;
    @BindView(R.id.tv_day_next_old)
    public TextView tv_day_next_old;

    @BindView(R.id.tv_day_next_2)
    public TextView tv_day_next_2;
    @BindView(R.id.tv_day_next_2_old)
    public TextView tv_day_next_2_old;

    @BindView(R.id.tv_day_next_3)
    public TextView tv_day_next_3;
    @BindView(R.id.tv_day_next_3_old)
    public TextView tv_day_next_3_old;

    @Override
    public void finishCreateView(Bundle state) {
        //状态栏
        setStatusHeight(iv_screen);
        addDelayedScaleTouch(iv_bottom_one);
        addDelayedScaleTouch(iv_bottom_two);
        addDelayedScaleTouch(iv_bottom_three);

        updateDates();

    }

    public final void updateDates() {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The heading uses today's year and month, which are read before the calendar is moved.
        tv_date.setText(year + "." + month);

        tv_day_now.setText(String.valueOf(day));
        // Each weekday lookup is given the year and month of its own day, so a day across a month
        // end gets its own weekday.
        tv_day_now_old.setText(AppUtils.getEnglishWeekday(year, month, day));

        // The calendar is moved in place, so each add is relative to the one before: -1 reaches
        // yesterday, +2 skips today to reach tomorrow, and two +1 steps reach the following days.
        // On day 31 of a 31-day month the row reads 30, 31, 1, 2, 3, and the last three weekday
        // lookups get the next month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int day_last = calendar.get(Calendar.DAY_OF_MONTH);
        tv_day_last.setText(String.valueOf(day_last));
        tv_day_last_old.setText(AppUtils.getEnglishWeekday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, day_last));

        // The step is two, not one, because the calendar still sits on yesterday.
        calendar.add(Calendar.DAY_OF_MONTH, 2);
        int day_next = calendar.get(Calendar.DAY_OF_MONTH);
        tv_day_next.setText(String.valueOf(day_next));
        tv_day_next_old.setText(AppUtils.getEnglishWeekday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, day_next));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        tv_day_next_2.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        tv_day_next_2_old.setText(AppUtils.getEnglishWeekday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        tv_day_next_3.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        tv_day_next_3_old.setText(AppUtils.getEnglishWeekday(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a4;
    }


    @OnClick({R.id.iv_bottom_one, R.id.iv_bottom_two, R.id.iv_bottom_three})
    public void onViewClicked(View view) {
        // When isFastClick returns true, the tap is dropped before the switch on the tapped id.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_bottom_one:
                break;
            case R.id.iv_bottom_two:
                break;
            case R.id.iv_bottom_three:
                break;
        }
    }
}
