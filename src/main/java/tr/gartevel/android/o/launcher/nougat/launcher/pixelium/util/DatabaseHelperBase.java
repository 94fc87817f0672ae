package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One table in its own database file. Subclasses create the table in onCreate; a change of
 * version in either direction drops the table and creates it again, since its rows can be
 * rebuilt.
 */
public abstract class DatabaseHelperBase {
    private final String tableName;
    private final SQLiteOpenHelper openHelper;

    public DatabaseHelperBase(Context context, String dbName, int version, String tableName) {
        this.tableName = tableName;
        this.openHelper = new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                DatabaseHelperBase.this.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The table is dropped and rebuilt, so stored rows are lost on any version change.
                if (oldVersion != newVersion) {
                    clearDB(db);
                }
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (oldVersion != newVersion) {
                    clearDB(db);
                }
            }
        };
    }

    protected abstract void onCreate(SQLiteDatabase db);

    private void clearDB(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
        onCreate(db);
    }

    /** Drops every row by recreating the table. */
    public void resetDatabase() {
        clearDB(openHelper.getWritableDatabase());
    }

    /** Inserts the row, replacing the row that has the same primary key. */
    public void insert(ContentValues values) {
        // With REPLACE, the existing row that has the same key is deleted and the new one
        // inserted.
        openHelper.getWritableDatabase().insertWithOnConflict(tableName, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        // The caller owns the returned cursor and must close it.
        return openHelper.getReadableDatabase().query(tableName, columns, selection, selectionArgs,
                null, null, null);
    }

    public void delete(String selection, String[] selectionArgs) {
        // A null selection deletes every row.
        openHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
    }
}
