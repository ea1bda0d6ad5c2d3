/*
 * Backs a single-choice list of search-type labels where each row is a radio button. Tapping an
 * unchecked row moves the selection, redraws the list and tells the hosting AddFriendActivity to
 * switch its input. The selected index lives in checkPosition, which the activity can read or
 * preset.
 */
package com.torrabex.onecode.im.trmsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.ui.AddFriendActivity;

import java.util.List;

/**
 * 添加好友/群组界面的查找方式列表：单选，选中后通知AddFriendActivity切换输入框类型
 */
public class AddFriendAdapter extends BaseAdapter {
    private List<String> mDatas;
    private Context mContext;
    /**
     * Index of the selected row. It starts at 0, so the first row is checked until something
     * changes it.
     */
    private int checkPosition;

    public AddFriendAdapter(List<String> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_friend, parent, false);
        }
        RadioButton typeRb = convertView.findViewById(R.id.add_friend_type_rb);
        typeRb.setText(getItem(position));
        // The checked state is set on every bind because a recycled row keeps the previous row's
        // state.
        typeRb.setChecked(position == checkPosition);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected does nothing, so the activity is
                // notified only on a real change.
                if (checkPosition != position) {
                    checkPosition = position;
                    notifyDataSetChanged();
                    ((AddFriendActivity) mContext).changeEditTextType();
                }
            }
        });
        return convertView;
    }
}
