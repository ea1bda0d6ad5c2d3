/*
 * Binds PostListBean items to post rows showing the title, the poster's nickname, and the reply
 * and view counts. The first row is marked with the img_new badge. Row taps go straight to the
 * MainClickListener, which must be set before the first tap.
 */
package com.torrabex.onecode.adapter;

import android.content.Context;
import android.view.View;

import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.recycler.CommonAdapter;
import com.torrabex.onecode.adapter.recycler.ViewHolder;
import com.torrabex.onecode.bean.PostListBean;
import com.torrabex.onecode.impl.MainClickListener;

import java.util.List;

public class InvitationAdapter extends CommonAdapter<PostListBean> {

    MainClickListener mainClickListener;

    public InvitationAdapter(Context mContext, int layoutId, List<PostListBean> mDatas) {
        super(mContext, layoutId, mDatas);
    }

    public void setMainClickListener(MainClickListener mainClickListener) {
        this.mainClickListener = mainClickListener;
    }

    @Override
    protected void convert(ViewHolder holder, final PostListBean mPostListBean, int position) {
        // The badge follows adapter position, not the data, so whichever item is at index 0 gets
        // it. Every other row hides it explicitly, so a recycled view loses the badge again.
        if (position == 0) {
            holder.setVisible(R.id.img_new, true);
        } else {
            holder.setVisible(R.id.img_new, false);
        }
        holder.setText(R.id.Title, mPostListBean.Title);
        holder.setText(R.id.PostUsername, mPostListBean.PostNickname);
        holder.setText(R.id.ReplayCount, mPostListBean.ReplayCount);
        holder.setText(R.id.ViewCount, mPostListBean.ViewCount);
        holder.setOnClickListener(R.id.ll_main, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainClickListener.OnMainClickListener(mPostListBean);
            }
        });
    }
}
