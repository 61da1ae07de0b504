// Stand-in for Play services GoogleAuthUtil: hands out a fixed token per account, no real auth.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        // No main-thread check is made, unlike Play services.
        if (accountName == null) {
            throw new GoogleAuthException("No account selected");
        }
        return "token-" + accountName;
    }

    /**
     * Does nothing here.
     */
    public static void clearToken(Context context, String token) throws IOException, GoogleAuthException {
    }
}
