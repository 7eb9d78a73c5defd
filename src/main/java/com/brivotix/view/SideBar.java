/*
 * Letter index bar: it draws the 27 entries of LETTERS in equal rows down its height, maps the
 * finger's y to a row, highlights that row and tells the listener each time the row changes.
 * choose holds the highlighted row, -1 for none, and is cleared when the finger lifts.
 */
package com.brivotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index bar (A-Z and #) beside a list sorted by first pinyin letter: it draws the letters
 * one below the other, highlights the one under the finger and reports it to the listener.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int choose = -1;
    private OnTouchingLetterChangedListener mListener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        // Text is 80% of the smaller of row height and width, so letters fit both a tall narrow
        // bar and a short one.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
            // The baseline sits 20% of a row above the row's bottom: a 540 px tall bar gives 20 px
            // rows, and letter i is drawn at y = 20(i + 1) - 4.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index is the fraction of the height times 27: y = 270 in a 540 px bar gives 13.5, cut to
        // 13, which is "N".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling only clears the highlight; the listener is not told.
            choose = -1;
        } else if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (mListener != null) mListener.onTouchingLetterChanged(LETTERS[index]);
        }
        invalidate();
        // Answering true keeps the move events coming for the rest of the gesture.
        return true;
    }
}
