// Stand-in for the Adjust ad attribution SDK, which can't be had here: it does nothing.
package com.adjust.sdk;

public final class Adjust {

    public static void onResume() {
    }

    public static void onPause() {
    }
}
