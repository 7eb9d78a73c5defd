/*
 * Makes a RecyclerView give way to an empty-state view whenever its adapter has no items. The
 * empty view is inflated once and added to this list's parent. An observer on the current adapter
 * then toggles the two on each data change.
 */
package com.brivotix.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivotix.R;

public class EmptyRecyclerView extends RecyclerView {

    private View mEmptyView;
    private String emptyText;

    public String getEmptyText() {
        return emptyText;
    }

    /**
     * Requires the empty view to exist, so call it only after setAdapter or setEmptyView; it
     * returns this for chaining.
     */
    public EmptyRecyclerView setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        ((TextView) mEmptyView.findViewById(R.id.tv_empty)).setText(emptyText);
        return this;
    }

    private AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // All range callbacks route here, so any change rechecks the count: zero shows the
            // empty view and hides the list, and anything else does the reverse.
            if (getAdapter().getItemCount() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
        }
    };

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyView() {
        // Needs a ViewGroup parent already; the empty view is appended there and stays hidden
        // until the first check.
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.list_empty_view, null, false);
        mEmptyView.setVisibility(GONE);
        ((ViewGroup) getParent()).addView(mEmptyView);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Detach first so the old adapter's later changes stop flipping visibility.
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (mEmptyView == null) {
            setEmptyView();
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            // Registering alone waits for the next change, so check now; an empty adapter shows
            // the empty view at once.
            mObserver.onChanged();
        }
    }
}
