/*
 * Fetches the calendars linked to the user given by userId() and passes them to the view; the
 * refresh flag decides whether loading is shown.
 */
package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.CalendarsView;

import javax.inject.Inject;

/** The calendars linked to a user. */
public class CalendarPresenter extends PropertyPresenter<CalendarsView> {

    @Inject
    public CalendarPresenter(ApiService api) {
        super(api);
    }

    public void loadLinked() {
        call(api.getCalendars(userId()), refresh, calendars -> view.showLinkedCalendars(calendars));
    }
}
