/*
 * Stand-in for the licence server's client library, which can't be had here.
 * It would obfuscate the stored licence answers; the stand-in stores none.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
