/*
 * Contract for one list item type: its layout, whether it handles an item, and binding.
 */
package com.torrabex.onecode.adapter.recycler;

public interface ItemViewDelegate<T>
{
    //layoutId
    int getItemViewLayoutId();
    //对应数据
    boolean isForViewType(T item, int position);
    //绑定数据刷新UI
    void convert(ViewHolder holder, T t, int position);
}
