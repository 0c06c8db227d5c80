/*
 * Stand-in for the licence server's client library, which can't be had here.
 * The policy that would keep the server's answers, obfuscated; the stand-in server never answers.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
