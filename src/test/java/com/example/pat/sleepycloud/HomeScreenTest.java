/*
 * Robolectric tests of CloudHomeActivity, plus static helpers that the other test classes import.
 * launch starts the screen through the package's launch intent, store writes an alarm straight
 * through AlarmDBHelper, text reads a TextView, and click presses the first view whose text
 * contains a label. The tests cover the empty state and the first stored alarm, shown on launch
 * and after each resume. They also cover where the set-alarm button leads, the go-to-sleep toast
 * and delayed launcher intent, opening the alarm screen, the ShowAlarms toast and the settings
 * menu.
 */
package com.example.pat.sleepycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Day label ids in the Sunday-first order of AlarmModel, so index i matches
     * getRepeatingDay(i).
     */
    static final int[] DAY_LABELS = { R.id.alarm_item_sunday, R.id.alarm_item_monday,
            R.id.alarm_item_tuesday, R.id.alarm_item_wednesday, R.id.alarm_item_thursday,
            R.id.alarm_item_friday, R.id.alarm_item_saturday };

    /** Starts the home screen as the launcher does. */
    static ActivityController<CloudHomeActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the manifest's launch intent, so the screen receives what the launcher would send.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(CloudHomeActivity.class, intent).setup();
    }

    /**
     * Days are indices from 0 = Sunday to 6 = Saturday, and any day not listed stays false;
     * returns the new row's id.
     */
    static long store(int hour, int minute, int... days) {
        AlarmModel alarm = new AlarmModel();
        alarm.timeHour = hour;
        alarm.timeMinute = minute;
        for (int day : days) alarm.setRepeatingDay(day, true);
        return new AlarmDBHelper(RuntimeEnvironment.getApplication()).createAlarm(alarm);
    }

    static String text(CloudHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    static void click(CloudHomeActivity home, String label) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches any view whose text contains the label, ignoring case, so the
        // first match is taken; get(0) throws if none matches.
        home.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void noAlarmStored() {
        CloudHomeActivity home = launch().get();
        // With no cloud name preference stored, the header uses defaultval.
        assertEquals("Welcome to defaultval", text(home, R.id.cloudhome_header_textview));
        assertEquals("Alarm Not Set", text(home, R.id.alarm_textview));
        assertEquals("Set Alarm", text(home, R.id.buttonSetAlarm));
        // With no alarm, the day labels are invisible but still take up layout space.
        for (int id : DAY_LABELS) assertEquals(View.INVISIBLE, home.findViewById(id).getVisibility());
    }

    @Test
    public void firstStoredAlarmShowsOnOpenAndOnEveryResume() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the name is already stored when the screen starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.cloud_name_variable), "Nimbus").commit();
        // Two alarms are stored; the screen shows the first, 13:05 on Monday and Friday, and not
        // the later 7:00.
        long id = store(13, 5, 1, 5);
        store(7, 0);
        ActivityController<CloudHomeActivity> controller = launch();
        CloudHomeActivity home = controller.get();
        assertEquals("Welcome to Nimbus", text(home, R.id.cloudhome_header_textview));
        assertEquals("Wake Me Up At  1:05PM", text(home, R.id.alarm_textview));
        assertEquals("Change Alarm", text(home, R.id.buttonSetAlarm));
        for (int day = 0; day < 7; day++) {
            TextView label = (TextView) home.findViewById(DAY_LABELS[day]);
            assertEquals(View.VISIBLE, label.getVisibility());
            // Days that are set are green; all the others are gray.
            assertEquals(day == 1 || day == 5 ? Color.GREEN : Color.GRAY, label.getCurrentTextColor());
        }

        AlarmModel alarm = new AlarmDBHelper(context).getAlarm(id);
        alarm.timeHour = 0;
        alarm.timeMinute = 0;
        new AlarmDBHelper(context).updateAlarm(alarm);
        // Only the resume reloads the data; the changed 0:00 then shows as 12:00AM.
        controller.pause().resume();
        assertEquals("Wake Me Up At 12:00AM", text(home, R.id.alarm_textview));
    }

    @Test
    public void setAlarmOpensDetailsForNewOrFirstAlarm() {
        CloudHomeActivity home = launch().get();
        home.findViewById(R.id.buttonSetAlarm).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(AlarmDetailsActivity.class.getName(), details.getComponent().getClassName());
        // With nothing stored, the id extra is -1; the default 0 given here would show instead if
        // the extra were missing.
        assertEquals(-1, details.getLongExtra("id", 0));

        long id = store(6, 0);
        home.findViewById(R.id.buttonSetAlarm).performClick();
        // Once an alarm exists, the button passes that alarm's id.
        assertEquals(id, shadowOf(home).getNextStartedActivity().getLongExtra("id", 0));
    }

    @Test
    public void goToSleepSaysGoodNightThenOpensLauncher() {
        CloudHomeActivity home = launch().get();
        home.findViewById(R.id.buttonGoToSleep).performClick();
        assertEquals("Good Night!", ShadowToast.getTextOfLatestToast());
        // The launcher intent is posted with a delay, so nothing is started right after the click.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Idling the main looper for 1500 ms runs past that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        // The flags equal exactly NEW_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launcher.getFlags());
    }

    @Test
    public void playOpensAlarmScreen() {
        CloudHomeActivity home = launch().get();
        click(home, "Play Wake-up Alarm");
        assertEquals(AlarmScreen.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showAlarmsListsEveryId() {
        long first = store(6, 0);
        long second = store(7, 0);
        launch().get().ShowAlarms();
        // Each id is followed by a comma and a space, the last one included.
        assertEquals("Alarms: " + first + ", " + second + ", ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsMenuItemIsConsumed() {
        CloudHomeActivity home = launch().get();
        Menu menu = new RoboMenu(home);
        assertTrue(home.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        assertTrue(home.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
