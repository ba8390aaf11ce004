/*
 * Helpers shared by entity forms. readInt and readDouble turn a field's text into a number,
 * readRawText loads a raw resource as UTF-8 text, and openAttributes opens a dialog whose taps
 * write straight into the User passed in, through editAttribute. openAttributes calls
 * loadAttributeParsers each time, so a subclass overrides it to supply the rows. Every change made
 * in these dialogs only touches the in-memory User; nothing here saves it.
 */
package com.cylelin.android.gpstracker;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nightonke.jellytogglebutton.JellyToggleButton;
import com.cylelin.android.gpstracker.fragments.RecyclerViewAttributeFragment;
import com.cylelin.android.gpstracker.fragments.RecyclerViewModelFragment;
import com.cylelin.android.gpstracker.mvp.model.AttributeParser;
import com.cylelin.android.gpstracker.mvp.model.Permission;
import com.cylelin.android.gpstracker.mvp.model.User;
import com.cylelin.android.gpstracker.utils.AttributeActionListener;

import org.joda.time.DateTime;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Base of the user form: reading and filling its fields, its attribute list and its attach lists.
 */
public class BaseEntityActivity extends ThemedContext {

    /** The list of the last showAttachDialog. */
    protected RecyclerViewModelFragment fragment;
    /** The link a tick makes; the screen sets its owner. */
    protected Permission permission = new Permission();
    /** The attributes openAttributes offers, filled by loadAttributeParsers. */
    protected List<AttributeParser> attributeParsers = new ArrayList<>();

    /**
     * Keeps the list so the screen can reach it later, and returns the same Permission object
     * every time, so an owner the screen sets once applies to every attach list.
     */
    @Override
    protected Permission onAttachListCreated(RecyclerViewModelFragment fragment) {
        this.fragment = fragment;
        return permission;
    }

    /** The number typed, 0 when empty. */
    public int readInt(TextView view) {
        String text = readText(view);
        // Only an empty string becomes 0. Integer.parseInt throws NumberFormatException on text
        // such as "12a" or "1.5".
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    public double readDouble(TextView view) {
        String text = readText(view);
        // As with readInt, only an empty string gives 0. "1,5" throws NumberFormatException, since
        // Double.parseDouble takes only a dot as the decimal point.
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    public String readRawText(int rawRes) {
        // Try-with-resources closes the stream even when the read fails. The IOException is
        // rethrown unchecked, so callers need no catch.
        try (InputStream in = getResources().openRawResource(rawRes)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setToggleState(JellyToggleButton toggle, boolean on) {
        toggle.setChecked(on, false);
    }

    public DateTime toDateTime(Calendar calendar) {
        // A null Calendar gives a null DateTime, so an unset picker value passes through as "no
        // date".
        return calendar == null ? null : new DateTime(calendar.getTimeInMillis());
    }

    public void hideViews(List<View> views) {
        for (View view : views) {
            makeViewGone(view);
        }
    }

    public void reload() {
        // Activity.recreate destroys and rebuilds the screen, so its onCreate runs again and reads
        // its data afresh.
        recreate();
    }

    /** Fills attributeParsers; the screen lists its own. */
    public void loadAttributeParsers() {
        // The base list is empty, so the dialog lists no attributes unless a subclass overrides
        // this.
        attributeParsers = new ArrayList<>();
    }

    /** Lists the known attributes: a tap edits user's value, a long tap removes it, "New" adds one by key. */
    public void openAttributes(User loggedUser, User user) {
        // Runs before the fragment is built, so each opening shows the parsers as they are now.
        loadAttributeParsers();
        Bundle args = new Bundle();
        args.putString("data", "Attributes");
        RecyclerViewAttributeFragment attributes = RecyclerViewAttributeFragment.newInstance(args);
        attributes.setAttributesWithoutRefresh(attributeParsers);
        attributes.setListener(new AttributeActionListener() {
            @Override
            public void onAttributeClick(AttributeParser attribute) {
                editAttribute(user, attribute.getKey(), attribute.getName(), attribute.getValueType());
            }

            @Override
            public void onAttributeLongClick(AttributeParser attribute) {
                // Removes the key from the User's own map only. Nothing here saves the user or
                // redraws the list.
                user.getAttributes().remove(attribute.getKey());
                showToast(attribute.getName() + " removed");
            }

            @Override
            public void onAddAttribute() {
                // A null key makes editAttribute read the text as "key=value", and the "string"
                // type keeps the value as text.
                editAttribute(user, null, "New attribute (key=value)", "string");
            }
        });
        showDialogFragment(attributes);
    }

    /** A null key means the text is "key=value". */
    private void editAttribute(User user, String key, String title, String valueType) {
        EditText input = new EditText(this);
        // The field is prefilled only for an existing key that has a value; a new attribute starts
        // empty.
        if (key != null && user.getString(key) != null) {
            input.setText(user.getString(key));
        }
        new AlertDialog.Builder(this).setTitle(title).setView(input).setNegativeButton("Cancel", null)
                .setPositiveButton("OK", (dialog, which) -> {
                    String text = readText(input);
                    String name = key;
                    if (name == null) {
                        // Example: "speed = 80" gives split 6, so name is "speed" and text is
                        // "80". Text without '=' gives split -1; Math.max turns it into 0, so name
                        // is "", the whole text stays as the value, and the check below drops it.
                        // "=5" also ends with an empty name.
                        int split = text.indexOf('=');
                        name = text.substring(0, Math.max(split, 0)).trim();
                        text = text.substring(split + 1).trim();
                    }
                    if (name.isEmpty()) {
                        return;
                    }
                    // "number" goes through Double.valueOf, which throws NumberFormatException on
                    // text like "abc". "boolean" is true only for "true" in any letter case, so
                    // "yes" is stored as false. Any other type keeps the raw text.
                    Object value = "number".equals(valueType) ? Double.valueOf(text)
                            : "boolean".equals(valueType) ? Boolean.valueOf(text) : text;
                    user.set(name, value);
                }).show();
    }
}
