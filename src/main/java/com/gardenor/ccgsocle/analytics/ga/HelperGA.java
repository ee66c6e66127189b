package com.gardenor.ccgsocle.analytics.ga;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class HelperGA {

    /**
     * How the activity was opened: by a deep link when its intent carries a URI.
     */
    public static String getOpenType(Intent intent) {
        return intent != null && intent.getData() != null ? "Deeplink" : "Direct";
    }

    /**
     * The session dimensions (so far only the connection type), recomputed first when refresh is true.
     */
    public static Map<Integer, String> getSessionCustomDims(Context context, boolean refresh) {
        if (refresh) {
            CustomDimGABuilder.updateSessionCustomDim(context, CustomDimGABuilder.CONNECTION_TYPE);
        }
        return new HashMap<>(CustomDimGABuilder.SESSION_DIMS);
    }
}
