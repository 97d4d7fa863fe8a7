/*
 * Runs the app end to end without asserting anything. It starts ShopServer on port 80 and builds
 * Launcher. It keeps building whichever activity the current screen starts until no new screen
 * opens for a while. It then prints the final screen's class and its visible texts. main runs the
 * single JUnit method through JUnitCore, so the Robolectric runner supplies the Android
 * environment, and turns the result into the process exit code.
 */
package com.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/**
 * The start command (not a test: Surefire skips the name): starts the stand-in server and the app
 * from Launcher, follows the screens it opens, and prints the screen reached with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    public static void main(String[] args)
    {
        // Exit code 0 when start passed and 1 when it threw or failed, so a shell script can check
        // the outcome.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception
    {
        ShopServer.start(80);
        Activity screen = Robolectric.buildActivity(Launcher.class).setup().get();
        // Waits about 5 s in 25 ms steps; resetting i whenever a new screen opens restarts that
        // window, so the loop ends only after roughly 5 s with no further navigation.
        for (int i = 0; i < 200; i++)
        {
            Thread.sleep(25);
            // Runs queued main-thread work, such as callbacks posted after server replies, before
            // checking whether that work started another activity.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null)
            {
                // Builds the started class with the same Intent, so its extras reach the next
                // screen.
                screen = (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                i = 0;
            }
        }
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + screen.getClass().getName() + texts);
        ShopServer.stop();
    }

    static void collect(View view, StringBuilder texts)
    {
        // Hidden text views are skipped, but a hidden group's children are still visited below; an
        // empty text falls back to the hint, so blank input fields print their prompt.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
        {
            CharSequence text = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (text != null && text.length() > 0)
            {
                texts.append("\n  ").append(text);
            }
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
