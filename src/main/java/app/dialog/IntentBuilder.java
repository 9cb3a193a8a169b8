package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

// Intent辅助工具类
public class IntentBuilder {
    /**
     * Both fields are static, so every builder shares one Bundle and one instance.
     */
    public static IntentBuilder instance;
    public static Bundle extras;

    /**
     * Each new builder replaces the shared Bundle, dropping any extras put before it.
     */
    public IntentBuilder() {
        extras = new Bundle();
    }

    /**
     * Always makes a fresh builder, so start each chain with this call to begin from an empty
     * Bundle.
     */
    public static IntentBuilder getInstance() {
        instance = new IntentBuilder();
        return instance;
    }

    /**
     * Sends whatever is in the shared Bundle at call time, including extras put through another
     * builder.
     */
    public void startActivity(Activity context, Class<? extends Activity> targetActivity) {
        Intent intent = new Intent(context, targetActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    /**
     * Returns the shared instance, not this, so chaining goes on with the last builder created.
     */
    public IntentBuilder putInt(String key, int value) {
        extras.putInt(key, value);
        return instance;
    }

    public IntentBuilder putString(String key, String value) {
        extras.putString(key, value);
        return instance;
    }

    public IntentBuilder putBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return instance;
    }
    /**
     * The list goes in as a Parcelable list, so its elements must be Parcelable.
     */
    public IntentBuilder putPlayerList(String key, ArrayList playerList) {
        extras.putParcelableArrayList(key, playerList);
        return instance;
    }

}
