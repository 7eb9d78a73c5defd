/*
 * Cover for the floating video window with one close icon: the layout is inflated and bound by
 * ButterKnife when the cover view is built, and a click sends EVENT_CLOSE through
 * notifyReceiverEvent, which ShareAnimationPlayer passes to its current OnRotateScreen listener.
 */
package com.brivotix.util.player.cover;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.brivotix.R;
import com.kk.taurus.playerbase.receiver.BaseCover;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Cover of the floating video window: a close icon that sends EVENT_CLOSE.
 */
public class CloseCover extends BaseCover {
    public static final int EVENT_CLOSE = -101;

    @BindView(R.id.iv_close)
    ImageView mCloseIcon;

    public CloseCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        View view = View.inflate(context, R.layout.layout_close_cover, null);
        // Binding has to run on the inflated view before it is returned; otherwise mCloseIcon and
        // the click handler stay unset.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.iv_close)
    void onViewClick(View v) {
        notifyReceiverEvent(EVENT_CLOSE, null);
    }
}
