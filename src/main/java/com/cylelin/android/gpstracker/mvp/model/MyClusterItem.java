/*
 * Holds a map marker's data. The clustering library reads getPosition, getTitle and getSnippet to
 * place and label the marker, and those three are fixed at construction. The device, its position,
 * the icon name and the course are set afterwards through setters and read back by the caller.
 */
package com.cylelin.android.gpstracker.mvp.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A device's marker on a clustered map: where, its title and snippet, its icon name and heading.
 */
public class MyClusterItem implements ClusterItem {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private Device device;
    private Position devicePosition;
    private String imageName;
    private float course;

    /**
     * Fields without setters are fixed here; device, devicePosition and imageName start as null
     * and course as 0 until their setters run.
     */
    public MyClusterItem(double lat, double lng, String title, String snippet) {
        // LatLng clamps latitude to between -90 and 90 and wraps longitude into -180 to 180, so a
        // longitude of 190 is stored as -170.
        this.position = new LatLng(lat, lng);
        this.title = title;
        this.snippet = snippet;
    }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public Device getDevice() { return device; }
    public void setDevice(Device device) { this.device = device; }
    public Position getDevicePosition() { return devicePosition; }
    public void setDevicePosition(Position devicePosition) { this.devicePosition = devicePosition; }
    public String getImageName() { return imageName; }
    public void setImageName(String imageName) { this.imageName = imageName; }
    public float getCourse() { return course; }
    public void setCourse(float course) { this.course = course; }
}
