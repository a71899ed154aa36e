/*
 * Finds the app's launcher activity through the package manager instead of naming a class, builds
 * it through setup, and walks its content view depth first. A hidden view is skipped along with
 * all its children. A TextView, buttons included, prints its text, and any other view group
 * recurses into its children in order.
 */
package com.example.pat.sleepycloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does and prints what its first screen shows, one text a line. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> main =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        print(activity.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree
        // prints nothing.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
