/*
 * A driver with a name and unique id; lists sort drivers by name, ignoring case, then by id.
 */
package com.cylelin.android.gpstracker.mvp.model;

public class Driver extends BaseModel {

    private String name;
    private String uniqueId;

    @Override
    protected String sortName() { return name; }

    public String getName() { return name; }
    public String getUniqueId() { return uniqueId; }
}
