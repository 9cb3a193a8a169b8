/*
 * Builds a seven-day strip from three days back to three days ahead, each entry a day number and a
 * one-letter weekday, beside the app name and rounded function images. initDates creates the
 * shared calendar. It then alternates shiftDay, which moves the calendar and returns its day, with
 * weekLetter, which reads the weekday where the calendar now stands. finishCreateView calls
 * initDates first, and taps on three function ids reach onViewClicked behind an isFastClick guard.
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
import com.vr9.cv62.tvl.view.round.SelectableRoundedImageView;

import lib.base.core.app.AppInfoUtils;

import java.util.Calendar;

@SuppressLint("NonConstantResourceId")
public class FragmentA9 extends BaseFragment {






    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_app_name)
    public TextView tv_app_name;
    @BindView(R.id.sriv_function_two)
    public SelectableRoundedImageView sriv_function_two;
    @BindView(R.id.sriv_function_three)
    public SelectableRoundedImageView sriv_function_three;

    @BindView(R.id.tv_day_last_1)
    public TextView tv_day_last_1;
    @BindView(R.id.tv_day_last_2)
    public TextView tv_day_last_2;
    @BindView(R.id.tv_day_last_3)
    public TextView tv_day_last_3;
    
    @BindView(R.id.tv_week_last_1)
    public TextView tv_week_last_1;
    @BindView(R.id.tv_week_last_2)
    public TextView tv_week_last_2;
    @BindView(R.id.tv_week_last_3)
    public TextView tv_week_last_3;
    
    
    @BindView(R.id.tv_day_next_1)
    public TextView tv_day_next_1;
    @BindView(R.id.tv_day_next_2)
    public TextView tv_day_next_2;
    @BindView(R.id.tv_day_next_3)
    public TextView tv_day_next_3;

    @BindView(R.id.tv_week_next_1)
    public TextView tv_week_next_1;
    @BindView(R.id.tv_week_next_2)
    public TextView tv_week_next_2;
    @BindView(R.id.tv_week_next_3)
    public TextView tv_week_next_3;

    @BindView(R.id.tv_day_today)
    public TextView tv_day_today;

    @BindView(R.id.tv_week_today)
    public TextView tv_week_today;

    /**
     * This field is null until initDates runs. shiftDay and weekLetter both dereference it, so
     * calling either one first throws a NullPointerException.
     */
    public Calendar calendar;

    public final String shiftDay(int i) {

        // An out-of-range DAY_OF_MONTH relies on the lenient default calendar to roll into the
        // next or previous month. On day 2 after a 30-day month, 2 + (-3) = -1, which becomes day
        // 29 of the earlier month.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)+i);
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }
    public final void initDates() {
        calendar = Calendar.getInstance();
        // One -3 step and then six +1 steps, each relative to the last, give seven consecutive
        // days with today fourth. Each weekLetter call must come after its shiftDay because it
        // reads the moved calendar.
        tv_day_last_3.setText(shiftDay(-3));
        tv_week_last_3.setText(weekLetter());

        tv_day_last_2.setText(shiftDay(1));
        tv_week_last_2.setText(weekLetter());

        tv_day_last_1.setText(shiftDay(1));
        tv_week_last_1.setText(weekLetter());

        tv_day_today.setText(shiftDay(1));
        tv_week_today.setText(weekLetter());

        tv_day_next_1.setText(shiftDay(1));
        tv_week_next_1.setText(weekLetter());

        tv_day_next_2.setText(shiftDay(1));
        tv_week_next_2.setText(weekLetter());

        tv_day_next_3.setText(shiftDay(1));
        tv_week_next_3.setText(weekLetter());
    }


    public final String weekLetter() {
        String weekDay ;
        // Tuesday and Thursday both map to "T", and Saturday and Sunday both map to "S". Any other
        // value falls through to the default.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                weekDay = "M" ;
                break ;
            case Calendar.TUESDAY:
                weekDay = "T" ;
                break ;
            case Calendar.WEDNESDAY:
                weekDay = "W" ;
                break ;
            case Calendar.THURSDAY:
                weekDay = "T" ;
                break ;
            case Calendar.FRIDAY:
                weekDay = "F" ;
                break ;
            case Calendar.SATURDAY:
            case Calendar.SUNDAY:
                weekDay = "S" ;
                break ;
            default:
                weekDay ="" ;
                break;


        }
        return weekDay;
    }




    @Override
    public void finishCreateView(Bundle state) {
        //状态栏
        setStatusHeight(iv_screen);
        initDates();
        tv_app_name.setText(AppInfoUtils.getAppName());
        // Only the two bound rounded images get scale feedback. sriv_function_one in the click
        // list does not.
        addDelayedScaleTouch(sriv_function_two);
        addDelayedScaleTouch(sriv_function_three);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_a9;
    }

    @OnClick({R.id.sriv_function_one, R.id.sriv_function_two, R.id.sriv_function_three})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.sriv_function_one:
                break;
            case R.id.sriv_function_two:
                break;
            case R.id.sriv_function_three:
                break;
        }
    }
}
