/*
 * The three states of a load: in progress, finished, or failed.
 */
package com.cylelin.android.gpstracker.mvp.model;

public enum ViewModelState {
    LOADING, SUCCESS, ERROR
}
