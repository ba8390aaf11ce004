/*
 * Binds each fuel reading to a row with two editable number fields and a cancel button, and writes
 * every edit straight back into the bound item. On each bind, the previous watcher is taken off a
 * field's tag and removed. The stored value is then shown, and a new watcher is attached and saved
 * in the tag. Cancel clicks are passed to the listener with the row's position.
 */
package com.cylelin.android.gpstracker.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.DeviceFuelReading;

import java.util.ArrayList;

public class DeviceReadingAdapter extends BaseQuickAdapter<DeviceFuelReading, BaseViewHolder> {

    /**
     * Receives cancel clicks; it is called with the row's layout position, not the item.
     */
    private final OnCancelListener listener;

    public DeviceReadingAdapter(OnCancelListener listener) {
        // Starts with an empty list, so rows appear only after data is added to the adapter.
        super(R.layout.list_item_device_reading, new ArrayList<DeviceFuelReading>());
        this.listener = listener;
    }

    /**
     * Blank or whitespace-only text, or a lone "." (the start of ".5"), counts as 0; any other non-numeric text throws
     * NumberFormatException from Double.parseDouble.
     */
    final double parseValue(CharSequence input) {
        String text = trimText(input);
        return text.isEmpty() || text.equals(".") ? 0 : Double.parseDouble(text);
    }

    /**
     * Zero is shown as "0" rather than "0.0"; any other value uses the double's own text, e.g. 2.5
     * shows "2.5". Because setText fires text watchers, convert removes the old watcher before
     * calling this.
     */
    private void showValue(EditText editText, double value) {
        editText.setText((value == 0 ? "" + (int) value : "" + value));
    }

    /**
     * Finds the watcher through the view's tag, which keepWatcher set on an earlier bind; a tag of
     * any other type is left alone.
     */
    private void removeWatcher(EditText editText) {
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
    }

    /**
     * Stores the watcher in the view's tag, replacing any earlier tag, so the next bind can remove
     * it.
     */
    private TextWatcher keepWatcher(EditText editText, TextWatcher watcher) {
        editText.setTag(watcher);
        return watcher;
    }

    private String trimText(CharSequence editText) {
        return editText.toString().trim();
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeviceFuelReading item) {

        EditText edtVolume = helper.getView(R.id.txtVolume);
        // The watcher of an earlier bind is removed first, so a recycled EditText writes only to
        // its new item.
        removeWatcher(edtVolume);
        showValue(edtVolume, item.getVolume());
        edtVolume.addTextChangedListener(keepWatcher(edtVolume, new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every keystroke, so the item always holds the parsed current text,
                // e.g. typing "1", "1.", "1.5" sets 1, 1 and 1.5 in turn.
                double value = parseValue(s);
                item.setVolume(value);
            }
        }));

        EditText edtReading = helper.getView(R.id.txtReading);
        removeWatcher(edtReading);
        showValue(edtReading, item.getReading());
        edtReading.addTextChangedListener(keepWatcher(edtReading, new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double value = parseValue(s);
                item.setReading(value);
            }
        }));

        // The position is read when the click happens, so it matches the row's current place even
        // if rows moved after binding.
        helper.getView(R.id.cancel).setOnClickListener(
            v -> listener.onCancelClick(helper.getLayoutPosition())
        );

    }

    public interface OnCancelListener {
        void onCancelClick(int position);
    }
}
