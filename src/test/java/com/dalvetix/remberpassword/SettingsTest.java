/*
 * Tests the settings tab, reached from the main screen that main() opens after setting the PIN and
 * saving the sample data. Each test acts on the tab through switches, taps, dialogs and the
 * screens those taps start. It then checks the effect in PrefsHelper, in RealmHelper's stored
 * items and fields, in the latest toast, or in the views of the screen reached. Dialogs are read
 * with ShadowDialog after the looper has been idled, and started screens are built from their
 * recorded intents by next().
 */
package com.dalvetix.remberpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvetix.remberpassword.data.model.AccountField;
import com.dalvetix.remberpassword.data.model.PasswordItem;
import com.dalvetix.remberpassword.ui.LicenseActivity;
import com.dalvetix.remberpassword.ui.main.MainActivity;
import com.dalvetix.remberpassword.util.PrefsHelper;
import com.dalvetix.remberpassword.util.RealmHelper;
import com.loinking.gingolla.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.List;

/** The settings tab and the screens it opens. */
public class SettingsTest extends AppTest {

    /**
     * Main screen of the running test, with the settings tab selected by settings().
     */
    private MainActivity main;

    private MainActivity settings() {
        main = main();
        MainTest.tab(main, R.id.tab_settings);
        return main;
    }

    private static Dialog dialog() {
        // Runs anything the click posted, so the dialog it opens is shown before the latest dialog
        // is read.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Counts the items of every type, using the app's own label for the all-types filter.
     */
    private int allItems() {
        return RealmHelper.getItemsByType(context, string(R.string.type_all)).size();
    }

    @Test
    public void theSwitchesStoreTheirSettings() {
        settings();
        ((SwitchCompat) view(main, R.id.sc_close_pwd)).setChecked(true);
        ((SwitchCompat) view(main, R.id.sc_destroy)).setChecked(true);
        // Each switch writes its preference from its change listener as soon as it is checked,
        // with no save step.
        assertTrue(PrefsHelper.getBoolean(context, PrefsHelper.closeEnterPwdKey, false));
        assertTrue(PrefsHelper.getBoolean(context, PrefsHelper.destroyKey, false));

        SwitchCompat fingerprint = view(main, R.id.sc_fingerprint);
        fingerprint.setChecked(true);
        // While the fingerprint manager reports no hardware and no enrolled finger, checking the
        // switch turns it back off, stores nothing and shows an error toast.
        assertFalse(fingerprint.isChecked());
        assertFalse(PrefsHelper.getBoolean(context, PrefsHelper.fingerprintKey, false));
        assertToast(R.string.error_fingerprint);

        // The app asks the system FingerprintManager for hardware and enrolled fingers, and this
        // Robolectric shadow is what answers those calls.
        ShadowFingerprintManager manager = Shadow.extract(context.getSystemService(FingerprintManager.class));
        manager.setIsHardwareDetected(true);
        manager.setHasEnrolledFingerprints(true);
        fingerprint.setChecked(true);
        assertTrue(PrefsHelper.getBoolean(context, PrefsHelper.fingerprintKey, false));
    }

    @Test
    public void clearDataEmptiesItemsAndFieldsAfterConfirming() {
        settings();
        // A field under parent 1 shows that clearing removes fields as well as items.
        AccountField field = new AccountField(1, "url", "facebook.com");
        RealmHelper.saveDetail(field);
        click(main, R.id.fl_clear_data);
        ((AlertDialog) dialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(6, allItems());
        click(main, R.id.fl_clear_data);
        ((AlertDialog) dialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, allItems());
        assertEquals(0, RealmHelper.getDetailsByParent(1).size());
    }

    @Test
    public void changingThePinStoresTheNewOne() {
        settings();
        click(main, R.id.fl_modify_pwd);
        // The modify tap opens the same PIN set-up screen. Here confirming stores the new PIN,
        // shows a toast and finishes, instead of opening the main screen.
        Activity setPwd = next(main);
        text(setPwd, R.id.et_pwd1).setText("5678");
        text(setPwd, R.id.et_pwd2).setText("5678");
        click(setPwd, R.id.btn_confirm);
        assertEquals("5678", PrefsHelper.getString(context, PrefsHelper.entryPasswordKey, ""));
        assertToast(R.string.wel_change_pwd_success);
        assertTrue(setPwd.isFinishing());
    }

    @Test
    public void aBackupIsRestoredWithItsPasswordOnly() {
        settings();
        // A field value with a comma and brackets shows that such text survives the backup and
        // comes back unchanged.
        RealmHelper.saveDetail(new AccountField(1, "addr", "a, b [c]"));
        click(main, R.id.fl_backup);
        Dialog backup = dialog();
        // OK with an empty password puts an error on the field and starts nothing.
        backup.findViewById(R.id.tv_ok).performClick();
        MaterialEditText pwd = (MaterialEditText) backup.findViewById(R.id.edt_create_pwd);
        assertEquals(string(R.string.error_null), pwd.getError().toString());
        pwd.setText("abc");
        backup.findViewById(R.id.tv_ok).performClick();
        // With a password set, OK starts a file explorer, and its action_single item finishes it
        // once the backup is written.
        Activity explorer = next(main);
        shadowOf(explorer).clickMenuItem(R.id.action_single);
        assertTrue(explorer.isFinishing());

        // Emptying the database first means every item asserted below can only come from the
        // backup file.
        RealmHelper.clearDetailsAndItems();
        click(main, R.id.fl_recovery);
        dialog().findViewById(R.id.tv_next).performClick();
        explorer = next(main);
        RecyclerView files = list(view(explorer, R.id.recycler_view));
        // The written backup is listed first, with a name starting with backup_.
        assertTrue(((TextView) files.getChildAt(0).findViewById(R.id.tv_title)).getText().toString().startsWith("backup_"));

        // The wrong key is tried first, then the key the backup was made with. The wrong key gives
        // the failure toast and leaves the database empty.
        for (String key : new String[]{"abd", "abc"}) {
            files.getChildAt(0).performClick();
            Dialog recovery = dialog();
            ((TextView) recovery.findViewById(R.id.edt_key)).setText(key);
            recovery.findViewById(R.id.btn_recovery).performClick();
            if (key.equals("abd")) {
                assertToast(R.string.file_recovery_failed);
                assertEquals(0, allItems());
            }
        }
        assertToast(R.string.file_recovery_success);
        PasswordItem facebook = AddTest.item("Facebook");
        assertEquals("Zuckerberg", facebook.getAccount());
        assertEquals("123456", facebook.getPassword());
        assertEquals("社交", facebook.getType());
        // The extra field is not restored as a field. It is appended to the note in the bracketed
        // form shown.
        assertTrue(facebook.getNote().endsWith("【addr】a, b [c]；"));
        // All six sample items come back, in the order the all-types query returns them.
        assertEquals("Amazon,Facebook,Google,关于梦想,鸡汤,设置-删除所有", AddTest.titles(RealmHelper.getItemsByType(context, string(R.string.type_all))));
    }

    /**
     * Opens recovery, chooses the xykey option, pastes the given text into the second dialog that
     * option opens, and imports it.
     */
    private void importXykey(String json) {
        click(main, R.id.fl_recovery);
        dialog().findViewById(R.id.tv_xykey).performClick();
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.edt_xy)).setText(json);
        dialog.findViewById(R.id.tv_ok3).performClick();
    }

    @Test
    public void anXykeyExportIsImportedWithItsFields() {
        settings();
        // One entry under key, with an extra array and further keys. The three fields asserted
        // below come from it, with url stored last.
        importXykey("{\"key\":[{\"name\":\"Mail\",\"account\":\"me\",\"password\":\"pw\",\"note\":\"n\","
                + "\"extra\":[{\"name\":\"q\",\"content\":\"a\"}],\"password2\":\"pw2\",\"url\":\"mail.com\"}]}");
        assertToast(R.string.file_recovery_success);
        PasswordItem mail = AddTest.item("Mail");
        assertEquals("pw", mail.getPassword());
        List<AccountField> fields = RealmHelper.getDetailsByParent(mail.getId());
        assertEquals(3, fields.size());
        assertEquals("url", fields.get(2).getName());
        assertEquals("mail.com", fields.get(2).getValue());

        importXykey("not json");
        assertToast(R.string.file_recovery_failed);
        // Text that is not JSON gives the failure toast and adds nothing: six sample items plus
        // the imported one make 7.
        assertEquals(7, allItems());
    }

    @Test
    public void aThemeColoursTheToolbarAndTheMainScreen() {
        settings();
        click(main, R.id.fl_theme);
        // Opening the theme screen finishes the main screen, so the theme can later take effect on
        // a new one.
        assertTrue(main.isFinishing());
        Activity theme = next(main);
        RecyclerView colours = list(view(theme, R.id.recycler_view));
        // Row 0 holds the immersion check box, so the colour rows start at row 1, and row 3 stores
        // theme 2.
        colours.getChildAt(3).performClick();
        assertEquals(2, PrefsHelper.getInt(context, PrefsHelper.themeKey, 0));
        // The theme screen's own toolbar takes the chosen colour at once.
        assertEquals(0xFFE91E63, ((ColorDrawable) view(theme, R.id.toolbar).getBackground()).getColor());
        ((CheckBox) colours.getChildAt(0).findViewById(R.id.cb_immersion)).setChecked(true);
        assertTrue(PrefsHelper.getBoolean(context, PrefsHelper.immersionKey, false));

        // Back from the theme screen starts a new MainActivity, whose toolbar and status bar both
        // use theme 2's colour.
        theme.onBackPressed();
        Activity again = next(theme);
        assertTrue(again instanceof MainActivity);
        assertEquals(0xFFE91E63, ((ColorDrawable) view(again, R.id.toolbar).getBackground()).getColor());
        assertEquals(0xFFE91E63, again.getWindow().getStatusBarColor());
    }

    @Test
    public void aboutShowsTheVersionAndTheLicences() {
        settings();
        click(main, R.id.fl_about);
        Activity about = next(main);
        assertEquals(string(R.string.about_version) + " 1.0", text(about, R.id.tv_version_name).getText().toString());
        click(about, R.id.tv_license);
        Activity licences = next(about);
        assertTrue(licences instanceof LicenseActivity);
        RecyclerView list = list(view(licences, R.id.recycler_view));
        // Eight licence rows, read once the list is laid out, the first titled by library_1_title.
        assertEquals(8, list.getChildCount());
        assertEquals(string(R.string.library_1_title), ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
