/* Replacement for com.bigkoo.pickerview 4.1 (not served in the form the app calls), written from the app's calls: confirm callback of the time picker. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
