/*
 * Stand-in for Realm's RealmMigration interface (in-memory, for running under Robolectric).
 */
package io.realm;

/**
 * Upgrades stored data from one schema version to another. The in-memory store never calls it.
 */
public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
