package com.cylelin.android.gpstracker.presentation.presenters;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceEvent;
import com.cylelin.android.gpstracker.mvp.model.OBJECT_OPERATION;
import com.cylelin.android.gpstracker.mvp.model.SearchQuery;
import com.cylelin.android.gpstracker.presentation.views.EventView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Devices: searched, deleted, of a user; and the phone's own location for the maps. */
public class LocationPresenter extends PropertyPresenter<EventView> {

    private final Context context;
    private List<Long> deviceIds = new ArrayList<>();

    @Inject
    public LocationPresenter(ApiService api, Context context) {
        super(api);
        this.context = context;
    }

    /** One page of devices matching the text, answered on the main thread. */
    public Observable<List<Device>> searchDevices(SearchQuery query) {
        return api.searchDevices(query.getSearch(), query.getPage(), query.getSize())
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void setDeviceIds(List<Long> deviceIds) {
        this.deviceIds = deviceIds;
    }

    /** Deletes the devices of setDeviceIds; each deletion is posted as a DeviceEvent(DELETE). */
    public void deleteDevices() {
        List<Long> ids = new ArrayList<>(deviceIds);
        List<Completable> deletions = new ArrayList<>();
        for (Long id : ids) {
            deletions.add(api.deleteDevice(id));
        }
        call(Completable.merge(deletions).toSingleDefault(ids), EventView::showProgress, EventView::refresh, deleted -> {
            for (Long id : deleted) {
                Device device = new Device();
                device.setId(id);
                EventBus.getDefault().post(new DeviceEvent(OBJECT_OPERATION.DELETE, device));
            }
            view.onMessage("Devices", deleted.size() == 1 ? "Device deleted" : deleted.size() + " devices deleted");
        });
    }

    /** The user's devices: the full list to attach from (refresh) or the linked ones. */
    public void load() {
        boolean toAttach = refresh;
        call(api.getDevices(userId()), refresh, devices -> {
            if (toAttach) {
                view.onDevicesAttached(devices);
            } else {
                view.onDevicesSelectable(devices);
            }
        });
    }

    public void loadLinked() {
        call(api.getDevices(userId()), refresh, devices -> view.showLinkedDevices(devices));
    }

    /** Turns on the map's own-location layer and answers the phone's last known location (null if none). */
    public void requestLocation() {
        view.enableMapFeatures();
        view.onLocationUpdated(lastKnownLocation());
    }

    public void stop() {
        disposables.clear();
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no location
        }
        return null;
    }
}
