/*
 * AndroidAnnotations subclass that serves as the runnable activity. onCreate installs a notifier
 * so that setContentView triggers onViewChanged. onViewChanged looks up every @ViewById field,
 * attaches the three click handlers, and finally calls init. IntentBuilder_ starts the activity
 * from a Context, a framework Fragment or a support Fragment.
 */
package com.brivotix.activity.shopping_cart;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotix.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrescribeActivity_
        extends PrescribeActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public PrescribeActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so init_ registers with it, then restores the previous
        // notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the restore; through the override below, it fires notifyViewChanged, so
        // onViewChanged and init run with the layout already inflated.
        setContentView(R.layout.activity_prescribe);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged for every bound view.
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
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PrescribeActivity_.IntentBuilder_ intent(Context context) {
        return new PrescribeActivity_.IntentBuilder_(context);
    }

    public static PrescribeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PrescribeActivity_.IntentBuilder_(fragment);
    }

    public static PrescribeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PrescribeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up in the inflated layout; an id missing from the layout leaves
        // that field null.
        bt_back = (ImageButton) hasViews.internalFindViewById(R.id.bt_back);
        ed_name = (EditText) hasViews.internalFindViewById(R.id.ed_name);
        ed_age = (EditText) hasViews.internalFindViewById(R.id.ed_age);
        bt_choice = (ImageView) hasViews.internalFindViewById(R.id.bt_choice);
        bt_select = (ImageView) hasViews.internalFindViewById(R.id.bt_select);
        radio_gender = (RadioGroup) hasViews.internalFindViewById(R.id.radio_gender);
        radio_has = (RadioGroup) hasViews.internalFindViewById(R.id.radio_has);
        ed_idea = (EditText) hasViews.internalFindViewById(R.id.ed_idea);
        gender_female = (RadioButton) hasViews.internalFindViewById(R.id.gender_female);
        radioButtion_1 = (RadioButton) hasViews.internalFindViewById(R.id.radioButtion_1);
        radioButtion_2 = (RadioButton) hasViews.internalFindViewById(R.id.radioButtion_2);
        ed_record = (EditText) hasViews.internalFindViewById(R.id.ed_record);
        case_list = (RecyclerView) hasViews.internalFindViewById(R.id.case_list);
        bt_submit = (RelativeLayout) hasViews.internalFindViewById(R.id.bt_submit);
        icon = (ImageView) hasViews.internalFindViewById(R.id.icon);
        bt_add = (ImageView) hasViews.internalFindViewById(R.id.bt_add);
        bt_minus = (ImageView) hasViews.internalFindViewById(R.id.bt_minus);
        tv_commodity_name = (TextView) hasViews.internalFindViewById(R.id.tv_commodity_name);
        tv_price = (TextView) hasViews.internalFindViewById(R.id.tv_price);
        tv_submit = (TextView) hasViews.internalFindViewById(R.id.tv_submit);
        tv_specification = (TextView) hasViews.internalFindViewById(R.id.tv_specification);
        number = (TextView) hasViews.internalFindViewById(R.id.number);
        // Listeners are attached only when the view exists; each one simply forwards to the
        // parent's @Click method.
        if (bt_minus != null) {
            bt_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrescribeActivity_.this.bt_minus();
                }
            });
        }
        if (bt_add != null) {
            bt_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrescribeActivity_.this.bt_add();
                }
            });
        }
        if (bt_submit != null) {
            bt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrescribeActivity_.this.bt_submit();
                }
            });
        }
        // gender_male is bound after the listeners but still before init, so setData can check it.
        gender_male = (RadioButton) hasViews.internalFindViewById(R.id.gender_male);
        // Runs last, once every field is assigned, because init uses the views immediately.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<PrescribeActivity_.IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PrescribeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PrescribeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PrescribeActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the framework fragment, then an Activity context,
            // so the result returns to whoever started the activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive results, so the activity starts
                        // normally and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
