package com.galrenex.qcarlib.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galrenex.qcarapi.util.QCarLog;

import java.io.File;

/**
 * Index of the recorder's files in the "recorder" table (recorderPath, insertTime), oldest first
 * when space has to be freed.
 */
public class RecorderSQLiteOpenHelper extends SQLiteOpenHelper {
    public static final String TAG = "RecorderSQLiteOpenHelper";
    public static final int VERSION = 1;
    public static final String TABLE_RECORDER = "recorder";

    // Set once the table has been filled from a scan of the storage folder.
    public boolean scanDirectory = false;

    public RecorderSQLiteOpenHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_RECORDER
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, recorderPath TEXT, insertTime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORDER);
        onCreate(db);
    }

    public void setScanDirectory(boolean scanDirectory) {
        this.scanDirectory = scanDirectory;
    }

    public void insertRecorder(String path, long insertTime) {
        SQLiteDatabase db = DatabaseManager.getInstance(this).openDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("recorderPath", path);
            values.put("insertTime", insertTime);
            db.insert(TABLE_RECORDER, null, values);
        } finally {
            DatabaseManager.getInstance(this).closeDatabase();
        }
    }

    public void updateRecorderPath(String oldPath, String newPath) {
        SQLiteDatabase db = DatabaseManager.getInstance(this).openDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("recorderPath", newPath);
            db.update(TABLE_RECORDER, values, "recorderPath = ?", new String[]{oldPath});
        } finally {
            DatabaseManager.getInstance(this).closeDatabase();
        }
    }

    /**
     * Deletes the oldest indexed file and its row and returns its path; null when the table is
     * empty. A row whose file is already gone is dropped and its path returned all the same.
     */
    public String queryFirstRecorderPathAndDelete() {
        SQLiteDatabase db = DatabaseManager.getInstance(this).openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_RECORDER, new String[]{"id", "recorderPath"}, null, null,
                    null, null, "insertTime ASC, id ASC", "1");
            if (!cursor.moveToFirst()) {
                return null;
            }
            long id = cursor.getLong(0);
            String path = cursor.getString(1);
            if (path != null) {
                File file = new File(path);
                if (file.exists() && !file.delete()) {
                    QCarLog.e(QCarLog.LOG_MODULE_RECORDER, TAG, "delete file failed:" + path);
                }
            }
            db.delete(TABLE_RECORDER, "id = ?", new String[]{String.valueOf(id)});
            return path;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DatabaseManager.getInstance(this).closeDatabase();
        }
    }

    /**
     * Empties a table of this database; only the recorder table is known here.
     */
    public void truncateTable(String table) {
        if (!TABLE_RECORDER.equals(table)) {
            QCarLog.e(QCarLog.LOG_MODULE_RECORDER, TAG, "truncateTable unknown table:" + table);
            return;
        }
        SQLiteDatabase db = DatabaseManager.getInstance(this).openDatabase();
        try {
            db.delete(TABLE_RECORDER, null, null);
        } finally {
            DatabaseManager.getInstance(this).closeDatabase();
        }
    }
}
