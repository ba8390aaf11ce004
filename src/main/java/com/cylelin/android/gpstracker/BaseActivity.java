package com.cylelin.android.gpstracker;

import android.content.Intent;
import android.util.Log;

import com.cylelin.android.gpstracker.mvp.model.CustomDateTimeInterval;
import com.cylelin.android.gpstracker.mvp.model.DATE_INTERVAL_MODE;

import org.joda.time.DateTime;

import java.util.TimeZone;

/**
 * Base of the report and map screens.
 */
public class BaseActivity extends ThemedContext {

    public int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public void logAction(String action) {
        Log.i(getClass().getSimpleName(), action);
    }

    /**
     * An interval picker answers RESULT_OK with "from" and "to" (epoch millis): the listener gets
     * it as a custom interval. A Callback is also told whether one came back, then that it is done.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, MapEventListener listener) {
        boolean picked = resultCode == RESULT_OK && data != null && data.hasExtra("from") && data.hasExtra("to");
        if (picked) {
            listener.onIntervalSelected(new CustomDateTimeInterval(new DateTime(data.getLongExtra("from", 0)),
                    new DateTime(data.getLongExtra("to", 0)), DATE_INTERVAL_MODE.CUSTOM, "Custom", TimeZone.getDefault()));
        }
        if (listener instanceof Callback) {
            ((Callback) listener).onResult(picked);
            ((Callback) listener).onFinished();
        }
    }
}
