/*
 * Builds a pool from the checked character sets and draws each character of the password from it
 * with SecureRandom. The ok view passes the result to the listener only when a password was drawn.
 */
package com.dalvetix.remberpassword.ui.view

import android.content.Context
import android.support.v7.app.AppCompatDialog
import com.dalvetix.remberpassword.showToast
import com.loinking.gingolla.R
import kotlinx.android.synthetic.main.dialog_random_password.*
import java.security.SecureRandom

/**
 * Draws a password of the chosen length from the checked character sets; "use" hands it to the
 * listener.
 */
class RandomPasswordDialog(context: Context, private val listener: OnPasswordGeneratedListener) : AppCompatDialog(context) {

    interface OnPasswordGeneratedListener {
        fun onPasswordGenerated(pwd: String)
    }

    private val random = SecureRandom()

    init {
        setContentView(R.layout.dialog_random_password)
        tv_gen.setOnClickListener { generate() }
        tv_ok.setOnClickListener {
            if (tv_pwd.text.isNotEmpty()) listener.onPasswordGenerated(tv_pwd.text.toString())
        }
        // Called once at construction, so the dialog opens with a password from the layout's
        // default choices.
        generate()
    }

    private fun generate() {
        val chars = StringBuilder()
        if (cb_lower_case.isChecked) chars.append("abcdefghijklmnopqrstuvwxyz")
        if (cb_upper_case.isChecked) chars.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ")
        if (cb_number.isChecked) chars.append("0123456789")
        if (cb_symbol.isChecked) chars.append("!@#$%^&*()-_=+[]{};:,.?/")
        if (chars.isEmpty()) {
            // An empty pool clears the text, which also makes ok do nothing.
            tv_pwd.text = ""
            context.showToast(R.string.random_none)
            return
        }
        // Any other button, or none checked, gives 8.
        val length = when (rg.checkedRadioButtonId) {
            R.id.rb_6 -> 6
            R.id.rb_12 -> 12
            else -> 8
        }
        // Draws with replacement. With lower case and digits checked the pool holds 36 characters,
        // and each position takes nextInt(36), so a checked set may not appear at all.
        tv_pwd.text = (1..length).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }
}
