/*
 * Tests the detail screen of a sample item, opened by tapping a row of the main list: its copy
 * taps, favourite toggle, notification pin, removal, its edit screen, and the favourites tab. Each
 * test starts from main(), which sets the PIN and saves the sample data, and keeps that main
 * screen in a field so a result from the detail can be handed back to it. Lists are laid out with
 * list() before their rows are read, and the stored state is checked through RealmHelper and
 * AddTest's lookups.
 */
package com.dalvetix.remberpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetix.remberpassword.data.model.AccountField;
import com.dalvetix.remberpassword.ui.DetailActivity;
import com.dalvetix.remberpassword.ui.main.MainActivity;
import com.dalvetix.remberpassword.ui.view.FieldView;
import com.dalvetix.remberpassword.util.NotificationUtil;
import com.dalvetix.remberpassword.util.RealmHelper;
import com.loinking.gingolla.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** An item's detail, its edit, and the favourites tab. */
public class DetailTest extends AppTest {

    /**
     * Main screen of the running test, set by detail() or by the test itself, so that returnResult
     * can later deliver the detail screen's result to it.
     */
    private MainActivity main;

    /** Opens the detail of the item in the given row of the main list. */
    private DetailActivity detail(int row) {
        // A RecyclerView has no child rows until it is measured and laid out, which list() does
        // before getChildAt is called.
        main = main();
        list(view(main, R.id.rv_item)).getChildAt(row).performClick();
        // The row click starts the detail from the main screen, so next(main) builds the detail
        // from that recorded intent.
        return (DetailActivity) next(main);
    }

    /**
     * In these tests, row 0 holds the account, type and password, row 1 a container of extra
     * fields, and row 2 the note text.
     */
    private static View row(Activity detail, int index) {
        return list(view(detail, R.id.recycler_view)).getChildAt(index);
    }

    @Test
    public void theDetailShowsCopiesFavouritesPinsAndRemovesTheItem() throws Exception {
        main = main();
        // Saved under parent id 1 before the detail opens, so the detail loads it. Id 1 belongs to
        // the item in row 2, as the removal below finds no fields left under 1.
        RealmHelper.saveDetail(new AccountField(1, "url", "facebook.com"));
        list(view(main, R.id.rv_item)).getChildAt(2).performClick();
        DetailActivity detail = (DetailActivity) next(main);
        View basic = row(detail, 0);
        assertEquals("Zuckerberg", ((TextView) basic.findViewById(R.id.tv_item_account)).getText().toString());
        assertEquals("社交", ((TextView) basic.findViewById(R.id.tv_item_type)).getText().toString());
        assertTrue(((TextView) row(detail, 2).findViewById(R.id.tv_content)).getText().toString().startsWith("马克"));
        // Tapping the password area copies the password, which clipboard() reads back from the
        // system clipboard.
        basic.findViewById(R.id.rl_pwd).performClick();
        assertEquals("123456", clipboard());
        ((LinearLayout) row(detail, 1).findViewById(R.id.cont)).getChildAt(0).performClick();
        // The container's first child is the saved field, and tapping it copies that field's
        // value.
        assertEquals("facebook.com", clipboard());
        list(view(detail, R.id.recycler_view)).getAdapter().notifyDataSetChanged();
        // Rebinding the rows must not add the field view a second time, so the container still
        // holds exactly one child.
        assertEquals(1, ((LinearLayout) row(detail, 1).findViewById(R.id.cont)).getChildCount());

        // The favourite action toggles. The item starts as a favourite, so the first click leaves
        // one title and the second brings it back.
        shadowOf(detail).clickMenuItem(R.id.action_favorite);
        assertEquals("Google", AddTest.titles(RealmHelper.getFavorites()));
        shadowOf(detail).clickMenuItem(R.id.action_favorite);
        assertEquals("Facebook,Google", AddTest.titles(RealmHelper.getFavorites()));

        // Pinning posts two notifications. The first one's content intent is replayed below into
        // NotificationActionService, which copies the account shown in row 0.
        shadowOf(detail).clickMenuItem(R.id.action_up_to_notice_bar);
        List<Notification> notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, notifications.size());
        // handleIntent runs the service's work at once on the test thread, so the clipboard can be
        // read on the next line.
        Robolectric.buildIntentService(NotificationUtil.NotificationActionService.class,
                shadowOf(notifications.get(0).contentIntent).getSavedIntent()).create().handleIntent();
        assertEquals("Zuckerberg", clipboard());

        shadowOf(detail).clickMenuItem(R.id.action_remove);
        // The confirm dialog is shown from the menu click, so the looper is idled before the
        // latest dialog is read.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(detail.isFinishing());
        // RESULT_OK is the code returnResult passes to the main screen, which then reloads its
        // list without the removed item.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNull(AddTest.item("Facebook"));
        assertEquals(0, RealmHelper.getDetailsByParent(1).size());
        returnResult(main, detail);
        assertFalse(rows(view(main, R.id.rv_item), R.id.tv_title).contains("Facebook"));
    }

    @Test
    public void anEditIsSavedUnderTheSameIdAndReplacesTheFields() {
        // The item in row 1 has id 2, as the assertion after the save shows.
        DetailActivity detail = detail(1);
        click(detail, R.id.fab_edit);
        Activity edit = next(detail);
        ((TextView) view(edit, R.id.medt_item_pwd)).setText("654321");
        // Adding a field opens a dialog for its name. After OK, a FieldView for it appears in
        // ll_empty, and its value is set directly.
        click(edit, R.id.tv_add_new_field);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.medt_field)).setText("url");
        dialog.findViewById(R.id.tv_ok).performClick();
        ((FieldView) ((LinearLayout) view(edit, R.id.ll_empty)).getChildAt(0)).setValue("amazon.cn");
        // Confirming saves and ends the edit screen with a result, which returnResult hands to the
        // detail so it shows the new password.
        click(edit, R.id.iv_ok);
        returnResult(detail, edit);

        assertEquals("654321", ((TextView) row(detail, 0).findViewById(R.id.tv_item_pwd)).getText().toString());
        // The edited item keeps id 2 rather than being stored as a new item.
        assertEquals(2, AddTest.item("Amazon").getId());
        assertEquals(1, RealmHelper.getDetailsByParent(2).size());

        // Opening the edit again and saving with no change still leaves one field with the same
        // value, so a save replaces the item's fields rather than adding to them.
        click(detail, R.id.fab_edit);
        Activity again = next(detail);
        assertEquals(1, ((LinearLayout) view(again, R.id.ll_empty)).getChildCount());
        click(again, R.id.iv_ok);
        assertEquals(1, RealmHelper.getDetailsByParent(2).size());
        assertEquals("amazon.cn", RealmHelper.getDetailsByParent(2).get(0).getValue());
    }

    @Test
    public void holdingTheEyeShowsAFavouritePassword() {
        main = main();
        MainTest.tab(main, R.id.tab_favorites);
        // The tab's list is looked up inside container because the favourites content is shown
        // there, not in the main list.
        RecyclerView favorites = list(main.findViewById(R.id.container).findViewById(R.id.recycler_view));
        assertEquals("Facebook,Google", rows(favorites, R.id.tv_title));
        TextView pwd = favorites.getChildAt(0).findViewById(R.id.tv_pwd);
        View eye = favorites.getChildAt(0).findViewById(R.id.iv_eye);
        // The password starts masked. Pressing the eye shows it in clear, and releasing it masks
        // it again.
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Only the action counts here: a press at 0,0 on the eye view, dispatched straight to it.
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("123456", pwd.getText().toString());
        eye.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
