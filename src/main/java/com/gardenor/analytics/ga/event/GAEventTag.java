/*
 * Builds one GA event hit as a map of parameter keys and sends it through TagManager. Each setter
 * writes one key, so calling a setter again overwrites its value. Example: event(UX, "Open"),
 * label("Open") and customDimens(14, "Not connected") give t=event, ec=UX, ea=Open, el=Open and
 * cd14=Not connected.
 */
package com.gardenor.analytics.ga.event;

import com.gardenor.analytics.TagManager;
import com.gardenor.analytics.ga.Category;

import java.util.HashMap;
import java.util.Map;

/**
 * A GA event hit, as Measurement Protocol parameters.
 */
public class GAEventTag {

    public static class GAEventTagBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public GAEventTagBuilder event(Category category, String action) {
            return event(category.name(), action);
        }

        public GAEventTagBuilder event(String category, String action) {
            mHit.put("t", "event");
            mHit.put("ec", category);
            mHit.put("ea", action);
            return this;
        }

        public GAEventTagBuilder label(String label) {
            mHit.put("el", label);
            return this;
        }

        public GAEventTagBuilder customDimens(int index, String value) {
            mHit.put("cd" + index, value);
            return this;
        }

        public GAEventTagBuilder customDimens(Map<Integer, String> dimens) {
            dimens.forEach(this::customDimens);
            return this;
        }

        /**
         * Sends the builder's own map, not a copy; TagManager.init must have run first.
         */
        public void tag() {
            TagManager.INSTANCE.send(mHit);
        }
    }
}
