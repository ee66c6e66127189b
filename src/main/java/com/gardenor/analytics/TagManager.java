/*
 * Holds the GA trackers and passes each hit to all of them, in the order they were added; the same
 * hit map reaches every tracker. INSTANCE stays null until init, and init also drops the trackers
 * of any previous instance. So init must come before addGATrackerId and before any tag.
 */
package com.gardenor.analytics;

import android.content.Context;

import com.gardenor.analytics.ga.event.GAEventTag;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends each hit to every Google Analytics tracker. In debug (GA's dry run) hits are built but not
 * sent.
 */
public class TagManager {

    public static TagManager INSTANCE;

    public final List<Tracker> trackers = new ArrayList<>();
    private final boolean mDebug;

    private TagManager(boolean debug) {
        mDebug = debug;
    }

    public static void init(Context context, boolean debug) {
        INSTANCE = new TagManager(debug);
    }

    public void addGATrackerId(String trackerId) {
        trackers.add(new Tracker(trackerId));
    }

    public static GAEventTag.GAEventTagBuilder ga() {
        return new GAEventTag.GAEventTagBuilder();
    }

    public void send(Map<String, String> hit) {
        if (!mDebug) {
            for (Tracker tracker : trackers) {
                tracker.send(hit);
            }
        }
    }
}
