// Replacement for com.zhy.view.flowlayout (not served): TagFlowLayout, written from the app's calls. A FlowLayout
// of the adapter's tag views; a click selects the tag (unselecting the one selected before, or itself when it was
// the selected one), tells the adapter, then calls the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private int selected = -1;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(v -> click(v, position));
            addView(tag);
        }
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    private void click(View tag, int position) {
        if (selected >= 0) {
            View old = getChildAt(selected);
            old.setSelected(false);
            adapter.unSelected(selected, old);
        }
        selected = selected == position ? -1 : position;
        if (selected >= 0) {
            tag.setSelected(true);
            adapter.onSelected(position, tag);
        }
        if (onTagClickListener != null) onTagClickListener.onTagClick(tag, position, this);
    }
}
