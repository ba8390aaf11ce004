/*
 * Checks the plain rules the screens depend on, with no activity running. It covers rights derived
 * from a User's flags and attributes, speed and distance text in the user's units, the status text
 * chosen from a device and its latest position, and device ordering. Each model object is parsed
 * by Gson from a small JSON literal. Only the fields a case needs are set, and every other field
 * keeps Gson's default.
 */
package com.cylelin.android.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylelin.android.gpstracker.mvp.model.Device;
import com.cylelin.android.gpstracker.mvp.model.DeviceCumPosition;
import com.cylelin.android.gpstracker.mvp.model.Position;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.DeviceComparator;
import com.cylelin.android.gpstracker.utils.DeviceStatusText;
import com.cylelin.android.gpstracker.utils.ReportFormatter;
import com.cylelin.android.gpstracker.utils.UserRights;
import com.google.gson.Gson;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the screens rest on: rights by the user's flags, units, device states, sorting. */
public class CoreRulesTest {

    /**
     * Shared by every test through json below.
     */
    private static final Gson GSON = new Gson();

    /**
     * Each single quote becomes a double quote before parsing, so the test literals need no
     * escaping. A value that itself contains an apostrophe cannot be written this way.
     */
    private static <T> T json(String json, Class<T> type) {
        return GSON.fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void rightsFollowTheUsersFlags() {
        // The four users differ only in their flags. One has administrator set, one is a manager
        // with a user limit and points, one is a read-only manager, and one plain user carries the
        // ui.trackingOnly attribute.
        User admin = json("{'administrator':true,'prepaid':true}", User.class);
        User manager = json("{'userLimit':5,'prepaid':true,'deviceMaidenPoints':0,'userMaidenPoints':2}", User.class);
        User readonlyManager = json("{'userLimit':5,'readonly':true}", User.class);
        User restricted = json("{'attributes':{'ui.trackingOnly':true}}", User.class);

        assertTrue(UserRights.isAdmin(admin));
        // The admin JSON has no userLimit, and isManager returns false for it, so the two roles do
        // not overlap here.
        assertFalse(UserRights.isManager(admin));
        assertTrue(UserRights.isManager(manager));
        assertFalse(UserRights.hasNoDevicePoints(admin));
        // The manager's deviceMaidenPoints of 0 counts as having no device points. The admin,
        // whose counts are left at their defaults, is not reported as lacking them.
        assertTrue(UserRights.hasNoDevicePoints(manager));
        assertFalse(UserRights.hasNoUserPoints(manager));
        assertTrue(UserRights.isUserReadonly(readonlyManager));
        assertTrue(UserRights.isDeviceReadonly(readonlyManager));
        // Of the three users checked here, only the admin may delete. Both the read-only manager
        // and the writable manager are refused.
        assertFalse(UserRights.hasDeletePermission(readonlyManager));
        assertFalse(UserRights.hasDeletePermission(manager));
        assertTrue(UserRights.hasDeletePermission(admin));
        assertTrue(UserRights.isRestricted(restricted));
        assertFalse(UserRights.isRestricted(manager));
    }

    @Test
    public void speedsAndDistancesFollowTheUsersUnits() {
        User metric = json("{'attributes':{'speedUnit':'kmh','distanceUnit':'km'}}", User.class);
        User imperial = json("{'attributes':{'speedUnit':'mph','distanceUnit':'mi'}}", User.class);
        User knots = json("{'attributes':{'speedUnit':'kn'}}", User.class);

        // Speeds are given in knots, as the kn case shows by passing 10 straight through as 10.0.
        // In km/h, 10 × 1.852 = 18.52, shown as 18.5. In mph, 10 × 1.1508 ≈ 11.5.
        assertEquals("18.5 km/h", ReportFormatter.formatSpeed(metric, 10, false));
        assertEquals("11.5 mph", ReportFormatter.formatSpeed(imperial, 10, false));
        assertEquals("10.0 kn", ReportFormatter.formatSpeed(knots, 10, false));
        // Distances are given in metres. 1500 m shows as 1.5 km, and 1609.344 m, one statute mile,
        // shows as 1.0 mi.
        assertEquals("1.5 km", ReportFormatter.formatDistance(metric, 1500, false));
        assertEquals("1.0 mi", ReportFormatter.formatDistance(imperial, 1609.344, false));
    }

    @Test
    public void deviceStateFromPositionAndDevice() {
        // The device and all three positions use the current time, so they count as fresh. The
        // expired device's expiration is a day in the past, and the silent device last reported
        // two days ago.
        String now = new DateTime().toString();
        Device device = json("{'id':1,'name':'Truck','lastUpdate':'" + now + "'}", Device.class);
        Device expired = json("{'id':2,'expirationTime':'" + new DateTime().minusDays(1) + "'}", Device.class);
        Device silent = json("{'id':3,'lastUpdate':'" + new DateTime().minusDays(2) + "'}", Device.class);
        Position moving = json("{'speed':20,'serverTime':'" + now + "'}", Position.class);
        Position idle = json("{'speed':0,'serverTime':'" + now + "','attributes':{'ignition':true}}", Position.class);
        Position stopped = json("{'speed':0,'serverTime':'" + now + "','address':'Main St'}", Position.class);

        // With no position at all, the status is NO_DATA even though the device was just updated.
        assertEquals(DeviceStatusText.NO_DATA, DeviceStatusText.format(null, null, device, false, false));
        // Speed 20 reads as running. Zero speed with ignition on reads as idle. Zero speed without
        // ignition reads as stopped, and with the fourth argument true the address is appended
        // after a dash.
        assertEquals(DeviceStatusText.RUNNING, DeviceStatusText.format(null, moving, device, false, false));
        assertEquals(DeviceStatusText.IDLE, DeviceStatusText.format(null, idle, device, false, false));
        assertEquals("Stopped - Main St", DeviceStatusText.format(null, stopped, device, true, false));
        // The device's own state wins over a moving position: a past expiration gives EXPIRED, and
        // a two-day-old lastUpdate gives INACTIVE.
        assertEquals(DeviceStatusText.EXPIRED, DeviceStatusText.format(null, moving, expired, false, false));
        assertEquals(DeviceStatusText.INACTIVE, DeviceStatusText.format(null, moving, silent, false, false));
        // With the last argument true, the stale lastUpdate no longer makes the device inactive,
        // and the moving position decides RUNNING.
        assertEquals(DeviceStatusText.RUNNING, DeviceStatusText.format(null, moving, silent, false, true));
    }

    @Test
    public void devicesSortByNameThenIdWithOrWithoutPositions() {
        // Devices sort by name, and by id when names are equal. The two Auto devices order id 3
        // before id 5, and Bus comes last.
        Device b = json("{'id':2,'name':'Bus'}", Device.class);
        Device a2 = json("{'id':5,'name':'Auto'}", Device.class);
        Device a1 = json("{'id':3,'name':'Auto'}", Device.class);
        List<Device> devices = new ArrayList<>(Arrays.asList(b, a2, a1));
        devices.sort(new DeviceComparator());
        assertEquals(Arrays.asList(a1, a2, b), devices);

        // The same comparator also sorts DeviceCumPosition rows by their device, here with null
        // positions.
        List<DeviceCumPosition> rows = new ArrayList<>(Arrays.asList(new DeviceCumPosition(b, null), new DeviceCumPosition(a1, null)));
        rows.sort(new DeviceComparator());
        assertEquals(a1, rows.get(0).getDevice());
    }
}
