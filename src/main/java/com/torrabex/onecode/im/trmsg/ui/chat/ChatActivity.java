/*
 * Runs one conversation screen together with ChatPresenter. The activity owns the views, the input
 * panels, media capture and voice playback, while the presenter loads and sends messages and calls
 * back through IChatView. onCreate reads the intent extras and builds the input bar and both
 * bottom panels before creating the presenter, then refreshView fills the list. The first
 * setMessageAdapter registers the presenter for new messages, and onDestroy unregisters it. Picked
 * or captured media pass through onActivityResult into a per-conversation folder chosen by
 * getChatFileDir before the presenter sends them, and typed text goes out after toSendContent
 * rewrites @names.
 */
package com.torrabex.onecode.im.trmsg.ui.chat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.adapter.ChatAdapter;
import com.torrabex.onecode.im.trmsg.adapter.ComAdapter;
import com.torrabex.onecode.im.trmsg.adapter.ViewHolder;
import com.torrabex.onecode.im.trmsg.base.BaseActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.ChatBottomItem;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.ui.ChatInfoActivity;
import com.torrabex.onecode.im.trmsg.ui.GroupDataActivity;
import com.torrabex.onecode.im.trmsg.ui.RoomDataActivity;
import com.torrabex.onecode.im.trmsg.utils.OpenFileUtil;
import com.torrabex.onecode.im.trmsg.utils.audio.AudioRecorderButton;
import com.torrabex.onecode.im.trmsg.utils.audio.AudioUtils;
import com.torrabex.onecode.im.trmsg.utils.gif.FaceManager;
import com.torrabex.onecode.im.trmsg.widget.CommonDialog;
import com.torrabex.onecode.utils.ClipboardUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 聊天界面(单聊、群聊、聊天室、访客)：显示聊天记录，发送文字、表情、图片、语音、视频和文件。
 * 读取 chatId、chatType(ContactMessage.ChatType)，可选 actualname、chatMessage(定位到该消息)、chatContent(预填输入框)
 */
public class ChatActivity extends BaseActivity implements IChatView {
    /**
     * Each emoji page holds this many emojis plus one delete key, so 21 grid cells.
     */
    private static final int EMOJI_PAGE_SIZE = 20;
    /**
     * Result codes for startActivityForResult. REQUEST_CAMERA and REQUEST_VIDEO also serve as
     * permission request codes in capture, which lets onRequestPermissionsResult retry the same
     * capture mode.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_VIDEO = 3;
    private static final int REQUEST_FILE = 4;
    private static final int REQUEST_AT = 5;
    private static final int REQUEST_RECORD_AUDIO = 6;

    @BindView(R.id.voice_iv)
    ImageView iv_voice;
    @BindView(R.id.voice_btn)
    AudioRecorderButton btn_voice;
    @BindView(R.id.mess_et)
    EditText etMessageSend;
    @BindView(R.id.mess_iv)
    ImageView mess_iv;
    @BindView(R.id.bottom_container_gv)
    GridView bottomContainerGv;
    @BindView(R.id.btn_send)
    TextView btn_send;
    @BindView(R.id.chatlist)
    ListView chatLv;
    @BindView(R.id.mEmoViewPager)
    ViewPager mViewPager;
    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.bottom_container_ll)
    LinearLayout bottomContainerLl;
    @BindView(R.id.bottom_container_all)
    LinearLayout bottomContainerAll;
    /**
     * Found with findViewById in onCreate rather than bound by annotation.
     */
    private TextView newMessageHintTv;

    private Unbinder unbinder;
    private ChatPresenter presenter;
    /**
     * Set once the first adapter arrives and presenter.register has run; onDestroy only
     * unregisters when it is true.
     */
    private boolean presenterRegistered;
    private String chatId;
    private ContactMessage.ChatType chatType;
    private String actualname;
    private ContactMessage defineMessage;
    /**
     * Kept in a field because the capture result Intent does not carry the path; onActivityResult
     * reads it back.
     */
    private String mediaPath; // 拍照、录像的保存路径
    private Map<String, String> atMembers = new HashMap<>(); // @的成员: "@名字" -> 成员id
    private MediaPlayer mediaPlayer;
    /**
     * Icon of the voice message now playing, compared by identity so a second tap on the same
     * message can be told apart.
     */
    private View playingAnimView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat, R.string.chat_title, getString(R.string.chat_title));
        unbinder = ButterKnife.bind(this);
        chatId = getIntent().getStringExtra("chatId");
        // A missing extra leaves null, which matches none of the type checks below, so such a chat
        // gets the full input bar and the userId folder.
        chatType = (ContactMessage.ChatType) getIntent().getSerializableExtra("chatType");
        actualname = getIntent().getStringExtra("actualname");
        defineMessage = (ContactMessage) getIntent().getSerializableExtra("chatMessage");
        newMessageHintTv = (TextView) findViewById(R.id.new_message_hint_tv);
        newMessageHintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // presenter is assigned later in onCreate, but a click can only arrive after
                // onCreate returns.
                presenter.cleanNewMessageHint();
            }
        });

        initInputBar();
        initBottomEmojiContainer();
        initBottomGridView();
        // Applied after initInputBar so the TextWatcher sees the prefilled text and shows the send
        // button.
        String chatContent = getIntent().getStringExtra("chatContent");
        if (chatContent != null) {
            etMessageSend.setText(chatContent);
        }

        // 视图绑定之后才能创建presenter，它在构造时设置录音按钮
        presenter = new ChatPresenter(this);
        presenter.refreshView();
        // cleanUnread runs here after the first refreshView and again in every onPause.
        presenter.cleanUnread();
    }

    // 从聊天信息、群资料等返回时重新读取聊天记录(可能已被清空)
    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.refreshView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.cleanUnread();
    }

    @Override
    protected void onDestroy() {
        // The guard keeps unregister from running when register never did.
        if (presenterRegistered) {
            presenter.unregister();
        }
        // Releases any MediaPlayer still playing before the views are unbound.
        stopVoice();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel eventModel) {
        // Handling stays in BaseActivity; this override carries the main-thread subscription
        // annotation.
        super.onEventMainThread(eventModel);
    }

    private void initInputBar() {
        // 访客聊天只能发送文字
        if (chatType == ContactMessage.ChatType.CHAT_VISITOR) {
            iv_voice.setVisibility(View.GONE);
            mess_iv.setVisibility(View.GONE);
        }
        etMessageSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 群聊、聊天室中输入@时，选择要@的成员
                if (count == 1 && s.charAt(start) == '@' && (chatType == ContactMessage.ChatType.CHAT_GROUP
                        || chatType == ContactMessage.ChatType.CHAT_ROOM)) {
                    Intent intent = new Intent(mContext, MemberAtActivity.class);
                    // The extra key tells the picker which kind of chat the id belongs to.
                    intent.putExtra(chatType == ContactMessage.ChatType.CHAT_GROUP ? "groupId" : "roomId", chatId);
                    startActivityForResult(intent, REQUEST_AT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including clearEdit's setText and the prefilled content.
                showSendButton(s.length() > 0);
            }
        });
        etMessageSend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideBottomContainer();
                // Returning false leaves the touch to the view, so the field still takes focus and
                // the list still scrolls.
                return false;
            }
        });
        chatLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideBottomContainer();
                KeyboardUtils.hideSoftInput(ChatActivity.this);
                return false;
            }
        });
    }

    // 输入框有文字时显示发送按钮，否则显示更多按钮
    private void showSendButton(boolean show) {
        btn_send.setVisibility(show ? View.VISIBLE : View.GONE);
        // Visitor chat hid mess_iv in initInputBar; leaving it untouched here keeps it hidden.
        if (chatType != ContactMessage.ChatType.CHAT_VISITOR) {
            mess_iv.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick({R.id.voice_iv, R.id.mess_iv, R.id.btn_send, R.id.emoji})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.voice_iv:
                // Toggles the mode: if the record button is showing, go back to text, otherwise
                // switch to voice.
                switchVoiceInput(btn_voice.getVisibility() != View.VISIBLE);
                break;
            case R.id.mess_iv:
                showBottomContainer(bottomContainerGv);
                break;
            case R.id.emoji:
                // Emoji input needs the text field, so voice mode is left first.
                switchVoiceInput(false);
                showBottomContainer(bottomContainerLl);
                break;
            case R.id.btn_send:
                // @names are rewritten only in the sent string. atMembers is cleared afterwards so
                // old mentions do not apply to the next message.
                presenter.clickSend(toSendContent(etMessageSend.getText().toString()));
                atMembers.clear();
                break;
        }
    }

    // 在语音输入(按住说话)和文字输入之间切换
    private void switchVoiceInput(boolean voice) {
        if (voice) {
            KeyboardUtils.hideSoftInput(this);
            hideBottomContainer();
            // The permission request is asynchronous; the switch below happens right away.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
        }
        btn_voice.setVisibility(voice ? View.VISIBLE : View.GONE);
        etMessageSend.setVisibility(voice ? View.GONE : View.VISIBLE);
        iv_voice.setImageResource(voice ? R.drawable.im_chat_keyboard : R.drawable.im_chat_voice);
        // Coming back from voice mode, the send button reappears only if text was left in the
        // field.
        showSendButton(!voice && etMessageSend.length() > 0);
    }

    // 打开表情或更多面板，再次点击同一按钮则收起
    private void showBottomContainer(View panel) {
        KeyboardUtils.hideSoftInput(this);
        // Tapping the button of the panel already open closes everything; tapping the other button
        // while a panel is open swaps the panels.
        if (bottomContainerAll.getVisibility() == View.VISIBLE && panel.getVisibility() == View.VISIBLE) {
            hideBottomContainer();
            return;
        }
        bottomContainerAll.setVisibility(View.VISIBLE);
        // Exactly one of the two panels is visible inside the container.
        bottomContainerLl.setVisibility(panel == bottomContainerLl ? View.VISIBLE : View.GONE);
        bottomContainerGv.setVisibility(panel == bottomContainerGv ? View.VISIBLE : View.GONE);
    }

    private void hideBottomContainer() {
        bottomContainerAll.setVisibility(View.GONE);
    }

    // 输入框中的 "@名字" 换成 [Msg_UserId]@名字-成员id[/Msg_UserId]
    private String toSendContent(String text) {
        // Example: with atMembers {"Tom" -> "42"}, "hi Tom " becomes "hi
        // [Msg_UserId]Tom-42[/Msg_UserId] ". Every occurrence of a key is replaced, and a name
        // deleted from the text simply matches nothing.
        for (Map.Entry<String, String> member : atMembers.entrySet()) {
            text = text.replace(member.getKey(), "[Msg_UserId]" + member.getKey() + "-" + member.getValue() + "[/Msg_UserId]");
        }
        return text;
    }

    private void insertAtMember(String memberId, String name) {
        atMembers.put(name, memberId);
        Editable text = etMessageSend.getText();
        // getSelectionStart is -1 when the field has no selection, hence the Math.max below.
        int index = etMessageSend.getSelectionStart();
        // The '@' typed to open the picker sits just before the cursor and is replaced by the
        // name; otherwise the name is inserted at the cursor.
        if (index > 0 && text.charAt(index - 1) == '@') {
            text.replace(index - 1, index, name + " ");
        } else {
            text.insert(Math.max(index, 0), name + " ");
        }
    }

    /**
     * 表情面板：每页20个表情和一个删除键
     */
    private void initBottomEmojiContainer() {
        final List<View> pages = new ArrayList<>();
        List<FaceManager.EmojiInfo> emojis = FaceManager.getInstance().getEmojiList();
        // Example: 45 emojis give pages 0-19, 20-39 and 40-44, which is three pages with five
        // emojis on the last.
        for (int i = 0; i < emojis.size(); i += EMOJI_PAGE_SIZE) {
            pages.add(getEmojiPage(emojis.subList(i, Math.min(i + EMOJI_PAGE_SIZE, emojis.size()))));
        }
        // Pages are built once and reused. instantiateItem adds the stored view and destroyItem
        // removes it, so the same view can be added again later.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The key returned by instantiateItem is the page view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View getEmojiPage(List<FaceManager.EmojiInfo> emojis) {
        View view = View.inflate(this, R.layout.layout_expression_gridview, null);
        GridView gv = (GridView) view.findViewById(R.id.gridview);
        // A copy, since adding the delete key to the subList view would change the list it came
        // from.
        List<FaceManager.EmojiInfo> items = new ArrayList<>(emojis);
        // The click handler below recognizes the delete key by this name alone.
        items.add(new FaceManager.EmojiInfo("delete_emoji", R.drawable.delete_expression));
        gv.setAdapter(new ComAdapter<FaceManager.EmojiInfo>(this, items, R.layout.im_layout_expression_imageview) {
            @Override
            public void convert(ViewHolder holder, FaceManager.EmojiInfo item) {
                ImageView iv = holder.getView(R.id.imageview);
                iv.setImageResource(item.getEmojiFile());
            }
        });
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaceManager.EmojiInfo info = (FaceManager.EmojiInfo) parent.getItemAtPosition(position);
                if ("delete_emoji".equals(info.getEmojiName())) {
                    deleteBeforeCursor();
                } else {
                    insertEmoji(info);
                }
            }
        });
        return view;
    }

    // 在光标处插入 [EM]表情名[/EM]，输入框中显示为表情图片
    private void insertEmoji(FaceManager.EmojiInfo info) {
        // The tag text is what gets sent; the ImageSpan only draws it as a picture in the field.
        String tag = "[EM]" + info.getEmojiName() + "[/EM]";
        SpannableString span = new SpannableString(tag);
        Drawable drawable = ContextCompat.getDrawable(this, info.getEmojiFile());
        // ImageSpan draws nothing without bounds, and one line height keeps the picture the size
        // of the text.
        int size = etMessageSend.getLineHeight();
        drawable.setBounds(0, 0, size, size);
        // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the tag out of the span.
        span.setSpan(new ImageSpan(drawable), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        etMessageSend.getText().insert(Math.max(etMessageSend.getSelectionStart(), 0), span);
    }

    // 删除光标前的一个表情或一个字
    private void deleteBeforeCursor() {
        Editable text = etMessageSend.getText();
        int end = etMessageSend.getSelectionStart();
        // Covers both an empty prefix and no selection (-1).
        if (end <= 0) {
            return;
        }
        String before = text.subSequence(0, end).toString();
        int start = end - 1;
        // Example: "hi[EM]smile[/EM]" with the cursor at 16 ends with "[/EM]" and its last "[EM]"
        // starts at 2, so 2..16 is deleted and "hi" remains. Otherwise only the char at end - 1
        // goes.
        if (before.endsWith("[/EM]") && before.lastIndexOf("[EM]") >= 0) {
            start = before.lastIndexOf("[EM]");
        }
        text.delete(start, end);
    }

    /**
     * 更多面板：图片、拍照、视频、文件
     */
    private void initBottomGridView() {
        List<ChatBottomItem> items = new ArrayList<>();
        items.add(new ChatBottomItem(R.drawable.ic_picture, getString(R.string.chat_bottom_picture)));
        items.add(new ChatBottomItem(R.drawable.im_chat_camera, getString(R.string.chat_bottom_camera)));
        items.add(new ChatBottomItem(R.drawable.im_chat_video, getString(R.string.chat_bottom_video)));
        items.add(new ChatBottomItem(R.drawable.im_chat_file, getString(R.string.chat_bottom_file)));
        bottomContainerGv.setAdapter(new ComAdapter<ChatBottomItem>(this, items, R.layout.item_chat_bottom) {
            @Override
            public void convert(ViewHolder holder, ChatBottomItem item) {
                ImageView iv = holder.getView(R.id.chat_bottom_iv);
                iv.setImageResource(item.getImageId());
                holder.setText(R.id.chat_bottom_tv, item.getImageName());
            }
        });
        bottomContainerGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideBottomContainer();
                // Positions follow the order in which the items are added above, so reordering
                // that list needs the same change here.
                switch (position) {
                    case 0:
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE);
                        break;
                    case 1:
                        capture(REQUEST_CAMERA);
                        break;
                    case 2:
                        capture(REQUEST_VIDEO);
                        break;
                    case 3:
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        // CATEGORY_OPENABLE limits the choice to items that openInputStream in
                        // copyToChatDir can read.
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, REQUEST_FILE);
                        break;
                }
            }
        });
    }

    // 拍照或录像，文件存到本会话的目录
    private void capture(int requestCode) {
        // The request reuses requestCode, so onRequestPermissionsResult can call capture again for
        // the same mode once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestCode);
            return;
        }
        // The path is fixed before launching; the capture app writes there and onActivityResult
        // reads mediaPath.
        mediaPath = generateFilePath(requestCode == REQUEST_CAMERA ? OpenFileUtil.FileType.IMG : OpenFileUtil.FileType.VIDEO);
        // The authority has to match the app's declared FileProvider, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider.ZttOneCodeFileProvider", new File(mediaPath));
        Intent intent = new Intent(requestCode == REQUEST_CAMERA ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the capture app write to this content Uri, which it otherwise could not access.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested per capture, so grantResults[0] is its answer; a denial
        // does nothing.
        if ((requestCode == REQUEST_CAMERA || requestCode == REQUEST_VIDEO)
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            capture(requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and captures send nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path;
        switch (requestCode) {
            case REQUEST_IMAGE:
                // Picked content is copied first so the presenter gets a file path. Null means the
                // copy failed and a toast already reported it.
                path = copyToChatDir(data.getData(), OpenFileUtil.FileType.IMG);
                if (path != null) {
                    presenter.selectedImg(path);
                }
                break;
            case REQUEST_CAMERA:
                presenter.selectedImg(mediaPath);
                break;
            case REQUEST_VIDEO:
                presenter.sendVideoMessage(mediaPath);
                break;
            case REQUEST_FILE:
                path = copyToChatDir(data.getData(), OpenFileUtil.FileType.FILE);
                if (path != null) {
                    presenter.sendFileMessage(path);
                }
                break;
            case REQUEST_AT:
                // The picker returns the member id and name in these extras.
                insertAtMember(data.getStringExtra("key_id"), data.getStringExtra("key_name"));
                break;
        }
    }

    // 把选中的图片或文件复制到本会话的目录(保留原文件名)，返回复制后的路径
    private String copyToChatDir(Uri uri, OpenFileUtil.FileType type) {
        // Fallback timestamp name, kept when the display name is missing, unusable or already
        // taken.
        String path = generateFilePath(type);
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                // getName drops any directory part of the display name, e.g. "a/b.pdf" gives
                // "b.pdf", so the copy stays in the chat folder.
                String name = new File(cursor.getString(0)).getName();
                if (!name.isEmpty() && !name.equals(".") && !name.equals("..")
                        && !new File(getChatFileDir() + name).exists()) {
                    path = getChatFileDir() + name;
                }
            }
            cursor.close();
        }
        // try-with-resources closes both streams, also when the copy fails.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // Any read or write error shows one toast and returns null.
            ToastUtils.showShort(R.string.chat_file_read_error);
            return null;
        }
        return path;
    }

    // 本会话的文件目录，与聊天记录中附件的目录相同
    private String getChatFileDir() {
        String dir = Environment.getExternalStorageDirectory() + "/ZTTMSG";
        // Groups and rooms get a folder per chatId; every other type, visitor included, uses the
        // inherited userId.
        if (chatType == ContactMessage.ChatType.CHAT_GROUP) {
            dir += "/groupchatfiles/" + chatId + "/";
        } else if (chatType == ContactMessage.ChatType.CHAT_ROOM) {
            dir += "/roomchatfiles/" + chatId + "/";
        } else {
            dir += "/chatfiles/" + userId + "/";
        }
        // mkdirs on every call does nothing when the folder exists, and otherwise lets callers
        // write to it at once.
        new File(dir).mkdirs();
        return dir;
    }

    private void showTitleBarButton(final Intent intent) {
        // Posted to the UI thread because the title-bar callers run off it, and views may only be
        // changed on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button rightBtn = (Button) findViewById(R.id.btn_title_bar_right);
                rightBtn.setText(R.string.chat_title_bar_info);
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });
            }
        });
    }

    //======================================IChatView===================================================================
    @Override
    public ContactMessage.ChatType getChatType() {
        return chatType;
    }

    @Override
    public void setTitle(String contactId) {
        // Shows the passed text as the screen title.
        showTitle(contactId);
    }

    // 单聊：标题栏右侧进入聊天信息(在io线程中调用)
    @Override
    public void initContactTitleBar() {
        showTitleBarButton(new Intent(this, ChatInfoActivity.class).putExtra("chatId", chatId));
    }

    // 群聊、聊天室：标题栏右侧进入群资料或聊天室资料(在io线程中调用)
    @Override
    public void initGroupTitleBar() {
        if (chatType == ContactMessage.ChatType.CHAT_GROUP) {
            // These lower-case extra keys differ from the groupId/roomId sent to MemberAtActivity;
            // each must match what its receiver reads.
            showTitleBarButton(new Intent(this, GroupDataActivity.class).putExtra("groupid", chatId));
        } else {
            showTitleBarButton(new Intent(this, RoomDataActivity.class).putExtra("roomid", chatId));
        }
    }

    @Override
    public void setMessageAdapter(ChatAdapter adapter) {
        chatLv.setAdapter(adapter);
        // 有了适配器才接收新消息，收到消息时presenter会刷新适配器
        if (!presenterRegistered) {
            presenter.register();
            presenterRegistered = true;
        }
    }

    @Override
    public void scrollToDefinePosition(int position) {
        // setSelection jumps straight to the row without smooth scrolling.
        chatLv.setSelection(position);
    }

    @Override
    public void hindNewMessagehint() {
        newMessageHintTv.setVisibility(View.GONE);
    }

    @Override
    public String getChatId() {
        return chatId;
    }

    @Override
    public ContactMessage getDefineMessage() {
        return defineMessage;
    }

    @Override
    public void clearEdit() {
        etMessageSend.setText("");
    }

    @Override
    public String getActualname() {
        return actualname;
    }

    @Override
    public void clipBoard(String bd) {
        ClipboardUtils.copyText(bd);
    }

    @Override
    public void setVoiceFilePath() {
        // Voice recordings go to the same per-conversation folder as pictures and files.
        btn_voice.setAudioDir(getChatFileDir());
    }

    @Override
    public void showNewMessageHint(int currentNewMessageCount) {
        newMessageHintTv.setText(getString(R.string.chat_new_message_hint, currentNewMessageCount));
        newMessageHintTv.setVisibility(View.VISIBLE);
    }

    @Override
    public String generateFilePath(OpenFileUtil.FileType type) {
        // Second-resolution stamp such as IMG_yyyyMMdd_HHmmss.jpg. The fixed locale keeps the
        // digits the same whatever the device language.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        switch (type) {
            case IMG:
                return getChatFileDir() + "IMG_" + time + ".jpg";
            case VOICE:
                return getChatFileDir() + "VOICE_" + time + ".amr";
            case VIDEO:
                return getChatFileDir() + "VIDEO_" + time + ".mp4";
            // FILE and any other type end in .dat.
            default:
                return getChatFileDir() + "FILE_" + time + ".dat";
        }
    }

    @Override
    public void setAudioFinishRecorderListener(AudioRecorderButton.AudioRecorderFinishListener onAudioFinishRecorderListener) {
        btn_voice.setAudioFinishRecorderListener(onAudioFinishRecorderListener);
    }

    @Override
    public void locateFinalitem(int size) {
        // Selects the last row of a list holding size items.
        chatLv.setSelection(size - 1);
    }

    /**
     * 播放语音(扬声器或听筒按 speak_state)，播放时语音图标闪动；再次点击正在播放的语音则停止
     */
    @Override
    public void playVoice(View view, ContactMessage message) {
        // The icon id differs between the two message layouts, so both ids are tried.
        View animView = view.findViewById(R.id.id_recorder_anim_left);
        if (animView == null) {
            animView = view.findViewById(R.id.id_recorder_anim_right);
        }
        // Read before stopVoice, which clears both fields. A second tap on the playing message
        // only stops it; a tap on another message stops the old one and plays the new.
        boolean isPlaying = mediaPlayer != null && animView == playingAnimView;
        stopVoice();
        if (isPlaying) {
            return;
        }
        // speak_state defaults to false, which means earpiece playback on the voice-call stream.
        boolean speaker = (Boolean) SharedPreferencesUtil.get("speak_state", false);
        AudioUtils.setSpeakerphoneOn(this, speaker);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(speaker ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoice();
            }
        });
        try {
            // removeContentTag turns the message content into the path handed to the player.
            mediaPlayer.setDataSource(OpenFileUtil.removeContentTag(message.getContent()));
            mediaPlayer.prepare();
        } catch (IOException e) {
            // A failed setup releases the player, leaving mediaPlayer null and nothing animated.
            stopVoice();
            ToastUtils.showShort(R.string.chat_voice_play_error);
            return;
        }
        mediaPlayer.start();
        // Set only after start succeeds, so the icon blinks only for a voice that is actually
        // playing.
        playingAnimView = animView;
        // Fades to 20% and back, 400 ms each way, so one full blink takes 800 ms, repeating until
        // stopVoice clears it.
        AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
        blink.setDuration(400);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        animView.startAnimation(blink);
    }

    private void stopVoice() {
        // Does nothing when no voice is playing, so completion, errors, a new tap and onDestroy
        // can all call it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingAnimView != null) {
            playingAnimView.clearAnimation();
            playingAnimView = null;
        }
    }

    @Override
    public void showDeleteTipDialog(final int position) {
        CommonDialog dialog = new CommonDialog.Builder(this).setTitle("提示").setMessage(R.string.chat_delete_message_hint)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is the adapter index captured when the dialog opened;
                        // refreshView then reloads the list without the deleted row.
                        DBManager.getInstance(MyApplication.getInstance()).deleteContactMessage(presenter.getMessage(position));
                        presenter.refreshView();
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }
}
