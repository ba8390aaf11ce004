package com.cylelin.android.gpstracker;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start (README): runs the stand-in server, launches the manifest's launcher activity under Robolectric,
 * then reads commands from standard input and after each prints what happened outside the window (a toast, a
 * screen started outside the app, a permission allowed) and the texts the current window shows:
 * tap TARGET, hold TARGET, type TARGET TEXT, tapat X Y, home, menu TITLE, back, away, location LAT LNG, wait MILLIS,
 * shot FILE.png, quit. A target is an id, a text, a hint, a content description or @ and an image's drawable
 * name; one with spaces is written in double quotes where a text follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1400dp")
public class AppStart {

    @Test
    public void run() throws Exception {
        AppDriver.startServer();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        AppDriver app = new AppDriver().launch(launcher);
        print(app);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            String[] words = line.trim().split(" ", 2);
            String argument = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "tap": app.tap(argument); break;
                    case "hold": app.hold(argument); break;
                    case "type": String[] parts = argument.startsWith("\"") ? argument.substring(1).split("\" ?", 2) : argument.split(" ", 2);
                        app.type(parts[0], parts.length > 1 ? parts[1] : ""); break;
                    case "tapat": String[] point = argument.split(" "); app.tapAt(Float.parseFloat(point[0]), Float.parseFloat(point[1])); break;
                    case "home": app.home(); break;
                    case "location": String[] place = argument.split(" "); app.location(Double.parseDouble(place[0]), Double.parseDouble(place[1])); break;
                    case "menu": app.menu(argument); break;
                    case "back": app.back(); break;
                    case "away": app.leaveAndReturn(); break;
                    case "wait": for (long end = System.currentTimeMillis() + Long.parseLong(argument); System.currentTimeMillis() < end; ) app.settle(); break;
                    case "shot": app.screenshot(argument); System.out.println("saved " + argument); break;
                    case "": continue;
                    default: System.out.println("commands: tap, hold, type, tapat, home, menu, back, away, location, wait, shot, quit"); continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            if (app.current() == null) {
                System.out.println("--- the app has closed");
                return;
            }
            print(app);
        }
    }

    private static void print(AppDriver app) {
        app.notices().forEach(notice -> System.out.println("* " + notice));
        System.out.println("--- " + app.current().getClass().getSimpleName());
        System.out.println(app.screenText());
        System.out.flush();
    }
}
