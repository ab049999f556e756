/*
 * Decides the first screen on each launch from stored preferences, then finishes so it never stays
 * in the back stack. If setup is not done it opens SetPwdActivity in mode 0. If entry lock is
 * disabled it opens MainActivity. If the stored password is empty it opens mode 2. Otherwise it
 * opens UnlockActivity.
 */
package com.dalvetix.remberpassword.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.dalvetix.remberpassword.ui.main.MainActivity;
import com.dalvetix.remberpassword.util.AppUtils;
import com.dalvetix.remberpassword.util.PrefsHelper;

public final class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isNormalKey is set only by SetPwdActivity's first-time seeding, so false means setup
        // never finished.
        boolean isNormal = PrefsHelper.getBoolean(this, PrefsHelper.isNormalKey, false);
        if (isNormal) {
            boolean closeEnterPwd = PrefsHelper.getBoolean(this, PrefsHelper.closeEnterPwdKey, false);
            if (closeEnterPwd) {
                MainActivity.launcher.start(this);
            } else {
                String password = PrefsHelper.getString(this, PrefsHelper.entryPasswordKey, "");
                // An empty stored password while setup is marked done is sent to mode 2, which
                // asks for a new four-digit password.
                if (TextUtils.isEmpty(password)) {//修改锁屏
                    SetPwdActivity.companion.start(this, 2);
                } else {
                    UnlockActivity.Companion.start(this);
                }
            }
        } else {
            AppUtils.log("用户第一次进入程序");
            SetPwdActivity.companion.start(this, 0);
        }
        finish();
    }
}
