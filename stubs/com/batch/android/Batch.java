// Stand-in for the Batch push SDK (the push service can't be had here): it keeps what it is given.
package com.batch.android;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class Batch {

    public static Config config;
    public static boolean optedIn;
    public static Activity startedActivity;

    public static void setConfig(Config config) {
        Batch.config = config;
    }

    public static void optIn(Context context) {
        optedIn = true;
    }

    public static void optOut(Context context) {
        optedIn = false;
    }

    public static void onStart(Activity activity) {
        startedActivity = activity;
    }

    public static final class Push {
        public static int smallIconResourceId;
        public static int notificationsColor;
        public static String channelIdOverride;

        public static void setSmallIconResourceId(int id) {
            smallIconResourceId = id;
        }

        public static void setNotificationsColor(int color) {
            notificationsColor = color;
        }

        public static Push getChannelsManager() {
            return new Push();
        }

        public void setChannelIdOverride(String channelId) {
            channelIdOverride = channelId;
        }
    }

    public static final class Actions {
        public static BatchDeeplinkInterceptor deeplinkInterceptor;

        public static void setDeeplinkInterceptor(BatchDeeplinkInterceptor interceptor) {
            deeplinkInterceptor = interceptor;
        }
    }

    /**
     * The user's attributes, edited through editor().
     */
    public static final class User {
        public static final Map<String, String> ATTRIBUTES = new HashMap<>();

        public static User editor() {
            return new User();
        }

        public User setAttribute(String key, String value) {
            ATTRIBUTES.put(key, value);
            return this;
        }

        public User removeAttribute(String key) {
            ATTRIBUTES.remove(key);
            return this;
        }

        /**
         * save() does nothing in this stub, because setAttribute and removeAttribute change
         * ATTRIBUTES at once; the real Batch SDK applies an editor's changes only when save() is
         * called.
         */
        public void save() {
        }
    }
}
