/*
 * Holds one notification rule as the server sends it. The comma-separated notificators string is
 * split on demand, and each channel flag (web, mail, sms, firebase) is derived from that list
 * rather than stored. showName and calendarName are transient, so serialization leaves them out,
 * and sortName prefers showName over type.
 */
package com.cylelin.android.gpstracker.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Which event type is notified, through which channels (notificators, comma separated:
 * web, mail, sms, firebase), for all devices or only linked ones (always).
 */
public class Notification extends ExtendedModel {

    private String type;
    private boolean always;
    private String notificators;
    private long calendarId;
    private transient String showName;
    private transient String calendarName;

    @Override
    protected String sortName() { return showName != null ? showName : type; }

    public String getType() { return type; }
    public boolean getAlways() { return always; }
    public String getNotificators() { return notificators; }

    /**
     * Splits on commas, trims each entry and drops blanks: "web, ,sms" gives [web, sms], and null
     * gives an empty list.
     */
    public List<String> getNotificatorsTypes() {
        List<String> types = new ArrayList<>();
        if (notificators != null) {
            for (String type : notificators.split(",")) {
                if (!type.trim().isEmpty()) {
                    types.add(type.trim());
                }
            }
        }
        return types;
    }

    /**
     * Each flag rebuilds the list, so a channel counts only as an exact, case-sensitive match
     * after trimming.
     */
    public boolean getWeb() { return getNotificatorsTypes().contains("web"); }
    public boolean getMail() { return getNotificatorsTypes().contains("mail"); }
    public boolean getSms() { return getNotificatorsTypes().contains("sms"); }
    public boolean getFirebase() { return getNotificatorsTypes().contains("firebase"); }
    public long getCalendarId() { return calendarId; }
    public String getShowName() { return showName; }
    public void setShowName(String showName) { this.showName = showName; }
    public String getCalendarName() { return calendarName; }
    public void setCalendarName(String calendarName) { this.calendarName = calendarName; }
}
