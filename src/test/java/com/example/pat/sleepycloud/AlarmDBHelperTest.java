/*
 * Robolectric tests of AlarmDBHelper against the application's database. One checks that day flags
 * survive a write and a read, and that a model without a tone is stored as an empty string and
 * read back as null. The other checks that an empty table gives a null list, and that updating or
 * deleting an unknown id changes zero rows.
 */
package com.example.pat.sleepycloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmDBHelperTest {

    private final AlarmDBHelper db = new AlarmDBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void daysAndNullToneRoundTrip() {
        AlarmModel alarm = new AlarmModel();
        boolean[] days = { true, false, false, true, false, false, true };
        for (int i = 0; i < 7; i++) alarm.setRepeatingDay(i, days[i]);
        long id = db.createAlarm(alarm);

        // Reads the raw column, because the model hides how a missing tone is stored.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT tone FROM alarm WHERE _id = ?",
                new String[] { String.valueOf(id) });
        c.moveToFirst();
        assertEquals("", c.getString(0));
        c.close();

        AlarmModel read = db.getAlarm(id);
        boolean[] readDays = new boolean[7];
        for (int i = 0; i < 7; i++) readDays[i] = read.getRepeatingDay(i);
        assertArrayEquals(days, readDays);
        assertNull(read.alarmTone);
    }

    @Test
    public void emptyTableAndUnknownIds() {
        assertNull(db.getAlarms());
        AlarmModel unknown = new AlarmModel();
        unknown.id = 42;
        assertEquals(0, db.updateAlarm(unknown));
        assertEquals(0, db.deleteAlarm(42));
    }
}
