package com.dalvetix.remberpassword.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.Locale;

/**
 * Pinyin initials of Chinese text, through pinyin4j.
 */
public class PinyinUtils {

    /**
     * The lower-case first pinyin letter of each Chinese character, other characters lower-cased:
     * "关于梦想" gives "gymx", "Facebook" gives "facebook".
     */
    public static String firstLetters(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // A character with several readings takes the first one. Non-Chinese characters give
            // null or no readings.
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // A reading such as "guan1" starts with a lower-case letter, so only its first
            // character is kept.
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : Character.toLowerCase(c));
        }
        return sb.toString();
    }

    /**
     * The upper-case initial of a type name, for its tag icon; empty for no name.
     */
    public static String getInitial(String name) {
        // Only the first character is used, so "社交" gives "S" and "bank" gives "B".
        return TextUtils.isEmpty(name) ? "" : firstLetters(name.substring(0, 1)).toUpperCase(Locale.ROOT);
    }
}
