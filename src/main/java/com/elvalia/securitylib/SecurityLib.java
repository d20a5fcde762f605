package com.elvalia.securitylib;

import android.content.Context;

import java.util.Collections;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

/**
 * What the sketch server checks: a token that carries this device's clock, sent over TLS only.
 */
public class SecurityLib {

    /** The device clock in milliseconds, which the server compares with its own. */
    public static String generateToken(Context context) {
        return Long.toString(System.currentTimeMillis());
    }

    public static void configureClient(Context context, OkHttpClient.Builder builder) {
        builder.connectionSpecs(Collections.singletonList(ConnectionSpec.MODERN_TLS));
    }
}
