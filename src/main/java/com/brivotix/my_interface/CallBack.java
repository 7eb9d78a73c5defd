/*
 * Receives a time, a value and optional extra ints.
 */
package com.brivotix.my_interface;

public interface CallBack {
    void call(int time,int value, int... args);

}
