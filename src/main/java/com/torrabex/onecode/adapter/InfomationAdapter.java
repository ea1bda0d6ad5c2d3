/*
 * Fills a news row from a NewsListBean with its title, click count, source, a time text built from
 * add_time and an optional thumbnail. Tapping the row hands the bean to the MainClickListener, if
 * one has been set.
 */
package com.torrabex.onecode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.recycler.CommonAdapter;
import com.torrabex.onecode.adapter.recycler.ViewHolder;
import com.torrabex.onecode.bean.NewsListBean;
import com.torrabex.onecode.impl.MainClickListener;
import com.torrabex.onecode.utils.ImageLoadUtil;
import com.torrabex.onecode.utils.TimesUtil;

import java.util.Date;
import java.util.List;

public class InfomationAdapter extends CommonAdapter<NewsListBean> {
    MainClickListener mainClickListener;

    public InfomationAdapter(Context mContext, int layoutId, List<NewsListBean> mDatas) {
        super(mContext, layoutId, mDatas);
    }

    public void setMainClickListener(MainClickListener mainClickListener) {
        this.mainClickListener = mainClickListener;
    }

    @Override
    protected void convert(final ViewHolder holder, final NewsListBean mForumBean, int position) {
        holder.setText(R.id.UpdateTime, getDate(mForumBean.add_time));
        holder.setText(R.id.title, mForumBean.title);
        holder.setText(R.id.ViewCount, mForumBean.click);
        holder.setText(R.id.resource, mForumBean.source);
        ImageView icon = holder.getConvertView().findViewById(R.id.icon);
        // Runs on every bind and logs "null" when the bean has no image URL.
        Log.i("mForumBean", String.valueOf(mForumBean.img_url));
        // Rows are recycled, so visibility is set in both branches. Otherwise a row without an
        // image could keep the icon from an earlier item.
        if (TextUtils.isEmpty(mForumBean.img_url)) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            ImageLoadUtil.load(mContext, mForumBean.img_url, ((ImageView) holder.getView(R.id.icon)));

        }
        holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, the tap does nothing.
                if (mainClickListener != null)
                    mainClickListener.OnMainClickListener(mForumBean);
            }
        });
    }

    private String getDate(String json) {
        if (TextUtils.isEmpty(json))
            return "";

        // Drops the "/Date(" prefix and ")/" suffix and parses the digits as epoch milliseconds,
        // e.g. "/Date(1500000000000)/" becomes 1500000000000. TimesUtil then turns the Date into
        // display text. An empty add_time shows as blank.
        String formatDate = json.substring(6, json.length() - 2);
        long time = Long.parseLong(formatDate);
        Date date = new Date();
        date.setTime(time);

        return TimesUtil.getTimeFormatText(date);
    }
}
