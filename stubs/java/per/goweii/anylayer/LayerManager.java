/*
 * Stand-in for the AnyLayer library (per.goweii.anylayer), which no registry here serves: the
 * callback types that AnyLayer takes, written from the app's calls.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public class LayerManager {

    /** Animators for the content view as the layer shows and as it goes. */
    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /** Runs on show, after the content view is inflated, to fill its views. */
    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View view);
    }

    public interface OnLayerDismissListener {
        void onDismissing(AnyLayer anyLayer);

        void onDismissed(AnyLayer anyLayer);
    }
}
