/*
 * Loads one PasswordItem by the id passed to start and shows it in a collapsing header, with a
 * list built by AccountDetailAdapter. It offers favourite, notification, edit and delete actions.
 * showItem must run before the options menu is built, because onCreateOptionsMenu reads item. It
 * runs again after a successful edit, so the screen shows the saved data. Favouriting, a
 * successful edit and deleting each set RESULT_OK, so the caller that used startActivityForResult
 * knows to reload.
 */
package com.dalvetix.remberpassword.ui

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.dalvetix.remberpassword.data.model.PasswordItem
import com.dalvetix.remberpassword.loadImage
import com.dalvetix.remberpassword.ui.adapter.AccountDetailAdapter
import com.dalvetix.remberpassword.ui.base.BaseActivity
import com.dalvetix.remberpassword.util.NotificationUtil
import com.dalvetix.remberpassword.util.RealmHelper
import com.loinking.gingolla.R
import kotlinx.android.synthetic.main.activity_detail.*

/**
 * An item's detail: copy its parts, mark it favourite, pin it to the notification bar, edit or
 * delete it. Any change sets RESULT_OK so the caller reloads.
 */
class DetailActivity : BaseActivity() {

    companion object {
        private const val extraItemId = "itemId"

        fun start(act: Activity, itemId: Int, requestCode: Int) {
            val intent = Intent(act, DetailActivity::class.java)
            intent.putExtra(extraItemId, itemId)
            act.startActivityForResult(intent, requestCode)
        }
    }

    // Request code for AddActivity; only RESULT_OK under this code triggers a reload.
    private val requestCodeEdit = 100
    private var itemId = 0
    private lateinit var item: PasswordItem

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun initViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing extra leaves itemId at 0.
        itemId = intent.getIntExtra(extraItemId, 0)
        recycler_view.layoutManager = LinearLayoutManager(this)
        fab_edit.setOnClickListener { AddActivity.startForResult(this, item.isNote, item.id, requestCodeEdit) }
        showItem()
    }

    private fun showItem() {
        // Reread from RealmHelper on each call, so after an edit item holds the saved values.
        item = RealmHelper.getItemById(itemId)
        collapsing_toolbar.title = item.title
        if (item.icon.isEmpty()) {
            // Without an icon path, a round badge of the title's first character is drawn, in a
            // colour picked at random on each call. An empty title gives an empty badge.
            img_header.setImageDrawable(TextDrawable.builder().buildRound(item.title.take(1), ColorGenerator.MATERIAL.randomColor))
        } else {
            img_header.loadImage(item.icon)
        }
        recycler_view.adapter = AccountDetailAdapter(this, item, RealmHelper.getDetailsByParent(itemId))
        // Rebuilds the menu so the favourite entry's title matches isFavorite.
        invalidateOptionsMenu()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeEdit && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            showItem()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail, menu)
        // The entry offers to unfavourite while the item is a favourite, and to favourite
        // otherwise.
        menu.findItem(R.id.action_favorite).setTitle(if (item.isFavorite) R.string.detail_unfavorite else R.string.detail_favorite)
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_favorite -> {
                // Flip, save and ask for a new menu, so the entry's title follows the stored flag.
                item.isFavorite = !item.isFavorite
                RealmHelper.updateItem(item)
                setResult(Activity.RESULT_OK)
                invalidateOptionsMenu()
            }
            R.id.action_up_to_notice_bar -> {
                // No stored data changes here, so no result is set.
                NotificationUtil.showCopyNotification(this, 1, item)
                NotificationUtil.showCopyNotification(this, 2, item)
            }
            R.id.action_remove -> AlertDialog.Builder(this)
                    .setTitle(R.string.detail_remove_title)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        RealmHelper.deleteItem(itemId)
                        // Set before finish so the caller sees the deletion.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            else -> return super.onOptionsItemSelected(menuItem)
        }
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
