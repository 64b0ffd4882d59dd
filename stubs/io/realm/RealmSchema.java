// Stand-in for Realm Java (io.realm.RealmSchema): the tables of a realm by class name. In-memory.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> tables = new HashMap<>();

    public boolean contains(String className) {
        return tables.containsKey(className);
    }

    public RealmObjectSchema get(String className) {
        return tables.get(className);
    }

    /**
     * Realm throws on an empty or overlong class name, but this stub accepts any.
     */
    public RealmObjectSchema create(String className) {
        if (contains(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema table = new RealmObjectSchema(className);
        tables.put(className, table);
        return table;
    }
}
