/*
 * Runs the app once inside Robolectric, outside the test run, and reports what the first screen
 * shows. It reads the port from the api.base.url property, serves stubs/api-server.json on it, and
 * seeds the device id. Then it builds either the launcher activity or a named template fragment
 * inside a plain FragmentActivity. Main-looper time and real time are then advanced in turns, so
 * start-up work and background requests can complete. Finally it prints the visible texts and the
 * start-up settings AppConfig ended with, saves a PNG of the window, and stops the server.
 */
package com.raldator.werewolves_of_millers_hollow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import apiserver.ApiServer;
import app.core.AppConfig;
import app.config.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not part of the test run: mvn test -Dtest=StartApp [-Dstart=FragmentA4].
 * Robolectric starts the Application from the manifest; this starts the statistics server stand-in
 * on the api.base.url port, then the launcher activity (or hosts the named template fragment in a
 * plain activity), prints the texts on the screen and writes target/start-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // The regex keeps the digits after the last colon, allowing a trailing slash, so
        // "host:8080/" gives 8080. If the property is unset, getProperty returns null and
        // replaceAll throws NullPointerException.
        int port = Integer.parseInt(System.getProperty("api.base.url").replaceAll(".*:(\\d+)/?$", "$1"));
        ApiServer server = ApiServer.start(port, "stubs/api-server.json");
        // the device id that ApiRequests.reportDevice reads, which a phone has and Robolectric lacks
        Settings.System.putString(AppConfig.getApplication().getContentResolver(), Settings.System.ANDROID_ID, "robolectric-device");
        // An empty value selects the launcher activity.
        String start = System.getProperty("start", "");
        Activity activity;
        if (start.isEmpty()) {
            Intent launch = AppConfig.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(AppConfig.getApplication().getPackageName());
            // The activity class comes from the launch intent's component. Its simple name then
            // stands in for `start` in the output file name.
            activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            start = activity.getClass().getSimpleName();
        } else {
            // A name containing a dot is used as a full class name; otherwise it is looked up in
            // the template package. Either way the fragment needs a no-argument constructor.
            String name = start.contains(".") ? start : "com.vr9.cv62.tvl.copy.tab1fragment." + start;
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the fragment and creates its view before the looper is idled.
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, (Fragment) Class.forName(name).getDeclaredConstructor().newInstance())
                    .commitNow();
            activity = host;
        }
        // AppConfig.init's delayed start-up step, then its requests on the background threads
        for (int i = 0; i < 30; i++) {
            // Thirty rounds advance the paused main looper by 6 s in all, while sleeping about 3 s
            // of real time so other threads can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("---- " + start + ": texts on the screen ----");
        printTexts(decor);
        // These values are read only after the idling, so they show what start-up left behind.
        System.out.println("---- start-up params: update_version=" + AppConfig.getUpdateVersion()
                + " updateApk=" + AppConfig.getUpdateApk() + " new_forceUpdate=" + AppConfig.getNewForceUpdate()
                + " new_more_app=" + AppConfig.getNewMoreApp() + " lastUpdateTime=" + AppConfig.getLastUpdateTime()
                + " banners=" + PreferenceUtils.getString("banners", ""));
        // The bitmap takes the decor's laid-out size. NATIVE graphics mode makes draw render real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File png = new File("target/start-" + start + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree. Each non-empty
        // text prints on one line, with newlines turned into spaces.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
