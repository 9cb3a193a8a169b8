package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

// Intent辅助工具类
public class IntentBuilder {
    public Bundle extras;

    /**
     * Each builder starts from its own empty Bundle.
     */
    public IntentBuilder() {
        extras = new Bundle();
    }

    /**
     * Always makes a fresh builder, so each chain begins from an empty Bundle.
     */
    public static IntentBuilder getInstance() {
        return new IntentBuilder();
    }

    /**
     * Sends whatever this builder's Bundle holds at call time.
     */
    public void startActivity(Activity context, Class<? extends Activity> targetActivity) {
        Intent intent = new Intent(context, targetActivity);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public IntentBuilder putInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public IntentBuilder putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public IntentBuilder putBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }
    /**
     * The list goes in as a Parcelable list, so its elements must be Parcelable.
     */
    public IntentBuilder putPlayerList(String key, ArrayList playerList) {
        extras.putParcelableArrayList(key, playerList);
        return this;
    }

}
