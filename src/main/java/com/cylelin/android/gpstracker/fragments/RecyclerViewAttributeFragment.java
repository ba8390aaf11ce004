/*
 * Shows AttributeParser entries in a dialog list with a "New" footer button, and forwards taps,
 * long presses and the footer click to an AttributeActionListener. ButterKnife fills heading and
 * mRecyclerView during onCreateView, and the adapter is then built from the attributes field. The
 * list must therefore be given with setAttributesWithoutRefresh before the view exists, while
 * setAttributes, which also pushes the data into the adapter, is only usable once onCreateView has
 * run.
 */
package com.cylelin.android.gpstracker.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.adapters.AttributeParserQuickAdapter;
import com.cylelin.android.gpstracker.mvp.model.AttributeParser;
import com.cylelin.android.gpstracker.utils.AttributeActionListener;

import java.util.List;

public class RecyclerViewAttributeFragment extends DialogFragment {

    TextView heading;
    RecyclerView mRecyclerView;

    private List<AttributeParser> attributes;
    private AttributeParserQuickAdapter adapter;
    private AttributeActionListener listener;

    public static RecyclerViewAttributeFragment newInstance(Bundle args) {
        RecyclerViewAttributeFragment fragment = new RecyclerViewAttributeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflated against the RecyclerView's parent so its layout params resolve, but not attached to
     * it; the adapter then shows it as its footer.
     */
    private void addFooterButton() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.content_button, (ViewGroup) mRecyclerView.getParent(), false);
        Button footerButton = view.findViewById(R.id.btn);
        footerButton.setText("New");
        footerButton.setOnClickListener(v -> listener.onAddAttribute());
        adapter.addFooterView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_attribute_recycler_view, container, false);

        ButterKnife.bind(this, v);

        Bundle data = getArguments();
        if(data != null){
            // The heading comes from the "data" argument and falls back to "Attributes" when that
            // key is absent; with no arguments Bundle the layout's own text stays.
            heading.setText(data.getString("data", "Attributes"));
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new AttributeParserQuickAdapter(attributes);

        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            listener.onAttributeClick(attributes.get(position));
        });
        // Returning true reports the long press as consumed.
        adapter.setOnItemLongClickListener((quickAdapter, view, position) -> {
            listener.onAttributeLongClick(attributes.get(position));
            return true;
        });

        mRecyclerView.setAdapter(adapter);

        addFooterButton();

        return v;
    }

    public void setListener(AttributeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the adapter, so it may only be called after onCreateView; the list replaces both the
     * field read by the click handlers and the adapter's data.
     */
    public void setAttributes(List<AttributeParser> attributes) {
        this.attributes = attributes;
        adapter.setNewData(attributes);
    }

    public void setAttributesWithoutRefresh(List<AttributeParser> attributes) {
        this.attributes = attributes;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
