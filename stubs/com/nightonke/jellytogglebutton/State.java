// Stand-in for JellyToggleButton's State.
package com.nightonke.jellytogglebutton;

public enum State {
    LEFT, LEFT_TO_RIGHT, RIGHT, RIGHT_TO_LEFT
}
