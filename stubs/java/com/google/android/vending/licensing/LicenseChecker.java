/*
 * Stand-in for the licence server's client library, which can't be had here.
 * No licence server is reachable, so every check is refused: checkAccess answers
 * dontAllow(Policy.NOT_LICENSED) on the main thread, after it has returned.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        mHandler.post(new Runnable() {
            public void run() {
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        });
    }

    public synchronized void onDestroy() {
    }
}
