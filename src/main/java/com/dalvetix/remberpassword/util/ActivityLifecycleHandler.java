/*
 * Reports each activity's creation and destruction to the App instance, so App can track the
 * activities that are open. The other callbacks do nothing. It must run in an App, because both
 * callbacks cast getApplication() to App.
 */
package com.dalvetix.remberpassword.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalvetix.remberpassword.App;

/**
 * Keeps App's set of open activities, so that App.exit() also finishes those that are not a
 * BaseActivity.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ((App) activity.getApplication()).addActivity(activity);
    }

    /**
     * Removing on destroy keeps finished activities out of App's set.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        ((App) activity.getApplication()).removeActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
