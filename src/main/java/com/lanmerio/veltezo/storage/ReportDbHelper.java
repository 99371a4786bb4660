/*
 * Stores report records (type key, time, value text) in a SQLite table and serves them through the
 * PlaybackManager calls. The database is opened lazily, once, by getDatabase under the object's
 * lock. Every statement is then wrapped in a Runnable and queued on the injected executor through
 * RunnableAsyncTask, so each public method returns before its work has run. logPlayback inserts
 * one row, requestRange hands matching values to a callback as one bracketed string, and seekTo
 * deletes rows up to a time. Exceptions raised inside the queued tasks are swallowed.
 */
package com.lanmerio.veltezo.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.lanmerio.ypcommondefinemodule.contract.PlaybackManager;
import com.lanmerio.ypcommondefinemodule.util.AppLogger;
import com.lanmerio.ypcommondefinemodule.enums.ManagerType;

import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * 数据库帮助类
 */

public class ReportDbHelper extends SQLiteOpenHelper implements PlaybackManager {
    private static String logTag = ReportDbHelper.class.getSimpleName();
    private SQLiteDatabase database;
    /**
     * Schema version passed by the three-argument constructor; raising it makes SQLiteOpenHelper
     * call onUpgrade, which drops and recreates the table.
     */
    private static int version = 1;
    /**
     * Table and column names shared by the CREATE statement, the insert, the range query and the
     * delete, so a rename has to stay consistent across all of them.
     */
    private static String tableName = "report";
    private static String columnType = "type";
    private static String columnTime = "time";
    private static String columnValue = "value";

    private Executor executor;

    /**
     * Every other constructor chains into this one; the executor kept here runs all later database
     * tasks.
     */
    public ReportDbHelper(Executor pool, Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        executor = pool;
    }

    public ReportDbHelper(Executor executor, Context context, String name) {
        this(executor, context, name, version);
    }

    public ReportDbHelper(Executor executor, Context context, String name, int version) {
        this(executor, context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The table has no key or unique constraint, so repeated keys and times are stored as
        // separate rows.
        executeSql(sqLiteDatabase, String.format(Locale.getDefault(),
                "CREATE TABLE %s(%s varchar,%s int,%s varchar)",
                tableName, columnType, columnTime, columnValue));
    }

    /**
     * Opening on first use calls getWritableDatabase, which may run onCreate or onUpgrade; the
     * lock keeps concurrent first callers from opening it twice.
     */
    private SQLiteDatabase getDatabase() {
        synchronized (this) {
            if (database == null) {
                database = getWritableDatabase();
            }
            return database;
        }
    }

    /**
     * Null or empty SQL is ignored. The statement runs later on the executor, so it has not run
     * yet when this method returns, and a failing execSQL is dropped inside the task rather than
     * reaching the caller.
     */
    protected void executeSql(final SQLiteDatabase database, final String sql) {
        if (database != null && sql != null && !TextUtils.isEmpty(sql)) {
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    try {
                        database.execSQL(sql);
                    } catch (Exception e) {
                    }
                }
            };
            new RunnableAsyncTask().executeOnExecutor(executor, task);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Every table listed here is dropped on upgrade, so a new table must be added to this
        // array as well as to onCreate.
        final String[] tableNames = new String[]{
                tableName
        };
        for (String table : tableNames) {
            try {
                // The try only covers queuing the DROP; an error from the statement itself is
                // swallowed inside executeSql's task.
                executeSql(sqLiteDatabase, String.format("DROP TABLE %s", table));
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        // The CREATE is queued after the DROP; on an executor that runs one task at a time, as
        // DataBaseManager supplies, the two run in that order.
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // A downgrade is handled like an upgrade: the table is dropped and recreated, so stored
        // rows are lost.
        onUpgrade(sqLiteDatabase, oldVersion, newVersion);
    }

    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void unInit() {
        // getDatabase opens the database if it was never opened, and it is then closed; the
        // executor reference is cleared afterwards.
        final SQLiteDatabase database = getDatabase();
        if (database != null) {
            database.close();
        }
        executor = null;
    }

    @Override
    public ManagerType getType() {
        return ManagerType.kMTReportDBMgr;
    }

    @Override
    public void logPlayback(final long time, final String key, final String value) {
        // A call with a null key or value stores nothing.
        if (key != null && value != null) {
            final SQLiteDatabase database = getDatabase();
            if (database != null) {
                try {
                    final Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Each insert runs in its own transaction.
                                database.beginTransaction();
                                final ContentValues content = new ContentValues();
                                content.put(columnType, key);
                                // The time goes in as decimal text; the column was declared int,
                                // so SQLite's integer affinity stores it as a number, and the
                                // later <= comparisons are numeric.
                                content.put(columnTime, time + "");
                                content.put(columnValue, value);
                                database.insert(tableName, null, content);
                                database.setTransactionSuccessful();
                                database.endTransaction();
                                AppLogger.debug(logTag,
                                        "push report data into database. key=" + key
                                                + " value=" + value);
                            } catch (Exception e) {
                            }
                        }
                    };
                    // The insert is only queued here; it happens later on the executor thread.
                    new RunnableAsyncTask().executeOnExecutor(executor, task);
                } catch (Exception e) {
                    // Catches only a failure to queue the task, such as the executor rejecting it,
                    // not a failure of the insert.
                    AppLogger.debug(logTag, "store report data failed, e=" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void requestRange(final long start, final long end,
                             final PlaybackCallback callback) {
        final SQLiteDatabase database = getDatabase();
        if (database != null) {
            try {
                final Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only time <= end is filtered, so rows older than start are included
                            // as well; start is passed back to the callback unchanged.
                            final Cursor cursor = database.query(tableName,
                                    new String[]{columnType, columnTime, columnValue},
                                    String.format("%s<=?", columnTime),
                                    new String[]{end + ""}, null, null, null);
                            // 格式[item,item] - array of jsonobject
                            String result = "";
                            int cnt = 0;
                            try {
                                while (cursor.moveToNext()) {
                                    // A comma goes before every value except the first. Values are
                                    // concatenated as stored, so they must already be JSON
                                    // objects: rows {"a":1} and {"b":2} become {"a":1},{"b":2},
                                    // then [{"a":1},{"b":2}].
                                    if (result.length() > 0) {
                                        ++cnt;
                                        result = result.concat(",");
                                    }
                                    result = result.concat(
                                            cursor.getString(cursor.getColumnIndex(columnValue)));
                                }
                            } finally {
                                cursor.close();
                            }
                            AppLogger.debug(logTag, "read item count:" + cnt);
                            // When no row matched, the callback gets an empty string rather than
                            // "[]".
                            if (result.length() > 0) {
                                result = String.format("[%s]", result);
                            } else {
                                result = "";
                            }
                            // The callback is invoked on the executor thread, not on the caller's
                            // thread.
                            if (callback != null) {
                                callback.onRangeResult(start, end, result);
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                new RunnableAsyncTask().executeOnExecutor(executor, task);
            } catch (Exception e) {
                AppLogger.debug(logTag, "readRecord data failed, e=" + e.getMessage());
            }
        }

    }

    @Override
    public void seekTo(final long time) {
        final SQLiteDatabase database = getDatabase();
        if (database != null) {
            try {
                final Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Removes every row whose time is at or before the given time:
                            // seekTo(100) deletes rows at 100 and 99 and keeps a row at 101.
                            final int rowsAffected = database.delete(tableName,
                                    String.format("%s<=?", columnTime),
                                    new String[]{time + ""});
                            AppLogger.debug(logTag, "delete column, effect column cnt="
                                    + rowsAffected);
                        } catch (Exception e) {
                        }
                    }
                };
                new RunnableAsyncTask().executeOnExecutor(executor, task);
            } catch (Exception e) {
                AppLogger.debug(logTag,
                        "remove data failed, e=" + e.getMessage());
            }
        }
    }
}
