/*
 * ListView adapter for contacts grouped by sort letter. Each row shows a letter header only when
 * it is the first entry of its letter group. Taps on the title are reported by position to the
 * OnCLick callback. Sections are compared as character codes, so the headers mark whole groups
 * only when the list is ordered by sort letter.
 */
package com.torrabex.onecode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.bean.ContactorBean;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private List<ContactorBean> list = null;
    private Context mContext;
    OnCLick mClik;

    public SortAdapter(Context mContext, List<ContactorBean> list, OnCLick onCLick) {
        this.mContext = mContext;
        this.list = list;
        mClik = onCLick;
    }

    /**
     * Replaces the list reference and refreshes the view; passing null shows an empty list.
     */
    public void setData(List<ContactorBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        ContactorBean mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the root layout params of item_contact are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_contact, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // With entries A, A, B, position 2 has section 66 ('B') and the first B is at index 2, so
        // its header shows. Position 1 has section 65, whose first index is 0, so its header is
        // hidden.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters().substring(0, 1).toUpperCase());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so the captured position always matches the
        // item now in the row.
        viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClik.OnCLick(position);
            }
        });
        return view;

    }

    final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    @Override
    public Object[] getSections() {
        return null;
    }


    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the first sort letter without uppercasing, e.g. 'C' gives
        // 67.
        return list.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            // Candidates are uppercased before comparing, so only an uppercase section code can
            // match. When nothing matches, -1 is returned, and getView then hides the header
            // because no position equals -1.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    public interface OnCLick {
        void OnCLick(int position);
    }

}
