/*
 * Displays a QR code for a fixed download link with a shrunken app logo in its center. It shares
 * that QR bitmap as an image through the share panel after a runtime permission request. initData
 * builds the bitmap into qrCodeBitmap, which the share button later wraps in a cached UMImage and
 * ShareAction. The activity is the share callback and turns failures into install-or-upgrade
 * hints. The IWXAPI handle created in initEvents is read only when a share fails.
 */
package com.torrabex.onecode.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.torrabex.onecode.PermissionRequest;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.utils.ZxingUtil;

/**
 * 应用下载页面
 */
public class InvitationLinkActivity extends BasicActivity  implements UMShareListener {

    /**
     * Set once in initData and wrapped for sharing on the first granted share click.
     */
    private Bitmap qrCodeBitmap;
    @BindView(R.id.iv_qr_code)
    AppCompatImageView iv_qr_code;
    private RxPermissions rxPermissions;
    private UMImage umImage;
    private ShareAction shareAction;
    private IWXAPI mShareAPI;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation_link;
    }

    @Override
    protected void initView() {
        // Makes the status bar transparent, and the toolbar gets a transparent background on the
        // line below.
        BarUtils.transparentStatusBar(this);
        rxPermissions = new RxPermissions(this);
        InitToolBar.init(InvitationLinkActivity.this, ColorUtils.getColor(R.color.transparent),   R.string.invitation_link);
    }

    @Override
    protected void initEvents() {
        // Only isWXAppInstalledAndSupported uses this handle, after a share error.
        mShareAPI = WXAPIFactory.createWXAPI(mContext, null);
        mShareAPI.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void initData() {
        //获取二维码中间的logo图像
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_qr_logo);
        //设置二维码图像宽高
        int qrCodeW = 300;
        int qrCodeH = 300;
        //logo缩小为0.5倍
        float multiValue = 0.5f;
        // OPTIONS_RECYCLE_INPUT recycles the original logo, which is why iconBitmap is reassigned
        // to the result. A 200x160 logo becomes a 100x80 center crop.
        iconBitmap = ThumbnailUtils.extractThumbnail(iconBitmap,
                (int) (iconBitmap.getWidth() * multiValue),
                (int) (iconBitmap.getHeight() * multiValue),
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        //绘制二维码
        qrCodeBitmap = ZxingUtil.makeQRCode("https://test.app.example/app/download", qrCodeW, qrCodeH, iconBitmap);
        iv_qr_code.setImageBitmap(qrCodeBitmap);

    }

    @OnClick({R.id.btn_share})
    public void onViewsClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_share) {
            // The share panel opens only after the permissions are granted; a denial shows the
            // permissions message instead.
            rxPermissions.request(PermissionRequest.uMengPermission)
                    .subscribe(granted -> {
                        if (granted) {
                            // Built once from the QR bitmap and reused. It serves as its own
                            // thumbnail and uses quality-based compression.
                            if (umImage==null){
                                umImage = new UMImage(mContext, qrCodeBitmap);
                                umImage.setThumb(umImage);
                                umImage.compressStyle = UMImage.CompressStyle.QUALITY;
                            }
                            // Also built once, so every later click reopens the same panel with
                            // the same image.
                            if (shareAction == null) {
                                shareAction = new ShareAction(InvitationLinkActivity.this)
                                        .withMedia(umImage)
                                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                                        .setCallback(InvitationLinkActivity.this);
                            }
                            shareAction.open();

                        } else {
                            ToastUtils.show(R.string.permissions_msg);
                        }
                    });
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    /**
     * 判断微信是否安装且版本支持
     */
    private boolean isWXAppInstalledAndSupported() {
        // True only when the app is installed and reports a support API level at or above the
        // fixed minimum.
        return mShareAPI.isWXAppInstalled() && mShareAPI.getWXAppSupportAPI() >= 0x22000001;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.show("分享成功啦");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Hints are shown only when the failing target is missing or too old. Every other failure
        // shows the throwable's message after the fixed prefix.
        if (share_media.equals(SHARE_MEDIA.WEIXIN) && !isWXAppInstalledAndSupported()) {

            ToastUtils.show("请安装或升级微信版本");
            return;
        } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && !isWXAppInstalledAndSupported()) {
            ToastUtils.show("请安装或升级微信版本");
            return;
        } else if (share_media.equals(SHARE_MEDIA.QQ) && !UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.QQ)) {
            ToastUtils.show("请安装或升级QQ版本");
            return;
        }

        ToastUtils.show("分享失败" + throwable.getMessage());

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.show("您取消了分享");

    }
}
