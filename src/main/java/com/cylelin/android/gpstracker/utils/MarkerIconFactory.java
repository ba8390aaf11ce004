/*
 * Draws a marker bitmap of the requested size for a name such as car_green. It first looks up an
 * app drawable with exactly that name and scales it to fill the bitmap. If no such drawable
 * exists, it paints a filled anti-aliased circle whose colour comes from the word after the name's
 * last underscore. Every call creates a fresh bitmap.
 */
package com.cylelin.android.gpstracker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Draws a marker icon by name (see DeviceStatusText.markerImageName): the app's drawable of that
 * name, or else a dot in the colour the name ends with (car_green, flag_red, ...).
 */
public final class MarkerIconFactory {

    private MarkerIconFactory() {
    }

    public static Bitmap createIcon(Context context, String imageName, int width, int height) {
        // Clamping to at least 1 prevents Bitmap.createBitmap from throwing on a zero or negative
        // size.
        width = Math.max(width, 1);
        height = Math.max(height, 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A null name skips the lookup entirely. getIdentifier returns 0 when no drawable has that
        // name, and either case sends drawing to the coloured-dot fallback.
        int id = imageName == null ? 0 : context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        Drawable drawable = id == 0 ? null : context.getDrawable(id);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(colour(imageName));
            // The radius is half the shorter side, so the dot fits a non-square bitmap. For
            // example, 40x30 gives radius 15 centred at (20, 15).
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
        }
        return bitmap;
    }

    private static int colour(String imageName) {
        // The colour word is whatever follows the last underscore, so "car_green" gives "green". A
        // name with no underscore is matched whole, and a null name or an unknown word takes the
        // default branch.
        String name = imageName == null ? "" : imageName.substring(imageName.lastIndexOf('_') + 1);
        switch (name) {
            case "green":
                return 0xFF2E7D32;
            case "orange":
                return 0xFFFF9800;
            case "red":
                return 0xFFD32F2F;
            case "blue":
                return 0xFF1976D2;
            case "violet":
                return 0xFF8A2BE2;
            default:
                return 0xFF9E9E9E;
        }
    }
}
