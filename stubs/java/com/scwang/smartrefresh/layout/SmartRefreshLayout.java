// Replacement for com.scwang.smartrefresh.layout (1.1 API, not served): a small working SmartRefreshLayout written
// from the app's calls. A FrameLayout around one content view: autoRefresh() or a pull down with the content at its
// top calls the refresh listener, a pull up with the content at its end calls the load-more listener; each state
// lasts until its finish* call, and no new pull starts while one is running. The content follows the finger by half
// the drag; a pull counts once that offset reaches 60dp.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int slop;
    private final int trigger;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, enableLoadMore = true, refreshing, loading;
    private float downY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int dragDir;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading || refreshListener == null) return false;
        refreshing = true;
        refreshListener.onRefresh(this);
        return true;
    }

    private void loadMore() {
        loading = true;
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true; // keeps receiving the gesture when no child takes it
    }

    /** Follows a gesture; true while it is a pull this layout handles. */
    private boolean track(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0 && !refreshing && !loading) {
                    if (dy > slop && enableRefresh && refreshListener != null && !canScroll(this, -1)) dragDir = 1;
                    else if (dy < -slop && enableLoadMore && loadMoreListener != null && !canScroll(this, 1)) dragDir = -1;
                }
                if (dragDir != 0) offsetContent(dragDir * dy > 0 ? Math.max(-2 * trigger, Math.min(2 * trigger, dy / 2)) : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDir != 0) {
                    offsetContent(0);
                    boolean pulled = e.getActionMasked() == MotionEvent.ACTION_UP && dragDir * dy / 2 >= trigger;
                    if (pulled && dragDir > 0) autoRefresh();
                    else if (pulled) loadMore();
                    dragDir = 0;
                    return true;
                }
                break;
        }
        return dragDir != 0;
    }

    private void offsetContent(float y) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(y);
    }

    /** Whether the view or a visible view inside it can still scroll that way (-1 up, 1 down). */
    private static boolean canScroll(View v, int direction) {
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.getVisibility() == VISIBLE && canScroll(c, direction)) return true;
            }
        }
        return false;
    }
}
