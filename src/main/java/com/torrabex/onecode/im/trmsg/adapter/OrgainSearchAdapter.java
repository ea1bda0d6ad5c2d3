/*
 * Binds organization members into a recycler search result list through CommonAdapter's convert
 * callback. It follows the same rules as the expandable department adapter: the row shows the
 * nickname and hides the time field. The avatar is the face image URL cropped to a 70 by 70
 * circle, or, if there is no face file, an online or offline default chosen by login status.
 */
package com.torrabex.onecode.im.trmsg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.recycler.CommonAdapter;
import com.torrabex.onecode.adapter.recycler.ViewHolder;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.entity.OrgainChildBean;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * @Description : 组织机构 搜索 Adapter
 */
public class OrgainSearchAdapter extends CommonAdapter<OrgainChildBean> {

    public OrgainSearchAdapter(Context context, int layoutId, List<OrgainChildBean> childBeans) {
        super(context, layoutId, childBeans);
    }

    @Override
    protected void convert(ViewHolder holder, OrgainChildBean bean, int position) {
        holder.setText(R.id.tv_conversation_name, bean.departuser_nickname);
        // The row reuses the conversation layout, so its time field is hidden on every bind.
        holder.setVisible(R.id.tv_conversation_time, false);
        ImageView iv = holder.getConvertView().findViewById(R.id.iv_conversation_avatar);
        // Both null and empty face file names fall back to the status-based default avatar.
        if (!TextUtils.isEmpty(bean.departuser_facefile)) {
            String url = DeliverConsts.FACE_BASE_URL + bean.departuser_facefile;
            GlideApp.with(mContext)
                    .load(url)
                    .override(70, 70)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(iv);
        } else {
            showContactIcon(bean, iv);
        }
    }

    private void showContactIcon(OrgainChildBean bean, ImageView imageView) {
        // The login status must be non-null; only "1" counts as online, and every other value gets
        // the offline avatar.
        if (bean.departuser_loginstatus.equals("1")) {
            GlideApp.with(mContext)
                    .load(R.drawable.default_avatar)
                    .override(70, 70)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(imageView);
        } else {
            GlideApp.with(mContext)
                    .load(R.drawable.default_avatar_offline)
                    .override(70, 70)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(imageView);
        }
    }
}
