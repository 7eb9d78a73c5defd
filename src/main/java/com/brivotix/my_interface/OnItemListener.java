/*
 * Receives an item position through a single callback.
 */
package com.brivotix.my_interface;

public interface OnItemListener {
    void onItemListener(int position);
}
