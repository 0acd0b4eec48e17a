/*
 * Stand-in for Realm's RealmConfiguration class (in-memory, for running under Robolectric).
 */
package io.realm;

import io.realm.annotations.RealmModule;

/**
 * Names the store file and its schema version. Built only through the Builder.
 */
public class RealmConfiguration {

    static final String DEFAULT_REALM_NAME = "default.realm";

    private final String name;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.name = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    /**
     * The file name, relative to the files dir remembered by Realm.init.
     */
    String getRealmFileName() {
        return name;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    /**
     * Collects the settings; unset ones default to "default.realm" and version 0.
     */
    public static class Builder {

        private String name = DEFAULT_REALM_NAME;
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        /**
         * Each module must carry @RealmModule. The classes it lists are not enforced.
         */
        public Builder modules(Object baseModule, Object... additionalModules) {
            checkModule(baseModule);
            if (additionalModules != null) {
                for (Object module : additionalModules) {
                    checkModule(module);
                }
            }
            return this;
        }

        /**
         * When a store is reopened with a different schema version, its objects are dropped.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }

        private static void checkModule(Object module) {
            if (module == null || !module.getClass().isAnnotationPresent(RealmModule.class)) {
                throw new IllegalArgumentException(module + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
        }
    }
}
