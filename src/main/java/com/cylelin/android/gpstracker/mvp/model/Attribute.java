package com.cylelin.android.gpstracker.mvp.model;

/**
 * A computed attribute: the server evaluates it for each position into the named attribute.
 */
public class Attribute extends BaseModel {

    private String description;
    private String attribute;

    @Override
    protected String sortName() { return description; }

    public String getDescription() { return description; }
    public String getAttribute() { return attribute; }
}
