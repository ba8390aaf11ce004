/*
 * Edits or creates one user account. onCreate injects the presenters and reads the user passed in,
 * or builds a new one seeded from the logged-in user, then binds it into text fields, toggles and
 * spinners. Toggles and spinners write straight into the shared user object, while the text fields
 * are copied into it only after the validator passes; userController then creates the user when
 * its id is 0 and updates it otherwise. Menu actions load lists through the presenters, and their
 * callbacks open attach dialogs and selection lists whose picks become Permission links through
 * commandSaver. A spreadsheet report can be downloaded with Fetch, and Fetch's listener callbacks
 * drive a progress dialog.
 */
package com.cylelin.android.gpstracker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.millitrack.vConnect.gpstracker.R;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Min;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.nightonke.jellytogglebutton.State;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.DownloadBlock;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.injection.components.UserComponent;
import com.cylelin.android.gpstracker.injection.modules.ApiModule;
import com.cylelin.android.gpstracker.injection.modules.DatabaseModule;
import com.cylelin.android.gpstracker.injection.modules.EventModule;
import com.cylelin.android.gpstracker.injection.modules.LocationModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule;
import com.cylelin.android.gpstracker.injection.modules.MapModule2;
import com.cylelin.android.gpstracker.injection.modules.NetworkModule;
import com.cylelin.android.gpstracker.injection.modules.NotificationModule;
import com.cylelin.android.gpstracker.injection.modules.PointsModule;
import com.cylelin.android.gpstracker.injection.modules.PreferencesModule;
import com.cylelin.android.gpstracker.injection.modules.SocketModule;
import com.cylelin.android.gpstracker.injection.modules.UserModule;
import com.cylelin.android.gpstracker.presentation.presenters.AttributesPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.CommandPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.CommandSaver;
import com.cylelin.android.gpstracker.presentation.presenters.DevicePresenter;
import com.cylelin.android.gpstracker.presentation.presenters.DeviceReportPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.GeofencesManager;
import com.cylelin.android.gpstracker.presentation.presenters.GroupPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.LocationPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.ManagerHandler;
import com.cylelin.android.gpstracker.presentation.presenters.MenuManager;
import com.cylelin.android.gpstracker.presentation.presenters.NotificationsPresenter;
import com.cylelin.android.gpstracker.presentation.presenters.UserController;
import com.cylelin.android.gpstracker.presentation.presenters.UsersManager;
import com.cylelin.android.gpstracker.presentation.views.AttributesView;
import com.cylelin.android.gpstracker.presentation.views.CalendarsView;
import com.cylelin.android.gpstracker.presentation.views.CommandsListener;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;
import com.cylelin.android.gpstracker.presentation.views.DevicesView;
import com.cylelin.android.gpstracker.presentation.views.EventView;
import com.cylelin.android.gpstracker.presentation.views.GroupsListener;
import com.cylelin.android.gpstracker.presentation.views.NotificationsListener;
import com.cylelin.android.gpstracker.presentation.views.PositionsListener;
import com.cylelin.android.gpstracker.presentation.views.ReportView;
import com.cylelin.android.gpstracker.presentation.views.ReportsView;
import com.cylelin.android.gpstracker.presentation.views.StopReportView;
import com.cylelin.android.gpstracker.presentation.views.UsersListener;
import com.cylelin.android.gpstracker.holders.DialogPointsHolder;
import com.cylelin.android.gpstracker.mvp.model.AcDurationReport;
import com.cylelin.android.gpstracker.mvp.model.Attribute;
import com.cylelin.android.gpstracker.mvp.model.AttributeParser;
import com.cylelin.android.gpstracker.mvp.model.BaseModel;
import com.cylelin.android.gpstracker.mvp.model.CALENDAR_USE_CASE;
import com.cylelin.android.gpstracker.mvp.model.Calendar;
import com.cylelin.android.gpstracker.mvp.model.Command;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.Driver;
import com.cylelin.android.gpstracker.mvp.model.Event;
import com.cylelin.android.gpstracker.mvp.model.ExpirationExtendRequest;
import com.cylelin.android.gpstracker.mvp.model.ExpirationRequest;
import com.cylelin.android.gpstracker.mvp.model.Geofence;
import com.cylelin.android.gpstracker.mvp.model.Group;
import com.cylelin.android.gpstracker.mvp.model.IgnitionDurationReport;
import com.cylelin.android.gpstracker.mvp.model.KeyName;
import com.cylelin.android.gpstracker.mvp.model.ManagedUser;
import com.cylelin.android.gpstracker.mvp.model.Notification;
import com.cylelin.android.gpstracker.mvp.model.OBJECT_OPERATION;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.mvp.model.PointsRequest;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.StopReport;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.TripReport;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.mvp.model.UserAndDeviceBaseReport;
import com.cylelin.android.gpstracker.mvp.model.UserEvent;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.utils.DialogUtils;
import com.cylelin.android.gpstracker.utils.EmailValidator;
import com.cylelin.android.gpstracker.utils.EventNameUtils;
import com.cylelin.android.gpstracker.utils.ListUtils;
import com.cylelin.android.gpstracker.utils.PermissionLinker;
import com.cylelin.android.gpstracker.utils.Prefs;
import com.cylelin.android.gpstracker.utils.ReportFormatter;
import com.cylelin.android.gpstracker.utils.SelectedDeviceProvider;
import com.cylelin.android.gpstracker.utils.UserRights;

import io.blackbox_vision.datetimepickeredittext.view.DatePickerEditText;

import org.apache.commons.beanutils.BeanUtils;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import javax.inject.Inject;

/**
 * Implements every presenter's view interface so that one activity receives all their callbacks.
 * Callbacks with empty bodies take no part in the flows; only those with code below react.
 */
public class UserActivity
    extends BaseEntityActivity
    implements Validator.ValidationListener,
        CommandsListener,
        JellyToggleButton.OnStateChangeListener,
        ReportsView,
        AttributesView,
        GroupsListener,
        NotificationsListener,
        PermissionLinker,
        UsersListener,
        CalendarsView,
        DevicesView,
        EventView,
        PositionsListener,
        StopReportView,
        ReportView,
        FetchListener,
        CommandsView {
  @Inject public UserController userController;
  @Inject public LocationPresenter locationPresenter;
  @Inject public GroupPresenter groupPresenter;
  @Inject public DevicePresenter devicePresenter;
  @Inject public UsersManager usersManager;
  @Inject public MenuManager menuManager;
  @Inject public CommandPresenter commandPresenter;
  @Inject public CommandSaver commandSaver;
  @Inject public ManagerHandler managerHandler;
  /**
   * Sent as the Accept header of downloaded reports and passed as the format of mailed reports, so
   * both paths request the same spreadsheet type.
   */
  private final String mimeType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
  /**
   * Built anew by each showProgress call; updateProgress and hideProgress act on it only while it
   * is showing.
   */
  private SweetAlertDialog progressDialog;
  @Inject public AttributesPresenter attributesPresenter;
  @Inject public NotificationsPresenter notificationsPresenter;
  @Inject public DeviceReportPresenter deviceReportPresenter;
  @Inject public GeofencesManager geofencesManager;
  /**
   * The latest report request. handleDownloadUpdate compares every callback's download id with
   * this request's id, and the enqueue success callback replaces it with the request Fetch hands
   * back.
   */
  Request downloadRequest;
  /**
   * Created in onCreate and closed in onDestroy, so it lives exactly as long as the activity.
   */
  Fetch fetch;
  @Inject public Gson gson;
  /**
   * The signed-in account. Its rights decide which menu items and form rows are shown, and it is
   * the user handed to presenters when loading the full lists offered for attaching.
   */
  @Inject public User loggedUser;
  @Inject public AppStates appStates;
  /**
   * The user being edited. An id of 0 means it has not been created on the server yet, and every
   * attach, report and expiry action refuses to run in that state.
   */
  User user;
  /**
   * Map layer and coordinate format choices, parsed from raw resources by loadKeyNames; the key of
   * the chosen item is stored on user.
   */
  List<KeyName> mapLayers;
  List<KeyName> coordinateFormats;
  Toolbar toolbar;
  @NotEmpty
  @Order(1)
  EditText txtName;
  /**
   * Must hold at least 4 characters; the characters that can be typed are also limited by the
   * filter installed in setupUserNameFilter.
   */
  @NotEmpty
  @Length(min = 4)
  @Order(2)
  EditText txtUserName;
  /**
   * Sequence 1 runs before sequence 2, so an empty field reports only the empty-email message and
   * the format check runs only on text that is present.
   */
  @NotEmpty(messageResId = R.string.prompt_email_empty, sequence = 1)
  @EmailValidator(messageResId = R.string.error_invalid_email, sequence = 2)
  @Order(3)
  EditText txtEmail;
  /**
   * Not validated; its text becomes the user's phone number, which is what callUserPhone dials.
   */
  EditText txtMobileNumber;
  /**
   * Carries no annotations; onValidationSucceeded applies its rules by hand: required for new
   * users and at least 6 characters whenever it is given.
   */
  TextInputEditText txtPassword;
  JellyToggleButton twelveToggle;
  JellyToggleButton disabledToggle;
  JellyToggleButton adminToggle;
  JellyToggleButton prepaidToggle;
  JellyToggleButton readOnlyToggle;
  JellyToggleButton deviceReadOnlyToggle;
  JellyToggleButton limitCommandsToggle;
  JellyToggleButton distributorToggle;
  /**
   * The user limit must be 0 or more.
   */
  @NotEmpty
  @Min(0)
  EditText txtUserLimit;
  /**
   * The device limit accepts -1 as its lowest value, one lower than the floor of the user limit.
   */
  @NotEmpty
  @Min(-1)
  EditText txtDeviceLimit;
  EditText txtLatitude;
  EditText txtLongitude;
  EditText txtZoom;
  Button btnUpdate;
  ImageView callUser;
  DatePickerEditText txtExpirationTime;
  ExpansionLayout expansionLayout;
  NestedScrollView nestedScrollView;
  MaterialSpinner spinnerMapLayer;
  MaterialSpinner spinnerCoordinates;
  TextView textExpirationTime;
  TextView textDistributor;
  TextView textPrepaid;
  TextView textAdmin;
  TextView textDeviceLimit;
  TextView textUserLimit;
  String defaultLatitude;
  String defaultLongitude;
  String defaultZoom;
  Validator validator;
  /**
   * Filled by onCalendarsLoaded. A non-null calendarsById means calendars were loaded once, so the
   * geofence and notification actions go straight to their lists instead of loading calendars
   * again.
   */
  List<Calendar> calendars;
  LinkedHashMap<Long, Calendar> calendarsById;
  /**
   * Records which list to open once calendars arrive; set by startCalendarAttach and cleared by
   * handleCalendarUseCase.
   */
  CALENDAR_USE_CASE pendingCalendarUseCase;
  /**
   * Gates the report download; set by requestStoragePermission or by onRequestPermissionsResult.
   */
  private boolean storagePermissionGranted;
  /**
   * Optional extra. When present, a new user takes its phone number, and after an edit its device
   * is linked through commandSaver.
   */
  SelectedDeviceProvider selectedDeviceProvider;
  /**
   * Holds the views of the points dialog; savePoints reads from it, so it must run after
   * showPointsDialog has built it.
   */
  DialogPointsHolder pointsHolder;

  /**
   * setFilters replaces the whole filter array, so any earlier filters on the field are dropped in
   * favour of this single one.
   */
  private void setupUserNameFilter() {
    txtUserName.setFilters(new InputFilter[] {
        new UsernameInputFilter(this)
    });
  }

  /**
   * Reuses the shared permission object: repoints its property to the selected device and links
   * it. The owner must already be set by setOwnerForAttributes, which onUserEdited calls first.
   */
  private void bindSelectedDevice() {
    if (selectedDeviceProvider != null) {
      permission.setPropertyClass(Device.class);
      permission.setPropertyId(selectedDeviceProvider.getDeviceId());
      commandSaver.link(permission);
    }
  }

  /**
   * Reports an empty phone number instead of dialing when the user or its phone is empty.
   */
  private void callUserPhone() {
    if (ListUtils.isEmpty(user) || ListUtils.isEmpty(user.getPhone())) {
      showInfo("User Phone Number is Empty");
    } else {
      callNumber(user.getPhone());
    }
  }

  /**
   * From API 23 the permission is asked for at runtime with request code 100, which
   * onRequestPermissionsResult matches. Older versions grant it at install time, so the flag is
   * set directly.
   */
  private void requestStoragePermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      requestPermissions(new String[] {
          Manifest.permission.WRITE_EXTERNAL_STORAGE
      }, 100);
    } else {
      storagePermissionGranted = true;
    }
  }

  /**
   * Only the user id is filled into the request, and only for prepaid users; non-prepaid users get
   * a warning and nothing is sent.
   */
  private void extendValidity() {
    ExpirationExtendRequest request = new ExpirationExtendRequest();
    if (user.isPrepaid()) {
      request.setUserId(user.getId());
      userController.extendExpiration(request);
    } else {
      showWarning("User is not a prepaid user");
    }
  }

  /**
   * Two steps: this dialog shows the current expiry, and its button opens a confirmation and
   * closes this dialog at once. The extension is sent only if the confirmation is accepted.
   */
  private void showExtendValidityDialog() {
    View view = getLayoutInflater().inflate(R.layout.dialog_extend_validity, null);
    AlertDialog dialog = new AlertDialog.Builder(this).create();
    Button button = view.findViewById(R.id.extendValidity);
    // The outer dialog is dismissed right after the confirmation is opened, so cancelling the
    // confirmation leaves no dialog on screen.
    button.setOnClickListener(v -> {
      showConfirmDialog("Are you sure?", "This action will extend the validity of the user.", "Extend", confirmDialog -> {
        extendValidity();
        confirmDialog.dismiss();
      });
      dialog.dismiss();
    });
    dialog.setView(view);
    setViewText(view.findViewById(R.id.txtExpirationTime),
        "Expiry: " + ReportFormatter.formatTime(loggedUser, user.getExpirationTime()));
    setViewText(button, getString(R.string.extend_user_expiration));
    dialog.show();
  }

  /**
   * Gives each presenter this activity as its view so that their callbacks below reach it; onStop
   * detaches the same presenters.
   */
  private void attachPresenters() {
    userController.attachView(this);
    commandPresenter.attachView(this);
    commandSaver.attachView(this);
    attributesPresenter.attachView(this);
    menuManager.attachView(this);
    commandSaver.attachView(this);
    attributesPresenter.attachView(this);
    devicePresenter.attachView(this);
    geofencesManager.attachView(this);
    notificationsPresenter.attachView(this);
    managerHandler.attachView(this);
    locationPresenter.attachView(this);
    usersManager.attachView(this);
    groupPresenter.attachView(this);
    deviceReportPresenter.attachView(this);
  }

  /**
   * Each item's display name is the translated form of its name, which is what the spinners show.
   */
  private void loadKeyNames() {
    mapLayers = parseList(gson, KeyName.class, readRawText(R.raw.map_layer_items));
    for (KeyName keyName : mapLayers) {
      keyName.setShowName(translate(keyName.getName()));
    }
    coordinateFormats = parseList(gson, KeyName.class, readRawText(R.raw.coordinate_items));
    for (KeyName keyName : coordinateFormats) {
      keyName.setShowName(translate(keyName.getName()));
    }
  }

  /**
   * A new user (id 0) leaves the owner unset; onUserEdited calls this again once the user has an
   * id.
   */
  private void setOwnerForAttributes() {
    if (user.getId() != 0) {
      permission.setOwnerClass(User.class);
      permission.setOwnerId(user.getId());
    }
  }

  /**
   * Refills the form from user; called at start and again whenever the server returns a saved or
   * edited user.
   */
  private void bindUser() {
    bindFields();
    bindExpiration(user, txtExpirationTime);
  }

  /**
   * Copies every user value into its widget. The password is shown as plain text because its
   * transformation method is set to null.
   */
  private void bindFields() {
    setViewText(txtName, user.getName());
    setViewText(txtUserName, user.getUsername());
    setViewText(txtEmail, user.getEmail());
    setViewText(txtMobileNumber, user.getPhone());
    setViewText(txtPassword, user.getPassword());
    txtPassword.setTransformationMethod(null);
    setViewText(txtUserLimit, user.getUserLimit());
    setViewText(txtDeviceLimit, user.getDeviceLimit());
    setViewText(txtLatitude, user.getLatitude(), defaultLatitude);
    setViewText(txtLongitude, user.getLongitude(), defaultLongitude);
    setViewText(txtZoom, user.getZoom(), defaultZoom);
    setToggleState(twelveToggle, user.isTwelveHourFormat());
    setToggleState(disabledToggle, user.isDisabled());
    setToggleState(adminToggle, user.isAdministrator());
    setToggleState(prepaidToggle, user.isPrepaid());
    setToggleState(readOnlyToggle, user.isReadonly());
    setToggleState(deviceReadOnlyToggle, user.isDeviceReadonly());
    setToggleState(limitCommandsToggle, user.isLimitCommands());
    setToggleState(distributorToggle, user.isDistributor());
    updateDistributorVisibility();
  }

  /**
   * Not cancelable, so the user cannot dismiss it while a download runs; hideProgress or a
   * download error closes it.
   */
  public void showProgress() {
    progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
    progressDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorAccent));
    progressDialog.setTitleText("Please wait...");
    progressDialog.setCancelable(false);
    progressDialog.show();
  }

  /**
   * Does nothing once the dialog is hidden, so late download callbacks cannot reopen or update it.
   */
  protected void updateProgress(String message) {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.setTitleText(message);
    }
  }

  /**
   * Skips dismissing while the activity is finishing.
   */
  public void hideProgress() {
    if (!isFinishing()) {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }

  /**
   * Entered points are added to the user's current balances, while rates replace the old ones.
   * Example: 10 user maiden points plus 5 entered sends 15.
   */
  private void savePoints() {
    PointsRequest request = new PointsRequest();
    request.setUserId(user.getId());
    String remarks = readText(pointsHolder.getTxtRemarks());
    // Remarks are attached only when text was entered.
    if (!ListUtils.isEmpty(remarks)) {
      request.set("remarks", remarks);
    }
    request.setUserMaidenPoints(user.getUserMaidenPoints() + readInt(pointsHolder.getTxtUserMaidenPoints()));
    request.setDeviceMaidenPoints(user.getDeviceMaidenPoints() + readInt(pointsHolder.getTxtDeviceMaidenPoints()));
    request.setUserRevivalPoints(user.getUserRevivalPoints() + readInt(pointsHolder.getTxtUserRevivalPoints()));
    request.setDeviceRevivalPoints(user.getDeviceRevivalPoints() + readInt(pointsHolder.getTxtDeviceRevivalPoints()));
    request.setUserMaidenRate(readDouble(pointsHolder.getTxtUserMaidenRate()));
    request.setDeviceMaidenRate(readDouble(pointsHolder.getTxtDeviceMaidenRate()));
    request.setUserRevivalRate(readDouble(pointsHolder.getTxtUserRevivalRate()));
    request.setDeviceRevivalRate(readDouble(pointsHolder.getTxtDeviceRevivalRate()));
    // When all four totals match the current balances, for example when every points field adds 0,
    // a warning is shown and nothing is sent, even if rates were changed.
    if (user.getUserMaidenPoints() == request.getUserMaidenPoints()
        && user.getDeviceMaidenPoints() == request.getDeviceMaidenPoints()
        && user.getUserRevivalPoints() == request.getUserRevivalPoints()
        && user.getDeviceRevivalPoints() == request.getDeviceRevivalPoints()) {
      showWarning("There is no change into the User's points");
    } else {
      userController.updatePoints(request);
    }
  }

  private void updateDistributorVisibility() {}

  /**
   * The holder is told whether the logged user is an administrator. Save runs savePoints and
   * closes the dialog.
   */
  private void showPointsDialog() {
    View view = getLayoutInflater().inflate(R.layout.dialog_manager_points, null);
    pointsHolder = new DialogPointsHolder(view, user, this, loggedUser.isAdministrator());
    AlertDialog dialog = new AlertDialog.Builder(this).create();
    dialog.setView(view);
    setViewText(pointsHolder.getTxtTitle(), "Points");
    pointsHolder.getBtnSave().setOnClickListener(v -> {
      savePoints();
      dialog.dismiss();
    });
    dialog.show();
  }

  /**
   * Unlike the extend dialog, this one sends the date picked in the dialog as the new absolute
   * expiration. The picker starts at the current expiry, or one year ahead when none is set.
   */
  private void showUpdateValidityDialog() {
    View view = getLayoutInflater().inflate(R.layout.dialog_update_validity, null);
    AlertDialog dialog = new AlertDialog.Builder(this).create();
    Button button = view.findViewById(R.id.updateValidity);
    DatePickerEditText text = view.findViewById(R.id.txtExpirationTime);
    bindExpiration(user, text);
    button.setOnClickListener(v -> {
      showConfirmDialog("Are you sure?", "This action will reset the validity of the device.", "Update", confirmDialog -> {
        ExpirationRequest request = new ExpirationRequest();
        request.setUserId(user.getId());
        request.setExpirationTime(toDateTime(text.getDate()));
        userController.updateExpiration(request);
        confirmDialog.dismiss();
      });
      dialog.dismiss();
    });
    dialog.setView(view);
    dialog.show();
  }

  /**
   * Used for managers who are not admins. Items are first filtered by the edited user's role, then
   * by the logged user's rights. Steps that come later override earlier ones.
   */
  private void configureMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.user_edit_menu, menu);
    MenuItem managerPoints = menu.findItem(R.id.action_manager_points);
    MenuItem users = menu.findItem(R.id.action_users);
    MenuItem updateExpiration = menu.findItem(R.id.action_update_expiration);
    MenuItem generateToken = menu.findItem(R.id.action_generate_public_token);
    MenuItem generateUserDeviceReport = menu.findItem(R.id.action_generate_user_device_report);
    MenuItem mailUserDeviceReport = menu.findItem(R.id.action_mail_user_device_report);
    MenuItem updateAttributes = menu.findItem(R.id.action_computed_attributes);
    MenuItem transactions = menu.findItem(R.id.action_transactions);
    MenuItem managedUsers = menu.findItem(R.id.action_user_manager);
    MenuItem devices = menu.findItem(R.id.action_devices);
    MenuItem drivers = menu.findItem(R.id.action_drivers);
    MenuItem groups = menu.findItem(R.id.action_groups);
    // A manager being edited gets no device, driver or group attach actions.
    if (UserRights.isManager(user)) {
      devices.setVisible(false);
      drivers.setVisible(false);
      groups.setVisible(false);
    }
    // Report actions appear only when a distributor edits a manager.
    if (UserRights.isDistributor(loggedUser) && UserRights.isManager(user)) {
      generateUserDeviceReport.setVisible(true);
      mailUserDeviceReport.setVisible(true);
    } else {
      generateUserDeviceReport.setVisible(false);
      mailUserDeviceReport.setVisible(false);
    }
    // Points and transactions are hidden for non-prepaid or sub-dealer accounts. The next check
    // turns transactions back on for a prepaid distributor editing a manager; for example, a
    // prepaid distributor editing a manager sees transactions but not points if they are also a
    // sub-dealer.
    if (!loggedUser.isPrepaid() || UserRights.isSubDealer(loggedUser)) {
      managerPoints.setVisible(false);
      transactions.setVisible(false);
    }
    if (loggedUser.isPrepaid() && UserRights.isDistributor(loggedUser) && UserRights.isManager(user)) {
      transactions.setVisible(true);
    }
    users.setVisible(false);
    updateExpiration.setVisible(false);
    generateToken.setVisible(false);
    updateAttributes.setVisible(false);
    managedUsers.setVisible(false);
    // Extending expiry stays visible only for a prepaid logged user who is not a dealer.
    if (!loggedUser.isPrepaid() || UserRights.isDealer(loggedUser)) {
      menu.findItem(R.id.action_extend_expiration).setVisible(false);
    }
    // Every view collected here is passed to hideViews. The admin, prepaid and distributor rows
    // are always hidden, the limits are hidden for sub-dealers, and the expiry row is hidden for
    // prepaid logged users.
    List<View> visibleViews = new ArrayList<>();
    visibleViews.add(textAdmin);
    visibleViews.add(adminToggle);
    visibleViews.add(textPrepaid);
    visibleViews.add(prepaidToggle);
    visibleViews.add(textDistributor);
    visibleViews.add(distributorToggle);
    if (UserRights.isSubDealer(loggedUser)) {
      visibleViews.add(textDeviceLimit);
      visibleViews.add(txtDeviceLimit);
      visibleViews.add(textUserLimit);
      visibleViews.add(txtUserLimit);
    }
    if (loggedUser.isPrepaid()) {
      visibleViews.add(txtExpirationTime);
      visibleViews.add(textExpirationTime);
    }
    hideViews(visibleViews);
  }

  /**
   * Admins get the full menu except the extend action, managers get the filtered menu, and other
   * users get no items inflated.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    if (UserRights.isAdmin(loggedUser)) {
      menuInflater.inflate(R.menu.user_edit_menu, menu);
      menu.findItem(R.id.action_extend_expiration).setVisible(false);
    } else if (UserRights.isManager(loggedUser)) {
      configureMenu(menu, menuInflater);
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Events for any download other than the current request are ignored by comparing ids. When an
   * error is passed, the progress dialog closes and the download's own error is shown.
   */
  private void handleDownloadUpdate(Download download, long etaInMilliseconds,
      long downloadedBytesPerSecond, com.tonyodev.fetch2.Error error) {
    if (downloadRequest.getId() == download.getId()) {
      updateDownloadStatus(download.getStatus(), download.getProgress());
      if (error != null) {
        hideProgress();
        showDownloadFailed(download.getError());
      }
    }
  }

  /**
   * Queued and added downloads show "Downloading". Other statuses leave the dialog text unchanged.
   */
  private void updateDownloadStatus(Status status, int progress) {
    switch (status) {
      case QUEUED:
      case ADDED: {
        updateProgress("Downloading");
        break;
      }
      case DOWNLOADING:
      case COMPLETED: {
        // only an unknown progress (-1) is reported as plain text
        if (progress == -1) {
          updateProgress("Downloading");
        }
        break;
      }
    }
  }

  /**
   * When a report was requested, its id is handed to fetch before the Fetch instance is closed.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (downloadRequest != null) {
      fetch.remove(downloadRequest.getId());
    }
    fetch.close();
  }

  /**
   * Loads all of the logged user's notifications or geofences for attaching. The matching callback
   * then shows the attach dialog. Clearing the pending case stops the next calendar load from
   * repeating this; a null case does nothing.
   */
  private void handleCalendarUseCase(CALENDAR_USE_CASE useCase) {
    if (useCase != null) {
      switch (useCase) {
        case NOTIFICATION: {
          commandSaver.reset();
          notificationsPresenter.setUser(loggedUser);
          notificationsPresenter.setRefresh(true);
          notificationsPresenter.setAll(true);
          notificationsPresenter.load();
          break;
        }
        case GEO_FENCE: {
          commandSaver.reset();
          geofencesManager.setUser(loggedUser);
          geofencesManager.setRefresh(true);
          geofencesManager.setAll(true);
          geofencesManager.load();
          break;
        }
      }
      pendingCalendarUseCase = null;
    }
  }

  /**
   * Most actions need a saved user (id not 0). The common pattern resets commandSaver, then loads
   * the logged user's full list; the list's callback shows the attach dialog and loads what the
   * edited user already has. isAuthorized is always true, so every handled item reports the event
   * as consumed.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean isAuthorized = true;
    switch (item.getItemId()) {
      case R.id.action_computed_attributes: {
        if (user.getId() == 0) {
          showInfo("Can't attach Attributes without creating User");
        } else {
          commandSaver.reset();
          attributesPresenter.setUser(loggedUser);
          attributesPresenter.setRefresh(true);
          attributesPresenter.setAll(true);
          attributesPresenter.load();
        }
        return isAuthorized;
      }
      case R.id.action_attributes: {
        openAttributes(loggedUser, user);
        return isAuthorized;
      }
      case R.id.action_geofences: {
        if (user.getId() == 0) {
          showInfo("Can't attach Geofences without creating User");
        } else {
          // Calendars are loaded once before the first geofence or notification list so that
          // calendar names can be shown on their items.
          if (calendarsById != null) {
            handleCalendarUseCase(CALENDAR_USE_CASE.GEO_FENCE);
          } else {
            startCalendarAttach(CALENDAR_USE_CASE.GEO_FENCE);
          }
        }
        return isAuthorized;
      }
      case R.id.action_notifications: {
        if (user.getId() == 0) {
          showInfo("Can't attach Notifications without creating User");
        } else {
          if (calendarsById != null) {
            handleCalendarUseCase(CALENDAR_USE_CASE.NOTIFICATION);
          } else {
            startCalendarAttach(CALENDAR_USE_CASE.NOTIFICATION);
          }
        }
        return isAuthorized;
      }
      case R.id.action_mail_user_device_report: {
        if (user.getId() == 0) {
          showInfo("Can't mail Report without creating User");
        } else {
          confirmEmailAndMail(true);
        }
        return isAuthorized;
      }
      case R.id.action_generate_user_device_report: {
        if (user.getId() == 0) {
          showInfo("Can't generate Report without creating User");
        } else {
          // The file goes to the download directory under a timestamped name, for example
          // /usersAndDevicesBasic-<timestamp>.xlsx.
          if (storagePermissionGranted) {
            String fileName = reportFileName("usersAndDevicesBasic");
            downloadReport(reportUrl("usersAndDevicesBasic"), fileName);
          } else {
            showWarning("File permission not granted");
          }
        }
        return isAuthorized;
      }
      case R.id.action_devices: {
        if (user.getId() == 0) {
          showInfo("Can't attach Devices without creating User");
        } else {
          commandSaver.reset();
          locationPresenter.setUser(loggedUser);
          locationPresenter.setRefresh(true);
          locationPresenter.load();
        }
        return isAuthorized;
      }
      case R.id.action_drivers: {
        if (user.getId() == 0) {
          showInfo("Can't attach Drivers without creating User");
        } else {
          commandSaver.reset();
          devicePresenter.setUser(loggedUser);
          devicePresenter.setAll(true);
          devicePresenter.setRefresh(true);
          devicePresenter.load();
        }
        return isAuthorized;
      }
      case R.id.action_groups: {
        if (user.getId() == 0) {
          showInfo("Can't attach Group without creating User");
        } else {
          commandSaver.reset();
          groupPresenter.setUser(loggedUser);
          groupPresenter.load();
        }
        return isAuthorized;
      }
      case R.id.action_calendars: {
        if (user.getId() == 0) {
          showInfo("Can't attach Calendars without creating User");
        } else {
          commandSaver.reset();
          managerHandler.setUser(loggedUser);
          managerHandler.load();
        }
        return isAuthorized;
      }
      case R.id.action_users: {
        if (user.getId() == 0) {
          showInfo("Can't attach User without creating User");
        } else {
          commandSaver.reset();
          // Loads users with a null type passed as the filter.
          usersManager.loadByType(null);
        }
        return isAuthorized;
      }
      case R.id.action_commands: {
        if (user.getId() == 0) {
          showInfo("Can't attach Commands without creating User");
        } else {
          commandSaver.reset();
          commandPresenter.setUser(loggedUser);
          commandPresenter.setRefresh(true);
          commandPresenter.setAll(true);
          commandPresenter.load();
        }
        return isAuthorized;
      }
      case R.id.action_generate_public_token: {
        if (user.getId() == 0) {
          showInfo("Can't generate token without creating User");
        } else {
          userController.generateToken(user.getId());
        }
        return isAuthorized;
      }
      case R.id.action_update_expiration: {
        if (user.getId() == 0) {
          showInfo("Can't update Expiry without creating User");
        } else {
          if (user.isPrepaid()) {
            showUpdateValidityDialog();
          } else {
            showWarning("User is not a Prepaid User");
          }
        }
        return isAuthorized;
      }
      case R.id.action_extend_expiration: {
        if (user.getId() == 0) {
          showInfo("Can't extend Expiry without creating User");
        } else {
          // Both the logged user and the edited user must be prepaid; for example, a non-prepaid
          // manager extending a prepaid user only gets the warning.
          if (loggedUser.isPrepaid() && user.isPrepaid()) {
            showExtendValidityDialog();
          } else {
            showWarning("User is not a Prepaid User");
          }
        }
        return isAuthorized;
      }
      case R.id.action_user_manager: {
        if (user.getId() == 0) {
          showInfo("Can't fetch manager of the User");
        } else {
          userController.loadManager(user);
        }
        return isAuthorized;
      }
      case R.id.action_manager_points: {
        if (user.getId() == 0) {
          showInfo("Can't attach Points without creating User");
        } else {
          if (user.isPrepaid()) {
            showPointsDialog();
          } else {
            showWarning("User is not a Prepaid User");
          }
        }
        return isAuthorized;
      }
      // Opens the transactions screen for the edited user, without the id check the other actions
      // make.
      case R.id.action_transactions: {
        openActivityWithData(gson, user, null, PointsTransactionActivity.class, false);
        return isAuthorized;
      }
      case android.R.id.home: {
        finish();
        return isAuthorized;
      }
      default: {
        return super.onOptionsItemSelected(item);
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();
    fetch.removeListener(this);
  }

  /**
   * Only request code 100 with a first result of granted sets the flag; any other code, an empty
   * result or a denial clears it and warns.
   */
  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 100 && grantResults.length > 0
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      storagePermissionGranted = true;
    } else {
      storagePermissionGranted = false;
      showWarning("Storage Read/Write permission not given!");
    }
  }

  /**
   * When a report request exists, the download handed back to the callback has its progress shown,
   * so the dialog catches up with progress made while paused; a null download is skipped.
   */
  @Override
  protected void onResume() {
    super.onResume();
    fetch.addListener(this);
    if (downloadRequest != null) {
      fetch.getDownload(downloadRequest.getId(), download -> {
        if (download != null) {
          showDownloadProgress(download.getProgress());
        }
      });
    }
  }

  /**
   * Detaches the presenters attached in attachPresenters so they stop calling this view after it
   * stops.
   */
  @Override
  protected void onStop() {
    super.onStop();
    userController.detachView();
    commandPresenter.detachView();
    commandSaver.detachView();
    attributesPresenter.detachView();
    menuManager.detachView();
    commandSaver.detachView();
    devicePresenter.detachView();
    geofencesManager.detachView();
    notificationsPresenter.detachView();
    managerHandler.detachView();
    locationPresenter.detachView();
    usersManager.detachView();
    groupPresenter.detachView();
    deviceReportPresenter.detachView();
  }

  /** Shown again after another screen covered it: onStop detached the presenters. */
  @Override
  protected void onRestart() {
    super.onRestart();
    attachPresenters();
  }

  @Override
  public void onValidationFailed(List<ValidationError> errors) {
    super.onValidationFailed(errors);
  }

  /**
   * Runs only after every annotated field has passed. Text fields are copied into user first; the
   * password rules below can still stop the save.
   */
  @Override
  public void onValidationSucceeded() {
    user.setName(readText(txtName));
    user.setUsername(readText(txtUserName));
    user.setEmail(readText(txtEmail));
    user.setPhone(readText(txtMobileNumber));
    String password = readText(txtPassword);
    // A new user needs a password, while an existing user may leave it blank. Any given password
    // shorter than 6 characters, such as "abc", is rejected and nothing is sent.
    if (user.getId() == 0 && password.isEmpty()) {
      showWarning("Please also provide password.");
    } else if (!password.isEmpty() && password.length() < 6) {
      showWarning("Password length should be at least 6.");
    } else {
      if (!password.isEmpty()) {
        user.setPassword(password);
      } else {
        // A blank password on an existing user is set to null, so the old value read into the form
        // is not sent back.
        user.setPassword(null);
      }
      user.setExpirationTime(toDateTime(txtExpirationTime.getDate()));
      user.setUserLimit(readInt(txtUserLimit));
      user.setDeviceLimit(readInt(txtDeviceLimit));
      user.setLatitude(readDouble(txtLatitude));
      user.setLongitude(readDouble(txtLongitude));
      user.setZoom(readInt(txtZoom));
      userController.setUser(user);
      // The id decides the call: 0 creates the user, any other value updates it.
      if (user.getId() != 0) {
        userController.updateUser();
      } else {
        userController.createUser();
      }
    }
  }

  @Override
  public void showLoading() {
    super.progressDialog.show();
  }

  /**
   * Empty; saved and edited users arrive through onUserSaved and onUserEdited.
   */
  @Override
  public void onUserUpdated(User user) {
  }

  @Override
  public void onDeviceReportsLoaded(List<DeviceBaseReport> deviceBaseReports) {
  }

  @Override
  public void hideLoading() {
    super.hideProgressDialog();
  }

  /**
   * RIGHT means on. The flag is written into user at once but reaches the server only when Update
   * is pressed.
   */
  @Override
  public void onStateChange(
      float progress, State state, JellyToggleButton jtb) {
    switch (jtb.getId()) {
      case R.id.adminToggle: {
        user.setAdministrator(state.equals(State.RIGHT));
        break;
      }
      case R.id.prepaidToggle: {
        user.setPrepaid(state.equals(State.RIGHT));
        break;
      }
      case R.id.readOnlyToggle: {
        user.setReadonly(state.equals(State.RIGHT));
        break;
      }
      case R.id.disabledToggle: {
        user.setDisabled(state.equals(State.RIGHT));
        break;
      }
      case R.id.twelveToggle: {
        user.setTwelveHourFormat(state.equals(State.RIGHT));
        break;
      }
      case R.id.deviceReadOnlyToggle: {
        user.setDeviceReadonly(state.equals(State.RIGHT));
        break;
      }
      case R.id.limitCommandsToggle: {
        user.setLimitCommands(state.equals(State.RIGHT));
        break;
      }
      case R.id.distributorToggle: {
        user.setDistributor(state.equals(State.RIGHT));
        updateDistributorVisibility();
        break;
      }
    }
  }

  /**
   * Common attributes come first, then the user attributes, then, for admins only, the admin
   * attributes.
   */
  @Override
  public void loadAttributeParsers() {
    attributeParsers =
        parseList(gson, AttributeParser.class, readRawText(R.raw.common_user_attributes));
    attributeParsers.addAll(parseList(gson, AttributeParser.class, readRawText(R.raw.user_attributes)));
    if (UserRights.isAdmin(loggedUser)) {
      attributeParsers.addAll(parseList(gson, AttributeParser.class, readRawText(R.raw.admin_user_attributes)));
    }
  }

  @Override
  public void onSummaryReportsAdded(List<SummaryReport> summaryReports) {
  }

  /**
   * Shows both strings through showErrorDialog; confirmEmailAndMail reuses this to show an
   * invalid-email message.
   */
  @Override
  public void onReportNamed(String url, String name) {
    showErrorDialog(url, name);
  }

  @Override
  public void onStopReportsLoaded(List<StopReport> stopReports) {
  }

  @Override
  public void onSummaryReportsLoaded(List<SummaryReport> summaryReports) {
  }

  @Override
  public void onTripsAdded(List<TripReport> tripReports) {
  }

  @Override
  public void onUserDeviceReportsLoaded(List<UserAndDeviceBaseReport> reports) {
  }

  /**
   * The map is rebuilt on every load and stays non-null even when the list is empty, so later
   * geofence and notification actions skip reloading calendars. A pending case continues to its
   * list; otherwise the Calendars menu flow shows the attach dialog and loads the edited user's
   * linked calendars.
   */
  @Override
  public void onCalendarsLoaded(List<Calendar> calendars) {
    calendarsById = new LinkedHashMap<>();
    if (calendars.isEmpty() && pendingCalendarUseCase != null) {
      handleCalendarUseCase(pendingCalendarUseCase);
    } else if (calendars.isEmpty()) {
      showInfo("You don't have Calendar!");
    } else {
      this.calendars = calendars;
      for (BaseModel calendar : this.calendars) {
        calendarsById.put(calendar.getId(), (Calendar) calendar);
      }
      if (pendingCalendarUseCase != null) {
        handleCalendarUseCase(pendingCalendarUseCase);
      } else {
        showAttachDialog(loggedUser, "Attach Calendar", calendars);
        managerHandler.setUser(user);
        managerHandler.loadLinked();
      }
    }
  }

  /**
   * The following show-selection callbacks pass the shared permission to showSelectionList, so
   * each pick is turned into a link or unlink through addPermission or removePermission.
   */
  @Override
  public void onCommandsSelectable(List<Command> commands) {
    showSelectionList(fragment, permission, commands, this);
  }

  @Override
  public void onUsersLoadedForSelection(List<User> users) {
  }

  @Override
  public void onCommandsLoaded(List<Command> commands) {
  }

  /**
   * Offers a Copy button handled by CopyTokenLinkCallback, which ends in onTokenCopied.
   */
  @Override
  public void onTokenGenerated(String token) {
    showActionDialog("Token: " + token, "Copy", null, "Cancel", false, 0, new CopyTokenLinkCallback(this, token), DialogUtils.SUCCESS);
  }

  @Override
  public void onTokenCopied(String token, String link) {
    showMessageDialog(token, link);
  }

  /** Presenters' messages and errors (e.g. the mailed report). */
  @Override
  public void showMessage(String title, String message) {
    showMessageDialog(title, message);
  }

  /**
   * Refreshes the dialog text from the download's status even before the id check, then forwards
   * the event without an error.
   */
  @Override
  public void onAdded(Download download) {
    updateDownloadStatus(download.getStatus(), download.getProgress());
    handleDownloadUpdate(download, 0, 0, null);
  }

  @Override
  public void onDriversSelected(List<Driver> drivers) {
  }

  @Override
  public void onStopReportsAdded(List<StopReport> stopReports) {
  }

  @Override
  public void onDevicesLoaded(List<Device> devices) {
  }

  /**
   * The attach dialog lists the logged user's groups, then the groups linked to the edited user
   * are requested so the dialog can reflect them.
   */
  @Override
  public void onGroupsLoaded(List<Group> groups) {
    if (groups.isEmpty()) {
      showInfo("You don't have Groups!");
    } else {
      showAttachDialog(loggedUser, "Attach Groups", groups);
      groupPresenter.setUser(user);
      groupPresenter.loadLinked();
    }
  }

  /**
   * The following single-download callbacks forward the event without an error, so they only
   * update the status text of the current request.
   */
  @Override
  public void onPaused(Download download) {
    handleDownloadUpdate(download, 0, 0, null);
  }

  @Override
  public void onReload() {
    reload();
  }

  @Override
  public void onTripsLoaded(List<TripReport> tripReports) {
  }

  @Override
  public void onDriversAdded(List<Driver> drivers) {
  }

  @Override
  public void onWaitingNetwork(Download download) {
  }

  /**
   * setAll(false) makes the same load return only the edited user's drivers instead of the full
   * list.
   */
  @Override
  public void onDriversLoaded(List<Driver> drivers) {
    if (drivers.isEmpty()) {
      showInfo("You don't have Drivers!");
    } else {
      showAttachDialog(loggedUser, "Attach Drivers", drivers);
      devicePresenter.setUser(user);
      devicePresenter.setAll(false);
      devicePresenter.load();
    }
  }

  @Override
  public void onPositionsSelectable(List<Position> positions) {
  }

  /**
   * Passes the download's own error, so handleDownloadUpdate closes the progress dialog and offers
   * a retry whenever that error is non-null.
   */
  @Override
  public void onError(Download download, com.tonyodev.fetch2.Error error,
      Throwable throwable) {
    handleDownloadUpdate(download, 0, 0, download.getError());
  }

  @Override
  public void onIgnitionDurationsSelectable(List<IgnitionDurationReport> reports) {
  }

  /**
   * Closes the progress dialog and offers View and Browse actions, handled by
   * DownloadCompleteListener.
   */
  @Override
  public void onCompleted(Download download) {
    hideProgress();
    showActionDialog("Downloading Complete", "View", null, "Browse", true, 0,
        new DownloadCompleteListener(this, download), DialogUtils.SUCCESS);
  }

  @Override
  public void onGeofencesLoaded(List<Geofence> geofences) {
  }

  /**
   * The same two-phase pattern as groups: the full list is shown, then the edited user's
   * attributes are loaded with setAll(false).
   */
  @Override
  public void onAttributesAttached(List<Attribute> attributes) {
    if (attributes.isEmpty()) {
      showInfo("You don't have Attributes!");
    } else {
      showAttachDialog(loggedUser, "Attach Attributes", attributes);
      attributesPresenter.setUser(user);
      attributesPresenter.setAll(false);
      attributesPresenter.load();
    }
  }

  @Override
  public void onSelectionChanged(long deviceId) {
  }

  @Override
  public void onResumed(Download download) {
    handleDownloadUpdate(download, 0, 0, null);
  }

  @Override
  public void onStopReportsSelectable(List<StopReport> stopReports) {
  }

  @Override
  public void onNotificationsLoaded(List<Notification> notifications) {
  }

  @Override
  public void onSummaryReportsSelectable(List<SummaryReport> summaryReports) {
  }

  /**
   * Calendar names are applied before the dialog is shown so that geofences tied to a calendar
   * display its name.
   */
  @Override
  public void onGeofencesAdded(List<Geofence> geofences) {
    if (geofences.isEmpty()) {
      showInfo("You don't have Geofence!");
    } else {
      applyCalendarNamesToGeofences(geofences);
      showAttachDialog(loggedUser, "Attach Geofences", geofences);
      geofencesManager.setUser(user);
      geofencesManager.setAll(false);
      geofencesManager.load();
    }
  }

  @Override
  public void onCommandsSelected(List<Command> commands) {
  }

  @Override
  public void onAttributesSelected(List<Attribute> attributes) {
  }

  /**
   * setRefresh(false) here contrasts with the true used when the device action first loads the
   * full list.
   */
  @Override
  public void onDevicesAttached(List<Device> devices) {
    if (devices.isEmpty()) {
      showInfo("You don't have Devices!");
    } else {
      showAttachDialog(loggedUser, "Attach Devices", devices);
      locationPresenter.setUser(user);
      locationPresenter.setRefresh(false);
      locationPresenter.load();
    }
  }

  @Override
  public void onAttributesSelectable(List<Attribute> attributes) {
    showSelectionList(fragment, permission, attributes, this);
  }

  @Override
  public void onNotificationsAttached(List<Notification> notifications) {
    showSelectionList(fragment, permission, notifications, this);
  }

  @Override
  public void onCalendarsSelectable(List<Calendar> calendars) {
    showSelectionList(fragment, permission, calendars, this);
  }

  @Override
  public void onGeofencesSelectable(List<Geofence> geofences) {
  }

  @Override
  public void onNotificationsSelectable(List<Notification> notifications) {
  }

  @Override
  public void onGeofencesAttached(List<Geofence> geofences) {
    showSelectionList(fragment, permission, geofences, this);
  }

  @Override
  public void onQueued(Download download, boolean waitingOnNetwork) {
    updateDownloadStatus(download.getStatus(), download.getProgress());
    handleDownloadUpdate(download, 0, 0, null);
  }

  @Override
  public void onProgress(Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
    handleDownloadUpdate(download, etaInMilliseconds, downloadedBytesPerSecond, null);
  }

  @Override
  public void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks) {
  }

  @Override
  public void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
    handleDownloadUpdate(download, 0, 0, null);
  }

  /**
   * Keeps the open selection list in step with links made on the server; does nothing when no list
   * is open.
   */
  @Override
  public void onPermissionAdded(Permission p) {
    if (fragment != null) {
      fragment.addSelected(p.getPropertyId());
    }
  }

  @Override
  public void onPermissionRemoved(Permission p) {
    if (fragment != null) {
      fragment.removeSelected(p.getPropertyId());
    }
  }

  @Override
  public void onUsersLoaded(List<User> users) {
  }

  @Override
  public void onIgnitionDurationsAdded(List<IgnitionDurationReport> reports) {
  }

  @Override
  public void onIgnitionDurationsLoaded(List<IgnitionDurationReport> reports) {
  }

  @Override
  public void onEventsLoaded(List<Event> events) {
  }

  @Override
  public void onEventsAdded(List<Event> events) {
  }

  /**
   * Each notification's display name is its translated event name, and calendar names are added
   * before the dialog is shown.
   */
  @Override
  public void onNotificationsAdded(List<Notification> notifications) {
    if (notifications.isEmpty()) {
      showInfo("You don't have Notifications!");
    } else {
      for (Notification n : notifications) {
        n.setShowName(translate(EventNameUtils.getEventName(n.getType())));
      }
      applyCalendarNamesToNotifications(notifications);
      showAttachDialog(loggedUser, "Attach Notifications", notifications);
      notificationsPresenter.setUser(user);
      notificationsPresenter.setAll(false);
      notificationsPresenter.load();
    }
  }

  @Override
  public void onAcDurationsSelectable(List<AcDurationReport> reports) {
  }

  @Override
  public void onCancelled(Download download) {
    handleDownloadUpdate(download, 0, 0, null);
  }

  @Override
  public void onRemoved(Download download) {
    handleDownloadUpdate(download, 0, 0, null);
  }

  @Override
  public void onDeleted(Download download) {
    handleDownloadUpdate(download, 0, 0, null);
  }

  @Override
  public void onTripsSelectable(List<TripReport> tripReports) {
  }

  /**
   * Each User is paired with a new ManagedUser filled by the call in the try. If that call throws,
   * the ManagedUser is still added as created.
   */
  @Override
  public void onUsersSelectable(List<User> users) {
    List<ManagedUser> managedUsers = new ArrayList<>();
    for (User u : users) {
      ManagedUser m = new ManagedUser();
      try {
        BeanUtils.copyProperties(m, u);
      } catch (IllegalAccessException | InvocationTargetException e) {
      }
      managedUsers.add(m);
    }
    showSelectionList(fragment, permission, managedUsers, this);
  }

  @Override
  public void onAcDurationsLoaded(List<AcDurationReport> reports) {
  }

  /**
   * Setting the pending case before loading makes onCalendarsLoaded continue to the requested list
   * instead of showing the calendar attach dialog.
   */
  private void startCalendarAttach(CALENDAR_USE_CASE useCase) {
    pendingCalendarUseCase = useCase;
    managerHandler.reset();
    managerHandler.setUser(loggedUser);
    managerHandler.load();
  }

  @Override
  public void onDriversSelectable(List<Driver> drivers) {
    showSelectionList(fragment, permission, drivers, this);
  }

  @Override
  public void onDeviceCumPositionsLoaded(List<DeviceCumPosition> positions) {
  }

  @Override
  public void onGroupsSelectable(List<Group> groups) {
    showSelectionList(fragment, permission, groups, this);
  }

  @Override
  public void onDevicesSelected(List<Device> devices) {
  }

  @Override
  public void onEventsSelectable(List<Event> events) {
  }

  @Override
  public void onDevicesSelectable(List<Device> devices) {
    showSelectionList(fragment, permission, devices, this);
  }

  /**
   * An empty user only gets an info message; otherwise viewing is confirmed and handled by
   * ViewUserListener.
   */
  @Override
  public void onUserClicked(User user) {
    if (ListUtils.isNotEmpty(user)) {
      showConfirmDialog("View?", "Do you want to view the more details of the user: " + user.getUsername(), "View",
          new ViewUserListener(this, user));
    } else {
      showInfo("User not found!");
    }
  }

  @Override
  public void onCommandsAdded(List<Command> commands) {
    if (commands.isEmpty()) {
      showInfo("You don't have Commands!");
    } else {
      showAttachDialog(loggedUser, "Attach Commands", commands);
      commandPresenter.setUser(user);
      commandPresenter.setAll(false);
      commandPresenter.load();
    }
  }

  @Override
  public void onPositionsLoaded(List<Position> positions) {
  }

  @Override
  public void onPositionsAdded(List<Position> positions) {
  }

  @Override
  public void onDevicesAdded(List<Device> devices) {
  }

  @Override
  public void onAttributesLoaded(List<Attribute> attributes) {
  }

  @Override
  public void onAcDurationsAdded(List<AcDurationReport> reports) {
  }

  @Override
  public void onUsersAttached(List<User> users) {
    if (users.isEmpty()) {
      showInfo("You don't have Users!");
    } else {
      showAttachDialog(loggedUser, "Attach Users", users);
      usersManager.setUser(user);
      usersManager.load();
    }
  }

  @Override
  public void onReloadRequested() {
  }

  /**
   * Removing a pick from a selection list unlinks it; selecting one links it.
   */
  @Override
  public void removePermission(Permission p) {
    commandSaver.unlink(p);
  }

  @Override
  public void addPermission(Permission p) {
    commandSaver.link(p);
  }

  /**
   * Replaces the form's user with the copy the server returns, rebinds it, and hands a UserEvent
   * with EDIT to the default EventBus.
   */
  @Override
  public void onUserSaved(User user) {
    this.user = user;
    bindUser();
    EventBus.getDefault().post(new UserEvent(OBJECT_OPERATION.EDIT, user));
  }

  /**
   * The owner is set before the selected device is linked, because bindSelectedDevice links the
   * shared permission, which needs that owner.
   */
  @Override
  public void onUserEdited(User user) {
    this.user = user;
    bindUser();
    setOwnerForAttributes();
    bindSelectedDevice();
  }

  /**
   * The file name starts with "/", which separates it from the directory path. The auth token
   * header comes from the logged user. Progress is shown before enqueueing, and a failure to
   * enqueue closes it and shows the error.
   */
  private void downloadReport(String url, String fileName) {
    String filePath = ThemedContext.downloadPath(this) + fileName;
    downloadRequest = new Request(url, filePath);
    downloadRequest.addHeader("Accept", mimeType);
    downloadRequest.addHeader("x-auth-token", loggedUser.getToken());
    showProgress();
    fetch.enqueue(downloadRequest, request -> {
          // Storing the request Fetch hands back keeps the id comparisons in handleDownloadUpdate
          // matching this download.
          downloadRequest = request;
        },
        error -> {
          hideProgress();
          showDownloadFailed(error);
        });
  }

  /**
   * The error value is shown in the message, and Retry is handled by DownloadRetryListener.
   */
  private void showDownloadFailed(com.tonyodev.fetch2.Error error) {
    showActionDialog("Download Failed: ErrorCode: " + error,
        "Retry", null, "Cancel", false, 0,
        new DownloadRetryListener(this), DialogUtils.ERROR);
  }

  /**
   * A calendar id of 0 means no calendar. Ids missing from the map leave the name unchanged, and
   * nothing happens if calendars were never loaded.
   */
  private void applyCalendarNamesToNotifications(List<Notification> notifications) {
    if (calendarsById != null) {
      for (Notification notification : notifications) {
        if (notification.getCalendarId() != 0) {
          if (calendarsById.containsKey(notification.getCalendarId())) {
            notification.setCalendarName(calendarsById.get(notification.getCalendarId()).getName());
          }
        }
      }
    }
  }

  private void applyCalendarNamesToGeofences(List<Geofence> geofences) {
    if (calendarsById != null) {
      for (Geofence geofence : geofences) {
        if (geofence.getCalendarId() != 0) {
          if (calendarsById.containsKey(geofence.getCalendarId())) {
            geofence.setCalendarName(calendarsById.get(geofence.getCalendarId()).getName());
          }
        }
      }
    }
  }

  /**
   * Sets up the picker with the locale's medium date format and starts it at the user's
   * expiration. For example, a user without one shows today plus one year.
   */
  private void bindExpiration(User user, DatePickerEditText editText) {
    editText.setManager(getSupportFragmentManager());
    editText.setDateFormat(DateFormat.
        getMediumDateFormat(getApplicationContext()));
    java.util.Calendar expiration =
        java.util.Calendar.getInstance();
    if (user.getExpirationTime() != null) {
      expiration.setTimeInMillis(user.getExpirationTime().getMillis());
    } else {
      // no expiration yet: default to one year from now
      expiration.add(java.util.Calendar.YEAR, 1);
    }
    editText.setDate(expiration);
  }

  /**
   * The email must pass the check in the condition. After confirmation the presenter is reset and
   * switched to mailing, and the logged user's id is sent with the request; users chooses between
   * the users-and-devices report and the devices report.
   */
  private void confirmEmailAndMail(boolean users) {
    if (org.apache.commons.validator.routines.EmailValidator.getInstance(false).isValid(user.getEmail())) {
      showConfirmDialog("Confirm Email Id?",
          "Your email: " + user.getEmail() + " (If it's wrong then contact your service provider.)",
          "Confirm", confirmDialog -> {
            confirmDialog.dismiss();
            deviceReportPresenter.reset();
            deviceReportPresenter.setMailReport(true);
            if (users) {
              deviceReportPresenter.requestUsersAndDevicesReport(mimeType, loggedUser.getId(), true);
            } else {
              deviceReportPresenter.requestDevicesReport(mimeType, loggedUser.getId(), true);
            }
          });
    } else {
      onReportNamed("Your Email Id not valid!", "Kindly contact your service provider to correct it.");
    }
  }

  /**
   * The entity becomes part of the path, and the edited user's id is passed as the query
   * parameter.
   */
  private String reportUrl(String entity) {
    return Prefs.getServerAddress() + "api/reports/" + entity + "?userId=" + user.getId();
  }

  /**
   * Example: entity usersAndDevicesBasic gives "/usersAndDevicesBasic-" followed by the current
   * timestamp and ".xlsx".
   */
  private String reportFileName(String entity) {
    return "/" + entity + "-" + ReportFormatter.currentTimestamp() + ".xlsx";
  }

  /**
   * Order matters: injection fills gson, loggedUser and the presenters before they are used;
   * user is read before binding; and presenters attach only after the form is bound.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user);
    ButterKnife.bind(this);
    setupToolbar(toolbar, "User", null, true);
    AppComponent appComponent = ((GPSTrackerApplication) getApplication()).getAppComponent();
    UserComponent.Builder builder = UserComponent.builder();
    builder.appComponent(appComponent);
    builder.apiModule(new ApiModule());
    builder.pointsModule(new PointsModule());
    builder.eventModule(new EventModule());
    builder.preferencesModule(new PreferencesModule());
    builder.apiModule(new ApiModule());
    builder.networkModule(new NetworkModule());
    builder.locationModule(new LocationModule());
    builder.mapModule2(new MapModule2());
    builder.apiModule(new ApiModule());
    builder.socketModule(new SocketModule());
    builder.mapModule(new MapModule());
    builder.notificationModule(new NotificationModule());
    builder.databaseModule(new DatabaseModule());
    builder.userModule(new UserModule());
    builder.build().inject(this);
    initSession(appComponent, loggedUser);
    loadKeyNames();
    user = getObjectExtra(gson, User.class);
    selectedDeviceProvider = readOptionalExtra(gson, SelectedDeviceProvider.class);
    // A new user defaults to read-only devices and limited commands, inherits prepaid status and
    // position from the logged user, and copies the unit and timezone attributes.
    if (user == null) {
      user = new User();
      user.setDeviceReadonly(true);
      user.setLimitCommands(true);
      user.setPrepaid(loggedUser.isPrepaid());
      user.setLatitude(loggedUser.getLatitude());
      user.setLongitude(loggedUser.getLongitude());
      user.set("speedUnit", loggedUser.getString("speedUnit"));
      user.set("distanceUnit", loggedUser.getString("distanceUnit"));
      user.set("volumeUnit", loggedUser.getString("volumeUnit"));
      user.set("timezone", loggedUser.getString("timezone"));
      // access.single is copied only when the logged user has it, so a missing key is not written
      // as a default.
      if (loggedUser.attributesContainskey("access.single")) {
        user.set("access.single", loggedUser.getBoolean("access.single"));
      }
      if (selectedDeviceProvider != null) {
        user.setPhone(selectedDeviceProvider.getPhone());
      }
    }
    validator = new Validator(this);
    validator.setValidationListener(this);
    setupUserNameFilter();
    // validate ends in onValidationSucceeded or onValidationFailed.
    btnUpdate.setOnClickListener(view -> validator.validate());
    callUser.setOnClickListener(view -> callUserPhone());
    bindUser();
    twelveToggle.setOnStateChangeListener(this);
    readOnlyToggle.setOnStateChangeListener(this);
    disabledToggle.setOnStateChangeListener(this);
    adminToggle.setOnStateChangeListener(this);
    prepaidToggle.setOnStateChangeListener(this);
    deviceReadOnlyToggle.setOnStateChangeListener(this);
    limitCommandsToggle.setOnStateChangeListener(this);
    distributorToggle.setOnStateChangeListener(this);
    // The stored map key is matched against the layer keys; no match or a null key keeps index 0.
    int initialMapLayerIndex = 0;
    if (user.getMap() != null) {
      int count = mapLayers.size();
      for (int i = 0; i < count; i++) {
        if (user.getMap().equals(mapLayers.get(i).getKey())) {
          initialMapLayerIndex = i;
          break;
        }
      }
    }
    int initialCoordinateFormatLayerIndex = 0;
    if (user.getCoordinateFormat() != null) {
      int count = coordinateFormats.size();
      for (int i = 0; i < count; i++) {
        if (user.getCoordinateFormat().equals(coordinateFormats.get(i).getKey())) {
          initialCoordinateFormatLayerIndex = i;
          break;
        }
      }
    }
    spinnerMapLayer.setItems(mapLayers);
    spinnerMapLayer.setSelectedIndex(initialMapLayerIndex);
    spinnerMapLayer.setOnItemSelectedListener((spinner, position, id, item) -> {
          user.setMap(((KeyName) item).getKey());
        }
    );
    // Writing the selected key back means a user with no map, or an unknown one, takes the first
    // layer's key even if the spinner is never touched.
    user.setMap(mapLayers.get(initialMapLayerIndex).getKey());
    spinnerCoordinates.setItems(coordinateFormats);
    spinnerCoordinates.setSelectedIndex(initialCoordinateFormatLayerIndex);
    spinnerCoordinates.setOnItemSelectedListener((spinner, position, id, item) -> {
          user.setCoordinateFormat(((KeyName) item).getKey());
        }
    );
    // Same as the map layer: an unmatched or missing coordinate format becomes the first item's
    // key.
    user.setCoordinateFormat(coordinateFormats.get(initialCoordinateFormatLayerIndex).getKey());
    attachPresenters();
    setOwnerForAttributes();
    // Fetch is created before the permission request, so later report actions and lifecycle calls
    // have an instance.
    fetch = Fetch.Impl.getDefaultInstance();
    requestStoragePermission();
    expansionLayout.addIndicatorListener((layout, expanded) -> {});
    // Expanding the panel scrolls to the latitude field so the revealed map settings come into
    // view.
    expansionLayout.addListener((layout, expanded) -> {
      if (expanded) {
        nestedScrollView.scrollTo(0, txtLatitude.getTop());
      }
    });
  }
}
