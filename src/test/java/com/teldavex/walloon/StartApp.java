package com.teldavex.walloon;

import android.app.Activity;

import com.teldavex.walloon.Activity.LoginActivity;
import com.teldavex.walloon.Activity.SplashActivity;

import org.junit.Test;

/**
 * The start: runs the backend stand-in on loopback and starts the launcher activity in Robolectric, as a
 * device would, then prints the screen it lands on. Run it with the README's start command.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        System.out.println("Backend stand-in on " + backend.baseUrl());
        // With no saved login the splash forwards to the login screen. settle lets it finish
        // drawing before its texts are printed.
        Activity screen = next(launch(SplashActivity.class, null), LoginActivity.class);
        settle();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
