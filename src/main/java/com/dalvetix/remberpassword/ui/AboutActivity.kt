/*
 * Shows the app's version from AppUtils under a toolbar with an up arrow, and opens
 * LicenseActivity when the licence entry is tapped. The companion's start is the way in.
 */
package com.dalvetix.remberpassword.ui

import android.content.Context
import android.content.Intent
import com.dalvetix.remberpassword.ui.base.BaseActivity
import com.dalvetix.remberpassword.util.AppUtils
import com.loinking.gingolla.R
import kotlinx.android.synthetic.main.activity_about.*

/**
 * The app's version, and the way to the licence list.
 */
class AboutActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.setting_about)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tv_version_name.text = AppUtils.getAppVersion(this)
        tv_license.setOnClickListener { (LicenseActivity.Companion).start(this) }
    }

    // The up arrow only finishes, which returns to whichever screen started this one.
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
