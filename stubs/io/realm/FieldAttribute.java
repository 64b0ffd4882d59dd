// Stand-in for Realm Java (io.realm.FieldAttribute): attribute of a field added by a migration.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
