package com.cylelin.android.gpstracker.mvp.model;

/**
 * A tracker model and the server port its protocol listens on.
 */
public class ModelWithPort {

    private String model;
    private int port;
}
