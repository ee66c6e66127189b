/*
 * A single enum instance that keeps the locale passed to init.
 */
package com.gardenor.local_sdk.utils;

import java.util.Locale;

public enum ModelDateUtil {
    INSTANCE;

    private Locale mLocale;

    public void init(Locale locale) {
        mLocale = locale;
    }
}
