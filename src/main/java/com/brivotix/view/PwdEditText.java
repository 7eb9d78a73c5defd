/*
 * A pay-password box that allows at most six numeric characters and draws its own content: onDraw
 * never calls the EditText's drawing, so the typed characters are not shown, only six grey cell
 * outlines and one black dot for each character entered. afterTextChanged passes the whole text to
 * the listener whenever it reaches six characters.
 */
package com.brivotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-cell box for the 6-digit pay password: digits only, drawn as dots, and the finish listener
 * is called with the password as soon as the sixth digit is typed.
 */
public class PwdEditText extends EditText {
    private static final int LENGTH = 6;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputFinishListener mListener;

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter caps the text at six, so the finish check below can match exactly LENGTH.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves six characters, such as deleting the last
                // digit and typing it again; with no listener set the input is simply kept.
                if (s.length() == LENGTH && mListener != null) {
                    mListener.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells split the width evenly: a 600 px wide view gives 100 px cells, each outline inset
        // 2 px on every side.
        float cell = getWidth() / (float) LENGTH, h = getHeight();
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * cell + 2, 2, (i + 1) * cell - 2, h - 2, paint);
        }
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < length(); i++) {
            // Dots sit at each cell's center with radius min(cell, h) / 8: cells of 100 px in an
            // 80 px tall view give a radius of 10.
            canvas.drawCircle(i * cell + cell / 2, h / 2, Math.min(cell, h) / 8, paint);
        }
    }
}
