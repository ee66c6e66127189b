/*
 * Tracks the default network through one static callback and reports reachability from the last
 * event it saw.
 */
package com.gardenor.ccgsocle.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Follows connectivity changes and keeps whether the network is reachable.
 */
public final class ReachabilityHelper {

    /**
     * Volatile because the callback writes it on a thread the ConnectivityManager chooses, while
     * other threads read it. It stays false until the first onAvailable after startListening.
     */
    private static volatile boolean sReachable;

    private static final ConnectivityManager.NetworkCallback CALLBACK = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            sReachable = true;
        }

        @Override
        public void onLost(Network network) {
            sReachable = false;
        }
    };

    public static boolean isReachable() {
        return sReachable;
    }

    public static void startListening(Context context) {
        // Android reports an existing default network soon after registration, which sets the
        // flag.
        context.getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(CALLBACK);
    }

    public static void stopListening(Context context) {
        context.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(CALLBACK);
    }
}
