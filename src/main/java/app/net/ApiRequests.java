/*
 * Issues the app's four server calls: a timestamp fetch, a signed device report, a signed params
 * fetch and a banner fetch. Each call builds an ApiService through RetrofitProvider, subscribes on
 * the io scheduler and reports its outcome through a callback interface. The two signed calls take
 * a timeStamp string and sign a map that includes the stored app secret; the secret itself is left
 * out of the posted fields. Results are delivered on the background thread, except a banner
 * failure, which is posted to the main thread. A successful params fetch writes the "params"
 * preference that the AppConfig getters read.
 */
package app.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.core.AppConfig;
import app.config.PreferenceUtils;
import app.net.http.RetrofitProvider;
import app.net.model.ResultHolder;
import app.net.model.TextHolder;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ApiRequests {
    /**
     * On success the callback gets the response's "data" value, which is null if that key is
     * absent. On failure the error message goes into the same timeStamp argument, so callers must
     * check the success flag first.
     */
    public static void fetchTimestamp(TimestampCallback callback) {
        RetrofitProvider.create(ApiService.class)
                .getTimestamp()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HashMap<String, String> hashMap) {
                        callback.onResult(true, hashMap.get("data"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(false, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                })
        ;
    }

    /**
     * deviceId is always the ANDROID_ID. The IMEI field falls back to the ANDROID_ID or an empty
     * string depending on API level and permission.
     */
    public static void reportDevice(Context context, String timeStamp, ReportCallback callback) {
        String deviceId = Settings.System.getString(context.getContentResolver(),Settings.System.ANDROID_ID);
        String IMEI;
        // Above API 28 the ANDROID_ID is used. On API 23 to 28 the telephony device id is read
        // only when READ_PHONE_STATE is granted, otherwise the ANDROID_ID is used. Below API 23
        // the value is empty.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            IMEI = Settings.System.getString(context.getContentResolver(),Settings.System.ANDROID_ID);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                    .TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    IMEI = Settings.System.getString(context.getContentResolver(),Settings.System.ANDROID_ID);
                } else {
                    IMEI = telephonyManager.getDeviceId();
                }
            } else {
                IMEI = "";
            }
        }
        String appId = AppConfig.getStatAppid();
        String appSecret = AppConfig.getStatAppSecret();
        String appVersion = AppConfig.getAppVersion();
        String phoneModel = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;
        // The signed map holds appSecret so the server-side signature can match, while the post
        // map below carries every other field plus the sign.
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appSecret", appSecret);
        map.put("appVersion", appVersion);
        map.put("deviceId", deviceId);
        map.put("phoneModel", phoneModel);
        map.put("systemVersion", systemVersion);
        map.put("timeStamp", timeStamp);
        map.put("IMEI", IMEI);

        HashMap<String, String> post = new HashMap<>();
        post.put("sign", sign(map));
        post.put("appId", appId);
        post.put("appVersion", appVersion);
        post.put("deviceId", deviceId);
        post.put("phoneModel", phoneModel);
        post.put("systemVersion", systemVersion);
        post.put("timeStamp", timeStamp);
        post.put("IMEI", IMEI);
        RetrofitProvider.create(ApiService.class)
                .reportStat(post)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HashMap<String, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HashMap<String, String> stringStringHashMap) {
                        // Only a "code" value of "0" counts as success; any other code reports
                        // false.
                        if (stringStringHashMap.get("code").equals("0")) {
                            callback.onResult(true);
                        } else
                            callback.onResult(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * timeStamp goes into both the signature and the query. The result flag is true only when the
     * server replies with msg "success" and the params have been saved.
     */
    public static void updateParams(String timeStamp, String lastUpdateTime, UpdateCallback callback) {
        // record_code is saved only after a successful fetch. If it differs from the current
        // version code, for example 0 on first run against a stored code "12", the request is sent
        // with an empty lastUpdateTime. The version code must be numeric text, or Integer.valueOf
        // throws.
        int recordCode=PreferenceUtils.getInt("record_code",0);
        if(recordCode!=Integer.valueOf(AppConfig.getAppVersionCode())) {
            lastUpdateTime="";
        }
        String appId = AppConfig.getStatAppid();
        String appSecret = AppConfig.getStatAppSecret();
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appSecret", appSecret);
        map.put("timeStamp", timeStamp);
        map.put("lastUpdateTime", lastUpdateTime);

        HashMap<String, String> post = new HashMap<>();
        post.put("sign", sign(map));
        post.put("appId", appId);
        post.put("timeStamp", timeStamp);
        post.put("lastUpdateTime", lastUpdateTime);

        RetrofitProvider.create(ApiService.class)
                .getParams(post)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HashMap<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HashMap<String, Object> hashMap) {
                        // The "data" object is turned back into JSON text with Gson and stored as
                        // "params", the text the AppConfig getters parse. Storing the version code
                        // afterwards means later calls keep the given lastUpdateTime until the
                        // version changes.
                        if ("success".equals(hashMap.get("msg"))) {
                            String toJson = new Gson().toJson(hashMap.get("data"));
                            PreferenceUtils.putString("params", toJson);
                            PreferenceUtils.putInt("record_code",Integer.valueOf(AppConfig.getAppVersionCode()));
                            callback.onResult(true);
                        } else
                            callback.onResult(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onResult(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The query always asks for language "en", system "none" and an image resize parameter.
     */
    public static void fetchMoreAppBanners(BannerCallback callback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("language", "en");
        hashMap.put("system","none");
        hashMap.put("x-oss-process","image/resize,w_300");
        RetrofitProvider.create(ApiService.class)
                .getMoreAppBanners(hashMap)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResultHolder<ArrayList<TextHolder>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultHolder<ArrayList<TextHolder>> listResultHolder) {
                        // Collects each item's text in server order. saveBanners runs only for a
                        // non-empty list, so an empty reply leaves any previously saved banners in
                        // place.
                        ArrayList<String> urls=new ArrayList<>();
                        if(listResultHolder.getData()==null){
                            // A reply without data reports failure with an empty list rather than
                            // null.
                            callback.onResult(false,urls);
                        }else
                        {
                            for(int i=0;i<listResultHolder.getData().size();i++){
                                urls.add(listResultHolder.getData().get(i).getText());
                            }
                            if(urls.size()>0){
                                AppConfig.saveBanners(urls);
                            }
                            callback.onResult(true,urls);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only this failure path is moved to the main thread; the onNext results
                        // are delivered on the io thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false,new ArrayList<>());
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The keys are lowercased and sorted, then the entries are joined as originalKey=value& and
     * the trailing & is dropped before hashing. For example, {timeStamp=5, appId=a} sorts to
     * appid, timestamp, gives "appId=a&timeStamp=5", and returns the MD5 of that text. The map
     * must be non-empty, or the trailing-& removal gets a negative end index and throws.
     */
    public static String sign(HashMap<String, String> map) {
        //所有参数按照参数名ASCII码从小到大排序
        ArrayList<String> asciiSort = new ArrayList<>();

        //遍历Map中的所以key值并添加至ArrayList容器
        for (HashMap.Entry<String, String> entry : map.entrySet()) {
            asciiSort.add(entry.getKey().toLowerCase());
        }
        //按ACSII码大小排序
        Collections.sort(asciiSort);
        String param = "";
        for (String key : asciiSort) {
            for (HashMap.Entry<String, String> entry : map.entrySet()) {
                if (key.equals(entry.getKey().toLowerCase())) {
                    //防止重复字段
                    if (!param.contains(key)) {
                        param += entry.getKey() + "=" + entry.getValue() + "&";
                    }
                }
            }
        }
        //去掉最后的一个'&'
        param = param.substring(0, param.length() - 1);
        return md5(param);
    }


    /**
     * Returns a 32-character lowercase hex MD5 digest, or "" for null or empty input. getBytes
     * uses the platform default charset.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        MessageDigest digest = null;
        byte[] buffer = str.getBytes();
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(buffer);
            byte[] bs = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bs) {
                // The mask turns the signed byte into 0 to 255, so negative bytes do not produce
                // long sign-extended hex.
                int i = b & 0xff;
                String hexString = Integer.toHexString(i);
                if (hexString.length() == 1) {
                    // Pads single digits so each byte takes exactly two characters, e.g. 0x0a
                    // becomes "0a", not "a".
                    hexString = '0' + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable.
        return "";
    }
}
