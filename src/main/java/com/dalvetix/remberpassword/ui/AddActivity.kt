/*
 * Creates or edits one stored password item or note, together with its extra named fields.
 * initViews wires the buttons and reads the intent extras. A nonzero item id turns on edit mode,
 * loads the item and its fields through RealmHelper, and fills the form. Picks from the type
 * screen and the file explorer come back through onActivityResult and are written into item.
 * Saving checks the input, writes item, then rebuilds its fields from the FieldView children of
 * ll_empty and finishes with RESULT_OK.
 */
package com.dalvetix.remberpassword.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Toast
import com.loinking.gingolla.R
import com.dalvetix.remberpassword.copyToClipboard
import com.dalvetix.remberpassword.loadImage
import com.dalvetix.remberpassword.data.model.AccountField
import com.dalvetix.remberpassword.data.model.PasswordItem
import com.dalvetix.remberpassword.ui.base.BaseActivity
import com.dalvetix.remberpassword.ui.view.FieldView
import com.dalvetix.remberpassword.ui.view.RandomPasswordDialog
import com.dalvetix.remberpassword.ui.view.TagView
import com.dalvetix.remberpassword.util.AppUtils
import com.dalvetix.remberpassword.util.PinyinUtils
import com.dalvetix.remberpassword.util.RealmHelper
import kotlinx.android.synthetic.main.activity_add.*
import kotlinx.android.synthetic.main.dialog_new_field.view.*

class AddActivity : BaseActivity(), RandomPasswordDialog.OnPasswordGeneratedListener 
{
    // Callers pass itemId 0 for a new item, because initViews treats only a nonzero id as edit
    // mode.
    companion object 
{
        val extraIsNote: String = "isNote"

        val extraItemId: String = "itemId"

        fun startForResult(act: BaseActivity, isNote: Boolean, itemId: Int, requestCode: Int) {
            val it = Intent(act, AddActivity::class.java)
            it.putExtra(extraIsNote, isNote)
            it.putExtra(extraItemId, itemId)
            act.startActivityForResult(it, requestCode)
        }
    }

    // Each request code tells onActivityResult which picker returned, so the result lands in the
    // right property of item.
    private val requestCodeType = 100
    private val requestCodeIcon = 200

    // Both are set only when a nonzero id arrives. editItemId names the record that saveItem
    // deletes before writing the edited copy.
    private var isEditMode = false
    private var editItemId = 0
    private lateinit var shakeAnimation: Animation
    private var passwordDialog: RandomPasswordDialog? = null
    private var addFieldDialog: AlertDialog? = null
    private lateinit var addFieldDialogView: View
    // In edit mode this is replaced by the stored item. Type and icon picks are written here at
    // once, before saving.
    private var item: PasswordItem = PasswordItem()
    private var fields: ArrayList<AccountField> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_add

    override fun initViews() {
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake)

        iv_back.setOnClickListener { onBackPressed() }

        iv_help.setOnClickListener { showIconHelpDialog() }

        iv_random.setOnClickListener {
            passwordDialog = RandomPasswordDialog(this, this)
            passwordDialog?.show()
        }

        tv_select_type.setOnClickListener { (SelectTypeActivity.Companion).start(this, requestCodeType) }

        tv_add_new_field.setOnClickListener { buildAddFieldDialog() }

        iv_ok.setOnClickListener {
            AppUtils.hideKeyboard(medt_item_title, this)
            saveItem(medt_item_title.text.toString(),
                    medt_item_account.text.toString(),
                    medt_item_pwd.text.toString(),
                    medt_item_note.text.toString())
        }

        iv_icon.setOnClickListener { FileExplorerActivity.startForResult(this, FileExplorerActivity.fileType(), "", requestCodeIcon) }

        item.isNote = intent.getBooleanExtra(extraIsNote, false)
        val id = intent.getIntExtra(extraItemId, 0)
        if (id != 0) {
            isEditMode = true
            editItemId = id
            item = RealmHelper.getItemById(id)
            fields = RealmHelper.getDetailsByParent(id) as ArrayList<AccountField>
            populate(item, fields)
        }
        if (item.isNote) applyNoteMode()

        // The account box suggests every account name already stored.
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, RealmHelper.getAccountNames())
        medt_item_account.setAdapter(adapter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks, or picks with no data, leave item and the form unchanged.
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (requestCode == requestCodeType) {
                val type = data.getStringExtra("type")
                item.type = type
                showType(type)
            } else if (requestCode == requestCodeIcon) {
                val filePath = data.getStringExtra("filePath")
                iv_icon.loadImage(filePath)
                item.icon = filePath
            }
        }
    }

    override fun onPasswordGenerated(pwd: String) {
        medt_item_pwd.setText(pwd)
        passwordDialog?.dismiss()
    }

    override fun onBackPressed() {
        // Backing out still reports RESULT_OK, with no extras, even though nothing was saved.
        setResult(Activity.RESULT_OK)
        finish()
    }

    // One FieldView is built per stored field. Its delete button only removes the view; stored
    // rows change only when persistFields runs on save.
    private fun populate(item: PasswordItem, fields: List<AccountField>) {
        medt_item_title.setText(item.title)
        medt_item_account.setText(item.account)
        medt_item_pwd.setText(item.password)
        medt_item_note.setText(item.note)
        showType(item.type)
        if (item.icon.isNotEmpty()) iv_icon.loadImage(item.icon)

        for (f in fields) {
            val fieldView = FieldView(this, f.name, object : FieldView.OnDeleteListener {
                override fun onDelete(v: View) {
                    ll_empty.removeView(v)
                }
            })
            fieldView.setValue(f.value)
            ll_empty.addView(fieldView)
        }
    }

    // The checks run in order: empty title, then empty note in note mode, then a duplicate title
    // for new items only. Each failure marks the box, shakes it and stops without saving.
    private fun saveItem(title: String, account: String, password: String, note: String) {
        if (title.isEmpty()) {
            medt_item_title.error = getString(R.string.error_null)
            medt_item_title.startAnimation(shakeAnimation)
            return
        }

        if (item.isNote && note.isEmpty()) {
            medt_item_note.error = getString(R.string.error_null)
            medt_item_note.startAnimation(shakeAnimation)
            return
        }

        if (!isEditMode && RealmHelper.hasItemTitle(title)) {
            medt_item_title.error = getString(R.string.error_exist_title)
            medt_item_title.startAnimation(shakeAnimation)
            return
        }

        // An edit replaces the old record: the loaded item keeps its id, so deleting editItemId
        // and then saving writes the same id again.
        if (isEditMode) {
            RealmHelper.deleteItem(editItemId)
        } else {
            item.id = RealmHelper.generateUniqueId()
        }

        item.title = title
        // Stores the first letters that PinyinUtils.firstLetters derives from the title.
        item.indexStr = PinyinUtils.firstLetters(title)
        item.account = account
        item.password = password
        item.note = note

        RealmHelper.saveItem(item)
        persistFields()

        finishWithResult(isEditMode, item.id)
    }

    // An edit returns the item id in the result so the caller can find that item. A new item
    // returns no extras.
    private fun finishWithResult(isEdit: Boolean, itemId: Int) 
    {
        if (isEdit) {
            val intent = Intent()
            intent.putExtra(extraItemId, itemId)
            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    // A new dialog view is inflated on each open, and addFieldDialogView is overwritten, so
    // addField always reads the box of the dialog now showing.
    private fun buildAddFieldDialog() {
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_new_field, null)
        addFieldDialogView = v
        v.tv_cancel.setOnClickListener { addFieldDialog?.dismiss() }
        v.tv_ok.setOnClickListener {
            addField(addFieldDialogView.medt_field.text.toString())
        }
        addFieldDialog = AlertDialog.Builder(this).setView(v).show()
    }

    // A name is refused if any existing FieldView has the same hint, using exact, case-sensitive
    // string equality. For example, an existing "Email" blocks a second "Email" but not "email".
    // On either error the dialog stays open.
    private fun addField(name: String) 
{
        if (name.isEmpty()) {
            addFieldDialogView.medt_field.error = getString(R.string.error_null)
            addFieldDialogView.medt_field.startAnimation(shakeAnimation)
        } else {

            var canAdd = true
            // With no children, maxIndex is -1, so the range 0..-1 is empty and the loop does not
            // run.
            val maxIndex = ll_empty.childCount - 1
            for (index in 0..maxIndex) {
                val v = ll_empty.getChildAt(index) as FieldView
                if (v.hint == name) {
                    canAdd = false
                    break
                }
            }

            if (canAdd) {
                addFieldDialog?.dismiss()
                addFieldView(name)
            } else {
                addFieldDialogView.medt_field.error = getString(R.string.error_exist)
                addFieldDialogView.medt_field.startAnimation(shakeAnimation)
            }
        }
    }

    private fun addFieldView(name: String) {
        val fieldView = FieldView(this, name, object : FieldView.OnDeleteListener {
            override fun onDelete(v: View) {
                ll_empty.removeView(v)
            }
        })
        ll_empty.addView(fieldView)
        // Moves focus to the new field so its value can be typed at once.
        fieldView.getFocus()
    }

    // Shows a short message from a string resource.
    private fun showMessage(resId: Int) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    // An empty type shows nothing. Any other type replaces the previous tag and hides the select
    // label. Only types other than the note type are added to the stored type list and reopen the
    // picker when tapped.
    private fun showType(type: String) {
        if (type.isNotEmpty()) {
            if (type != getString(R.string.note)) {
                ensureType(type)
            }

            val tv = TagView(this, type)

            val lp = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

            fl_tag_container.removeAllViews()
            fl_tag_container.addView(tv, lp)

            tv_select_type.visibility = View.GONE

            if (type != getString(R.string.note)) {

                tv.setOnClickListener { (SelectTypeActivity.Companion).start(this, requestCodeType) }
            }
        }
    }

    private fun ensureType(type: String) {
        if (!RealmHelper.hasType(type))
            RealmHelper.saveType(type)
    }

    // Every child of ll_empty is cast to FieldView. Each view's hint becomes the field name, and
    // the list keeps the order the views appear on screen.
    private fun collectFields(parentId: Int): MutableList<AccountField> {
        val list = mutableListOf<AccountField>()
        val maxIndex = ll_empty.childCount - 1
        for (index in 0..maxIndex) {
            val v = ll_empty.getChildAt(index) as FieldView
            val name = v.hint
            val value = v.value

            val af = AccountField()
            af.parentId = parentId
            af.name = name
            af.value = value

            list.add(af)
        }
        return list
    }

    // In edit mode the old rows are deleted first, so fields removed from the screen do not remain
    // in storage.
    private fun persistFields() {
        if (isEditMode) {
            RealmHelper.deleteDetailsByParent(item.id)
        }
        fields = collectFields(item.id) as ArrayList<AccountField>
        RealmHelper.saveDetails(fields)
    }

    // Note mode hides the account section, fixes the type to the note string and stops the type
    // label from opening the picker.
    private fun applyNoteMode() {
        ll_account_ui.visibility = View.GONE
        item.type = getString(R.string.note)
        showType(item.type)
        tv_select_type.isClickable = false
    }

    // The negative button copies the help URL string resource to the clipboard and confirms the
    // copy with a toast.
    private fun showIconHelpDialog() {
        AlertDialog.Builder(this).apply {
           setTitle(R.string.add_icon_help_title)
           setIcon(R.drawable.ic_help)
           setMessage(R.string.add_icon_help)
           setNegativeButton(R.string.add_icon_help_copy, DialogInterface.OnClickListener 
{
               _, _  ->
               this@AddActivity.copyToClipboard(getString(R.string.add_icon_help_url))
               showMessage(R.string.add_icon_help_copy_s)
           })
           show()
        }
    }
}
