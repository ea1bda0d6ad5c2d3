/*
 * Renders a QR code for the intent's qr_content string with chosen foreground and background
 * colours, an optional avatar logo and an optional caption, then saves it or shares it to QQ or
 * WeChat. All rendering goes through makeQRCode, which reads the checkbox states and current
 * colours and stores the result in bitmapQRCode. It runs on the first data load, on every checkbox
 * change, on the confirm button and after each colour pick. Saving and sharing use whatever
 * bitmapQRCode holds at that moment. The avatar logo loads asynchronously, and the logo checkbox
 * is made visible when it arrives.
 */
package com.torrabex.onecode.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.FileUtil;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.vondear.rxui.view.colorpicker.ColorPickerView;
import com.vondear.rxui.view.colorpicker.OnColorChangedListener;
import com.vondear.rxui.view.colorpicker.builder.ColorPickerDialogBuilder;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.PermissionRequest;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.utils.ZxingUtil;

public class QRCodeActivity extends BasicActivity implements UMShareListener {


    //前景色
    private int foregroundColor;
    //背景色
    private int backgroundColor;
    //传过来的二维码内容
    private String qr_content;
    //存Bitmap对象
    private Bitmap bitmap;
    //logo地址
    private String avatarAddress = null;
    //logo的Bitmap对象
    private Bitmap bitmapLogo;
    //Logo下的文字
    private String textStr = null;

    @BindView(R.id.checkbox_logo)
    AppCompatCheckBox checkbox_logo;
    @BindView(R.id.checkbox_text)
    AppCompatCheckBox checkbox_text;
    @BindView(R.id.view_foreground)
    View view_foreground;
    @BindView(R.id.view_background)
    View view_background;
    @BindView(R.id.iv_qrcode)
    AppCompatImageView iv_qrcode;
    @BindView(R.id.et_code_text)
    AppCompatEditText et_code_text;

    private RxPermissions rxPermissions;

    //用户选择的前景背景颜色的弹框
    private AlertDialog foregroundDialog, backgroundDialog;


    /**
     * Latest rendered code, 600 by 600 pixels, read by the save and share handlers.
     */
    private Bitmap bitmapQRCode;


    private UMImage umImage;
    private ShareAction shareAction;

    /**
     * Used only for the WeChat install and version check; sharing itself goes through UMeng's
     * ShareAction.
     */
    private IWXAPI mShareAPI;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initView() {
        rxPermissions = new RxPermissions(this);
        InitToolBar.init(this, "生成二维码");
        qr_content = getIntent().getStringExtra("qr_content");

        // Default colours: black modules on a white background.
        foregroundColor = ColorUtils.getColor(R.color.black);
        backgroundColor = ColorUtils.getColor(R.color.white);

        avatarAddress = (String) SharedPreferencesUtil.get("avatar", null);
        // Without a stored avatar no logo is fetched, so bitmapLogo stays null and the code is
        // drawn without a logo even if the box is ticked.
        if (avatarAddress != null) getLogo();
    }

    @Override
    protected void initEvents() {
        // Must exist before any WeChat share click, because isWXAppInstalledAndSupported calls it.
        mShareAPI = WXAPIFactory.createWXAPI(mContext, null);
        mShareAPI.registerApp("YOUR_WECHAT_APP_ID");

        //选择logo，进行二维码的绘制
        checkbox_logo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is not used here because makeQRCode reads both checkboxes itself.
                makeQRCode();
            }
        });

        //选择logo下的文字，绘制相应的二维码
        checkbox_text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                makeQRCode();
            }
        });
    }

    @Override
    protected void initData() {
        // First render. If the avatar has not loaded yet, or the logo box is unticked, the code is
        // drawn without a logo.
        makeQRCode();
    }

    @OnClick({R.id.btn_confirm, R.id.ll_save_local, R.id.ll_qq, R.id.ll_wechat, R.id.ll_wechat_circle, R.id.ll_color_foreground, R.id.ll_color_background})
    public void onViewsClick(View view) {
        switch (view.getId()) {
            //配置好了前景背景颜色后，根据logo和logo下文字进行二维码的制作
            case R.id.btn_confirm:
                // The caption field has no change listener, so edits to it appear only after a
                // re-render like this one, a checkbox change or a colour pick.
                makeQRCode();
                break;

            //保存二维码到本地指定路径
            case R.id.ll_save_local:
                rxPermissions.request(PermissionRequest.writePermission).subscribe(granted -> {
                    if (granted) {
                        // Writes the current bitmap under a name made of the current time in
                        // milliseconds plus .jpg. An empty returned path counts as failure.
                        String savePath = FileUtil.getInstance().saveBitmap(mContext, bitmapQRCode, System.currentTimeMillis() + ".jpg");
                        if (!StringUtils.isEmpty(savePath)) {
                            ToastUtils.show("二维码已保存至相册");
                        } else {
                            ToastUtils.show("二维码保存失败");
                        }
                    } else {
                        ToastUtils.show(R.string.permissions_msg);
                    }
                });
                break;

            //分享到QQ
            case R.id.ll_qq:
                // Whether QQ is installed is checked through UMeng, while WeChat uses its own SDK
                // check below.
                if (!UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.QQ)) {
                    ToastUtils.show("请安装或升级QQ版本");
                } else {
                    share(SHARE_MEDIA.QQ);
                }

                break;

            //分享到微信
            case R.id.ll_wechat:
                if (!isWXAppInstalledAndSupported()) {
                    ToastUtils.show("请安装或升级微信版本");
                    // return and break end the handler the same way here.
                    return;
                } else {
                    share(SHARE_MEDIA.WEIXIN);
                }
                break;

            //分享到微信朋友圈
            case R.id.ll_wechat_circle:
                if (!isWXAppInstalledAndSupported()) {
                    ToastUtils.show("请安装或升级微信版本");
                    return;
                } else {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;

            //选择前景色
            case R.id.ll_color_foreground:
                if (foregroundDialog == null) {
                    // Built on the first tap and reused afterwards. The listener applies the
                    // colour, repaints the swatch and the code, then closes the dialog, so the
                    // first colour change ends the pick. The alpha slider allows translucent
                    // colours.
                    foregroundDialog = ColorPickerDialogBuilder
                            .with(mContext)
                            .setPickerCount(1)
                            .density(12)
                            .showAlphaSlider(true)
                            .showLightnessSlider(true)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setOnColorChangedListener(new OnColorChangedListener() {
                                @Override
                                public void onColorChanged(int selectedColor) {
                                    QRCodeActivity.this.foregroundColor = selectedColor;
                                    QRCodeActivity.this.view_foreground.setBackgroundColor(foregroundColor);
                                    makeQRCode();
                                    foregroundDialog.dismiss();
                                }
                            })
                            .build();
                }
                foregroundDialog.show();
                break;

            //选择背景色
            case R.id.ll_color_background:
                if (backgroundDialog == null) {
                    // Same flow as the foreground dialog, applied to the background colour and its
                    // swatch.
                    backgroundDialog = ColorPickerDialogBuilder
                            .with(mContext)
                            .setPickerCount(1)
                            .density(12)
                            .showAlphaSlider(true)
                            .showLightnessSlider(true)
                            .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                            .setOnColorChangedListener(new OnColorChangedListener() {
                                @Override
                                public void onColorChanged(int selectedColor) {
                                    QRCodeActivity.this.backgroundColor = selectedColor;
                                    QRCodeActivity.this.view_background.setBackgroundColor(backgroundColor);
                                    makeQRCode();
                                    backgroundDialog.dismiss();
                                }
                            })
                            .build();
                }
                backgroundDialog.show();
                break;
        }
    }

    /**
     * Description: 获取logo
     */
    private void getLogo() {
        // Loads the avatar scaled to 80 by 80 pixels. On success the bitmap is stored and the logo
        // checkbox is shown, but the code is not re-rendered, so the logo appears once the box is
        // ticked. If loading fails, nothing changes.
        GlideApp.with(mContext)
                .asBitmap()
                .load(avatarAddress)
                .into(new SimpleTarget<Bitmap>(80, 80) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        QRCodeActivity.this.bitmapLogo = resource;
                        checkbox_logo.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Description: 绘制二维码
     */
    private void makeQRCode() {
        bitmapQRCode = null;

        //勾选了logo下文字时取输入框中的文本
        if (checkbox_text.isChecked()) {
            // The caption is trimmed, and an empty field still passes an empty string rather than
            // null.
            textStr = et_code_text.getText().toString().trim();
        } else {
            textStr = null;
        }

        // Renders at 600 by 600 with caption text size 20, drawn in black whatever the foreground
        // colour.
        bitmapQRCode = ZxingUtil.makeQRCode(qr_content
                , 600, 600
                , foregroundColor
                , backgroundColor
                , checkbox_logo.isChecked() ? bitmapLogo : null //是否选择logo
                , textStr  //logo下文字
                , ColorUtils.getColor(R.color.black) //文字的颜色
                , 20.0F);
        iv_qrcode.setImageBitmap(bitmapQRCode);
    }

    /**
     * Description: 检查已安装微信且版本支持
     */
    private boolean isWXAppInstalledAndSupported() {
        // Requires the app to be installed and its support API level to be at or above this fixed
        // minimum.
        return mShareAPI.isWXAppInstalled() && mShareAPI.getWXAppSupportAPI() >= 570425345;
    }

    private void share(SHARE_MEDIA platform) {
        rxPermissions.request(PermissionRequest.uMengPermission).subscribe(granted -> {
            if (granted) {
                // A new UMImage is made from the current bitmap on every share, so the latest
                // render is the one sent. Because shareAction was just cleared, a new action is
                // always built for the chosen platform.
                umImage = null;
                shareAction = null;

                umImage = new UMImage(mContext, bitmapQRCode);
                // The image is its own thumbnail and is compressed by quality.
                umImage.setThumb(umImage);
                umImage.compressStyle = UMImage.CompressStyle.QUALITY;

                if (shareAction == null) {
                    shareAction = new ShareAction(this)
                            .setPlatform(platform)
                            .withMedia(umImage)
                            .setCallback(this);
                }
                // Share outcomes come back to this activity through the UMShareListener methods
                // below.
                shareAction.share();
            } else {
                ToastUtils.show(R.string.permissions_msg);
            }
        });

    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    /**
     * Shows a success toast. onError adds the throwable's message, onCancel reports the
     * cancellation, and onStart does nothing.
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.show("分享成功啦");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        ToastUtils.show("分享失败" + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtils.show("您取消了分享");
    }
}
