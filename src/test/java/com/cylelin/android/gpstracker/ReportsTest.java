/*
 * Robolectric tests of the reports screen against a local TrackerServer started once for the
 * class. The screen can be opened from the Dashboard drawer for all devices or from a device's
 * circle menu for one device. The tests check how the report type reshapes the interval list, the
 * buttons and the event filter sheet. They also cover the rows each report shows, the refusal of
 * bad intervals, the xlsx download with its retry, sending by email, opening an event on the map
 * and the bounds of each preset interval. Static helpers wrap the common steps: log in, open
 * Reports, pick spinner items, view a report and wait for text.
 */
package com.cylelin.android.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cylelin.android.gpstracker.adapters.ReportQuickAdapter;
import com.cylelin.android.gpstracker.fragments.TimeIntervalFragment;
import com.cylelin.android.gpstracker.mvp.model.CustomDateTimeInterval;
import com.cylelin.android.gpstracker.mvp.model.DATE_INTERVAL_MODE;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.SummaryReport;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.Prefs;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.millitrack.vConnect.gpstracker.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    /** Logs in and opens Reports from the Dashboard's drawer (all devices). */
    static AppDriver reports(String email, String password) {
        AppDriver app = LoginTest.logIn(email, password);
        // A dialog may be showing after login; if one is, it is skipped so the drawer can be
        // reached.
        if (app.showingDialog() != null) {
            app.tap("Skip");
        }
        openReports(app);
        return app;
    }

    static void openReports(AppDriver app) {
        ((NavigationView) app.find("navigation_view")).getMenu().performIdentifierAction(R.id.nav_reports, 0);
        app.settle();
    }

    /**
     * Copies the spinner's items as strings, in order, so tests can compare lists and find
     * indexes.
     */
    static List<String> items(AppDriver app, String spinner) {
        List<String> items = new ArrayList<>();
        ((MaterialSpinner) app.find(spinner)).getItems().forEach(item -> items.add(String.valueOf(item)));
        return items;
    }

    /** Taps the item in the spinner's list (which leaves out the item already chosen). */
    static void pick(AppDriver app, String spinner, String item) {
        MaterialSpinner view = (MaterialSpinner) app.find(spinner);
        int index = items(app, spinner).indexOf(item);
        assertTrue(item + " offered", index >= 0);
        // An item that is already chosen is absent from the open list, so nothing is clicked for
        // it. Items after the chosen one move up a row. With items [A, B, C] and A chosen, C at
        // index 2 is clicked at row 1, while with C chosen, A stays at row 0.
        if (index != view.getSelectedIndex()) {
            int row = index > view.getSelectedIndex() ? index - 1 : index;
            view.getListView().performItemClick(null, row, row);
            app.settle();
        }
    }

    /**
     * The type is picked before the interval because the type replaces the interval list. Trip
     * Report, for one, drops the monthly choices.
     */
    static void view(AppDriver app, String type) {
        pick(app, "reportTypeSpinner", type);
        pick(app, "timeSpinner", "Last 7 days");
        app.tap("view");
    }

    /**
     * Null until a report has been viewed, as the interval test below relies on.
     */
    static RecyclerView.Adapter<?> rows(AppDriver app) {
        return ((RecyclerView) app.find("recyclerView")).getAdapter();
    }

    /**
     * Waits for slow work such as downloads by settling up to 40 times until the text appears. It
     * then asserts, with the screen as the failure message.
     */
    static void await(AppDriver app, String text) {
        for (int i = 0; i < 40 && !app.screenText().contains(text); i++) {
            app.settle();
        }
        assertTrue(app.screenText(), app.screenText().contains(text));
    }

    @Test
    public void opensFromTheDrawerForAllDevicesAndFromTheDeviceMenuForOne() {
        AppDriver app = reports("user@example.com", "user1");
        assertTrue(app.screenText().contains("Reports"));
        // Opened from the drawer, the summary has one row for each of the user's three devices.
        view(app, "Summary Report");
        assertEquals(3, rows(app).getItemCount());

        app.back();
        app.tap("Car 03");
        ((ViewGroup) app.find("circle_menu")).getChildAt(2).performClick();
        app.settle();
        view(app, "Summary Report");
        assertEquals(1, rows(app).getItemCount());
        assertTrue(app.screenText().contains("Car 03"));
    }

    @Test
    public void reportTypeSetsTheIntervalsTheButtonsAndTheEventFilter() {
        AppDriver app = reports("user@example.com", "user1");
        // The default type's interval list includes Last Month. After Trip Report is picked, the
        // six-item list shows the monthly choices are gone.
        assertEquals(List.of("Summary Report", "Summary (Days)", "Route Report", "Position Report", "Trip Report",
                "Ignition Report", "AC Report", "Event", "Stop Report"), items(app, "reportTypeSpinner"));
        assertTrue(items(app, "timeSpinner").contains("Last Month"));
        pick(app, "reportTypeSpinner", "Trip Report");
        assertEquals(List.of("Today", "Yesterday", "This Week", "Last 7 days", "Last Week", "Custom"), items(app, "timeSpinner"));
        // Trip Report hides the event filter button; Route and Position reports hide the view
        // button; Event shows both again.
        assertEquals(View.GONE, app.find("eventFilter").getVisibility());
        pick(app, "reportTypeSpinner", "Route Report");
        assertEquals(View.GONE, app.find("view").getVisibility());
        pick(app, "reportTypeSpinner", "Position Report");
        assertEquals(View.GONE, app.find("view").getVisibility());
        pick(app, "reportTypeSpinner", "Event");
        assertEquals(View.VISIBLE, app.find("view").getVisibility());
        assertEquals(View.VISIBLE, app.find("eventFilter").getVisibility());
    }

    @Test
    public void eventFilterSheetChipsChooseTheEventsShown() {
        AppDriver app = reports("user@example.com", "user1");
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(app.find("events_filter_sheet"));
        pick(app, "reportTypeSpinner", "Event");
        // The eventFilter button toggles the sheet: the first tap expands it and the second, after
        // the chips are set, hides it.
        app.tap("eventFilter");
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        // Clearing all chips and choosing only Ignition On leaves two rows for the last 7 days,
        // none of them an alarm. Select All then brings back all ten seeded events.
        app.tap("Clear All");
        app.tap("Ignition On");
        app.tap("eventFilter");
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.getState());
        view(app, "Event");
        assertEquals(2, rows(app).getItemCount());
        assertFalse(app.screenText().contains("Event: Alarm"));

        app.tap("eventFilter");
        app.tap("Select All");
        view(app, "Event");
        assertEquals(10, rows(app).getItemCount());
    }

    @Test
    public void customRangeViewsTheRowsOfThePickedDays() {
        AppDriver app = reports("user@example.com", "user1");
        pick(app, "reportTypeSpinner", "Summary (Days)");
        pick(app, "timeSpinner", "Custom");
        // The two picked days are the range's start and end: two days ago through today, three
        // days in all.
        MapsTest.pickDay(app, new DateTime().minusDays(2));
        MapsTest.pickDay(app, new DateTime());
        app.tap("view");
        // Three days of each of the user's three devices.
        assertEquals(9, rows(app).getItemCount());
    }

    @Test
    public void viewRefusesAMissingAReversedAndATooLongInterval() {
        AppDriver app = reports("user@example.com", "user1");
        ReportActivity screen = app.current(ReportActivity.class);
        DateTime now = DateTime.now();
        // Intervals are set straight on the screen, bypassing the picker. Each refusal shows a
        // message that back dismisses before the next case.
        screen.onIntervalSelected(null);
        app.tap("view");
        assertTrue(app.screenText().contains("Start and end time not selected"));
        app.back();
        screen.onIntervalSelected(new CustomDateTimeInterval(now, now.minusDays(1), DATE_INTERVAL_MODE.CUSTOM, "Custom", null));
        app.tap("view");
        assertTrue(app.screenText().contains("From date is larger than To date!"));
        app.back();
        // A 40-day span is over the 32-day limit. No report is loaded by any of the three cases,
        // so the list still has no adapter.
        screen.onIntervalSelected(new CustomDateTimeInterval(now.minusDays(40), now, DATE_INTERVAL_MODE.CUSTOM, "Custom", null));
        app.tap("view");
        assertTrue(app.screenText().contains("Dates difference can't be more than 32 days"));
        app.back();
        assertEquals(null, rows(app));
    }

    @Test
    public void viewShowsTheSortedRowsOfEachReportInItsLayout() {
        AppDriver app = reports("user@example.com", "user1");
        // Each pair is a report type and text found only in that type's rows, so a report that
        // kept the previous type's layout would fail.
        String[][] expected = {{"Summary Report", "Car 03"}, {"Summary (Days)", "Car 03"}, {"Trip Report", "Average Speed: "},
                {"Ignition Report", "Off"}, {"AC Report", "Off"}, {"Stop Report", "Arrival Time: "},
                {"Event", "Event: Ignition On"}};
        for (String[] report : expected) {
            view(app, report[0]);
            assertTrue(report[0], rows(app).getItemCount() > 0);
            assertTrue(report[0] + ": " + app.screenText(), app.screenText().contains(report[1]));
        }
        // Summary rows come sorted by device name rather than in device order.
        view(app, "Summary Report");
        List<String> names = new ArrayList<>();
        for (Object row : ((ReportQuickAdapter<?>) rows(app)).getData()) {
            names.add(((SummaryReport) row).getDeviceName());
        }
        assertEquals(List.of("Car 03", "Truck 01", "Van 02"), names);
        view(app, "Summary (Days)");
        // Last 7 days holds seven daily rows for each of three devices, at least 21 rows.
        assertTrue(rows(app).getItemCount() >= 21);
    }

    @Test
    public void downloadSavesTheXlsxAndOffersViewAndBrowse() throws Exception {
        AppDriver app = reports("user@example.com", "user1");
        pick(app, "reportTypeSpinner", "Trip Report");
        pick(app, "timeSpinner", "Last 7 days");
        app.tap("download");
        await(app, "Downloading Complete");
        // Only files named trips- are counted, and exactly one must be written by this download.
        File[] files = new File(ThemedContext.downloadPath(app.current())).listFiles((dir, name) -> name.startsWith("trips-"));
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".xlsx"));
        // The first two bytes are PK, the zip signature that every xlsx file starts with.
        assertEquals("PK", new String(Files.readAllBytes(files[0].toPath()), 0, 2));

        app.find("View").performClick();
        // View fires ACTION_VIEW whose data path is the saved file.
        Intent open = shadowOf(app.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(files[0].getAbsolutePath(), open.getData().getPath());
    }

    @Test
    public void failedDownloadOffersRetryThatDownloadsAgain() throws Exception {
        AppDriver app = reports("user@example.com", "user1");
        // The session ends on the server, so it answers the download with an error.
        HttpURLConnection logout = (HttpURLConnection) new URL(Prefs.getServerAddress() + "api/session").openConnection();
        logout.setRequestMethod("DELETE");
        logout.setRequestProperty("x-auth-token", Prefs.getUser().getToken());
        assertEquals(204, logout.getResponseCode());
        app.tap("download");
        await(app, "Download Failed: ErrorCode: REQUEST_NOT_SUCCESSFUL");
        assertTrue(app.screenText().contains("Cancel"));
        // Dialogs are counted before Retry so that only the retry's own dialogs are measured.
        int shown = ShadowDialog.getShownDialogs().size();
        app.tap("Retry");
        await(app, "Download Failed: ErrorCode: REQUEST_NOT_SUCCESSFUL");
        // The second attempt: its progress dialog, then its failure.
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        app.tap("Cancel");
        // Cancel leaves no dialog showing, neither the progress nor the failure dialog.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void emailRefusesAnInvalidAddressAndSendsAfterConfirming() {
        AppDriver app = reports("user@example.com", "user1");
        app.tap("email");
        assertTrue(app.screenText().contains("Confirm Email Id?"));
        // After Confirm the screen says the report was sent; two backs leave the message and the
        // reports screen before the address is changed.
        app.tap("Confirm");
        assertTrue(app.screenText(), app.screenText().contains("The report is sent to your email."));
        app.back();
        app.back();

        User user = Prefs.getUser();
        // An address without @ and domain is saved. Reports is then opened again, and email is
        // refused before any confirmation dialog.
        user.setEmail("user-at-example");
        Prefs.saveUser(user);
        openReports(app);
        app.tap("email");
        assertTrue(app.screenText().contains("Your Email Id not valid!"));
    }

    @Test
    public void eventRowOpensTheEventOnTheMap() {
        AppDriver app = reports("user@example.com", "user1");
        view(app, "Event");
        // Tapping the row opens MapPerEventActivity. Its intent carries the event's position, id
        // 102, and its device, Truck 01, as JSON strings.
        app.tap("Event: Ignition On");
        assertTrue(app.current() instanceof MapPerEventActivity);
        Gson gson = new Gson();
        Intent intent = app.current().getIntent();
        assertEquals(102, gson.fromJson(intent.getStringExtra("data"), Position.class).getId());
        assertEquals("Truck 01", gson.fromJson(intent.getStringExtra("ex_data"), Device.class).getName());

        // Back on the reports, restarted after the map covered them: they answer again.
        app.back();
        // After the map is closed, tapping view must build a new adapter, not the same instance,
        // showing the screen still reacts.
        RecyclerView.Adapter<?> shown = rows(app);
        app.tap("view");
        assertNotSame(shown, rows(app));
        assertTrue(app.screenText().contains("Event: Ignition On"));
    }

    @Test
    public void timeIntervalsStartAtTheStartsOfTodayWeekAndMonth() {
        AppDriver app = reports("user@example.com", "user1");
        List<CustomDateTimeInterval> picked = new ArrayList<>();
        TimeIntervalFragment fragment = TimeIntervalFragment.newInstance();
        // Monthly choices are included here, giving nine rows. The listener records each chosen
        // interval, and Custom records null.
        fragment.setIncludeMonthly(true);
        fragment.setListener(new TimeIntervalFragment.TimeIntervalSelectListener() {
            public void onIntervalSelected(CustomDateTimeInterval interval) { picked.add(interval); }
            public void onCustomSelected() { picked.add(null); }
        });
        app.current(ReportActivity.class).showDialogFragment(fragment);
        app.settle();
        String[] labels = {"Today", "Yesterday", "This Week", "Last 7 days", "Last Week", "This Month", "Last 30 days",
                "Last Month", "Custom"};
        for (int i = 0; i < labels.length; i++) {
            ((RecyclerView) app.find("recyclerView")).scrollToPosition(i);
            app.settle();
            app.tap(labels[i]);
        }
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        // Yesterday ends one second before today's midnight. This Week starts on Monday. Last 7
        // days starts six days back, so today is the seventh day. Index 7, Last Month, starts on
        // the 1st of the previous month.
        assertEquals(today, picked.get(0).getFrom());
        assertEquals(today.minusSeconds(1), picked.get(1).getTo());
        assertEquals(today.withDayOfWeek(DateTimeConstants.MONDAY), picked.get(2).getFrom());
        assertEquals(today.minusDays(6), picked.get(3).getFrom());
        assertEquals(today.withDayOfMonth(1).minusMonths(1), picked.get(7).getFrom());
        assertEquals(null, picked.get(8));
    }

    @Test
    @Config(qualifiers = "h4000dp")
    public void summaryAndTripRowsCarryTheAcHoursOfTheAcReport() {
        AppDriver app = reports("user@example.com", "user1");
        view(app, "Summary Report");
        assertTrue(app.screenText(), app.screenText().contains("AC Hours\n0h 25m"));
        view(app, "Trip Report");
        assertTrue(app.screenText(), app.screenText().contains("AC Hours: 0h 25m"));
    }
}
