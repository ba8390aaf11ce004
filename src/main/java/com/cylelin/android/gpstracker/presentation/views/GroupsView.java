package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Group;

import java.util.List;

/**
 * Groups: all of an owner, or those linked to it.
 */
public interface GroupsView extends BaseView {

    default void onGroupsLoaded(List<Group> groups) { showGroups(groups); }

    default void showGroups(List<Group> groups) {}

    default void onGroupsSelectable(List<Group> groups) { showLinkedGroups(groups); }

    default void showLinkedGroups(List<Group> groups) {}

    // Implemented by screens; no presenter calls these.
    default void onGroupsUpdated(List<Group> groups) {}
}
