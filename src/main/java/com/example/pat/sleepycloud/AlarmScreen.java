package com.example.pat.sleepycloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class AlarmScreen extends Activity {

    private MediaPlayer mPlayer;
    private PowerManager.WakeLock mWakeLock;
    public final String TAG = getClass().getSimpleName();

    private static final int WAKELOCK_TIMEOUT = 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_screen);

        String name = getIntent().getStringExtra("name");
        int timeHour = getIntent().getIntExtra("timeHour", 0);
        int timeMinute = getIntent().getIntExtra("timeMinute", 0);
        String alarmTone = getIntent().getStringExtra("alarmTone");
        String ampm = "AM";
        TextView tvTime = (TextView) findViewById(R.id.alarm_screen_time);
        // Converts a 24-hour value to a 12-hour one; for example 13 becomes 1 PM, and 0 becomes 12
        // AM.
        if (timeHour >= 12) {
            timeHour = timeHour - 12;
            ampm = "PM";
        }
        if (timeHour == 0) timeHour = 12;
        tvTime.setText(String.format("%2d:%02d", timeHour, timeMinute) + ampm);

        // The tone passed in the intent is not used; a fixed raw sound plays on a loop until
        // ImAwake stops it or the screen is destroyed.
        mPlayer = MediaPlayer.create(this, R.raw.stayinbed);
   		mPlayer.setLooping(true); // Set looping
   		mPlayer.start();

        // After WAKELOCK_TIMEOUT (60 000 ms) this clears the wake flags and lets the screen turn
        // off again.
        Runnable releaseWakelock = new Runnable() {

            @Override
            public void run() {

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

                if (mWakeLock != null && mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
            };
        };

        Handler handler = new Handler();
        // The delay starts from onCreate, not from onResume.
        handler.postDelayed(releaseWakelock, WAKELOCK_TIMEOUT);
    }

    @SuppressLint("Wakelock")
    @Override
    protected void onResume() {
        super.onResume();

        //Makes Window Show on top of Lock Screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // A single wake lock is made once and reused on each resume.
        if (mWakeLock == null) {
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        }

        // Checking isHeld keeps a second acquire from stacking on the same lock.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
            Log.i(TAG, "Wakelock aquired!!");
        }
    }

    public void ImAwake (View view) {
        // Only stopped here; onDestroy releases the player.
        mPlayer.stop();
        Intent intent = new Intent(this, AudioRecordTest.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause balances the acquire made in onResume.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayer.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_alarm_screen, menu);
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
}
