// Stand-in for ChipCloud: text chips laid out in wrapping rows; a tap selects or deselects a chip as the Mode allows.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChipCloud extends ViewGroup {
    public enum Mode {
        SINGLE, MULTI, REQUIRED, NONE
    }

    private static final int GAP = 8;
    private Mode mode = Mode.MULTI;
    private ChipListener chipListener;

    public ChipCloud(Context context) {
        super(context);
    }

    /**
     * Unlike the library, this stub reads none of the ChipCloud XML attributes, such as labels,
     * select mode or selected and deselected colours; every chip starts deselected in MULTI mode
     * with fixed colours.
     */
    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChipListener(ChipListener listener) {
        chipListener = listener;
    }

    public void addChips(String[] labels) {
        for (String label : labels) {
            TextView chip = new TextView(getContext());
            chip.setText(label);
            chip.setPadding(24, 12, 24, 12);
            chip.setOnClickListener(this::onChipClicked);
            addView(chip);
            setChipSelected(chip, false);
        }
    }

    /** Selects the chip and, as in the library, tells the listener. */
    public void setSelectedChip(int index) {
        setChipSelected(getChildAt(index), true);
        if (chipListener != null) {
            chipListener.chipSelected(index);
        }
    }

    /** Changing the mode deselects every chip. */
    public void setMode(Mode mode) {
        this.mode = mode;
        for (int i = 0; i < getChildCount(); i++) {
            setChipSelected(getChildAt(i), false);
        }
    }

    private void onChipClicked(View chip) {
        int index = indexOfChild(chip);
        if (mode == Mode.NONE) {
            if (chipListener != null) {
                chipListener.chipSelected(index);
            }
            return;
        }
        if (chip.isSelected()) {
            if (mode == Mode.REQUIRED) {
                return;
            }
            setChipSelected(chip, false);
            if (chipListener != null) {
                chipListener.chipDeselected(index);
            }
            return;
        }
        if (mode == Mode.SINGLE || mode == Mode.REQUIRED) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    setChipSelected(getChildAt(i), false);
                    if (chipListener != null) {
                        chipListener.chipDeselected(i);
                    }
                }
            }
        }
        setChipSelected(chip, true);
        if (chipListener != null) {
            chipListener.chipSelected(index);
        }
    }

    /**
     * This stub uses fixed indigo and grey backgrounds with white and black text, where the
     * library takes chip colours from its attributes.
     */
    private void setChipSelected(View chip, boolean selected) {
        chip.setSelected(selected);
        chip.setBackgroundColor(selected ? Color.parseColor("#3F51B5") : Color.parseColor("#E0E0E0"));
        ((TextView) chip).setTextColor(selected ? Color.WHITE : Color.BLACK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + GAP;
            width = Math.max(width, x - GAP);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + GAP;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + GAP;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
