/*
 * Lets the user create or edit one alarm. onCreate reads the "id" extra and either starts a fresh
 * AlarmModel or loads the stored one, copying its time, weekly flag and day flags into the time
 * picker and check boxes. Choosing the save menu item copies the widgets back into the model and
 * inserts it when the id is -1, or updates it otherwise. It then returns RESULT_OK and closes.
 * DeleteAlarm removes the row with that id and closes.
 */
package com.example.pat.sleepycloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

public class AlarmDetailsActivity extends Activity {

    // Day check boxes, index 0 = Sunday to 6 = Saturday, as in AlarmModel.
    private static final int[] DAY_CHECKBOXES = {
            R.id.alarm_details_repeat_sunday,
            R.id.alarm_details_repeat_monday,
            R.id.alarm_details_repeat_tuesday,
            R.id.alarm_details_repeat_wednesday,
            R.id.alarm_details_repeat_thursday,
            R.id.alarm_details_repeat_friday,
            R.id.alarm_details_repeat_saturday };

    /**
     * Created with the activity as its context when the activity object is constructed, so it
     * exists before onCreate runs.
     */
    private AlarmDBHelper dbHelper = new AlarmDBHelper(this);
    private AlarmModel alarmDetails;
    // -1 for a new alarm, else the id of the stored alarm being changed.
    private long id;

    private TimePicker timePicker;
    private CheckBox chkWeekly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_details);

        timePicker = (TimePicker) findViewById(R.id.alarm_details_time_picker);
        chkWeekly = (CheckBox) findViewById(R.id.alarm_details_repeat_weekly);

        // A missing extra also yields -1, so an intent with no id opens the screen for a new
        // alarm.
        id = getIntent().getLongExtra("id", -1);
        if (id == -1) {
            alarmDetails = new AlarmModel();
        } else {
            alarmDetails = dbHelper.getAlarm(id);
            timePicker.setCurrentHour(alarmDetails.timeHour);
            timePicker.setCurrentMinute(alarmDetails.timeMinute);
            chkWeekly.setChecked(alarmDetails.repeatWeekly);
            for (int i = 0; i < 7; i++) {
                ((CheckBox) findViewById(DAY_CHECKBOXES[i])).setChecked(alarmDetails.getRepeatingDay(i));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_alarm_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save_alarm_details) {
            // The widgets are read only here, so nothing the user changed reaches the model or the
            // database unless the save item is chosen.
            updateModelFromLayout();
            // Insert or update is chosen by the id read in onCreate, not by the model's own id
            // field.
            if (id == -1) {
                dbHelper.createAlarm(alarmDetails);
            } else {
                dbHelper.updateAlarm(alarmDetails);
            }
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateModelFromLayout() {
        alarmDetails.timeHour = timePicker.getCurrentHour();
        alarmDetails.timeMinute = timePicker.getCurrentMinute();
        alarmDetails.repeatWeekly = chkWeekly.isChecked();
        for (int i = 0; i < 7; i++) {
            alarmDetails.setRepeatingDay(i, ((CheckBox) findViewById(DAY_CHECKBOXES[i])).isChecked());
        }
        // Every save turns the alarm on, even if it was stored disabled.
        alarmDetails.isEnabled = true;
    }

    /**
     * Deletes by the id taken from the intent, not by any id held in the model.
     */
    public void DeleteAlarm(View view) {
        // With -1 no row matches, so an unsaved alarm is just closed.
        dbHelper.deleteAlarm(id);
        finish();
    }
}
