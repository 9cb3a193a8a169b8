package lib.base.core.app;

import app.config.PreferenceUtils;

public class AppInfoUtils {

    /** The app name that AppConfig.init stored, empty before it ran. */
    public static String getAppName() {
        // The key must match the one AppConfig.init stores the name under.
        return PreferenceUtils.getString("appName", "");
    }
}
