/*
 * Binds DashboardActivity's fields to the views of its inflated layout. The constructor looks up
 * each view under source by id and casts it to the field's type. ButterKnife's
 * findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
 * change that breaks a field fails here, at bind time, rather than later at first use.
 */
package com.cylelin.android.gpstracker;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.millitrack.vConnect.gpstracker.R;
import com.pkmmte.view.CircularImageView;
import com.vlonjatg.progressactivity.ProgressRelativeLayout;

public class DashboardActivity_ViewBinding extends ButterKnifeViewOperationsActivity_ViewBinding {
    private DashboardActivity target;

    public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
        // The parent constructor is empty, so the context passed here has no effect beyond its
        // signature.
        super(target, source.getContext());
        this.target = target;
        // The quoted text names the field in ButterKnife's error message when the view is missing
        // or of the wrong type.
        target.swipeRefresh0 = Utils.findRequiredViewAsType(source, R.id.swipeRefresh0, "field 'swipeRefresh0'", SwipeRefreshLayout.class);
        target.swipeRefresh1 = Utils.findRequiredViewAsType(source, R.id.swipeRefresh1, "field 'swipeRefresh1'", SwipeRefreshLayout.class);
        target.viewSwitcher = Utils.findRequiredViewAsType(source, R.id.viewSwitcher, "field 'viewSwitcher'", ViewSwitcher.class);
        target.progressRelativeLayout = Utils.findRequiredViewAsType(source, R.id.progressRelativeLayout, "field 'progressRelativeLayout'", ProgressRelativeLayout.class);
        target.totalDevices0 = Utils.findRequiredViewAsType(source, R.id.totalDevices0, "field 'totalDevices0'", CircularImageView.class);
        target.totalDevices1 = Utils.findRequiredViewAsType(source, R.id.totalDevices1, "field 'totalDevices1'", CircularImageView.class);
        target.defaultDashboard = Utils.findRequiredViewAsType(source, R.id.defaultDashboard, "field 'defaultDashboard'", RelativeLayout.class);
        target.onlyDashboard = Utils.findRequiredViewAsType(source, R.id.onlyDashboard, "field 'onlyDashboard'", RelativeLayout.class);
        target.pieChart0 = Utils.findRequiredViewAsType(source, R.id.pieChart0, "field 'pieChart0'", PieChart.class);
        target.pieChart1 = Utils.findRequiredViewAsType(source, R.id.pieChart1, "field 'pieChart1'", PieChart.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }
}
