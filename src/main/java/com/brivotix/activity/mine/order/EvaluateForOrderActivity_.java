/*
 * Binds EvaluateForOrderActivity's annotated members to its views. onCreate swaps in this
 * activity's own notifier and registers itself while super.onCreate runs, then restores the
 * previous notifier and sets the layout. Every setContentView override then notifies, which runs
 * onViewChanged to look up both views, attach the submit click and call init.
 */
package com.brivotix.activity.mine.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brivotix.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-form subclass (written by hand, no annotation processor runs): sets the layout, binds
 * the annotated fields and wires the click before calling init().
 */
public final class EvaluateForOrderActivity_
        extends EvaluateForOrderActivity
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration goes to this activity's own notifier, which is installed only around
        // super.onCreate; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, and its notification is what binds
        // the views and runs init.
        setContentView(R.layout.activity_evaluate_for_order);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        evalute_list = hasViews.internalFindViewById(R.id.evalute_list);
        bt_submit = hasViews.internalFindViewById(R.id.bt_submit);
        // A layout without bt_submit simply gets no click handler, and init still runs.
        if (bt_submit != null) {
            bt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_submit();
                }
            });
        }
        // init runs on every setContentView call, so setting the layout again would parse the
        // extra again and attach a new adapter.
        init();
    }
}
