// Stand-in for JellyToggleButton: a checkable button without the jelly animation; checked is State.RIGHT.
package com.nightonke.jellytogglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class JellyToggleButton extends CompoundButton {
    private OnStateChangeListener onStateChangeListener;

    public JellyToggleButton(Context context) {
        this(context, null);
    }

    /** Drawn as a check box, so the toggle has a size and can be tapped. */
    public JellyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.checkboxStyle);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    public void setChecked(boolean checked, boolean callListener) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && callListener && onStateChangeListener != null) {
            onStateChangeListener.onStateChange(checked ? 1 : 0, checked ? State.RIGHT : State.LEFT, this);
        }
    }

    public interface OnStateChangeListener {
        void onStateChange(float process, State state, JellyToggleButton jtb);
    }
}
