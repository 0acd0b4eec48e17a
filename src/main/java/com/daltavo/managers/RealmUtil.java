/*
 * Builds a fresh configuration on each call for one of two separate Realm files and opens it. USER
 * opens user.realm, limited to RUser through UserModule. CHAT opens chat.realm, limited to
 * RChatObject through ChatDBModule, so neither file holds the other's class. Both configurations
 * delete the file when a migration is needed instead of running one, so a schema change drops the
 * stored data.
 */
package com.daltavo.managers;

import com.daltavo.log.AppLog;
import com.daltavo.realmModels.RChatObject;
import com.daltavo.realmModels.RUser;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.annotations.RealmModule;

/**
 * Realm Util to initialise Realm
 */
public class RealmUtil {
    public enum RConfigs {
        USER, CHAT
    }

    private static final int USER_GROUP_DB_VERSION = 1;
    private static final int CHAT_DB_VERSION = 1;


    public static Realm getRealm(RConfigs configs) {
        RealmConfiguration config;
        switch (configs) {
            case USER:
                config = new RealmConfiguration.Builder()
                        .schemaVersion(USER_GROUP_DB_VERSION)
                        .name("user.realm")
                        .modules(new UserModule())
                        .deleteRealmIfMigrationNeeded()
                        .build();
                break;
            case CHAT:
                config = new RealmConfiguration.Builder()
                        .schemaVersion(CHAT_DB_VERSION)
                        .name("chat.realm")
                        .modules(new ChatDBModule())
                        .deleteRealmIfMigrationNeeded()
                        .build();
                break;
            // No enum constant reaches this branch, but it gives config a value on every path, as
            // Java's definite-assignment rule requires. A null argument throws
            // NullPointerException at the switch before getting here.
            default:
                config = Realm.getDefaultConfiguration();
                break;
        }
        // Each call returns a thread-confined Realm instance that the caller must close.
        return Realm.getInstance(config);
    }

    @RealmModule(classes = {RChatObject.class})
    static class ChatDBModule {
    }

    @RealmModule(classes = {RUser.class})
    static class UserModule {
    }


    /**
     * Deletes every object only when moving from version 1 to version 2 or lower. Any other pair
     * of versions leaves the data as it is.
     */
    static RealmMigration resetOnUpgradeMigration = new RealmMigration() {
        @Override
        public void migrate(final DynamicRealm realm, final long oldVersion, final long newVersion) {
            AppLog.e("OLD VERSION: " + oldVersion + ", NEW VERSION: " + newVersion);
            if (oldVersion == 1 && newVersion <= 2) {
                AppLog.e("Deleting Realm values");
                realm.deleteAll();
            }

        }
    };
    /**
     * This migration and the next one change neither data nor schema.
     */
    static RealmMigration emptyMigration = new RealmMigration() {
        @Override
        public void migrate(final DynamicRealm realm, final long oldVersion, final long newVersion) {

        }
    };

    static RealmMigration passThroughMigration = new RealmMigration() {
        @Override
        public void migrate(final DynamicRealm realm, final long oldVersion, final long newVersion) {
        }
    };


}
