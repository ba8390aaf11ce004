package com.cylelin.android.gpstracker.utils;

import com.cylelin.android.gpstracker.mvp.model.AttributeParser;

/**
 * The attribute list's actions: tap, long tap, and the "New" button.
 */
public interface AttributeActionListener {

    void onAttributeClick(AttributeParser attribute);

    void onAttributeLongClick(AttributeParser attribute);

    void onAddAttribute();
}
