/* Replacement for com.bigkoo.pickerview 4.1 (not served in the form the app calls), written from the app's calls: a bottom dialog with a cancel/confirm bar over a row of wheels (NumberPickers). */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class BasePickerView {
    protected final Context context;
    private final Dialog dialog;
    private final LinearLayout content;
    private final LinearLayout wheels;
    private View clickView;

    protected BasePickerView(Context context, final View.OnClickListener cancelListener) {
        this.context = context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context, null, android.R.attr.borderlessButtonStyle);
        cancel.setText("取消");
        Button confirm = new Button(context, null, android.R.attr.borderlessButtonStyle);
        confirm.setText("确定");
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        content.addView(bar);
        wheels = new LinearLayout(context);
        content.addView(wheels);
        // The container sits in a FrameLayout, so callers may give it FrameLayout.LayoutParams.
        FrameLayout root = new FrameLayout(context);
        root.addView(content, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        // Always a Dialog in this stub, whatever isDialog was given. The library by default lays
        // the picker over the activity's decor view, and uses a dialog only after isDialog(true).
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancelListener != null) cancelListener.onClick(v);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onConfirm(clickView);
            }
        });
    }

    /** Hands the wheels' current choice to the select listener. */
    protected abstract void onConfirm(View clickView);

    protected NumberPicker addWheel(NumberPicker.OnValueChangeListener l) {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setOnValueChangedListener(l);
        wheels.addView(p, new LinearLayout.LayoutParams(0, -2, 1));
        return p;
    }

    public void show() {
        show(null);
    }

    /** v comes back to the select listener. */
    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Never null here, unlike the library, where getDialog gives null unless the picker was built
     * with isDialog(true).
     */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return content;
    }
}
