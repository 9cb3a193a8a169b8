/*
 * Reads and writes string, int and boolean values in one private SharedPreferences file, opened
 * through the application object from AppConfig on every call. Each put method forwards to its
 * save twin. Each save ends with apply, so the getters see the value at once while the disk write
 * finishes in the background. daysBetween does not touch storage: it parses two yyyy-MM-dd strings
 * in UTC and returns the whole days between them.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.AppConfig;

import common.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class PreferenceUtils {

    /**
     * Every call reads this name when it opens the preferences, so reassigning it sends all later
     * reads and writes to a different preferences file.
     */
    public static String preferenceName = "preferences";

    /**
     * 保存String（设置/更新）
     *
     * @param key   键
     * @param value 值
     */
    public static void saveString(String key, String value) {
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences preferences = AppConfig.getApplication().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static void putString(String key, String value) {
        saveString(key, value);
    }

    /**
     * 保存Int（设置/更新）
     *
     * @param key   键
     * @param value 值
     */
    public static void saveInt(String key, int value) {
        SharedPreferences preferences = AppConfig.getApplication().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static void putInt(String key, int value) {
        saveInt(key, value);
    }
    /**
     * Returns defaultValue when the key is absent. If the key was stored with another type,
     * SharedPreferences throws ClassCastException instead.
     */
    public static int getInt(String key,int defaultValue) {
        return AppConfig.getApplication().
                getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                .getInt(key, defaultValue);
    }

    public static String getString(String key,String defaultValue) {
        return AppConfig.getApplication().
                getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }

    /**
     * 保存boolean（设置/更新）
     *
     * @param key   键
     * @param value 值
     */
    public static void saveBoolean(String key, boolean value) {
        SharedPreferences preferences = AppConfig.getApplication().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static void putBoolean(String key, boolean value) {
        saveBoolean(key, value);
    }

    public static boolean getBoolean(String key,boolean defaultValue) {
        return AppConfig.getApplication().
                getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
                .getBoolean(key, defaultValue);
    }

    /**
     * 两个时间相差多少天
     */
    public static int daysBetween(String startTimeString, String endTimeString) {
        // 假设日期格式为 "yyyy-MM-dd"
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Whole days in UTC, so a daylight-saving day of 23 hours still counts as one.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long diff = DateUtils.parseMillis(endTimeString, dateFormat)-DateUtils.parseMillis(startTimeString, dateFormat);
        // A day is 86,400,000 ms and long division truncates toward zero. An end two days after
        // the start gives 2, and an end before the start gives a negative count.
        long days = diff / (1000 * 60 * 60 * 24);
        return (int)days;
    }

}
