/*
 * Declares a closeable database wrapper that reports its name, toggles write-ahead logging and
 * exposes a Database. An OpenHelperFactory builds one from a DatabaseConfiguration, which bundles
 * the context, file name, callback and no-backup-directory flag. The callback carries the schema
 * version and the onUpgrade hook.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;

public interface SupportDatabase extends Closeable {
    abstract class DatabaseCallback {

        public final int version;

        public DatabaseCallback(int version) {
            this.version = version;
        }

        public abstract void onUpgrade(
                Database database, int oldVersion, int newVersion);

        /**
         * In-memory and blank names have no file to remove, and any exception thrown by the delete
         * is caught and ignored.
         */
        public final void deleteDatabaseFile(String fileName) {
            if (fileName.equalsIgnoreCase(":memory:") || fileName.trim().length() == 0) {
                return;
            }
            try {
                SQLiteDatabase.deleteDatabase(new File(fileName));
            } catch (Exception e) {
            }
        }



    }

    class DatabaseConfiguration {

        public final Context context;

        public final String name;

        public final DatabaseCallback callback;

        public final boolean useNoBackupDir;

        public DatabaseConfiguration(Context context, String name, DatabaseCallback callback, boolean useNoBackupDir) {

            this.context = context;
            this.name = name;
            this.callback = callback;
            this.useNoBackupDir = useNoBackupDir;
        }
    }

    interface OpenHelperFactory {
        SupportDatabase open(DatabaseConfiguration configuration);
    }

    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);

    Database getDatabase();

    /**
     * Closes the database connection.
     */
    @Override
    void close();


}
