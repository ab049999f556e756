/*
 * Stand-in for Realm's io.realm.RealmConfiguration: names the realm file (under the directory that
 * Realm.init was given). The store lives in memory, so there is no file to migrate or encrypt: the
 * schema version and the key are taken and not kept.
 */
package io.realm;

import java.io.File;

public final class RealmConfiguration {

    private final String path;

    private RealmConfiguration(Builder builder) {
        // Realm throws if init was not called first. Here a null directory gives a path against
        // the working directory.
        path = new File(Realm.directory, builder.name).getAbsolutePath();
    }

    public String getPath() {
        return path;
    }

    public static final class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
