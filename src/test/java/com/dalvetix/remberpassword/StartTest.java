/*
 * Tests what the launcher start opens, and how the first PIN is set. The preferences written
 * before launch() choose which screen SplashActivity starts. With none, the PIN set-up opens. With
 * isNormalKey and a stored PIN, the unlock screen opens. With closeEnterPwdKey, the main screen
 * opens. With isNormalKey but no PIN, the set-up opens in its edit mode 2. Other tests check that
 * the database key is stable across calls, and that a valid PIN saves the sample data while
 * invalid ones are refused.
 */
package com.dalvetix.remberpassword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.dalvetix.remberpassword.ResourceIds.Id;
import com.dalvetix.remberpassword.data.model.PasswordItem;
import com.dalvetix.remberpassword.ui.SetPwdActivity;
import com.dalvetix.remberpassword.ui.UnlockActivity;
import com.dalvetix.remberpassword.ui.main.MainActivity;
import com.dalvetix.remberpassword.util.KeyStoreHelper;
import com.dalvetix.remberpassword.util.PrefsHelper;
import com.dalvetix.remberpassword.util.RealmHelper;
import com.loinking.gingolla.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;

import java.util.List;

/** The start, and the PIN set-up of the first start. */
public class StartTest extends AppTest {

    @Test
    public void firstStartAsksForAPin() {
        Activity first = launch();
        assertTrue(first instanceof SetPwdActivity);
        assertEquals(string(R.string.wel_confirm1), text(first, Id.btn_confirm).getText().toString());
    }

    @Test
    public void theDatabaseKeyIsMadeOnceAndKept() {
        // a device has an ANDROID_ID; the host has none until it is given one
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "1a2b3c4d5e6f7a8b");
        // Checks both the key's length of 64 bytes and that a second call returns equal bytes, so
        // data encrypted with it can be read again.
        byte[] key = KeyStoreHelper.getEncryptionKey(context);
        assertEquals(64, key.length);
        assertArrayEquals(key, KeyStoreHelper.getEncryptionKey(context));
    }

    @Test
    public void startWithAPinAsksToUnlock() {
        // isNormalKey marks the first start as done, so with a PIN stored the start asks to unlock
        // instead of setting a PIN.
        PrefsHelper.putBoolean(context, PrefsHelper.isNormalKey, true);
        PrefsHelper.putString(context, PrefsHelper.entryPasswordKey, "1234");
        assertTrue(launch() instanceof UnlockActivity);
    }

    @Test
    public void startWithThePinSwitchedOffOpensTheMainScreen() {
        PrefsHelper.putBoolean(context, PrefsHelper.isNormalKey, true);
        // With the PIN switched off, the main screen opens directly, even though no PIN is stored.
        PrefsHelper.putBoolean(context, PrefsHelper.closeEnterPwdKey, true);
        assertTrue(launch() instanceof MainActivity);
    }

    @Test
    public void startWithoutAPinAsksForANewOne() {
        PrefsHelper.putBoolean(context, PrefsHelper.isNormalKey, true);
        Activity first = launch();
        assertTrue(first instanceof SetPwdActivity);
        // The set-up screen gets edit mode 2 in its intent. A missing extra would read as the
        // default 0.
        assertEquals(2, first.getIntent().getIntExtra(SetPwdActivity.getPwdEditKey(), 0));
    }

    @Test
    public void settingThePinSavesTheSampleDataAndOpensTheMainScreen() {
        MainActivity main = main();
        assertEquals("1234", PrefsHelper.getString(context, PrefsHelper.entryPasswordKey, ""));
        List<PasswordItem> items = RealmHelper.getItemsByType(context, string(R.string.type_all));
        // Setting the first PIN saves six sample items and four categories.
        assertEquals(6, items.size());
        assertEquals(4, RealmHelper.getCategories().size());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aPinThatIsNotFourDigitsOrDiffersIsRefused() {
        SetPwdActivity setPwd = (SetPwdActivity) launch();
        MaterialEditText pwd1 = view(setPwd, Id.et_pwd1);
        MaterialEditText pwd2 = view(setPwd, Id.et_pwd2);
        // Letters in the PIN give the verify_open_pwd error on the first field.
        pwd1.setText("12a4");
        pwd2.setText("12a4");
        click(setPwd, Id.btn_confirm);
        assertEquals(string(R.string.verify_open_pwd), pwd1.getError().toString());

        pwd1.setText("1234");
        // A second PIN shorter than four digits gives the same message, shown on the second field.
        pwd2.setText("123");
        click(setPwd, Id.btn_confirm);
        assertEquals(string(R.string.verify_open_pwd), pwd2.getError().toString());

        // Two valid PINs that differ give a separate error on the second field.
        pwd2.setText("4321");
        click(setPwd, Id.btn_confirm);
        assertEquals(string(R.string.verify_open_pwd3), pwd2.getError().toString());
        assertFalse(setPwd.isFinishing());
        // A refused PIN starts no screen and stores no PIN, so the default empty string is read
        // back.
        assertEquals(null, shadowOf(setPwd).getNextStartedActivity());
        assertEquals("", PrefsHelper.getString(context, PrefsHelper.entryPasswordKey, ""));
    }
}
