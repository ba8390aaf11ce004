/*
 * Loads the attributes of the user given by userId() and hands them to the view in one of two
 * ways, chosen by the all flag.
 */
package com.cylelin.android.gpstracker.presentation.presenters;

import com.cylelin.android.gpstracker.api.ApiService;
import com.cylelin.android.gpstracker.presentation.views.AttributesView;

import javax.inject.Inject;

/** A user's computed attributes: to attach from (all) or already linked. */
public class AttributesPresenter extends PropertyPresenter<AttributesView> {

    @Inject
    public AttributesPresenter(ApiService api) {
        super(api);
    }

    public void load() {
        // Copies all before the call, so the result goes where the flag pointed when loading
        // began, even if the flag changes meanwhile.
        boolean toAttach = all;
        // refresh is the showLoading argument, so it decides whether the view's loading indicator
        // frames the call.
        call(api.getAttributes(userId(), null), refresh, attributes -> {
            if (toAttach) {
                view.onAttributesAttached(attributes);
            } else {
                view.onAttributesSelectable(attributes);
            }
        });
    }
}
