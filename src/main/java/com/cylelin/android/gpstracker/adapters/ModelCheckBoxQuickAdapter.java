/*
 * Shows any of several model types as a checkbox list for granting or removing permissions. It
 * builds a readable label for each model by its exact class, and that label also serves for
 * filtering. A checkbox change fills the shared permission object with the model's class and id,
 * then passes it to the permission linker. The caller must set the permission, the linker and the
 * list of already-linked ids before the user toggles anything.
 */
package com.cylelin.android.gpstracker.adapters;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.Attribute;
import com.cylelin.android.gpstracker.mvp.model.BaseModel;
import com.cylelin.android.gpstracker.mvp.model.Calendar;
import com.cylelin.android.gpstracker.mvp.model.Command;
import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.Driver;
import com.cylelin.android.gpstracker.mvp.model.Geofence;
import com.cylelin.android.gpstracker.mvp.model.Group;
import com.cylelin.android.gpstracker.mvp.model.ManagedUser;
import com.cylelin.android.gpstracker.mvp.model.Notification;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.ListJoiner;
import com.cylelin.android.gpstracker.utils.PermissionLinker;
import com.cylelin.android.gpstracker.utils.UserRights;

import java.util.ArrayList;
import java.util.List;

public class ModelCheckBoxQuickAdapter<T extends BaseModel> extends JackQuickAdapter<T> {
    private final User user;
    /**
     * Must be set through setPermissionLinker before any checkbox change, or a change throws.
     */
    private PermissionLinker permissionLinker;
    /**
     * One object is reused for every row: each change overwrites its class and id before it is
     * passed on.
     */
    private Permission permission;
    /**
     * Ids shown as checked; the adapter reads it but never changes it.
     */
    private List<Long> selectedIds = new ArrayList<>();


    public ModelCheckBoxQuickAdapter(User user, List<T> data) {
        super(R.layout.list_item_checkbox, data);
        this.user = user;
    }

    /**
     * Classes are compared exactly, so a subclass of a listed type, or any other type, returns
     * null. A group with a nonzero parent id is labelled a branch, e.g. group id 5 and name
     * "North" gives "Branch: North"; a parent id of 0 gives "Company: North".
     */
    private String describe(T model) {
        String name;
        if (model.getClass().equals(Device.class)) {
            name = ((Device) model).getName();
        } else if (model.getClass().equals(User.class)) {
            name = ((User) model).getName();
        } else if (model.getClass().equals(Group.class)) {
            Group group = (Group) model;
            boolean branch = group.getGroupId() != 0;
            name = (branch ? "Branch: " : "Company: ") + group.getName();
        } else if (model.getClass().equals(Geofence.class)) {
            Geofence geofence = (Geofence) model;
            name = geofence.getName() + (geofence.getCalendarName() != null ? "\n ( " + geofence.getCalendarName() + " )" : "")
                    + (geofence.getDescription() != null ? "\n (" + geofence.getDescription() + ")" : "");
        } else if (model.getClass().equals(Notification.class)) {
            Notification notification = (Notification) model;
            name = notification.getShowName()
                    + (notification.getCalendarName() != null ? "\n ( " + notification.getCalendarName() + " )" : "")
                    + (notification.getString("alarms") != null ? "\n ( " + notification.getString("alarms") + " )" : "")
                    + describeNotificators(notification)
                    + (UserRights.isAdmin(user) ? "\n (ID: " + model.getId() + ")" : "");
        } else if (model.getClass().equals(Driver.class)) {
            Driver driver = (Driver) model;
            name = driver.getName();
        } else if (model.getClass().equals(Calendar.class)) {
            Calendar calendar = (Calendar) model;
            name = calendar.getName();
        } else if (model.getClass().equals(Attribute.class)) {
            Attribute attribute = (Attribute) model;
            name = attribute.getAttribute() + (attribute.getDescription() != null ? " (" + attribute.getDescription() + ")" : "");
        } else if (model.getClass().equals(Command.class)) {
            Command command = (Command) model;
            name = command.getDescription() + (UserRights.isAdmin(user) ? "\n (ID: " + model.getId() + ")" : "");
        } else {
            return null;
        }
        return name;
    }

    /**
     * Returns an empty string when the notification has no notificators. Otherwise, channel names
     * are collected in the order Mobile, Mail, SMS, Web and joined inside brackets on a new line.
     */
    private String describeNotificators(Notification notification) {
        if (notification.getNotificators() != null && !notification.getNotificators().isEmpty()) {
            notification.getNotificatorsTypes();
            List<String> notificators = new ArrayList<>();
            if (notification.getFirebase()) {
                notificators.add("Mobile");
            }
            if (notification.getMail()) {
                notificators.add("Mail");
            }
            if (notification.getSms()) {
                notificators.add("SMS");
            }
            if (notification.getWeb()) {
                notificators.add("Web");
            }
            return "\n ( " + ListJoiner.join(notificators, ",") + " )";
        }
        return "";
    }

    @Override
    protected void convert(BaseViewHolder helper, T model) {
        helper.setText(R.id.heading, describe(model));
        CheckBox checkBox = helper.getView(R.id.circleCheckBox);
        // The listener is set before setChecked below, so the programmatic check on a recycled row
        // goes to this row's model. It also fires with isChecked equal to whether the id is
        // selected, and the contains guards then skip both add and remove.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Users are given as ManagedUser.
            permission.setPropertyClass(model.getClass().equals(User.class) ? ManagedUser.class : model.getClass());
            permission.setPropertyId(model.getId());
            if (isChecked) {
                if (!selectedIds.contains(model.getId())) {
                    permissionLinker.addPermission(permission);
                }
            } else {
                if (selectedIds.contains(model.getId())) {
                    permissionLinker.removePermission(permission);
                }
            }
        });

        // Checked state comes only from selectedIds, so it survives recycling.
        checkBox.setChecked(selectedIds.contains(model.getId()));
    }


    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public void setPermissionLinker(PermissionLinker permissionLinker) {
        this.permissionLinker = permissionLinker;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next bind.
     */
    public void setSelectedIds(List<Long> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    boolean matchesFilter(T item, String filter) {
        return textMatches(describe(item), filter);
    }
}
