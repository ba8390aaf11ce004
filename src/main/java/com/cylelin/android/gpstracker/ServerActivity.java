/*
 * Edits the server's settings. onCreate binds the checkboxes and text fields and asks
 * DashboardPresenter to load the server; onServerLoaded fills the form, and Save copies the form
 * back into that same Server object before updateServer sends it. A successful update passes
 * through onServerLoaded again, so the form and AppConstants show what came back. Until the first
 * load arrives the server field is null and Save does nothing.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.mvp.model.AppConstants;
import com.cylelin.android.gpstracker.mvp.model.Server;
import com.cylelin.android.gpstracker.presentation.presenters.DashboardPresenter;
import com.cylelin.android.gpstracker.presentation.views.DashboardView;

/**
 * The server's settings (administrators, Dashboard menu): loaded, changed and saved, and kept in
 * AppConstants as the Dashboard's onServer* callbacks do.
 */
public class ServerActivity extends BaseActivity implements DashboardView {

    private DashboardPresenter serverPresenter;
    private Server server;
    private CheckBox chkRegistration;
    private CheckBox chkReadonly;
    private CheckBox chkDeviceReadonly;
    private CheckBox chkLimitCommands;
    private CheckBox chkTwelveHourFormat;
    private EditText txtLatitude;
    private EditText txtLongitude;
    private EditText txtZoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);
        setupActionBar("Server", null, true);
        AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
        initSession(appComponent, appComponent.user());
        chkRegistration = findViewById(R.id.chkRegistration);
        chkReadonly = findViewById(R.id.chkReadonly);
        chkDeviceReadonly = findViewById(R.id.chkDeviceReadonly);
        chkLimitCommands = findViewById(R.id.chkLimitCommands);
        chkTwelveHourFormat = findViewById(R.id.chkTwelveHourFormat);
        txtLatitude = findViewById(R.id.txtLatitude);
        txtLongitude = findViewById(R.id.txtLongitude);
        txtZoom = findViewById(R.id.txtZoom);
        findViewById(R.id.btnSave).setOnClickListener(v -> save());

        serverPresenter = new DashboardPresenter(appComponent.apiService());
        serverPresenter.attachView(this);
        // The form stays empty until onServerLoaded runs, and save returns early until then.
        serverPresenter.loadServer();
    }

    @Override
    public void onServerLoaded(Server server) {
        // As on the Dashboard, the loaded or saved server replaces the shared one.
        AppConstants.setServer(server);
        // The form edits this object in place, so fields the form doesn't show go back to the
        // server unchanged on save.
        this.server = server;
        chkRegistration.setChecked(server.getRegistration());
        chkReadonly.setChecked(server.getReadonly());
        chkDeviceReadonly.setChecked(server.getDeviceReadonly());
        chkLimitCommands.setChecked(server.getLimitCommands());
        chkTwelveHourFormat.setChecked(server.getTwelveHourFormat());
        // A coordinate of 0 shows as an empty field, and readDouble reads an empty field back as
        // 0, so the two match; e.g. latitude 0.0 shows "" and saves 0, while 25.0 shows "25".
        setViewText(txtLatitude, server.getLatitude(), "");
        setViewText(txtLongitude, server.getLongitude(), "");
        // Zoom uses the long overload, so 0 shows as "0" rather than empty.
        setViewText(txtZoom, server.getZoom());
    }

    private void save() {
        // Guards a tap that comes before the first load.
        if (server == null) {
            return;
        }
        try {
            // A non-numeric entry in any of the three fields stops the save with a warning, and
            // updateServer is not called.
            server.setLatitude(readDouble(txtLatitude));
            server.setLongitude(readDouble(txtLongitude));
            // A blank zoom becomes 0; only whole numbers parse, so "12.5" throws and ends in the
            // warning.
            server.setZoom(readText(txtZoom).isEmpty() ? 0 : Integer.parseInt(readText(txtZoom)));
        } catch (NumberFormatException e) {
            showWarning("Latitude, longitude and zoom must be numbers");
            return;
        }
        // The checkboxes can't fail, so they are copied only after all numbers parse.
        server.setRegistration(chkRegistration.isChecked());
        server.setReadonly(chkReadonly.isChecked());
        server.setDeviceReadonly(chkDeviceReadonly.isChecked());
        server.setLimitCommands(chkLimitCommands.isChecked());
        server.setTwelveHourFormat(chkTwelveHourFormat.isChecked());
        serverPresenter.updateServer(server);
    }

    private double readDouble(EditText view) {
        // readText trims, so "  " counts as blank and gives 0; other text goes to
        // Double.parseDouble, e.g. "-33.86" gives -33.86 and "abc" throws NumberFormatException.
        return readText(view).isEmpty() ? 0 : Double.parseDouble(readText(view));
    }

    @Override
    public void onServerUpdated(Server server) {
        // Reusing onServerLoaded refreshes the form and AppConstants from the returned server
        // before the success alert.
        onServerLoaded(server);
        showSuccess("Server settings saved");
    }

    @Override
    public void showLoading() {
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showMessage(String title, String message) {
        showMessageDialog(title, message);
    }


    @Override
    protected void onDestroy() {
        serverPresenter.detachView();
        super.onDestroy();
    }
}
