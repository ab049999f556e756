/*
 * Stand-in for Realm's io.realm.RealmResults: the stored (managed) objects a query found.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A plain ArrayList snapshot that add and clear change freely, whereas Realm's RealmResults throws
 * UnsupportedOperationException on add.
 */
public final class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    /** The same objects, in ascending order of the named field. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> sort(String fieldName) {
        RealmResults<E> sorted = new RealmResults<>(realm);
        sorted.addAll(this);
        if (!isEmpty()) {
            Field field = RealmQuery.field(get(0).getClass(), fieldName);
            Collections.sort(sorted, (a, b) -> {
                try {
                    return ((Comparable<Object>) field.get(a)).compareTo(field.get(b));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        return sorted;
    }

    public boolean deleteAllFromRealm() {
        for (E object : this) {
            object.deleteFromRealm();
        }
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
