/*
 * Lists geofences with name, description, an optional calendar line and a zone type label. The
 * calendar name comes from a map keyed by calendar id that the caller supplies. The zone type is
 * worked out from the geofence's area text.
 */
package com.cylelin.android.gpstracker.adapters;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.Calendar;
import com.cylelin.android.gpstracker.mvp.model.Geofence;

import java.util.LinkedHashMap;
import java.util.List;

public class GeofenceQuickAdapter extends BaseQuickAdapter<Geofence, BaseViewHolder> {


    /**
     * Calendars keyed by id; the adapter only reads from it.
     */
    private LinkedHashMap<Long, Calendar> calendars;

    public GeofenceQuickAdapter(List<Geofence> data, LinkedHashMap<Long, Calendar> calendars) {

        super(R.layout.list_item_my_geofences, data);
        this.calendars = calendars;
    }

    @Override
    protected void convert(BaseViewHolder helper, Geofence item) {
        helper.setText(R.id.txtName, item.getName()).setText(R.id.txtDescription, item.getDescription());


        TextView txtCal = helper.getView(R.id.txtCalendar);

        // An id of 0, or an id missing from the map, hides the calendar line instead of showing a
        // name.
        if(item.getCalendarId() != 0 && calendars.containsKey(item.getCalendarId())){

            txtCal.setVisibility(View.VISIBLE);
            txtCal.setText("Calendar: "+calendars.get(item.getCalendarId()).getName());

        }else {
            txtCal.setVisibility(View.GONE);
        }


        // When the area is null, the type view is not set on this bind.
        if (item.getArea() != null) {
            String zoneType = null;
            // The tests are case-insensitive substring checks run in order, so the first match
            // wins: an area containing "polygon" is POLYGON even if it also contains "circle".
            if (item.getArea().toLowerCase().contains("polygon"))
                zoneType = "POLYGON";
            else if (item.getArea().toLowerCase().contains("linestring"))
                zoneType = "LINESTRING";
            else if (item.getArea().toLowerCase().contains("circle"))
                zoneType = "CIRCLE";
            else zoneType = "";
            // When no known type matches, the type view is cleared.
            helper.setText(R.id.txtGeofenceType, zoneType);
        }
    }
}
