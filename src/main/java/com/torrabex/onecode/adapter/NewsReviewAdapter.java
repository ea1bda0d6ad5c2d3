/*
 * Displays news comments with the reviewer's nickname, the raw add_time text, the comment content
 * and a circular avatar when one is present. Rows have no click handling.
 */
package com.torrabex.onecode.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.recycler.CommonAdapter;
import com.torrabex.onecode.adapter.recycler.ViewHolder;
import com.torrabex.onecode.bean.NewsReviewListBean;
import com.torrabex.onecode.utils.ImageLoadUtil;

import java.util.List;

public class NewsReviewAdapter extends CommonAdapter<NewsReviewListBean> {
    /**
     * Holds the context passed to the constructor, which the image loader uses.
     */
    Context mContext;
    public NewsReviewAdapter(Context mContext, int layoutId, List<NewsReviewListBean> mDatas) {
        super(mContext, layoutId, mDatas);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final ViewHolder holder, final NewsReviewListBean bean, int position) {
        holder.setText(R.id.PostUsername, bean.nick_name);
        holder.setText(R.id.PostDateTime, bean.add_time);
        holder.setText(R.id.Message, bean.content);
        ImageView avatar = holder.getConvertView().findViewById(R.id.avatar);
        // Only null is checked, so an empty avatar string still goes to the loader. Clearing the
        // drawable in the other branch stops a recycled row from showing the previous reviewer's
        // avatar.
        if (bean.avatar != null) {
            ImageLoadUtil.loadCircle(mContext, bean.avatar, avatar);
        } else {
            avatar.setImageDrawable(null);
        }
    }

}
