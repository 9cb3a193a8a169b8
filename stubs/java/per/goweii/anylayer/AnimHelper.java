/*
 * Stand-in for the AnyLayer library's AnimHelper (per.goweii.anylayer), which no registry here
 * serves: the zoom animators that the app's dialogs use.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimHelper {

    /** Grows the view from half size and fades it in. */
    public static Animator createZoomInAnim(View target) {
        return zoom(target, 0.5f, 1f, 0f, 1f);
    }

    /** Shrinks the view to half size and fades it out. */
    public static Animator createZoomOutAnim(View target) {
        return zoom(target, 1f, 0.5f, 1f, 0f);
    }

    private static Animator zoom(View target, float fromScale, float toScale, float fromAlpha, float toAlpha) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(target, View.SCALE_X, fromScale, toScale),
                ObjectAnimator.ofFloat(target, View.SCALE_Y, fromScale, toScale),
                ObjectAnimator.ofFloat(target, View.ALPHA, fromAlpha, toAlpha));
        return set;
    }
}
