package com.dalvetix.remberpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.remberpassword.ui.SetPwdActivity;
import com.dalvetix.remberpassword.ui.SplashActivity;
import com.dalvetix.remberpassword.ui.main.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user does: every screen is reached from the screen that starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The Robolectric application, shared by every helper that reads strings, prefs, the clipboard
     * or system services.
     */
    protected final Context context = RuntimeEnvironment.getApplication();

    /** Starts the app from its launcher and returns the first screen it opens. */
    protected Activity launch() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** The screen that the given one started last, built and shown. */
    protected Activity next(Activity from) {
        // getNextStartedActivity consumes the intent it returns, so a second call yields the
        // screen started after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    /**
     * Builds and shows the screen an intent names, with the intent's extras. Only explicit intents
     * work, because getComponent() is null for an implicit one.
     */
    protected Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            // Runs tasks the screen posted while starting, so the returned screen is settled.
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            // The checked exception becomes an assertion failure, so the test fails rather than
            // errors.
            throw new AssertionError(e);
        }
    }

    /** Sets the PIN 1234 on the first start and returns the main screen it opens. */
    protected MainActivity main() {
        // The cast holds only while no PIN is stored, as on each test's fresh app.
        SetPwdActivity setPwd = (SetPwdActivity) launch();
        text(setPwd, ResourceIds.Id.et_pwd1).setText("1234");
        text(setPwd, ResourceIds.Id.et_pwd2).setText("1234");
        click(setPwd, ResourceIds.Id.btn_confirm);
        return (MainActivity) next(setPwd);
    }

    /** Hands a result back to the screen that asked for it, as the system does when `from` finishes. */
    protected void returnResult(Activity to, Activity from) {
        // Also consumed. The request must be the one `to` started, so the result reaches it under
        // that request code.
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The caller's assignment picks the type; a view of another type throws ClassCastException
     * there.
     */
    protected static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected static TextView text(Activity activity, int id) {
        return view(activity, id);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Lays out a list and returns its rows' views. */
    protected static RecyclerView list(View list) {
        // A RecyclerView attaches no rows until measured and laid out. 480×4000 px gives room for
        // every row, so getChildAt sees rows beyond a phone's height; rows past 4000 px would
        // still be left out.
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);
        return recyclerView;
    }

    /** The texts of one view in each row of a list. */
    protected static String rows(View list, int id) {
        RecyclerView recyclerView = list(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // A row without that view throws NullPointerException.
            TextView tv = recyclerView.getChildAt(i).findViewById(id);
            // Comma-joined with no spaces, e.g. "Facebook,Google"; an empty list gives "".
            sb.append(i == 0 ? "" : ",").append(tv.getText());
        }
        return sb.toString();
    }

    protected String string(int resId) {
        return context.getString(resId);
    }

    protected void assertToast(int resId) {
        // Only the latest toast is compared; earlier ones are not checked.
        assertEquals(string(resId), ShadowToast.getTextOfLatestToast());
    }

    protected String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Throws if nothing has been copied, since there is then no primary clip.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
