package com.cylelin.android.gpstracker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import trackerserver.TrackerServer;

/**
 * Plays the host's part for the tests and the start: starts the stand-in server, launches screens as the
 * app starts them and follows their lifecycle as Android does (the screen below is paused and stopped, and
 * restarted and resumed when it shows again), taps, types, touches, answers permission requests as a user
 * who allows them, and reads what the current window and the dialogs and popups over it show.
 */
public class AppDriver {

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private final List<String> notices = new ArrayList<>();
    private int toastsSeen = ShadowToast.shownToastCount();
    private ShadowActivity.PermissionsRequest permissionAnswered;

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

    /** Starts the screen over the current one, which is paused before and stopped after, as on a phone. */
    public AppDriver launch(Intent intent) {
        Class<? extends Activity> screen;
        try {
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> below = screens.peek();
        if (below != null) {
            below.pause();
        }
        screens.push(Robolectric.buildActivity(screen, intent).setup());
        if (below != null) {
            below.saveInstanceState(new Bundle()).stop();
        }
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
     * follows started and finished screens and answers a permission request.
     */
    public void settle() {
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) {
                    launch(next);
                    return;
                }
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                    notices.add("outside the app: " + describe(next)); // the request itself is answered below
                }
            }
            finishScreens();
            answerPermissionRequest();
            drawFrames();
            sleep(30);
        }
    }

    /** Closes the finished screens; the one that shows again is restarted and resumed before the other stops. */
    private void finishScreens() {
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (!screen.get().isFinishing()) {
                continue;
            }
            boolean top = screen == screens.peek();
            screens.remove(screen);
            if (top) {
                screen.pause();
                if (!screens.isEmpty()) {
                    screens.peek().restart().resume();
                }
            }
            screen.stop().destroy();
        }
    }

    /** Draws the windows that changed, as the screen does, so that animations that run in drawing (a drawer's slide) go on. */
    private void drawFrames() {
        for (View window : current() == null ? List.<View>of() : windows()) {
            if (window.isDirty() && window.getWidth() > 0 && window.getHeight() > 0) {
                window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** A runtime permission request is answered as by a user who taps Allow. */
    private void answerPermissionRequest() {
        Activity activity = current();
        ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == permissionAnswered) {
            return;
        }
        permissionAnswered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        notices.add("allowed: " + String.join(", ", request.requestedPermissions));
    }

    /** Gives the phone a last known location, with the permission to read it. */
    public void location(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** What happened outside the window since the last call: the toast shown, screens started outside the app. */
    public List<String> notices() {
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            notices.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<String> taken = new ArrayList<>(notices);
        notices.clear();
        return taken;
    }

    private static String describe(Intent intent) {
        Intent shown = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        String text = shown.getStringExtra(Intent.EXTRA_TEXT);
        String[] mail = shown.getStringArrayExtra(Intent.EXTRA_EMAIL);
        return shown.getAction() + (shown.getData() != null ? " " + shown.getData() : "")
                + (mail != null ? " to " + Arrays.toString(mail) : "") + (text != null ? " \"" + text + "\"" : "");
    }

    /**
     * The view that a command names, in the topmost window first: an id name, a visible text, an empty field's
     * hint, a content description, or @ and the name of an image's drawable.
     */
    public View find(String target) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            int id = root.getResources().getIdentifier(target, "id", root.getContext().getPackageName());
            View found = id != 0 ? root.findViewById(id) : null;
            if (found == null) {
                found = findByText(root, target);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A tap on a list's row performs the list's item click, unless a clickable view in the row takes it. */
    public void tap(String target) {
        View view = require(target);
        View candidate = view;
        while (!candidate.isClickable() && candidate.getParent() instanceof View && !(candidate.getParent() instanceof AdapterView)) {
            candidate = (View) candidate.getParent();
        }
        if (!candidate.isClickable() && candidate.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) candidate.getParent();
            int position = list.getPositionForView(candidate);
            list.performItemClick(candidate, position, list.getItemIdAtPosition(position));
        } else if (clickable(view).hasOnClickListeners()) {
            clickable(view).performClick();
        } else {
            touch(clickable(view), clickable(view).getWidth() / 2f, clickable(view).getHeight() / 2f);
        }
        settle();
    }

    /** A finger's press and lift on the view at a point of its own (a view that answers touches, not clicks). */
    private static void touch(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Touches the topmost window at a point (in pixels), as a finger does. */
    public void tapAt(float x, float y) {
        touch(root(), x, y);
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

    /** Leaves the app (the phone's home button) and comes back: the screen is stopped, then restarted. */
    public void leaveAndReturn() {
        screens.peek().pause().saveInstanceState(new Bundle()).stop();
        screens.peek().restart().resume();
        settle();
    }

    /** Presses the action bar's home button: the drawer, or up. */
    public void home() {
        shadowOf(current()).clickMenuItem(android.R.id.home);
        settle();
    }

    /** Closes the dialog or the popup over the screen, else presses back on the screen. */
    public void back() {
        Dialog dialog = showingDialog();
        View top = root();
        if (dialog != null) {
            dialog.dismiss();
        } else if (top != current().getWindow().getDecorView()) {
            long time = SystemClock.uptimeMillis();
            top.dispatchKeyEvent(new android.view.KeyEvent(time, time, android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK, 0));
            top.dispatchKeyEvent(new android.view.KeyEvent(time, time, android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK, 0));
        } else {
            current().onBackPressed();
        }
        settle();
    }

    /** The texts the current window shows, the dialogs and popups over the screen included. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            collect(window, texts);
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
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The current screen's window, then the dialogs' and popups' windows over it, topmost last. */
    private List<View> windows() {
        View screen = current().getWindow().getDecorView();
        List<View> windows = new ArrayList<>(List.of(screen));
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : roots) {
            if (root != screen && root.getVisibility() == View.VISIBLE && activityOf(root.getContext()) == current()) {
                windows.add(root);
            }
        }
        return windows;
    }

    private View root() {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    private View require(String target) {
        View view = find(target);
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
        if (view instanceof TextView && (text.equalsIgnoreCase(((TextView) view).getText().toString().trim())
                || ((TextView) view).length() == 0 && text.equalsIgnoreCase(String.valueOf(((TextView) view).getHint()).trim()))
                || text.equalsIgnoreCase(String.valueOf(view.getContentDescription()))
                || text.equals("@" + drawableName(view))) {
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

    /** The resource name of an image's drawable, null if it has none. */
    private static String drawableName(View view) {
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        return id > 0 ? view.getResources().getResourceEntryName(id) : null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean checkable = view instanceof CompoundButton
                || view instanceof CheckedTextView && ((CheckedTextView) view).getCheckMarkDrawable() != null;
        String state = checkable ? (((Checkable) view).isChecked() ? "[x] " : "[ ] ") : "";
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText && ((EditText) view).length() == 0
                    ? ((EditText) view).getHint() : ((TextView) view).getText();
            if (view instanceof EditText && (((EditText) view).getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0
                    && ((EditText) view).length() > 0) {
                text = "\u2022\u2022\u2022\u2022\u2022";
            }
            if (text != null && text.toString().trim().length() > 0 || !state.isEmpty()) {
                texts.add((state + (text == null ? "" : text)).trim());
            }
        } else if (!state.isEmpty()) {
            texts.add(state.trim());
        } else if (view instanceof ImageView && view.isClickable() && drawableName(view) != null) {
            texts.add("@" + drawableName(view));
        } else if (!(view instanceof ViewGroup) && !(view instanceof ImageView) && view.getWidth() > 0 && view.getHeight() > 0) {
            view.draw(new TextRecorder(view, texts));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** A canvas that keeps the texts a view draws in a visible size (a chart's labels, values and centre text). */
    private static class TextRecorder extends Canvas {
        private final List<String> texts;

        TextRecorder(View view, List<String> texts) {
            super(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
            this.texts = texts;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            if (paint.getTextSize() > 0 && paint.getAlpha() > 0 && !text.trim().isEmpty()) {
                texts.add(text.trim());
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
