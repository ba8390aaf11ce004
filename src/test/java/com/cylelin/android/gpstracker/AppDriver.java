package com.cylelin.android.gpstracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import trackerserver.TrackerServer;

/**
 * Plays the host's part for the tests and the start: starts the stand-in server, launches screens as the
 * app starts them, taps, types, and reads what the current window shows.
 */
public class AppDriver {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /**
     * Starts the stand-in server on a free port and points the app's server setting at it. Presenters' server
     * calls then run on the calling thread, so that each command's answers are in when it returns.
     */
    public static void startServer() throws IOException {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        if (TrackerServer.port() <= 0) {
            TrackerServer.start(0);
        }
        System.setProperty("gpstracker.server", "http://127.0.0.1:" + TrackerServer.port() + "/");
    }

    public AppDriver launch(Class<? extends Activity> screen) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public AppDriver launch(Intent intent) {
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        screens.push(Robolectric.buildActivity(screen, intent).setup());
        settle();
        return this;
    }

    public Activity current() {
        return screens.isEmpty() ? null : screens.peek().get();
    }

    public <T extends Activity> T current(Class<T> type) {
        return type.cast(current());
    }

    /**
     * Runs the main looper (its clock ahead by 100 ms a round, for delayed posts) while answers arrive, then
     * follows started and finished screens.
     */
    public void settle() {
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                launch(next);
                return;
            }
            while (current() != null && current().isFinishing()) {
                screens.pop().pause().stop().destroy();
            }
            sleep(30);
        }
    }

    /** The view that a command names: an id name, or a visible text. */
    public View find(String target) {
        View root = root();
        int id = root.getResources().getIdentifier(target, "id", root.getContext().getPackageName());
        if (id != 0 && root.findViewById(id) != null) {
            return root.findViewById(id);
        }
        return findByText(root, target);
    }

    public void tap(String target) {
        View view = clickable(require(target));
        view.performClick();
        settle();
    }

    public void hold(String target) {
        View view = require(target);
        while (!view.isLongClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performLongClick();
        settle();
    }

    public void type(String target, String text) {
        TextView view = (TextView) require(target);
        view.setText(text);
        settle();
    }

    public void menu(String title) {
        Activity activity = current();
        android.view.Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (title.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))
                    || title.equals(activity.getResources().getResourceEntryName(menu.getItem(i).getItemId()))) {
                shadowOf(activity).clickMenuItem(menu.getItem(i).getItemId());
                settle();
                return;
            }
        }
        throw new IllegalArgumentException("No menu item " + title);
    }

    public void back() {
        Dialog dialog = showingDialog();
        if (dialog != null) {
            dialog.dismiss();
        } else {
            current().onBackPressed();
        }
        settle();
    }

    /** The texts the current window shows, a dialog over the screen included. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        Dialog dialog = showingDialog();
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    public String screenText() {
        return String.join("\n", texts());
    }

    public void screenshot(String file) throws IOException {
        View view = root();
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && activityOf(dialog.getContext()) == current() ? dialog : null;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private View root() {
        Dialog dialog = showingDialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    private View require(String target) {
        View view = find(target);
        if (view == null && showingDialog() != null) {
            view = findByText(current().getWindow().getDecorView(), target);
        }
        if (view == null) {
            throw new IllegalArgumentException("Nothing shows " + target);
        }
        return view;
    }

    private static View clickable(View view) {
        View candidate = view;
        while (!candidate.isClickable() && candidate.getParent() instanceof View) {
            candidate = (View) candidate.getParent();
        }
        return candidate.isClickable() ? candidate : view;
    }

    private static View findByText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText && ((EditText) view).length() == 0
                    ? ((EditText) view).getHint() : ((TextView) view).getText();
            if (view instanceof EditText && (((EditText) view).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0
                    && ((EditText) view).length() > 0) {
                text = "\u2022\u2022\u2022\u2022\u2022";
            }
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
