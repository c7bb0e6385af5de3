/*
 * Shows a List in an AdapterView through a BaseAdapter that inflates one item layout and passes
 * each row to a caller-supplied binder. It can also ask for more items when scrolling nears the
 * end of the list. LoadMoreHelper builds the adapter and sets it on the view. Given a listener, it
 * also installs an AutoLoadScrollListener that shares the helper's loading flag. New results go
 * through the adapter's addItems, which changes the list the caller passed in and refreshes the
 * view.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

public class AutoLoadMore {

    public static class ItemAdapter extends BaseAdapter {

        /**
         * Called from every getView with the row view, which may be a recycled one still showing
         * an earlier item, plus that position's item and index. The binder must therefore set
         * every field of the row.
         */
        public static interface ItemBinder<T> {
            void bind(View rootView, T item, int position);
        }

        private Context context;
        private LayoutInflater inflater;
        private int layoutId;
        /**
         * Kept by reference, not copied, so clear and addItems change the caller's own list.
         */
        private List items;
        private boolean autoNotify = true;
        private ItemBinder binder;

        public ItemAdapter(Context context, List items, int itemLayoutId, ItemBinder binder) {

            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.layoutId = itemLayoutId;
            this.items = items;
            this.binder = binder;
        }

        /**
         * Reuses convertView when the list supplies one and inflates only when it does not.
         * Inflating with attachToRoot false applies the parent's layout params without adding the
         * view to the parent, which AdapterView does not allow.
         */
        private View bindView(int position, View convertView, ViewGroup parent, int layout) {

            View rootView = convertView;
            if (rootView == null) {
                rootView = inflater.inflate(layout, parent, false);
            }
            binder.bind(rootView, getItem(position), position);
            return rootView;
        }

        public void clear() {
            items.clear();

            if (autoNotify) {
                notifyDataSetChanged();
            }
        }

        /**
         * Appends after the current items, so existing positions keep their indices. An empty
         * newItems still triggers a refresh.
         */
        public void addItems(List newItems) {
            items.addAll(newItems);

            if (autoNotify) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The ID is just the position, so IDs shift after clear or any change in order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return bindView(position, convertView, parent, layoutId);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            autoNotify = true;
        }

    }

    public static class LoadMoreHelper {

        public static interface LoadToken {

        }

        public static interface LoadMoreListener {

            boolean isNearEnd(AdapterView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

            void onLoadMore(LoadToken token);
        }

        /**
         * Package-private so AutoLoadScrollListener can set it. While it is true, scroll events
         * start no further load.
         */
        boolean loading = false;
        private ItemAdapter adapter;


        public LoadMoreHelper(Context context, AdapterView view, List items, int itemLayoutId,
                              ItemAdapter.ItemBinder binder) {
            // With no listener, no scroll listener is installed and the view acts as a plain
            // adapter-backed list.
            this(context, view, items, itemLayoutId, binder, null);
        }

        public LoadMoreHelper(Context context, AdapterView view, List items, int itemLayoutId,
                              ItemAdapter.ItemBinder binder, LoadMoreListener loadMoreListener) {


            adapter = new ItemAdapter(context, items, itemLayoutId, binder);
            view.setAdapter(adapter);

            if (loadMoreListener != null) {
                loading = false;
                // Only AbsListView offers setOnScrollListener. Any other AdapterView given with a
                // listener makes the constructor throw after the adapter has already been set.
                if (view instanceof AbsListView) {
                    ((AbsListView)view).setOnScrollListener(new AutoLoadScrollListener(this, loadMoreListener, view));
                } else {
                    throw new RuntimeException("auto-load-more feature only supports AdapterView descendent");
                }
            }
        }



        public ItemAdapter getAdapter() {
            return adapter;
        }
    }

}
