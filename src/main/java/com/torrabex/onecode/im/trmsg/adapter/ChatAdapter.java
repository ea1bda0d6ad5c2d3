/*
 * Renders a chat conversation as a list: each ContactMessage becomes a right-hand row if this user
 * sent it, or a left-hand row if it was received. The row body can be text, an image, a video, a
 * voice clip, a file, or a mix of pieces cut from one message. getView picks one of twelve view
 * types from the message type and direction, inflates the row shell and adds body views to its
 * container. It then hands the row to a ViewHolder, which first binds the shared parts (time
 * header, avatar, name, send status) and then delegates the body to a BaseViewHolder subclass.
 * Binding depends on the lasttime field, which updateLastTime sets before each bind, so a row's
 * time header depends on the item above it. Binding also wires long-press menus, deletion, avatar
 * lookups over HTTP, and the launches of the image, video, file and profile screens.
 */
package com.torrabex.onecode.im.trmsg.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.GlideRequest;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.Listener.IVoiceOnClickListener;
import com.torrabex.onecode.im.trmsg.Listener.SendErrorListener;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.User;
import com.torrabex.onecode.im.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.onecode.im.trmsg.ui.ImageBrower.ImageBrowseActivity;
import com.torrabex.onecode.im.trmsg.ui.PersonalDataActivity;
import com.torrabex.onecode.im.trmsg.ui.ShowNormalFileActivity;
import com.torrabex.onecode.im.trmsg.ui.VideoPlayActivity;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;
import com.torrabex.onecode.im.trmsg.utils.ImgUtils;
import com.torrabex.onecode.im.trmsg.utils.OpenFileUtil;
import com.torrabex.onecode.im.trmsg.utils.audio.AudioUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.onecode.im.trmsg.widget.CommonDialog;
import com.torrabex.onecode.im.trmsg.widget.OptionCenterDialog;
import com.torrabex.onecode.im.trmsg.widget.UrlTextView;
import com.torrabex.onecode.utils.ClipboardUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's message list by reference rather than copying it. deleteOneMessage removes
 * items from that same list, and any other change the caller makes to it needs
 * notifyDataSetChanged before the list view sees it.
 */
public class ChatAdapter extends BaseAdapter {

    // 消息TXT
    private final int MESSAGE_VIEW_TXT_TO = 0;
    private final int MESSAGE_VIEW_TXT_FROM = 1;

    // 消息IMG
    private final int MESSAGE_VIEW_IMG_TO = 2;
    private final int MESSAGE_VIEW_IMG_FROM = 3;

    // 消息VIDEO
    private final int MESSAGE_VIEW_VIDEO_TO = 4;
    private final int MESSAGE_VIEW_VIDEO_FROM = 5;

    // 消息AUDIO
    private final int MESSAGE_VIEW_AUDIO_TO = 6;
    private final int MESSAGE_VIEW_AUDIO_FROM = 7;

    // 消息FILE
    private final int MESSAGE_VIEW_FILE_TO = 8;
    private final int MESSAGE_VIEW_FILE_FROM = 9;

    // 消息MUTIL
    private final int MESSAGE_VIEW_MUTIL_TO = 10;
    private final int MESSAGE_VIEW_MUTIL_FROM = 11;

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<ContactMessage> mDatas;
    private int mMinItemWith;// 设置对话框的最大宽度和最小宽度
    /**
     * Both widths are fixed once in the constructor from the display width, and showVoice scales a
     * voice bubble between them. On a 1080-pixel-wide display, mMinItemWith is 162 and
     * mMaxItemWith is 756.
     */
    private int mMaxItemWith;
    private IVoiceOnClickListener voiceOnClickListener;
    /**
     * Shared state between getView and setChatTime. It is only meaningful during the bind of the
     * current position, because every getView call overwrites it.
     */
    private String lasttime;// 上一条聊天记录的时间
    // 发送失败的消息
    private SendErrorListener sendErrorListener;
    /**
     * Read once from shared preferences in the constructor, with an empty string if no id is
     * stored. It serves as the local owner id for avatar lookups, the contact-chat storage folder,
     * and the checks for self-sent messages.
     */
    private String userId;
    /**
     * Local record of the logged-in user. queryUserIcon updates its face file in place when a
     * lookup for the user's own id succeeds, so later binds can skip the network.
     */
    private User user;
    /**
     * Decides whether setLeftUserIcon reads the visitor id or the contact id, and whether
     * setUserName shows sender names.
     */
    private ContactMessage.ChatType chatType;

    @Override
    public int getViewTypeCount() {
        // Must equal the number of MESSAGE_VIEW_* constants (0 to 11), because the list view keeps
        // a recycle pool per type and requires every value from getItemViewType to be below this
        // count.
        return 12;
    }

    /**
     * @param context
     * @param mDatas              消息集合
     * @param chatType            聊天类型
     * @param voiceOnClickListener 语音的点击事件
     */
    public ChatAdapter(Context context, List<ContactMessage> mDatas, ContactMessage.ChatType chatType, IVoiceOnClickListener voiceOnClickListener) {
        // Must run before the queryUser call at the end of the constructor, which uses this id as
        // its key.
        userId = (String) SharedPreferencesUtil.get("userId", "");
        this.mContext = context;
        this.mDatas = mDatas;
        this.chatType = chatType;
        this.voiceOnClickListener = voiceOnClickListener;

        mLayoutInflater = LayoutInflater.from(context);

        // Reads the full display metrics so the bubble bounds are percentages of the physical
        // width: 70% for the maximum and 15% for the minimum.
        WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();

        wManager.getDefaultDisplay().getMetrics(outMetrics);
        mMaxItemWith = (int) (outMetrics.widthPixels * 0.7f);
        mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);
        user = DBManager.getInstance(MyApplication.getInstance()).queryUser(userId);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position. The adapter's own code never reads item ids.
        return 0;
    }

    @Override
    public ContactMessage getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A direction of "0" marks a message this user sent, which uses the right-hand TO layout.
        // Any other direction value, including null, is treated as received, because the
        // comparison calls equals on the constant.
        ContactMessage message = getItem(position);
        boolean isSendMsg = "0".equals(message.getMsgDirection());
        switch (message.getMessageType()) {
            case MSG_TYPE_TXT:
                return isSendMsg ? MESSAGE_VIEW_TXT_TO : MESSAGE_VIEW_TXT_FROM;
            case MSG_TYPE_IMG:
                return isSendMsg ? MESSAGE_VIEW_IMG_TO : MESSAGE_VIEW_IMG_FROM;
            case MSG_TYPE_VIDEO:
                return isSendMsg ? MESSAGE_VIEW_VIDEO_TO : MESSAGE_VIEW_VIDEO_FROM;
            case MSG_TYPE_AUDIO:
                return isSendMsg ? MESSAGE_VIEW_AUDIO_TO : MESSAGE_VIEW_AUDIO_FROM;
            case MSG_TYPE_FILE:
                return isSendMsg ? MESSAGE_VIEW_FILE_TO : MESSAGE_VIEW_FILE_FROM;
            case MSG_TYPE_MUTIL:
                return isSendMsg ? MESSAGE_VIEW_MUTIL_TO : MESSAGE_VIEW_MUTIL_FROM;
            default:
                return -1;
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Must run before any holder binds, because setChatTime reads lasttime to compare this
        // message's send time with the previous item's.
        updateLastTime(position);
        ContactMessage contactMessage = getItem(position);
        int itemViewType = getItemViewType(position);
        ViewHolder holder;
        // A new row is built in three steps: inflate the shell for its direction, add the body
        // view(s) into the shell's container, then create the holder that matches the type.
        if (convertView == null) {
            holder = null;
            switch (itemViewType) {
                case MESSAGE_VIEW_TXT_TO:// 发送文字消息
                    convertView = mLayoutInflater.inflate(
                            R.layout.item_chat_right, parent, false);

                    LinearLayout layout_container_right_txt = (LinearLayout) convertView.findViewById(R.id.layout_container_right);

                    addMsgTextView(layout_container_right_txt, true);
                    holder = new TxtToHolder();
                    break;
                case MESSAGE_VIEW_TXT_FROM:// 接收文字消息
                    convertView = mLayoutInflater.inflate(
                            R.layout.item_chat_left, parent, false);

                    LinearLayout layout_container_left_txt = (LinearLayout) convertView.findViewById(R.id.layout_container_left);
                    addMsgTextView(layout_container_left_txt, false);
                    holder = new TxtFromHolder();
                    break;
                case MESSAGE_VIEW_IMG_TO:// 发送图片消息
                    convertView = mLayoutInflater.inflate(
                            R.layout.item_chat_right, parent, false);
                    LinearLayout layout_container_right_img = (LinearLayout)convertView.findViewById(R.id.layout_container_right);
                    addMsgImg(layout_container_right_img);
                    holder = new ImgToHolder();
                    break;
                case MESSAGE_VIEW_IMG_FROM:// 接收图片消息
                    convertView = mLayoutInflater.inflate(R.layout.item_chat_left,parent, false);
                    LinearLayout layout_container_left_img = (LinearLayout)convertView.findViewById(R.id.layout_container_left);
                    addMsgImg(layout_container_left_img);
                    holder = new ImgFromHolder();
                    break;
                case MESSAGE_VIEW_VIDEO_TO:// 发送视频消息
                    convertView = mLayoutInflater.inflate(R.layout.item_chat_right,parent, false);

                    LinearLayout layout_container_right_video = (LinearLayout)convertView.findViewById(R.id.layout_container_right);
                    addMsgVideo(layout_container_right_video);
                    holder = new VideoToHolder();
                    break;
                case MESSAGE_VIEW_VIDEO_FROM:// 接收视频消息
                    convertView = mLayoutInflater.inflate(R.layout.item_chat_left, parent, false);
                    LinearLayout layout_container_left_video = (LinearLayout)convertView.findViewById(R.id.layout_container_left);
                    addMsgVideo(layout_container_left_video);
                    holder = new VideoFromHolder();
                    break;
                case MESSAGE_VIEW_AUDIO_TO:// 发送语音消息
                    convertView = mLayoutInflater.inflate(R.layout.item_chat_right, parent, false);

                    LinearLayout layout_container_right_audio = (LinearLayout) convertView.findViewById(R.id.layout_container_right);
                    addMsgAudioTo(layout_container_right_audio);
                    holder = new AudioToHolder();
                    break;
                case MESSAGE_VIEW_AUDIO_FROM:// 接收语音消息
                    convertView = mLayoutInflater.inflate(R.layout.item_chat_left, parent, false);
                    LinearLayout layout_container_left_audio = (LinearLayout) convertView.findViewById(R.id.layout_container_left);

                    addMsgAudioFrom(layout_container_left_audio);
                    holder = new AudioFromHolder();
                    break;
                case MESSAGE_VIEW_FILE_TO:// 发送文件消息
                    convertView = mLayoutInflater.inflate(R.layout.item_chat_right,parent, false);

                    LinearLayout layout_container_right_file = (LinearLayout)convertView.findViewById(R.id.layout_container_right);
                    addMsgFileTo(layout_container_right_file);
                    holder = new FileToHolder();
                    break;
                case MESSAGE_VIEW_FILE_FROM:// 接收文件消息
                    convertView = mLayoutInflater.inflate(R.layout.item_chat_left, parent, false);
                    LinearLayout layout_container_left_file = (LinearLayout) convertView.findViewById(R.id.layout_container_left);

                    addMsgFileFrom(layout_container_left_file);
                    holder = new FileFromHolder();
                    break;
                // For the mixed type the holder is created before the body, because addMutilView
                // registers one sub-holder per content piece into it while it adds the views.
                case MESSAGE_VIEW_MUTIL_TO:
                    convertView = mLayoutInflater.inflate(R.layout.item_chat_right,parent, false);

                    LinearLayout layout_container_right_mutil = (LinearLayout)convertView.findViewById(R.id.layout_container_right);
                    holder = new MutilToHolder();

                    addMutilView((IMutilHolder) holder, contactMessage, layout_container_right_mutil, true);
                    break;
                case MESSAGE_VIEW_MUTIL_FROM:
                    convertView = mLayoutInflater.inflate(R.layout.item_chat_left, parent, false);
                    LinearLayout layout_container_left_mutil = (LinearLayout) convertView.findViewById(R.id.layout_container_left);
                    holder = new MutilFromHolder();

                    addMutilView((IMutilHolder) holder, contactMessage, layout_container_left_mutil, false);
                    break;
            }

            // Runs once per inflated row, so each holder caches the views it finds. The tag lets a
            // recycled row of the same type skip both inflation and view lookup.
            holder.initializeContentView(convertView);
            convertView.setTag(holder);
            // Scales the finished row's sizes through the AutoLayout library so the dimensions
            // match the screen.
            AutoUtils.autoSize(convertView);
        } else {
            // The list view only recycles rows within the same view type, so the tag holds a
            // holder that already matches this itemViewType.
            holder = (ViewHolder) convertView.getTag();
            // A recycled mixed row cannot reuse its old body, because the number and kinds of
            // pieces depend on the message. The sub-holder list is cleared, addMutilView empties
            // and refills the container, and the view lookup runs again. Fixed types skip all of
            // this and keep their cached views.
            if (holder instanceof IMutilHolder) {
                IMutilHolder iHolder = (IMutilHolder) holder;
                iHolder.removeViewHolder();
                switch (itemViewType) {
                    case MESSAGE_VIEW_MUTIL_TO: {
                        LinearLayout layout_container_right_mutil = (LinearLayout)convertView.findViewById(R.id.layout_container_right);
                        addMutilView(iHolder, contactMessage, layout_container_right_mutil, true);
                        break;
                    }
                    case MESSAGE_VIEW_MUTIL_FROM: {
                        LinearLayout layout_container_left_mutil = (LinearLayout) convertView.findViewById(R.id.layout_container_left);
                        addMutilView(iHolder, contactMessage, layout_container_left_mutil, false);
                        break;
                    }
                }

                holder.initializeContentView(convertView);
            }
        }
        // Runs on every bind, for new and recycled rows alike, so each visible property must be
        // set explicitly here rather than relying on what the recycled row showed before.
        holder.initializeContentData(contactMessage, position);
        return convertView;
    }

    /**
     * Links one content piece with the body holder and the view inflated for it, so a mixed row
     * can find and bind each piece on its own.
     */
    private class MutilHolder {
        private BaseViewHolder viewHolder;
        private String content;
        private View convertView;

        public MutilHolder(String content, BaseViewHolder viewHolder, View convertView) {
            this.content = content;
            this.viewHolder = viewHolder;
            this.convertView = convertView;
        }

        public BaseViewHolder getViewHolder() {
            return viewHolder;
        }

        public String getContent() {
            return content;
        }

        public View getConvertView() {
            return convertView;
        }
    }

    /**
     * Lets getView rebuild a mixed row without knowing its direction. The required order is
     * removeViewHolder, then addMutilView (which calls addViewHolder once per piece), then
     * initializeContentView.
     */
    public interface IMutilHolder {
        void addViewHolder(MutilHolder baseViewHolder);

        void removeViewHolder();
    }

    /**
     * Binds each registered piece in content order through the To variants of its body holder. The
     * contentView argument is not used, because every piece already carries its own view.
     */
    private class MutilToHolder extends ToViewHolder implements IMutilHolder {
        private List<MutilHolder> mutiHolders = new ArrayList<>();

        @Override
        public void addViewHolder(MutilHolder baseViewHolder) {
            mutiHolders.add(baseViewHolder);
        }

        @Override
        public void removeViewHolder() {
            mutiHolders.clear();
        }

        /**
         * Only finds views for pieces already registered, so addMutilView must have run before
         * this.
         */
        @Override
        public void initializeView(View contentView) {
            for (MutilHolder mutilHolder : mutiHolders) {
                mutilHolder.getViewHolder().initializeToContentView(mutilHolder.getConvertView());
            }
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            for (MutilHolder mutilHolder : mutiHolders) {
                mutilHolder.getViewHolder().initializeToContentData(contactMessage, mutilHolder.getContent(), position);
            }
        }


    }

    /**
     * Mirror of MutilToHolder for received rows, using the From variants so the left-hand ids are
     * used where the two layouts differ.
     */
    private class MutilFromHolder extends FromViewHolder implements IMutilHolder {
        private List<MutilHolder> mutiHolders = new ArrayList<>();

        @Override
        public void addViewHolder(MutilHolder baseViewHolder) {
            mutiHolders.add(baseViewHolder);
        }

        @Override
        public void removeViewHolder() {
            mutiHolders.clear();
        }

        @Override
        public void initializeView(View contentView) {
            for (MutilHolder mutilHolder : mutiHolders) {
                mutilHolder.getViewHolder().initializeFromContentView(mutilHolder.getConvertView());

            }
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            for (MutilHolder mutilHolder : mutiHolders) {
                mutilHolder.getViewHolder().initializeFromContentData(contactMessage, mutilHolder.getContent(), position);

            }
        }
    }

    /**
     * Cuts the message into pieces and adds one body view per piece, in order. Each piece is
     * tested as an image, then voice, then a file tag, then a received or shared file; anything
     * else becomes text. A piece that matches more than one test takes the first match. For
     * example, a message cut into an image piece and a text piece gives an image view followed by
     * a text view.
     */
    private void addMutilView(IMutilHolder mutilHolder, ContactMessage contactMessage, LinearLayout layout_container, boolean isTo) {
        // Needed when a row is recycled, so the views for the previous message's pieces do not
        // stay next to the new ones.
        layout_container.removeAllViews();

        List<String> contents = contactMessage.cutContent();
        for (int i = 0; i < contents.size(); i++) {
            String content = contents.get(i);
            View view = null;
            if (OpenFileUtil.isImg(content)) {
                view = addMsgImg(layout_container);

                mutilHolder.addViewHolder(new MutilHolder(content, new BaseImgHolder(), view));
            } else if (OpenFileUtil.isVoice(content)) {
                // isTo is true for sent messages and selects the right-hand layout variant.
                view = isTo ? addMsgAudioTo(layout_container) : addMsgAudioFrom(layout_container);

                mutilHolder.addViewHolder(new MutilHolder(content, new BaseAudioHolder(), view));
            } else if (OpenFileUtil.isFile(content)) {
                // The tags are stripped and the root directory prepended only to read the suffix.
                // Only an exact "mp4" from getFileExtension gets the video layout; every other file
                // gets the file layout.
                String tmp = content.replace("[Msg_File]", "");
                tmp = tmp.replace("[/Msg_File]", "");
                tmp = getRootFile(contactMessage) + tmp;
                String fileExtension = OpenFileUtil.getFileExtension(tmp);
                if ("mp4".equals(fileExtension)) {
                    view = addMsgVideo(layout_container);
                    mutilHolder.addViewHolder(new MutilHolder(content, new BaseVideoHolder(), view));
                } else {
                    view = isTo ? addMsgFileTo(layout_container) : addMsgFileFrom(layout_container);
                    mutilHolder.addViewHolder(new MutilHolder(content, new BaseFileHolder(), view));
                }
            } else if (OpenFileUtil.isReceiveFile(content)
                    || OpenFileUtil.isShareFile(content)) {
                // Received and shared files always get the file layout. Unlike plain file tags,
                // these pieces are not checked for an mp4 extension.
                view = isTo ? addMsgFileTo(layout_container)
                        : addMsgFileFrom(layout_container);
                mutilHolder.addViewHolder(new MutilHolder(content,
                        new BaseFileHolder(), view));
            } else {
                // The fallback for untagged text. isTo decides the text color in createChatText.
                view = addMsgTextView(layout_container, isTo);
                mutilHolder.addViewHolder(new MutilHolder(content, new BaseTxtHolder(), view));
            }
        }
    }

    /**
     * Each addMsg helper inflates with the container as parent (so layout params resolve) but with
     * attachToRoot false. It then adds the view itself and returns it, so addMutilView can pass
     * the exact view to a sub-holder.
     */
    private View addMsgVideo(LinearLayout layout_container) {
        // 增加视频消息框到容器中
        FrameLayout layout_video_item = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_video, layout_container, false);

        layout_container.addView(layout_video_item);

        return layout_video_item;
    }

    /**
     * Left-hand file bubble, used for received rows. Its ids end in _left, and
     * initializeFromContentView expects those ids.
     */
    private View addMsgFileFrom(LinearLayout layout_container) {
        // 增加文件消息框到容器中
        RelativeLayout layout_file = (RelativeLayout) mLayoutInflater.inflate(R.layout.layout_file_left, layout_container, false);

        layout_container.addView(layout_file);

        return layout_file;
    }

    /**
     * Right-hand file bubble for sent rows. Its ids end in _right, matching
     * initializeToContentView.
     */
    private View addMsgFileTo(LinearLayout layout_container) {
        // 增加文件消息框到容器中
        RelativeLayout layout_file = (RelativeLayout) mLayoutInflater.inflate(R.layout.layout_file_right, layout_container, false);

        layout_container.addView(layout_file);

        return layout_file;
    }

    /**
     * Left-hand voice bubble. BaseAudioHolder.initializeFromContentView expects its _left ids.
     */
    private View addMsgAudioFrom(LinearLayout layout_container) {
        // 增加语音消息框到容器中
        FrameLayout layout_voice_item = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_voice_left, layout_container, false);

        layout_container.addView(layout_voice_item);

        return layout_voice_item;
    }

    /**
     * Right-hand voice bubble. BaseAudioHolder.initializeToContentView expects its _right ids.
     */
    private View addMsgAudioTo(LinearLayout layout_container) {
        // 增加语音消息框到容器中
        FrameLayout layout_voice_item = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_voice_right, layout_container, false);

        layout_container.addView(layout_voice_item);

        return layout_voice_item;
    }

    /**
     * There is one image layout for both directions, so BaseImgHolder finds msg_iv the same way on
     * either side.
     */
    private View addMsgImg(LinearLayout layout_container) {
        // 增加图片消息框到容器中
        LinearLayout layout_image_item = (LinearLayout) mLayoutInflater.inflate(R.layout.layout_image, layout_container, false);

        layout_container.addView(layout_image_item);

        return layout_image_item;
    }

    /**
     * The text view is created in code rather than inflated. Its id is set to msg_tv so
     * BaseTxtHolder can still find it with findViewById.
     */
    private UrlTextView createChatText(boolean isTo) {
        UrlTextView msgTv = new UrlTextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        msgTv.setLayoutParams(params);
        msgTv.setId(R.id.msg_tv);
        // Only sent text is set to white. Received text keeps the default color of UrlTextView.
        if (isTo) {
            msgTv.setTextColor(Color.WHITE);
        }
        return msgTv;
    }

    /**
     * Returns the created view so addMutilView can register it as the view for a text piece.
     */
    private View addMsgTextView(LinearLayout layout_container, boolean isTo) {
        UrlTextView msgTv = createChatText(isTo);
        layout_container.addView(msgTv);

        return msgTv;
    }

    /**
     * The first row gets "0" so that setChatTime can still parse a number. Every later row gets
     * the send time of the item directly above it.
     */
    private void updateLastTime(int position) {
        if (position == 0) {
            lasttime = "0";
        } else {
            lasttime = mDatas.get(position - 1).getSendtime();
        }
    }

    /**
     * The date text is always set, and only its visibility changes. Both send times are parsed
     * with Double.parseDouble, so a null or non-numeric send time throws an exception during
     * binding.
     */
    private void setChatTime(ContactMessage contactMessage, TextView tvTime) {
        tvTime.setText(DelphiTimeUtils.getNormalDate(contactMessage.getSendtime()));
        // Visibility is set in both branches because rows are recycled; a header hidden for an
        // earlier message must be shown again when needed.
        if (DelphiTimeUtils.isHiddenTime(Double.parseDouble(contactMessage.getSendtime()), Double.parseDouble(lasttime))) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the pending-lookup tag first, so a late reply from an earlier bind of this recycled
     * view no longer matches in queryUserIcon. A contact message whose contact id equals this user
     * shows a fixed device drawable. Otherwise the user's cached face file is shown or fetched,
     * and a tap opens the user's own profile.
     */
    private void setRightUserIcon(ContactMessage contactMessage, final ImageView iv_icon_right) {
        iv_icon_right.setTag(iv_icon_right.getId(), null);
        String contactId = contactMessage.getContactId();
        if (contactMessage.isContact() && userId.equals(contactId)) {
            GlideApp.with((Activity) mContext).load(R.drawable.icon_iphone).into(iv_icon_right);
        } else {

            // If the cached face file is present, no network call is made. Otherwise queryUserIcon
            // looks up the user's own id, and the result is saved to the user record for later
            // binds.
            if (user.getFacefile() != null && !TextUtils.isEmpty(user.getFacefile())) {
                showChatIcon(user.getFacefile(), iv_icon_right);
            } else {
                queryUserIcon(iv_icon_right, userId, userId);
            }

            iv_icon_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toPersonalDataActivity(userId);
                }
            });
        }
    }

    /**
     * Picks the other party's id: visitor chats use the visitor id, all other chat types use the
     * contact id. An id equal to this user shows a fixed desktop drawable. Otherwise the local
     * contact table is tried first, then an HTTP lookup, and tapping the avatar opens that
     * contact's profile.
     */
    private void setLeftUserIcon(ContactMessage contactMessage, final ImageView iv_icon_left, final int position) {
        iv_icon_left.setTag(iv_icon_left.getId(), null);

        final String contactId;
        if (chatType == ContactMessage.ChatType.CHAT_VISITOR) {
            contactId = contactMessage.getVisitorid();
        } else {
            contactId = contactMessage.getContactId();
        }
        if (userId.equals(contactId)) {
            GlideApp.with((Activity) mContext).load(R.drawable.icon_pc).into(iv_icon_left);
        } else {
            Contact contact = DBManager.getInstance(MyApplication.getInstance()).queryContact(userId, contactId);
            // Only a null face file triggers the lookup. A stored empty string skips it, and
            // showChatIcon then shows the default avatar.
            if (contact != null && contact.getFacefile() != null) {
                showChatIcon(contact.getFacefile(), iv_icon_left);
            } else {
                queryUserIcon(iv_icon_left, userId, contactId);
            }

            iv_icon_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toPersonalDataActivity(contactId);
                }
            });
        }
    }

    /**
     * Tags the view with the id being looked up. The reply is shown only if the tag still holds
     * that id, because by the time it arrives the recycled view may belong to another row that
     * cleared or changed the tag. Start, completion and error callbacks do nothing, so a failed
     * lookup leaves whatever image the view already had.
     */
    private void queryUserIcon(final ImageView iv_icon, final String username, final String contactUserName) {
        iv_icon.setTag(iv_icon.getId(), contactUserName);
        HTTPHelper.getInstance(MyApplication.getInstance()).searchFriend(username, contactUserName, "", "", new ResultSubscriber.OnResultListener() {
            @Override
            public void onStart(String request) {

            }

            @Override
            public void onCompleted(String request) {

            }

            @Override
            public void onError(String request) {

            }

            @Override
            public void onNext(String result, String request) {
                ParseQueryFriendACKXml parseXml = new ParseQueryFriendACKXml();
                List<Contact> contacts = parseXml.parseXml(result);
                // Only a reply that parses to exactly one contact is used. An empty, ambiguous or
                // unparsable reply changes nothing.
                if (contacts != null && contacts.size() == 1) {
                    Contact contact = contacts.get(0);
                    if (contactUserName.equals(iv_icon.getTag(iv_icon.getId()))) {
                        showChatIcon(contact.getFacefile(), iv_icon);
                    }
                    // When the lookup was for the user's own id, the face file is saved to the
                    // local user record. The next setRightUserIcon call then takes the cached path
                    // instead of the network.
                    if (username.equals(contactUserName)) {
                        user.setFacefile(contact.getFacefile());
                        DBManager.getInstance(MyApplication.getInstance()).updateUser(user);
                    }
                }

            }
        });
    }


    /**
     * Maps the send status to the two indicators. OK hides both, sending shows only the progress
     * bar, and failed shows only the error icon with a retry prompt. Any other status leaves both
     * indicators as the recycled row had them.
     */
    private void setSendMessageStatus(final ContactMessage contactMessage, final ProgressBar send_ing_pb, final ImageView send_error_iv) {
        String status = contactMessage.getStatus();
        if (DeliverConsts.STATUS_SEND_OK.equals(status)) {// 发送成功
            // These checks only compare against VISIBLE or GONE, so an indicator left INVISIBLE by
            // other code is not changed here.
            if (send_ing_pb.getVisibility() == View.VISIBLE) {
                send_ing_pb.setVisibility(View.GONE);
            }

            if (send_error_iv.getVisibility() == View.VISIBLE) {
                send_error_iv.setVisibility(View.GONE);
            }

        } else if (DeliverConsts.STATUS_SEND_ING.equals(status)) {// 发送中
            if (send_ing_pb.getVisibility() == View.GONE) {
                send_ing_pb.setVisibility(View.VISIBLE);
            }
            if (send_error_iv.getVisibility() == View.VISIBLE) {
                send_error_iv.setVisibility(View.GONE);
            }
        } else if (DeliverConsts.STATUS_SEND_FAILED.equals(status)) {// 发送失败
            // 停止进度条，显示错误图标
            if (send_ing_pb.getVisibility() == View.VISIBLE) {
                send_ing_pb.setVisibility(View.GONE);
            }
            if (send_error_iv.getVisibility() == View.GONE) {
                send_error_iv.setVisibility(View.VISIBLE);
            }
            // Tapping the error icon asks for confirmation before calling
            // sendErrorListener.sendMessageAgain with this message. setSendErrorListener must
            // therefore have been called before a user can confirm.
            send_error_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommonDialog commonDialog = new CommonDialog.Builder(mContext).setTitle("提示").setMessage("重发该消息")
                            .setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sendErrorListener.sendMessageAgain(contactMessage);
                                    dialog.dismiss();
                                }
                            }).create();
                    // The dialog cannot be dismissed with the back key, so it closes only through
                    // its two buttons.
                    commonDialog.setCancelable(false);
                    commonDialog.show();
                }
            });
        }
    }

    /**
     * Sender names are shown only in group and room chats, and hidden in single and visitor chats.
     * Any other chat type leaves the visibility from the recycled row.
     */
    private void setUserName(ContactMessage contactMessage, TextView user_name_tv) {
        user_name_tv.setText(contactMessage.getSender_actualname());
        if (chatType == ContactMessage.ChatType.CHAT_SINGLE) {// 一对一聊天
            user_name_tv.setVisibility(View.GONE);
        } else if (chatType == ContactMessage.ChatType.CHAT_GROUP) {// 群聊
            user_name_tv.setVisibility(View.VISIBLE);
        } else if (chatType == ContactMessage.ChatType.CHAT_ROOM) {
            user_name_tv.setVisibility(View.VISIBLE);
        } else if (chatType == ContactMessage.ChatType.CHAT_VISITOR) {
            user_name_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Single-voice sent row; its body is one voice bubble bound to the whole message content.
     */
    private class AudioToHolder extends ToViewHolder {

        private BaseAudioHolder baseAudioToHolder = new BaseAudioHolder();

        @Override
        public void initializeView(View contentView) {
            baseAudioToHolder.initializeToContentView(contentView);
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            baseAudioToHolder.initializeToContentData(contactMessage,
                    contactMessage.getContent(), position);
        }
    }

    /**
     * Finds views with the From variant but binds with the To data method. Both data methods of
     * BaseAudioHolder call showVoice with the same arguments, so only the view lookup depends on
     * direction.
     */
    private class AudioFromHolder extends FromViewHolder {

        private BaseAudioHolder baseAudioFromHolder = new BaseAudioHolder();

        @Override
        public void initializeView(View contentView) {
            baseAudioFromHolder.initializeFromContentView(contentView);
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            baseAudioFromHolder.initializeToContentData(contactMessage,
                    contactMessage.getContent(), position);
        }
    }

    // 展示图片的Holder
    private class BaseImgHolder extends BaseViewHolder {

        /**
         * Both data methods call showImg with the holder itself, which reads msg_iv back from it.
         * The view lookup must therefore run before any data bind.
         */
        private ImageView msg_iv;

        @Override
        public void initializeToContentData(ContactMessage contactMessage,
                                            String content, int position) {
            showImg(contactMessage, this, content, position);
        }

        @Override
        public void initializeToContentView(View contentView) {
            msg_iv = (ImageView) contentView.findViewById(R.id.msg_iv);
        }

        @Override
        public void initializeFromContentData(ContactMessage contactMessage,
                                              String content, int position) {
            showImg(contactMessage, this, content, position);
        }

        @Override
        public void initializeFromContentView(View contentView) {
            msg_iv = (ImageView) contentView.findViewById(R.id.msg_iv);
        }
    }

    // 展示图片消息
    private class ImgFromHolder extends FromViewHolder {

        private BaseImgHolder baseImgFromHolder = new BaseImgHolder();

        @Override
        public void initializeView(View contentView) {
            baseImgFromHolder.initializeFromContentView(contentView);
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            baseImgFromHolder.initializeFromContentData(contactMessage,
                    contactMessage.getContent(), position);
        }
    }

    private class ImgToHolder extends ToViewHolder {
        private BaseImgHolder baseImgToHolder = new BaseImgHolder();

        @Override
        public void initializeView(View contentView) {
            baseImgToHolder.initializeToContentView(contentView);
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            baseImgToHolder.initializeToContentData(contactMessage,
                    contactMessage.getContent(), position);
        }
    }

    /**
     * Holds the UrlTextView that createChatText made. Both directions use the same id, and showTxt
     * does the binding.
     */
    private class BaseTxtHolder extends BaseViewHolder {

        private UrlTextView msg_tv;

        @Override
        public void initializeToContentData(ContactMessage contactMessage, String content, int position) {
            showTxt(contactMessage, msg_tv, content, position);
        }

        @Override
        public void initializeToContentView(View contentView) {
            msg_tv = (UrlTextView) contentView.findViewById(R.id.msg_tv);
        }

        @Override
        public void initializeFromContentData(ContactMessage contactMessage,
                                              String content, int position) {
            showTxt(contactMessage, msg_tv, content, position);
        }

        @Override
        public void initializeFromContentView(View contentView) {
            msg_tv = (UrlTextView) contentView.findViewById(R.id.msg_tv);
        }
    }

    private class TxtFromHolder extends FromViewHolder {

        private BaseTxtHolder baseTxtFromHolder = new BaseTxtHolder();

        @Override
        public void initializeView(View contentView) {
            baseTxtFromHolder.initializeFromContentView(contentView);
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            baseTxtFromHolder.initializeFromContentData(contactMessage,
                    contactMessage.getContent(), position);
        }
    }

    private class TxtToHolder extends ToViewHolder {

        private BaseTxtHolder baseTxtToHolder = new BaseTxtHolder();

        @Override
        public void initializeView(View contentView) {
            baseTxtToHolder.initializeToContentView(contentView);
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            baseTxtToHolder.initializeToContentData(contactMessage,
                    contactMessage.getContent(), position);
        }
    }

    private class FileFromHolder extends FromViewHolder {

        private BaseFileHolder baseFileFromHolder = new BaseFileHolder();

        @Override
        public void initializeView(View contentView) {
            baseFileFromHolder.initializeFromContentView(contentView);
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            baseFileFromHolder.initializeFromContentData(contactMessage,
                    contactMessage.getContent(), position);
        }
    }

    private class FileToHolder extends ToViewHolder {

        private BaseFileHolder baseFileToHolder = new BaseFileHolder();

        @Override
        public void initializeView(View contentView) {
            baseFileToHolder.initializeToContentView(contentView);
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            baseFileToHolder.initializeToContentData(contactMessage,
                    contactMessage.getContent(), position);
        }
    }

    private class VideoToHolder extends ToViewHolder {
        private BaseVideoHolder baseVideoToHolder = new BaseVideoHolder();

        @Override
        public void initializeView(View contentView) {
            baseVideoToHolder.initializeToContentView(contentView);
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            baseVideoToHolder.initializeToContentData(contactMessage, contactMessage.getContent(), position);
        }
    }

    private class VideoFromHolder extends FromViewHolder {
        private BaseVideoHolder baseVideoFromHolder = new BaseVideoHolder();

        @Override
        public void initializeView(View contentView) {
            baseVideoFromHolder.initializeFromContentView(contentView);
        }

        @Override
        public void initializeData(ContactMessage contactMessage, int position) {
            baseVideoFromHolder.initializeFromContentData(contactMessage, contactMessage.getContent(), position);
        }
    }

    /**
     * Both layouts use the same ids here, so the To and From lookups are identical, and each data
     * method calls showVideo.
     */
    private class BaseVideoHolder extends BaseViewHolder {
        public FrameLayout layout_video;
        public ImageView iv_video_shot;
        public ImageView iv_video_error;

        @Override
        public void initializeToContentData(ContactMessage contactMessage, String content, int position) {
            showVideo(contactMessage, this, content, position);
        }

        @Override
        public void initializeToContentView(View contentView) {
            layout_video = (FrameLayout) contentView.findViewById(R.id.layout_video);
            iv_video_shot = (ImageView) contentView.findViewById(R.id.iv_video_shot);
            iv_video_error = (ImageView) contentView.findViewById(R.id.iv_video_error);
        }

        @Override
        public void initializeFromContentData(ContactMessage contactMessage, String content, int position) {
            showVideo(contactMessage, this, content, position);
        }

        @Override
        public void initializeFromContentView(View contentView) {
            layout_video = (FrameLayout) contentView.findViewById(R.id.layout_video);
            iv_video_shot = (ImageView) contentView.findViewById(R.id.iv_video_shot);
            iv_video_error = (ImageView) contentView.findViewById(R.id.iv_video_error);
        }
    }

    /**
     * Gets a path from the content. Plain file tags wrap the path directly. Received and shared
     * tags wrap a '|'-separated list whose last two fields are the uuid and the file. For example,
     * '[Msg_ShareFile]a|u1|doc.pdf[/Msg_ShareFile]' gives uuid 'u1' and file 'doc.pdf'. With fewer
     * than two fields, both stay empty.
     */
    private void showFile(BaseFileHolder baseViewHolder, String content,
                          final ContactMessage contactMessage, boolean isTo, final int position) {
        String file = "";
        String uuid = "";

        if (OpenFileUtil.isFile(content)) {
            String temp = content.replace("[Msg_File]", "");
            file = temp.replace("[/Msg_File]", "");
        } else if (OpenFileUtil.isReceiveFile(content)
                || OpenFileUtil.isShareFile(content)) {
            String temp = content.replace("[Msg_ReceiveFile]", "");
            temp = temp.replace("[/Msg_ReceiveFile]", "");
            temp = temp.replace("[Msg_ShareFile]", "");
            temp = temp.replace("[/Msg_ShareFile]", "");

            // All four tag forms are stripped whichever one matched, then the result is split on a
            // literal pipe; the backslashes escape it in the regular expression.
            String[] split = temp.split("\\|");
            if (split.length >= 2) {
                uuid = split[split.length - 2];
                file = split[split.length - 1];
            }
        }

        String fileName = OpenFileUtil.getFileName(file);
        baseViewHolder.fileNameTv.setText(fileName);

        final String filePath = file;
        final String fileUuid = uuid;
        // If the path exists as stored, the file is opened in an external app. Otherwise
        // ShowNormalFileActivity gets the uuid, the path and the message.
        baseViewHolder.fileLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                File open = new File(filePath);

                if (open.exists()) {
                    toFileActivity(filePath);
                } else {
                    toShowNormalFileActivity(fileUuid, filePath, contactMessage);
                }
            }
        });

        baseViewHolder.fileIconIv.setImageResource(OpenFileUtil.getFileIconWithSuffic(file));

        // Sent files show a text for the send status, and a status outside the three known values
        // leaves the previous text. Received files show whether a file exists under the chat's
        // root directory from getRootFile. The click handler, by contrast, tests the path exactly
        // as stored.
        if (isTo) {
            if (DeliverConsts.STATUS_SEND_OK.equals(contactMessage.getStatus())) {
                baseViewHolder.fileStatusTv.setText("发送成功");
            } else if (DeliverConsts.STATUS_SEND_ING.equals(contactMessage.getStatus())) {
                baseViewHolder.fileStatusTv.setText("发送中");
            } else if (DeliverConsts.STATUS_SEND_FAILED.equals(contactMessage.getStatus())) {
                baseViewHolder.fileStatusTv.setText("发送失败");
            }
        } else {
            String rootFile = getRootFile(contactMessage);
            File fileItem = new File(rootFile + file);
            if (fileItem.exists()) {
                baseViewHolder.fileStatusTv.setText("已下载");
            } else {
                baseViewHolder.fileStatusTv.setText("未下载");
            }
        }

        setLongPressDeleteItemClick(baseViewHolder.fileLayout, contactMessage,
                position);
    }

    /**
     * The uuid extra is only added when it is non-empty, so the receiving screen has to cope with
     * it being absent, as it is for plain file tags.
     */
    private void toShowNormalFileActivity(String uuid, String filePath, ContactMessage message) {
        Intent intent = new Intent(mContext, ShowNormalFileActivity.class);
        if (uuid != null && !TextUtils.isEmpty(uuid)) {
            intent.putExtra("uuid", uuid);
        }
        intent.putExtra("filePath", filePath);
        // Passing the whole message as an extra relies on ContactMessage being Parcelable or
        // Serializable, since putExtra has no other overload that accepts it.
        intent.putExtra("contactMessage", message);

        mContext.startActivity(intent);
    }

    private void toFileActivity(String filePath) {
        Intent intent = OpenFileUtil.openFile(filePath);
        mContext.startActivity(intent);
    }

    /**
     * The left and right file layouts use different ids, so both view methods are needed. The data
     * methods pass isTo to showFile, which chooses between the send-status text and the
     * downloaded-state text.
     */
    private class BaseFileHolder extends BaseViewHolder {
        public RelativeLayout fileLayout;
        public TextView fileNameTv;
        public TextView fileStatusTv;
        public ImageView fileIconIv;

        @Override
        public void initializeToContentData(ContactMessage contactMessage, String content, int position) {
            showFile(this, content, contactMessage, true, position);
        }

        @Override
        public void initializeToContentView(View contentView) {
            fileLayout = (RelativeLayout) contentView.findViewById(R.id.layout_file_right);
            fileStatusTv = (TextView) contentView.findViewById(R.id.tv_file_status_right);
            fileIconIv = (ImageView) contentView.findViewById(R.id.iv_file_down_hint_right);
            fileNameTv = (TextView) contentView.findViewById(R.id.tv_file_name_right);
        }

        @Override
        public void initializeFromContentData(ContactMessage contactMessage, String content, int position) {
            showFile(this, content, contactMessage, false, position);
        }

        @Override
        public void initializeFromContentView(View contentView) {
            fileLayout = (RelativeLayout) contentView.findViewById(R.id.layout_file_left);
            fileStatusTv = (TextView) contentView.findViewById(R.id.tv_file_status_left);
            fileIconIv = (ImageView) contentView.findViewById(R.id.iv_file_down_hint_left);
            fileNameTv = (TextView) contentView.findViewById(R.id.tv_file_name_left);
        }
    }

    /**
     * The parameter hides the userId field. It is the profile to open, which may be this user or a
     * contact.
     */
    private void toPersonalDataActivity(String userId) {
        Intent intent = new Intent(mContext, PersonalDataActivity.class);
        intent.putExtra("type", "sendMessage");
        intent.putExtra("contactId", userId);

        mContext.startActivity(intent);
    }

    //展示头像(用戶)
    void showChatIcon(String icondownpath, final ImageView iconimg) {
        // A null or empty path shows the default avatar, because TextUtils.isEmpty treats null as
        // empty. Otherwise the base URL plus the path is loaded, with the default avatar as the
        // error image. The cast requires the adapter to be built with an Activity context.
        String iconurl = DeliverConsts.FACE_BASE_URL + icondownpath;
        if (TextUtils.isEmpty(icondownpath)) {
            GlideApp.with((Activity) mContext).load(R.drawable.default_avatar).into(iconimg);
        } else {
            GlideApp.with((Activity) mContext).load(iconurl).error(R.drawable.default_avatar).into(iconimg);
        }
    }

    /**
     * 长按聊天列表中项目时的响应事件
     *
     * @param msg       选中的消息对象
     * @param position  位置
     */
    public void showItemLongClickListener(final ContactMessage msg, final int position) {
        // Builds the menu labels in an order that the click handler maps back by index. Text has
        // copy at 0 and delete at 1. Voice has the speaker toggle at 0 and delete at 1. Every
        // other type has only delete at 0.
        ArrayList<String> titles = new ArrayList<String>();
        final OptionCenterDialog optionCenterDialog = new OptionCenterDialog();
        if (msg.isTxt()) {
            titles.add("复制");
            titles.add("删除");
        } else if (msg.isVoice()) {
            // The voice toggle is labelled with the mode it would switch to, so a stored speaker
            // state of true offers the earpiece mode.
            boolean isSpeaker = (Boolean) SharedPreferencesUtil.get("speak_state", false);
            if (isSpeaker) {
                titles.add("使用听筒模式");
                titles.add("删除");
            } else {
                titles.add("使用扬声器模式");
                titles.add("删除");
            }
        } else {
            titles.add("删除");
        }

        optionCenterDialog.show(mContext, titles);

        // Chooses the action from the message type and the tapped index. For images and files any
        // index deletes, which matches the single-item menu built for them.
        optionCenterDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (msg.isTxt()) {
                    if (i == 0) {
                        ClipboardUtils.copyText(msg.getContent());
                    } else if (i == 1) {
                        deleteOneMessage(msg, position);
                    }
                } else if (msg.isImg()) {
                    deleteOneMessage(msg, position);
                } else if (msg.isVoice()) {
                    if (i == 0) {
                        boolean isSpeaker = (Boolean) SharedPreferencesUtil.get("speak_state", false);
                        if (isSpeaker) {
                            ToastUtils.showShort("已切换为听筒模式");
                            AudioUtils.setSpeakerphoneOn((Activity) mContext, false);
                        } else {
                            ToastUtils.showShort("已切换为扬声器模式");
                            AudioUtils.setSpeakerphoneOn((Activity) mContext, true);
                        }
                        // Inverts the stored flag after the audio routing is switched. Reading it
                        // again gives the same value as isSpeaker, because nothing wrote it in
                        // between.
                        SharedPreferencesUtil.put("speak_state", !(Boolean) SharedPreferencesUtil.get("speak_state", false));
                    } else if (i == 1) {
                        deleteOneMessage(msg, position);
                    }
                } else if (msg.isFile() || msg.isReceiveFile() || msg.isShareFile()) {
                    deleteOneMessage(msg, position);
                }

                // Dismisses the dialog after every choice, including types that no branch handles.
                optionCenterDialog.dismiss();
            }
        });
    }

    /**
     * 删除一条消息
     *
     * @param contactMessage 要删除的消息
     * @param position       要删除消息的位置
     */
    private void deleteOneMessage(ContactMessage contactMessage, int position) {
        // Deletes the database row first, then removes the message from the shared list by object
        // equality rather than by index, then refreshes. Every position is rebound after this, so
        // lasttime headers are recomputed too.
        DBManager.getInstance(MyApplication.getInstance()).deleteContactMessage(contactMessage);
        mDatas.remove(contactMessage);
        notifyDataSetChanged();
    }

    /**
     * 展示TXT
     *
     * @param contactMessage
     * @param msg_tv
     * @param content
     * @param position
     */
    private void showTxt(final ContactMessage contactMessage, final UrlTextView msg_tv,
                         String content, final int position) {
        // For at-mention content, the tags are stripped and the rest is split on '-'. Only when
        // exactly two parts result is the first part shown. For example,
        // '[Msg_UserId]Tom-42[/Msg_UserId]' shows 'Tom'. Otherwise the original content, tags
        // included, is shown.
        if (OpenFileUtil.isAt(content)) {
            String temp = content.replace("[Msg_UserId]", "");
            String temp2 = temp.replace("[/Msg_UserId]", "");
            String[] temp2s = temp2.split("-");
            if (temp2s.length == 2) {
                content = temp2s[0];
            }
        }
        msg_tv.setText(content);
        msg_tv.setTextSpan();
        setLongPressDeleteItemClick(msg_tv, contactMessage, position);
    }

    /**
     * 展示IMG
     *
     * @param contactMessage
     * @param imgHolder      Holder
     * @param content
     */
    private void showImg(final ContactMessage contactMessage,
                         final BaseImgHolder imgHolder,
                         String content,
                         final int position) {
        getRootFile(contactMessage);
        String temp = content.replace("[Msg_Image]", "");
        final String path = temp.replace("[/Msg_Image]", "");

        // Sizes the view from the image file's stored dimensions. With a known width, the image is
        // sampled down toward a square of one third of the screen. On a 1080 screen the target is
        // 360 by 360, and if calculateInSampleSize returns 4 for a 1440 by 1080 image, the view
        // becomes 360 by 270.
        int screenWidth = ScreenUtils.getScreenWidth();
        // 获取图片的宽高
        BitmapFactory.Options bitmapOptions = ImgUtils.getBitmapOptions(path);
        if (bitmapOptions.outWidth > 0) {// 有值
            int reqWidth = screenWidth / 3;
            int reqHeight = screenWidth / 3;
            int inSampleSize = ImgUtils.calculateInSampleSize(bitmapOptions, reqWidth,
                    reqHeight);
            int dstWidth = bitmapOptions.outWidth / inSampleSize;
            int dstHeight = bitmapOptions.outHeight / inSampleSize;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dstWidth, dstHeight);
            imgHolder.msg_iv.setLayoutParams(params);
        } else {// 无法获取宽高的情况
            // If the dimensions cannot be read, a fixed box of a third by a quarter of the screen
            // width is used, which is 360 by 270 on a 1080 screen.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 3, screenWidth / 4);
            imgHolder.msg_iv.setLayoutParams(params);
        }

        setLongPressDeleteItemClick(imgHolder.msg_iv, contactMessage, position);

        // On failure the listener logs the error, sets the loading drawable and returns false, so
        // Glide still applies its own error drawable. Only a successful load adds the tap that
        // opens the image browser, so a broken image has no tap action from this bind.
        GlideRequest<Drawable> drawableGlideRequest = GlideApp.with(mContext)
                .load(path)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtils.e("exception", e.getMessage());

                        imgHolder.msg_iv.setImageResource(R.drawable.loading);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imgHolder.msg_iv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                toImageBrowseActivity(mDatas, path);
                            }
                        });
                        return false;
                    }
                })
                .error(R.drawable.loading);

        int with = screenWidth / 3;
        // override limits the decode size to a square of one third of the screen width. The
        // displayed size comes from the layout params set above.
        drawableGlideRequest.override(with, with).into(imgHolder.msg_iv);
    }

    private void toImageBrowseActivity(List<ContactMessage> mDatas, String path) {
        Intent intent = new Intent(mContext, ImageBrowseActivity.class);

        // The cast requires the list passed to the constructor to be an ArrayList; any other List
        // type throws ClassCastException here. The whole message list is sent together with the
        // tapped path.
        ArrayList<ContactMessage> images = (ArrayList<ContactMessage>) mDatas;
        intent.putExtra("images", images);
        intent.putExtra("filePath", path);

        mContext.startActivity(intent);
    }

    /**
     * The two voice layouts use different ids for everything except voice_error_iv, so the To and
     * From lookups differ. Both data methods call showVoice.
     */
    private class BaseAudioHolder extends BaseViewHolder {

        public RelativeLayout layout_voice;
        public ImageView voice_error_iv;
        public LinearLayout length;
        public View anim;
        public TextView seconds;

        @Override
        public void initializeToContentData(ContactMessage contactMessage, String content, int position) {
            showVoice(contactMessage, this, content, position);
        }

        @Override
        public void initializeFromContentData(ContactMessage contactMessage, String content, int position) {
            showVoice(contactMessage, this, content, position);
        }

        @Override
        public void initializeToContentView(View contentView) {
            seconds = (TextView) contentView.findViewById(R.id.recorder_time_right);
            length = (LinearLayout) contentView.findViewById(R.id.recorder_length_right);
            anim = contentView.findViewById(R.id.id_recorder_anim_right);
            voice_error_iv = (ImageView) contentView.findViewById(R.id.voice_error_iv);
            layout_voice = (RelativeLayout) contentView.findViewById(R.id.layout_voice_right);
        }

        @Override
        public void initializeFromContentView(View contentView) {
            seconds = (TextView) contentView.findViewById(R.id.recorder_time_left);
            length = (LinearLayout) contentView.findViewById(R.id.recorder_length_left);
            anim = contentView.findViewById(R.id.id_recorder_anim_left);
            voice_error_iv = (ImageView) contentView.findViewById(R.id.voice_error_iv);
            layout_voice = (RelativeLayout) contentView.findViewById(R.id.layout_voice_left);
        }
    }

    /**
     * 展示Voice
     *
     * @param contactMessage
     * @param viewHolder
     * @param content
     * @param position
     */
    private void showVoice(final ContactMessage contactMessage, final BaseAudioHolder viewHolder,
                           String content, final int position) {
        getRootFile(contactMessage);
        String temp = content.replace("[Msg_Audio]", "");
        String path = temp.replace("[/Msg_Audio]", "");
        // Everything else depends on whether the local file exists. With the file present, the
        // bubble shows with its length and the tap and long-press actions. With it missing, only
        // the error icon shows.
        File voiceFile = new File(path);
        if (voiceFile.exists()) {
            if (viewHolder.layout_voice.getVisibility() == View.GONE) {
                viewHolder.layout_voice.setVisibility(View.VISIBLE);
            }

            if (viewHolder.voice_error_iv.getVisibility() == View.VISIBLE) {
                viewHolder.voice_error_iv.setVisibility(View.GONE);
            }

            // The MediaPlayer is prepared synchronously on every bind just to read the
            // duration, then always released.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                float seconds = mediaPlayer.getDuration() / 1000f; // 音频总时长

                // The duration in seconds is rounded for the label, so 2.5 seconds shows 3.
                viewHolder.seconds.setText(Math.round(seconds) + "\"");
                ViewGroup.LayoutParams lParams = viewHolder.length
                        .getLayoutParams();
                // The bubble width grows linearly from mMinItemWith by mMaxItemWith/60 per second.
                // With 162 and 756, a 10-second clip gives 162 + 12.6 × 10 = 288 pixels, and 60
                // seconds adds the full 756.
                lParams.width = (int) (mMinItemWith + (mMaxItemWith / 60f) * seconds);
                viewHolder.length.setLayoutParams(lParams);
            } catch (IOException e) {
                // If the source cannot be read or prepared, the label and width keep whatever the
                // recycled row last had. The player is still released in finally.
                e.printStackTrace();
                LogUtils.e("exception", "IOException");
            } finally {
                mediaPlayer.release();
            }

            // 语音的点击事件
            viewHolder.layout_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bubble view and the row position to the listener supplied in the
                    // constructor.
                    voiceOnClickListener.onClick(viewHolder.layout_voice, position);
                }
            });

            setLongPressDeleteItemClick(viewHolder.layout_voice, contactMessage, position);
        } else {
            if (viewHolder.layout_voice.getVisibility() == View.VISIBLE) {
                viewHolder.layout_voice.setVisibility(View.GONE);
            }
            if (viewHolder.voice_error_iv.getVisibility() == View.GONE) {
                viewHolder.voice_error_iv.setVisibility(View.VISIBLE);
            }
        }
        // 对语音进行下载失败的Icon进行长按删除事件
        setLongPressDeleteItemClick(viewHolder.voice_error_iv, contactMessage, position);
    }

    /**
     * Strips the file tags and uses the rest as a local path with no root directory added. If the
     * file exists, Glide decodes a still frame from it as the thumbnail, limited to a square of
     * one third of the screen width. Otherwise only the error icon shows, and it gets the
     * long-press menu.
     */
    private void showVideo(final ContactMessage contactMessage, final BaseVideoHolder holder, String content, final int position) {
        String temp = content.replace("[Msg_File]", "");
        final String path = temp.replace("[/Msg_File]", "");

        int screenWidth = ScreenUtils.getScreenWidth();
        File voiceFile = new File(path);
        if (voiceFile.exists()) {
            if (holder.layout_video.getVisibility() == View.GONE) {
                holder.layout_video.setVisibility(View.VISIBLE);
            }

            if (holder.iv_video_error.getVisibility() == View.VISIBLE) {
                holder.iv_video_error.setVisibility(View.GONE);
            }
            RequestBuilder<Drawable> request = Glide.with(mContext)
                    .load(Uri.fromFile(new File(path)));
            request.override(screenWidth / 3, screenWidth / 3).into(holder.iv_video_shot);

            // 视频的点击事件
            holder.layout_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toVideoPlayActivity(path);
                }
            });

            setLongPressDeleteItemClick(holder.layout_video, contactMessage, position);
        } else {
            if (holder.layout_video.getVisibility() == View.VISIBLE) {
                holder.layout_video.setVisibility(View.GONE);
            }
            if (holder.iv_video_error.getVisibility() == View.GONE) {
                holder.iv_video_error.setVisibility(View.VISIBLE);
            }

            // The long-press menu goes on the error icon here and on the video frame in the other
            // branch, so a row can always be deleted.
            setLongPressDeleteItemClick(holder.iv_video_error, contactMessage, position);
        }
    }

    /**
     * The player screen receives only the local path, under the same extra key that the image
     * browser uses.
     */
    private void toVideoPlayActivity(String path) {
        Intent intent = new Intent(mContext, VideoPlayActivity.class);
        intent.putExtra("filePath", path);

        mContext.startActivity(intent);
    }

    // 发送消息失败的回调
    public void setSendErrorListener(SendErrorListener sendErrorListener) {
        // The retry dialog built in setSendMessageStatus calls this listener, so it must be set
        // before a user can confirm a retry.
        this.sendErrorListener = sendErrorListener;
    }

    /**
     * 长按消息时的弹出框
     *
     * @param view           设置监听的控件
     * @param contactMessage 消息对象
     * @param position       消息在集合中的位置
     */
    public void setLongPressDeleteItemClick(View view, final ContactMessage contactMessage,
                                            final int position) {
        // Returning true consumes the long press, so the view's click listener does not also fire
        // when the touch ends.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showItemLongClickListener(contactMessage, position);
                return true;
            }
        });
    }


    /**
     * Row-level holder stored as the row's tag. initializeContentView runs when the row's views
     * are found, and initializeContentData runs on every bind.
     */
    abstract class ViewHolder {
        public abstract void initializeContentView(View contentView);

        public abstract void initializeContentData(ContactMessage contactMessage, int position);
    }

    /**
     * Finds and binds the parts shared by received rows (time, left avatar, sender name), then
     * calls the subclass hooks for the body. Received rows have no send indicators.
     */
    abstract class FromViewHolder extends ViewHolder {

        private TextView tv_time, tv_name_left;
        private ImageView iv_icon_left;

        @Override
        public void initializeContentView(View contentView) {
            tv_time = (TextView) contentView.findViewById(R.id.tv_chat_time);
            tv_name_left = (TextView) contentView.findViewById(R.id.tv_name_left);
            iv_icon_left = (ImageView) contentView.findViewById(R.id.iv_icon_left);

            initializeView(contentView);
        }

        /**
         * The shared parts are bound before the body, and setChatTime depends on lasttime having
         * been set by getView just before this call.
         */
        @Override
        public void initializeContentData(ContactMessage contactMessage, int position) {
            setChatTime(contactMessage, tv_time);
            setLeftUserIcon(contactMessage, iv_icon_left, position);
            setUserName(contactMessage, tv_name_left);

            initializeData(contactMessage, position);
        }

        public abstract void initializeView(View contentView);

        public abstract void initializeData(ContactMessage contactMessage, int position);
    }

    /**
     * Same pattern as FromViewHolder for sent rows, adding the progress bar and error icon that
     * setSendMessageStatus drives.
     */
    abstract class ToViewHolder extends ViewHolder {

        private TextView tv_time, tv_name_right;
        private ImageView iv_icon_right;
        private ProgressBar send_ing_pb;// 发送中的ProgressBar
        private ImageView send_error_iv;// 发送失败时候的ImageView

        @Override
        public void initializeContentView(View contentView) {
            tv_time = (TextView) contentView.findViewById(R.id.tv_chat_time);
            tv_name_right = (TextView) contentView.findViewById(R.id.tv_name_right);
            iv_icon_right = (ImageView) contentView.findViewById(R.id.iv_icon_right);
            send_ing_pb = (ProgressBar) contentView.findViewById(R.id.send_ing_pb);
            send_error_iv = (ImageView) contentView.findViewById(R.id.send_error_iv);

            initializeView(contentView);
        }

        @Override
        public void initializeContentData(ContactMessage contactMessage, int position) {
            setChatTime(contactMessage, tv_time);
            setRightUserIcon(contactMessage, iv_icon_right);
            setSendMessageStatus(contactMessage, send_ing_pb, send_error_iv);
            setUserName(contactMessage, tv_name_right);

            initializeData(contactMessage, position);
        }

        public abstract void initializeView(View contentView);

        public abstract void initializeData(ContactMessage contactMessage, int position);
    }

    /**
     * Body holder with separate To and From methods, because some right- and left-hand layouts use
     * different ids. Implementations for text, image and video find the same ids in both.
     */
    abstract class BaseViewHolder {

        public abstract void initializeToContentData(ContactMessage contactMessage, String content, int position);

        public abstract void initializeToContentView(View contentView);

        public abstract void initializeFromContentData(ContactMessage contactMessage, String content, int position);

        public abstract void initializeFromContentView(View contentView);
    }

    /**
     * Starts from external storage plus a fixed app folder, then adds a subfolder by chat kind.
     * Contact chats use this user's id, groups the group id and rooms the room id, each ending in
     * a slash. For example, group g7 gives <external>/…/groupchatfiles/g7/. Any other kind returns
     * the app folder alone, with no trailing slash.
     */
    private String getRootFile(ContactMessage contactMessage) {
        String rootFile = Environment.getExternalStorageDirectory() + "/ZTTMSG";
        if (contactMessage.isContact()) {// 单聊
            rootFile += ("/chatfiles/" + userId + "/");
        } else if (contactMessage.isGroup()) {//群聊
            rootFile += ("/groupchatfiles/" + contactMessage.getGroupId() + "/");
        } else if (contactMessage.isRoom()) {
            rootFile += ("/roomchatfiles/" + contactMessage.getRoomId() + "/");
        }

        return rootFile;
    }
}
