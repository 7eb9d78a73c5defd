/* Replacement for com.bigkoo.pickerview 4.1 (not served in the form the app calls), written from the app's calls: up to three unlinked wheels of items (shown by toString()); confirm hands their indexes to the listener. */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private final List<?>[] lists = new List<?>[3];
    private final int[] selected = new int[3];
    private final boolean[] cyclic;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener,
                             final OnOptionsSelectChangeListener changeListener, boolean[] cyclic) {
        super(context, null);
        this.listener = listener;
        this.cyclic = cyclic;
        for (int i = 0; i < 3; i++) {
            final int wheel = i;
            pickers[i] = addWheel(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    selected[wheel] = newVal;
                    if (changeListener != null)
                        changeListener.onOptionsSelectChanged(selected[0], selected[1], selected[2]);
                }
            });
            pickers[i].setVisibility(View.GONE);
        }
    }

    public void setPicker(List<T> items) {
        setNPicker(items, null, null);
    }

    /** Replaces the wheels' items; a null list hides its wheel, an empty one shows a blank wheel. */
    public void setNPicker(List<T> items1, List<T> items2, List<T> items3) {
        lists[0] = items1;
        lists[1] = items2;
        lists[2] = items3;
        for (int i = 0; i < 3; i++) fill(i);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        selected[0] = option1;
        selected[1] = option2;
        selected[2] = option3;
        for (int i = 0; i < 3; i++) fill(i);
    }

    private void fill(int i) {
        List<?> items = lists[i];
        NumberPicker p = pickers[i];
        p.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items == null) return;
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        // Each item is shown by String.valueOf, so by toString(); unlike Android-PickerView, this
        // stub never asks an item that implements IPickerViewData for its getPickerViewText().
        for (int k = 0; k < items.size(); k++) names[k] = String.valueOf(items.get(k));
        selected[i] = Math.max(0, Math.min(selected[i], names.length - 1));
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(names.length - 1);
        p.setDisplayedValues(names);
        p.setValue(selected[i]);
        p.setWrapSelectorWheel(cyclic[i]);
    }

    @Override
    protected void onConfirm(View clickView) {
        if (listener != null) listener.onOptionsSelect(selected[0], selected[1], selected[2], clickView);
    }
}
