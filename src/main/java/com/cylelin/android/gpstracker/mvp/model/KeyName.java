package com.cylelin.android.gpstracker.mvp.model;

/**
 * A choice read from a raw list (map layers, coordinate formats): stored key, name, and the
 * label shown (which spinners display through toString).
 */
public class KeyName {

    private String key;
    private String name;
    private transient String showName;

    public String getKey() { return key; }
    public String getName() { return name; }
    public void setShowName(String showName) { this.showName = showName; }

    @Override
    public String toString() { return showName != null ? showName : name; }
}
