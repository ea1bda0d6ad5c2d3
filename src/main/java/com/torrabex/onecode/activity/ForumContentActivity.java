/*
 * Shows one forum post with its paged comment list and lets a logged-in user send a comment built
 * from text, emoji and uploaded images. onResume, pull-to-refresh and a sent comment all call
 * getData with a refresh. A refresh clears dataList, resets page to 1, then fills the post header
 * and appends the returned comments. In the input box, emoji are held as [EM]name[/EM] text and
 * images as <img src='...'/> text, each covered by an ImageSpan. The send button therefore posts
 * that raw markup. The box height switches between 75, 200 and the last inserted picture's height,
 * which is kept in pictureHight and checked by the keyboard listener. mPostListBean must come in
 * the launching Intent, since every request uses its Id.
 */
package com.torrabex.onecode.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.ChoosePictureUtil;
import com.moon.baselibrary.utils.FileUtil;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.PermissionRequest;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.adapter.ReviewAdapter;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.PostListBean;
import com.torrabex.onecode.bean.TopicInfoBean;
import com.torrabex.onecode.im.trmsg.adapter.ComAdapter;
import com.torrabex.onecode.im.trmsg.adapter.ViewHolder;
import com.torrabex.onecode.im.trmsg.utils.ImageIOUtil;
import com.torrabex.onecode.im.trmsg.utils.gif.FaceManager;
import com.torrabex.onecode.retrofit.MyCallback4;
import com.torrabex.onecode.retrofit.MyCallbackTopicInfo;
import com.torrabex.onecode.retrofit.MyCallbackUpload;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.ApiService;
import com.torrabex.onecode.utils.MImageGetter;
import com.torrabex.onecode.utils.MyTagHandler;
import com.torrabex.onecode.utils.SoftKeyBoardListener;
import com.torrabex.onecode.utils.TimesUtil;
import com.torrabex.onecode.widget.CommPopWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ForumContentActivity extends BasicActivity {
    @BindView(R.id.data_nothing)
    View dataNothing;
    @BindView(R.id.Title)
    TextView Title;
    @BindView(R.id.PostDateTime)
    TextView PostDateTime;
    @BindView(R.id.PostNickName)
    TextView PostNickName;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.Message)
    TextView Message;
    @BindView(R.id.ReplayCount)
    TextView ReplayCount;
    @BindView(R.id.ViewCount)
    TextView ViewCount;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list shared with ReviewAdapter; getData changes it in place and then notifies the
     * adapter, so the adapter is never rebuilt.
     */
    private List<TopicInfoBean> dataList = new ArrayList<>();
    /**
     * 1-based page index sent with a page size of 10. onLoadMore raises it before the request, and
     * a failed load-more lowers it again.
     */
    private int page = 1;

    private ReviewAdapter adapter;

    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.mess_iv)
    ImageView messIv;

    @BindView(R.id.mEmoViewPager)
    ViewPager mViewPager;

    @BindView(R.id.bottom_container_ll)
    LinearLayout bottomContainerLl;

    /**
     * Photo-source popup, created anew on each mess_iv click and dismissed by listener after any
     * click inside it.
     */
    PopupWindow mPop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forum_content;
    }

    @Override
    protected void initView() {
        InitToolBar.init(this, "帖子详情");
        rxPermissions = new RxPermissions(this);
        // Its Id keys both the comment-list request and the comment post.
        mPostListBean = (PostListBean) getIntent().getSerializableExtra("PostListBean");
        // The box starts collapsed at 75 px, the same height restored after a send or when the
        // keyboard hides.
        setEditHight(75);
        // The emoji pager is built once here and stays hidden until the emoji button toggles
        // bottomContainerLl.
        initBottomEmojiContainer();
    }

    /**
     * Pixel height of the last inserted picture bitmap. A value of 0 means no picture sizing, and
     * the keyboard listener keeps it only while the box text still contains "img".
     */
    int pictureHight;

    /**
     * Handles three buttons: emoji toggles the emoji panel, edit sends the comment, and mess_iv
     * opens the photo-source popup. Both edit and mess_iv open LoginActivity instead when the user
     * is not logged in.
     */
    @OnClick({R.id.emoji, R.id.mess_iv, R.id.edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.emoji:
                showEmojiItem();
                break;
            case R.id.edit:
                if (Constants.checkLogin()) {
                    // 登录页返回后 userId 需重新读取
                    userId = (String) SharedPreferencesUtil.get("userId", "");
                    // Only a zero-length box is refused; anything else, including bare emoji or
                    // image markup, is sent.
                    if (TextUtils.isEmpty(content.getText().toString())) {
                        ToastUtils.show("请输入评论");
                        return;
                    }
                    KeyboardUtils.hideSoftInput(this);
                    // The box text is sent as-is, so emoji tags and img markup reach the server
                    // inside the comment body.
                    RetrofitUtils.getInstance().create3(ApiService.class).commentPosts(userId, content.getText().toString(), mPostListBean.Id).enqueue(new MyCallback4<Object>(mContext, true) {
                        @Override
                        public void onSuccess(String message, Object data) {
                            // Reloads from page 1 so the new comment shows. It then empties and
                            // collapses the box and scrolls down by rlContent's height, which
                            // lands at the comment list below the post body.
                            getData(true, true);
                            content.setText("");
                            ToastUtils.show(message);
                            setEditHight(75);
                            KeyboardUtils.hideSoftInput(ForumContentActivity.this);
                            scrollview.scrollTo(0, rlContent.getMeasuredHeight());
                        }

                        @Override
                        public void onFailure(String s) {
                            ToastUtils.show(s);
                        }
                    });
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;
            case R.id.mess_iv:
                KeyboardUtils.hideSoftInput(this);
                if (Constants.checkLogin()) {
                    mPop = CommPopWindow.createSelectPhotoPop(this, listener);
                    mPop.showAtLocation(messIv, Gravity.CENTER, 0, 0);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
        }
    }


    private final static int REQUEST_IMAGE = 2;

    /**
     * The camera choice asks for headPermission and sets the FileProvider authority from the
     * package name before starting the camera. The album choice asks for writePermission before
     * opening the gallery. The picked image comes back through onActivityResult.
     */
    private android.view.View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.photograph) {
                rxPermissions.request(PermissionRequest.headPermission).subscribe(aBoolean -> {
                    if (aBoolean) {
                        ChoosePictureUtil.init(getApplication().getPackageName() + ".provider.ZttOneCodeFileProvider");
                        ChoosePictureUtil.startPhoto(mContext);
                    } else {
                        ToastUtils.show(R.string.permissions_msg);
                    }
                });
            } else if (i == R.id.albums) {
                rxPermissions.request(PermissionRequest.writePermission).subscribe(aBoolean -> {
                    if (aBoolean) {
                        ChoosePictureUtil.startLocal(mContext);
                    } else {
                        ToastUtils.show(R.string.permissions_msg);
                    }
                });
            }
            // Runs for every click routed here, whichever choice was tapped.
            mPop.dismiss();
        }
    };

    Uri mCameraUri;

    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    private static final int TAKE_DATA = 200;
    private Uri imageUri;

    @Override
    protected void initEvents() {
        // Refresh reloads page 1. Load-more raises page first, so getData asks for the next page
        // and appends to the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getData(false, true);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ReviewAdapter(mContext, R.layout.item_forum_review, dataList);
        recyclerView.setAdapter(adapter);

        // While the box text contains "img" and a picture height is known, the box keeps that
        // height in both keyboard states. Otherwise it grows to 200 when the keyboard shows and
        // shrinks to 75 when it hides, and pictureHight is reset to 0.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (pictureHight > 0 && content.getText().toString().contains("img")) {
                    setEditHight(pictureHight);
                } else {
                    setEditHight(200);//其他高度
                    pictureHight = 0;
                }

            }

            @Override
            public void keyBoardHide(int height) {
                if (pictureHight > 0 && content.getText().toString().contains("img")) {
                    setEditHight(pictureHight);
                } else {
                    pictureHight = 0;
                    setEditHight(75);
                }

            }
        });
    }

    /**
     * Writes the height in pixels straight into the box's layout params; the cast needs the box's
     * parent to be a LinearLayout.
     */
    private void setEditHight(int hight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();
        layoutParams.height = hight;
        content.setLayoutParams(layoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, for example after LoginActivity or a
        // picker, so the list always restarts at page 1.
        getData(true, true);
    }

    /**
     * With isRefresh, it first empties the list, resets page to 1 and re-enables load-more. isShow
     * is passed to the callback as given. Every successful response rewrites the post header,
     * including on load-more pages. Returned comments are appended after the ones already shown.
     */
    private void getData(boolean isRefresh, boolean isShow) {
        if (isRefresh) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            refreshLayout.setEnableLoadMore(true);
        }
        RetrofitUtils.getInstance().create3(ApiService.class).
                getCommentsList(10, page, mPostListBean.Id, "PostDatetime DESC").
                enqueue(new MyCallbackTopicInfo<TopicInfoBean>(mContext, isShow) {
                    @Override
                    public void onSuccess(int totalPage, TopicInfoBean obj, List<TopicInfoBean> list) {
                        if (refreshLayout != null) {
                            refreshLayout.closeHeaderOrFooter();
                        }
                        Title.setText(obj.Title);
                        PostNickName.setText(obj.PostNickname);
                        PostDateTime.setText(getDate(obj.PostDatetime));
                        Message.setText(Html.fromHtml(obj.Message, new MImageGetter(Message, getApplicationContext()), new MyTagHandler(ForumContentActivity.this)));
                        Message.setMovementMethod(LinkMovementMethod.getInstance());
                        ReplayCount.setText(obj.ReplayCount + "");
                        ViewCount.setText(obj.ViewCount + "");
                        // An empty page shows the data_nothing placeholder and leaves the list as
                        // it is, with load-more still enabled.
                        if (list == null || list.size() == 0) {
                            adapter.notifyDataSetChanged();
                            dataNothing.setVisibility(View.VISIBLE);
                        } else {
                            dataList.addAll(list);
                            dataNothing.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // Load-more is turned off once the last page has arrived. For example,
                            // with totalPage 3, load-more is disabled after page 3 loads.
                            if (page >= totalPage) {
                                refreshLayout.setEnableLoadMore(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        refreshLayout.closeHeaderOrFooter();
                        // Undoes the increment made in onLoadMore, so the next load-more asks for
                        // the same page again. A failed refresh keeps page at 1.
                        if (!isRefresh && page > 1) {
                            page--;
                        }
                        adapter.notifyDataSetChanged();
                        dataNothing.setVisibility(View.VISIBLE);
                    }
                });
    }

    PostListBean mPostListBean;

    /**
     * Returns "" for null or empty input. Otherwise it drops the first six and last two
     * characters, reads the rest as epoch milliseconds, and formats it through TimesUtil. For
     * example, "/Date(1500000000000)/" becomes 1500000000000. Input shorter than eight characters,
     * or with a non-numeric middle, throws.
     */
    private String getDate(String date) {
        String startDate;
        if (TextUtils.isEmpty(date)) {
            return "";
        } else {
            startDate = date.substring(6, date.length() - 2);
        }
        long time = Long.parseLong(startDate);

        Date PostDate = new Date();
        PostDate.setTime(time);
        return TimesUtil.getTimeFormatText(PostDate);
    }

    /**
     * Tapping or focusing the box hides the emoji panel. Gaining focus while logged out opens
     * LoginActivity instead.
     */
    @Override
    protected void initData() {
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomContainerLl.getVisibility() == View.VISIBLE) {
                    bottomContainerLl.setVisibility(View.GONE);
                }
            }
        });

        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (Constants.checkLogin()) {
                        if (bottomContainerLl.getVisibility() == View.VISIBLE) {
                            bottomContainerLl.setVisibility(View.GONE);
                        }
                    } else {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }

                }
            }
        });

    }

    /**
     * 切换表情和键盘显示
     */
    void showEmojiItem() {
        // The keyboard is hidden first, so the panel and the keyboard don't cover the screen
        // together.
        KeyboardUtils.hideSoftInput(this);
        if (bottomContainerLl.getVisibility() == View.VISIBLE) {
            bottomContainerLl.setVisibility(View.GONE);
        } else {
            bottomContainerLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Page 1 holds emoji 0 to 19 and page 2 holds the rest of FaceManager's list. Any other value
     * of i gives only the delete key. Every page ends with a "delete_emoji" entry. Page 1 needs at
     * least 20 emoji, or subList throws.
     */
    private View getGridChildView(int i) {
        View view = View.inflate(this, R.layout.layout_expression_gridview, null);
        GridView gv = (GridView) view.findViewById(R.id.gridview);
        List<FaceManager.EmojiInfo> list = FaceManager.getInstance().getEmojiList();
        List<FaceManager.EmojiInfo> newlist = new ArrayList<>();
        //根据i的值 用不同的范围的表情数据填充数据
        if (i == 1) {
            newlist.addAll(list.subList(0, 20));
        } else if (i == 2) {
            newlist.addAll(list.subList(20, list.size()));
        }
        //添加删除表情
        newlist.add(new FaceManager.EmojiInfo("delete_emoji", R.drawable.delete_expression));
        // This local adapter shadows the comment-list field of the same name.
        ComAdapter adapter = new ComAdapter<FaceManager.EmojiInfo>(this, newlist, R.layout.im_layout_expression_imageview) {
            @Override
            public void convert(ViewHolder viewHolder, FaceManager.EmojiInfo item) {
                ImageView iv = (ImageView) viewHolder.getView(R.id.imageview);
                GlideApp.with(ForumContentActivity.this).load(item.getEmojiFile()).into(iv);
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaceManager.EmojiInfo entity = (FaceManager.EmojiInfo) parent.getItemAtPosition(position);
                if (!entity.getEmojiName().equals("delete_emoji")) {
                    // getSelectionStart is -1 when the box has no selection, and Math.max turns
                    // that into 0, so the emoji then goes at the start. The span covers the whole
                    // tag, so the box shows the picture while its text keeps the tag.
                    int index = content.getSelectionStart();
                    // 表情写作 [EM]表情名[/EM]（同聊天），输入框中显示为表情图片
                    String tag = "[EM]" + entity.getEmojiName() + "[/EM]";
                    SpannableString span = new SpannableString(tag);
                    span.setSpan(new ImageSpan(mContext, entity.getEmojiFile()), 0, tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.getEditableText().insert(Math.max(index, 0), span);
                } else {
                    // Sends a backspace press and release, so the box deletes exactly what the key
                    // would delete at the cursor.
                    content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            }
        });
        return view;
    }

    /**
     * Builds both emoji pages up front. instantiateItem adds the prebuilt view and returns it, and
     * destroyItem removes it again, so pages are reused and never inflated twice. isViewFromObject
     * works by identity because the object and the view are the same.
     */
    private void initBottomEmojiContainer() {
        final List<View> mViewLists = new ArrayList<>();
        mViewLists.add(getGridChildView(1));
        mViewLists.add(getGridChildView(2));
        PagerAdapter emojiAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewLists.size();
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(mViewLists.get(position));
                return mViewLists.get(position);
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(mViewLists.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        mViewPager.setAdapter(emojiAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = null;
        switch (requestCode) {
            // Code 11 reads the picked Uri from the result Intent, while code 12 reads
            // ChoosePictureUtil.photoUri. Both copy the image to internal storage first and skip
            // the upload if that copy returns null.
            case 11:
                if (data == null) {
                    return;
                } else {
                    uri = data.getData();
                    // Stored in a field because the upload callback later decodes the preview
                    // bitmap from it.
                    imageUri = FileUtil.copyExternalToInternal(mContext, uri);
                    if (imageUri == null)
                        return;
                    uploadImage(imageUri);
                }
                break;
            case 12:
                uri = ChoosePictureUtil.photoUri;
                if (uri != null) {
                    imageUri = FileUtil.copyExternalToInternal(mContext, uri);
                    if (imageUri == null)
                        return;
                    uploadImage(imageUri);
                }

                break;
        }
    }

    /**
     * It resolves the Uri to a File through its DATA column, or through the Uri path when the
     * query returns no cursor. The file is then sent as a multipart part named "name". On success,
     * the returned string becomes the img src, and the local bitmap is shown in its place through
     * an ImageSpan.
     */
    private void uploadImage(Uri uri) {
        Cursor cursor;
        File file;
        ContentResolver resolver = getContentResolver();
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
            if (cursor == null) {
                file = new File(uri.getPath());
            } else {
                try {
                    cursor.moveToFirst();
                    int indexCol = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    file = new File(cursor.getString(indexCol));
                } finally {
                    cursor.close();
                }
            }

            RequestBody requestFile = RequestBody.create(file, MediaType.parse("multipart/form-data"));
            MultipartBody.Part part = MultipartBody.Part.createFormData("name", file.getName(), requestFile);
            RetrofitUtils.getInstance().create3(ApiService.class).uploadPic(file.getName(), part).enqueue(new MyCallbackUpload<String>(mContext, true) {
                @Override
                public void onSuccess(String message, String data) {
                    if (data != null) {
                        Bitmap bitmap = null;
                        try {
                            bitmap = ImageIOUtil.getBitmapFormUri(mContext, imageUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            ImageSpan imageSpan = new ImageSpan(mContext, bitmap);
                            String tempUrl = "<img src='" + data + "'/>";
                            SpannableString spannableString = new SpannableString(tempUrl);
                            spannableString.setSpan(imageSpan, 0, tempUrl.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            int index = content.getSelectionStart();
                            Editable editable = content.getEditableText();
                            // With no cursor (-1) or with the cursor at the end, the markup is
                            // appended; otherwise it goes in at the cursor.
                            if (index < 0 || index >= editable.length()) {
                                editable.append(spannableString);
                            } else {
                                editable.insert(index, spannableString);
                            }
                            // Remembered so the keyboard listener keeps this height while the
                            // markup stays in the box.
                            pictureHight = bitmap.getHeight();
                            setEditHight(bitmap.getHeight());
                        } else {
                            Toast.makeText(mContext, "获取图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.show(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in initView and used by listener for the camera and album permission requests.
     */
    private RxPermissions rxPermissions;
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;// 读取sdcard
    private ArrayList<String> mSelectPath = new ArrayList<>();

}
