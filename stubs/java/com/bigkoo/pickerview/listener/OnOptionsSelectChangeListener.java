/* Replacement for com.bigkoo.pickerview 4.1 (not served in the form the app calls), written from the app's calls: called while the user turns a wheel of the options picker. */
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
