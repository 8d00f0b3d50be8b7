/*
 * Wraps an SQLite database and, on construction, creates the bundles, mutations, index
 * configuration and remote document tables if they are absent. It offers raw execute and query
 * helpers and a transaction runner.
 */
package local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import logging.Logger;

/**
 * The local SQLite store. Creates the tables that the jobs use.
 */
public final class Database {
    public final SQLiteDatabase db;

    public Database(SQLiteDatabase db) {
        this.db = db;
        // IF NOT EXISTS lets construction run again on an existing database. The columns have no
        // declared types, so SQLite accepts any value in them.
        db.execSQL("CREATE TABLE IF NOT EXISTS bundles (bundle_id PRIMARY KEY, schema_version, create_time_seconds, create_time_nanos, total_documents, total_bytes)");
        db.execSQL("CREATE TABLE IF NOT EXISTS mutations (uid, batch_id, path)");
        db.execSQL("CREATE TABLE IF NOT EXISTS index_configuration (definition)");
        db.execSQL("CREATE TABLE IF NOT EXISTS remote_documents (path PRIMARY KEY, contents)");
    }

    public void execute(String sql, Object... args) {
        db.execSQL(sql, args);
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor query(String sql, String... args) {
        return db.rawQuery(sql, args);
    }

    /**
     * Commits only when the task returns normally. If the task throws, setTransactionSuccessful is
     * skipped, endTransaction rolls the transaction back, and the exception propagates.
     */
    public void runTask(String action, Runnable task) {
        Logger.log(1, "Database", "Starting transaction: %s", action);
        db.beginTransaction();
        try {
            task.run();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
