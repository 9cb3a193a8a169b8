/*
 * Abstract ConstraintLayout base that inflates the subclass's layout into itself and binds its
 * views with ButterKnife during construction. It also offers a static click-interval guard shared
 * by every caller.
 */
package com.raldator.werewolves_of_millers_hollow.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

public abstract class BaseWerewolvesOfMillersHollowConstraintLayout extends ConstraintLayout {
    public static long lastClickTime;

    public BaseWerewolvesOfMillersHollowConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // getLayout runs inside this constructor, before subclass field initializers, so it must
        // not depend on subclass fields.
        LayoutInflater.from(context).inflate(getLayout(), this);
        ButterKnife.bind(this);
    }

    @LayoutRes
    public abstract int getLayout();

    public static synchronized boolean isFastClick() {
        return isFastClick(500);
    }

    /**
     * @param ms 判断的间隔 大于ms才能再次点击
     * @return false 允许点击
     */
    public static synchronized boolean isFastClick(int ms) {
        // lastClickTime is static and moves only on an allowed click. Example with ms 500: clicks
        // at 1000 and 1300 give false, then true (rejected); a click at 1600 is allowed again.
        long time = System.currentTimeMillis();
        boolean b = time - lastClickTime < ms;
        if (!b) {
            lastClickTime = time;
        }
        return b;
    }
}
