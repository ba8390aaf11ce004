// Stand-in for progress-activity's ProgressRelativeLayout: shows its content, a loading spinner, or an error panel with a retry button.
package com.vlonjatg.progressactivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProgressRelativeLayout extends RelativeLayout {
    private View stateView;

    public ProgressRelativeLayout(Context context) {
        super(context);
    }

    public ProgressRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        switchState(null);
    }

    public void showLoading() {
        switchState(new ProgressBar(getContext()));
    }

    public void showError(int icon, String title, String description, String buttonText, OnClickListener onClickListener) {
        switchState(panel(icon, title, description, buttonText, onClickListener));
    }

    private View panel(int icon, String title, String description, String buttonText, OnClickListener listener) {
        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        if (icon != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(icon);
            panel.addView(image);
        }
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        panel.addView(titleView);
        TextView descriptionView = new TextView(getContext());
        descriptionView.setText(description);
        panel.addView(descriptionView);
        if (buttonText != null) {
            Button button = new Button(getContext());
            button.setText(buttonText);
            button.setOnClickListener(listener);
            panel.addView(button);
        }
        return panel;
    }

    /** A null state view means the content state. */
    private void switchState(View newStateView) {
        if (stateView != null) {
            removeView(stateView);
        }
        stateView = newStateView;
        // The children from the layout are the content: hidden while another state shows.
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is hidden here, where the library lets callers keep chosen views shown
            // by passing their ids.
            getChildAt(i).setVisibility(newStateView == null ? VISIBLE : GONE);
        }
        if (newStateView != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(newStateView, params);
        }
    }
}
