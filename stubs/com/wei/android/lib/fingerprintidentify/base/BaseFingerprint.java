/*
 * Stand-in for FingerprintIdentify's BaseFingerprint (no registry serves the library): only the
 * listener that reports how an identification went.
 */
package com.wei.android.lib.fingerprintidentify.base;

public abstract class BaseFingerprint {

    public interface FingerprintIdentifyListener {
        void onSucceed();

        void onNotMatch(int availableTimes);

        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }
}
