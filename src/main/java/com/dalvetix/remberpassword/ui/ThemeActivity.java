/*
 * Lets the user pick an app colour from a list and toggle immersion, saving both to preferences.
 * The themeKey index and the immersionKey flag are written first, and applyTheme then reads them
 * back to colour the status bar. Back and Up both go through navigateToMain, which relaunches
 * MainActivity and finishes this screen.
 */
package com.dalvetix.remberpassword.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;

import com.loinking.gingolla.R;
import com.dalvetix.remberpassword.ResourceIds.Id;
import com.dalvetix.remberpassword.ui.adapter.ThemeAdapter;
import com.dalvetix.remberpassword.ui.base.BaseActivity;
import com.dalvetix.remberpassword.ui.main.MainActivity;
import com.dalvetix.remberpassword.util.PrefsHelper;

import java.util.HashMap;

public final class ThemeActivity extends BaseActivity implements ThemeAdapter.OnThemeListener {
    private ThemeAdapter adapter;

    /**
     * Paired index for index with darkColors, with 19 entries each, so any stored themeKey must be
     * below 19.
     */
    private final String[] primaryColors = new String[]{
            "#2196F3", "#F44336", "#E91E63", "#9C27B0", "#673AB7",
            "#3F51B5", "#03A9F4", "#00BCD4", "#009688", "#4CAF50",
            "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800",
            "#FF5722", "#795548", "#9E9E9E", "#607D8B"};

    /**
     * Darker shade for the same index, used for the status bar when immersion is off.
     */
    private final String[] darkColors = new String[]{
            "#1976D2", "#D32F2F", "#C2185B", "#7B1FA2", "#512DA8",
            "#303F9F", "#0288D1", "#0097A7", "#00796B", "#388E3C",
            "#689F38", "#AFB42B", "#FBC02D", "#FFA000", "#F57C00",
            "#E64A19", "#5D4037", "#616161", "#455A64"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    public void initViews() {
        // The toolbar must be installed as the action bar before getSupportActionBar returns a
        // non-null bar.
        setSupportActionBar((Toolbar) findViewCached(Id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.setting_theme));
        }

        // enable support for the navigation "up" button
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The adapter receives only the primary colours, so click positions index into
        // primaryColors.
        adapter = new ThemeAdapter(primaryColors, this);
        adapter.setOnThemeListener(this);
        ((RecyclerView) findViewCached(Id.recycler_view)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findViewCached(Id.recycler_view)).setAdapter(adapter);

        applyTheme();
    }

    /**
     * setStatusBarColor exists only from Lollipop, so older devices keep the default bar. For
     * index 1, immersion gives "#F44336" and non-immersion gives "#D32F2F".
     */
    private void applyTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean immersion = PrefsHelper.getBoolean(this, PrefsHelper.immersionKey, false);
            int themePrimaryIndex = PrefsHelper.getInt(this, PrefsHelper.themeKey, 0);
            if (immersion) {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor(primaryColors[themePrimaryIndex]));
            } else {
                Window window = getWindow();
                window.setStatusBarColor(Color.parseColor(darkColors[themePrimaryIndex]));
            }
        }
    }

    @Override
    public void onBackPressed() {
        navigateToMain();
    }

    @Override
    public boolean onSupportNavigateUp() {
        navigateToMain();
        return true;
    }

    private void navigateToMain() {
        MainActivity.launcher.start(this);

        finish();
    }

    @Override
    public void onThemeClick(View view, int position) {
        ((Toolbar) findViewCached(Id.toolbar)).setBackgroundColor(Color.parseColor(primaryColors[position]));
        PrefsHelper.putInt(this, PrefsHelper.themeKey, position);
        adapter.refreshSelection();

        applyTheme();
    }

    @Override
    public void onImmersionChanged(View view, boolean checked) {
        // Saved first because applyTheme takes the flag from preferences.
        PrefsHelper.putBoolean(this, PrefsHelper.immersionKey, checked);

        applyTheme();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context) {
            Intent intent = new Intent(context, ThemeActivity.class);
            context.startActivity(intent);
        }
    }

    private HashMap viewCache;

    /**
     * Same id-keyed memo as in SetPwdActivity, where a null lookup is retried on each call.
     */
    public View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public static final Companion companion = new Companion();

}
