/*
 * Shows one chat file by name and lets the user download it and then open it with another app. The
 * intent supplies the file path, the message, an optional uuid and a group or room id. The
 * download button's text decides whether a click downloads the file or opens the saved copy. Both
 * the local folder and the server URL depend on whether the message is a contact, group or room
 * one. The listener swaps the button for a progress row during a transfer and posts a
 * "tag_download" event when it completes.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.utils.OpenFileUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

public class ShowNormalFileActivity extends BasicActivity {
    private ContactMessage contactMessage;
    /**
     * Path taken from the intent. Its last segment is the displayed name and the remote file name,
     * and the whole string is appended to the local folder.
     */
    private String filePath;
    @BindView(R.id.filename_tv)
    TextView filenameTv;
    private String groupOrRoomId;
    @BindView(R.id.filedownload_progress_tv)
    TextView filedownloadProgressTv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.download_progress_ll)
    LinearLayout downloadProgressLl;
    @BindView(R.id.btn_download)
    TextView btnDownload;

    /**
     * Null when the intent has no uuid; that case selects the chat-file URL form instead of the
     * shared-file form.
     */
    private String uuid;
    @Override
    protected void initView() {
        filePath = getIntent().getStringExtra("filePath");
        contactMessage = (ContactMessage) getIntent().getSerializableExtra("contactMessage");
        uuid=getIntent().getStringExtra("uuid");
        groupOrRoomId = getIntent().getStringExtra("groupOrRoomId");
        filenameTv.setText(getFileName(filePath));
        InitToolBar.init(ShowNormalFileActivity.this, getFileName(filePath));


    }

    private void toFileActivity(String filePath) {
        Intent intent = OpenFileUtil.openFile(filePath);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    //获取文件名称
    public String getFileName(String filePath) {
        // Splits on "/" and keeps the last piece, e.g. "docs/a b.pdf" gives "a b.pdf". A string
        // made only of slashes splits into an empty array and so gives "".
        String[] fileName = filePath.split("/");
        if (fileName.length > 0) {
            return fileName[fileName.length - 1];
        } else {
            return "";
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_normal_file;
    }

    @OnClick(R.id.btn_download)
    public void onViewClicked() {
        // Local folder under external storage. For a contact it is keyed by userId, for a group or
        // room by its id, e.g. group 7 gives .../ZTTMSG/groupchatfiles/7/.
        String path = Environment.getExternalStorageDirectory() + "/ZTTMSG";
        if (contactMessage.isContact()) {
            path += "/chatfiles/"+userId+"/";
        } else if (contactMessage.isGroup()) {
            path += "/groupchatfiles/"+contactMessage.getGroupId()+"/";
        } else if (contactMessage.isRoom()) {
            path += "/roomchatfiles/"+contactMessage.getRoomId()+"/";
        }

        // Stops when path plus filePath resolves outside the chosen folder, e.g. when filePath
        // contains ".." segments.
        if (!isInsideFolder(path, path + filePath)) {
            return;
        }

        // The button text is the state. The download and download-again texts start a transfer,
        // the open-with-other-app text opens the saved file, and any other text does nothing.
        if (getString(R.string.down_load).equals(btnDownload.getText())
                || getString(R.string.down_load_again).equals(btnDownload.getText())) {
            // The URL starts at the picture base and gains a type segment. With a uuid it points
            // at the sender's offline files, or at the group or room shared files under that uuid.
            String url = DeliverConsts.BASE_PICTURE_URL;

            if (contactMessage.isContact()) {
                if (uuid != null) {
                    url += "offlinefiles/"+ contactMessage.getSender_userid()+"/"+ uuid +"/";
                }else {
                    url += "chatfiles/";
                }
            } else if (contactMessage.isGroup()) {

                if (uuid != null) {
                    url += "groupsharefiles/"+contactMessage.getGroupId()+"/"+ uuid +"/";
                }else {
                    url += "groupchatfiles/"+contactMessage.getGroupId()+"/" ;
                }
            } else if (contactMessage.isRoom()) {
                if (uuid != null) {
                    url += "roomsharefiles/"+contactMessage.getRoomId()+"/"+ uuid +"/";
                } else {
                    url += "roomchatfiles/"+contactMessage.getRoomId()+"/" ;
                }
            }
            // Only spaces are encoded, e.g. "a b.pdf" becomes "a%20b.pdf"; all other characters go
            // into the URL unchanged.
            String filePathName = getFileName(filePath).replaceAll(" ","%20");
            // Saves to the same path that the open branch later uses, retries once on failure and
            // reports through the listener field.
            FileDownloader.getImpl().create(url + filePathName)
                    .setPath(path + filePath)
                    .setAutoRetryTimes(1)
                    .setListener(listener)
                    .start();
        } else if (getString(R.string.use_other_app_open).equals(btnDownload.getText())) {
            toFileActivity(path + filePath);
        }

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator added to base keeps a sibling such as "/a/bc" from passing for the folder "/a/b".
     * An I/O error counts as outside.
     */
    public static boolean isInsideFolder(String folder, String target) {
        try {
            String base = new File(folder).getCanonicalPath();
            String file = new File(target).getCanonicalPath();
            return file.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    //创建文件下载监听器
    FileDownloadListener listener = new FileDownloadListener() {
        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            if (btnDownload.getVisibility() == View.VISIBLE) {
                btnDownload.setVisibility(View.GONE);
            }
            if (downloadProgressLl.getVisibility() == View.GONE) {
                downloadProgressLl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Percent of bytes received, e.g. 512000 of 1024000 bytes gives 50 and the text
            // "(500KB/1000KB)" in whole kilobytes.
            progressBar.setProgress((int) (soFarBytes * 1.0 / totalBytes * 100));
            filedownloadProgressTv.setText("(" + soFarBytes / 1024 + "KB/" + totalBytes / 1024 + "KB)");
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            downloadProgressLl.setVisibility(View.GONE);
            if (btnDownload.getVisibility() == View.GONE) {
                btnDownload.setVisibility(View.VISIBLE);
            }
            // The new text makes the next click open the file instead of downloading it again.
            btnDownload.setText(R.string.use_other_app_open);
            //通知下载完成
            EventModel model = new EventModel("tag_download", "0",null);
            EventBus.getDefault().post(model);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            ToastUtils.showShort(R.string.network_error);
            downloadProgressLl.setVisibility(View.GONE);
            if (btnDownload.getVisibility() == View.GONE) {
                btnDownload.setVisibility(View.VISIBLE);
            }
            // The retry text keeps the download branch active for the next click.
            btnDownload.setText(R.string.down_load_again);
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }
    };
}
