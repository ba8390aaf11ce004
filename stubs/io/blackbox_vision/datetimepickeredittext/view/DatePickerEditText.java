// Stand-in for datetimepicker-edittext's DatePickerEditText: a read-only field that shows its date and picks a new one on tap.
package io.blackbox_vision.datetimepickeredittext.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerEditText extends AppCompatEditText {
    private FragmentManager manager;
    private DateFormat dateFormat = DateFormat.getDateInstance();
    private Calendar date;

    public DatePickerEditText(Context context) {
        this(context, null);
    }

    public DatePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        // The library shows its picker through the fragment manager; the stand-in uses a plain dialog.
        setOnClickListener(v -> {
            Calendar shown = date != null ? date : Calendar.getInstance();
            new DatePickerDialog(getContext(), (picker, year, month, day) -> {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, day);
                setDate(picked);
            }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    public void setManager(FragmentManager manager) {
        this.manager = manager;
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
        if (date != null) {
            setText(dateFormat.format(date.getTime()));
        }
    }

    public void setDate(Calendar date) {
        this.date = date;
        setText(date == null ? null : dateFormat.format(date.getTime()));
    }

    public Calendar getDate() {
        return date;
    }
}
