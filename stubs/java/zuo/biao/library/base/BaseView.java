// Replacement for zuo.biao.library (ZBLibrary, not served): BaseView, written from the app's calls. A RecyclerView
// view holder whose item layout is inflated on construction; subclasses find their views in createView() and fill
// them in bindView(data).
package zuo.biao.library.base;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseView<T> extends RecyclerView.ViewHolder {
    protected final Activity context;
    protected T data;

    public BaseView(Activity context, @LayoutRes int layoutResId, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        this.context = context;
    }

    /** Finds the views (subclasses) and returns the item view. */
    public View createView() {
        return itemView;
    }

    public void bindView(T data) {
        this.data = data;
    }

    /** What the adapter calls; passes on to bindView(data). */
    public void bindView(T data, int position, int viewType) {
        bindView(data);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(@IdRes int id) {
        return (V) itemView.findViewById(id);
    }

    public <V extends View> V findView(@IdRes int id, View.OnClickListener listener) {
        V view = findView(id);
        view.setOnClickListener(listener);
        return view;
    }

    public int getColor(@ColorRes int id) {
        return context.getResources().getColor(id);
    }

    public void toActivity(Intent intent) {
        context.startActivity(intent);
    }
}
