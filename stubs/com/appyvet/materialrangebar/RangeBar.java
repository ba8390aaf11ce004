// Stand-in for materialrangebar's RangeBar in single-pin mode: a SeekBar over five pins valued 1 to 5.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RangeBar extends SeekBar {
    private static final int TICK_START = 1;
    private static final int TICK_COUNT = 5;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ticks are fixed at 1 to 5 and the RangeBar attributes in attrs are ignored, unlike
        // the library, which reads its tick range from them.
        setMax(TICK_COUNT - 1);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onRangeChangeListener(RangeBar.this, 0, progress,
                            String.valueOf(TICK_START), String.valueOf(TICK_START + progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setSeekPinByIndex(int pinIndex) {
        setProgress(pinIndex);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }
}
