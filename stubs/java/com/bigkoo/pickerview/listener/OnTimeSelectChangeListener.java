/* Replacement for com.bigkoo.pickerview 4.1 (not served in the form the app calls), written from the app's calls: called while the user turns a wheel of the time picker. */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
