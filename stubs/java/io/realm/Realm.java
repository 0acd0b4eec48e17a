/*
 * Stand-in for Realm's Realm class (in-memory, for running under Robolectric).
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One open handle on an in-memory store. Every handle opened on the same file shares that file's
 * store, whichever thread opened it. A handle is not used after close, as in Realm.
 */
public class Realm {

    /**
     * Stores by file path. Guarded by Realm.class.
     */
    private static final Map<String, Store> STORES = new HashMap<>();
    private static File filesDir;

    final Store store;
    private volatile boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /**
     * Remembers the files dir; store files opened afterwards live under it.
     */
    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
    }

    /**
     * A configuration for "default.realm".
     */
    public static RealmConfiguration getDefaultConfiguration() {
        return new RealmConfiguration.Builder().build();
    }

    /**
     * Returns a new handle on the store of the configuration's file, creating the store if needed.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            String name = configuration.getRealmFileName();
            String path = filesDir == null ? name : new File(filesDir, name).getPath();
            Store store = STORES.get(path);
            if (store == null) {
                store = new Store();
                STORES.put(path, store);
            }
            return new Realm(store);
        }
    }

    /**
     * Starts a query over the stored objects of exactly this class.
     */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Writes are seen by new queries at once; live results catch up at the commit.
     */
    public void beginTransaction() {
    }

    /**
     * Ends the transaction and refreshes every live result of this file (see Store.notifyCommit).
     */
    public void commitTransaction() {
        store.notifyCommit();
    }

    /**
     * Stores a shallow field-by-field copy of the object and returns that copy, which is the object
     * later queries hand out.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        E copy = copyOf(object);
        store.add(copy);
        return copy;
    }

    /**
     * Closes this handle only; the store and other handles stay open. Results from this handle
     * stop refreshing and their listeners are no longer called.
     */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * New instance through the no-argument constructor, then every non-static field copied, from
     * the object's class up to RealmObject.
     */
    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
        }
    }

    /**
     * The objects of one file, in insertion order, and the results that watch them. Callers
     * synchronize on the store while reading or changing the object list.
     */
    static final class Store {

        final List<RealmObject> objects = new ArrayList<>();
        private final List<WeakReference<RealmResults<?>>> liveResults = new ArrayList<>();

        synchronized void add(RealmObject object) {
            objects.add(object);
        }

        synchronized void register(RealmResults<?> results) {
            liveResults.add(new WeakReference<RealmResults<?>>(results));
        }

        /**
         * The results still reachable, dropping the collected ones.
         */
        private synchronized List<WeakReference<RealmResults<?>>> snapshot() {
            for (Iterator<WeakReference<RealmResults<?>>> it = liveResults.iterator(); it.hasNext(); ) {
                if (it.next().get() == null) {
                    it.remove();
                }
            }
            return new ArrayList<>(liveResults);
        }

        /**
         * On the main thread the results re-run at once, so the writer sees its own write. Either
         * way a runnable posted to the main looper re-runs them and then calls their listeners.
         */
        void notifyCommit() {
            final List<WeakReference<RealmResults<?>>> targets = snapshot();
            Looper mainLooper = Looper.getMainLooper();
            if (Looper.myLooper() == mainLooper) {
                for (WeakReference<RealmResults<?>> ref : targets) {
                    RealmResults<?> results = ref.get();
                    if (results != null) {
                        results.refresh();
                    }
                }
            }
            new Handler(mainLooper).post(new Runnable() {
                @Override
                public void run() {
                    for (WeakReference<RealmResults<?>> ref : targets) {
                        RealmResults<?> results = ref.get();
                        if (results != null) {
                            results.refresh();
                            results.notifyListeners();
                        }
                    }
                }
            });
        }
    }
}
