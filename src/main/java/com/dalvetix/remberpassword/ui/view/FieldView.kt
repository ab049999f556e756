package com.dalvetix.remberpassword.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.loinking.gingolla.R
import kotlinx.android.synthetic.main.view_field.view.*

/**
 * One custom field row of the add screen: the field's name is the floating hint of its edit.
 */
class FieldView(context: Context, val hint: String, listener: OnDeleteListener) : LinearLayout(context) {

    interface OnDeleteListener {
        fun onDelete(v: View)
    }

    // Read from the edit on each access, so it always holds what was typed.
    val value: String
        get() = medt_field.text.toString()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_field, this)
        medt_field.hint = hint
        // Passes the whole row so the listener can remove it from its parent.
        iv_delete.setOnClickListener { listener.onDelete(this) }
    }

    fun setValue(value: String) {
        medt_field.setText(value)
    }

    fun getFocus() {
        medt_field.requestFocus()
    }
}
