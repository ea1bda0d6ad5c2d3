/*
 * Connects the chat screen's fields to views found by id under a root view. Four of them (voice
 * icon, message icon, send, emoji) are wired to the activity's onViewClicked. Their listeners are
 * DebouncingOnClickListener, which ButterKnife uses to drop rapid repeat clicks. The clickable
 * views are also kept in fields here, so unbind can remove their listeners after clearing every
 * target field.
 */
package com.torrabex.onecode.im.trmsg.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.utils.audio.AudioRecorderButton;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  private View voiceIvView;
  private View messIvView;
  private View btnSendView;
  private View emojiView;

  public ChatActivity_ViewBinding(ChatActivity target) {
    // Searches from the window's decor view, so every id must exist in the activity's content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The description string names the field and the
    // method for that error.
    view = Utils.findRequiredView(source, R.id.voice_iv, "field 'iv_voice' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView.
    target.iv_voice = Utils.castView(view, R.id.voice_iv, "field 'iv_voice'", ImageView.class);
    // Kept so unbind can detach the listener set below.
    voiceIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four clickable views share this one handler, and the activity tells them apart by
        // the view passed in.
        target.onViewClicked(clicked);
      }
    });
    // findRequiredViewAsType looks up and casts in one step, for fields that have no click
    // handler.
    target.btn_voice = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'btn_voice'", AudioRecorderButton.class);
    target.etMessageSend = Utils.findRequiredViewAsType(source, R.id.mess_et, "field 'etMessageSend'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mess_iv, "field 'mess_iv' and method 'onViewClicked'");
    target.mess_iv = Utils.castView(view, R.id.mess_iv, "field 'mess_iv'", ImageView.class);
    messIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bottomContainerGv = Utils.findRequiredViewAsType(source, R.id.bottom_container_gv, "field 'bottomContainerGv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btn_send' and method 'onViewClicked'");
    target.btn_send = Utils.castView(view, R.id.btn_send, "field 'btn_send'", TextView.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.chatLv = Utils.findRequiredViewAsType(source, R.id.chatlist, "field 'chatLv'", ListView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mEmoViewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'onViewClicked'");
    target.emoji = Utils.castView(view, R.id.emoji, "field 'emoji'", ImageView.class);
    emojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottomContainerLl'", LinearLayout.class);
    target.bottomContainerAll = Utils.findRequiredViewAsType(source, R.id.bottom_container_all, "field 'bottomContainerAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_voice = null;
    target.btn_voice = null;
    target.etMessageSend = null;
    target.mess_iv = null;
    target.bottomContainerGv = null;
    target.btn_send = null;
    target.chatLv = null;
    target.mViewPager = null;
    target.emoji = null;
    target.bottomContainerLl = null;
    target.bottomContainerAll = null;

    // Removing the listeners stops the views holding the activity, which each anonymous listener
    // captures as target.
    voiceIvView.setOnClickListener(null);
    voiceIvView = null;
    messIvView.setOnClickListener(null);
    messIvView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
    emojiView.setOnClickListener(null);
    emojiView = null;
  }
}
