package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.views.BaseView;

/**
 * A presenter of one kind of property (attributes, commands, geofences, ...) listed for an owner:
 * the user or device asked about, whether the full list (the owner's own, to attach from) or the
 * linked ones are meant, whether the owner is the device, and whether to show progress meanwhile.
 */
public abstract class PropertyPresenter<V extends BaseView> extends BasePresenter<V> {

    protected User user;
    protected Device device;
    protected boolean all;
    protected boolean refresh;
    protected boolean deviceMode;

    protected PropertyPresenter(ApiService api) {
        super(api);
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    /** True shows the view's progress while the list loads. */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /** True lists the device's properties in loadLinked, false the user's. */
    public void setDeviceMode(boolean deviceMode) {
        this.deviceMode = deviceMode;
    }

    protected Long userId() {
        return user == null ? null : user.getId();
    }

    /** The device's id to fetch its linked properties, or null (all of the session user's) when showAll. */
    protected Long fetchDeviceId() {
        return all || device == null ? null : device.getId();
    }

    protected Long linkedUserId() {
        return deviceMode ? null : userId();
    }

    protected Long linkedDeviceId() {
        return deviceMode && device != null ? device.getId() : null;
    }
}
