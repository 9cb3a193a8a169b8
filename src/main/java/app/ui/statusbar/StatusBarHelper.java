/*
 * The setters only store values and only apply() touches the window, so every setting has to be
 * made before apply(); a colour never set stays 0, which apply() writes as a fully transparent
 * status bar.
 */
package app.ui.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Collects the status bar settings of one activity; apply() puts them on its window.
 */
public class StatusBarHelper {

    private final Activity activity;
    private boolean fitsSystemWindows;
    private int statusBarColor;
    private boolean darkFont;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper create(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public void setFitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
    }

    public void setStatusBarColor(@ColorRes int colorRes) {
        // The resource becomes a colour value at once, so apply() needs no further lookup.
        statusBarColor = ContextCompat.getColor(activity, colorRes);
    }

    /** Dark icons and text in the status bar, for a light bar colour. */
    public void setDarkFont(boolean dark) {
        darkFont = dark;
    }

    public void apply() {
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarColor);
        View decor = window.getDecorView();
        // Only the light-status-bar bit changes; every other flag already on the decor view is
        // kept.
        int flags = decor.getSystemUiVisibility();
        if (darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        // The first child of the content frame is the root that setContentView put there, so
        // apply() has to run after it; with no child yet, the fits setting is not applied.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }
}
