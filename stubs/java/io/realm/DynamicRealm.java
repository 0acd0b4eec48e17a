/*
 * Stand-in for Realm's DynamicRealm class (in-memory, for running under Robolectric).
 */
package io.realm;

/**
 * The handle a RealmMigration receives. Nothing in the stand-in creates one, so a caller that
 * wants to run a migration supplies its own subclass.
 */
public abstract class DynamicRealm {

    /**
     * Removes every stored object.
     */
    public abstract void deleteAll();
}
