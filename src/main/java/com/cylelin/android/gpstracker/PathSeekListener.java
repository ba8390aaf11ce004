package com.cylelin.android.gpstracker;

import com.cylelin.android.gpstracker.views.BoxedVerticalSeekBar;

/**
 * Dragging the path seek bar pauses the playback and shows the position at the chosen index.
 */
class PathSeekListener implements BoxedVerticalSeekBar.OnValuesChangeListener {

    final MapPerDeviceActivity activity;

    PathSeekListener(final MapPerDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPointsChanged(BoxedVerticalSeekBar seekBar, int points) {
        activity.playPathFrom(points);
    }
}
