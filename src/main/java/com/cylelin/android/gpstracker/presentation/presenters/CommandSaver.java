package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Command;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;

import javax.inject.Inject;

/** Sends a chosen command to its device, and links or unlinks a property to its owner. */
public class CommandSaver extends BasePresenter<CommandsView> {

    private Command command;

    @Inject
    public CommandSaver(ApiService api) {
        super(api);
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    /** Forgets the command and drops the calls still running. */
    public void reset() {
        disposables.clear();
        command = null;
    }

    public void save() {
        call(api.sendCommand(command), true, sent -> view.onMessage("Command", "Command sent: " + sent.getDescription()));
    }

    /** As save, answering onMessageReceived(message, title). */
    public void send() {
        call(api.sendCommand(command), sent -> view.onMessageReceived("Command sent: " + sent.getDescription(), "Command"));
    }

    public void link(Permission permission) {
        call(api.link(permission.asMap()), false, () -> view.onPermissionAdded(permission));
    }

    public void unlink(Permission permission) {
        call(api.unlink(permission.asMap()), false, () -> view.onPermissionRemoved(permission));
    }
}
