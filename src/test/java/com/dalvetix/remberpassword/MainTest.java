package com.dalvetix.remberpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.remberpassword.ui.AddActivity;
import com.dalvetix.remberpassword.ui.DetailActivity;
import com.dalvetix.remberpassword.ui.main.MainActivity;
import com.loinking.gingolla.R;

import org.junit.Test;

/** The main screen: types and items, tabs, search and the add menu. */
public class MainTest extends AppTest {

    /**
     * Acts as a tap on the tab; idle lets the tab's content appear.
     */
    static void tab(MainActivity main, int id) {
        ((BottomNavigationView) view(main, R.id.bottomBar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * Clicks every type row whose label matches; an unknown label clicks nothing and leaves the
     * list as it was.
     */
    static void chooseType(MainActivity main, String type) {
        RecyclerView types = list(view(main, R.id.rv_type));
        for (int i = 0; i < types.getChildCount(); i++) {
            View row = types.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_type)).getText().toString().equals(type)) {
                row.performClick();
            }
        }
        idle();
    }

    @Test
    public void theListShowsEveryItemSortedAndATypeOnlyItsOwn() {
        MainActivity main = main();
        // The six seeded items, in this order, all show under 全部.
        assertEquals("全部,社交,购物,邮箱,银行,备注,未分类", rows(view(main, R.id.rv_type), R.id.tv_type));
        assertEquals("设置-删除所有,Amazon,Facebook,Google,关于梦想,鸡汤", rows(view(main, R.id.rv_item), R.id.tv_title));
        chooseType(main, "社交");
        assertEquals("Facebook", rows(view(main, R.id.rv_item), R.id.tv_title));
        chooseType(main, "备注");
        assertEquals("关于梦想,鸡汤", rows(view(main, R.id.rv_item), R.id.tv_title));
        chooseType(main, "未分类");
        // 未分类 lists the items whose type is none of the others.
        assertEquals("设置-删除所有,Google", rows(view(main, R.id.rv_item), R.id.tv_title));

        // An item saved without a type is added under 未分类, at the end of the list.
        click(main, R.id.menu_account);
        Activity add = next(main);
        text(add, R.id.medt_item_title).setText("NoType");
        click(add, R.id.iv_ok);
        returnResult(main, add);
        assertEquals("设置-删除所有,Google,NoType", rows(view(main, R.id.rv_item), R.id.tv_title));
    }

    @Test
    public void theTabsShowFavouritesAndSettings() {
        MainActivity main = main();
        tab(main, R.id.tab_favorites);
        // Favourites show in the container while the item list is hidden.
        assertEquals(View.GONE, view(main, R.id.rv_item).getVisibility());
        assertEquals("Facebook,Google", rows(main.findViewById(R.id.container).findViewById(R.id.recycler_view), R.id.tv_title));
        tab(main, R.id.tab_settings);
        assertTrue(view(main, R.id.sc_close_pwd).isShown());
        tab(main, R.id.tab_main);
        assertEquals(View.VISIBLE, view(main, R.id.rv_item).getVisibility());
        assertEquals(View.GONE, view(main, R.id.container).getVisibility());
    }

    @Test
    public void searchListsTheMatchingItemsAndOpensOne() {
        MainActivity main = main();
        MenuItem search = ((Toolbar) view(main, R.id.toolbar)).getMenu().findItem(R.id.action_search);
        MenuItemCompat.expandActionView(search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        // Matching ignores case. A Latin query can also match a Chinese title, as "gy" does here.
        searchView.setQuery("FACE", false);
        assertEquals("Facebook", rows(view(main, R.id.rv_item), R.id.tv_title));
        searchView.setQuery("gy", false);
        assertEquals("关于梦想", rows(view(main, R.id.rv_item), R.id.tv_title));
        searchView.setQuery("nothing", false);
        // With no match the list holds a single TextView row with the search_empty text.
        assertEquals(string(R.string.search_empty), ((TextView) list(view(main, R.id.rv_item)).getChildAt(0)).getText().toString());

        searchView.setQuery("face", false);
        list(view(main, R.id.rv_item)).getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the item's id in "itemId"; Facebook's is 1.
        assertEquals(1, detail.getIntExtra("itemId", 0));

        MenuItemCompat.collapseActionView(search);
        // Collapsing the search restores all six items.
        assertEquals(6, list(view(main, R.id.rv_item)).getChildCount());
    }

    @Test
    public void theAddMenuOpensTheAddScreenForAnAccountOrANote() {
        MainActivity main = main();
        click(main, R.id.menu_account);
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddActivity.class.getName(), add.getComponent().getClassName());
        // Each default is the opposite of the expected value, so a missing extra fails the
        // assertion.
        assertFalse(add.getBooleanExtra("isNote", true));
        click(main, R.id.menu_note);
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("isNote", false));
    }

    @Test
    public void theAddMenuHidesWhileTheListScrollsDown() {
        MainActivity main = main();
        RecyclerView items = list(view(main, R.id.rv_item));
        View menu = view(main, R.id.float_menu);
        // Without starting a nested scroll the parent takes no nested-scroll events and the menu
        // never moves.
        items.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        // 40 px consumed downward hides the menu (INVISIBLE, not GONE); -40 px upward shows it
        // again.
        items.dispatchNestedScroll(0, 40, 0, 0, null);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        items.dispatchNestedScroll(0, -40, 0, 0, null);
        assertEquals(View.VISIBLE, menu.getVisibility());
    }
}
