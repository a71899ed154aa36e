/*
 * Robolectric tests of AlarmScreen and the recorder screen it leads to. Before each test, the
 * bundled stayinbed sound is registered with ShadowMediaPlayer, since the shadow player only
 * prepares sources it has media info for. The tests open the alarm screen through the home
 * screen's Play button. They cover the time shown, the looping sound and the wake lock, the button
 * that stops the sound and opens AudioRecordTest, the record-then-play flow, and the settings
 * menu.
 */
package com.example.pat.sleepycloud;

import static com.example.pat.sleepycloud.HomeScreenTest.click;
import static com.example.pat.sleepycloud.HomeScreenTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.Menu;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreenTest {

    @Before
    public void giveSoundToPlayer() {
        // MediaInfo(1000, 0) describes a 1000 ms clip that prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://com.example.pat.sleepycloud/" + R.raw.stayinbed),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Opens the alarm screen as the home screen's Play button does. */
    private static ActivityController<AlarmScreen> openFromHome() {
        CloudHomeActivity home = launch().get();
        click(home, "Play Wake-up Alarm");
        // Replays the intent the Play button started, so the screen receives whatever extras the
        // home screen put in it.
        return Robolectric.buildActivity(AlarmScreen.class, shadowOf(home).getNextStartedActivity()).setup();
    }

    /**
     * Builds a fresh screen for each call and reads its time label.
     */
    private static String time(Intent intent) {
        AlarmScreen screen = Robolectric.buildActivity(AlarmScreen.class, intent).setup().get();
        return ((TextView) screen.findViewById(R.id.alarm_screen_time)).getText().toString();
    }

    @Test
    public void showsTimePlaysLoopAndHoldsWakeLockWhileResumed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmScreen.class);
        // Hour 13, minute 5 shows as " 1:05PM": 13 - 12 = 1, padded with a space, and the minute
        // zero-filled to two digits.
        assertEquals(" 1:05PM", time(intent.putExtra("timeHour", 13).putExtra("timeMinute", 5)));

        ActivityController<AlarmScreen> controller = openFromHome();
        // Opened from the home screen, it shows 12:00AM, the twelve-hour form of midnight.
        assertEquals("12:00AM", ((TextView) controller.get().findViewById(R.id.alarm_screen_time)).getText().toString());
        // mPlayer is private to AlarmScreen, so the test reads it by reflection.
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mPlayer");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // The latest wake lock is held while the screen is resumed and must be released on pause.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Leaving with back destroys the screen, which must silence the loop.
        controller.get().onBackPressed();
        // Stopping and destroying runs the rest of the lifecycle, so the player's END state, which
        // release leads to, can be checked.
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void imAwakeStopsSoundAndOpensRecorder() {
        AlarmScreen screen = openFromHome().get();
        MediaPlayer player = ReflectionHelpers.getField(screen, "mPlayer");
        // This button stops the sound; STOPPED shows that stop() was called without a release.
        screen.findViewById(R.id.alarm_screen_button).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        assertEquals(AudioRecordTest.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsThenPlaysTheRecording() throws Exception {
        AlarmScreen screen = openFromHome().get();
        screen.findViewById(R.id.alarm_screen_button).performClick();
        AudioRecordTest recorder = Robolectric.buildActivity(AudioRecordTest.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        Button record = (Button) recorder.findViewById(R.id.buttonRecord);
        File file = new File(recorder.getFilesDir(), "wakeup.3gp");

        // With no file yet in the files directory, Play shows a toast and leaves mPlayer null.
        recorder.findViewById(R.id.buttonPlay).performClick();
        assertEquals("Nothing recorded yet", ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(recorder, "mPlayer"));

        record.performClick();
        assertEquals("Stop", record.getText().toString());
        MediaRecorder mediaRecorder = ReflectionHelpers.getField(recorder, "mRecorder");
        ShadowMediaRecorder shadowRecorder = Shadow.extract(mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowRecorder.getState());
        // The recording goes to wakeup.3gp in the app's files directory.
        assertEquals(file.getAbsolutePath(), shadowRecorder.getOutputPath());
        record.performClick();
        assertEquals("Record", record.getText().toString());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowRecorder.getState());

        // The shadowed recorder writes no file: stand in for the microphone's output.
        new FileOutputStream(file).close();
        // The file path must be registered as well, or the shadow player could not prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        recorder.findViewById(R.id.buttonPlay).performClick();
        MediaPlayer player = ReflectionHelpers.getField(recorder, "mPlayer");
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(player).getDataSource());
    }

    @Test
    public void settingsMenuItemIsConsumed() {
        AlarmScreen screen = openFromHome().get();
        Menu menu = new RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // Returning true shows the settings item is handled by the screen itself.
        assertTrue(screen.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }
}
