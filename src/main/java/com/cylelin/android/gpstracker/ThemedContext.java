/*
 * Gives every screen one non-cancelable progress dialog, SweetAlert message dialogs, and
 * navigation that passes objects as Gson JSON between screens. Map settings are read from and
 * written to the default shared preferences. A subclass calls initSession to keep the component
 * and user, and may override onAttachListCreated to supply the link a tick creates in
 * showAttachDialog's list. showSelectionList later ticks the already linked models in that list,
 * whether or not its view exists yet.
 */
package com.cylelin.android.gpstracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.millitrack.vConnect.gpstracker.R;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;
import com.cylelin.android.gpstracker.fragments.RecyclerViewModelFragment;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.mvp.model.BaseModel;
import com.cylelin.android.gpstracker.mvp.model.CustomDateTimeInterval;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.ViewModelState;
import com.cylelin.android.gpstracker.utils.ActionCallback;
import com.cylelin.android.gpstracker.utils.DialogType;
import com.cylelin.android.gpstracker.utils.EmailValidator;
import com.cylelin.android.gpstracker.utils.PermissionLinker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the app's screens: the progress and message dialogs, navigation with Gson extras
 * ("data" and "ex_data"), the session, the map settings and Saripaar's error display.
 */
public class ThemedContext extends AppCompatActivity {

    /**
     * Used on both sides: openActivityWithJson writes these keys and getObjectExtra and
     * readOptionalExtra read them. showAttachDialog also passes its title under "data".
     */
    private static final String EXTRA_DATA = "data";
    private static final String EXTRA_EX_DATA = "ex_data";

    static {
        // Runs once when the class loads, before any screen validates, so Saripaar knows the
        // EmailValidator rule on every form.
        Validator.registerAnnotation(EmailValidator.class);
    }

    /** Receives a time interval picked on another screen (see BaseActivity.handleActivityResult). */
    public interface MapEventListener {
        void onIntervalSelected(CustomDateTimeInterval interval);
    }

    /** A MapEventListener also told whether a result came back, then that the result is handled. */
    public interface Callback extends MapEventListener {
        void onResult(boolean success);

        void onFinished();
    }

    /**
     * Created in onCreate, so a subclass can call show() only after super.onCreate;
     * hideProgressDialog and showDownloadProgress still check for null.
     */
    protected SweetAlertDialog progressDialog;
    /**
     * Both stay null until the subclass calls initSession.
     */
    protected AppComponent sessionComponent;
    protected User sessionUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        progressDialog.setTitleText("Please wait...");
        // Not cancelable, so back doesn't close it; it closes through hideProgressDialog.
        progressDialog.setCancelable(false);
    }

    /** Keeps the injected component and the logged-in user for this screen. */
    public void initSession(AppComponent appComponent, User user) {
        sessionComponent = appComponent;
        sessionUser = user;
    }

    // Navigation

    public void openActivity(Class<?> activity, boolean finish) {
        // With null data and exData no extras are added, so the opened screen's getObjectExtra
        // returns null.
        openActivityWithJson(null, null, activity, finish);
    }

    /** Opens the screen with data and exData as its "data" and "ex_data" extras. */
    public void openActivityWithJson(String data, String exData, Class<?> activity, boolean finish) {
        Intent intent = new Intent(this, activity);
        // Absent values are left out rather than stored, so the target sees a missing extra.
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        if (exData != null) {
            intent.putExtra(EXTRA_EX_DATA, exData);
        }
        startActivity(intent);
        // finish comes after startActivity, so this screen leaves the back stack once the next one
        // has been launched.
        if (finish) {
            finish();
        }
    }

    public void openActivityWithData(Gson gson, Object data, Object exData, Class<?> activity, boolean finish) {
        // Each object is turned into its own JSON text; e.g. a Device under "data" is read back
        // with getObjectExtra(gson, Device.class), which needs a Gson with the same settings.
        openActivityWithJson(data == null ? null : gson.toJson(data), exData == null ? null : gson.toJson(exData), activity, finish);
    }

    /** The "data" extra as a T, or null without it. */
    public <T> T getObjectExtra(Gson gson, Class<T> type) {
        // Gson returns null for a null string, so a screen opened without data gets null; a
        // malformed string throws JsonSyntaxException.
        return gson.fromJson(getIntent().getStringExtra(EXTRA_DATA), type);
    }

    /** The "ex_data" extra as a T, or null without it. */
    public <T> T readOptionalExtra(Gson gson, Class<T> type) {
        return gson.fromJson(getIntent().getStringExtra(EXTRA_EX_DATA), type);
    }

    public <T> List<T> getListExtra(Gson gson, Class<T> type, String key) {
        // key may be any extra name, not only "data" or "ex_data".
        return parseList(gson, type, getIntent().getStringExtra(key));
    }

    public String getExtraKey() {
        return EXTRA_DATA;
    }

    public <T> List<T> parseList(Gson gson, Class<T> type, String json) {
        // TypeToken.getParameterized builds List<type> at runtime, so Gson creates elements of
        // that type instead of generic maps; e.g. Device.class yields a List<Device>.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public void callNumber(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call itself.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** The directory downloads are saved in, without a trailing separator. */
    public static String downloadPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage isn't available; the internal files
        // directory is used then.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    // Toolbar, views and text

    public void setupToolbar(Toolbar toolbar, String title, String subtitle, boolean home) {
        // The toolbar must become the support action bar first, or setupActionBar finds none and
        // sets nothing.
        setSupportActionBar(toolbar);
        setupActionBar(title, subtitle, home);
    }

    public void setupActionBar(String title, String subtitle, boolean home) {
        ActionBar actionBar = getSupportActionBar();
        // Screens without an action bar skip the title, subtitle and up arrow.
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
            actionBar.setDisplayHomeAsUpEnabled(home);
        }
    }

    /** The action bar's up arrow closes the screen. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setViewText(TextView view, String text) {
        view.setText(text);
    }

    public void setViewText(TextView view, long number) {
        view.setText(String.valueOf(number));
    }

    /** Shows the number, or fallback when it is 0; whole numbers without decimals. */
    public void setViewText(TextView view, double number, String fallback) {
        // Three cases: 0 shows fallback, a whole value prints as a long, anything else as a
        // double; e.g. with fallback "", 0.0 gives "", 12.0 gives "12" and 12.5 gives "12.5".
        view.setText(number == 0 ? fallback : number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number));
    }

    public String readText(TextView view) {
        // Trimmed, so a field of spaces reads as empty.
        return view.getText().toString().trim();
    }

    /** The string resource named text, or text itself when there is none. */
    public String translate(String text) {
        // A null text skips the lookup; getIdentifier returns 0 when no string resource has that
        // name, and the text then comes back unchanged.
        int id = text == null ? 0 : getResources().getIdentifier(text, "string", getPackageName());
        return id == 0 ? text : getString(id);
    }

    public void makeViewGone(View view) {
        view.setVisibility(View.GONE);
    }

    public void makeViewVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void makeViewInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public int getColorCompat(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public void setProgressState(ProgressRelativeLayout layout, View.OnClickListener retry, ViewModelState state) {
        // Any other state leaves the layout as it is.
        switch (state) {
            case LOADING:
                layout.showLoading();
                break;
            case SUCCESS:
                layout.showContent();
                break;
            case ERROR:
                // 0 asks for no error image; retry runs when the user taps Retry.
                layout.showError(0, "Something went wrong", "Couldn't load the data.", "Retry", retry);
                break;
        }
    }

    public void showDialogFragment(DialogFragment fragment) {
        // The fragment's simple class name becomes its tag in the support fragment manager.
        fragment.show(getSupportFragmentManager(), fragment.getClass().getSimpleName());
    }

    public void dismissDialogFragment(DialogFragment fragment) {
        fragment.dismiss();
    }

    // Progress and messages

    public void hideProgressDialog() {
        // Does nothing when the dialog is missing or already closed, so it can follow any request,
        // whether it succeeded or failed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Writes the percentage into the progress dialog while it shows. */
    public void showDownloadProgress(float progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The cast truncates, e.g. 42.9 shows "Downloading 42%"; nothing here puts the title
            // back to "Please wait...".
            progressDialog.setTitleText("Downloading " + (int) progress + "%");
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastMessage(String title, String message) {
        showToast(title + ": " + message);
    }

    /**
     * Every message helper below builds its dialog here; with a null message the dialog shows the
     * title alone.
     */
    private SweetAlertDialog alert(int type, String title, String message) {
        SweetAlertDialog dialog = new SweetAlertDialog(this, type).setTitleText(title);
        if (message != null) {
            dialog.setContentText(message);
        }
        return dialog;
    }

    public void showInfo(String message) {
        // The message becomes the title, with no body text; the next three helpers do the same in
        // other styles.
        alert(SweetAlertDialog.NORMAL_TYPE, message, null).show();
    }

    public void showWarning(String message) {
        alert(SweetAlertDialog.WARNING_TYPE, message, null).show();
    }

    public void showSuccess(String message) {
        alert(SweetAlertDialog.SUCCESS_TYPE, message, null).show();
    }

    public void showError(String message) {
        alert(SweetAlertDialog.ERROR_TYPE, message, null).show();
    }

    public void showMessageDialog(String title, String message) {
        alert(SweetAlertDialog.NORMAL_TYPE, title, message).show();
    }

    public void showWarningDialog(String title, String message) {
        alert(SweetAlertDialog.WARNING_TYPE, title, message).show();
    }

    public void showErrorDialog(String title, String message) {
        alert(SweetAlertDialog.ERROR_TYPE, title, message).show();
    }

    /** log is the server's detail of the operation: logged, not shown. */
    public void showSuccessDialog(String message, String log, SweetAlertDialog.OnSweetClickListener onConfirm) {
        // String.valueOf turns a null log into "null", so Log.i always gets a string.
        android.util.Log.i(getClass().getSimpleName(), String.valueOf(log));
        alert(SweetAlertDialog.SUCCESS_TYPE, message, null).setConfirmClickListener(onConfirm).show();
    }

    /** Confirm runs onConfirm (which dismisses the dialog); Cancel only closes it. */
    public void showConfirmDialog(String title, String message, String confirmText, SweetAlertDialog.OnSweetClickListener onConfirm) {
        // SweetAlertDialog::dismiss fits the listener type because the listener receives the
        // dialog itself.
        showChoiceDialog(title, message, confirmText, "Cancel", onConfirm, SweetAlertDialog::dismiss);
    }

    public void showChoiceDialog(String title, String message, String confirmText, String cancelText,
                                 SweetAlertDialog.OnSweetClickListener onConfirm, SweetAlertDialog.OnSweetClickListener onCancel) {
        // Always the warning style, with both buttons shown; each listener is responsible for
        // closing the dialog, as the dismiss passed for Cancel does.
        alert(SweetAlertDialog.WARNING_TYPE, title, message)
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .showCancelButton(true)
                .setConfirmClickListener(onConfirm)
                .setCancelClickListener(onCancel)
                .show();
    }

    /**
     * A dialog whose confirm button runs callback.onConfirm() (the positive action) and
     * cancel button callback.onCancel(); callback.onDismiss() runs however it closes.
     */
    public void showActionDialog(String title, String confirmText, String neutralText, String cancelText, boolean cancelable,
                                 int imageRes, ActionCallback callback, DialogType type) {
        // DialogType.SUCCESS selects the success style; every other type shows the error style.
        SweetAlertDialog dialog = alert(type == DialogType.SUCCESS ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE, title, null)
                .setConfirmText(confirmText)
                .setCancelText(cancelText)
                .showCancelButton(true)
                .setConfirmClickListener(d -> {
                    // Both buttons dismiss first, so onDismiss runs for a button press as well as
                    // for any other way the dialog closes.
                    d.dismiss();
                    callback.onConfirm();
                })
                .setCancelClickListener(d -> {
                    d.dismiss();
                    callback.onCancel();
                });
        if (neutralText != null) {
            dialog.setNeutralText(neutralText);
        }
        // 0 keeps the style's own icon.
        if (imageRes != 0) {
            dialog.setCustomImage(imageRes);
        }
        // When cancelable is false, back and outside taps don't close the dialog.
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> callback.onDismiss());
        dialog.show();
    }

    /** Saripaar: each error on its field (setError), or as a toast for other views. */
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error is handled on its own; e.g. three bad fields get three field errors, and two
        // errors on other views show two toasts.
        for (ValidationError error : errors) {
            // getCollatedErrorMessage joins the messages of all rules that failed on that view
            // into one text.
            String message = error.getCollatedErrorMessage(this);
            if (error.getView() instanceof EditText) {
                ((EditText) error.getView()).setError(message);
            } else {
                showToast(message);
            }
        }
    }

    // Attach lists: a RecyclerViewModelFragment of models with a tick for each linked one

    /** Shows items titled title; a tick or untick goes to this screen as PermissionLinker. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void showAttachDialog(User user, String title, List<? extends BaseModel> items) {
        Bundle args = new Bundle();
        // The title reaches the fragment in its arguments, under the same "data" key.
        args.putString(EXTRA_DATA, title);
        RecyclerViewModelFragment fragment = RecyclerViewModelFragment.newInstance(args);
        fragment.setUser(user);
        // A new list is passed, so later changes to the caller's list don't reach the fragment.
        fragment.setItems(new ArrayList<>(items));
        // The hook runs before the dialog is shown; the base returns null, and a subclass such as
        // PropertiesBaseActivity keeps the fragment and sets the link's owner here.
        fragment.setPermission(onAttachListCreated(fragment));
        // Screens that don't implement PermissionLinker get a list with no listener, so ticks
        // reach no screen.
        if (this instanceof PermissionLinker) {
            fragment.setSelectionListener((PermissionLinker) this);
        }
        showDialogFragment(fragment);
    }

    /** Keeps the list in the base's own field; returns the link a tick makes (its owner set). */
    @SuppressWarnings("rawtypes")
    protected Permission onAttachListCreated(RecyclerViewModelFragment fragment) {
        // The base screen keeps nothing and gives no link.
        return null;
    }

    /** Ticks the linked models in the list. */
    @SuppressWarnings("rawtypes")
    public void showSelectionList(RecyclerViewModelFragment fragment, Permission permission, List<? extends BaseModel> linked, PermissionLinker linker) {
        // Returns without effect when no attach list has been made yet, e.g. a subclass's
        // propertiesFragment still null.
        if (fragment == null) {
            return;
        }
        fragment.setPermission(permission);
        fragment.setSelectionListener(linker);
        List<Long> ids = new ArrayList<>();
        for (BaseModel model : linked) {
            ids.add(model.getId());
        }
        // Before the fragment has a view the ids are handed over at once with setSelectedIds; once
        // shown, each is ticked with addSelected. E.g. linked models 3 and 7 give the ids [3, 7]
        // in both cases.
        if (fragment.getView() == null) {
            fragment.setSelectedIds(ids);
        } else {
            for (Long id : ids) {
                fragment.addSelected(id);
            }
        }
    }

    // Map settings, kept in the default preferences (keys of res/xml/google_map_preferences.xml)

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public int getMapType() {
        // Stored as a string, so it is parsed; with nothing saved it is "1", and non-numeric text
        // throws NumberFormatException.
        return Integer.parseInt(preferences().getString("map_type", "1"));
    }

    public void setMapType(int mapType) {
        // Written as a string so getMapType can read it back.
        preferences().edit().putString("map_type", String.valueOf(mapType)).apply();
    }

    public boolean isTrafficEnabled() {
        return preferences().getBoolean("traffic", false);
    }

    public void setTrafficEnabled(boolean enabled) {
        preferences().edit().putBoolean("traffic", enabled).apply();
    }

    /** The style JSON saved under "map_style", or null for the default look. */
    public MapStyleOptions getMapStyle() {
        String style = preferences().getString("map_style", null);
        // MapStyleOptions takes the JSON text itself; the string is not checked here.
        return style == null ? null : new MapStyleOptions(style);
    }
}
