/*
 * Requests today's ignition and air-conditioner reports over one time range, each answered to its
 * own view method; stop drops whichever of the two is still running.
 */
package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.AcDurationView;
import com.cylelin.android.gpstracker.utils.DateFormatter;

import org.joda.time.DateTime;

import javax.inject.Inject;

/** Today's ignition and air-conditioner durations of the session user's devices. */
public class IgnitionPresenter extends BasePresenter<AcDurationView> {

    @Inject
    public IgnitionPresenter(ApiService api) {
        super(api);
    }

    public void start() {
        // Reading now once gives both reports the same range, from the start of the local day up
        // to this moment.
        DateTime now = DateTime.now();
        String from = DateFormatter.format(now.withTimeAtStartOfDay());
        String to = DateFormatter.format(now);
        // These are two separate calls, so either view method may be answered first.
        call(api.getIgnitionReport(null, from, to), reports -> view.showIgnitionDurations(reports));
        call(api.getAcReport(null, from, to), reports -> view.showAcDurations(reports));
    }

    public void stop() {
        disposables.clear();
    }
}
