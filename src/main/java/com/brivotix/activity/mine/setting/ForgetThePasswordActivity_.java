/*
 * Binds ForgetThePasswordActivity's views by hooking the view-change notifier. onCreate registers
 * this activity as a listener on its own notifier, and each setContentView then fires
 * onViewChanged. That method looks up the six views, attaches the two click handlers and calls
 * init. Because init runs inside onViewChanged, it runs again on every setContentView call.
 */
package com.brivotix.activity.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.brivotix.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Generated-form subclass (written by hand, no annotation processor runs): sets the layout, binds
 * the annotated fields and wires the clicks before calling init().
 */
public final class ForgetThePasswordActivity_
        extends ForgetThePasswordActivity
        implements HasViews, OnViewChangedListener {
    /**
     * This activity's own notifier, so the listener registered during onCreate is tied to this
     * instance only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped for this one around super.onCreate, so the registration
        // lands here; the previous one is then restored for other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; the override below notifies
        // onViewChangedNotifier_ directly, so binding still happens.
        setContentView(R.layout.activity_forget_the_password);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast, so a view of the wrong type for an id only fails where the
        // field is assigned in onViewChanged.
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
        ed_phone = hasViews.internalFindViewById(R.id.ed_phone);
        ed_verification = hasViews.internalFindViewById(R.id.ed_verification);
        tv_get_verification = hasViews.internalFindViewById(R.id.tv_get_verification);
        ed_password = hasViews.internalFindViewById(R.id.ed_password);
        ed_password2 = hasViews.internalFindViewById(R.id.ed_password2);
        bt_finish = hasViews.internalFindViewById(R.id.bt_finish);
        // A listener is attached only when the view exists in the layout, so a layout without a
        // button leaves that action inert rather than crashing here.
        if (tv_get_verification != null) {
            tv_get_verification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tv_get_verification();
                }
            });
        }
        if (bt_finish != null) {
            bt_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bt_finish();
                }
            });
        }
        // init runs last, after every field is set, because its timer callback uses
        // tv_get_verification.
        init();
    }
}
