package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.mvp.model.LogoutData;
import com.cylelin.android.gpstracker.mvp.model.utils.AppStates;
import com.cylelin.android.gpstracker.presentation.views.NotificationsView;
import com.cylelin.android.gpstracker.utils.Prefs;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/** Push notifications on or off, the service provider's contact number, and logout. */
public class NotificationPresenter extends BasePresenter<NotificationsView> {

    @Inject
    public NotificationPresenter(ApiService api) {
        super(api);
    }

    /** Starts afresh: drops what an earlier screen left running. */
    public void init() {
        disposables.clear();
    }

    /** The number to keep (dial false) or to call now (dial true). */
    public void loadContactNumber(long userId, boolean dial) {
        call(api.getContactNumber(userId), dial, number -> {
            if (dial) {
                view.onContactNumberToDial(number);
            } else {
                view.onContactNumber(number);
            }
        });
    }

    public void setPushNotificationsEnabled(String token, boolean enabled) {
        Map<String, Object> body = new HashMap<>();
        body.put("token", token);
        body.put("disabled", !enabled);
        call(api.setFcmDisabled(body), true, data -> view.onFcmDisabledChanged(data.getFcmTokenData().getDisabled()));
    }

    /** Ends the session; the next start shows the login screen again. */
    public void logout(LogoutData logoutData) {
        call(api.logout(logoutData), true, () -> {
            AppStates appStates = Prefs.getAppStates();
            appStates.setLoginDisplayed(false);
            Prefs.saveAppStates(appStates);
            view.onLoggedOut();
        });
    }
}
