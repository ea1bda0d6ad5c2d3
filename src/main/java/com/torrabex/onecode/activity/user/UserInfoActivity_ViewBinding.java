/*
 * Connects UserInfoActivity to its layout. The constructor finds the avatar image and the
 * nickname, phone and sex labels in the given root, which defaults to the window's decor view, and
 * stores them on the activity. It also attaches a debouncing click listener to each of the four
 * rows that forwards the click to onViewsClick, and keeps each row so unbind can detach it. unbind
 * clears the activity fields, removes the listeners and drops the rows. A second call to unbind
 * throws because target is already null.
 */
package com.torrabex.onecode.activity.user;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    private UserInfoActivity target;

    /**
     * Row views are kept only so unbind can remove their listeners.
     */
    private View llAvatarView;
    private View llNickNameView;
    private View llPhoneView;
    private View llSexView;

    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        this.target = target;

        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", AppCompatImageView.class);
        target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", AppCompatTextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", AppCompatTextView.class);
        target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", AppCompatTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onViewsClick'");
        llAvatarView = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap reaches onViewsClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_nick_name, "method 'onViewsClick'");
        llNickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_phone, "method 'onViewsClick'");
        llPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onViewsClick'");
        llSexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewsClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // Guards against unbinding twice. target is cleared before the fields, so the check
        // catches the next call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_avatar = null;
        target.tv_nick_name = null;
        target.tv_phone = null;
        target.tv_sex = null;

        llAvatarView.setOnClickListener(null);
        llAvatarView = null;
        llNickNameView.setOnClickListener(null);
        llNickNameView = null;
        llPhoneView.setOnClickListener(null);
        llPhoneView = null;
        llSexView.setOnClickListener(null);
        llSexView = null;
    }
}
