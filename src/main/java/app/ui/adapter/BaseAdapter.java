/*
 * Generic RecyclerView adapter that inflates one layout into a GameViewHolder per row. It leaves
 * binding to subclasses through bindItem, which receives the list element at the bound position.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.holder.GameViewHolder;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<GameViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public int layoutId;
    public List<T> items;

    /**
     * The list is kept by reference; changes to it show only after the usual notify calls.
     */
    public BaseAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(layoutId, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
        bindItem(holder, items.get(position));
    }

    public abstract void bindItem(GameViewHolder holder, T item);

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        if (items == null) {
            return 0;
        }
        return items.size();
    }
}
