/*
 * Stand-in for Realm's RealmObject class (in-memory, for running under Robolectric).
 */
package io.realm;

/**
 * Base class of the stored models. The store keeps the model objects themselves, so nothing is
 * needed here.
 */
public abstract class RealmObject {
}
