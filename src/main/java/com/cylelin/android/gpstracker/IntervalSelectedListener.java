package com.cylelin.android.gpstracker;

import android.app.DatePickerDialog;
import android.content.Context;

import com.cylelin.android.gpstracker.fragments.TimeIntervalFragment;
import com.cylelin.android.gpstracker.mvp.model.CustomDateTimeInterval;
import com.cylelin.android.gpstracker.mvp.model.DATE_INTERVAL_MODE;

import org.joda.time.DateTime;

/**
 * Closes the interval dialog and loads the path for the chosen range. "Custom" asks for the first
 * and the last day (pickRange, also the report's Custom), and the range runs from the start of the
 * first to the end of the last.
 */
class IntervalSelectedListener implements TimeIntervalFragment.TimeIntervalSelectListener {

    final MapPerDeviceActivity activity;
    final TimeIntervalFragment fragment;

    IntervalSelectedListener(final MapPerDeviceActivity activity, TimeIntervalFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onIntervalSelected(CustomDateTimeInterval selectedInterval) {
        fragment.dismiss();
        activity.onIntervalSelected(selectedInterval);
    }

    @Override
    public void onCustomSelected() {
        fragment.dismiss();
        pickRange(activity, activity);
    }

    static void pickRange(Context context, ThemedContext.MapEventListener listener) {
        pickDay(context, "From", from -> pickDay(context, "To", to -> listener.onIntervalSelected(new CustomDateTimeInterval(
                from, to.plusDays(1).minusSeconds(1), DATE_INTERVAL_MODE.CUSTOM, "Custom", null))));
    }

    private static void pickDay(Context context, String title, DayListener listener) {
        DateTime today = new DateTime();
        DatePickerDialog dialog = new DatePickerDialog(context,
                (view, year, month, dayOfMonth) -> listener.onDay(new DateTime(year, month + 1, dayOfMonth, 0, 0)),
                today.getYear(), today.getMonthOfYear() - 1, today.getDayOfMonth());
        dialog.setTitle(title);
        dialog.show();
    }

    private interface DayListener {
        void onDay(DateTime startOfDay);
    }
}
