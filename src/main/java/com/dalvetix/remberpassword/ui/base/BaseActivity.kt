/*
 * Common base for the app's activities. onCreate applies the user's saved color theme, sets the
 * layout the subclass supplies, lets the subclass initialize its views, and then registers the
 * activity with App. onDestroy unregisters it. The saved theme index from PrefsHelper selects both
 * a style and, on Lollipop and newer, a status bar color taken from the two parallel arrays.
 */
package com.dalvetix.remberpassword.ui.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.loinking.gingolla.R
import com.dalvetix.remberpassword.App
import com.dalvetix.remberpassword.util.PrefsHelper

/**
 * Base activity
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * 自定义颜色主题
     */
    private val primaryColors = arrayOf(
            "#2196F3", "#F44336", "#E91E63", "#9C27B0", "#673AB7",
            "#3F51B5", "#03A9F4", "#00BCD4", "#009688", "#4CAF50",
            "#8BC34A", "#CDDC39", "#FFEB3B", "#FFC107", "#FF9800",
            "#FF5722", "#795548", "#9E9E9E", "#607D8B"
    )
    /**
     * Parallel to primaryColors: entry i is the darker shade of primary entry i, e.g. index 1
     * pairs "#F44336" with "#D32F2F".
     */
    private val darkColors = arrayOf(
            "#1976D2", "#D32F2F", "#C2185B", "#7B1FA2", "#512DA8",
            "#303F9F", "#0288D1", "#0097A7", "#00796B", "#388E3C",
            "#689F38", "#AFB42B", "#FBC02D", "#FFA000", "#F57C00",
            "#E64A19", "#5D4037", "#616161", "#455A64"
    )

    /**
     *
     * @return layout id
     */
    abstract fun getLayoutId():Int

    /**
     * init views
     */
    abstract fun initViews()

    /**
     * Applies the saved color theme and status bar color
     */
    private fun applyTheme() {
        // The default of 0 selects ThemeBlue. Values outside 0 to 18 match no branch, so the
        // activity keeps its declared theme.
        val colorTheme = PrefsHelper.getInt(this, PrefsHelper.themeKey, 0)
        // Branch order follows the color arrays, so one index selects a matching style and status
        // bar shade.
        when (colorTheme) {
            0 -> setTheme(R.style.ThemeBlue)
            1 -> setTheme(R.style.ThemeRed)
            2 -> setTheme(R.style.ThemePink)
            3 -> setTheme(R.style.ThemePurple)
            4 -> setTheme(R.style.ThemeDeepPurple)
            5 -> setTheme(R.style.ThemeIndigo)
            6 -> setTheme(R.style.ThemeLightBlue)
            7 -> setTheme(R.style.ThemeCyan)
            8 -> setTheme(R.style.ThemeTeal)
            9 -> setTheme(R.style.ThemeGreen)
            10 -> setTheme(R.style.ThemeLightGreen)
            11 -> setTheme(R.style.ThemeLime)
            12 -> setTheme(R.style.ThemeYellow)
            13 -> setTheme(R.style.ThemeAmber)
            14 -> setTheme(R.style.ThemeOrange)
            15 -> setTheme(R.style.ThemeDeepOrange)
            16 -> setTheme(R.style.ThemeBrown)
            17 -> setTheme(R.style.ThemeGrey)
            18 -> setTheme(R.style.ThemeBlueGrey)
        }

        // set the status bar color if android os is lollipop or newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With immersion on, the status bar takes the primary shade; otherwise it takes the
            // darker shade at the same theme index.
            val immersive = PrefsHelper.getBoolean(this, PrefsHelper.immersionKey, false)
            if (immersive) {
                window.statusBarColor = Color.parseColor(primaryColors[PrefsHelper.getInt(this, PrefsHelper.themeKey, 0)])
            } else {
                window.statusBarColor = Color.parseColor(darkColors[PrefsHelper.getInt(this, PrefsHelper.themeKey, 0)])
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setTheme must run before setContentView, because a theme only affects views inflated
        // after it is set.
        applyTheme();
        setContentView(getLayoutId())
        // Runs after the layout is set, so subclasses can look up their views here.
        initViews()

        (application as App).addActivity(this)
    }

    /**
     * Pairs with the addActivity call in onCreate, so App only tracks activities that have not yet
     * been destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        (application as App).removeActivity(this)
    }
}
