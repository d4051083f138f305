// Stand-in for LitePal's org.litepal.crud.LitePalSupport: base class of the mapped models, one object per table row.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.tablemanager.Connector;

public class LitePalSupport {
    private static final String TAG = "LitePalSupport";

    /** Row id of this object; 0 until it is saved or read from the table. */
    long baseObjId;

    /**
     * Inserts the object as a new row, or updates its row when it was saved or read before.
     * Returns false when the database refuses the row, e.g. on a unique column clash.
     */
    public boolean save() {
        try {
            SQLiteDatabase db = Connector.getDatabase();
            String table = DataHandler.getTableName(getClass());
            if (baseObjId > 0) {
                ContentValues values = DataHandler.getContentValues(this, false);
                db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                // Null fields are left out so a column default can apply.
                ContentValues values = DataHandler.getContentValues(this, true);
                long id = db.insertOrThrow(table, "id", values);
                DataHandler.setRowId(this, id);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "save " + getClass().getSimpleName() + " failed: " + e.getMessage());
            return false;
        }
    }
}
