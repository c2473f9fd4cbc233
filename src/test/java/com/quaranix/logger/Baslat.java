/*
 * Runs the app as a user would: it opens the activity named by the launcher intent, then for about
 * six seconds of looper time follows each activity that the one in front starts. At the end it
 * prints the class of the front screen and the visible texts of its view tree.
 */
package com.quaranix.logger;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start (not a test): opens the launcher activity against the stub backend and prints the screen it settles on. */
public class Baslat extends UygulamaTesti {

    @Test
    public void baslat() throws Exception {
        Activity onde = ac(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quaranix.logger"));
        // 60 rounds of 100 ms advance 6 s of looper time, which is longer than the 2 s start
        // delay; each 20 ms sleep lets Volley's network threads post their answers.
        for (int i = 0; i < 60; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (shadowOf(onde).peekNextStartedActivity() != null) onde = sonraki(onde);
        }
        System.out.println("Öndeki ekran: " + onde.getClass().getSimpleName());
        yazdir(onde.getWindow().getDecorView());
    }

    /**
     * Walks the views depth first, each parent before its children; texts of views that are not
     * shown are skipped.
     */
    private static void yazdir(View view) {
        if (view instanceof TextView && view.isShown()) System.out.println("  " + ((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) yazdir(((ViewGroup) view).getChildAt(i));
    }
}
