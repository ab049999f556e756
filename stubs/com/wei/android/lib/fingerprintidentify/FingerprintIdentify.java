/*
 * Stand-in for FingerprintIdentify (no registry serves the library). The sensor is a device, so
 * this hands on to the platform's FingerprintManager.
 */
package com.wei.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint.FingerprintIdentifyListener;

public class FingerprintIdentify {

    private final FingerprintManager manager;

    private CancellationSignal cancel;

    public FingerprintIdentify(Context context) {
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /** True when the device has a sensor and a finger is enrolled. */
    public boolean isFingerprintEnable() {
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** Listens for up to maxTimes scans; after that many failed ones, or a sensor error, it stops. */
    public void startIdentify(final int maxTimes, final FingerprintIdentifyListener listener) {
        final CancellationSignal cancel = new CancellationSignal();
        this.cancel = cancel;
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            private int failed;

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onSucceed();
            }

            @Override
            public void onAuthenticationFailed() {
                if (++failed < maxTimes) {
                    listener.onNotMatch(maxTimes - failed);
                } else {
                    cancel.cancel();
                    listener.onFailed(false);
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // A lockout always reaches onFailed(true) here. The library reports a lockout
                // before any failed scan through onStartFailedByDeviceLocked instead.
                if (!cancel.isCanceled()) {
                    listener.onFailed(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT);
                }
            }
        }, null);
    }

    /** Stops listening, if it was listening. */
    public void cancelIdentify() {
        if (cancel != null) {
            cancel.cancel();
        }
    }
}
