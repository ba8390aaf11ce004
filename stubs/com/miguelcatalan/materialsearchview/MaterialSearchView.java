// Stand-in for MaterialSearchView: a search bar (up button, text field) whose typed text goes to its OnQueryTextListener.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MaterialSearchView extends FrameLayout {
    private final LinearLayout searchLayout;
    private final ImageButton backButton;
    private final EditText searchText;
    private OnQueryTextListener onQueryChangeListener;
    private String oldQueryText = "";
    private boolean searchOpen;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchLayout = new LinearLayout(context);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setGravity(Gravity.CENTER_VERTICAL);
        searchLayout.setVisibility(GONE);
        addView(searchLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The library's layout names the up button action_up_btn; screens look it up by that id.
        backButton = new ImageButton(context);
        int upId = context.getResources().getIdentifier("action_up_btn", "id", context.getPackageName());
        backButton.setId(upId != 0 ? upId : View.generateViewId());
        backButton.setOnClickListener(v -> closeSearch());
        searchLayout.addView(backButton);

        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchLayout.addView(searchText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (onQueryChangeListener != null && !TextUtils.equals(text, oldQueryText)) {
                    onQueryChangeListener.onQueryTextChange(text);
                }
                oldQueryText = text;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            CharSequence query = searchText.getText();
            // Unlike the library, the listener's return value is ignored here: in the library a
            // false return closes the search bar and clears the text, and a query made only of
            // spaces is not submitted.
            if (onQueryChangeListener != null && !TextUtils.isEmpty(query)) {
                onQueryChangeListener.onQueryTextSubmit(query.toString());
            }
            return true;
        });
    }

    public void setBackIcon(Drawable drawable) {
        backButton.setImageDrawable(drawable);
    }

    public void setHint(CharSequence hint) {
        searchText.setHint(hint);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryChangeListener = listener;
    }

    /**
     * Shows at once with no reveal animation, where the library animates by default.
     */
    public void showSearch() {
        if (searchOpen) {
            return;
        }
        searchText.setText(null);
        searchText.requestFocus();
        searchLayout.setVisibility(VISIBLE);
        searchOpen = true;
    }

    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        searchText.setText(null);
        clearFocus();
        searchLayout.setVisibility(GONE);
        searchOpen = false;
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
