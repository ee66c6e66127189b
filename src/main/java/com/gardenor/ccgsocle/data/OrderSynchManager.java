/*
 * A single enum instance that keeps the application context passed to init.
 */
package com.gardenor.ccgsocle.data;

import android.content.Context;

public enum OrderSynchManager {
    INSTANCE;

    private Context mContext;

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
