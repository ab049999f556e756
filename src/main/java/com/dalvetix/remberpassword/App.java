/*
 * Holds process-wide state for the app: onCreate opens one Realm instance from the AppUtils
 * config, registers a lifecycle handler and passes itself to RealmHelper. Activities are tracked
 * in a set through addActivity and removeActivity. exit finishes each tracked activity, closes
 * that Realm and ends the process, so onCreate must have set realm before exit runs.
 */
package com.dalvetix.remberpassword;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;

import com.dalvetix.remberpassword.util.ActivityLifecycleHandler;
import com.dalvetix.remberpassword.util.AppUtils;
import com.dalvetix.remberpassword.util.RealmHelper;

import io.realm.Realm;

import java.util.HashSet;
import java.util.Iterator;

final public class App extends Application {

    private final ActivityLifecycleHandler lifecycleCallbacks = new ActivityLifecycleHandler();

    public Realm realm;

    /**
     * Being a HashSet, adding the same activity twice keeps a single entry, and removing one that
     * was never added does nothing.
     */
    private HashSet<Activity> activities = new HashSet<>();


    // Finishes every tracked activity, closes the database and kills the process.
    public final void exit() {
        synchronized (this.activities) {
            Iterator<Activity> iterator = this.activities.iterator();

            Activity it;
            while(iterator.hasNext()) {
                it = iterator.next();
                it.finish();
            }
        }

        // Read through a local so an unset realm throws the uninitialized-property exception
        // rather than a NullPointerException at close.
        Realm currentRealm = this.realm;
        if (currentRealm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("realm");
        }

        currentRealm.close();
        android.os.Process.killProcess(android.os.Process.myPid());
        // Runs only if killProcess has not already ended this process.
        System.exit(0);
    }


    public final void addActivity(Activity act) {
        Intrinsics.checkParameterIsNotNull(act, "act");
        activities.add(act);
    }

    public final void removeActivity(Activity act) {
        Intrinsics.checkParameterIsNotNull(act, "act");
        activities.remove(act);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Realm.init must come before getInstance. realm is assigned before RealmHelper.setApp, so
        // the instance already exists when the app is handed over.
        Realm.init(this);
        Realm instance = Realm.getInstance(AppUtils.createRealmConfig(this));
        Intrinsics.checkExpressionValueIsNotNull(instance, "Realm.getInstance(Utils.getRealmConfig(this))");
        this.realm = instance;
        this.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
        RealmHelper.setApp(this);
    }

}
