// Stand-in for Google Analytics' HitBuilders: builds hit parameter maps for Tracker.send.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builders for analytics hits. */
public class HitBuilders {

    /** Builds an event hit with keys "hitType" ("event"), "category", "action" and "label". */
    public static class EventBuilder {

        private final Map<String, String> params = new LinkedHashMap<>();

        public EventBuilder() {
            params.put("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("label", label);
            return this;
        }

        /** A copy of the parameters set so far. */
        public Map<String, String> build() {
            return new LinkedHashMap<>(params);
        }
    }
}
