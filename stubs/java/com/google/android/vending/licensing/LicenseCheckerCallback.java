/*
 * Stand-in for the licence server's client library, which can't be had here.
 * The callback through which LicenseChecker answers a check.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    public void allow(int reason);

    public void dontAllow(int reason);

    public void applicationError(int errorCode);
}
