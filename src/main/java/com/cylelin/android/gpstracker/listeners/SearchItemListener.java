package com.cylelin.android.gpstracker.listeners;

import com.cylelin.android.gpstracker.mvp.model.BaseModel;

/**
 * Taps on a search result row: the row, a long press, or one of its buttons (1 = btnUpdate,
 * 2 = btnUpdate1), with the dialog, the item and its position.
 */
public interface SearchItemListener<T extends BaseModel> {

    void onItemClicked(SearchDialogTarget dialog, T item, int position);

    void onItemLongClicked(SearchDialogTarget dialog, T item, int position);

    void onButtonClicked(SearchDialogTarget dialog, T item, int position, int button);
}
