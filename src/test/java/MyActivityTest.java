/*
 * Robolectric test that starts MyActivity, clicks the view looked up by R.string.blank and expects
 * the latest toast to read "Logging in!".
 */
import static org.junit.Assert.assertEquals;

import com.example.pat.sleepycloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    @Test
    public void logInShowsToast() {
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        activity.findViewById(R.string.blank).performClick();
        assertEquals("Logging in!", ShadowToast.getTextOfLatestToast());
    }
}
