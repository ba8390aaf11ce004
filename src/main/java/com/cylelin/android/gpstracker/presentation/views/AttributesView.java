/*
 * Callbacks for lists of Attribute. Each is an empty default that calls nothing else, so a screen
 * must override the exact name a caller uses or the list is dropped.
 */
package com.cylelin.android.gpstracker.presentation.views;

import com.cylelin.android.gpstracker.mvp.model.Attribute;

import java.util.List;

/**
 * Computed attributes: all of an owner, or those linked to it.
 */
public interface AttributesView extends BaseView {

    /**
     * onAttributesAvailable, onAttributeOptions and showAttributeOptions take the same list type
     * but stay distinct, and none forwards to another.
     */
    default void onAttributesAvailable(List<Attribute> attributes) {}

    default void onAttributeOptions(List<Attribute> attributes) {}

    default void onAttributesAttached(List<Attribute> attributes) {}

    default void onAttributesSelectable(List<Attribute> attributes) {}

    default void showAttributeOptions(List<Attribute> attributes) {}

    // Implemented by screens; no presenter calls these.
    default void onAttributesUpdated(List<Attribute> attributes) {}

    default void onAttributesLoaded(List<Attribute> attributes) {}

    default void onAttributesSelected(List<Attribute> attributes) {}

    default void onAttributeListLoaded(List<Attribute> attributes) {}

    default void attachAttributes(List<Attribute> attributes) {}
}
