package com.cylelin.android.gpstracker;

import android.content.Context;

import butterknife.Unbinder;

/**
 * Parent of the screens' bindings: ThemedContext binds no views of its own, so there is nothing
 * to look up or release here.
 */
public class ButterKnifeViewOperationsActivity_ViewBinding implements Unbinder {

    public ButterKnifeViewOperationsActivity_ViewBinding(Object target, Context context) {
    }

    @Override
    public void unbind() {
    }
}
