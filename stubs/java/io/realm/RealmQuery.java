/*
 * Stand-in for Realm's RealmQuery class (in-memory, for running under Robolectric).
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * A query over the stored objects of one class. Chained conditions must all hold; or() starts an
 * alternative group, so a.or().b matches a OR b. distinct and sort run after the conditions, in
 * the order they were chained, on top of insertion order.
 */
public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    /**
     * Groups joined by OR; the conditions inside a group are joined by AND.
     */
    private final List<List<Condition>> groups = new ArrayList<>();
    private final List<Step> steps = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.add(new ArrayList<Condition>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return addCondition(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return addCondition(fieldName, value, false);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<Condition>());
        return this;
    }

    /**
     * Keeps the first object of each value of the field.
     */
    public RealmQuery<E> distinct(String fieldName) {
        steps.add(new Step(findField(fieldName), null));
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /**
     * Stable sort; values compare by their natural order, null first when ascending.
     */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        steps.add(new Step(findField(fieldName), sortOrder));
        return this;
    }

    /**
     * Live results: they re-run this query after each commit on the same file.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, this);
        realm.store.register(results);
        return results;
    }

    /**
     * The first match, or null when none. It is not refreshed later.
     */
    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    /**
     * Runs the query against the current store contents.
     */
    List<E> run() {
        List<E> rows = new ArrayList<>();
        synchronized (realm.store) {
            for (Object object : realm.store.objects) {
                if (object.getClass() == clazz && matches(object)) {
                    rows.add(clazz.cast(object));
                }
            }
            for (final Step step : steps) {
                if (step.order == null) {
                    Set<Object> seen = new HashSet<>();
                    List<E> kept = new ArrayList<>();
                    for (E row : rows) {
                        if (seen.add(read(step.field, row))) {
                            kept.add(row);
                        }
                    }
                    rows = kept;
                } else {
                    rows.sort((a, b) -> step.order == Sort.ASCENDING
                            ? compare(read(step.field, a), read(step.field, b))
                            : compare(read(step.field, b), read(step.field, a)));
                }
            }
        }
        return rows;
    }

    private boolean matches(Object object) {
        boolean anyCondition = false;
        for (List<Condition> group : groups) {
            if (group.isEmpty()) {
                continue;
            }
            anyCondition = true;
            boolean all = true;
            for (Condition condition : group) {
                boolean equal = Objects.equals(read(condition.field, object), condition.value);
                if (equal != condition.equal) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return !anyCondition;
    }

    private RealmQuery<E> addCondition(String fieldName, Object value, boolean equal) {
        groups.get(groups.size() - 1).add(new Condition(findField(fieldName), value, equal));
        return this;
    }

    /**
     * Looks the field up by name from the model class up through its superclasses.
     */
    private Field findField(String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // keep looking in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    /**
     * field equals value (equal true) or differs from it (equal false).
     */
    private static final class Condition {
        final Field field;
        final Object value;
        final boolean equal;

        Condition(Field field, Object value, boolean equal) {
            this.field = field;
            this.value = value;
            this.equal = equal;
        }
    }

    /**
     * A distinct step when order is null, otherwise a sort step.
     */
    private static final class Step {
        final Field field;
        final Sort order;

        Step(Field field, Sort order) {
            this.field = field;
            this.order = order;
        }
    }
}
