/*
 * Lets the user pick a type from a two-column grid loaded from RealmHelper, and also add or delete
 * types. Tapping a type returns its name in a "type" extra with RESULT_OK and finishes; a long
 * press opens a delete dialog, and the add menu item opens a dialog whose OK button goes through
 * addType. After each save or delete the adapter is given a fresh RealmHelper.getCategories()
 * list. Adapter positions are used to index a freshly loaded categories list, so they rely on that
 * list keeping the order the adapter shows.
 */
package com.dalvetix.remberpassword.ui;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.loinking.gingolla.R;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalvetix.remberpassword.ResourceIds;
import com.dalvetix.remberpassword.ui.adapter.TypeAdapter;
import com.dalvetix.remberpassword.ui.base.BaseActivity;
import com.dalvetix.remberpassword.util.RealmHelper;

import java.util.HashMap;

/**
 * Activity that lists the types to choose from and lets the user add or delete them.
 */
public final class SelectTypeActivity
        extends BaseActivity
        implements TypeAdapter.TypeListener {

    /**
     * Static holder so callers can write SelectTypeActivity.Companion.start(act, code).
     */
    public static final Companion Companion = new Companion();

    private final TypeAdapter typeAdapter = new TypeAdapter();

    /**
     * Each holds the dialog most recently shown and is replaced when that dialog is shown again.
     */
    private AlertDialog deleteDialog;
    private AlertDialog newTypeDialog;

    private HashMap<Integer, View> viewCache;

    /**
     * Loaded in initViews; addType plays it on the input field whenever validation fails, so
     * initViews must run first.
     */
    public Animation shakeAnimation;

    /**
     * Dismisses the delete dialog first, then deletes by the name found at the position and
     * reloads the grid.
     */
    private void deleteType(int position) {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        RealmHelper.deleteType(RealmHelper.getCategories().get(position).getName());
        typeAdapter.setTypes(RealmHelper.getCategories());
    }

    /**
     * Checks run in order (empty, reserved name, existing) and the first failure stops; for
     * example an empty string gets the error_null message and a shake, and nothing is saved.
     */
    public final void addType(String s, View v) {
        if (TextUtils.isEmpty(s)) {
            ((MaterialEditText) v.findViewById(ResourceIds.Id.medt_field)).setError(getString(R.string.error_null));
            v.findViewById(ResourceIds.Id.medt_field).startAnimation(shakeAnimation);
        } else if (s.equals(getString(R.string.type_note)) ||
                s.equals(getString(R.string.type_all)) ||
                s.equals(getString(R.string.type_unclassified))) {
            ((MaterialEditText) v.findViewById(ResourceIds.Id.medt_field)).setError(getString(R.string.error_default_type));
            v.findViewById(ResourceIds.Id.medt_field).startAnimation(shakeAnimation);
        } else if (RealmHelper.hasType(s)) {
            ((MaterialEditText) v.findViewById(ResourceIds.Id.medt_field)).setError(getString(R.string.error_exist));
            v.findViewById(ResourceIds.Id.medt_field).startAnimation(shakeAnimation);
        } else {
            // Only this branch saves; it also closes the add dialog and reloads the grid so the
            // new type appears.
            RealmHelper.saveType(s);
            if (newTypeDialog != null)
                newTypeDialog.dismiss();
            typeAdapter.setTypes(RealmHelper.getCategories());
        }
    }

    // looks a view up once and keeps it for later calls
    public View findCachedViewById(int id) {
        // Lazy creation keeps the map from existing until a view is first requested.
        if (viewCache == null) {
            viewCache = new HashMap<Integer, View>();
        }
        View view = viewCache.get(id);
        // A missing id stores null, and a null entry is treated as a miss, so such ids are looked
        // up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED and no "type"
        // extra.
        finish();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_tag;
    }

    @Override
    public void initViews() {
        setSupportActionBar((Toolbar) findCachedViewById(ResourceIds.Id.toolbar));
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(getString(R.string.type_title));
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        ((RecyclerView) findCachedViewById(ResourceIds.Id.recycler_view))
                .setLayoutManager(new GridLayoutManager(this, 2));
        ((RecyclerView) findCachedViewById(ResourceIds.Id.recycler_view)).setAdapter(typeAdapter);

        // Loads the current types into the adapter before registering this activity to receive its
        // clicks.
        typeAdapter.setTypes(RealmHelper.getCategories());
        typeAdapter.setListener(this);
    }

    public final AlertDialog getNewTypeDialog() {
        return newTypeDialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The single item from the shared menu resource is relabelled as the add action.
        getMenuInflater().inflate(R.menu.menu_single, menu);
        //noinspection ConstantConditions
        menu.getItem(0).setTitle(getString(R.string.action_add));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item, or any other id, skips the dialog; the superclass result is returned in
        // every case.
        if (item != null && item.getItemId() == R.id.action_single) {
            showNewTypeDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showNewTypeDialog() {
        // Inflated without a parent because the dialog builder owns the view.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_new_field, null);
        ((TextView) v.findViewById(ResourceIds.Id.tv_label)).setText(getString(R.string.type_dialog_title));
        // The text is read when OK is tapped, not when the dialog is built.
        v.findViewById(ResourceIds.Id.tv_ok).setOnClickListener(clicked -> addType(
                ((MaterialEditText) v.findViewById(ResourceIds.Id.medt_field)).getText().toString(), v));
        v.findViewById(ResourceIds.Id.tv_cancel).setOnClickListener(clicked -> {
            // Read at click time through the field, because newTypeDialog is only assigned after
            // these listeners are set.
            AlertDialog dialog = getNewTypeDialog();
            if (dialog != null) {
                dialog.dismiss();
            }
        });

        newTypeDialog = new AlertDialog.Builder(this)
                .setView(v)
                .show();
    }

    @Override
    public void onItemClick(int position, View v) {
        Intent intent = new Intent();
        // The name at the tapped position is sent back under the key "type".
        intent.putExtra("type", RealmHelper.getCategories().get(position).getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onItemLongClick(int position, View v) {
        // Builds a small dialog whose delete entry removes the type at the long-pressed position.
        View view = LayoutInflater.from(this).inflate(R.layout.menu_context_select_tag, null);
        view.findViewById(ResourceIds.Id.tv_delete).setOnClickListener(clicked -> deleteType(position));
        deleteDialog = new AlertDialog.Builder(this)
                .setView(view)
                .show();
        // Returning true consumes the long press.
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(BaseActivity act,
                                int requestCode) {
            // Opens the screen for a result; the caller receives the chosen name as the "type"
            // extra under the given request code.
            act.startActivityForResult(new Intent(act, SelectTypeActivity.class), requestCode);
        }
    }

}
