/*
 * Launches MainActivity under Robolectric and, while the current activity is finishing, builds
 * whatever activity it started. It then prints the class and visible text of the screen it ends
 * on.
 */
package sdd.example.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Starts the app as its launcher does, in Robolectric, and prints the screen that shows: the
 * README's start command. It asserts nothing and the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // Stops at the first activity that stays open or starts nothing.
        while (activity.isFinishing() && next != null) {
            // The intent itself is passed so the new activity sees its extras.
            activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Needs an explicit intent, whose component names the class.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapped as unchecked so the test method needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // A hidden view's children are skipped along with it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty text is printed, indented two spaces under the screen's name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
