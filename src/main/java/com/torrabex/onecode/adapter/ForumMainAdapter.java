/*
 * Binds each ForumBean to a forum row, showing its name, topic and post counts and a formatted
 * update time, and passes taps on the row to the MainClickListener given to setMainClickListener.
 * The listener has to be set before any row is tapped, because the click handler calls it
 * directly.
 */
package com.torrabex.onecode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.recycler.CommonAdapter;
import com.torrabex.onecode.adapter.recycler.ViewHolder;
import com.torrabex.onecode.bean.ForumBean;
import com.torrabex.onecode.impl.MainClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ForumMainAdapter extends CommonAdapter<ForumBean> {
    MainClickListener mainClickListener;

    public ForumMainAdapter(Context mContext, int layoutId, List<ForumBean> mDatas) {
        super(mContext, layoutId, mDatas);
    }

    public void setMainClickListener(MainClickListener mainClickListener) {
        this.mainClickListener = mainClickListener;
    }

    @Override
    protected void convert(final ViewHolder holder, final ForumBean mForumBean, int position) {
        holder.setText(R.id.UpdateTime, getDate(mForumBean.UpdateTime));
        holder.setText(R.id.Name, mForumBean.Name);
        // Appending an empty string turns the numeric count into text for setText.
        holder.setText(R.id.TopicCount, mForumBean.TopicCount + "");
        holder.setText(R.id.PostCount, mForumBean.PostCount + "");
        holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainClickListener.OnMainClickListener(mForumBean);
            }
        });
    }

    private String getDate(String json) {
        if (TextUtils.isEmpty(json))
            return "";

        // Drops a six-character prefix and a two-character suffix, so "/Date(1500000000000)/"
        // yields "1500000000000". Input shorter than eight characters throws, and what remains
        // must parse as a long millisecond count.
        String formatDate = json.substring(6, json.length() - 2);
        long time = Long.parseLong(formatDate);
        Date date = new Date();
        date.setTime(time);

        // The no-argument SimpleDateFormat uses the device's default pattern and locale.
        SimpleDateFormat format = new SimpleDateFormat();
        return format.format(date);
    }
}
