package com.cylelin.android.gpstracker.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A one-layout list that can be filtered by text: filter shows the items whose matchesFilter
 * accepts the text, and setNewData replaces the whole list, keeping the current filter.
 */
public abstract class JackQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private List<T> allItems;
    private String filter = "";

    public JackQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
        allItems = getData();
    }

    /** Whether item matches filter, a non-empty trimmed text. */
    abstract boolean matchesFilter(T item, String filter);

    /** Case-insensitive "contains"; a null text never matches. */
    boolean textMatches(String text, String filter) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT));
    }

    /** Shows the items matching text; empty text shows them all. */
    public void filter(String text) {
        filter = text == null ? "" : text.trim();
        if (filter.isEmpty()) {
            super.setNewData(allItems);
            return;
        }
        List<T> shown = new ArrayList<>();
        for (T item : allItems) {
            if (matchesFilter(item, filter)) {
                shown.add(item);
            }
        }
        super.setNewData(shown);
    }

    @Override
    public void setNewData(List<T> data) {
        allItems = data == null ? new ArrayList<>() : data;
        filter(filter);
    }
}
