// Stand-in for Google Analytics' tracker (the GA SDK is not served): it keeps the hits it is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

    public final String trackingId;
    public final List<Map<String, String>> hits = new ArrayList<>();

    public Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** One hit, as Measurement Protocol parameters. */
    public void send(Map<String, String> params) {
        hits.add(params);
    }
}
