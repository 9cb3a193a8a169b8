package app.ui.widget.toast;

import android.widget.Toast;

import app.core.AppConfig;

public class ToastHelper {

    /** A short toast over whatever screen is showing. */
    public static void show(String text) {
        // The application context needs no activity. Call this from a thread with a Looper, such
        // as the main thread.
        Toast.makeText(AppConfig.getApplication(), text, Toast.LENGTH_SHORT).show();
    }
}
