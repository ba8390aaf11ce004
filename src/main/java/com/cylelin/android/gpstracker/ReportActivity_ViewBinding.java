/*
 * Binds ReportActivity's fields to views in the inflated layout, checking each view's id and type.
 * The view, download, eventFilter and email views all get one shared listener that forwards taps
 * to target.onViewClicked. Every lookup is required, so a layout missing any of these ids fails in
 * this constructor, not later as a null field.
 */
package com.cylelin.android.gpstracker;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.adroitandroid.chipcloud.ChipCloud;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.millitrack.vConnect.gpstracker.R;

public class ReportActivity_ViewBinding extends ButterKnifeViewOperationsActivity_ViewBinding {

    private ReportActivity target;

    /**
     * The parent binding receives only the context of the view tree; target is kept in its own
     * field.
     */
    public ReportActivity_ViewBinding(ReportActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the
        // view has another type, so a layout change shows up here.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.reportMaterialSpinner = Utils.findRequiredViewAsType(source, R.id.reportTypeSpinner, "field 'reportMaterialSpinner'", MaterialSpinner.class);
        target.timeMaterialSpinner = Utils.findRequiredViewAsType(source, R.id.timeSpinner, "field 'timeMaterialSpinner'", MaterialSpinner.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.events_filter_sheet = Utils.findRequiredViewAsType(source, R.id.events_filter_sheet, "field 'events_filter_sheet'", NestedScrollView.class);
        target.eventsChipCloud = Utils.findRequiredViewAsType(source, R.id.eventsChipCloud, "field 'eventsChipCloud'", ChipCloud.class);
        target.eventsSelectionChipCloud = Utils.findRequiredViewAsType(source, R.id.eventsSelectionChipCloud, "field 'eventsSelectionChipCloud'", ChipCloud.class);
        // The four buttons share onViewClicked, which switches on the tapped view's id.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        };
        // Each clickable view is first found as a plain View so the listener can be attached, then
        // cast for its field; e.g. download must be a Button or castView throws.
        View view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'onViewClicked'");
        target.view = Utils.castView(view, R.id.view, "field 'view'", Button.class);
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onViewClicked'");
        target.download = Utils.castView(view, R.id.download, "field 'download'", Button.class);
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.eventFilter, "field 'eventFilter' and method 'onViewClicked'");
        target.eventFilter = Utils.castView(view, R.id.eventFilter, "field 'eventFilter'", ImageView.class);
        view.setOnClickListener(click);
        // The email view gets the listener but is stored in no field, so the activity can tell it
        // apart only by its id inside onViewClicked.
        Utils.findRequiredView(source, R.id.email, "method 'onViewClicked'").setOnClickListener(click);
    }
}
