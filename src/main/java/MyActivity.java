/*
 * Shows the alarm details layout and prepares one short "Logging in!" toast, which a button's
 * click listener shows each time the button is tapped.
 */
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.pat.sleepycloud.R;

public class MyActivity extends Activity {
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_alarm_details);

        Context context = getApplicationContext();
        CharSequence text = "Logging in!";
        int duration = Toast.LENGTH_SHORT;
        // Built once and marked final so the anonymous listener can capture it; each click reshows
        // the same toast.
        final Toast toast = Toast.makeText(context, text, duration);

        Button button = (Button) findViewById(R.string.blank);
    button.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   toast.show();
               }
        });
    }
}
