/*
 * Stand-in for the licence server's client library, which can't be had here.
 * The reasons that LicenseCheckerCallback's answers carry.
 */
package com.google.android.vending.licensing;

public interface Policy {
    public static final int NOT_LICENSED = 1;
    public static final int RETRY = 2;
}
