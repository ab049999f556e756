/*
 * Stand-in for Realm's io.realm.RealmObject (Realm's runtime is Android native code that no
 * registry serves for the JVM). Only the members this app calls.
 */
package io.realm;

public abstract class RealmObject {

    /** The store that manages this object; null for an object the app made itself or copied out. */
    transient Realm realm;

    /**
     * An unmanaged object fails here with a NullPointerException, where Realm throws an
     * IllegalStateException.
     */
    public final void deleteFromRealm() {
        realm.checkInTransaction();
        realm.objects(getClass()).remove(this);
        realm = null;
    }
}
