/*
 * Shows the current user's profile and lets the user change the avatar, nickname and sex. The
 * profile is fetched and the views filled on every onResume and on every UserInfoEvent flagged for
 * update. A photo from the camera or album goes through onActivityResult to a crop into imageUri.
 * uploadImage then sends the file, and editAvatar stores the returned path and shows it. A sex
 * change goes straight to changeUserInfo, while the nickname is edited in ChangeUserInfoActivity.
 * EventBus registration in initView is paired with unregistration in onDestroy.
 */
package com.torrabex.onecode.activity.user;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.ChoosePictureUtil;
import com.moon.baselibrary.utils.FileUtil;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrabex.onecode.PermissionRequest;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.UserCenterBean;
import com.torrabex.onecode.event.UserInfoEvent;
import com.torrabex.onecode.retrofit.MyCallback4;
import com.torrabex.onecode.retrofit.MyCallbackUpload;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.ApiService;
import com.torrabex.onecode.service.UserService;
import com.torrabex.onecode.utils.ImageLoadUtil;
import com.torrabex.onecode.widget.CommPopWindow;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *   修改用户信息界面
 */
public class UserInfoActivity extends BasicActivity {
    @BindView(R.id.iv_avatar)
    AppCompatImageView iv_avatar;
    @BindView(R.id.tv_nick_name)
    AppCompatTextView tv_nick_name;
    @BindView(R.id.tv_phone)
    AppCompatTextView tv_phone;
    @BindView(R.id.tv_sex)
    AppCompatTextView tv_sex;

    /**
     * Holds whichever popup is open, photo source or sex. The popup's own click listener reads
     * this field to dismiss itself.
     */
    PopupWindow mPop;

    private RxPermissions rxPermissions;

    // 保存图片的uri
    private Uri imageUri;

    @Override
    protected void initView() {
        // EventBus throws if the same subscriber registers twice, so this check keeps a repeated
        // initView call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        InitToolBar.init(this, R.string.user_ifo);
    }

    @Override
    protected void initEvents() {
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so a nickname saved in ChangeUserInfoActivity
        // appears when the user comes back.
        getUserInfo(true);
    }

    @OnClick({R.id.ll_avatar, R.id.ll_nick_name, R.id.ll_phone, R.id.ll_sex})
    public void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.ll_avatar://修改用户头像
                mPop = CommPopWindow.createSelectPhotoPop(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.photograph:
                                // The camera path asks for the permissions in headPermission. The
                                // picture helper is given a provider authority built from the
                                // package name before the camera starts.
                                rxPermissions.request(PermissionRequest.headPermission).subscribe(granted -> {
                                    if (granted) {
                                        ChoosePictureUtil.init(getApplication().getPackageName() + ".provider.ZttOneCodeFileProvider");
                                        ChoosePictureUtil.startPhoto(mContext);
                                    } else {
                                        ToastUtils.show(R.string.permissions_msg);
                                    }
                                });
                                break;
                            case R.id.albums:
                                rxPermissions.request(PermissionRequest.writePermission).subscribe(granted -> {
                                    if (granted) {
                                        ChoosePictureUtil.startLocal(mContext);
                                    } else {
                                        ToastUtils.show(R.string.permissions_msg);
                                    }
                                });
                                break;
                        }
                        // Runs right after the permission request is issued. The grant result
                        // arrives later through the subscription.
                        mPop.dismiss();
                    }
                });
                mPop.showAtLocation(iv_avatar, Gravity.CENTER, 0, 0);
                break;
            case R.id.ll_nick_name:
                // Passes the nickname as currently shown, so the editor starts with it.
                startActivity(new Intent(mContext, ChangeUserInfoActivity.class).putExtra("nickName", tv_nick_name.getText().toString()));
                break;
            case R.id.ll_phone:
                // Tapping the phone row does nothing.
                break;
            case R.id.ll_sex://选择性别
                mPop = CommPopWindow.createSelectSexPop(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.male:
                                // The nickname view's current text is sent again with the new sex,
                                // so the edit call keeps the nickname as displayed.
                                changeUserInfo(tv_nick_name.getText().toString(), "M", true);
                                break;
                            case R.id.female:
                                changeUserInfo(tv_nick_name.getText().toString(), "F", true);
                                break;
                        }
                        mPop.dismiss();
                    }
                });
                mPop.showAtLocation(tv_sex, Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * 设置性别
     *
     * @param sex
     */
    private void setSex(String sex) {
        // Any value other than M or F leaves the label as it was.
        if ("M".equals(sex)) {
            tv_sex.setText("男");
        } else if ("F".equals(sex)) {
            tv_sex.setText("女");
        }
    }


    /**
     * 获取用户个人资料
     * <p>
     * 手机号
     * 用户名称
     * 头像
     * 性别
     */
    private void getUserInfo(boolean isShowLoading) {
        // Loads the profile for userId. The flag decides whether the callback shows a loading
        // indicator: true on resume and false on an event refresh.
        RetrofitUtils.getInstance().create3(UserService.class).userCenter(userId).enqueue(new MyCallback4<UserCenterBean>(mContext, isShowLoading) {
            @Override
            public void onSuccess(String msg, UserCenterBean data) {
                // A null payload leaves every view unchanged.
                if (data == null) {
                    return;
                }
                ToastUtils.show(msg);
                if (!StringUtils.isEmpty(data.avatar)) {//设置头像
                    // An avatar value containing https is used as a full address. Any other value
                    // is a path appended to the server base address, so /a.png becomes base plus
                    // /a.png.
                    if (data.avatar.contains("https")) {
                        ImageLoadUtil.loadCircle(mContext, data.avatar, iv_avatar);
                    } else {
                        ImageLoadUtil.loadCircle(mContext,"https://www.app-server.example" + data.avatar, iv_avatar);
                    }
                }
                tv_phone.setText(data.account);//手机号
                setSex(data.sex);//设置性别
                // An empty nickname shows a fixed placeholder instead.
                if (StringUtils.isEmpty(data.nickname)) {
                    tv_nick_name.setText("未设置");
                } else {
                    tv_nick_name.setText(data.nickname);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 修改头像
     */
    private void editAvatar(String img_path) {
        if (StringUtils.isEmpty(img_path)) {
            return;
        }
        // The phone view's text is sent as the account. The avatar is redrawn, using the same
        // full-address rule as getUserInfo, only after the server accepts the path.
        RetrofitUtils.getInstance().create3(UserService.class).editAvatar(tv_phone.getText().toString(), img_path).enqueue(new MyCallback4<String>(mContext, true) {
            @Override
            public void onSuccess(String msg, String data) {
                ImageLoadUtil.loadCircle(mContext, img_path.contains("https") ? img_path : "https://www.app-server.example" + img_path, iv_avatar);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }


    /**
     * 修改用户信息
     *
     * @param nickname  昵称
     * @param sex       性别
     */
    private void changeUserInfo(String nickname, String sex, boolean isShowLoading) {
        // The third argument is the stored actual name, or an empty string if none is saved.
        RetrofitUtils.getInstance().create3(UserService.class).editUserInfo(nickname, sex, (String) SharedPreferencesUtil.get("key_actualname", "")).enqueue(new MyCallback4<String>(mContext, isShowLoading) {
            @Override
            public void onSuccess(String msg, String data) {
                ToastUtils.show(msg);
                // A null argument skips its view. A non-null sex is also saved to preferences
                // under the key sex.
                if (nickname != null) {
                    tv_nick_name.setText(nickname);
                }

                if (sex != null) {
                    setSex(sex);
                    SharedPreferencesUtil.put("sex", sex);
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * 上传头像
     *
     * @param uri
     */
    private void uploadImage(Uri uri) {
        try {
            // Looks up the file path in the media DATA column. When no cursor comes back, the
            // URI's own path is used, which fits file URIs such as imageUri.
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            File file;
            if (cursor == null) {
                file = new File(uri.getPath());
            } else {
                // Only the first row is read.
                cursor.moveToFirst();
                file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                cursor.close();
            }
            //创建 RequestBody，用于封装 构建RequestBody
            RequestBody requestFile = RequestBody.create(file, MediaType.parse("multipart/form-data"));
            //创建 MultipartBody.Part  我们在表单中添加一个文件
            MultipartBody.Part body = MultipartBody.Part.createFormData("name", file.getName(), requestFile);
            //执行请求
            RetrofitUtils.getInstance().create3(ApiService.class).uploadPic(file.getName(), body).enqueue(new MyCallbackUpload<String>(mContext, true) {
                @Override
                public void onSuccess(String msg, String data) {
                    editAvatar(data);
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        } catch (Exception e) {
            // Any failure here, such as a missing file or column, is logged and reported to the
            // user with a short message.
            e.printStackTrace();
            ToastUtils.show("头像上传失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11: //从相册
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                // Each crop writes to a new file in the app directory, named by the current time
                // in milliseconds. imageUri remembers that file for the crop result.
                imageUri = Uri.fromFile(new File(FileUtil.getInstance().getDirectory(mContext) + "/" + System.currentTimeMillis() + ".jpg"));
                ChoosePictureUtil.photoClip(mContext, uri, imageUri);
                break;
            case 12: //从拍照
                // A camera result needs RESULT_OK and the helper's photoUri. Otherwise nothing is
                // cropped.
                if (resultCode == RESULT_OK && ChoosePictureUtil.photoUri != null) {
                    imageUri = Uri.fromFile(new File(FileUtil.getInstance().getDirectory(mContext) + "/" + System.currentTimeMillis() + ".jpg"));
                    ChoosePictureUtil.photoClip(mContext, ChoosePictureUtil.photoUri, imageUri);
                }
                break;
            case 13://裁剪结果处理，数据返回后回调到onActivityResult的此处
                // Uploads only when the crop returned an intent and case 11 or 12 set a target
                // file.
                if (data == null) {
                    return;
                }
                if (imageUri != null) {
                    uploadImage(imageUri);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(UserInfoEvent event) {
        // Refreshes without the loading indicator, and only when the event asks for it.
        if (event.isUpdateUserInfo()) {
            getUserInfo(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initData() {
    }
}
