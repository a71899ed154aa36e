/*
 * Records a wake-up message from the microphone into one file and plays it back. Record toggles:
 * the first press builds, prepares and starts a MediaRecorder and relabels the button Stop, and
 * the next press stops and releases it. Play refuses when no file exists; otherwise it replaces
 * any current player with a new one on the file and frees it when playback ends. onStop ends a
 * running recording and frees the player, so neither keeps running once the screen is stopped.
 */
package com.example.pat.sleepycloud;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class AudioRecordTest extends Activity {

    public final String TAG = getClass().getSimpleName();

    private File mFile;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_record_test);
        // The wake-up message is kept in one file in the app's own storage.
        mFile = new File(getFilesDir(), "wakeup.3gp");
    }

    public void Record(View view) {
        // A non-null mRecorder is the only record that a recording is running; releaseRecorder
        // resets it to null so the next press starts a new one.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            // MediaRecorder needs the audio source set before the output format, and the format
            // before the encoder and output file; prepare() must come after all of them.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            try {
                mRecorder.prepare();
            } catch (IOException e) {
                Log.e(TAG, "prepare() failed", e);
                releaseRecorder();
                return;
            }
            mRecorder.start();
            ((Button) view).setText("Stop");
        } else {
            mRecorder.stop();
            releaseRecorder();
            ((Button) view).setText("Record");
        }
    }

    public void Play(View view) {
        if (!mFile.exists()) {
            Toast.makeText(this, "Nothing recorded yet", Toast.LENGTH_SHORT).show();
            return;
        }
        // A second press while a clip is playing frees the old player first, so only one plays at
        // a time.
        releasePlayer();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mFile.getAbsolutePath());
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed", e);
            releasePlayer();
            return;
        }
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                releasePlayer();
            }
        });
        mPlayer.start();
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A recording still running is stopped as the Stop button would.
        if (mRecorder != null) {
            // Passing the Record button lets the stop branch relabel it back to Record.
            Record(findViewById(R.id.buttonRecord));
        }
        releasePlayer();
    }
}
