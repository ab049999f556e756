/*
 * Static helpers shared by the app: a version label, hiding the soft keyboard, ordering File
 * arrays, MD5 hex hashing, and building the encrypted Realm configuration. The Realm setup chains
 * these together: createRealmConfig asks KeyStoreHelper for the key, and the keystore file holding
 * that key is protected by getEncryptedId, the MD5 hex of the device id.
 */
package com.dalvetix.remberpassword.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.loinking.gingolla.R;

import io.realm.RealmConfiguration;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

public class AppUtils {
    	
	//获取app当前版本号
	public static String getAppVersion(Context context){
		// Stays null if the package lookup throws, so callers get null instead of an exception.
		String version = null;
		try {
			PackageInfo info = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			version = context.getString(R.string.about_version) + " " + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}
	
	//隐藏键盘
	public static void hideKeyboard(View view, Context context){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Nothing happens when the view is null, because its window token is needed to close the
		// keyboard.
		if(imm != null && view != null){
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	// logging is switched off
	public static void log(String msg){
	}
	
	/**
	 * 对文件进行排序:文件夹排在最前面,然后是文件，按照首字母排序
	 */
	public static void sortFiles(File[] f) {
		 // Sorts the array in place, with directories before files and each group by name ignoring
		 // case; for example [b.txt, directory A, a.txt] becomes [A, a.txt, b.txt].
		 Arrays.sort(f, new  Comparator<File>() {
		   public int compare(File a, File b) {
			  if(a.isDirectory() != b.isDirectory()){
				  return a.isDirectory() ? -1 : 1;
			  } else {
					return a.getName().compareToIgnoreCase(b.getName());
			  }
		   }
		 });
	}

	public static String getEncryptedId(Context context) {
		// Hashing the device id gives the keystore a fixed-length password of 32 hex characters.
		return md5Hex(new DeviceIdProvider(context).getDeviceId());
	}

    /**
     * 对字符串MD5加密
     *
     * @param str 想要加密的字符串
     * @return 32位的MD5码
     */
    public static String md5Hex(final String str) {
        byte[] digest;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
        // Each digest byte becomes two hex digits, and MD5 gives 16 bytes, so the result is 32
        // lowercase characters.
        StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (byte aDigest : digest) {
            // Masking with 0xFF turns the signed byte into 0..255, and values below 16 need a
            // leading zero; byte 0x0A gives 10, so "0" then "a" make "0a", while byte -1 gives 255
            // and "ff".
            if ((aDigest & 0xFF) < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(aDigest & 0xFF));
        }
        return hexString.toString();
    }

	public static RealmConfiguration createRealmConfig(Context context){
		// Each call opens the keystore through KeyStoreHelper; the 512-bit key it returns is 64
		// bytes, the length Realm requires for an encryption key.
		return new RealmConfiguration.Builder()
				.name("rememberPassword.realm")
				.schemaVersion(2L)
				.encryptionKey(KeyStoreHelper.getEncryptionKey(context))
				.build();
	}
	
}
