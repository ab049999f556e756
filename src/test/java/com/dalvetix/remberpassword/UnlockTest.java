/*
 * Tests the unlock screen, reached by setting the PIN 1234 through main() and then launching again
 * from SplashActivity. Digits are entered by clicking the key views named tv_ and the digit, each
 * click idling the looper so the screen reacts before the next. The four dots iv_1 to iv_4 are
 * checked by the drawable resource they were made from. Because a wrong PIN empties the dots only
 * after a delay, tests advance the main looper by 500 ms before typing again. Fingerprint tests
 * set the flags of Robolectric's FingerprintManager shadow, which the screen consults.
 */
package com.dalvetix.remberpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dalvetix.remberpassword.ui.SplashActivity;
import com.dalvetix.remberpassword.ui.UnlockActivity;
import com.dalvetix.remberpassword.ui.main.MainActivity;
import com.dalvetix.remberpassword.util.PrefsHelper;
import com.dalvetix.remberpassword.util.RealmHelper;
import com.loinking.gingolla.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;

/** Unlocking with the PIN or a fingerprint. */
public class UnlockTest extends AppTest {

    private Activity unlock() {
        // main() stores the PIN 1234, so the next start from the launcher must open the unlock
        // screen, which the assertion checks.
        main().finish();
        Activity unlock = launch();
        assertTrue(unlock instanceof UnlockActivity);
        return unlock;
    }

    private static void type(Activity unlock, String digits) {
        for (char c : digits.toCharArray()) {
            // Key ids are looked up by name at run time, one per character, so only the digits 0
            // to 9 have keys to press.
            click(unlock, unlock.getResources().getIdentifier("tv_" + c, "id", unlock.getPackageName()));
        }
    }

    private static int dot(Activity unlock, int id) {
        // Gives the resource id the dot's drawable was created from. circle_white_pwd is the empty
        // dot.
        return shadowOf(((ImageView) view(unlock, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theRightPinOpensTheMainScreen() {
        Activity unlock = unlock();
        type(unlock, "1234");
        assertTrue(next(unlock) instanceof MainActivity);
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void aWrongPinIsRefusedAndTheDotsEmpty() {
        Activity unlock = unlock();
        type(unlock, "1235");
        assertEquals(string(R.string.lock_tip_error), text(unlock, R.id.tv_tip).getText().toString());
        // The dots empty only after a delay. Advancing the looper 500 ms runs it, after which the
        // first and last dots are both empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.drawable.circle_white_pwd, dot(unlock, R.id.iv_1));
        assertEquals(R.drawable.circle_white_pwd, dot(unlock, R.id.iv_4));
        type(unlock, "1234");
        assertTrue(next(unlock) instanceof MainActivity);
    }

    @Test
    public void deleteTakesBackADigit() {
        Activity unlock = unlock();
        type(unlock, "19");
        click(unlock, R.id.tv_delete);
        // Delete removes the second digit, 9, so dot 2 is empty again, and 234 completes 1234.
        assertEquals(R.drawable.circle_white_pwd, dot(unlock, R.id.iv_2));
        type(unlock, "234");
        assertTrue(next(unlock) instanceof MainActivity);
    }

    @Test
    public void theFifthWrongPinDestroysTheDataWhenSelfDestroyIsOn() {
        Activity unlock = unlock();
        // Self-destroy is switched on while the unlock screen is already open.
        PrefsHelper.putBoolean(context, PrefsHelper.destroyKey, true);
        // a right PIN starts the count again
        type(unlock, "0000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the right PIN, launch() starts from SplashActivity again, so the counting tries
        // below all happen on new unlock screens.
        type(unlock, "1234");
        unlock = launch();
        for (int i = 1; i <= 5; i++) {
            // Checked before each try: the items survive the first four wrong PINs and are deleted
            // only by the fifth.
            assertEquals(6, RealmHelper.getItemsByType(context, string(R.string.type_all)).size());
            // leaving and coming back keeps the count
            if (i == 4) {
                click(unlock, R.id.tv_exit);
                unlock = launch();
            }
            // a digit tapped before the dots empty is no new try
            type(unlock, i == 1 ? "00000" : "0000");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Only the items are destroyed. The four categories stay.
        assertEquals(0, RealmHelper.getItemsByType(context, string(R.string.type_all)).size());
        assertEquals(4, RealmHelper.getCategories().size());
    }

    @Test
    public void aFingerprintUnlocksWhenSwitchedOn() {
        ShadowFingerprintManager manager = Shadow.extract(context.getSystemService(FingerprintManager.class));
        manager.setIsHardwareDetected(true);
        manager.setHasEnrolledFingerprints(true);
        PrefsHelper.putBoolean(context, PrefsHelper.fingerprintKey, true);
        Activity unlock = unlock();
        // The fingerprint icon is shown only with the switch on and a sensor that has an enrolled
        // finger.
        assertEquals(View.VISIBLE, view(unlock, R.id.iv_fingerprint).getVisibility());
        // The shadow calls the callback the screen registered with authenticate, which opens the
        // main screen.
        manager.authenticationSucceeds();
        assertTrue(next(unlock) instanceof MainActivity);

        unlock = launch();
        ImageView fingerprint = view(unlock, R.id.iv_fingerprint);

        for (int i = 0; i < 5; i++) {
            manager.authenticationFails();
        }
        // After five failed reads the icon shows an error, and it returns to the normal icon once
        // 1000 ms of delayed work has run.
        assertEquals(R.drawable.ic_fingerprint_error, shadowOf(fingerprint.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(R.drawable.ic_fingerprint, shadowOf(fingerprint.getDrawable()).getCreatedFromResId());

        // a PIN unlock stops the sensor once the screen is gone
        Intent intent = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        // The screen is built through a controller here so that it can be destroyed after the PIN
        // unlock.
        ActivityController<UnlockActivity> controller = Robolectric.buildActivity(UnlockActivity.class, intent).setup();
        type(controller.get(), "1234");
        controller.destroy();
        // The shadow throws IllegalStateException when no authentication is pending, which shows
        // the destroyed screen stopped listening to the sensor.
        assertThrows(IllegalStateException.class, manager::authenticationSucceeds);
    }

    @Test
    public void noFingerprintWithoutAnEnrolledFinger() {
        PrefsHelper.putBoolean(context, PrefsHelper.fingerprintKey, true);
        Activity unlock = unlock();
        // With the switch on but the shadow left at no hardware and no enrolled finger, the icon
        // is hidden.
        assertEquals(View.GONE, view(unlock, R.id.iv_fingerprint).getVisibility());
    }
}
