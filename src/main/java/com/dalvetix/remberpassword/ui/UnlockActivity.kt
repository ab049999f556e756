/*
 * Locks the app behind a four-digit PIN screen, with fingerprint unlock offered when the saved
 * fingerprint preference is on and the device reports fingerprint support. Each digit tap grows
 * the pin string and colours one dot, and the fourth digit triggers a comparison with the saved
 * entry password. A match from PIN or fingerprint resets the saved wrong-attempt counter, opens
 * the main screen and finishes this one. A mismatch shakes the dots, shows an error tip and clears
 * the entry after half a second. The fingerprint session started from onCreate is cancelled in
 * onDestroy.
 */
package com.dalvetix.remberpassword.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.loinking.gingolla.R
import com.dalvetix.remberpassword.ui.main.MainActivity
import com.dalvetix.remberpassword.util.PrefsHelper
import com.dalvetix.remberpassword.util.RealmHelper
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint
import kotlinx.android.synthetic.main.activity_unlock.*

class UnlockActivity : AppCompatActivity() {

    companion object {
        /**
         * Starts the lock screen from any context, with no extras or flags on the intent.
         */
        fun start(context: Context) {
            val intent = Intent(context, UnlockActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var mFingerprint: FingerprintIdentify

    private lateinit var mShake: Animation

    // Digits typed so far, never more than four; reset to empty half a second after a wrong PIN.
    private var pin = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar for this window, set before setContentView inflates the layout.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_unlock)
        initViews()
    }

    private fun initViews() {

        // Each key appends its own digit; appendDigit ignores taps once four digits are held.
        tv_0.setOnClickListener { appendDigit("0") }
        tv_1.setOnClickListener { appendDigit("1") }
        tv_2.setOnClickListener { appendDigit("2") }
        tv_3.setOnClickListener { appendDigit("3") }
        tv_4.setOnClickListener { appendDigit("4") }
        tv_5.setOnClickListener { appendDigit("5") }
        tv_6.setOnClickListener { appendDigit("6") }
        tv_7.setOnClickListener { appendDigit("7") }
        tv_8.setOnClickListener { appendDigit("8") }
        tv_9.setOnClickListener { appendDigit("9") }

        tv_delete.setOnClickListener { deleteLast() }

        // Exit only finishes this activity and does not open the main screen.
        tv_exit.setOnClickListener { finish() }

        // Loaded once and reused for every wrong PIN.
        mShake = AnimationUtils.loadAnimation(this, R.anim.shake)

        initFingerprint()

    }

    private fun initFingerprint() {
        mFingerprint = FingerprintIdentify(this)
        // The fingerprint icon keeps its layout visibility unless the saved preference (false when
        // unset) and device support are both true.
        if (PrefsHelper.getBoolean(this, PrefsHelper.fingerprintKey, false)) {
            if (mFingerprint.isFingerprintEnable()) {
                iv_fingerprint.apply {
                    visibility = View.VISIBLE
                    // The first argument, 5, is the attempt limit handed to the library for this
                    // session.
                    mFingerprint.startIdentify(
                        5, object : BaseFingerprint.FingerprintIdentifyListener {
                            // Success goes through openMain, so fingerprint unlock also resets the
                            // wrong-attempt counter.
                            override fun onSucceed() {
                                openMain()
                            }

                            override fun onFailed(isDeviceLocked: Boolean) {
                                // Shows the error icon, and resetIconTask restores the normal icon
                                // 1000 ms later.
                                iv_fingerprint.setImageResource(R.drawable.ic_fingerprint_error)
                                iv_fingerprint.postDelayed(resetIconTask, 1000)
                            }

                            // Single mismatches and a start refused because the device is locked
                            // cause no change on screen.
                            override fun onNotMatch(availableTimes: Int) {

                            }

                            override fun onStartFailedByDeviceLocked() {

                            }

                        })
                }
            }
        }

    }

    // Posted from onFailed to put the normal fingerprint icon back.
    val resetIconTask = Runnable { iv_fingerprint.setImageResource(R.drawable.ic_fingerprint) }

    private fun appendDigit(digit: String) {
        if (pin.length < 4) {
            pin += digit
            updateDots()
        }
    }

    private fun updateDots() {
        // Only the dot for the newest digit is coloured, so dots fill left to right; going from
        // "12" to "123" paints iv_3 green. At four digits the PIN is checked at once.
        if (pin.length == 1) {
            iv_1.setImageResource(R.drawable.circle_amber)
        } else if (pin.length == 2) {
            iv_2.setImageResource(R.drawable.circle_cyan)
        } else if (pin.length == 3) {
            iv_3.setImageResource(R.drawable.circle_green)
        } else if (pin.length == 4) {
            iv_4.setImageResource(R.drawable.circle_indigo)
            verifyPin(pin)
        }
    }

    private fun deleteLast() {
        // Drops the last digit; with an empty pin nothing changes, but refreshDots still repaints
        // iv_1 white.
        if (pin.length > 1) {
            pin = pin.substring(0, pin.length - 1)
        } else if (pin.length == 1) {
            pin = ""
        }
        refreshDots()
    }

    private fun refreshDots() {
        // Whitens the dot one past the new length; deleting from "1234" leaves "123" and clears
        // iv_4.
        if (pin.length == 3) {
            iv_4.setImageResource(R.drawable.circle_white_pwd)
        } else if (pin.length == 2) {
            iv_3.setImageResource(R.drawable.circle_white_pwd)
        } else if (pin.length == 1) {
            iv_2.setImageResource(R.drawable.circle_white_pwd)
        } else if (pin.isEmpty()) {
            iv_1.setImageResource(R.drawable.circle_white_pwd)
        }
    }

    private fun verifyPin(input: String) {
        // The four digits are compared as a plain string with the saved entry password.
        val entryPassword = PrefsHelper.getString(this, PrefsHelper.entryPasswordKey, "")
        if (entryPassword == input) {
            openMain()
        } else {
            ll_dot_group.startAnimation(mShake)
            tv_tip.setText(R.string.lock_tip_error)
            // The reset waits 500 ms so the shake and the last dot stay visible first; digits
            // typed during that wait are wiped too.
            Handler().postDelayed(
                {
                    pin = ""
                    iv_1.setImageResource(R.drawable.circle_white_pwd)
                    iv_2.setImageResource(R.drawable.circle_white_pwd)
                    iv_3.setImageResource(R.drawable.circle_white_pwd)
                    iv_4.setImageResource(R.drawable.circle_white_pwd)
                }, 500
            )
            // With self-destruct enabled, the stored data is wiped on the fifth wrong PIN in a row,
            // counted across openings of this screen
            if (PrefsHelper.getBoolean(this, PrefsHelper.destroyKey, false)){
                // The counter is read, increased and written back before the check; a stored 4
                // becomes 5 and triggers the wipe. Only the value 5 wipes, and later failures keep
                // counting without another wipe.
                val wrongAttempts = PrefsHelper.getInt(this, PrefsHelper.wrongAttemptsKey, 0) + 1
                PrefsHelper.putInt(this, PrefsHelper.wrongAttemptsKey, wrongAttempts)
                if (wrongAttempts == 5){
                    RealmHelper.clearDetailsAndItems()
                }
            }
        }

    }

    private fun openMain() {
        // Resetting here means only consecutive failures count toward the wipe.
        PrefsHelper.putInt(this, PrefsHelper.wrongAttemptsKey, 0)
        MainActivity.launcher.start(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the session started in initFingerprint; mFingerprint is always assigned during
        // onCreate.
        mFingerprint.cancelIdentify()
    }
}
