// Stand-in for Realm Java (io.realm.RealmConfiguration): where a realm lives (directory + name), its schema
// version, model modules and migration. Realms with the same path share their objects.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final String path;
    final long schemaVersion;
    final Object[] modules;
    final RealmMigration migration;

    RealmConfiguration(Builder builder) {
        this.path = new File(builder.directory, builder.name).getPath();
        this.schemaVersion = builder.schemaVersion;
        this.modules = builder.modules;
        this.migration = builder.migration;
    }

    public static class Builder {
        /**
         * The default here is the JVM temp directory, unlike Realm, whose default is the app's
         * files directory.
         */
        private File directory = new File(System.getProperty("java.io.tmpdir"));
        private String name = "default.realm";
        private long schemaVersion;
        private Object[] modules = new Object[0];
        private RealmMigration migration;

        public Builder directory(File directory) {
            this.directory = directory;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules = new Object[additionalModules.length + 1];
            modules[0] = baseModule;
            System.arraycopy(additionalModules, 0, modules, 1, additionalModules.length);
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
