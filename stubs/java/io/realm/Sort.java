/*
 * Stand-in for Realm's Sort enum (in-memory, for running under Robolectric).
 */
package io.realm;

/**
 * Direction of RealmQuery.sort.
 */
public enum Sort {
    ASCENDING, DESCENDING
}
