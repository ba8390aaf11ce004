// Stand-in for Google Maps' SupportMapFragment: a real Fragment whose plain view writes each marker's title (or, untitled,
// its place), a line each, in place of a map (no tiles, shapes or icons); its map is the GoogleMap stand-in.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.Marker;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext()) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(14 * getResources().getDisplayMetrics().density);
                float y = getHeight() / 3f;
                for (Marker marker : map.getMarkers()) {
                    String place = marker.getPosition().latitude + ", " + marker.getPosition().longitude;
                    canvas.drawText(marker.getTitle() != null ? marker.getTitle() : place, getWidth() / 4f, y, paint);
                    y += paint.getTextSize() * 1.5f;
                }
            }
        };
    }

    /** The stand-in map is ready at once, so the callback runs before this returns. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
