/*
 * Routes every per-model Realm operation for the five download model classes to a matching set of
 * static methods on ar, ac, bj, q and bl. Each method compares the class against the five in the
 * same fixed order and calls the helper paired with the first match; any other class ends in the
 * exception built by getMissingProxyClassException. Methods given a class run checkClass first,
 * while methods given an object work out the class from the object itself. Each model class is
 * paired with the same helper class in every method, so a new model has to be added to every
 * dispatch chain and to the class set.
 */
package io.realm;

import android.util.JsonReader;

import com.ct.rantu.download.data.realm.DownloadRecordRealm;
import com.ct.rantu.download.data.realm.InstallGameRealm;
import com.ct.rantu.download.data.realm.PkgBaseRealm;
import com.ct.rantu.download.data.realm.PkgDataRealm;
import com.ct.rantu.download.data.realm.GamePkgRealm;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class DownloadModelsMediator extends RealmProxyMediator {

    /**
     * The fixed, unmodifiable set of the five model classes served here; getModelClasses returns
     * it as is, so callers cannot add to it.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;

    static {
        // Built in a HashSet and wrapped once, so the set promises no particular iteration order.
        Set<Class<? extends RealmModel>> classes = new HashSet<>();
        classes.add(com.ct.rantu.download.data.realm.InstallGameRealm.class);
        classes.add(com.ct.rantu.download.data.realm.GamePkgRealm.class);
        classes.add(com.ct.rantu.download.data.realm.PkgBaseRealm.class);
        classes.add(com.ct.rantu.download.data.realm.DownloadRecordRealm.class);
        classes.add(com.ct.rantu.download.data.realm.PkgDataRealm.class);
        modelClasses = Collections.unmodifiableSet(classes);
    }

    /**
     * Table creation passes the SharedRealm to the helper for the model class and returns the
     * resulting Table unchanged.
     */
    @Override
    public Table createTable(Class<? extends RealmModel> clazz, SharedRealm realm) {
        // The base-class check runs before any branch, so it sees every class, including any class
        // that would fall through to the exception.
        checkClass(clazz);
        if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
            return ar.a(realm);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
            return ac.a(realm);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
            return bj.a(realm);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
            return q.a(realm);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
            return bl.a(realm);
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * The schema counterpart of createTable, with the same order and helpers; each helper receives
     * the RealmSchema and returns a RealmObjectSchema.
     */
    @Override
    public RealmObjectSchema createRealmObjectSchema(Class<? extends RealmModel> clazz, RealmSchema realmSchema) {
        checkClass(clazz);
        if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
            return ar.a(realmSchema);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
            return ac.a(realmSchema);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
            return bj.a(realmSchema);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
            return q.a(realmSchema);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
            return bl.a(realmSchema);
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * allowExtraColumns is passed through unchanged to each helper, and the ColumnInfo the helper
     * returns goes back to the caller as is.
     */
    @Override
    public ColumnInfo validateTable(Class<? extends RealmModel> clazz, SharedRealm realm, boolean allowExtraColumns) {
        checkClass(clazz);
        if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
            return ar.a(realm, allowExtraColumns);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
            return ac.a(realm, allowExtraColumns);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
            return bj.a(realm, allowExtraColumns);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
            return q.a(realm, allowExtraColumns);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
            return bl.a(realm, allowExtraColumns);
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Field names and table names come from no-argument helpers whose names differ per model (n,
     * g, l, x, i here and m, f, k, w, h below), so the two chains have to be kept in step by hand.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        checkClass(clazz);
        if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
            return ar.n();
        } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
            return ac.g();
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
            return bj.l();
        } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
            return q.x();
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
            return bl.i();
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * The same dispatch as getFieldNames, returning the table name from a different no-argument
     * helper for each model.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        checkClass(clazz);
        if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
            return ar.m();
        } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
            return ac.f();
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
            return bj.k();
        } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
            return q.w();
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
            return bl.h();
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Loads the shared object context with the realm, row, column info, default-value flag and
     * excluded fields, then calls the no-argument constructor for the matching class. The finally
     * block clears the context even when checkClass, the cast or the missing-class path throws.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetched before the try so that finally clears the same context object that was set.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm is typed Object and cast here, so an argument that is not a BaseRealm
            // fails with ClassCastException before checkClass runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);
            if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
                // clazz.cast returns the new object typed as E and throws ClassCastException if
                // that object is not an instance of clazz.
                return clazz.cast(new ar());
            } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
                return clazz.cast(new ac());
            } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
                return clazz.cast(new bj());
            } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
                return clazz.cast(new q());
            } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
                return clazz.cast(new bl());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set built in the static block.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return modelClasses;
    }

    /**
     * A RealmObjectProxy instance is matched by its superclass and any other object by its own
     * class; for example, a proxy whose superclass is GamePkgRealm goes to ac.a. No checkClass
     * runs here, so the equality chain alone decides. The update flag and the cache are forwarded
     * unchanged.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();
        if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
            // clazz is only Class<?> here, so the (E) cast after clazz.cast is unchecked.
            return (E) clazz.cast(ar.a(realm, (InstallGameRealm) obj, update, cache));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
            return (E) clazz.cast(ac.a(realm, (GamePkgRealm) obj, update, cache));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
            return (E) clazz.cast(bj.a(realm, (PkgBaseRealm) obj, update, cache));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
            return (E) clazz.cast(q.a(realm, (DownloadRecordRealm) obj, update, cache));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
            return (E) clazz.cast(bl.a(realm, (PkgDataRealm) obj, update, cache));
        } else {
            throw getMissingProxyClassException((Class<? extends RealmModel>) clazz);
        }
    }

    /**
     * Uses the same class resolution as copyOrUpdate. The cache, which maps model objects to Long
     * values, is handed to the helper unchanged.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        Class<?> clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();
        if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
            ar.a(realm, (InstallGameRealm) object, cache);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
            ac.a(realm, (GamePkgRealm) object, cache);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
            bj.a(realm, (PkgBaseRealm) object, cache);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
            q.a(realm, (DownloadRecordRealm) object, cache);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
            bl.a(realm, (PkgDataRealm) object, cache);
        } else {
            throw getMissingProxyClassException((Class<? extends RealmModel>) clazz);
        }
    }

    /**
     * Takes the class from the first element only and uses it for the rest, so all elements have
     * to share that model class. An empty collection does nothing. The first element goes through
     * the single-object helper and the remaining ones through the iterator overload, and both
     * write to one cache.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        Class<?> clazz;
        if (iterator.hasNext()) {
            RealmModel object = iterator.next();
            // Created only when there is at least one element, with an initial capacity equal to
            // the collection size.
            Map<RealmModel, Long> cache = new HashMap<>(objects.size());
            clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();
            if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
                ar.a(realm, (InstallGameRealm) object, cache);
            } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
                ac.a(realm, (GamePkgRealm) object, cache);
            } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
                bj.a(realm, (PkgBaseRealm) object, cache);
            } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
                q.a(realm, (DownloadRecordRealm) object, cache);
            } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
                bl.a(realm, (PkgDataRealm) object, cache);
            } else {
                throw getMissingProxyClassException((Class<? extends RealmModel>) clazz);
            }
            // The iterator has already returned the first element, so the helper sees only the
            // rest; for a one-element collection this branch is skipped.
            if (iterator.hasNext()) {
                if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
                    ar.a(realm, iterator, cache);
                } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
                    ac.a(realm, iterator, cache);
                } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
                    bj.a(realm, iterator, cache);
                } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
                    q.a(realm, iterator, cache);
                } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
                    bl.a(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException((Class<? extends RealmModel>) clazz);
                }
            }
        }
    }

    /**
     * Routes exactly like the single-object insert but calls b on each helper where insert calls
     * a.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();
        if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
            ar.b(realm, (InstallGameRealm) obj, cache);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
            ac.b(realm, (GamePkgRealm) obj, cache);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
            bj.b(realm, (PkgBaseRealm) obj, cache);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
            q.b(realm, (DownloadRecordRealm) obj, cache);
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
            bl.b(realm, (PkgDataRealm) obj, cache);
        } else {
            throw getMissingProxyClassException((Class<? extends RealmModel>) clazz);
        }
    }

    /**
     * Mirrors the collection insert: the first element fixes the class and goes through b, then
     * the rest go through the iterator overload of b with the same cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        Class<?> clazz;
        if (iterator.hasNext()) {
            RealmModel object = iterator.next();
            Map<RealmModel, Long> cache = new HashMap<>(objects.size());
            clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();
            if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
                ar.b(realm, (InstallGameRealm) object, cache);
            } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
                ac.b(realm, (GamePkgRealm) object, cache);
            } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
                bj.b(realm, (PkgBaseRealm) object, cache);
            } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
                q.b(realm, (DownloadRecordRealm) object, cache);
            } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
                bl.b(realm, (PkgDataRealm) object, cache);
            } else {
                throw getMissingProxyClassException((Class<? extends RealmModel>) clazz);
            }
            if (iterator.hasNext()) {
                if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
                    ar.b(realm, iterator, cache);
                } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
                    ac.b(realm, iterator, cache);
                } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
                    bj.b(realm, iterator, cache);
                } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
                    q.b(realm, iterator, cache);
                } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
                    bl.b(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException((Class<? extends RealmModel>) clazz);
                }
            }
        }
    }

    /**
     * checkClass runs on the class argument first. The update flag is passed through, and a
     * JSONException from a helper propagates to the caller.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);
        if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
            return clazz.cast(ar.a(realm, json, update));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
            return clazz.cast(ac.a(realm, json, update));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
            return clazz.cast(bj.a(realm, json, update));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
            return clazz.cast(q.a(realm, json, update));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
            return clazz.cast(bl.a(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same routing with the JsonReader passed through; an IOException from a helper propagates to
     * the caller.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);
        if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
            return clazz.cast(ar.a(realm, reader));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
            return clazz.cast(ac.a(realm, reader));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
            return clazz.cast(bj.a(realm, reader));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
            return clazz.cast(q.a(realm, reader));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
            return clazz.cast(bl.a(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always uses the superclass, so only an object whose superclass is one of the five models
     * matches. A plain model instance resolves to its own superclass, fails every comparison and
     * ends in the exception.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        Class<?> clazz = realmObject.getClass().getSuperclass();
        if (clazz.equals(com.ct.rantu.download.data.realm.InstallGameRealm.class)) {
            // 0 is passed as the starting depth together with the caller's maxDepth and cache.
            return (E) clazz.cast(ar.a((InstallGameRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.GamePkgRealm.class)) {
            return (E) clazz.cast(ac.a((GamePkgRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgBaseRealm.class)) {
            return (E) clazz.cast(bj.a((PkgBaseRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.DownloadRecordRealm.class)) {
            return (E) clazz.cast(q.a((DownloadRecordRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.ct.rantu.download.data.realm.PkgDataRealm.class)) {
            return (E) clazz.cast(bl.a((PkgDataRealm) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException((Class<? extends RealmModel>) clazz);
        }
    }

    /**
     * Returns true unconditionally, with no per-class check.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
