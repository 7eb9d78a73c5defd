package com.brivotix.interfaces;

/**
 * The answer of a payment: true when paid.
 */
public interface OnPayResult {
    void onPayResult(boolean paid);
}
