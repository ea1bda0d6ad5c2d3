/*
 * Lets a user write a forum post with a title and body, insert uploaded images into the body, and
 * submit it. Tapping the image button opens a popup that starts the camera or the album after a
 * permission request. onActivityResult copies the chosen file to internal storage and passes it to
 * uploadImage. uploadImage posts the file as multipart data and, on success, inserts an img tag
 * with the returned value into the body, with the picture drawn over the tag. Submitting sends the
 * plain text of both fields, tags included, with the id of the ForumBean from the intent, and
 * closes the screen on success.
 */
package com.torrabex.onecode.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.ChoosePictureUtil;
import com.moon.baselibrary.utils.FileUtil;
import com.moon.baselibrary.utils.InitToolBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrabex.onecode.PermissionRequest;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.ForumBean;
import com.torrabex.onecode.im.trmsg.utils.ImageIOUtil;
import com.torrabex.onecode.retrofit.MyCallback4;
import com.torrabex.onecode.retrofit.MyCallbackUpload;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.ApiService;
import com.torrabex.onecode.widget.CommPopWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostSendActivity extends BasicActivity {

    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.emoji)
    ImageView emoji;
    @BindView(R.id.mess_iv)
    ImageView messIv;
    @BindView(R.id.mEmoViewPager)
    ViewPager mViewPager;
    @BindView(R.id.bottom_container_ll)
    LinearLayout bottomContainerLl;
    private RxPermissions rxPermissions;
    private static final int REQUEST_IMAGE = 2;

    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    //拍摄照片
    private static final int TAKE_DATA = 200;
    /**
     * URI of the internal copy of the image most recently picked or captured. The success callback
     * in uploadImage decodes the preview from this field.
     */
    private Uri imageUri;
    private ArrayList<String> mSelectPath = new ArrayList<>();
    PopupWindow mPop;

    /**
     * Forum the post belongs to, read from the "ForumBean" intent extra in initView. Its Id is
     * sent with the post.
     */
    ForumBean bean;

    @OnClick({R.id.mess_iv, R.id.send, R.id.emoji})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // The checks run in order, so an empty title is reported before an empty body.
                // Whitespace-only text passes, because isEmpty does not trim.
                if (TextUtils.isEmpty(title.getText().toString())) {
                    ToastUtils.show("请输入标题");
                    return;
                }
                if (TextUtils.isEmpty(content.getText().toString())) {
                    ToastUtils.show("请输入帖子内容");
                    return;
                }
                Log.i("content", content.getText().toString());
                // The body string keeps the text of any img tags inserted by uploadImage, because
                // toString drops the image spans but not their characters. The forum id becomes a
                // string by concatenation.
                RetrofitUtils.getInstance().create3(ApiService.class).addTopic(userId, title.getText().toString(), content.getText().toString(), bean.Id + "").enqueue(new MyCallback4<Object>(mContext, true) {
                    @Override
                    public void onSuccess(String msg, Object result) {
                        ToastUtils.show(msg);
                        // The screen closes only on success; on failure it stays open with the
                        // typed text intact.
                        finish();
                    }

                    @Override
                    public void onFailure(String err) {
                        ToastUtils.show(err);
                    }
                });

                break;
            case R.id.mess_iv:
                // Hides the soft keyboard before the centred popup is shown.
                KeyboardUtils.hideSoftInput(this);
                mPop = CommPopWindow.createSelectPhotoPop(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // take a photo
                            case R.id.photograph:
                                // The camera needs headPermission. init registers this app's
                                // FileProvider authority with ChoosePictureUtil before startPhoto
                                // is called.
                                rxPermissions.request(PermissionRequest.headPermission).subscribe(granted -> {
                                    if (granted) {
                                        ChoosePictureUtil.init(getApplication().getPackageName() + ".provider.ZttOneCodeFileProvider");
                                        ChoosePictureUtil.startPhoto(mContext);
                                    } else {
                                        ToastUtils.show(R.string.permissions_msg);
                                    }
                                });
                                break;
                            // select from albums
                            case R.id.albums:
                                // Album picking asks for writePermission, not a separate read
                                // permission.
                                rxPermissions.request(PermissionRequest.writePermission).subscribe(granted -> {
                                    if (granted) {
                                        ChoosePictureUtil.startLocal(mContext);
                                    } else {
                                        ToastUtils.show(R.string.permissions_msg);
                                    }
                                });
                                break;
                        }
                        // Runs right after any click in the popup, before the asynchronous
                        // permission result arrives.
                        mPop.dismiss();
                    }
                });
                mPop.showAtLocation(messIv, Gravity.CENTER, 0, 0);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_send;
    }

    @Override
    protected void initView() {
        InitToolBar.init(this, "帖子发布");
        bean = (ForumBean) getIntent().getSerializableExtra("ForumBean");
    }

    @Override
    protected void initEvents() {
        // Used by the popup handlers in onClick; it is created here, not where the field is
        // declared.
        rxPermissions = new RxPermissions(this);

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the body hides the bottom panel if it is showing.
                if (bottomContainerLl.getVisibility() == View.VISIBLE) {
                    bottomContainerLl.setVisibility(View.GONE);
                }
            }
        });

        title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the title has focus, the emoji and image buttons are disabled, so images
                // can only go into the body. messIv is hidden whether focus is gained or lost; the
                // body's listener shows it again.
                emoji.setClickable(!hasFocus);
                messIv.setClickable(!hasFocus);
                messIv.setVisibility(View.GONE);
            }
        });
        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The bottom panel is hidden only when the body gains focus. The buttons follow
                // hasFocus, so they are clickable only while the body is focused, and messIv is
                // shown on both gain and loss.
                if (hasFocus && bottomContainerLl.getVisibility() == View.VISIBLE) {
                    bottomContainerLl.setVisibility(View.GONE);
                }
                emoji.setClickable(hasFocus);
                messIv.setClickable(hasFocus);
                messIv.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // picked from albums
            case 11:
                // Album result: a cancelled pick gives null data and ends here, and resultCode is
                // not checked. The picked URI is copied into internal storage, and a null copy
                // stops the upload.
                if (data == null) return;
                Uri uri = data.getData();
                imageUri = FileUtil.copyExternalToInternal(mContext, uri);
                if (imageUri == null) return;
                uploadImage(imageUri);
                break;
            // taken with the camera
            case 12:

                // Camera result: needs RESULT_OK and a non-null ChoosePictureUtil.photoUri,
                // otherwise nothing happens.
                if (resultCode == RESULT_OK && ChoosePictureUtil.photoUri != null) {
                    imageUri = FileUtil.copyExternalToInternal(mContext, ChoosePictureUtil.photoUri);
                    if (imageUri == null) return;
                    uploadImage(imageUri);
                }

                break;
        }
    }

    private void uploadImage(Uri uri) {
        getContentResolver();

        try {
            // Resolves a file path for the URI. It uses the MediaStore DATA column when the
            // provider answers the query, and the URI's own path otherwise. The cursor is closed
            // in finally even if reading the column throws.
            Cursor cursor = getContentResolver().query(
                    uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            File file;
            if (cursor == null) {
                file = new File(uri.getPath());
            } else {
                try {
                    cursor.moveToFirst();
                    file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                } finally {
                    cursor.close();
                }
            }


            // Sends the file as a form part named "name", and also passes the file name to
            // uploadPic as a separate argument. Any exception while resolving the path or building
            // the request is printed, and the upload is skipped with no message.
            RequestBody requestFile = RequestBody.create(file, MediaType.parse("multipart/form-data"));
            RetrofitUtils.getInstance().create3(ApiService.class).uploadPic(file.getName(), MultipartBody.Part.createFormData("name", file.getName(), requestFile)).enqueue(new MyCallbackUpload<String>(mContext, true) {
                @SuppressLint("WrongConstant")
                @Override
                public void onSuccess(String msg, String result) {
                    // A null result inserts nothing.
                    if (result != null) {
                        Bitmap bitmap = null;
                        try {
                            // imageUri was set by onActivityResult to the same URI that was passed
                            // to this method.
                            bitmap = ImageIOUtil.getBitmapFormUri(mContext, imageUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            ImageSpan  mImageSpan = new ImageSpan(mContext,bitmap);
                            // Wraps the server result in an img tag; for example, result a.png
                            // gives <img src='a.png'/>, which is 18 characters. The span covers
                            // all 18, so the bitmap is drawn in place of the tag while the tag
                            // text stays in the Editable and is sent with the post.
                            String tag = new String("<img src='"+result+"'/>");
                            SpannableString spannableString = new SpannableString(tag);
                            // EXCLUSIVE_EXCLUSIVE keeps text typed just before or after the image
                            // outside the span.
                            spannableString.setSpan(mImageSpan, 0, tag.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            int index = content.getSelectionStart();
                            Editable edit_text = content.getEditableText();
                            // No cursor gives -1, and a cursor at the end of a 10-character body
                            // gives 10; both cases append. A cursor at 4 in that body inserts the
                            // tag after the fourth character.
                            if(index < 0 || index >= edit_text.length()){
                                edit_text.append(spannableString);
                            }else{
                                edit_text.insert(index,spannableString);
                            }
                        } else {
                            // Shown when the upload returned a result but the local image could
                            // not be decoded. A duration of 0 is the short toast length.
                            Toast.makeText(mContext, "获取图片失败", 0).show();
                        }

                    }
                }

                @SuppressLint("WrongConstant")
                @Override
                public void onFailure(String err) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
