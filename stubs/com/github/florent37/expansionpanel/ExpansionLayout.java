// Stand-in for ExpansionPanel's ExpansionLayout: shows or hides its content without animation; starts expanded.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends NestedScrollView {
    private final List<IndicatorListener> indicatorListeners = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * The library starts collapsed unless the layout sets its expanded attribute, never read here.
     */
    private boolean expanded = true;

    public ExpansionLayout(Context context) {
        super(context);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addIndicatorListener(IndicatorListener listener) {
        indicatorListeners.add(listener);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand(boolean animated) {
        setExpanded(true);
    }

    public void collapse(boolean animated) {
        setExpanded(false);
    }

    private void setExpanded(boolean expand) {
        if (expand == expanded) {
            return;
        }
        for (IndicatorListener listener : indicatorListeners) {
            listener.onStartedExpand(this, expand);
        }
        expanded = expand;
        if (getChildCount() > 0) {
            // Hides the child with GONE; the library animates its own height to zero instead.
            getChildAt(0).setVisibility(expand ? VISIBLE : GONE);
        }
        for (Listener listener : listeners) {
            listener.onExpansionChanged(this, expand);
        }
    }

    public interface IndicatorListener {
        void onStartedExpand(ExpansionLayout expansionLayout, boolean willExpand);
    }

    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }
}
