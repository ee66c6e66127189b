/*
 * Reads and writes the saved locality code in the user_preferences file, which BaseUserManager
 * also uses for its token.
 */
package com.gardenor.ccgsocle.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.basesdk.model.interfaces.ILocality;
import com.gardenor.local_sdk.model.object.Locality;

/**
 * The user's choices, kept in SharedPreferences.
 */
public enum UserPreferences {
    INSTANCE;

    private static final String KEY_LOCALITY = "locality";

    public ILocality getLocality(Context context) {
        String code = prefs(context).getString(KEY_LOCALITY, null);
        // Only the code is stored, so a saved Theater comes back as a plain Locality; the result
        // is null when nothing is saved.
        return code == null ? null : new Locality(code);
    }

    public void setLocality(Context context, ILocality locality) {
        prefs(context).edit().putString(KEY_LOCALITY, locality.getCode()).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
    }
}
