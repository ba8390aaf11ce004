package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.views.DeviceListView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A device's marker on the map: live (its latest position, asked every 10 s while live updates
 * are on) and the playback marker; the camera follows while tracking.
 */
public class MarkerPresenter extends BasePresenter<DeviceListView> {

    private static final long LIVE_INTERVAL_SECONDS = 10;

    private GoogleMap map;
    private User user;
    private Device device;
    private boolean liveUpdates;
    private boolean tracking = true;
    private Marker liveMarker;
    private Marker historyMarker;
    private Disposable live;

    @Inject
    public MarkerPresenter(ApiService api) {
        super(api);
    }

    public void setMap(GoogleMap map) {
        this.map = map;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setLiveUpdates(boolean liveUpdates) {
        this.liveUpdates = liveUpdates;
        if (!liveUpdates) {
            stop();
        }
    }

    /** With live updates on, starts following the device's latest position. */
    public void setDeviceId(long deviceId) {
        if (liveUpdates) {
            stop();
            // The first ask at once, the next ones every 10 s; each on the io scheduler.
            live = Observable.interval(LIVE_INTERVAL_SECONDS, LIVE_INTERVAL_SECONDS, TimeUnit.SECONDS, Schedulers.computation())
                    .startWith(0L)
                    .flatMapSingle(tick -> api.getPositions(deviceId, null, null).subscribeOn(Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(positions -> {
                        if (!positions.isEmpty()) {
                            showLivePosition(positions.get(0));
                        }
                    }, this::deliverError);
            disposables.add(live);
        }
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    /** Stops the live updates. */
    public void stop() {
        if (live != null) {
            disposables.remove(live);
            live = null;
        }
    }

    /** Stops the live updates and removes both markers. */
    public void reset() {
        stop();
        if (liveMarker != null) {
            liveMarker.remove();
            liveMarker = null;
        }
        clearHistoryMarker();
    }

    public void clearHistoryMarker() {
        if (historyMarker != null) {
            historyMarker.remove();
            historyMarker = null;
        }
    }

    /** A marker for the position, titled (the address, a status, ...). */
    public MarkerOptions createMarkerOptions(String title, Position position) {
        return new MarkerOptions()
                .position(new LatLng(position.getLatitude(), position.getLongitude()))
                .title(title)
                .snippet(device == null ? null : device.getName())
                .anchor(0.5f, 0.5f)
                .flat(true);
    }

    /**
     * Puts the live (isLive) or the playback marker at the point, replacing the previous one, with
     * the icon if given; while tracking the camera moves there (animated over durationMs).
     */
    public void showMarker(User user, String address, MarkerOptions options, BitmapDescriptor icon, LatLng point,
                           long durationMs, boolean isLive, boolean animate) {
        if (map == null) {
            return;
        }
        if (icon != null) {
            options.icon(icon);
        }
        Marker marker = map.addMarker(options.position(point).title(address));
        if (isLive) {
            if (liveMarker != null) {
                liveMarker.remove();
            }
            liveMarker = marker;
        } else {
            clearHistoryMarker();
            historyMarker = marker;
        }
        if (tracking) {
            CameraUpdate update = CameraUpdateFactory.newLatLng(point);
            if (animate) {
                map.animateCamera(update, (int) durationMs, null);
            } else {
                map.moveCamera(update);
            }
        }
        if (view != null) {
            view.onAnimationEnded();
        }
    }

    private void showLivePosition(Position position) {
        if (view == null) {
            return;
        }
        String address = position.getAddress() == null ? "" : position.getAddress();
        showMarker(user, address, createMarkerOptions(address, position), null,
                new LatLng(position.getLatitude(), position.getLongitude()), 1000, true, true);
        if (view != null) {
            view.onPositionChanged(address, position, false);
        }
    }
}
