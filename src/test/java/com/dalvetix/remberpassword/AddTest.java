/*
 * Robolectric tests that drive MainActivity's add flows through the views, then check what
 * RealmHelper stored. They cover saving an account with a type and custom fields, refusing empty
 * or duplicate titles and field names, and saving a note. They also cover generating random
 * passwords, adding and deleting types, and picking an icon in the file explorer. The assertions
 * expect data present from the start: an item titled Facebook, and the types 社交, 购物, 邮箱 and 银行 in
 * that order.
 */
package com.dalvetix.remberpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.dalvetix.remberpassword.data.model.AccountField;
import com.dalvetix.remberpassword.data.model.PasswordItem;
import com.dalvetix.remberpassword.ui.AddActivity;
import com.dalvetix.remberpassword.ui.SelectTypeActivity;
import com.dalvetix.remberpassword.ui.main.MainActivity;
import com.dalvetix.remberpassword.ui.view.FieldView;
import com.dalvetix.remberpassword.util.RealmHelper;
import com.loinking.gingolla.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** Adding an account or a note, with its type, custom fields, random password and icon. */
public class AddTest extends AppTest {

    private MainActivity main;

    /**
     * Opens MainActivity, taps the given add menu entry and returns the screen that tap started.
     * main is kept so results can be passed back to it.
     */
    private Activity add(int menu) {
        main = main();
        click(main, menu);
        return next(main);
    }

    private static MaterialEditText edit(Activity activity, int id) {
        return view(activity, id);
    }

    /**
     * Idles first, so the dialog opened by the previous click is the one returned.
     */
    private static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the new-field dialog, types the name and confirms. The dialog decides whether a row is
     * added.
     */
    private static void addField(Activity add, String name) {
        click(add, R.id.tv_add_new_field);
        Dialog dialog = dialog();
        ((TextView) dialog.findViewById(R.id.medt_field)).setText(name);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    static PasswordItem item(String title) {
        // Searches the 全部 list, which is expected to hold every item. Returns null when no title
        // matches, which then fails the test on first use.
        for (PasswordItem item : RealmHelper.getItemsByType(org.robolectric.RuntimeEnvironment.getApplication(), "全部")) {
            if (item.getTitle().equals(title)) return item;
        }
        return null;
    }

    static String titles(List<PasswordItem> items) {
        StringBuilder sb = new StringBuilder();
        // Comma-separated, with no comma before the first title: GitHub and Note give
        // "GitHub,Note".
        for (PasswordItem item : items) sb.append(sb.length() == 0 ? "" : ",").append(item.getTitle());
        return sb.toString();
    }

    @Test
    public void anAccountIsSavedWithItsTypeAndFieldsAndListed() {
        Activity add = add(R.id.menu_account);
        edit(add, R.id.medt_item_title).setText("GitHub");
        text(add, R.id.medt_item_account).setText("octocat");
        edit(add, R.id.medt_item_pwd).setText("s3cret");
        edit(add, R.id.medt_item_note).setText("code");

        click(add, R.id.tv_select_type);
        SelectTypeActivity select = (SelectTypeActivity) next(add);
        RecyclerView types = list(view(select, R.id.recycler_view));
        assertEquals("购物", ((TextView) types.getChildAt(1).findViewById(R.id.tv_type)).getText().toString());
        // Picks the second type; once the result reaches the add screen, it shows as the first
        // tag.
        types.getChildAt(1).performClick();
        returnResult(add, select);
        LinearLayout tags = view(add, R.id.fl_tag_container);
        assertEquals("购物", ((TextView) tags.getChildAt(0)).getText().toString());

        addField(add, "邮箱");
        addField(add, "pin");
        // Field rows live in ll_empty. The second row is deleted before saving, so one field
        // remains.
        LinearLayout fields = view(add, R.id.ll_empty);
        ((FieldView) fields.getChildAt(0)).setValue("octo@example.com");
        ((FieldView) fields.getChildAt(1)).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, fields.getChildCount());

        click(add, R.id.iv_ok);
        // A valid save finishes the add screen, and the main list then shows the new title.
        assertTrue(add.isFinishing());
        returnResult(main, add);
        assertTrue(rows(view(main, R.id.rv_item), R.id.tv_title).contains("GitHub"));

        PasswordItem item = item("GitHub");
        assertEquals("octocat", item.getAccount());
        assertEquals("s3cret", item.getPassword());
        assertEquals("code", item.getNote());
        assertEquals("购物", item.getType());
        // Latin letters are only lower-cased by PinyinUtils.firstLetters, so GitHub indexes as
        // github.
        assertEquals("github", item.getIndexStr());
        List<AccountField> saved = RealmHelper.getDetailsByParent(item.getId());
        // Only the field left on screen, with its typed value, is stored under the item's id.
        assertEquals(1, saved.size());
        assertEquals("邮箱", saved.get(0).getName());
        assertEquals("octo@example.com", saved.get(0).getValue());
    }

    @Test
    public void emptyOrExistingTitlesAndExistingFieldNamesAreRefused() {
        Activity add = add(R.id.menu_account);
        click(add, R.id.iv_ok);
        // An empty title is refused first, then a title that is already stored.
        assertEquals(string(R.string.error_null), edit(add, R.id.medt_item_title).getError().toString());
        edit(add, R.id.medt_item_title).setText("Facebook");
        click(add, R.id.iv_ok);
        assertEquals(string(R.string.error_exist_title), edit(add, R.id.medt_item_title).getError().toString());
        // Neither refusal closes the screen.
        assertFalse(add.isFinishing());

        addField(add, "url");
        addField(add, "url");
        // The second url is refused inside the dialog, which stays open with the error, and only
        // one row exists.
        assertEquals(string(R.string.error_exist), ((MaterialEditText) dialog().findViewById(R.id.medt_field)).getError().toString());
        assertEquals(1, ((LinearLayout) view(add, R.id.ll_empty)).getChildCount());
    }

    @Test
    public void aNoteNeedsItsText() {
        Activity add = add(R.id.menu_note);
        // Note mode hides the account part of the form.
        assertEquals(View.GONE, view(add, R.id.ll_account_ui).getVisibility());
        edit(add, R.id.medt_item_title).setText("日记");
        click(add, R.id.iv_ok);
        // A note is refused without note text.
        assertEquals(string(R.string.error_null), edit(add, R.id.medt_item_note).getError().toString());
        edit(add, R.id.medt_item_note).setText("今天");
        click(add, R.id.iv_ok);
        PasswordItem note = item("日记");
        assertTrue(note.isNote());
        // Notes get the 备注 type, and 日记 indexes as rj, its two pinyin initials.
        assertEquals("备注", note.getType());
        assertEquals("rj", note.getIndexStr());
    }

    @Test
    public void theRandomPasswordComesFromTheCheckedSetsAndFillsThePassword() {
        Activity add = add(R.id.menu_account);
        click(add, R.id.iv_random);
        Dialog dialog = dialog();
        TextView pwd = dialog.findViewById(R.id.tv_pwd);
        // By default the lower, upper and digit sets are checked, and eight characters are drawn.
        assertTrue(pwd.getText().toString().matches("[a-zA-Z0-9]{8}"));

        ((CheckBox) dialog.findViewById(R.id.cb_lower_case)).setChecked(false);
        ((CheckBox) dialog.findViewById(R.id.cb_upper_case)).setChecked(false);
        dialog.findViewById(R.id.rb_12).performClick();
        dialog.findViewById(R.id.tv_gen).performClick();
        // With only digits left and rb_12 chosen, twelve digits are drawn.
        assertTrue(pwd.getText().toString().matches("[0-9]{12}"));

        ((CheckBox) dialog.findViewById(R.id.cb_number)).setChecked(false);
        dialog.findViewById(R.id.tv_gen).performClick();
        // An empty pool clears the text and shows random_none.
        assertEquals("", pwd.getText().toString());
        assertToast(R.string.random_none);

        ((CheckBox) dialog.findViewById(R.id.cb_symbol)).setChecked(true);
        dialog.findViewById(R.id.rb_6).performClick();
        dialog.findViewById(R.id.tv_gen).performClick();
        // Only symbols are left and six characters are drawn, so none is a letter or digit.
        assertTrue(pwd.getText().toString().matches("[^a-zA-Z0-9]{6}"));
        dialog.findViewById(R.id.tv_ok).performClick();
        // ok copies the password into the password field, and the dialog closes.
        assertEquals(pwd.getText().toString(), edit(add, R.id.medt_item_pwd).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typesAreAddedAndDeleted() {
        Activity add = add(R.id.menu_account);
        click(add, R.id.tv_select_type);
        SelectTypeActivity select = (SelectTypeActivity) next(add);
        shadowOf(select).clickMenuItem(R.id.action_single);
        Dialog dialog = dialog();
        MaterialEditText name = (MaterialEditText) dialog.findViewById(R.id.medt_field);
        // Each pair holds an input and the name of the string resource its error should show:
        // empty, the default type 未分类, and an existing type.
        String[][] refused = {{"", "error_null"}, {"未分类", "error_default_type"}, {"社交", "error_exist"}};
        for (String[] r : refused) {
            name.setText(r[0]);
            dialog.findViewById(R.id.tv_ok).performClick();
            assertEquals(string(context.getResources().getIdentifier(r[1], "string", context.getPackageName())), name.getError().toString());
        }
        name.setText("工作");
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        // A new type is appended after the four existing ones.
        assertEquals("社交,购物,邮箱,银行,工作", rows(view(select, R.id.recycler_view), R.id.tv_type));

        // A long press on the first row, then delete, removes 社交 from the list and from Realm.
        list(view(select, R.id.recycler_view)).getChildAt(0).performLongClick();
        dialog().findViewById(R.id.tv_delete).performClick();
        assertEquals("购物,邮箱,银行,工作", rows(view(select, R.id.recycler_view), R.id.tv_type));
        assertFalse(RealmHelper.hasType("社交"));
    }

    @Test
    public void anImagePickedInTheFileExplorerBecomesTheIcon() throws Exception {
        // Builds a pictures folder holding one 8×8 PNG and a text file, so the explorer offers
        // both an accepted and an ignored file.
        File folder = new File(Environment.getExternalStorageDirectory(), "pictures");
        folder.mkdirs();
        File image = new File(folder, "icon.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", image);
        new File(folder, "notes.txt").createNewFile();

        Activity add = add(R.id.menu_account);
        click(add, R.id.iv_icon);
        Activity explorer = next(add);
        RecyclerView files = list(view(explorer, R.id.recycler_view));
        // pictures is expected to sort first in the storage root.
        assertEquals("pictures", ((TextView) files.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        files.getChildAt(0).performClick();
        assertEquals("icon.png,notes.txt", rows(files, R.id.tv_title));
        // The breadcrumb holds the storage root and pictures, as open builds it.
        assertEquals(2, list(view(explorer, R.id.recycler_view_h)).getChildCount());
        files.getChildAt(1).performClick();
        // The text file is ignored in image mode, so the explorer stays open.
        assertFalse(explorer.isFinishing());
        files.getChildAt(0).performClick();
        // The PNG ends the explorer and returns its absolute path as filePath.
        assertTrue(explorer.isFinishing());
        returnResult(add, explorer);

        edit(add, R.id.medt_item_title).setText("Photo");
        click(add, R.id.iv_ok);
        // The icon is stored as that absolute path.
        assertEquals(image.getAbsolutePath(), item("Photo").getIcon());

        returnResult(main, add);
        RecyclerView items = list(view(main, R.id.rv_item));
        ImageView icon = null;
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            // Finds the Photo row's icon view. icon stays null if no row shows Photo.
            if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals("Photo")) icon = row.findViewById(R.id.iv_band);
        }
        // Glide decodes on its own threads and hands the picture to the main looper.
        for (int i = 0; i < 200 && !(icon.getDrawable() instanceof GlideDrawable); i++) {
            // Waits at most 200 × 50 ms, ten seconds in all, for the decoded image.
            Thread.sleep(50);
            idle();
        }
        assertTrue(icon.getDrawable() instanceof GlideDrawable);
    }
}
