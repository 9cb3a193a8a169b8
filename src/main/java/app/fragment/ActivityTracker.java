package app.fragment;

import app.callback.ActivityLifecycleAdapter;

/**
 * The activity lifecycle callbacks that AppConfig.init registers for the whole app.
 */
public class ActivityTracker extends ActivityLifecycleAdapter {
}
