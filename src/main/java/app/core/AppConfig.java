/*
 * Stores the app's identity, version and statistics credentials in preferences through
 * PreferenceUtils, and reads server-supplied settings from the "params" JSON text that
 * ApiRequests.updateParams saves. init must run first. It records the Application, writes each
 * value, starts AppBootstrap and registers an ActivityTracker. Half a second later it runs the
 * delayed bootstrap step and a banner fetch. Each params getter parses the stored JSON again on
 * every call, and falls back to a default when the text is empty or unparseable or the key is
 * missing or null.
 */
package app.core;

import android.app.Application;
import android.os.Handler;

import app.AppBootstrap;
import app.fragment.ActivityTracker;
import app.net.ApiRequests;
import app.net.BannerCallback;
import app.config.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    /**
     * Set by init and registered as the application's lifecycle callbacks; null until init runs.
     */
    public static ActivityTracker activityCallbacks;
    /**
     * Held statically so getApplication can return it anywhere once init or setApplication has
     * run.
     */
    public static Application application;


    /**
     * The setters run before AppBootstrap.init, so the preferences already hold these values when
     * it starts. The no-argument Handler binds to the calling thread's Looper, so init must be
     * called on a thread that has one, such as the main thread.
     */
    public static void init(String appName,String pkgName,String statAppid,String statAppSecret,String appVersion,String appVersionCode,String bfyFlavor,Application applicationLike){
        setApplication(applicationLike);
        setBfyFlavor(bfyFlavor);
        setAppName(appName);
        setPkgName(pkgName);
        setStatAppSecret(statAppSecret);
        setStatAppid(statAppid);
        setAppVersion(appVersion);
        setAppVersionCode(appVersionCode);
        AppBootstrap.init(applicationLike.getApplicationContext());
        activityCallbacks = new ActivityTracker();
        applicationLike.registerActivityLifecycleCallbacks(activityCallbacks);
        // The deferred block runs 500 ms after init returns, on the thread that called init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppBootstrap.delayedInit();
                // The callback ignores the result; fetchMoreAppBanners itself saves a non-empty
                // list through saveBanners.
                ApiRequests.fetchMoreAppBanners(new BannerCallback() {
                    @Override
                    public void onResult(boolean success, ArrayList<String> bannerUrls) {
                    }
                });
            }
        },500);
    }

    /**
     * Keeps the banner texts in the preferences as a JSON array under "banners".
     */
    public static void saveBanners(ArrayList<String> bannerUrls) {
        // Each call replaces the stored value, e.g. the list [a, b] is stored as ["a","b"].
        PreferenceUtils.putString("banners", new JSONArray(bannerUrls).toString());
    }

    public static void setAppVersion(String appVersion) {
        PreferenceUtils.putString("appVersion", appVersion);
    }

    public static void setAppVersionCode(String appVersionCode) {
        PreferenceUtils.putString("appVersionCode", appVersionCode);
    }

    /**
     * Also derives "isAppMarket" from the flavor. A null flavor throws at the contains check
     * before either value is written.
     */
    public static void setBfyFlavor(String bfyFlavor) {
        PreferenceUtils.putString("bfyFlavor", bfyFlavor);
        boolean isAppMarket;
        // A flavor containing either of the two markers stores false; any other flavor, including
        // an empty one, stores true.
        if(bfyFlavor.contains("juliang")||bfyFlavor.contains("kuaishou")){
            isAppMarket=false;
        }else
            isAppMarket=true;

        PreferenceUtils.putBoolean("isAppMarket",isAppMarket);
    }

    public static void setPkgName(String pkgName) {
        PreferenceUtils.putString("pkgName", pkgName);
    }

    public static void setStatAppid(String statAppid) {
        // The key spelling "staticticalAppid" must stay identical to the one read in getStatAppid,
        // or the value is lost.
        PreferenceUtils.putString("staticticalAppid", statAppid);
    }

    public static void setStatAppSecret(String statAppSecret) {
        PreferenceUtils.putString("statisticalAppSecret", statAppSecret);
    }

    public static String getPkgName() {
        return PreferenceUtils.getString("pkgName", "");
    }

    public static String getStatAppid() {
        return PreferenceUtils.getString("staticticalAppid", "");
    }

    public static String getStatAppSecret() {
        return PreferenceUtils.getString("statisticalAppSecret", "");
    }

    /**
     * Returns "" when no params are stored, when they fail to parse as a JSON object, or when
     * "updateApk" is absent or JSON null.
     */
    public static String getUpdateApk(){
        String params=PreferenceUtils.getString("params","");
        if (params.isEmpty())
        {
            return "";
        }else {
            try {
                JSONObject jsonObject=new JSONObject(params);
                // isNull is true both for a missing key and for an explicit JSON null.
                if(jsonObject.isNull("updateApk")){
                    return "";
                }else
                {
                    // Android's org.json getString returns a non-string value as text, e.g. a
                    // number 3 comes back as "3".
                    return jsonObject.getString("updateApk");
                }
            } catch (JSONException e) {
                return "";
            }
        }
    }
    /**
     * Same lookup as getUpdateApk for "update_version", but every fallback is "0" instead of an
     * empty string.
     */
    public static String getUpdateVersion(){
        String params=PreferenceUtils.getString("params","");
        if (params.isEmpty())
        {
            return "0";
        }else {
            try {
                JSONObject jsonObject=new JSONObject(params);
                if(jsonObject.isNull("update_version")){
                    return "0";
                }else
                {
                    return jsonObject.getString("update_version");
                }
            } catch (JSONException e) {
                return "0";
            }
        }
    }
    public static String getAppVersion() {
        return PreferenceUtils.getString("appVersion", "");
    }

    public static String getAppVersionCode() {
        return PreferenceUtils.getString("appVersionCode", "");
    }


    /**
     * Reads "lastUpdateTime" from the stored params, with "" on every fallback path.
     */
    public static String getLastUpdateTime(){
        String params=PreferenceUtils.getString("params","");
        if (params.isEmpty())
        {
            return "";
        }else {
            try {
                JSONObject jsonObject=new JSONObject(params);
                if(jsonObject.isNull("lastUpdateTime")){
                    return "";
                }else
                {
                    return jsonObject.getString("lastUpdateTime");
                }
            } catch (JSONException e) {
                return "";
            }
        }
    }


    /**
     * Falls back to "off" when params are missing or malformed, or "new_forceUpdate" is absent or
     * null.
     */
    public static String getNewForceUpdate(){
        String params=PreferenceUtils.getString("params","");
        if(params.isEmpty())
        {
            return "off";
        }else
        {
            try {
                JSONObject jsonObject=new JSONObject(params);
                if(jsonObject.isNull("new_forceUpdate"))
                    return "off";
                else {
                    return jsonObject.getString("new_forceUpdate");
                }
            } catch (JSONException e) {
                return "off";
            }
        }
    }

    /**
     * Reads "new_more_app" with the same "off" fallback as getNewForceUpdate.
     */
    public static String getNewMoreApp() {
        String params = PreferenceUtils.getString("params", "");
        if(params.isEmpty())
        {
            return "off";
        }else
        {
            try {
                JSONObject jsonObject=new JSONObject(params);
                if(jsonObject.isNull("new_more_app"))
                    return "off";
                else {
                    return jsonObject.getString("new_more_app");
                }
            } catch (JSONException e) {
                return "off";
            }
        }
    }




    /**
     * Returns the fixed fallback string when setBfyFlavor has never stored a flavor.
     */
    public static String getBfyFlavor() {
        return PreferenceUtils.getString("bfyFlavor", "google");
    }


    public static void setAppName(String appName) {
        PreferenceUtils.putString("appName", appName);
    }

    public static void setApplication(Application applicationLike) {
        application = applicationLike;
    }

    /**
     * Null until init or setApplication has run.
     */
    public static Application getApplication() {
        return application;
    }
    /**
     * The general form of the params getters. For example, getParamOrDefault("updateApk", "")
     * gives the same result as getUpdateApk(), and getParamOrDefault("update_version", "0")
     * matches getUpdateVersion().
     */
    public static String getParamOrDefault(String key,String defaultValue){
        String params = PreferenceUtils.getString("params", "");
        if(params.isEmpty())
        {
            return defaultValue;
        }else
        {
            try {
                JSONObject jsonObject=new JSONObject(params);
                if(jsonObject.isNull(key))
                    return defaultValue;
                else {
                    return jsonObject.getString(key);
                }
            } catch (JSONException e) {
                return defaultValue;
            }
        }
    }

}
