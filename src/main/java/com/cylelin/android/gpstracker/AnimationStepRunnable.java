package com.cylelin.android.gpstracker;

import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.Position;

import java.util.List;

/**
 * One step of the path playback: moves the playback marker to the next position, moves the seek
 * bar with it and schedules the next step. After the last position it stops, and the play button
 * starts the path again from the beginning.
 */
class AnimationStepRunnable implements Runnable {

    final MapPerDeviceActivity activity;
    final boolean animate;

    AnimationStepRunnable(final MapPerDeviceActivity activity, boolean animate) {
        this.activity = activity;
        this.animate = animate;
    }

    @Override
    public void run() {
        List<Position> positions = activity.playbackData.getPositions();
        int next = activity.historyIndex + 1;
        if (next >= positions.size()) {
            activity.pathLoaded = false;
            activity.pathAnimationButton.setImageResource(R.drawable.play);
            return;
        }
        activity.historyIndex = next;
        Position position = positions.get(next);
        activity.showPositionMarker(animate, activity.playbackData.getFirstHistoryMarkerOption(), position, null);
        // The distance of the next step is measured from this position.
        activity.lastHistoryPosition = position;
        activity.pathBoxedVerticalSeekBar.setValue(next);
        activity.animationHandler.postDelayed(this, activity.delayMillis);
    }
}
