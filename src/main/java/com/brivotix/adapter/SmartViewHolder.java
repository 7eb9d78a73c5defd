/*
 * Reusable RecyclerView row holder that turns a tap on the whole row into an
 * AdapterView.OnItemClickListener call. Its chained setters change text, colour, image and
 * visibility of child views by id; an id of 0 targets the row itself, and a setter does nothing
 * when the view is missing or of the wrong type.
 */
package com.brivotix.adapter;

import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

public class SmartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    /**
     * Fallback position set by the adapter, used when getAdapterPosition has none; -1 means unset.
     */
    private int mPosition = -1;
     private final AdapterView.OnItemClickListener mListener;

    public SmartViewHolder(View view, AdapterView.OnItemClickListener itemClickListener) {
        super(view);
        mListener = itemClickListener;
        view.setOnClickListener(this);
        // Only rows without a background get the theme's selectableItemBackground touch feedback;
        // padding is read first and restored after, since setting a background resource can
        // replace the view's padding.
        if (view.getBackground() == null) {
            TypedValue outValue = new TypedValue();
            Resources.Theme theme = view.getContext().getTheme();
            int top = view.getPaddingTop();
            int bottom = view.getPaddingBottom();
            int left = view.getPaddingLeft();
            int right = view.getPaddingRight();
            if (theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
                view.setBackgroundResource(outValue.resourceId);
            }
            view.setPadding(left, top, right, bottom);
        }
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // getAdapterPosition is negative while the row's adapter position is unknown; then the
            // stored position is used, and if that is also unset the tap is ignored. The
            // AdapterView argument is always null.
            int position = getAdapterPosition();
            if (position >= 0) {
                mListener.onItemClick(null, v, position, getItemId());
            } else if (mPosition > -1) {
                mListener.onItemClick(null, v, mPosition, getItemId());
            }
        }
    }

    private View findViewById(int id) {
        // Id 0 returns the row view itself instead of searching its children.
        return id == 0 ? itemView : itemView.findViewById(id);
    }

    public SmartViewHolder text(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public SmartViewHolder text(int id, @StringRes int textResId) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(textResId);
        }
        return this;
    }

    /**
     * colorId is a colour resource, resolved against the view's own context.
     */
    public SmartViewHolder textColorId(int id, int colorId) {
        View view = findViewById(id);
        if (view instanceof TextView) {
             ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(), colorId));
        }
        return this;
    }

    public SmartViewHolder image(int id, int imageResId) {
        View view = findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(imageResId);
        }
        return this;
    }

    public SmartViewHolder gone(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }
    public SmartViewHolder visible(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
