/*
 * Stand-in for the AnyLayer library (per.goweii.anylayer), which no registry here serves. A layer
 * over the activity's window: a backdrop of the given colour holding the inflated content view at
 * the given gravity, with in/out animators, binders run on show, click listeners (the listener
 * first, then the dismiss for onClickToDismiss), a dismiss listener, and the back key and touches
 * outside the content closing it only where allowed. Only the members the app calls.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one overlay that can be shown once at a time: show adds the backdrop to the decor view
 * with the content at the set gravity, takes focus so the back key reaches it, runs each binder in
 * the order added, then plays the in animator. dismiss calls onDismissing at once and onDismissed
 * only after the out animator ends and the backdrop is detached. contentView has to come before
 * getView, onClick, onClickToDismiss and show, since all of them use the inflated view.
 */
public class AnyLayer {

    private final Activity activity;
    private final FrameLayout container;
    private View content;
    private int gravity = Gravity.CENTER;
    private long animDuration = 300;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private LayerManager.IAnim contentAnim;
    private LayerManager.OnLayerDismissListener dismissListener;
    private final List<LayerManager.IDataBinder> binders = new ArrayList<>();
    private boolean showing;

    private AnyLayer(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setClickable(true);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && cancelableOnTouchOutside) {
                    dismiss();
                }
                // The backdrop takes every touch that misses the content, so the screen below
                // stays still while the layer shows.
                return true;
            }
        });
        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                    dismiss();
                }
                return true;
            }
        });
    }

    public static AnyLayer with(Activity activity) {
        return new AnyLayer(activity);
    }

    public AnyLayer contentView(@LayoutRes int layoutId) {
        content = LayoutInflater.from(activity).inflate(layoutId, container, false);
        content.setClickable(true);
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        container.setBackgroundColor(color);
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer defaultContentAnimDuration(long duration) {
        animDuration = duration;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        binders.add(binder);
        return this;
    }

    public AnyLayer onClick(@IdRes int viewId, final LayerManager.OnLayerClickListener listener) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(AnyLayer.this, v);
            }
        });
        return this;
    }

    public AnyLayer onClickToDismiss(@IdRes int viewId, final LayerManager.OnLayerClickListener listener) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(AnyLayer.this, v);
                }
                dismiss();
            }
        });
        return this;
    }

    public AnyLayer onClickToDismiss(@IdRes int viewId) {
        return onClickToDismiss(viewId, null);
    }

    public AnyLayer onLayerDismissListener(LayerManager.OnLayerDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        return (V) content.findViewById(viewId);
    }

    public void show() {
        if (showing) return;
        showing = true;
        // the content keeps the size its layout gives it
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        container.addView(content);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.requestFocus();
        for (LayerManager.IDataBinder binder : binders) {
            binder.bind(this);
        }
        if (contentAnim != null) {
            Animator in = contentAnim.inAnim(content);
            in.setDuration(animDuration);
            in.start();
        }
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (dismissListener != null) {
            dismissListener.onDismissing(this);
        }
        if (contentAnim == null) {
            remove();
            return;
        }
        Animator out = contentAnim.outAnim(content);
        out.setDuration(animDuration);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove();
            }
        });
        out.start();
    }

    private void remove() {
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            parent.removeView(container);
        }
        if (dismissListener != null) {
            dismissListener.onDismissed(this);
        }
    }
}
