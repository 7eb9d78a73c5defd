package com.brivotix.interfaces;

/**
 * A callback with ints: a position, or two values such as group/child or position/type.
 */
public interface OnResultInt {
    void onResult(int... values);
}
