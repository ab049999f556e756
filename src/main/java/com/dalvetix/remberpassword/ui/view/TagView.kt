/*
 * A TextView with white text on the bg_tag background that shows a type name, padded 24 by 8
 * pixels.
 */
package com.dalvetix.remberpassword.ui.view

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.loinking.gingolla.R

/**
 * A type name shown as a tag.
 */
class TagView(context: Context, type: String) : TextView(context) {

    init {
        text = type
        setTextColor(Color.WHITE)
        setBackgroundResource(R.drawable.bg_tag)
        setPadding(24, 8, 24, 8)
    }
}
