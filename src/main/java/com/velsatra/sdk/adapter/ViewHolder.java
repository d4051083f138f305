/*
 * Caches the child views of one inflated item layout and offers chained setters over them. bind
 * either inflates a new layout or takes the holder back from a recycled view's tag, then stores
 * the current position. getView finds an id once with findViewById and keeps the result in a
 * sparse array, so later setters skip the tree search. Every setter returns the holder, so calls
 * can be chained.
 */
package com.velsatra.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    public SparseArray<View> mViews;
    public int position;
    public View item;
    public Context context;

    public ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.mViews = new SparseArray<>();
        this.context = context;
        View mItem = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // bind reads this tag back from a recycled convertView, so a view passed to bind must have
        // been inflated through this constructor or the cast there fails.
        mItem.setTag(this);
        item = mItem;
    }

    public static ViewHolder bind(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            /*如果没有布局可以用，就重新生成一个*/
            holder = new ViewHolder(context, parent, layoutId);
        } else {
            // Reusing the holder also reuses its cached child views, which stay valid because they
            // belong to this same recycled view.
            holder = (ViewHolder) convertView.getTag();
            holder.item = convertView;
        }
        holder.position = position;
        return holder;
    }

    /**
     * 返回大局原始  index 用于设置数据 -
     *
     * @return 位置
     */
    public int getItemPosition() {
        return this.position;
    }

    public View getItemView() {
        return item;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException at the caller. A null
     * lookup is stored too, but reads back as null and is searched again next time.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = item.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        View view = getView(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            // Views that are not ImageView get the resource as their background.
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener onClickListener) {
        getView(viewId).setOnClickListener(onClickListener);
        return this;
    }

    public ViewHolder setTag(int viewId, Object object) {
        getView(viewId).setTag(object);
        return this;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        View view = getView(viewId);
        // Null or empty text is ignored, so the view keeps whatever text it already shows.
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ViewHolder setTextColor(int viewId, int textColor) {
        View view = getView(viewId);
        // Views that are not TextView are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(textColor);
        }
        return this;
    }

    public ViewHolder setVisibility(int viewId, int v) {
        View view = getView(viewId);
        view.setVisibility(v);
        return this;
    }


}
