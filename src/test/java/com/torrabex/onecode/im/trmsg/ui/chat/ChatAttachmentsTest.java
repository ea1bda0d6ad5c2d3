/*
 * Tests image, voice, file and video messages of a one-to-one chat. Setup registers two users as
 * contacts and gives every media source a 2 s length. Some tests put a file in the Store and have
 * the friend send a message whose content wraps the file's name in tags such as
 * [Msg_Audio]…[/Msg_Audio]. Others have the user pick a file from the chat's "more" panel, with
 * the picker's result fed back as a FileProvider content URI. Checks read the content string the
 * server stored, the uploaded bytes, and the chat rows and screens the message opens, with rows
 * found by laying out the chat list and scanning from its end.
 */
package com.torrabex.onecode.im.trmsg.ui.chat;

import static com.torrabex.onecode.StandIn.click;
import static com.torrabex.onecode.StandIn.clickItem;
import static com.torrabex.onecode.StandIn.follow;
import static com.torrabex.onecode.StandIn.store;
import static com.torrabex.onecode.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrabex.onecode.R;
import com.torrabex.onecode.StandIn;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.im.trmsg.ui.ImageBrower.ImageBrowseActivity;
import com.torrabex.onecode.im.trmsg.ui.ShowNormalFileActivity;
import com.torrabex.onecode.im.trmsg.ui.VideoPlayActivity;
import com.torrabex.onecode.im.trmsg.utils.audio.AudioRecorderButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Store;

/** Image, voice, file and video messages of a one-to-one chat, against the stand-in IM server. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentsTest {
    private String me;
    private String friend;

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // every recording plays for 2 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        me = StandIn.newPhone();
        friend = StandIn.newPhone();
        store().register(me, "secret1", "小明");
        store().register(friend, "secret2", "老王");
        store().addContact(me, friend, null);
    }

    /** The friend's client sends this message (after uploading its attachment, if any). */
    private void receive(String content) throws IOException {
        // A random UUID, dashes included, keeps message ids distinct.
        StandIn.im("SendMessage.php", "userids", friend, "sendtouserids", me, "msgid", UUID.randomUUID().toString(),
                "content", content);
    }

    /** Logs in and opens the conversation with the friend from the messages tab. */
    private ChatActivity openChat() {
        StandIn.login(me, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_contact));
        ListView conversations = ((PullToRefreshListView) main.findViewById(R.id.lv_conversation)).getRefreshableView();
        // The conversation list is laid out on every poll so its rows exist for findText.
        waitFor("the conversation", () -> StandIn.findText(layOut(conversations), "老王") != null);
        // The friend is the only other user, so the conversation is the first row.
        click(conversations.getChildAt(0).findViewById(R.id.rl_conversation_content));
        ChatActivity chat = follow(main, ChatActivity.class);
        // the history is read on another thread; a message sent before it shows is lost
        waitFor("the history", () -> ((ListView) chat.findViewById(R.id.chatlist)).getCount() > 0);
        return chat;
    }

    /**
     * Returns the view it was given, so calls can be chained.
     */
    private static <T extends View> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The view with this id in the last chat row that has one. */
    private static View lastRowView(ChatActivity chat, int id) {
        ListView list = layOut((ListView) chat.findViewById(R.id.chatlist));
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            View view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static String text(View view) {
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The content of the first message the user sent, as the stand-in stored it. */
    private String sentContent() {
        for (Store.Message m : store().messages()) {
            if (m.senderId.equals(me)) {
                return m.content;
            }
        }
        return null;
    }

    /** A file of the device as the picker app hands it over: a content URI with its display name. */
    private static Uri pickable(String path, byte[] bytes) throws IOException {
        // Writes the bytes under external storage, creating missing folders, and returns a URI
        // from the app's FileProvider authority, so the app reads the file through the content
        // resolver as it would a picker's result.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.torrabex.onecode.provider.ZttOneCodeFileProvider", file);
    }

    /** Chooses an entry of the chat's "more" panel and answers the picker it starts with this file. */
    private static Intent choose(ChatActivity chat, String entry, Uri file) {
        // Opens the "more" panel, taps the entry by label, takes the intent started for a result
        // and answers it with RESULT_OK and the URI as data; the picker intent is returned so the
        // caller can check its action.
        click(chat.findViewById(R.id.mess_iv));
        clickItem(chat.findViewById(R.id.bottom_container_gv), entry);
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(file));
        return picker;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendsAnImageFromTheAlbumOpensItFullScreenAndSavesIt() throws Exception {
        receive("你好");
        ChatActivity chat = openChat();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The "图片" entry asks for the image with ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, choose(chat, "图片", pickable("DCIM/春游.png", png.toByteArray())).getAction());

        waitFor("the upload and the message", () -> sentContent() != null);
        // The stored name keeps the picked file's base name, then a hyphen, a 36-character
        // upper-case GUID in braces and the extension, e.g. 春游-{0A1B2C3D-…}.png; group 1 is the
        // name under chatfiles/.
        Matcher sent = Pattern.compile("\\[Msg_Image](春游-\\{[0-9A-F-]{36}}\\.png)\\[/Msg_Image]").matcher(sentContent());
        assertTrue(sentContent(), sent.matches());
        // The uploaded file holds exactly the picked PNG bytes.
        assertArrayEquals(png.toByteArray(), store().file("chatfiles/" + sent.group(1)));

        // Waits until the picture has a click listener and its progress bar is hidden, so the
        // click below opens the image browser.
        waitFor("the sent picture in the chat", () -> lastRowView(chat, R.id.msg_iv) != null && lastRowView(chat, R.id.msg_iv).hasOnClickListeners()
                && lastRowView(chat, R.id.send_ing_pb).getVisibility() == View.GONE);
        click(lastRowView(chat, R.id.msg_iv));
        ImageBrowseActivity browse = follow(chat, ImageBrowseActivity.class);
        ViewPager pager = layOut((ViewPager) browse.findViewById(R.id.viewPager));
        assertEquals(1, pager.getAdapter().getCount());
        // A long press on the only page opens a menu dialog whose "保存图片" entry saves the picture.
        pager.getChildAt(0).performLongClick();
        clickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片");
        waitFor("the saved picture", () -> String.valueOf(StandIn.toast()).startsWith("图片已保存至"));
        // The text after the "图片已保存至" prefix of the toast is the saved file's path.
        File saved = new File(StandIn.toast().substring("图片已保存至".length()));
        assertTrue(saved.getName(), saved.getName().endsWith(".png") && saved.length() > 0);
    }

    private static void touch(View view, int action) {
        // A single-pointer event at (10, 10) whose down time and event time are both now; it is
        // recycled after dispatch.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void recordsAndSendsAVoiceMessageAndPlaysAReceivedOne() throws Exception {
        // The RECORD_AUDIO grant lets recording start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String heard = "语音-{0A1B2C3D-0000-4000-8000-000000000001}.amr";
        // The received voice file starts with the AMR header "#!AMR\n" followed by a few bytes.
        store().putFile("chatfiles/" + heard, "#!AMR\nfriend".getBytes());
        receive("[Msg_Audio]" + heard + "[/Msg_Audio]");
        ChatActivity chat = openChat();
        // The 2" label follows from the 2000 ms length every media source reports.
        waitFor("the received voice", () -> "2\"".equals(text(lastRowView(chat, R.id.recorder_time_left))));
        click(lastRowView(chat, R.id.layout_voice_left));
        // Tapping the received voice starts the left-hand animation.
        assertNotNull(lastRowView(chat, R.id.id_recorder_anim_left).getAnimation());

        // Switches the input bar to voice input, showing the record button.
        click(chat.findViewById(R.id.voice_iv));
        AudioRecorderButton button = chat.findViewById(R.id.voice_btn);
        touch(button, MotionEvent.ACTION_DOWN);
        // The button's label changes while it is held down.
        assertEquals("松开 结束", button.getText().toString());
        // the microphone fills the recording
        Field recorder = AudioRecorderButton.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        byte[] said = "#!AMR\nme".getBytes();
        Files.write(new File(shadowOf((MediaRecorder) recorder.get(button)).getOutputPath()).toPath(), said);
        // The press lasts 1.1 s of real time before release.
        Thread.sleep(1100);
        touch(button, MotionEvent.ACTION_UP);

        waitFor("the voice message", () -> sentContent() != null);
        // A sent voice file is named with digits, a hyphen, a brace-wrapped GUID and ".amr".
        Matcher sent = Pattern.compile("\\[Msg_Audio](\\d+-\\{[0-9A-F-]{36}}\\.amr)\\[/Msg_Audio]").matcher(sentContent());
        assertTrue(sentContent(), sent.matches());
        assertArrayEquals(said, store().file("chatfiles/" + sent.group(1)));
        waitFor("the sent voice", () -> lastRowView(chat, R.id.layout_voice_right) != null);
        click(lastRowView(chat, R.id.layout_voice_right));
        assertNotNull(lastRowView(chat, R.id.id_recorder_anim_right).getAnimation());
        // Playing the sent voice stops the received one's animation, so only one plays at a time.
        assertNull(lastRowView(chat, R.id.id_recorder_anim_left).getAnimation());
    }

    @Test
    public void downloadsAReceivedFileWithProgressAndOpensIt() throws Exception {
        // The offline file sits under offlinefiles/<sender>/<32-hex id>/<name>; the message refers
        // to it as id|name.
        String uusid = "0123456789abcdef0123456789abcdef";
        String name = "报告-{0A1B2C3D-0000-4000-8000-000000000002}.pdf";
        // 300000 bytes from a seeded Random stay the same on every run; 300000 / 1024 ≈ 292.97,
        // shown as 292KB below.
        byte[] bytes = new byte[300_000];
        new Random(1).nextBytes(bytes);
        store().putFile("offlinefiles/" + friend + "/" + uusid + "/" + name, bytes);
        receive("[Msg_ReceiveFile]" + uusid + "|" + name + "[/Msg_ReceiveFile]");
        ChatActivity chat = openChat();
        waitFor("the file row", () -> name.equals(text(lastRowView(chat, R.id.tv_file_name_left))));
        // A received file starts out marked "未下载".
        assertEquals("未下载", text(lastRowView(chat, R.id.tv_file_status_left)));

        click(lastRowView(chat, R.id.layout_file_left));
        ShowNormalFileActivity show = follow(chat, ShowNormalFileActivity.class);
        TextView button = show.findViewById(R.id.btn_download);
        assertEquals("下载", button.getText().toString());
        click(button);
        // When the download completes, the button's text becomes "用其他应用打开".
        waitFor("the download", () -> "用其他应用打开".equals(button.getText().toString()));
        String progress = text(show.findViewById(R.id.filedownload_progress_tv));
        // The progress text reads "(nKB/292KB)", with the total from the byte count above.
        assertTrue(progress, progress.matches("\\(\\d+KB/292KB\\)"));
        // The chat row's status also changes to "已下载" once the file is downloaded.
        waitFor("the downloaded mark", () -> "已下载".equals(text(lastRowView(chat, R.id.tv_file_status_left))));

        click(button);
        Intent open = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The VIEW intent's URI must open through the content resolver and yield exactly the
        // downloaded bytes.
        try (InputStream in = show.getContentResolver().openInputStream(open.getData())) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void sendsAFileWithoutExtensionAsAnOfflineFile() throws Exception {
        receive("你好");
        ChatActivity chat = openChat();
        // The "文件" entry asks for the file with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, choose(chat, "文件", pickable("Download/README", "read me".getBytes())).getAction());

        waitFor("the file message", () -> sentContent() != null);
        // A name without an extension gets only a hyphen and the brace-wrapped GUID appended, with
        // no suffix; the id before "|" is 32 lower-case hex characters, and the bytes are stored
        // under offlinefiles/<sender>/<id>/<name>.
        Matcher sent = Pattern.compile("\\[Msg_ReceiveFile]([0-9a-f]{32})\\|(README-\\{[0-9A-F-]{36}})\\[/Msg_ReceiveFile]")
                .matcher(sentContent());
        assertTrue(sentContent(), sent.matches());
        assertArrayEquals("read me".getBytes(), store().file("offlinefiles/" + me + "/" + sent.group(1) + "/" + sent.group(2)));
        waitFor("the sent mark", () -> "发送成功".equals(text(lastRowView(chat, R.id.tv_file_status_right))));
        // The row shows the plain name, without the GUID part.
        assertEquals("README", text(lastRowView(chat, R.id.tv_file_name_right)));
    }

    @Test
    public void playsAReceivedVideo() throws Exception {
        String name = "视频-{0A1B2C3D-0000-4000-8000-000000000003}.mp4";
        // The video content is just a few bytes, enough to check that the same bytes reach the
        // player's path.
        store().putFile("chatfiles/" + name, "ftypmp42".getBytes());
        receive("[Msg_File]" + name + "[/Msg_File]");
        ChatActivity chat = openChat();
        // The video row becomes VISIBLE once the file has been downloaded.
        waitFor("the downloaded video", () -> lastRowView(chat, R.id.layout_video) != null
                && lastRowView(chat, R.id.layout_video).getVisibility() == View.VISIBLE);
        click(lastRowView(chat, R.id.layout_video));
        VideoPlayActivity play = follow(chat, VideoPlayActivity.class);
        ShadowVideoView video = shadowOf(findVideo(play.getWindow().getDecorView()));
        // The player's path must end with the file's name and hold the same bytes as the stored
        // file.
        assertTrue(video.getVideoPath(), video.getVideoPath().endsWith("/" + name));
        assertArrayEquals("ftypmp42".getBytes(), Files.readAllBytes(new File(video.getVideoPath()).toPath()));
        // Playback has been started.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /**
     * A depth-first search returning the first VideoView in pre-order, or null if the tree has
     * none.
     */
    private static VideoView findVideo(View root) {
        if (root instanceof VideoView) {
            return (VideoView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            VideoView found = findVideo(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
