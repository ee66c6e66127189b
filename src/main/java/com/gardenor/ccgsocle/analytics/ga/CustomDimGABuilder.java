/*
 * Keeps computed session dimensions in a static map, keyed by dimension index, that HelperGA also
 * reads. Only index 14, the connection type, is computed; any other index leaves the map as it is.
 */
package com.gardenor.ccgsocle.analytics.ga;

import android.content.Context;

import com.gardenor.ccgsocle.data.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the session's custom dimensions.
 */
public final class CustomDimGABuilder {

    public static final int CONNECTION_TYPE = 14;

    static final Map<Integer, String> SESSION_DIMS = new HashMap<>();

    /**
     * Recomputes and keeps one session dimension.
     */
    public static void updateSessionCustomDim(Context context, int index) {
        if (index == CONNECTION_TYPE) {
            SESSION_DIMS.put(index, UserManager.INSTANCE.isLogged() ? "Connected" : "Not connected");
        }
    }
}
