/*
 * Holds a list of items for a RecyclerView and leaves view creation and binding to subclasses
 * through onCreateItemViewHolder and onBindItemViewHolder. Every created holder stores itself as
 * the tag of its item view and gets one shared ItemClickHandler. On a click the handler reads the
 * tag back and forwards the adapter position and item id to whatever OnItemClickListener is set at
 * that moment. The list-changing methods edit items first and then send the matching insert,
 * remove or full-change notice, so the view stays in step with the list.
 */
package com.velvitia.beautiful.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

  /**
   * Backing list read by getItemCount and onBindViewHolder; getItems hands out this same list.
   */
  protected List<T> items = new ArrayList<>();
  protected LayoutInflater inflater;

  private OnItemClickListener itemListener;
  private ItemClickHandler clickHandler;

  public BaseRecyclerAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    // The listener is looked up at click time, so it can be set or replaced after views exist, and
    // clicks are dropped while it is null.
    clickHandler = new ItemClickHandler() {
      @Override public void onItemClick(int position, long id) {
        if (itemListener != null) {
          itemListener.onItemClick(position, id);
        }
      }
    };
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = onCreateItemViewHolder(parent, viewType);

    if (holder != null) {
      // The tag carries the holder, which ItemClickHandler casts back on click; a subclass that
      // overwrites this tag breaks the cast.
      holder.itemView.setTag(holder);
      holder.itemView.setOnClickListener(clickHandler);
    }

    return holder;
  }

  protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

  @SuppressWarnings("unchecked")
  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    onBindItemViewHolder(holder, items.get(position), position);
  }

  protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, T item, int p);

  @Override public int getItemCount() {
    return items.size();
  }

  void setOnItemClickListener(OnItemClickListener clickListener) {
    itemListener = clickListener;
  }

  interface OnItemClickListener {
    void onItemClick(int position, long id);
  }

  void addAll(List<T> data) {
    if (data != null && data.size() > 0) {
      items.addAll(data);
      // The new range starts at the old size: 3 items plus 2 added gives a size of 5, so the
      // insert is reported from index 3 with a count of 2.
      notifyItemRangeInserted(items.size() - data.size(), data.size());
    }
  }

  final void add(T item) {
    if (item != null) {
      items.add(item);
      notifyItemInserted(items.size() - 1);
    }
  }

  final List<T> getItems() {
    return items;
  }

  /**
   * Out-of-range positions return null rather than throwing.
   */
  final T getItem(int position) {
    if (position < 0 || position >= items.size()) {
      return null;
    }
    return items.get(position);
  }

  public final void remove(T data) {
    if (items.contains(data)) {
      // The index is taken before removing, because the removal notice needs the old slot; only
      // the first equal element is removed.
      int index = items.indexOf(data);
      items.remove(data);
      notifyItemRemoved(index);
    }
  }

  protected final void removeAt(int position) {
    // Positions at or beyond the item count are ignored.
    if (getItemCount() > position) {
      items.remove(position);
      notifyItemRemoved(position);
    }
  }

  protected final void clear() {
    items.clear();
    // Clearing sends a full data-set change, since no single range describes the change.
    notifyDataSetChanged();
  }

  abstract static class ItemClickHandler implements View.OnClickListener {

    @Override public void onClick(View v) {
      // getAdapterPosition can be NO_POSITION while the layout is pending, and that value is
      // passed on unchanged.
      RecyclerView.ViewHolder vh = (RecyclerView.ViewHolder) v.getTag();
      this.onItemClick(vh.getAdapterPosition(), vh.getItemId());
    }

    public abstract void onItemClick(int position, long id);
  }
}
