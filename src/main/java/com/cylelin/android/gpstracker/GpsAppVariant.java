package com.cylelin.android.gpstracker;

import java.util.ArrayList;
import java.util.List;

public class GpsAppVariant {
    /**
     * Returns whether the fixed id is in the list. As written that literal is not among the four
     * entries, so this returns false.
     */
    public static boolean isConfigurableApp() {
        List<String> CONFIGURABLE_APP_ID = new ArrayList<>();
        CONFIGURABLE_APP_ID.add("com.example.appone.gpstracker");
        CONFIGURABLE_APP_ID.add("com.sample.apptwo.gpstracker");
        CONFIGURABLE_APP_ID.add("com.sample.appthree.gpstracker");
        CONFIGURABLE_APP_ID.add("com.demo.appfour.gpstracker");
        return CONFIGURABLE_APP_ID.contains("com.example.appfive.gpstracker");
    }

    /** This app offers the search for places near a device (fuel, ATM, hospital, police). */
    public static boolean hasPlacesSearch() {
        return true;
    }
}
