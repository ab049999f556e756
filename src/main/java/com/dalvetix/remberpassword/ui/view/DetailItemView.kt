/*
 * Inflates the field row layout into this LinearLayout and fills it from an AccountField: a round
 * badge of the name's first character, then the name and the value.
 */
package com.dalvetix.remberpassword.ui.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.dalvetix.remberpassword.copyToClipboard
import com.dalvetix.remberpassword.data.model.AccountField
import com.dalvetix.remberpassword.showToast
import com.loinking.gingolla.R
import kotlinx.android.synthetic.main.view_detail_item.view.*

/**
 * One custom field on the detail screen; a tap copies its value.
 */
class DetailItemView(context: Context, field: AccountField, generator: ColorGenerator) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_detail_item, this)
        gravity = Gravity.CENTER_VERTICAL
        // Padding is in pixels: 12 above and 12 below.
        setPadding(0, 12, 0, 12)
        iv_icon.setImageDrawable(TextDrawable.builder().buildRound(field.name.take(1), generator.randomColor))
        tv_name.text = field.name
        tv_desc.text = field.value
        setOnClickListener {
            // A tap copies the value, not the name, then confirms with a toast.
            context.copyToClipboard(field.value)
            context.showToast(R.string.detail_copy_success)
        }
    }
}
