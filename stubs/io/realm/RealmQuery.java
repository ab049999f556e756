/*
 * Stand-in for Realm's io.realm.RealmQuery: filters the stored objects of one class by the value
 * of a field, named as the model class names it.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        fields.add(field(clazz, fieldName));
        values.add(value);
        return this;
    }

    /**
     * Returns a snapshot, unlike Realm, whose RealmResults update as the data changes.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm);
        for (RealmObject object : realm.objects(clazz)) {
            if (matches(object)) {
                results.add(clazz.cast(object));
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(RealmObject object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(object);
                if (value == null ? values.get(i) != null : !value.equals(values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
    }
}
