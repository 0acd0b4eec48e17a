/*
 * Stand-in for Realm's RealmConfiguration class (in-memory, for running under Robolectric).
 */
package io.realm;

/**
 * Names the store file. The schema settings are taken and kept nowhere: the store lives in memory
 * only, so there is never an older schema to migrate or delete.
 */
public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    /**
     * The file name, relative to the files dir remembered by Realm.init.
     */
    String getRealmFileName() {
        return name;
    }

    public static class Builder {

        private String name = "default.realm";

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
