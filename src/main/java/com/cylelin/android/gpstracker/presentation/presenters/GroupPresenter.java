package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Group;
import com.cylelin.android.gpstracker.presentation.views.GroupsView;

import javax.inject.Inject;

/** A user's groups: to attach from (load) or already linked (loadLinked). */
public class GroupPresenter extends PropertyPresenter<GroupsView> {

    @Inject
    public GroupPresenter(ApiService api) {
        super(api);
    }

    public void load() {
        call(api.getGroups(userId()), refresh, groups -> view.onGroupsLoaded(groups));
    }

    /** Creates (id 0) or updates the group, then lists the groups again. */
    public void save(Group group) {
        call(group.getId() == 0 ? api.createGroup(group) : api.updateGroup(group.getId(), group), true, saved -> load());
    }

    public void loadLinked() {
        call(api.getGroups(userId()), refresh, groups -> view.onGroupsSelectable(groups));
    }
}
