package com.cylelin.android.gpstracker.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.millitrack.vConnect.gpstracker.R;
import com.cylelin.android.gpstracker.mvp.model.DeviceFuelReading;

import java.util.ArrayList;

/**
 * Editable list of fuel readings; edits are written straight into each DeviceFuelReading as the
 * user types, so the list holds the live values.
 */
public class DeviceReadingAdapter extends BaseQuickAdapter<DeviceFuelReading, BaseViewHolder> {

    private final OnCancelListener listener;

    public DeviceReadingAdapter(OnCancelListener listener) {
        super(R.layout.list_item_device_reading, new ArrayList<DeviceFuelReading>());
        this.listener = listener;
    }

    /**
     * Blank or whitespace-only text, or a lone "." (the start of ".5"), counts as 0; any other non-numeric text throws
     * NumberFormatException from Double.parseDouble.
     */
    final double        parseValue(CharSequence obj) {
        String text = trimText(obj);
        return text.isEmpty() || text.equals(".") ? 0 : Double.parseDouble(text);
    }

    private void showValue(EditText editText, double value) {
        // Zero shows as "0" rather than "0.0"; other values use Double's own string form, e.g.
        // 12.5 shows as "12.5".
        editText.setText((value == 0 ? "" + Double.valueOf(value).intValue() : "" + value));
    }

    private String trimText(CharSequence editText) {
        return editText.toString().trim();
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeviceFuelReading item) {

        EditText edtVolume = helper.getView(R.id.txtVolume);
        showValue(edtVolume, item.getVolume());
        // A new watcher is added on every bind and none is removed, so a recycled EditText keeps
        // watchers that point at earlier items.
        edtVolume.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double value = parseValue(s);
                item.setVolume(value);
            }
        });

        EditText edtReading = helper.getView(R.id.txtReading);
        showValue(edtReading, item.getReading());
        edtReading.addTextChangedListener(new TextWatcher() {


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
        });

        // The position is read at click time, so it reflects where the row sits when clicked, not
        // when it was bound.
        helper.getView(R.id.cancel).setOnClickListener(
            v -> listener.onCancelClick(helper.getLayoutPosition())
        );

    }

    public interface OnCancelListener {
        void onCancelClick(int position);
    }
}
