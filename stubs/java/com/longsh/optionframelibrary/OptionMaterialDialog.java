/*
 * Replacement for com.longsh.optionframelibrary.OptionMaterialDialog (not served): a two-button dialog with the
 * chained calls the app makes, built on the platform's AlertDialog.
 */
package com.longsh.optionframelibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

public class OptionMaterialDialog {
    private final AlertDialog dialog;
    private View.OnClickListener positive, negative;

    public OptionMaterialDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
    }

    public OptionMaterialDialog setTitle(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    public OptionMaterialDialog setMessage(CharSequence message) {
        dialog.setMessage(message);
        return this;
    }

    public OptionMaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        positive = listener;
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, text, (d, w) -> { });
        return this;
    }

    public OptionMaterialDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        negative = listener;
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, text, (d, w) -> { });
        return this;
    }

    public OptionMaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
        bind(dialog.getButton(AlertDialog.BUTTON_POSITIVE), positive);
        bind(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), negative);
    }

    /** The buttons answer the app's own listeners, which dismiss the dialog themselves. */
    private static void bind(Button button, View.OnClickListener listener) {
        if (button != null && listener != null) button.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
