package com.cylelin.android.gpstracker.mvp.model;

/**
 * One known user attribute, as listed in the raw attribute files: its key, label and value type
 * (string, number or boolean).
 */
public class AttributeParser {

    private String key;
    private String name;
    private String valueType;

    public AttributeParser() {
    }

    public AttributeParser(String key, String name, String valueType) {
        this.key = key;
        this.name = name;
        this.valueType = valueType;
    }

    public String getKey() { return key; }
    public String getName() { return name; }
    public String getValueType() { return valueType; }
}
