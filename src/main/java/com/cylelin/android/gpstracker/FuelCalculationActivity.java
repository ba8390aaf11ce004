package com.cylelin.android.gpstracker;

/** The devices for the fuel readings (Dashboard "Fuel Readings"); a tap opens DeviceFuelCalculationActivity. */
public class FuelCalculationActivity extends DeviceCollectionActivity {

    @Override
    protected String screenTitle() {
        return "Fuel Readings";
    }

    @Override
    protected Class<?> deviceScreen() {
        return DeviceFuelCalculationActivity.class;
    }
}
