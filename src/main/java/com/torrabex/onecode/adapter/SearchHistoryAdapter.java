/*
 * Shows saved search values in item_search_history rows, with the hot marker visible only on the
 * first row.
 */
package com.torrabex.onecode.adapter;

import android.content.Context;

import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.recycler.CommonAdapter;
import com.torrabex.onecode.adapter.recycler.ViewHolder;
import com.torrabex.onecode.bean.SearchHistory;

import java.util.List;

public class SearchHistoryAdapter extends CommonAdapter<SearchHistory> {
    /**
     * The list is raw, so elements that are not SearchHistory fail with ClassCastException only
     * when convert runs.
     */
    public SearchHistoryAdapter(Context context, List datas) {
        super(context, R.layout.item_search_history, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SearchHistory s, int position) {
        holder.setText(R.id.searchValue,s.getSearchValue());
        holder.setVisible(R.id.hot,position==0);
    }


}
