/*
 * Checks MeltaVanDatabase inside the test application. A second insert for a date already stored
 * returns false, an update changes only dates that already have a row, and a step lookup for an
 * unknown date gives 0. clearRecords empties the table, and a database file left at an older
 * schema version must still open, accept a new day and expose the current step column.
 */
package com.meltavan;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltavan.db.MeltaVanDatabase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DatabaseTest extends AppTest {

    /**
     * Fills the distance argument with steps times 0.76, rounded (1000 steps gives "760"), and
     * passes the step count in both of the last two arguments.
     */
    private static boolean save(MeltaVanDatabase db, String date, double steps) {
        return db.insertRecord("U01", "Asha", "12.9", "77.5", String.valueOf(Math.round(steps * 0.76)), date,
                "5", "10", "72", steps, steps);
    }

    @Test
    public void keepsOneRowPerDay() {
        MeltaVanDatabase db = new MeltaVanDatabase(app);
        assertTrue(save(db, "2026-12-15", 1000));
        // A duplicate date is refused; the 2000 steps reach that row only through the updateRecord
        // call below.
        assertFalse(save(db, "2026-12-15", 2000));
        assertTrue(save(db, "2026-12-16", 300));
        db.updateRecord("U01", "Asha", "12.9", "77.5", "1520", "2026-12-15", "20", "13", "75", 2000, 2000);
        // This date has no row, so the update adds nothing: the row count stays 2 and the lookup
        // for that date gives 0.
        db.updateRecord("U01", "Asha", "12.9", "77.5", "1", "2026-12-17", "0", "0", "0", 1, 1);

        assertEquals(2000, db.getStepCount("2026-12-15"));
        assertEquals(300, db.getStepCount("2026-12-16"));
        assertEquals(0, db.getStepCount("2026-12-17"));
        try (Cursor rows = db.queryRecords()) {
            assertEquals(2, rows.getCount());
        }
        db.clearRecords();
        try (Cursor rows = db.queryRecords()) {
            assertEquals(0, rows.getCount());
        }
    }

    private void upgradeFrom(int version, String stepColumns) {
        // Deleted first so that a file left by the earlier call or another test cannot survive
        // into this one.
        app.deleteDatabase("meltaVan.db");
        SQLiteDatabase old = app.openOrCreateDatabase("meltaVan.db", 0, null);
        // In this hand-made table DATECREATED is the primary key, so the old schema already
        // allowed only one row per day.
        old.execSQL("create table Walk_Money (USERID TEXT,U_NAME TEXT,LATITUDE TEXT,LONGITUDE TEXT,WALK_STEP TEXT,"
                + "DATECREATED TEXT PRIMARY KEY,COIN TEXT,CALORY TEXT,HEARTRATE TEXT" + stepColumns + ")");
        // The stored version is the one MeltaVanDatabase starts from when it opens the file below.
        old.setVersion(version);
        old.close();

        MeltaVanDatabase db = new MeltaVanDatabase(app);
        assertTrue(save(db, "2026-12-16", 1234));
        assertEquals(1234, db.getStepCount("2026-12-16"));
        try (Cursor rows = db.queryRecords()) {
            rows.moveToFirst();
            // CURRENT_STEPCOUNT must exist after the upgrade, although neither hand-made table has
            // it.
            assertEquals(1234, rows.getInt(rows.getColumnIndexOrThrow("CURRENT_STEPCOUNT")));
        }
    }

    @Test
    public void upgradesOldSchemasStepByStep() {
        upgradeFrom(1, "");
        // Version 1 has no step column and version 2 has STEPCOUNT, so both starting points are
        // exercised.
        upgradeFrom(2, ",STEPCOUNT string");
    }
}
