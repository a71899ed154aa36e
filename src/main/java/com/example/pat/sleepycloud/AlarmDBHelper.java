/*
 * Maps alarm objects to and from rows of a single SQLite table, and offers create, read, update
 * and delete calls on it. Each public call opens the database through the helper. Conversion goes
 * through the private pair populateContent (object to column values) and populateModel (cursor row
 * to object), so both must agree on column names and on the day encoding. Booleans are stored as
 * integers, a missing tone is stored as an empty string, and a schema version change drops the
 * table and recreates it empty.
 */
package com.example.pat.sleepycloud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class AlarmDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on existing installs, which deletes every stored
     * alarm.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "alarmclock.db";

    private static final String SQL_CREATE_ALARM =
            "CREATE TABLE " + 
            "alarm" + 
            " (" + 
            "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name" + " TEXT," +
            "hour" + " INTEGER," +
            "minute" + " INTEGER," +
            "days" + " TEXT," +
            "weekly" + " BOOLEAN," +
            "tone" + " TEXT," +
            "enabled" + " BOOLEAN" +
            " )";

    private static final String SQL_DELETE_ALARM =
            "DROP TABLE IF EXISTS " + "alarm";

    public AlarmDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ALARM);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade policy: discard the data and start over
        db.execSQL(SQL_DELETE_ALARM);
        onCreate(db);
    }

    private AlarmModel populateModel(Cursor c) {
        AlarmModel model = new AlarmModel();
        String days;
        String[] repeatingDays;
        model.id = c.getLong(c.getColumnIndex("_id"));
        model.name = c.getString(c.getColumnIndex("name"));
        model.timeHour = c.getInt(c.getColumnIndex("hour"));
        model.timeMinute = c.getInt(c.getColumnIndex("minute"));
        // The boolean put by populateContent is stored as 1 or 0, so any nonzero value reads as
        // true.
        model.repeatWeekly = c.getInt(c.getColumnIndex("weekly")) != 0;
        
        // An empty tone string is stored for "no tone"
        model.alarmTone = !"".equals(c.getString(c.getColumnIndex("tone"))) ? Uri.parse(c.getString(c.getColumnIndex("tone"))) : null;
        
        model.isEnabled = c.getInt(c.getColumnIndex("enabled")) != 0;

        days = c.getString(c.getColumnIndex("days"));
        // populateContent ends the list with a comma, and String.split drops trailing empty
        // strings, so "true,false,false,false,false,false,true," yields 7 tokens for days 0 to 6;
        // any token other than "false" counts as a repeating day.
        repeatingDays = days.split(",");
        for (int i = 0; i < repeatingDays.length; i++) {
            model.setRepeatingDay(i, !repeatingDays[i].equals("false") );
        }
        return model;
    }

    private ContentValues populateContent(AlarmModel model) {
        ContentValues values = new ContentValues();
        String days;
        values.put("name",    model.name);
        values.put("hour",    model.timeHour);
        values.put("minute",  model.timeMinute);
        values.put("weekly",  model.repeatWeekly);
        values.put("tone",    model.alarmTone != null ? model.alarmTone.toString() : "");
        values.put("enabled", model.isEnabled);

        // Repeating days are stored as a comma-separated list of booleans
        days = "";
        // Always writes seven entries, indexes 0 to 6, matching the seven tokens populateModel
        // parses back.
        for (int i = 0; i < 7; i++) {
                days = days + model.getRepeatingDay(i) + ",";
        }
        values.put("days", days);

        return values;
    }

    public long createAlarm(AlarmModel model) {
        ContentValues values;
        values = populateContent(model);
        // Insert the new row, returning the primary key value of the new row
        SQLiteDatabase db = getWritableDatabase();

        long newRowId;
        // SQLiteDatabase.insert returns -1 instead of a row id when the insert fails.
        newRowId = db.insert(
                "alarm",
                null,
                values);        
        return newRowId;
    }
    
    public long updateAlarm(AlarmModel model) {
        ContentValues values;        
        values = populateContent(model);
        SQLiteDatabase db = getWritableDatabase();       

        long result;
        
        String selection = "_id" + " = ?";
        String[] selectionArgs = { String.valueOf(model.id) };
        // Returns the number of rows changed, widened to long; this is 0 when no row has model.id.
        result = db.update(
            "alarm",
            values, selection, selectionArgs);          
        return result;
    }

    public AlarmModel getAlarm(long id) {
        SQLiteDatabase db;
        String select;
        Cursor c;
        AlarmModel model = null;

        db = getReadableDatabase();
        // The id is a long concatenated straight into the SQL text, unlike the bound arguments
        // used by update and delete.
        select = "SELECT * FROM " + "alarm" + " WHERE " + "_id" + " = " + id;
        c = db.rawQuery(select, null);

        // At most one row matches the primary key; null is returned when none does.
        if (c.moveToNext()) {
            model = populateModel(c);
        }
        c.close();
        return model;
    }

    public List<AlarmModel> getAlarms() {
        SQLiteDatabase db;
        String select;
        Cursor c;
        List<AlarmModel> alarmList;

        db = getReadableDatabase();
        select = "SELECT * FROM " + "alarm";
        c = db.rawQuery(select, null);
        alarmList = new ArrayList<AlarmModel>();
        while (c.moveToNext()) {
            alarmList.add(populateModel(c));
        }
        c.close();
        // Callers test for null, not for an empty list, to mean no alarms are stored.
        if (alarmList.isEmpty()) alarmList = null;
        return alarmList;
    }

    public int deleteAlarm (long rowId) {
        // Return values from delete
        int retval;

        // Define 'where' part of query
        String selection = "_id" + " = ?";

        // Specify arguments in placeholder order
        String[] selectionArgs = {String.valueOf(rowId)};

        // Issue SQL statement.
        SQLiteDatabase db = getWritableDatabase();
        // Returns how many rows were removed, 0 if no alarm has that id.
        retval = db.delete("alarm", selection, selectionArgs);
        return retval;
    }
}
