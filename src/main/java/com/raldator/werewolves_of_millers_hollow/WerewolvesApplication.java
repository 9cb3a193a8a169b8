/*
 * Reads the app's name, package, statistics id and secret, the bfy_flavor string and the package
 * version, and passes them all to AppConfig.init as soon as the Application is created.
 */
package com.raldator.werewolves_of_millers_hollow;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.core.AppConfig;

/**
 * The app's start: hands the app's identity, the statistics settings and the package version to
 * AppConfig.init.
 */
public class WerewolvesApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Defaults kept when the package lookup throws: an empty version name and code 0.
        String versionName = "";
        String versionCode = "0";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            // The integer versionCode is passed on as text; StartUpTest reads it back with
            // Integer.parseInt.
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppConfig.init(getString(R.string.app_name), getPackageName(),
                getString(R.string.stat_app_id), getString(R.string.stat_app_secret),
                versionName, versionCode, getString(R.string.bfy_flavor), this);
    }
}
