// Stand-in for CircleMenu: a centre button and one image per sub menu in a row instead of a circle, without animation.
package com.hitomi.cmlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CircleMenu extends LinearLayout {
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
        addView(mainMenu);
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
        addView(item);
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

    private void setOpened(boolean opened) {
        this.opened = opened;
        mainMenu.setImageResource(opened ? closeMenuRes : openMenuRes);
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(opened ? View.VISIBLE : View.GONE);
        }
    }
}
