// Stand-in for Realm Java (io.realm.RealmObject): base of the model classes. An object is managed once it
// is stored in a realm (the stored instance itself is handed out by queries); deleting it invalidates it.
package io.realm;

public abstract class RealmObject {
    transient Realm.Store store;
    transient boolean deleted;

    public final boolean isValid() {
        return !deleted;
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.delete(this);
    }
}
