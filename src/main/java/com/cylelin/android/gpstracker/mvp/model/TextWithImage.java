/*
 * Immutable menu entry: all three values are final and set only by the constructor.
 */
package com.cylelin.android.gpstracker.mvp.model;

/**
 * A menu entry: its text, icon and colour ("#RRGGBB").
 */
public class TextWithImage {

    private final String header;
    /**
     * An int identifier for the icon, not an image object.
     */
    private final int drawable;
    private final String color;

    public TextWithImage(String header, int drawable, String color) {
        this.header = header;
        this.drawable = drawable;
        this.color = color;
    }

    public String getHeader() { return header; }
    public int getDrawable() { return drawable; }
    public String getColor() { return color; }
}
