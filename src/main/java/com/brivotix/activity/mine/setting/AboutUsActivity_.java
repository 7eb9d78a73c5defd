/*
 * Subclass of AboutUsActivity that binds its views and clicks and offers a builder for starting
 * it. onCreate installs this object's notifier, registers itself as the listener, runs the parent
 * onCreate, then restores the previous notifier before inflating the layout. Each setContentView
 * override tells the notifier, which calls onViewChanged to look up the four views, attach
 * listeners to the three rows, and finally call init(). IntentBuilder_ starts the screen from a
 * Context, a platform Fragment or a support Fragment, choosing the matching start call.
 */
package com.brivotix.activity.mine.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.brivotix.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutUsActivity_
        extends AboutUsActivity
        implements HasViews, OnViewChangedListener {
    /**
     * Per-instance notifier; setContentView notifies through this field directly, so binding still
     * happens after the global notifier is restored.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced, kept so it can be put back; init_
        // registers with whichever notifier is current, so it must run while this one is
        // installed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the swap; the override below fires onViewChanged, so views are bound before
        // onCreate returns.
        setContentView(R.layout.activity_about_us);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong type fails with ClassCastException at the field
        // assignment in onViewChanged.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(
            View view,
            ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AboutUsActivity_.IntentBuilder_ intent(Context context) {
        return new AboutUsActivity_.IntentBuilder_(context);
    }

    public static AboutUsActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new AboutUsActivity_.IntentBuilder_(fragment);
    }

    public static AboutUsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new AboutUsActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        bt_back = hasViews.internalFindViewById(R.id.bt_back);
        bt_user = hasViews.internalFindViewById(R.id.bt_user);
        bt_privacy = hasViews.internalFindViewById(R.id.bt_privacy);
        bt_contact_us = hasViews.internalFindViewById(R.id.bt_contact_us);
        // The null checks let a layout that lacks one of these rows load without a listener for
        // it.
        if (bt_contact_us != null) {
            bt_contact_us.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bt_contact_us();
                        }
                    });
        }
        if (bt_user != null) {
            bt_user.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bt_user();
                        }
                    });
        }
        if (bt_privacy != null) {
            bt_privacy.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bt_privacy();
                        }
                    });
        }
        // Called last so init() sees bound views and attached listeners.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AboutUsActivity_.IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used; both
         * stay null for a Context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AboutUsActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Takes the fragment's activity as the context, so the fragment should be attached
            // when the builder is made.
            super(fragment.getActivity(), AboutUsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AboutUsActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the platform fragment, then an Activity context, so
            // the result goes back to whoever started the screen; a non-Activity context can only
            // start plainly, and requestCode is then unused.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }
}
