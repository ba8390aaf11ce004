/*
 * Offers preset date ranges such as today, yesterday, this week and the previous month in a
 * dialog, and reports the chosen one to a TimeIntervalSelectListener. onCreateView calls
 * buildIntervals, which computes every range at that moment with Joda-Time helpers. setTimeZone
 * and setIncludeMonthly must therefore be called before the view is created, and the bounds stay
 * fixed while the dialog is open. A tap on a preset passes its CustomDateTimeInterval on, while
 * the Custom row only signals that the caller should obtain its own range.
 */
package com.cylelin.android.gpstracker.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.adapters.DateIntervalQuickAdapter;
import com.cylelin.android.gpstracker.mvp.model.CustomDateTimeInterval;
import com.cylelin.android.gpstracker.mvp.model.DATE_INTERVAL_MODE;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class TimeIntervalFragment extends DialogFragment {

    private RecyclerView recyclerView;
    private DateIntervalQuickAdapter adapter;
    /**
     * Only handed to each interval; the bounds themselves are computed in the device's default
     * zone.
     */
    private TimeZone timeZone;
    private List<CustomDateTimeInterval> intervals;
    private boolean includeMonthly;
    private TimeIntervalSelectListener listener;

    public static TimeIntervalFragment newInstance() {
        TimeIntervalFragment fragment = new TimeIntervalFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Rows are always Today, Yesterday, This Week, Last 7 days and Last Week, then the three
     * monthly ones when includeMonthly is set, and Custom last, giving six or nine rows. Closed
     * ranges end one second before the next period starts, so Yesterday runs from its midnight to
     * 23:59:59.
     */
    private void buildIntervals() {
        intervals = new ArrayList<>();
        intervals.add(new CustomDateTimeInterval(startOfToday(),
                currentTime(),
                DATE_INTERVAL_MODE.TODAY,
                "Today",
                timeZone));
        intervals.add(new CustomDateTimeInterval(startOfYesterday(),
                startOfToday().minusSeconds(1),
                DATE_INTERVAL_MODE.YESTERDAY,
                "Yesterday",
                timeZone));
        intervals.add(new CustomDateTimeInterval(startOfWeek(),
                currentTime(),
                DATE_INTERVAL_MODE.THIS_WEEK,
                "This Week",
                timeZone));
        intervals.add(new CustomDateTimeInterval(startOfLast7Days(),
                currentTime(),
                DATE_INTERVAL_MODE.LAST_SEVEN_DAYS,
                "Last 7 days",
                timeZone));
        intervals.add(new CustomDateTimeInterval(startOfLastWeek(),
                startOfWeek().minusSeconds(1),
                DATE_INTERVAL_MODE.LAST_WEEK,
                "Last Week",
                timeZone));
        if (includeMonthly) {
            intervals.add(new CustomDateTimeInterval(startOfMonth(),
                    currentTime(),
                    DATE_INTERVAL_MODE.THIS_MONTH,
                    "This Month",
                    timeZone));
            intervals.add(new CustomDateTimeInterval(startOfLast30Days(),
                    currentTime(),
                    DATE_INTERVAL_MODE.LAST_30_DAYS,
                    "Last 30 days",
                    timeZone));
            intervals.add(new CustomDateTimeInterval(startOfLastMonth(),
                    startOfMonth().minusSeconds(1),
                    DATE_INTERVAL_MODE.LAST_MONTH,
                    "Last Month",
                    timeZone));
        }
        // Custom carries no bounds and no time zone; its range has to come from the listener.
        intervals.add(new CustomDateTimeInterval(null,
                null,
                DATE_INTERVAL_MODE.CUSTOM,
                "Custom",
                null));
    }

    /**
     * Uses the default zone and drops seconds and milliseconds, so 14:37:52.400 becomes 14:37:00.
     */
    private DateTime currentTime() {
        Calendar currentTime = Calendar.getInstance();
        currentTime.set(Calendar.SECOND, 0);
        currentTime.set(Calendar.MILLISECOND, 0);
        return new DateTime(currentTime.getTime());
    }

    private DateTime startOfLast30Days() {
        // Going back 29 days and counting today gives 30 calendar days; startOfLast7Days uses 6
        // for the same reason.
        return startOfToday().minusDays(29);
    }

    private DateTime startOfLastMonth() {
        // Day 1 exists in every month, so stepping back a month from it always lands on the first
        // of the previous month.
        return startOfMonth().minusMonths(1);
    }

    private DateTime startOfLast7Days() {
        return startOfToday().minusDays(6);
    }

    private DateTime startOfLastWeek() {
        return startOfWeek().minusWeeks(1);
    }

    private DateTime startOfMonth() {
        return new DateTime().withDayOfMonth(1).withTimeAtStartOfDay();
    }

    private DateTime startOfToday() {
        return new DateTime().withTimeAtStartOfDay();
    }

    private DateTime startOfWeek() {
        // Moves to the Monday of the current Monday-based week, so on a Wednesday it goes back two
        // days and on a Sunday six; on a Monday it stays on today.
        return new DateTime().withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
    }

    private DateTime startOfYesterday() {
        return startOfToday().minusDays(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_time_intervals, container, false);

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        buildIntervals();

        adapter = new DateIntervalQuickAdapter(intervals);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            CustomDateTimeInterval interval = intervals.get(position);
            // Every preset mode reaches onIntervalSelected; only CUSTOM calls onCustomSelected,
            // and any other mode does nothing. The listener must be set before the first tap.
            switch (interval.getDateIntervalMode()) {
                case TODAY:
                case YESTERDAY:
                case THIS_WEEK:
                case LAST_WEEK:
                case LAST_SEVEN_DAYS:
                case THIS_MONTH:
                case LAST_30_DAYS:
                case LAST_MONTH:
                    listener.onIntervalSelected(interval);
                    break;
                case CUSTOM:
                    listener.onCustomSelected();
                    break;
            }
        });

        return v;
    }

    public void setListener(TimeIntervalSelectListener listener) {
        this.listener = listener;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setIncludeMonthly(boolean includeMonthly) {
        this.includeMonthly = includeMonthly;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested before content is attached, as the window requires; the transparent background
        // leaves only the layout's own drawing.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public interface TimeIntervalSelectListener {
        void onIntervalSelected(CustomDateTimeInterval selectedInterval);
        void onCustomSelected();
    }
}
