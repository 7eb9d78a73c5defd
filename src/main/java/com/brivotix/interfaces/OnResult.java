package com.brivotix.interfaces;

/**
 * A no-argument callback, e.g. an adapter telling its screen that its data changed.
 */
public interface OnResult {
    void onResult();
}
