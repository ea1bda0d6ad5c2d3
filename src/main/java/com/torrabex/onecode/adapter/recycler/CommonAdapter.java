/*
 * Adapter for lists with a single row layout: the constructor registers one delegate that claims
 * every item with layoutId and passes binding to convert, which is all a subclass implements.
 */
package com.torrabex.onecode.adapter.recycler;

import android.content.Context;

import java.util.List;

/**
 * A list with one row layout: subclasses bind each item in convert.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T>
{
    public CommonAdapter(Context context, final int layoutId, List<T> datas)
    {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>()
        {
            @Override
            public int getItemViewLayoutId()
            {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T t, int position)
            {
                // Claims every item, so getItemViewType always returns 0 and any delegate added
                // later is never reached.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position)
            {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
