package app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import app.core.AppConfig;
import app.net.ApiRequests;
import app.net.ReportCallback;
import app.net.TimestampCallback;
import app.net.UpdateCallback;

/**
 * Start-up steps of AppConfig.init: init keeps the context at once, and delayedInit runs the
 * statistics handshake once the app has started.
 */
public class AppBootstrap {
    private static final String TAG = "AppBootstrap";

    /**
     * Set by init and read by the device report in delayedInit, so init must run before
     * delayedInit.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    /**
     * Fetches the server time, then with it reports the device and updates the params.
     */
    public static void delayedInit() {
        ApiRequests.fetchTimestamp(new TimestampCallback() {
            @Override
            public void onResult(boolean success, String timeStamp) {
                // On failure timeStamp carries the error text for the log, and neither follow-up
                // request is sent.
                if (!success) {
                    Log.w(TAG, "timestamp failed: " + timeStamp);
                    return;
                }
                // The report and the params update share one server timestamp but run
                // independently, so a failed report does not stop the update. StartUpTest waits on
                // these exact log texts.
                ApiRequests.reportDevice(context, timeStamp, new ReportCallback() {
                    @Override
                    public void onResult(boolean success) {
                        Log.i(TAG, "report accepted: " + success);
                    }
                });
                ApiRequests.updateParams(timeStamp, AppConfig.getLastUpdateTime(), new UpdateCallback() {
                    @Override
                    public void onResult(boolean hasUpdate) {
                        Log.i(TAG, "params updated: " + hasUpdate);
                    }
                });
            }
        });
    }
}
