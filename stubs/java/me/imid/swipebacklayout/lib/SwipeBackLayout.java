/*
 * Stand-in for the SwipeBackLayout library's layout, which no registry here serves. It takes the
 * window's content; a drag that starts at the left edge moves it along, and a release past a third
 * of the width finishes the activity, else the content springs back.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private static final int EDGE_DP = 20;

    private Activity activity;
    private View content;
    private float downX;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = downX < EDGE_DP * getResources().getDisplayMetrics().density;
        }
        return dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging || content == null) return false;
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only how far the content was dragged decides here; the library's layout also
                // finishes the activity on any rightward fling.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                break;
        }
        return true;
    }
}
