package com.brivotix.interfaces;

/**
 * A callback with objects, e.g. a clicked button's text and the row position.
 */
public interface OnResultOb {
    void onResult(Object... values);
}
