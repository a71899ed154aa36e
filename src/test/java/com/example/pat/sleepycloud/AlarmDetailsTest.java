/*
 * Robolectric tests that drive AlarmDetailsActivity the way a user does. Each test presses the
 * home screen's alarm button and builds the details screen from the intent that press starts. It
 * then changes widgets, saves or deletes, and checks both the rows AlarmDBHelper returns and what
 * the home screen shows after a pause and a resume. The HomeScreenTest helpers launch the home
 * screen, store alarms directly and read text views. The assertions on exactly one row rely on the
 * table being empty when each test starts.
 */
package com.example.pat.sleepycloud;

import static com.example.pat.sleepycloud.HomeScreenTest.launch;
import static com.example.pat.sleepycloud.HomeScreenTest.store;
import static com.example.pat.sleepycloud.HomeScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmDetailsTest {

    private final AlarmDBHelper db = new AlarmDBHelper(RuntimeEnvironment.getApplication());

    /** Presses the home screen's Set / Change Alarm button and opens the screen it starts. */
    private static AlarmDetailsActivity openDetails(CloudHomeActivity home) {
        home.findViewById(R.id.buttonSetAlarm).performClick();
        // getNextStartedActivity returns the recorded intent, carrying whatever id extra the home
        // screen chose.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(AlarmDetailsActivity.class, intent).setup().get();
    }

    private static CheckBox box(Activity details, int id) {
        return (CheckBox) details.findViewById(id);
    }

    /**
     * Checking RESULT_OK and finishing confirms the save branch ran, rather than the call falling
     * through to the superclass.
     */
    private static void save(AlarmDetailsActivity details) {
        shadowOf(details).clickMenuItem(R.id.action_save_alarm_details);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
    }

    @Test
    public void newAlarmIsSaved() {
        ActivityController<CloudHomeActivity> home = launch();
        AlarmDetailsActivity details = openDetails(home.get());
        TimePicker picker = (TimePicker) details.findViewById(R.id.alarm_details_time_picker);
        picker.setCurrentHour(6);
        picker.setCurrentMinute(30);
        box(details, R.id.alarm_details_repeat_weekly).setChecked(true);
        box(details, R.id.alarm_details_repeat_monday).setChecked(true);
        box(details, R.id.alarm_details_repeat_friday).setChecked(true);
        save(details);

        List<AlarmModel> alarms = db.getAlarms();
        assertEquals(1, alarms.size());
        AlarmModel alarm = alarms.get(0);
        assertEquals(6, alarm.timeHour);
        assertEquals(30, alarm.timeMinute);
        assertTrue(alarm.repeatWeekly);
        assertTrue(alarm.isEnabled);
        // In the Sunday-first order, indices 1 and 5 are Monday and Friday, so only those two
        // flags are true.
        for (int day = 0; day < 7; day++) assertEquals(day == 1 || day == 5, alarm.getRepeatingDay(day));

        // Pausing and resuming makes the home screen reload the stored alarm, as it does on
        // returning from the details screen.
        home.pause().resume();
        // Hour 6 is shown as " 6" with a leading space, hence the two spaces after "At".
        assertEquals("Wake Me Up At  6:30AM", text(home.get(), R.id.alarm_textview));
        assertEquals(Color.GREEN, ((TextView) home.get().findViewById(R.id.alarm_item_monday)).getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) home.get().findViewById(R.id.alarm_item_friday)).getCurrentTextColor());
    }

    @Test
    public void storedAlarmIsChanged() {
        // Writes a 7:45 alarm repeating on days 1 and 3, Monday and Wednesday; the weekly flag
        // stays false.
        long id = store(7, 45, 1, 3);
        ActivityController<CloudHomeActivity> home = launch();
        AlarmDetailsActivity details = openDetails(home.get());
        TimePicker picker = (TimePicker) details.findViewById(R.id.alarm_details_time_picker);
        assertEquals(7, (int) picker.getCurrentHour());
        assertEquals(45, (int) picker.getCurrentMinute());
        assertFalse(box(details, R.id.alarm_details_repeat_weekly).isChecked());
        assertTrue(box(details, R.id.alarm_details_repeat_monday).isChecked());
        assertTrue(box(details, R.id.alarm_details_repeat_wednesday).isChecked());
        assertFalse(box(details, R.id.alarm_details_repeat_sunday).isChecked());

        picker.setCurrentHour(21);
        picker.setCurrentMinute(15);
        box(details, R.id.alarm_details_repeat_monday).setChecked(false);
        save(details);

        List<AlarmModel> alarms = db.getAlarms();
        assertEquals(1, alarms.size());
        assertEquals(id, alarms.get(0).id);
        assertEquals(21, alarms.get(0).timeHour);
        assertEquals(15, alarms.get(0).timeMinute);
        assertFalse(alarms.get(0).getRepeatingDay(1));
        assertTrue(alarms.get(0).getRepeatingDay(3));

        home.pause().resume();
        // Hour 21 shows as 21 - 12 = 9 with PM, padded to " 9".
        assertEquals("Wake Me Up At  9:15PM", text(home.get(), R.id.alarm_textview));
    }

    @Test
    public void deleteRemovesStoredAlarmOnly() {
        store(8, 0);
        ActivityController<CloudHomeActivity> home = launch();
        AlarmDetailsActivity details = openDetails(home.get());
        details.findViewById(R.id.buttonDeleteAlarm).performClick();
        assertTrue(details.isFinishing());
        // Once no row is left, getAlarms gives null rather than an empty list.
        assertNull(db.getAlarms());
        home.pause().resume();
        assertEquals("Alarm Not Set", text(home.get(), R.id.alarm_textview));

        // An unsaved alarm (-1) matches no row, so a stored one stays.
        store(9, 0);
        // Built by hand, because once an alarm is stored the home screen passes that alarm's id
        // instead of -1.
        Intent unsaved = new Intent(RuntimeEnvironment.getApplication(), AlarmDetailsActivity.class)
                .putExtra("id", -1L);
        details = Robolectric.buildActivity(AlarmDetailsActivity.class, unsaved).setup().get();
        details.findViewById(R.id.buttonDeleteAlarm).performClick();
        assertTrue(details.isFinishing());
        assertEquals(1, db.getAlarms().size());
    }
}
