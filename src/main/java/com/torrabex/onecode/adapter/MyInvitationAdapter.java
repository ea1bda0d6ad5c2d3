/*
 * Binds PostListBean items to a compact post row with the title, the reply and view counts, and
 * the last post time. Taps on the ll_my container go to the MainClickListener, which has to be set
 * before the first tap.
 */
package com.torrabex.onecode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.recycler.CommonAdapter;
import com.torrabex.onecode.adapter.recycler.ViewHolder;
import com.torrabex.onecode.bean.PostListBean;
import com.torrabex.onecode.impl.MainClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyInvitationAdapter extends CommonAdapter<PostListBean> {

    MainClickListener mainClickListener;

    public MyInvitationAdapter(Context mContext, int layoutId, List<PostListBean> mDatas) {
        super(mContext, layoutId, mDatas);
    }

    public void setMainClickListener(MainClickListener mainClickListener) {
        this.mainClickListener = mainClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, final PostListBean mForumBean, int position) {
        holder.setText(R.id.Title, mForumBean.Title);
        holder.setText(R.id.ReplayCount, mForumBean.ReplayCount);
        holder.setText(R.id.ViewCount, mForumBean.ViewCount);
        // LastPostDatetime is expected in the "/Date(ms)/" form that getDate unwraps. An empty
        // value shows as blank text.
        holder.setText(R.id.LastPostDatetime, getDate(mForumBean.LastPostDatetime));
        holder.setOnClickListener(R.id.ll_my, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainClickListener.OnMainClickListener(mForumBean);
            }
        });
    }

    private String getDate(String json) {
        if (TextUtils.isEmpty(json))
            return "";

        // "/Date(1500000000000)/" loses six leading and two trailing characters and becomes
        // 1500000000000 ms. Non-digit leftovers make parseLong throw NumberFormatException.
        String formatDate = json.substring(6, json.length() - 2);
        long time = Long.parseLong(formatDate);
        Date date = new Date();
        date.setTime(time);

        // The default SimpleDateFormat renders the date in the device's default pattern and
        // locale.
        SimpleDateFormat format = new SimpleDateFormat();
        return format.format(date);
    }
}
