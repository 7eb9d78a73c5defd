/*
 * Replacement for com.xw.repo.XEditText (not served): the app uses it only as an EditText in its layouts.
 */
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class XEditText extends EditText {

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
