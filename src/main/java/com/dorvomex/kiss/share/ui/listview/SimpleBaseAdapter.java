/*
 * getView either inflates a new row and tags it with a fresh ViewHolder, or takes the holder back
 * from a recycled row's tag, then hands both to the subclass, which fills the row from getItem.
 */
package com.dorvomex.kiss.share.ui.listview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行布局只加载一次，子类在getItemView中通过ViewHolder取控件并填充数据
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference, so changes to the caller's list show once notifyDataSetChanged is called.
     */
    private List<T> mList;
    private int mLayoutId;

    public SimpleBaseAdapter(Context context, List<T> list, int layoutId) {
        mInflater = LayoutInflater.from(context);
        mList = list;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching applies the row's layout parameters
            // and leaves the ListView to add the row.
            convertView = mInflater.inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    public static class ViewHolder {
        private SparseArray<View> mViews = new SparseArray<>();
        private View mConvertView;

        public ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // Each id is looked up once per row, and later calls return the cached view; an id
            // that is not found caches null and is searched again on the next call.
            View view = mViews.get(id);
            if (view == null) {
                view = mConvertView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }
    }
}
