// Stand-in for searchdialog's StringsHelper: only the members this app calls.
package ir.mirrajabi.searchdialog;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class StringsHelper {
    /** Colours, in text, the longest run of characters it shares with query (ignoring case). */
    public static SpannableStringBuilder highlightLCS(String text, String query, int highlightColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || query == null || query.isEmpty()) {
            return builder;
        }
        String a = text.toLowerCase();
        String b = query.toLowerCase();
        int bestLength = 0;
        int bestEnd = 0;
        int[] previous = new int[b.length() + 1];
        for (int i = 1; i <= a.length(); i++) {
            int[] current = new int[b.length() + 1];
            for (int j = 1; j <= b.length(); j++) {
                if (a.charAt(i - 1) == b.charAt(j - 1)) {
                    current[j] = previous[j - 1] + 1;
                    if (current[j] > bestLength) {
                        bestLength = current[j];
                        bestEnd = i;
                    }
                }
            }
            previous = current;
        }
        if (bestLength > 0) {
            builder.setSpan(new ForegroundColorSpan(highlightColor), bestEnd - bestLength, bestEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
