/* Replacement for com.bigkoo.pickerview 4.1 (not served in the form the app calls), written from the app's calls: confirm callback of the options picker. */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** Chosen index of each wheel (0 for an unused wheel) and the view passed to show(View). */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
