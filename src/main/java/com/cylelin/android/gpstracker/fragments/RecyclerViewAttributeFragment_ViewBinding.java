/*
 * Connects the view fields of RecyclerViewAttributeFragment to the views in a given layout and
 * later clears them again.
 */
package com.cylelin.android.gpstracker.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.millitrack.vConnect.gpstracker.R;

public class RecyclerViewAttributeFragment_ViewBinding implements Unbinder {

    private RecyclerViewAttributeFragment target;

    public RecyclerViewAttributeFragment_ViewBinding(RecyclerViewAttributeFragment target, View source) {
        this.target = target;
        // Each lookup is required: a missing id or a view of another type makes the bind fail,
        // with the quoted field name in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
    }

    @Override
    public void unbind() {
        RecyclerViewAttributeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.heading = null;
    }
}
