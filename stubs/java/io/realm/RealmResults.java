/*
 * Stand-in for Realm's RealmResults class (in-memory, for running under Robolectric).
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live rows of a query. The rows are the stored objects themselves, so changing one inside a
 * transaction changes it in the store. After each commit on the same file the query re-runs and
 * the listeners are called on the main thread.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
        this.rows = query.run();
    }

    @Override
    public int size() {
        return rows.size();
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    /**
     * Called after every later commit on this file while the Realm that made these results is open.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
    }

    /**
     * Removes these rows from the store; true when there were any.
     */
    public boolean deleteAllFromRealm() {
        synchronized (realm.store) {
            return realm.store.objects.removeAll(rows);
        }
    }

    /**
     * Re-runs the query, unless the Realm that made these results is closed.
     */
    void refresh() {
        if (!realm.isClosed()) {
            rows = query.run();
        }
    }

    void notifyListeners() {
        if (realm.isClosed()) {
            return;
        }
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }
}
