/*
 * Runs as a JUnit test only to start the app and show what it looks like; it asserts nothing. It
 * resolves the launcher activity through the package manager, builds it through its whole setup
 * lifecycle, and prints the id, class and text of each view. It then polls a GPIO value file for
 * up to about two seconds and prints what it finally reads.
 */
package com.brivelin.term;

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

import java.io.File;
import java.nio.file.Files;

/**
 * The app's start in its host, not a test: Robolectric starts MyApplication, this opens the
 * manifest's launcher activity and prints each view's id and text.
 * Run: mvn test -Dtest=StartApp (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName() + " (" + activity.getTitle() + ")");
        // The walk starts at the content root, so only the activity's own layout is printed, not
        // the window decor.
        print(activity.findViewById(android.R.id.content));
        // MyApplication powers the DSRC module on in the background
        File power = new File("/sys/class/gpio/gpio1008/value");
        // Up to 20 polls 100 ms apart, ending early once the file exists and reads exactly "1".
        // Content such as "1" followed by a newline does not match and runs the full wait.
        for (int i = 0; i < 20 && !(power.exists() && Files.readString(power.toPath()).equals("1")); i++) {
            Thread.sleep(100);
        }
        // Prints the file's content or "absent"; neither result stops the run.
        System.out.println("== DSRC power pin gpio1008: " + (power.exists() ? Files.readString(power.toPath()) : "absent"));
    }

    private static void print(View view) {
        // Only views that have an id and are TextViews (buttons and edit texts included) are
        // printed, but groups without ids are still walked below.
        if (view.getId() != View.NO_ID && view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty text with a hint prints the hint in parentheses, so an empty field with hint
            // "rand" prints "(rand)"; empty text without a hint prints as empty.
            String text = tv.getText().length() > 0 || tv.getHint() == null ? tv.getText().toString() : "(" + tv.getHint() + ")";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + " ["
                    + view.getClass().getSimpleName() + "] " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
