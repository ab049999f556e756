/*
 * Thin wrappers over one private SharedPreferences file named config, plus the key names used with
 * it. Every getter returns defValue when the key is absent.
 */
package com.dalvetix.remberpassword.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    
    public static String isNormalKey = "isNormal";
	public static String closeEnterPwdKey = "close_enter_pwd";
	public static String fingerprintKey = "fingerprint";  //指纹
	public static String destroyKey = "destroy";
	public static String wrongAttemptsKey = "wrong_attempts";
	public static String entryPasswordKey = "entry_password"; //进入口令密码
	public static String themeKey = "theme";
    public static String immersionKey = "immersion";

	private static SharedPreferences getPrefs(Context context){
		// All reads and writes share this one file name and mode, so a value written through one
		// context is read back through any other context of the app.
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

    public static void putInt(Context context, String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so an immediate
        // read sees the new value.
        getPrefs(context).edit().putInt(key, value).apply();
    }
    
    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

	public static void putBoolean(Context context, String key, boolean value){
		getPrefs(context).edit().putBoolean(key, value).apply();
	}

    public static int getInt(Context context, String key, int defValue) {
        // Reading a key that was stored with a different type throws ClassCastException.
        return getPrefs(context).getInt(key, defValue);
    }
    
    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }
	
	public static boolean getBoolean(Context context, String key, boolean defValue){
		return getPrefs(context).getBoolean(key, defValue);
	}
}
