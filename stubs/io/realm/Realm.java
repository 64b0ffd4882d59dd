// Stand-in for Realm Java (io.realm.Realm), whose native library can't run here: an in-memory object store
// per configuration path. Objects are kept as stored instances of the model classes; copyToRealmOrUpdate
// and insertOrUpdate upsert on the @PrimaryKey field, cascading to linked objects; writes happen inside
// beginTransaction/commitTransaction; opening a store with a newer schema version runs the migration.
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

public class Realm implements Closeable {
    private static final Map<String, Store> STORES = new HashMap<>();

    final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.path);
            // Module classes are read only when a path is first opened, so later opens compare no
            // schema, unlike Realm, which checks the classes against the stored schema.
            if (store == null) {
                store = new Store();
                for (Object module : configuration.modules) {
                    store.describe(module.getClass().getAnnotation(RealmModule.class).classes());
                }
                STORES.put(configuration.path, store);
            } else if (store.version < configuration.schemaVersion) {
                if (configuration.migration == null) {
                    throw new IllegalStateException("No migration from version " + store.version + " to " + configuration.schemaVersion);
                }
                configuration.migration.migrate(new DynamicRealm(store.schema), store.version, configuration.schemaVersion);
            }
            // A configuration with a lower schema version than the store's quietly lowers the
            // store's version here, where Realm refuses it with IllegalArgumentException.
            store.version = configuration.schemaVersion;
            return new Realm(store);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        store.writeLock.lock();
    }

    /**
     * This only releases the write lock, whereas Realm also writes the changes to its file and
     * notifies change listeners.
     */
    public void commitTransaction() {
        store.writeLock.unlock();
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store.upsert(object);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(store.upsert(object));
        }
        return managed;
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            store.upsert(object);
        }
    }

    /**
     * This does nothing, whereas Realm releases the instance, and later use of a closed Realm
     * throws IllegalStateException.
     */
    @Override
    public void close() {
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The objects and schema kept for one configuration path. */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final RealmSchema schema = new RealmSchema();
        final ReentrantLock writeLock = new ReentrantLock();
        long version;

        void describe(Class<?>[] classes) {
            for (Class<?> clazz : classes) {
                schema.create(clazz.getSimpleName());
            }
            for (Class<?> clazz : classes) {
                RealmObjectSchema table = schema.get(clazz.getSimpleName());
                for (Field field : fields(clazz)) {
                    if (RealmObject.class.isAssignableFrom(field.getType())) {
                        table.addRealmObjectField(field.getName(), schema.get(field.getType().getSimpleName()));
                    } else if (field.isAnnotationPresent(PrimaryKey.class)) {
                        table.addField(field.getName(), field.getType(), FieldAttribute.PRIMARY_KEY);
                    } else {
                        table.addField(field.getName(), field.getType());
                    }
                }
            }
        }

        private List<RealmObject> table(Class<?> clazz) {
            return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
        }

        private void checkInTransaction() {
            if (!writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
        }

        synchronized <E> List<E> select(Class<E> clazz, Predicate<Object> condition) {
            List<E> found = new ArrayList<>();
            for (RealmObject object : table(clazz)) {
                if (condition.test(object)) {
                    found.add(clazz.cast(object));
                }
            }
            return found;
        }

        synchronized <E extends RealmObject> E upsert(E object) {
            checkInTransaction();
            if (object.store == this) {
                return object;
            }
            Class<?> clazz = object.getClass();
            Field key = null;
            for (Field field : fields(clazz)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = field;
                }
            }
            if (key == null) {
                throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
            }
            RealmObject target = null;
            for (RealmObject stored : table(clazz)) {
                if (Objects.equals(get(key, stored), get(key, object))) {
                    target = stored;
                }
            }
            try {
                if (target == null) {
                    target = (RealmObject) clazz.getDeclaredConstructor().newInstance();
                    target.store = this;
                    table(clazz).add(target);
                }
                for (Field field : fields(clazz)) {
                    Object value = field.get(object);
                    field.set(target, value instanceof RealmObject ? upsert((RealmObject) value) : value);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            @SuppressWarnings("unchecked") E managed = (E) target;
            return managed;
        }

        synchronized void delete(RealmObject object) {
            checkInTransaction();
            table(object.getClass()).remove(object);
            object.store = null;
            object.deleted = true;
        }
    }
}
