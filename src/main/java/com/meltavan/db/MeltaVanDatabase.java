/*
 * Stores one row per DATECREATED value in the SQLite table Walk_Money. Each row holds a user's id
 * and name, a position, step, coin, calorie and heart-rate text, and two step counts that later
 * schema versions added. onCreate builds the full table for new installs, and onUpgrade adds the
 * later columns to older ones. Callers write with insertRecord, or with updateRecord for a date
 * that already has a row. They read one day's STEPCOUNT, or every row through queryRecords.
 */
package com.meltavan.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MeltaVanDatabase extends SQLiteOpenHelper {

    public MeltaVanDatabase(Context context) {
        // Schema version 3; raising it makes SQLiteOpenHelper call onUpgrade with the stored
        // version.
        super(context, "meltaVan.db", null, 3);
    }

    /**
     * Returns the STEPCOUNT of the row whose DATECREATED equals createDate, or 0 when no row
     * matches.
     */
    public int getStepCount(String createDate) {
        int count = 0;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cu = db.query("Walk_Money", new String[] { "STEPCOUNT" }, "DATECREATED=?",
                new String[] {String.valueOf(createDate)}, null, null, null, null);
        // moveToFirst is needed before getInt, because a fresh cursor sits before the first row.
        if (cu != null)
            cu.moveToFirst();
        if (cu != null && cu.getCount() > 0) {
            count = cu.getInt(cu.getColumnIndex("STEPCOUNT"));
        }
        if (cu != null)
            cu.close();
        db.close();

        return count;
    }

    public void clearRecords() {

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("delete from Walk_Money");
        db.close();
    }

    public boolean insertRecord(String userId, String username, String latitude, String longitude, String walk_step,
            String dateCreated, String coin, String calory, String heartRate, double stepCount, double currentStepCount) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("USERID", userId);
        values.put("U_NAME", username);
        values.put("LATITUDE", latitude);
        values.put("LONGITUDE", longitude);
        values.put("WALK_STEP", walk_step);
        values.put("DATECREATED", dateCreated);
        values.put("COIN", coin);
        values.put("CALORY", calory);
        values.put("HEARTRATE", heartRate);
        // The double counts are saved as their String.valueOf text, so 120 steps is stored as
        // "120.0".
        values.put("STEPCOUNT", String.valueOf(stepCount));
        values.put("CURRENT_STEPCOUNT", String.valueOf(currentStepCount));

        long check = -1;
        check = db.insert("Walk_Money", null, values);

        // DATECREATED is the primary key, so inserting a second row for the same date fails,
        // insert returns -1 and this method returns false.
        return check == -1 ? false : true;
    }

    public Cursor queryRecords() {
        SQLiteDatabase db = getWritableDatabase();
        return db.rawQuery("select * from Walk_Money", null);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // DATECREATED is the only key; every column, counts included, is TEXT.
        db.execSQL("create table Walk_Money (USERID TEXT,U_NAME TEXT,"
                + "LATITUDE TEXT,LONGITUDE TEXT,WALK_STEP TEXT,DATECREATED TEXT PRIMARY KEY,COIN TEXT,CALORY TEXT,"
                + "HEARTRATE TEXT,STEPCOUNT TEXT,CURRENT_STEPCOUNT TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
        // Each step checks oldVersion alone, so a version 1 database gets both columns in order
        // and a version 2 database gets only the second.
        if (oldVersion < 2) { // Update "Walk_money"
            db.execSQL("ALTER TABLE Walk_Money ADD COLUMN STEPCOUNT string;");
        }
        
        if (oldVersion < 3) { // Update "Walk_money"
            db.execSQL("ALTER TABLE Walk_Money ADD COLUMN CURRENT_STEPCOUNT string;");
        }

    }

    public void updateRecord(String userId, String username, String latitude, String longitude, String walk_step,
                            String dateCreated, String coin, String calory, String heartRate, double stepCount, double currentStepCount) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("USERID", userId);
        values.put("U_NAME", username);
        values.put("LATITUDE", latitude);
        values.put("LONGITUDE", longitude);
        values.put("WALK_STEP", walk_step);
        values.put("DATECREATED", dateCreated);
        values.put("COIN", coin);
        values.put("CALORY", calory);
        values.put("HEARTRATE", heartRate);
        values.put("STEPCOUNT", String.valueOf(stepCount));
        values.put("CURRENT_STEPCOUNT", String.valueOf(currentStepCount));

        // Matches on dateCreated, so the row's key is rewritten to the same value; when no row has
        // that date, nothing changes and no row is added.
        db.update("Walk_Money", values, "DATECREATED = ?",new String[] { dateCreated });
    }
}
