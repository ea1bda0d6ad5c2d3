/*
 * Attaches ForumContentActivity's view fields to the views with matching ids and sends clicks on
 * emoji, mess_iv and edit to its onClick. unbind reverses this: it clears the fields and removes
 * the three click listeners, and it can be called only once.
 */
package com.torrabex.onecode.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torrabex.onecode.R;

public class ForumContentActivity_ViewBinding implements Unbinder {
    private ForumContentActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners. edit has no field in
     * the activity, so it is held only here.
     */
    private View emojiView;
    private View messIvView;
    private View editView;

    public ForumContentActivity_ViewBinding(ForumContentActivity target) {
        // The window's decor view is the search root, so ids are looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    public ForumContentActivity_ViewBinding(final ForumContentActivity target, View source) {
        this.target = target;

        // findRequiredView throws when the id is missing and names the quoted field in the
        // message. A layout without any of these views therefore fails at bind time.
        target.dataNothing = Utils.findRequiredView(source, R.id.data_nothing, "field 'dataNothing'");
        target.Title = Utils.findRequiredViewAsType(source, R.id.Title, "field 'Title'", TextView.class);
        target.PostDateTime = Utils.findRequiredViewAsType(source, R.id.PostDateTime, "field 'PostDateTime'", TextView.class);
        target.PostNickName = Utils.findRequiredViewAsType(source, R.id.PostNickName, "field 'PostNickName'", TextView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
        target.Message = Utils.findRequiredViewAsType(source, R.id.Message, "field 'Message'", TextView.class);
        target.ReplayCount = Utils.findRequiredViewAsType(source, R.id.ReplayCount, "field 'ReplayCount'", TextView.class);
        target.ViewCount = Utils.findRequiredViewAsType(source, R.id.ViewCount, "field 'ViewCount'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'onClick'");
        target.emoji = Utils.castView(view, R.id.emoji, "field 'emoji'", ImageView.class);
        emojiView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has handled
        // the previous one, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mess_iv, "field 'messIv' and method 'onClick'");
        target.messIv = Utils.castView(view, R.id.mess_iv, "field 'messIv'", ImageView.class);
        messIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mEmoViewPager, "field 'mViewPager'", ViewPager.class);
        target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottomContainerLl'", LinearLayout.class);
        // Only the click is bound here; the view is not stored in any activity field.
        view = Utils.findRequiredView(source, R.id.edit, "method 'onClick'");
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForumContentActivity target = this.target;
        // target is cleared before the fields, so a second unbind call throws here instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dataNothing = null;
        target.Title = null;
        target.PostDateTime = null;
        target.PostNickName = null;
        target.rlContent = null;
        target.scrollview = null;
        target.Message = null;
        target.ReplayCount = null;
        target.ViewCount = null;
        target.content = null;
        target.refreshLayout = null;
        target.recyclerView = null;
        target.emoji = null;
        target.messIv = null;
        target.mViewPager = null;
        target.bottomContainerLl = null;

        // The click listeners hold the target, so they are removed to drop that reference along
        // with the views.
        emojiView.setOnClickListener(null);
        emojiView = null;
        messIvView.setOnClickListener(null);
        messIvView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
