package com.common.ui.scrollview;

/**
 * Where a header should settle once a drag ends.
 */
public enum ScrollState {

    /**
     * The header view is in an intermediate state.
     */
    STOP,

    /**
     * The header view is or should be showed.
     */
    UP,

    /**
     * The header view is or should be hidden.
     */
    DOWN
}
