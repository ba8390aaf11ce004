package com.cylelin.android.gpstracker.listeners;

/**
 * The two buttons of a list row (btnUpdate and btnUpdate1), with the row's item.
 */
public interface UserActionListener<T> {

    void onPrimaryAction(T item);

    void onSecondaryAction(T item);
}
