package com.cylelin.android.gpstracker.mvp.model;

import com.google.gson.Gson;

import org.joda.time.DateTime;

public class Device extends ExtendedModel {

    /** Attribute holding the fuel sensor key and its calibration readings. */
    public static final String FUEL_READINGS = "fuelReadings";

    private String name;
    private String uniqueId;
    private String status;
    private String phone;
    private String model;
    private String contact;
    private String category;
    /** The device's group (0 for none); a save sends it back. */
    private long groupId;
    private String lastUpdate;
    private String creationTime;
    private String expirationTime;

    @Override
    protected String sortName() { return name; }

    public String getName() { return name; }
    public String getUniqueId() { return uniqueId; }

    /** "online", "offline" or "unknown". */
    public String getStatus() { return status; }

    /** The phone number of the tracker's SIM. */
    public String getPhone() { return phone; }
    public String getModel() { return model; }

    /** The driver's or owner's contact number. */
    public String getContact() { return contact; }

    /** The vehicle type: car, truck, bus, motorcycle, person, ... */
    public String getCategory() { return category; }
    public DateTime getLastUpdate() { return Dates.parse(lastUpdate); }
    public DateTime getCreationTime() { return Dates.parse(creationTime); }
    public DateTime getExpirationTime() { return Dates.parse(expirationTime); }

    // Set by the device form (DeviceActivity).
    public void setName(String name) { this.name = name; }
    public void setUniqueId(String uniqueId) { this.uniqueId = uniqueId; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setModel(String model) { this.model = model; }
    public void setContact(String contact) { this.contact = contact; }
    public void setCategory(String category) { this.category = category; }
    public void setExpirationTime(DateTime expirationTime) { this.expirationTime = Dates.format(expirationTime); }

    /** The fuel calibration stored under FUEL_READINGS (a JSON object or its string), or null. */
    public DeviceFuelReadingsAttribute getDeviceFuelReadingAttributeModel(Gson gson) {
        Object value = getAttributes().get(FUEL_READINGS);
        if (value == null) {
            return null;
        }
        String json = value instanceof String ? (String) value : gson.toJson(value);
        return gson.fromJson(json, DeviceFuelReadingsAttribute.class);
    }
}
