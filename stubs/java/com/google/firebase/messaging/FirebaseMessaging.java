// Stand-in for Firebase's FirebaseMessaging: remembers topic subscriptions locally.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the set of subscribed topics. */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Adds the topic to the subscribed set. */
    public synchronized void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /** A read-only copy of the subscribed topics, in subscription order. */
    public synchronized Set<String> getTopics() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
    }
}
