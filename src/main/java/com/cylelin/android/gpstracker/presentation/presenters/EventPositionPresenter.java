/*
 * Fetches the positions for a list of position ids and hands them to the view's onEventPositions;
 * stop drops any fetch still running.
 */
package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.EventView;

import java.util.List;

import javax.inject.Inject;

/** The positions of events, by position id. */
public class EventPositionPresenter extends PropertyPresenter<EventView> {

    @Inject
    public EventPositionPresenter(ApiService api) {
        super(api);
    }

    public void requestPositions(List<Long> positionIds) {
        call(api.getPositionsById(positionIds), true, positions -> view.onEventPositions(positions));
    }

    public void stop() {
        // Only the running calls are dropped; the inherited property settings stay as they were.
        disposables.clear();
    }
}
