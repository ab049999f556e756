/*
 * Reads the ANDROID_ID secure setting through the content resolver of the context given to the
 * constructor.
 */
package com.dalvetix.remberpassword.util;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's ANDROID_ID.
 */
public class DeviceIdProvider {

    private final Context context;

    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
