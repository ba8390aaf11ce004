package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.presentation.views.CommandsView;

import javax.inject.Inject;

/** Commands: those a device can be sent, and the saved commands of a user or device. */
public class CommandPresenter extends PropertyPresenter<CommandsView> {

    @Inject
    public CommandPresenter(ApiService api) {
        super(api);
    }

    /** The commands the device can be sent now. */
    public void loadCommands(Device device) {
        call(api.getSendableCommands(device.getId()), commands -> view.onCommands(commands));
    }

    /** The session user's commands (showAll), else those linked to the device. */
    public void fetch() {
        boolean showAll = all;
        call(api.getCommands(null, fetchDeviceId()), refresh, commands -> {
            if (showAll) {
                view.onCommandsAvailable(commands);
            } else {
                view.onCommandOptions(commands);
            }
        });
    }

    /** The user's commands: to attach from (all) or already linked. */
    public void load() {
        boolean toAttach = all;
        call(api.getCommands(userId(), null), refresh, commands -> {
            if (toAttach) {
                view.onCommandsAdded(commands);
            } else {
                view.onCommandsSelectable(commands);
            }
        });
    }

    public void loadLinked() {
        call(api.getCommands(linkedUserId(), linkedDeviceId()), refresh, commands -> view.showLinkedCommands(commands));
    }
}
