// Stand-in for CircleMenu: a centre button and one image per sub menu on a circle around it, without animation.
package com.hitomi.cmlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CircleMenu extends FrameLayout {
    private final ImageView mainMenu;
    private int openMenuRes;
    private int closeMenuRes;
    private boolean opened;
    private OnMenuSelectedListener onMenuSelectedListener;
    private OnMenuStatusChangeListener onMenuStatusChangeListener;

    public CircleMenu(Context context) {
        this(context, null);
    }

    public CircleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainMenu = new ImageView(context);
        mainMenu.setOnClickListener(v -> {
            if (opened) {
                closeMenu();
            } else {
                openMenu();
            }
        });
        addView(mainMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public CircleMenu setMainMenu(int mainMenuColor, int openMenuRes, int closeMenuRes) {
        this.openMenuRes = openMenuRes;
        this.closeMenuRes = closeMenuRes;
        mainMenu.setBackgroundColor(mainMenuColor);
        mainMenu.setImageResource(opened ? closeMenuRes : openMenuRes);
        return this;
    }

    public CircleMenu addSubMenu(int menuColor, int menuRes) {
        int index = getChildCount() - 1;
        ImageView item = new ImageView(getContext());
        item.setBackgroundColor(menuColor);
        item.setImageResource(menuRes);
        item.setVisibility(opened ? View.VISIBLE : View.GONE);
        // As the library: a selected item is reported, then the menu closes.
        item.setOnClickListener(v -> {
            if (onMenuSelectedListener != null) {
                onMenuSelectedListener.onMenuSelected(index);
            }
            closeMenu();
        });
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public CircleMenu setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        onMenuSelectedListener = listener;
        return this;
    }

    public CircleMenu setOnMenuStatusChangeListener(OnMenuStatusChangeListener listener) {
        onMenuStatusChangeListener = listener;
        return this;
    }

    public void openMenu() {
        setOpened(true);
        // Runs at once, inside openMenu; the library reports the change when its opening animation
        // ends, and does likewise for closeMenu.
        if (onMenuStatusChangeListener != null) {
            onMenuStatusChangeListener.onMenuOpened();
        }
    }

    public void closeMenu() {
        setOpened(false);
        if (onMenuStatusChangeListener != null) {
            onMenuStatusChangeListener.onMenuClosed();
        }
    }

    // As the library: the centre button in the middle, the items evenly on a circle from the top.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount() - 1;
        for (int i = 0; i <= count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int radius = i == 0 ? 0 : Math.min(right - left, bottom - top) / 2 - Math.max(w, h);
            double angle = 2 * Math.PI * (i - 1) / Math.max(count, 1) - Math.PI / 2;
            int x = (right - left - w) / 2 + (int) (radius * Math.cos(angle));
            int y = (bottom - top - h) / 2 + (int) (radius * Math.sin(angle));
            child.layout(x, y, x + w, y + h);
        }
    }

    private void setOpened(boolean opened) {
        this.opened = opened;
        mainMenu.setImageResource(opened ? closeMenuRes : openMenuRes);
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(opened ? View.VISIBLE : View.GONE);
        }
    }
}
