package com.galrenex.qcarlib.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares one open database per helper between threads: every openDatabase must be paired with a
 * closeDatabase, and the database is closed when the last user closes it.
 */
public class DatabaseManager {
    private static final Map<SQLiteOpenHelper, DatabaseManager> sInstances = new HashMap<>();

    private final SQLiteOpenHelper mHelper;
    private int mOpenCounter = 0;
    private SQLiteDatabase mDatabase;

    private DatabaseManager(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public static synchronized DatabaseManager getInstance(SQLiteOpenHelper helper) {
        DatabaseManager manager = sInstances.get(helper);
        if (manager == null) {
            manager = new DatabaseManager(helper);
            sInstances.put(helper, manager);
        }
        return manager;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1) {
            mDatabase = mHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        if (mOpenCounter <= 0) {
            return;
        }
        mOpenCounter--;
        if (mOpenCounter == 0) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
