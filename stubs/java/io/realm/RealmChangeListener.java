/*
 * Stand-in for Realm's RealmChangeListener interface (in-memory, for running under Robolectric).
 */
package io.realm;

/**
 * Called on the main thread after a commit on the store the watched results belong to.
 */
public interface RealmChangeListener<T> {

    void onChange(T t);
}
