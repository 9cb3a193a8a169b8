/*
 * Starts the stub API server from the settings file on the configured port, lets the app's
 * start-up run, and checks what it logged and stored against that same file; other tests call
 * ApiRequests directly, replace the server with a capturing one, or test signing, stored-param
 * fallbacks and day counting. Each test first sets a device id and collects RxJava errors, and
 * stops its server in finally so the port is free for the next test.
 */
package app;

import android.provider.Settings;

import apiserver.ApiServer;
import app.config.PreferenceUtils;
import app.core.AppConfig;
import app.net.ApiRequests;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** AppConfig.init's start-up handshake with the statistics server and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Takes the port from the trailing digits of the api.base.url property, so a value ending in
     * :8080/ gives 8080; with no trailing port the whole text is left and parseInt throws.
     */
    private static final int PORT = Integer.parseInt(System.getProperty("api.base.url").replaceAll(".*:(\\d+)/?$", "$1"));
    /**
     * Gson reads it for the expected values and ApiServer for what it serves, so the assertions
     * follow whatever the file holds.
     */
    private static final String SETTINGS = "stubs/api-server.json";
    private final List<Throwable> rxErrors = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Gives the device a fixed ANDROID_ID for the report; the first test checks this value
        // never reaches the log.
        Settings.System.putString(AppConfig.getApplication().getContentResolver(), Settings.System.ANDROID_ID, "robolectric-device");
        // Errors RxJava cannot deliver land in rxErrors instead of the default handler, so tests
        // can assert none occurred; tearDown restores the default.
        RxJavaPlugins.setErrorHandler(rxErrors::add);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Lets AppConfig.init's delayed start-up step run. */
    private static void startUp() {
        // Moves the main looper's clock 500 ms forward, running the tasks posted with delays up to
        // that.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the tasks posted to the main looper, without moving its clock, until done, up to 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s limit; idle() runs only tasks already due, and the
        // sleep gives network threads time to post their results.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static List<String> logs() {
        // Only AppBootstrap's messages, which carry the callback results of the start-up
        // handshake.
        return ShadowLog.getLogsForTag("AppBootstrap").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger drops leading zero digits and %032x puts them back, so a digest that starts
        // with 0, such as the one of "a", still gives 32 hex characters.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void startUpReportsDeviceStoresParamsAndBanners() throws Exception {
        JsonObject settings = new Gson().fromJson(new FileReader(SETTINGS), JsonObject.class);
        ApiServer server = ApiServer.start(PORT, SETTINGS);
        try {
            startUp();
            // Done only once both callbacks have logged success and the banners are stored, since
            // these can finish in any order.
            await(() -> logs().contains("report accepted: true") && logs().contains("params updated: true")
                    && !PreferenceUtils.getString("banners", "").isEmpty());
            JsonObject params = settings.getAsJsonObject("params");
            // The stored params must equal the stub's params object, compared as parsed JSON
            // rather than as text.
            assertEquals(params, new Gson().fromJson(PreferenceUtils.getString("params", ""), JsonObject.class));
            assertEquals(params.get("update_version").getAsString(), AppConfig.getUpdateVersion());
            assertEquals(params.get("updateApk").getAsString(), AppConfig.getUpdateApk());
            assertEquals(params.get("new_forceUpdate").getAsString(), AppConfig.getNewForceUpdate());
            assertEquals(params.get("new_more_app").getAsString(), AppConfig.getNewMoreApp());
            assertEquals(params.get("lastUpdateTime").getAsString(), AppConfig.getLastUpdateTime());
            // After a successful update, the current version code is recorded as record_code.
            assertEquals(Integer.parseInt(AppConfig.getAppVersionCode()), PreferenceUtils.getInt("record_code", -1));
            JSONArray banners = new JSONArray(PreferenceUtils.getString("banners", ""));
            assertEquals(settings.getAsJsonArray("banners").size(), banners.length());
            for (int i = 0; i < banners.length(); i++) {
                assertEquals(settings.getAsJsonArray("banners").get(i).getAsString(), banners.getString(i));
            }
            assertTrue(rxErrors.isEmpty());
            assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains("robolectric-device")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void wrongSecretIsRefused() throws Exception {
        // Requests are signed with this secret, so the server refuses them and both callbacks
        // report false.
        AppConfig.setStatAppSecret("not-the-secret");
        ApiServer server = ApiServer.start(PORT, SETTINGS);
        try {
            startUp();
            await(() -> logs().contains("report accepted: false") && logs().contains("params updated: false"));
            assertFalse(logs().contains("report accepted: true"));
            assertFalse(logs().contains("params updated: true"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutServerCallbacksReportFailureAndNothingIsStored() throws Exception {
        // No server is started, so the timestamp request fails and delayedInit stops after
        // logging.
        startUp();
        await(() -> logs().stream().anyMatch(msg -> msg.startsWith("timestamp failed")));
        List<Boolean> report = new CopyOnWriteArrayList<>();
        List<Boolean> update = new CopyOnWriteArrayList<>();
        List<Object> banners = new CopyOnWriteArrayList<>();
        // Each request is then made directly and must call back exactly once, with failure.
        ApiRequests.reportDevice(AppBootstrap.context, "1", report::add);
        ApiRequests.updateParams("1", "", update::add);
        ApiRequests.fetchMoreAppBanners((success, urls) -> {
            banners.add(success);
            banners.add(urls);
            banners.add(Thread.currentThread() == getMainLooper().getThread());
        });
        await(() -> report.size() + update.size() == 2 && banners.size() == 3);
        assertEquals(List.of(false), report);
        assertEquals(List.of(false), update);
        // On failure the banner callback gets false and an empty list, and runs on the main
        // thread.
        assertEquals(List.of(false, new ArrayList<String>(), true), banners);
        assertEquals("", PreferenceUtils.getString("params", ""));
        assertEquals("", PreferenceUtils.getString("banners", ""));
        assertTrue(rxErrors.isEmpty());
    }

    @Test
    public void signSortsKeysByLowerCaseKeepsTheirCaseAndPadsTheMd5() throws Exception {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("timeStamp", "9");
        fields.put("IMEI", "i");
        fields.put("b", "2");
        fields.put("appId", "x");
        // Keys are sorted by their lower-case form but sent in their own case: IMEI sorts as imei,
        // after b and before timeStamp.
        assertEquals(md5("appId=x&b=2&IMEI=i&timeStamp=9"), ApiRequests.sign(fields));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", ApiRequests.md5("a"));
        // An empty text gives an empty string rather than the MD5 of empty input.
        assertEquals("", ApiRequests.md5(""));
    }

    @Test
    public void changedVersionCodeForcesFullParamsRefresh() throws Exception {
        List<Map<String, String>> sent = new CopyOnWriteArrayList<>();
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        // Takes over the param path on the same port, recording each request's decoded query and
        // answering with code 0 and a new lastUpdateTime.
        capture.createContext("/rest/comm/v1/param", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            sent.add(query);
            byte[] answer = "{\"code\":\"0\",\"msg\":\"success\",\"data\":{\"lastUpdateTime\":\"2026-12-02\"}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        capture.start();
        try { // the main looper's clock stays put, so the app's own start-up requests stay pending
            int versionCode = Integer.parseInt(AppConfig.getAppVersionCode());
            List<Boolean> done = new CopyOnWriteArrayList<>();
            PreferenceUtils.putString("params", "{\"lastUpdateTime\":\"2026-11-30\"}");
            // With record_code equal to the current version code, the stored lastUpdateTime is
            // sent as it is.
            PreferenceUtils.putInt("record_code", versionCode);
            ApiRequests.updateParams("7", AppConfig.getLastUpdateTime(), done::add);
            await(() -> done.size() == 1);
            assertEquals("2026-11-30", sent.get(0).get("lastUpdateTime"));

            // A different record_code means the version changed, so the request asks for
            // everything by sending an empty lastUpdateTime.
            PreferenceUtils.putInt("record_code", versionCode + 1);
            ApiRequests.updateParams("8", AppConfig.getLastUpdateTime(), done::add);
            await(() -> done.size() == 2);
            assertEquals("", sent.get(1).get("lastUpdateTime"));
            // The sign covers appId, appSecret, lastUpdateTime and timeStamp in key order, with
            // the empty value kept as an empty field.
            assertEquals(md5("appId=" + AppConfig.getStatAppid() + "&appSecret=" + AppConfig.getStatAppSecret()
                    + "&lastUpdateTime=&timeStamp=8"), sent.get(1).get("sign"));
            assertEquals(List.of(true, true), done);
            // The successful answer writes the current version code back and makes the answer's
            // lastUpdateTime the stored one.
            assertEquals(versionCode, PreferenceUtils.getInt("record_code", -1));
            assertEquals("2026-12-02", AppConfig.getLastUpdateTime());
        } finally {
            capture.stop(0);
        }
    }

    @Test
    public void gettersFallBackWithoutInvalidOrNullParams() {
        String nulls = "{\"updateApk\":null,\"update_version\":null,\"lastUpdateTime\":null,"
                + "\"new_forceUpdate\":null,\"new_more_app\":null,\"key\":null}";
        // Three cases: nothing stored, text that is not JSON, and JSON whose fields are all null;
        // in each, every getter must fall back to its default.
        for (String params : new String[]{null, "not json", nulls}) {
            if (params != null) PreferenceUtils.putString("params", params);
            assertEquals(params, "", AppConfig.getUpdateApk());
            assertEquals(params, "0", AppConfig.getUpdateVersion());
            assertEquals(params, "", AppConfig.getLastUpdateTime());
            assertEquals(params, "off", AppConfig.getNewForceUpdate());
            assertEquals(params, "off", AppConfig.getNewMoreApp());
            assertEquals(params, "fallback", AppConfig.getParamOrDefault("key", "fallback"));
        }
    }

    @Test
    public void daysBetweenCountsCalendarDays() {
        assertEquals(2, PreferenceUtils.daysBetween("2024-02-28", "2024-03-01"));
        TimeZone zone = TimeZone.getDefault();
        // A zone with daylight saving; the default zone is restored in finally so later tests are
        // unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try { // the spring-forward day has 23 hours
            // Must still give 1, so the count cannot come from dividing elapsed milliseconds into
            // whole 24-hour days.
            assertEquals(1, PreferenceUtils.daysBetween("2024-03-10", "2024-03-11"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
