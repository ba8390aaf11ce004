package com.cylelin.android.gpstracker.mvp.model;

/**
 * The tracking server's global settings.
 */
public class Server extends ExtendedModel {
}
