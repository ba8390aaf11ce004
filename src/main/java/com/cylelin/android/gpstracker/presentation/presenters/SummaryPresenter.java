package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.BaseView;

import java.util.List;

/**
 * A report request being set up: the devices (or groups), the time range as the server takes it
 * (DateFormatter), and per day (timeSlot "day") or over the whole range.
 */
public abstract class SummaryPresenter<V extends BaseView> extends BasePresenter<V> {

    protected List<Long> deviceIds;
    protected List<Long> groupIds;
    protected String from;
    protected String to;
    protected String timeSlot;

    protected SummaryPresenter(ApiService api) {
        super(api);
    }

    /** Clears the request and drops the calls still running. */
    public void reset() {
        disposables.clear();
        deviceIds = null;
        groupIds = null;
        from = null;
        to = null;
        timeSlot = null;
    }

    public void setDeviceIds(List<Long> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setDaily(boolean daily) {
        timeSlot = daily ? "day" : null;
    }
}
