package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.Server;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.presentation.views.DashboardView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/** The dashboard's user data (device models and their ports, the server settings) and push token. */
public class DashboardPresenter extends BasePresenter<DashboardView> {

    private User user;

    @Inject
    public DashboardPresenter(ApiService api) {
        super(api);
    }

    public void loadUserData(User user) {
        this.user = user;
        call(api.getModelsWithPorts(), models -> view.onModelsWithPorts(models));
        call(api.getServer(), server -> view.onServerLoaded(server));
    }

    public void loadServer() {
        call(api.getServer(), true, server -> view.onServerLoaded(server));
    }

    public void updateServer(Server server) {
        call(api.updateServer(server), true, saved -> view.onServerUpdated(saved));
    }

    /** Registers this installation's token for the user of the last loadUserData (the Gson is not needed here). */
    public void updateFcmToken(Gson gson, String oldToken, String token) {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", user.getId());
        body.put("oldToken", oldToken);
        body.put("token", token);
        call(api.updateFcmToken(body), data -> view.onFcmTokenUpdated(user, data));
    }
}
