/*
 * Fills the hooks of the base list screen for geofences. The presenter it creates is also kept as
 * a GeofencePresenter so loadItems can call loadLinked. The result comes back through
 * showLinkedGeofences, which builds an adapter from the geofences and the calendars held by the
 * base class.
 */
package com.cylelin.android.gpstracker;

import com.cylelin.android.gpstracker.adapters.GeofenceQuickAdapter;
import com.cylelin.android.gpstracker.injection.components.AppComponent;
import com.cylelin.android.gpstracker.mvp.model.Geofence;
import com.cylelin.android.gpstracker.presentation.presenters.GeofencePresenter;
import com.cylelin.android.gpstracker.presentation.presenters.PropertyPresenter;
import com.cylelin.android.gpstracker.presentation.views.GeofencesView;

import java.util.List;

/** The logged-in user's geofences (Dashboard menu), each with its calendar's name. */
public class GeofenceCollectionActivity extends CalendarLinkedListActivity implements GeofencesView {

    private GeofencePresenter geofencePresenter;

    @Override
    protected String screenTitle() {
        return "Geofences";
    }

    @Override
    protected PropertyPresenter<?> createItemsPresenter(AppComponent appComponent) {
        // loadItems reads this field, so it stays null until the base class has called
        // createItemsPresenter.
        geofencePresenter = new GeofencePresenter(appComponent.apiService());
        geofencePresenter.attachView(this);
        return geofencePresenter;
    }

    @Override
    protected void loadItems() {
        geofencePresenter.loadLinked();
    }

    @Override
    public void showLinkedGeofences(List<Geofence> geofences) {
        // Each result gets a fresh adapter, which replaces any earlier list.
        recyclerView.setAdapter(new GeofenceQuickAdapter(geofences, calendars));
    }
}
