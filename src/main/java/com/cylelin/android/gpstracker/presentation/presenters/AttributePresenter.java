package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.AttributesView;

import javax.inject.Inject;

/** Computed attributes of a device or a user. */
public class AttributePresenter extends PropertyPresenter<AttributesView> {

    @Inject
    public AttributePresenter(ApiService api) {
        super(api);
    }

    /** The session user's attributes (showAll), else those linked to the device. */
    public void fetch() {
        boolean showAll = all;
        call(api.getAttributes(null, fetchDeviceId()), refresh, attributes -> {
            if (showAll) {
                view.onAttributesAvailable(attributes);
            } else {
                view.onAttributeOptions(attributes);
            }
        });
    }

    public void loadLinked() {
        call(api.getAttributes(linkedUserId(), linkedDeviceId()), refresh, attributes -> view.showAttributeOptions(attributes));
    }
}
