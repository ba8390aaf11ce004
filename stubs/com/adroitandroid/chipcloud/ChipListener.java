// Stand-in for ChipCloud's ChipListener.
package com.adroitandroid.chipcloud;

public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
