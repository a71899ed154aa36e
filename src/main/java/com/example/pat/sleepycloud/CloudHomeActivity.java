/*
 * Runs the home screen: a greeting built from a name in default shared preferences, and a summary
 * of the first stored alarm showing its time in 12-hour form and its seven repeating days colored
 * green or gray. The nested fragment draws the summary when its view is built, and RefreshValues
 * draws it again on every resume; both read through AlarmDBHelper. Static fields share the
 * preferences and the shown time between the activity and the static fragment. Buttons open the
 * alarm editor, send the user to the launcher after a delay, or open the alarm screen.
 */
package com.example.pat.sleepycloud;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class CloudHomeActivity extends Activity {
    /**
     * Static so the static nested fragment can read it; it is only assigned in onCreate, so the
     * fragment's onCreateView depends on onCreate having run first.
     */
    public static SharedPreferences sharedPref;
    public static String cloudName;
    private AlarmDBHelper dbHelper = new AlarmDBHelper(this);
    /**
     * Hold the hour already converted to the 12-hour clock, not the stored 0 to 23 value, after
     * either summary runs.
     */
    public static Integer alarmHour;
    public static Integer alarmMinute;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_home);
        // Adding the fragment only on a first start keeps a restored activity, whose fragment
        // manager re-adds the fragment itself, from stacking a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing here picks up a name or alarm changed in another screen, such as the alarm
        // editor started by SetAlarm, once this activity returns to the front.
        RefreshValues();
    }

    public void RefreshValues(){
        // Falls back to "defaultval" when no name has been saved under that key.
        cloudName = sharedPref.getString(getString(R.string.cloud_name_variable), "defaultval");
        TextView cloudHomeHeader = (TextView) findViewById(R.id.cloudhome_header_textview);
        cloudHomeHeader.setText("Welcome to " + cloudName);
		
        // A null list means no alarm rows exist; otherwise only the first alarm in query order is
        // shown.
        List<AlarmModel> listOfAlarms = dbHelper.getAlarms();
        if (listOfAlarms != null) {
            alarmHour = listOfAlarms.get(0).timeHour;
            alarmMinute = listOfAlarms.get(0).timeMinute;
            //convert hours from military time to 12 hour clock
            String ampm = "AM";
            // Converts 0 to 23 into 12-hour form. For example, 13 becomes 1 PM, 12 becomes 0 and
            // then 12 PM, and 0 stays AM and becomes 12.
            if (alarmHour >= 12) {
                alarmHour = alarmHour - 12;
                ampm = "PM";
            }
            if (alarmHour == 0) alarmHour = 12;

            TextView alarmLabel = (TextView) findViewById(R.id.alarm_textview);

            // %2d pads a one-digit hour with a space, so 19:05 reads "Wake Me Up At  7:05PM", with
            // no space before the suffix.
            alarmLabel.setText(String.format("Wake Me Up At %2d:%02d", alarmHour, alarmMinute) + ampm);
			

			// The day labels are hidden when no alarm exists, so they must be made visible again
			// once one does.
			findViewById(R.id.alarm_item_sunday   ).setVisibility(View.VISIBLE);
			findViewById(R.id.alarm_item_monday   ).setVisibility(View.VISIBLE);
			findViewById(R.id.alarm_item_tuesday  ).setVisibility(View.VISIBLE);
			findViewById(R.id.alarm_item_wednesday).setVisibility(View.VISIBLE);
			findViewById(R.id.alarm_item_thursday ).setVisibility(View.VISIBLE);
			findViewById(R.id.alarm_item_friday   ).setVisibility(View.VISIBLE);
			findViewById(R.id.alarm_item_saturday ).setVisibility(View.VISIBLE);

            // Day index 0 is shown as Sunday, through index 6 as Saturday.
            updateTextColor((TextView)findViewById(R.id.alarm_item_sunday   ), listOfAlarms.get(0).getRepeatingDay(0));
            updateTextColor((TextView)findViewById(R.id.alarm_item_monday   ), listOfAlarms.get(0).getRepeatingDay(1));
            updateTextColor((TextView)findViewById(R.id.alarm_item_tuesday  ), listOfAlarms.get(0).getRepeatingDay(2));
            updateTextColor((TextView)findViewById(R.id.alarm_item_wednesday), listOfAlarms.get(0).getRepeatingDay(3));
            updateTextColor((TextView)findViewById(R.id.alarm_item_thursday ), listOfAlarms.get(0).getRepeatingDay(4));
            updateTextColor((TextView)findViewById(R.id.alarm_item_friday   ), listOfAlarms.get(0).getRepeatingDay(5));
            updateTextColor((TextView)findViewById(R.id.alarm_item_saturday ), listOfAlarms.get(0).getRepeatingDay(6));
			
            ((Button)findViewById(R.id.buttonSetAlarm)).setText("Change Alarm");

        } else {
            // With no alarm the labels are made invisible but keep their space, so the rows around
            // them do not shift.
            findViewById(R.id.alarm_item_sunday   ).setVisibility(View.INVISIBLE);
			findViewById(R.id.alarm_item_monday   ).setVisibility(View.INVISIBLE);
			findViewById(R.id.alarm_item_tuesday  ).setVisibility(View.INVISIBLE);
			findViewById(R.id.alarm_item_wednesday).setVisibility(View.INVISIBLE);
			findViewById(R.id.alarm_item_thursday ).setVisibility(View.INVISIBLE);
			findViewById(R.id.alarm_item_friday   ).setVisibility(View.INVISIBLE);
			findViewById(R.id.alarm_item_saturday ).setVisibility(View.INVISIBLE);

            ((TextView)findViewById(R.id.alarm_textview)).setText("Alarm Not Set");
            ((Button)findViewById(R.id.buttonSetAlarm)).setText("Set Alarm");
        }
    }

    /**
     * Lists every stored id in a toast, such as "Alarms: 1, 2, " with a trailing separator; with
     * no alarms it shows only "Alarms: ".
     */
    public void ShowAlarms() {
        List<AlarmModel> listOfAlarms = dbHelper.getAlarms();
        AlarmModel am;
        String alarmIDs = "Alarms: ";
        if (listOfAlarms != null) {
            int i = 0;
            while (i < listOfAlarms.size()) {
                am = listOfAlarms.get(i++);
                alarmIDs += String.format("%d, ", am.id);
            }
        }
        Toast.makeText(this, alarmIDs, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cloud_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
	
	
	//Change Alarm Button Handeling Methods-----------------------------------|
    public void startAlarmDetailsActivity(long id) {
        // Passes the alarm id to edit as the "id" extra, or -1 from SetAlarm when none exists;
        // request code 0 starts the editor for a result.
        Intent intent = new Intent(this, AlarmDetailsActivity.class);
        intent.putExtra("id", id);

        startActivityForResult(intent, 0);
    }

	/**
	 * Edits the first alarm when any exist, the same one the summary shows; otherwise it asks the
	 * editor for a new one with -1.
	 */
	public void SetAlarm (View view) {
        List<AlarmModel> listOfAlarms = dbHelper.getAlarms();
        if (listOfAlarms != null) {
            startAlarmDetailsActivity (listOfAlarms.get(0).id);
        } else {
            startAlarmDetailsActivity (-1);
        }
    }

    /**
     * Shows a goodnight toast, then after 1500 ms starts the launcher's home screen so the user
     * leaves the app.
     */
    public void GoToSleep (View view) {
        //Goodnight tooltip
        Toast.makeText(this, "Good Night!", Toast.LENGTH_LONG).show();

        //Timed delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Send to Home Screen
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                // NEW_TASK lets the home intent start in the launcher's own task rather than in
                // this app's task.
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            }
        }, 1500);

    }

    /**
     * Opens the alarm screen at once, without waiting for the stored alarm time.
     */
    public void PlayRecord(View view) {
        Intent intent = new Intent(this, AlarmScreen.class);
        startActivity(intent);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            // Uses attachToRoot false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.fragment_cloud_home, container, false);

            cloudName = sharedPref.getString(getString(R.string.cloud_name_variable), "defaultval");
            TextView cloudHomeHeader = (TextView) rootView.findViewById(R.id.cloudhome_header_textview);
            cloudHomeHeader.setText("Welcome to " + cloudName);

            // Creates a separate helper because the static fragment has no reference to the
            // activity's dbHelper field. It is closed only after the list has been fully read into
            // models.
            AlarmDBHelper dbHelper = new AlarmDBHelper(getActivity());
            List<AlarmModel> listOfAlarms = dbHelper.getAlarms();
            dbHelper.close();
            // With no alarm, this leaves the inflated layout as it is.
            if (listOfAlarms != null) {
                alarmHour = listOfAlarms.get(0).timeHour;
                alarmMinute = listOfAlarms.get(0).timeMinute;
                //convert hours from military time to 12 hour clock
                String ampm = "AM";
                if (alarmHour >= 12) {
                    alarmHour = alarmHour - 12;
                    ampm = "PM";
                }
                if (alarmHour == 0) alarmHour = 12;

                TextView alarmLabel = (TextView) rootView.findViewById(R.id.alarm_textview);

                alarmLabel.setText("Wake Me Up At " + String.format("%2d:%02d", alarmHour, alarmMinute) + ampm);

                rootView.findViewById(R.id.alarm_item_sunday   ).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.alarm_item_monday   ).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.alarm_item_tuesday  ).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.alarm_item_wednesday).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.alarm_item_thursday ).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.alarm_item_friday   ).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.alarm_item_saturday ).setVisibility(View.VISIBLE);

                updateTextColor((TextView)rootView.findViewById(R.id.alarm_item_sunday   ), listOfAlarms.get(0).getRepeatingDay(0));
                updateTextColor((TextView)rootView.findViewById(R.id.alarm_item_monday   ), listOfAlarms.get(0).getRepeatingDay(1));
                updateTextColor((TextView)rootView.findViewById(R.id.alarm_item_tuesday  ), listOfAlarms.get(0).getRepeatingDay(2));
                updateTextColor((TextView)rootView.findViewById(R.id.alarm_item_wednesday), listOfAlarms.get(0).getRepeatingDay(3));
                updateTextColor((TextView)rootView.findViewById(R.id.alarm_item_thursday ), listOfAlarms.get(0).getRepeatingDay(4));
                updateTextColor((TextView)rootView.findViewById(R.id.alarm_item_friday   ), listOfAlarms.get(0).getRepeatingDay(5));
                updateTextColor((TextView)rootView.findViewById(R.id.alarm_item_saturday ), listOfAlarms.get(0).getRepeatingDay(6));

                ((Button)rootView.findViewById(R.id.buttonSetAlarm)).setText("Change Alarm");

            }
            return rootView;
        }
        /**
         * A copy of the outer method, needed because a static nested class cannot call an outer
         * instance method without an instance. Green marks a repeating day and gray one that is
         * off.
         */
        private void updateTextColor(TextView view, boolean isOn) {
            if(isOn)
            {
                view.setTextColor(Color.GREEN);
            }
            else
            {
                view.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * Used by RefreshValues to color one day label: green for a repeating day, gray otherwise.
     */
    private void updateTextColor(TextView view, boolean isOn) {
        if(isOn)
        {
            view.setTextColor(Color.GREEN);
        }
        else
        {
            view.setTextColor(Color.GRAY);
        }
    }

    /**
     * Shows the view when isOn is true and hides it otherwise, keeping its space in the layout.
     */
    private void ChangeVisible(TextView view, boolean isOn) {
        if(isOn)
        {
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setVisibility(View.INVISIBLE);
        }
    }
}
