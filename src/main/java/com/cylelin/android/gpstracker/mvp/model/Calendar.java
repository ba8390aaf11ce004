/*
 * A named calendar; lists sort it by name, ignoring case, then id.
 */
package com.cylelin.android.gpstracker.mvp.model;

public class Calendar extends BaseModel {

    private String name;

    @Override
    protected String sortName() { return name; }

    public String getName() { return name; }
}
