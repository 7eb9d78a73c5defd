// Replacement for zuo.biao.library (ZBLibrary, not served): BaseAdapter, written from the app's calls. A
// RecyclerView adapter over a list, one BaseView per item, reporting item clicks to an AdapterView listener.
package zuo.biao.library.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, BV extends BaseView<T>> extends RecyclerView.Adapter<BV> {
    protected final Activity context;
    private final List<T> list = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    public BaseAdapter(Activity context) {
        this.context = context;
    }

    /** Replaces the items with a copy of the given list (null empties it). */
    public void refresh(List<T> list) {
        this.list.clear();
        if (list != null) this.list.addAll(list);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Called with the item view, position and getItemId(position); the AdapterView argument is null. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public abstract BV createView(int viewType, ViewGroup parent);

    @Override
    public BV onCreateViewHolder(ViewGroup parent, int viewType) {
        BV bv = createView(viewType, parent);
        bv.createView();
        return bv;
    }

    @Override
    public void onBindViewHolder(final BV bv, int position) {
        bv.bindView(getItem(position), position, getItemViewType(position));
        bv.itemView.setOnClickListener(v -> {
            int p = bv.getAdapterPosition();
            if (onItemClickListener != null && p != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(null, v, p, getItemId(p));
            }
        });
    }
}
