package com.cylelin.android.gpstracker;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * Keeps whitespace out of a username field, typed or pasted; when some was dropped a toast says
 * why.
 */
class UsernameInputFilter implements InputFilter {

    private final Context context;

    UsernameInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!Character.isWhitespace(c)) {
                kept.append(c);
            }
        }
        if (kept.length() == end - start) {
            // null keeps the input as it is
            return null;
        }
        Toast.makeText(context, "Spaces are not allowed in the username", Toast.LENGTH_SHORT).show();
        return kept;
    }
}
