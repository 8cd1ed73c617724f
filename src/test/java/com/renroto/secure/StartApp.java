/*
 * Starts the app from its launcher entry under Robolectric with native graphics, against the API
 * server replacement that the static block starts once, and walks the chain of screens each one
 * opens. Preferences are preset before the first screen so the walk follows a returning user. Each
 * screen is set up, then the main looper is advanced until the screen starts another, and a screen
 * that finished itself is taken down. The last screen reached has its visible texts printed and
 * its decor view drawn into a PNG.
 */
package com.renroto.secure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import server.ApiServer;

/**
 * The start command (README): boots the app as Android's launcher would, through its manifest's MAIN/LAUNCHER
 * activity and the real App, against the API server replacement, follows the screens it opens for a returning
 * user (privacy agreed, first clean done), then prints the screen it reaches and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    static {
        // The server starts when the class loads, so the property already names it before any test
        // method builds the app; a failure to start aborts the whole class.
        try {
            System.setProperty("renroto.api.url", ApiServer.start().baseUrl());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("setting_info", 0).edit()
                .putBoolean("app_first_start_key", false).putBoolean("first_clean_key", false).commit();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // At most five hops; the walk also ends once a screen starts nothing within its wait,
        // leaving activity on that last screen.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(intent.getComponent()
                    .getClassName()).asSubclass(Activity.class), intent).setup();
            activity = screen.get();
            intent = null;
            // Up to 300 rounds of 100 ms looper time plus a 10 ms real sleep, about 30 s of looper
            // time, so work done off the main thread can post back before the next start is read.
            for (int waited = 0; intent == null && waited < 300; waited++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Only screens that finished themselves are torn down; a screen still showing is kept
            // alive so it can be printed and drawn.
            if (activity.isFinishing()) {
                screen.pause().stop().destroy();
            }
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // Needs a laid-out decor view: a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static void print(View view) {
        // A hidden view skips its whole branch, so only text a user could see is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
