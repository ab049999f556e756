/*
 * Collects a new four-digit entry password twice and stores it, with behaviour chosen by a mode
 * int read from the launching intent (0 for first setup, 1 for change, 2 for resetting an empty
 * stored password). The extra key is pwdEditKey, which Companion.start writes and onCreate reads.
 * Only mode 0 runs initDefaultData, which clears the Realm store, seeds sample items, types and
 * settings, and sets isNormalKey so SplashActivity stops routing here. Modes 0 and 2 open
 * MainActivity, while mode 1 only closes itself. View lookups go through findViewCached, which
 * memoizes findViewById by id.
 */
package com.dalvetix.remberpassword.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.loinking.gingolla.R;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalvetix.remberpassword.UiExtensionsKt;
import com.dalvetix.remberpassword.ResourceIds.Id;
import com.dalvetix.remberpassword.data.model.PasswordItem;
import com.dalvetix.remberpassword.ui.main.MainActivity;
import com.dalvetix.remberpassword.util.PrefsHelper;
import com.dalvetix.remberpassword.util.RealmHelper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SetPwdActivity extends AppCompatActivity {

    /**
     * Shared instance that callers such as SplashActivity use to start this screen with a mode.
     */
    public static final Companion companion = new Companion();

    /**
     * Set once in onCreate. A value other than 0, 1 or 2 passes validation in submit but stores
     * nothing.
     */
    private int mode;

    private final boolean isValidPassword(String pwd) {
        // The anchors and matches() require the whole input to be exactly four ASCII digits. For
        // example "0123" passes, while "123", "12345", "12a4" and "" fail.
        Matcher matcher = Pattern.compile("^[0-9]{4}$").matcher(pwd);
        return matcher.matches();
    }

    /**
     * Calls clearAll first, so any entries already stored are deleted before the samples are
     * written. This is only reached from mode 0. The final isNormalKey flag is what SplashActivity
     * checks to skip first-run setup on later launches.
     */
    private final void initDefaultData(String password) {
        RealmHelper.clearAll();
        PasswordItem item1 = new PasswordItem(1, "Facebook", "Zuckerberg", "123456", "马克·艾略特·扎克伯格（Mark Elliot Zuckerberg），1984年05月14日生于美国纽约州白原市。社交网站Facebook（脸书）的创始人兼首席执行官，被人们冠以“第二盖茨”的美誉。", "社交", "facebook", "", true, false);
        PasswordItem item2 = new PasswordItem(2, "Amazon", "111111", "123456", "网址:http://www.amazon.cn/", "购物", "amazon", "", false, false);
        PasswordItem item3 = new PasswordItem(3, "Google", "222222", "123456", "Change the World !", "", "google", "", true, false);
        PasswordItem item6 = new PasswordItem(5, "鸡汤", "", "", "所谓迷茫，就是才华配不上梦想：大事干不了，小事不肯干；不想做手边的事，只想做天边的事。解除迷茫，就从小事做起，从身边的事情做起，能力不是从做大事得来的，而是从这些“不起眼”的事情中锻炼来的。小事不肯干的你，大事轮不到你，趁你跌倒还能站起来的时候，先学会脚踏实地。", "备注", "jt", "", false, true);
        PasswordItem item4 = new PasswordItem(6, "关于梦想", "", "", "\u4eba\u5982\u679c\u6ca1\u6709\u68a6\u60f3\uff0c\u548c\u7cd6\u918b\u9ca4\u9c7c\u677e\u9f20\u9cdc\u9c7c\u897f\u6e56\u918b\u9c7c\u5976\u6c41\u80a5\u738b\u9c7c\u6e05\u84b8\u6b66\u660c\u9c7c\u4e1c\u5761\u58a8\u9c7c\u677e\u6c5f\u9c88\u9c7c\u8377\u5305\u9cab\u9c7c\u7941\u9633\u7b14\u9c7c\u918b\u6912\u9c7c\u9ad8\u4e3d\u94f6\u9c7c\u767d\u677e\u5927\u9a6c\u54c8\u9c7c\u74e3\u9cab\u9c7c\u6c34\u716e\u9c7c\u9178\u83dc\u9c7c\u7ea2\u70e7\u5e26\u9c7c\u8c46\u8c49\u7116\u9c7c\u9999\u70b8\u5c0f\u9ec4\u9c7c\u6cb9\u6d78\u9c7c\u70e4\u5168\u9c7c\u849c\u9999\u9cab\u9c7c\u6709\u4ec0\u4e48\u533a\u522b\u3002", "备注", "gymx", "", false, true);
        PasswordItem item5 = new PasswordItem(4, "设置-删除所有", "", "", "", "", "", "", false, true);
        RealmHelper.saveItem(item1);
        RealmHelper.saveItem(item2);
        RealmHelper.saveItem(item3);
        RealmHelper.saveItem(item5);
        RealmHelper.saveItem(item6);
        RealmHelper.saveItem(item4);
        RealmHelper.saveType(getString(R.string.default_type1));
        RealmHelper.saveType(getString(R.string.default_type2));
        RealmHelper.saveType(getString(R.string.default_type3));
        RealmHelper.saveType(getString(R.string.default_type4));
        RealmHelper.initSettings();
        PrefsHelper.putBoolean(this, PrefsHelper.isNormalKey, true);
    }

    /**
     * Finishing after the launch keeps this setup screen out of the back stack behind
     * MainActivity.
     */
    private final void finishSetup() {
        UiExtensionsKt.showToast(this, R.string.wel_set_pwd_success);
        MainActivity.launcher.start(this);
        finish();
    }

    /**
     * Checks run in order, and only the first failure sets an error: first field format, then
     * second field format, then equality. For example, "1234" and "1235" both pass the format
     * check but differ, so et_pwd2 gets the verify_open_pwd3 error.
     */
    private final void submit() {
        boolean valid;
        String inputPassword = ((MaterialEditText) findViewCached(Id.et_pwd1)).getText().toString();
        String verifyPassword = ((MaterialEditText) findViewCached(Id.et_pwd2)).getText().toString();
        valid = isValidPassword(inputPassword);
        if (!valid) {
            MaterialEditText pwdEdit = (MaterialEditText) findViewCached(Id.et_pwd1);
            pwdEdit.setError(getString(R.string.verify_open_pwd));
        } else if (!isValidPassword(verifyPassword)) {
            MaterialEditText pwdEdit = (MaterialEditText) findViewCached(Id.et_pwd2);
            pwdEdit.setError(getString(R.string.verify_open_pwd));
        } else if (inputPassword.equals(verifyPassword)) {
            if (mode == 0) {
                // Seeding runs before the password is written, so the stored password sits
                // alongside a freshly reset data set.
                initDefaultData(verifyPassword);
                PrefsHelper.putString(this, PrefsHelper.entryPasswordKey, verifyPassword);
                finishSetup();
            } else if (mode == 1) {
                PrefsHelper.putString(this, PrefsHelper.entryPasswordKey, verifyPassword);
                UiExtensionsKt.showToast(this, R.string.wel_change_pwd_success);
                // Mode 1 returns to whichever screen launched it instead of opening MainActivity.
                finish();
            } else if (mode == 2) {//修改锁屏
                PrefsHelper.putString(this, PrefsHelper.entryPasswordKey, verifyPassword);
                finishSetup();
            }
        } else {
            MaterialEditText pwdEditAgain = (MaterialEditText) findViewCached(Id.et_pwd2);
            pwdEditAgain.setError(getString(R.string.verify_open_pwd3));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar is only requested on KitKat and later, where the flag exists.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_welcome);

        // Defaults to 0 when the extra is absent, so a plain launch without Companion.start runs
        // first-time setup, including the data wipe.
        mode = getIntent().getIntExtra(companion.getKey(), 0);
        ((Button) findViewCached(Id.btn_confirm)).setOnClickListener(view -> submit());
        if (mode == 0) {
            ((Button) findViewCached(Id.btn_confirm)).setText(getString(R.string.wel_confirm1));
        } else if (mode == 1) {//修改
            ((Button) findViewCached(Id.btn_confirm)).setText(getString(R.string.wel_confirm2));
        } else if (mode == 2) {//修改锁屏
            ((Button) findViewCached(Id.btn_confirm)).setText(getString(R.string.wel_confirm2));
            // The dialog cannot be dismissed by back or an outside tap. The null listener means
            // the button simply closes it.
            new AlertDialog.Builder(this).setMessage("新版本锁屏页面修改，必须是四位数字，请修改密码。").setCancelable(false).setPositiveButton("确定", null).show();
        }
    }

    private HashMap viewCache;

    /**
     * Keys are boxed view ids. A null findViewById result is cached, but get then returns null, so
     * that id is looked up again on every call.
     */
    public View findViewCached(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }


    public static final class Companion {
        private Companion() {
        }

        private final String getKey() {
            return pwdEditKey;
        }

        /**
         * Puts the mode under the shared extra key that onCreate reads back.
         */
        public final void start(Context context, int mode) {
            Intent intent = new Intent(context, SetPwdActivity.class);
            intent.putExtra(getKey(), mode);
            context.startActivity(intent);
        }
    }

    /**
     * Intent extra name for the mode, also exposed through getPwdEditKey.
     */
    private static String pwdEditKey = "isEditPwd";

    public static final String getPwdEditKey() {
        return pwdEditKey;
    }
}
