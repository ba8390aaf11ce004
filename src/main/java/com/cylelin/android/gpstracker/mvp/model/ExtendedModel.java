/*
 * Every typed getter reads through getAttributes and converts the raw value. getNumber turns
 * numbers or numeric text into a Number for getDouble, getLong and getInteger.
 */
package com.cylelin.android.gpstracker.mvp.model;

import java.util.HashMap;
import java.util.Map;

/**
 * An entity with a free-form attribute map. Gson reads JSON numbers in the map as Double, so the
 * typed getters convert; a missing key reads as false / 0 / null.
 */
public abstract class ExtendedModel extends BaseModel {

    private Map<String, Object> attributes = new HashMap<>();

    /**
     * Recreates the map when the field is null, so this method never returns null and the other
     * methods can rely on it instead of the raw field.
     */
    public Map<String, Object> getAttributes() {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        return attributes;
    }

    public void set(String key, Object value) {
        getAttributes().put(key, value);
    }

    /**
     * A key mapped to null counts as absent, the same as a missing key.
     */
    public boolean attributesContainskey(String key) {
        return getAttributes().get(key) != null;
    }

    /**
     * Uses the value's own text, so a JSON number 5 that Gson read as Double comes back as "5.0".
     */
    public String getString(String key) {
        Object value = getAttributes().get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A Boolean is returned as it is. Any other value is true only if its text is "true", ignoring
     * case, so "TRUE" gives true while 1 or "yes" give false.
     */
    public boolean getBoolean(String key) {
        Object value = getAttributes().get(key);
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    /** Same as getBoolean, boxed; never null. */
    public Boolean getBooleanValue(String key) {
        return getBoolean(key);
    }

    public double getDouble(String key) {
        Number number = getNumber(key);
        return number == null ? 0 : number.doubleValue();
    }

    /**
     * longValue truncates toward zero: 3.9 gives 3 and -3.9 gives -3.
     */
    public long getLong(String key) {
        Number number = getNumber(key);
        return number == null ? 0 : number.longValue();
    }

    /**
     * Unlike getDouble and getLong, returns null rather than 0 when the key is missing or not
     * numeric.
     */
    public Integer getInteger(String key) {
        Number number = getNumber(key);
        return number == null ? null : number.intValue();
    }

    /**
     * Text is parsed as a Double, so "12.5" gives 12.5 while "abc" falls into the catch and gives
     * null.
     */
    private Number getNumber(String key) {
        Object value = getAttributes().get(key);
        if (value instanceof Number) {
            return (Number) value;
        }
        try {
            return value == null ? null : Double.valueOf(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
