/*
 * Connects the four view fields of RecyclerViewModelFragment to views in the given layout and can
 * later clear them.
 */
package com.cylelin.android.gpstracker.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.millitrack.vConnect.gpstracker.R;

public class RecyclerViewModelFragment_ViewBinding implements Unbinder {

    private RecyclerViewModelFragment target;

    public RecyclerViewModelFragment_ViewBinding(RecyclerViewModelFragment target, View source) {
        this.target = target;
        // Each lookup is required: an absent id or a view of another type makes binding fail and
        // names the field in the message, so the layout must contain all four ids.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MaterialSearchView.class);
        target.action_up_btn = Utils.findRequiredViewAsType(source, R.id.action_up_btn, "field 'action_up_btn'", ImageButton.class);
    }

    @Override
    public void unbind() {
        RecyclerViewModelFragment target = this.target;
        // Clearing target first makes any later unbind throw; the fields are then nulled so the
        // fragment no longer points at the old views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.heading = null;
        target.searchView = null;
        target.action_up_btn = null;
    }
}
