/*
 * Holds a user account as the server describes it, read and edited through plain getters and
 * setters. Dates are kept as strings and converted through Dates on each get or set, so callers
 * see DateTime while the stored form stays text. The point balances and the creation time are
 * read-only here, and sortName orders users by name.
 */
package com.cylelin.android.gpstracker.mvp.model;

import org.joda.time.DateTime;

public class User extends ExtendedModel {

    private String name;
    private String username;
    private String email;
    private String phone;
    private String password;
    private String token;
    private boolean administrator;
    private boolean readonly;
    private boolean deviceReadonly;
    private boolean limitCommands;
    private boolean disabled;
    private boolean prepaid;
    private boolean distributor;
    private boolean twelveHourFormat;
    /**
     * map and coordinateFormat are free strings; this class doesn't check their values.
     */
    private String map;
    private String coordinateFormat;
    /**
     * Latitude, longitude and zoom give this user's default map view, in the same shape as the
     * fields on Server.
     */
    private double latitude;
    private double longitude;
    private int zoom;
    private int userLimit;
    private int deviceLimit;
    /**
     * Kept as text: the getter parses it with Dates.parse on every call, and the setter formats
     * through Dates.format, so a round trip always passes through the Dates text form.
     */
    private String expirationTime;
    /**
     * There is no setter, so only a deserialized user carries a value; a user built in the app
     * leaves it unset.
     */
    private String creationTime;
    /**
     * Four read-only balances, one for each pairing of user or device with maiden or revival;
     * PointsRequest carries the same four counts together with rates.
     */
    private int userMaidenPoints;
    private int deviceMaidenPoints;
    private int userRevivalPoints;
    private int deviceRevivalPoints;

    /**
     * Users sort by name; a null name is handed as-is to ExtendedModel's ordering.
     */
    @Override
    protected String sortName() { return name; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    /** The session token, sent as x-auth-token with downloads. */
    public String getToken() { return token; }
    public boolean isAdministrator() { return administrator; }
    public void setAdministrator(boolean administrator) { this.administrator = administrator; }
    public boolean isReadonly() { return readonly; }
    public void setReadonly(boolean readonly) { this.readonly = readonly; }
    public boolean isDeviceReadonly() { return deviceReadonly; }
    public void setDeviceReadonly(boolean deviceReadonly) { this.deviceReadonly = deviceReadonly; }
    public boolean isLimitCommands() { return limitCommands; }
    public void setLimitCommands(boolean limitCommands) { this.limitCommands = limitCommands; }
    public boolean isDisabled() { return disabled; }
    public void setDisabled(boolean disabled) { this.disabled = disabled; }
    public boolean isPrepaid() { return prepaid; }
    public void setPrepaid(boolean prepaid) { this.prepaid = prepaid; }
    public boolean isDistributor() { return distributor; }
    public void setDistributor(boolean distributor) { this.distributor = distributor; }
    public boolean isTwelveHourFormat() { return twelveHourFormat; }
    public void setTwelveHourFormat(boolean twelveHourFormat) { this.twelveHourFormat = twelveHourFormat; }
    public String getMap() { return map; }
    public void setMap(String map) { this.map = map; }
    public String getCoordinateFormat() { return coordinateFormat; }
    public void setCoordinateFormat(String coordinateFormat) { this.coordinateFormat = coordinateFormat; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public int getZoom() { return zoom; }
    public void setZoom(int zoom) { this.zoom = zoom; }

    /** -1 means unlimited; any other non-zero value makes the user a manager. */
    public int getUserLimit() { return userLimit; }
    public void setUserLimit(int userLimit) { this.userLimit = userLimit; }
    public int getDeviceLimit() { return deviceLimit; }
    public void setDeviceLimit(int deviceLimit) { this.deviceLimit = deviceLimit; }
    /**
     * Parses on every call, so each call returns a new DateTime built from the stored text.
     */
    public DateTime getExpirationTime() { return Dates.parse(expirationTime); }
    /**
     * Stores only the formatted text; the DateTime passed in is not kept.
     */
    public void setExpirationTime(DateTime expirationTime) { this.expirationTime = Dates.format(expirationTime); }
    public DateTime getCreationTime() { return Dates.parse(creationTime); }
    public int getUserMaidenPoints() { return userMaidenPoints; }
    public int getDeviceMaidenPoints() { return deviceMaidenPoints; }
    public int getUserRevivalPoints() { return userRevivalPoints; }
    public int getDeviceRevivalPoints() { return deviceRevivalPoints; }
}
