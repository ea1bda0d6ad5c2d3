/*
 * Renders topic replies with the poster's nickname, a time text from UpdateTime and an HTML
 * message with images, custom tags and clickable links. Each bind also starts an asynchronous
 * avatar lookup by PostUserId through the Retrofit UserService. The result is applied only if the
 * row still shows the same bean.
 */
package com.torrabex.onecode.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.recycler.CommonAdapter;
import com.torrabex.onecode.adapter.recycler.ViewHolder;
import com.torrabex.onecode.bean.TopicInfoBean;
import com.torrabex.onecode.im.trmsg.widget.UrlTextView;
import com.torrabex.onecode.retrofit.MyCallbackAvatar;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.UserService;
import com.torrabex.onecode.utils.ImageLoadUtil;
import com.torrabex.onecode.utils.MImageGetter;
import com.torrabex.onecode.utils.MyTagHandler;
import com.torrabex.onecode.utils.TimesUtil;

import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class ReviewAdapter extends CommonAdapter<TopicInfoBean> {
    Context mContext;
    public ReviewAdapter(Context mContext, int layoutId, List<TopicInfoBean> mDatas) {
        super(mContext, layoutId, mDatas);
        this.mContext = mContext;
    }

    @Override
    protected void convert(final ViewHolder holder, final TopicInfoBean bean, int position) {
        holder.setText(R.id.PostUsername, bean.PostNickname);
        holder.setText(R.id.PostDateTime, getDate(bean.UpdateTime));
        TextView Message = holder.getConvertView().findViewById(R.id.Message);
        // The HTML is parsed with an image getter tied to this TextView and a custom tag handler.
        // The Message view in the layout must be a UrlTextView, or the cast below throws
        // ClassCastException.
        Spanned spanned = Html.fromHtml(bean.Message, new MImageGetter(Message, mContext), new MyTagHandler(mContext));
        Message.setText(spanned);
        ((UrlTextView) Message).setTextSpan();
        // LinkMovementMethod is what makes the link spans respond to taps.
        Message.setMovementMethod(LinkMovementMethod.getInstance());
        ImageView avatar = holder.getConvertView().findViewById(R.id.avatar);

        setAvatar(avatar, bean);
    }

    /***
     * 设置头像
     */
    private void setAvatar(final ImageView avatar, final TopicInfoBean bean) {
        // Tagging the view with its bean, keyed by R.id.avatar, lets the callback detect whether
        // the view was rebound while the request was in flight.
        avatar.setTag(R.id.avatar, bean);
        UserService service = RetrofitUtils.getInstance().create3(UserService.class);
        Call<String> call = service.getUserAvatar(bean.PostUserId+"");
        call.enqueue(new MyCallbackAvatar<String>(mContext, true) {
            @Override
            public void onSuccess(String data, String message) {
                // This is an identity comparison, so a recycled view now bound to another bean
                // ignores the late result. The avatar URL arrives in message, not data.
                if (avatar.getTag(R.id.avatar) != bean)
                    return;
                ImageLoadUtil.loadCircle(mContext, message, avatar);
            }

            @Override
            public void onFailure(String msg) {
            }
        });

    }

    private String getDate(String json) {
        if (TextUtils.isEmpty(json))
            return "";

        // The same "/Date(ms)/" unwrapping, e.g. "/Date(1500000000000)/" gives 1500000000000. The
        // digits must parse as a long.
        String formatDate = json.substring(6, json.length() - 2);
        long time = Long.parseLong(formatDate);
        Date date = new Date();
        date.setTime(time);

        return TimesUtil.getTimeFormatText(date);
    }


}
