package com.cylelin.android.gpstracker.mvp.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A link between an owner (e.g. a user) and a property (e.g. a device), named by their classes.
 */
public class Permission {

    private Class<?> ownerClass;
    private long ownerId;
    private Class<?> propertyClass;
    private long propertyId;

    public void setOwnerClass(Class<?> ownerClass) { this.ownerClass = ownerClass; }
    public void setOwnerId(long ownerId) { this.ownerId = ownerId; }
    public void setPropertyClass(Class<?> propertyClass) { this.propertyClass = propertyClass; }
    public void setPropertyId(long propertyId) { this.propertyId = propertyId; }
    public long getPropertyId() { return propertyId; }

    /** The request body, e.g. {"userId": 1, "deviceId": 2}; a ManagedUser is "managedUserId". */
    public Map<String, Long> asMap() {
        Map<String, Long> map = new LinkedHashMap<>();
        map.put(key(ownerClass), ownerId);
        map.put(key(propertyClass), propertyId);
        return map;
    }

    private static String key(Class<?> type) {
        String name = type.getSimpleName();
        return Character.toLowerCase(name.charAt(0)) + name.substring(1) + "Id";
    }
}
