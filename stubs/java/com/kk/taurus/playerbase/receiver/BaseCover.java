/* Replacement for com.kk.taurus.playerbase (not served in the form the app calls), written from the calls of the app and
 * its util.player classes: a receiver with a view that the player stacks over its picture. */
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.view.View;

public abstract class BaseCover extends BaseReceiver {
    private final View view;

    /** The view is made here, before the subclass's own constructor body runs. */
    public BaseCover(Context context) {
        super(context);
        view = onCreateCoverView(context);
    }

    protected abstract View onCreateCoverView(Context context);

    public View getView() {
        return view;
    }
}
