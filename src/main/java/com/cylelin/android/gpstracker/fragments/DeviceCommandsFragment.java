/*
 * Shows a list of Command objects in a title-less, transparent dialog and reports the tapped
 * command to a CommandSelectListener. The caller creates it with newInstance, hands over the list
 * and the listener, then shows it. onCreateView wraps that same list in the adapter, so both
 * setters must run before the view is built.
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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.adapters.DeviceCommandsQuickAdapter;
import com.cylelin.android.gpstracker.mvp.model.Command;

import java.util.ArrayList;
import java.util.List;

public class DeviceCommandsFragment extends DialogFragment {

    private RecyclerView recyclerView;
    private DeviceCommandsQuickAdapter adapter;
    /**
     * Starts empty, so a dialog shown without setCommands lists no rows.
     */
    private List<Command> commands = new ArrayList<>();
    private CommandSelectListener listener;

    public static DeviceCommandsFragment newInstance() {
        DeviceCommandsFragment fragment = new DeviceCommandsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_commands, container, false);

        recyclerView = v.findViewById(R.id.commandRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DeviceCommandsQuickAdapter(commands);
        recyclerView.setAdapter(adapter);
        // The position indexes the commands field, which is the list the adapter was given just
        // above; the listener must be set before the first tap.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            listener.onCommandSelected(commands.get(position));
        });

        return v;
    }

    public void setListener(CommandSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the reference; the adapter reads it once, in onCreateView.
     */
    public void setCommands(List<Command> commands) {
        this.commands = commands;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested on the window before content is set, which is
        // why it happens here rather than in onCreateView; the transparent background lets the
        // inflated layout's own background show in place of the default dialog frame.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public interface CommandSelectListener {
        void onCommandSelected(Command command);
    }
}
