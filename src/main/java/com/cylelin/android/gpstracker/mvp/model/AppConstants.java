/*
 * Two static values shared across the process and replaced through plain getters and setters, with
 * no locking. The model list starts out empty, not null, while the server is null until setServer
 * is called.
 */
package com.cylelin.android.gpstracker.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Server data loaded once per session and shared by the screens.
 */
public final class AppConstants {

    private static List<ModelWithPort> modelWithPortList = new ArrayList<>();
    private static Server server;

    private AppConstants() {
    }

    public static List<ModelWithPort> getModelWithPortList() { return modelWithPortList; }
    /**
     * Keeps the caller's list itself rather than a copy, so a null argument makes later reads
     * return null.
     */
    public static void setModelWithPortList(List<ModelWithPort> list) { modelWithPortList = list; }
    public static Server getServer() { return server; }
    public static void setServer(Server value) { server = value; }
}
