/*
 * Shows an about screen listing eight bundled libraries, each held as a LibraryInfo built from
 * three string resource ids and displayed by a LicenseAdapter in a vertical RecyclerView.
 * initViews sets up the toolbar with an up arrow, fills the library list, then configures the
 * list's layout manager, divider decoration and adapter. Views are fetched through
 * findCachedViewById, which keeps each lookup in a map shared by all later calls.
 */
package com.dalvetix.remberpassword.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.loinking.gingolla.R;
import com.dalvetix.remberpassword.ResourceIds;
import com.dalvetix.remberpassword.data.model.LibraryInfo;
import com.dalvetix.remberpassword.ui.adapter.LicenseAdapter;
import com.dalvetix.remberpassword.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the open source libraries used by the app.
 */
public final class LicenseActivity extends BaseActivity {

    /**
     * Static holder so callers can write LicenseActivity.Companion.start(context) to open this
     * screen.
     */
    public static final Companion Companion = new Companion();

    /**
     * Created lazily on the first findCachedViewById call; maps a view id to the view found for
     * it.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Filled by initLibraries and handed to the adapter, so its order is the order of the rows on
     * screen.
     */
    private final ArrayList<LibraryInfo> libraries = new ArrayList<LibraryInfo>();

    /**
     * Appends to the existing list rather than replacing it, so each call adds all eight entries
     * again.
     */
    private void initLibraries() {
        libraries.add(new LibraryInfo(R.string.library_1_title,
                R.string.library_1_author, R.string.library_1_desc));
        libraries.add(new LibraryInfo(R.string.library_3_title,
                R.string.library_3_author, R.string.library_3_desc));
        libraries.add(new LibraryInfo(R.string.library_4_title,
                R.string.library_4_author, R.string.library_4_desc));
        libraries.add(new LibraryInfo(R.string.library_5_title,
                R.string.library_5_author, R.string.library_5_desc));
        libraries.add(new LibraryInfo(R.string.library_6_title,
                R.string.library_6_author, R.string.library_6_desc));
        libraries.add(new LibraryInfo(R.string.library_7_title,
                R.string.library_7_author, R.string.library_7_desc));
        libraries.add(new LibraryInfo(R.string.library_10_title,
                R.string.library_10_author, R.string.library_10_desc));
        libraries.add(new LibraryInfo(R.string.library_11_title,
                R.string.library_11_author, R.string.library_11_desc));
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
        // Treats the toolbar up arrow like the back key; returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_license;
    }

    @Override
    public void initViews() {
        setSupportActionBar((Toolbar) findCachedViewById(ResourceIds.Id.toolbar));
        getSupportActionBar().setTitle(getString(R.string.about_license));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the adapter below is built, because the adapter receives this same list.
        initLibraries();
        
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        ((RecyclerView) findCachedViewById(ResourceIds.Id.recycler_view)).setHasFixedSize(true);

        // use a linear layout manager
        ((RecyclerView) findCachedViewById(ResourceIds.Id.recycler_view))
                .setLayoutManager(new LinearLayoutManager(this));

        // add a divider between rows
        ((RecyclerView) findCachedViewById(ResourceIds.Id.recycler_view)).addItemDecoration(new DividerItemDecoration(
                ContextCompat.getDrawable(this, R.drawable.recycle_decoration)));

        // specify an adapter
        ((RecyclerView) findCachedViewById(ResourceIds.Id.recycler_view))
                .setAdapter(new LicenseAdapter(this, libraries));
    }

    /**
     * Reserves space under each row and paints the given drawable there, using its intrinsic
     * height as the gap.
     */
    public static final class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private final Drawable divider;

        public DividerItemDecoration(Drawable d) {
            divider = d;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // The last row gets no bottom offset; with five items, positions 0 to 3 get the gap
            // and position 4 does not.
            if (position != parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = divider.getIntrinsicHeight();
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The loop bound is the last child index, so every attached child, the last one
            // included, gets a divider drawn at its bottom edge.
            for (int i = 0, count = parent.getChildCount() - 1; i <= count; i++) {
                // The divider spans the parent's left to right edges and is as tall as the
                // drawable's intrinsic height.
                divider.setBounds(parent.getLeft(), parent.getChildAt(i).getBottom(),
                        parent.getRight(), parent.getChildAt(i).getBottom() + divider.getIntrinsicHeight());
                divider.draw(c);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts the screen with an explicit intent from the given context, without waiting for a
         * result.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, LicenseActivity.class));
        }
    }

}
