/*
 * Plain data holder for one alarm: public fields for time, name, tone and flags, and a seven-entry
 * day array reached only through the getter and setter, where an index outside 0 to 6 throws
 * ArrayIndexOutOfBoundsException.
 */
package com.example.pat.sleepycloud;

import android.net.Uri;

public class AlarmModel {
    public long id;
    public String name;
    public int timeHour;
    public int timeMinute;
    public boolean repeatWeekly;
    public Uri alarmTone;
    public boolean isEnabled;

    // One flag a day, index 0 = Sunday to 6 = Saturday.
    private boolean repeatingDays[] = new boolean[7];

    public void setRepeatingDay(int dayOfWeek, boolean value) {
        repeatingDays[dayOfWeek] = value;
    }

    public boolean getRepeatingDay(int dayOfWeek) {
        return repeatingDays[dayOfWeek];
    }
}
