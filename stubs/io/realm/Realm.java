/*
 * Stand-in for Realm's io.realm.Realm, the object database (its runtime is Android native code that
 * no registry serves for the JVM). It keeps the objects in memory, one store per realm file path,
 * for as long as the process lives. Like Realm, it copies objects in and out, hands out the stored
 * (managed) objects from queries, and refuses writes outside a transaction.
 */
package io.realm;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm {

    static File directory;

    private static final Map<String, Realm> instances = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> store = new HashMap<>();

    private boolean inTransaction;

    private Realm() {
    }

    public static void init(Context context) {
        directory = context.getFilesDir();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Realm realm = instances.get(configuration.getPath());
        if (realm == null) {
            realm = new Realm();
            instances.put(configuration.getPath(), realm);
        }
        return realm;
    }

    /**
     * An empty body here; Realm's close releases the instance, after which calls on it throw
     * IllegalStateException.
     */
    public void close() {
    }

    /**
     * Only sets a flag; Realm throws IllegalStateException if a transaction is already open.
     */
    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    List<RealmObject> objects(Class<?> clazz) {
        List<RealmObject> list = store.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            store.put(clazz, list);
        }
        return list;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object = newInstance(clazz);
        object.realm = this;
        objects(clazz).add(object);
        return object;
    }

    /**
     * Copies field references, so linked objects stay unmanaged and no primary key is checked,
     * unlike Realm.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        @SuppressWarnings("unchecked")
        E managed = createObject((Class<E>) object.getClass());
        copyFields(object, managed);
        return managed;
    }

    /**
     * Accepts an unmanaged object too, for which Realm throws IllegalArgumentException.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        @SuppressWarnings("unchecked")
        E copy = newInstance((Class<E>) object.getClass());
        copyFields(object, copy);
        return copy;
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        for (RealmObject object : objects(clazz)) {
            object.realm = null;
        }
        store.remove(clazz);
    }

    public void deleteAll() {
        checkInTransaction();
        for (Class<?> clazz : new ArrayList<>(store.keySet())) {
            delete(clazz.asSubclass(RealmObject.class));
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a constructor without arguments: " + clazz, e);
        }
    }

    /** The persisted fields: every instance field the model classes declare. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
