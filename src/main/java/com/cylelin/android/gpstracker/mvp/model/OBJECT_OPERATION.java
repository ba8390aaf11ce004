/*
 * Names what was done to an object: edited or deleted.
 */
package com.cylelin.android.gpstracker.mvp.model;

public enum OBJECT_OPERATION {
    EDIT, DELETE
}
