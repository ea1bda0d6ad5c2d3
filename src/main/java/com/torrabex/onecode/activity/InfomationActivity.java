/*
 * Shows one news item passed in as a serialized NewsListBean extra, with its comments, a comment
 * box and a share button. initView reads the extra and sets up sharing and the comment box's focus
 * handling. initEvents sets up the refresh layout, the comment adapter and keyboard-driven
 * resizing of the comment box. initData fetches the full article and, once it arrives, the first
 * page of comments. getData shares the page counter and dataList with the load-more listener and
 * the post-comment callback. The activity is the share callback, and it sets the static
 * InformationFragment.isRefresh flag to false on entry and to true after a comment is posted.
 */
package com.torrabex.onecode.activity;

import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.PermissionRequest;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.adapter.NewsReviewAdapter;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.NewsListBean;
import com.torrabex.onecode.bean.NewsReviewListBean;
import com.torrabex.onecode.fragment.InformationFragment;
import com.torrabex.onecode.retrofit.MyCallback4;
import com.torrabex.onecode.retrofit.MyCallbackList;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.ApiService;
import com.torrabex.onecode.utils.MImageGetter;
import com.torrabex.onecode.utils.MyTagHandler;
import com.torrabex.onecode.utils.SoftKeyBoardListener;
import com.torrabex.onecode.utils.TimesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InfomationActivity extends BasicActivity implements UMShareListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.viewCount)
    TextView viewCount;
    @BindView(R.id.UpdateTime)
    TextView UpdateTime;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.commit)
    EditText commit;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.mess_iv)
    ImageView messIv;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    /**
     * Created in initData and set to Chinese, with US English as the fallback; onDestroy shuts it
     * down.
     */
    TextToSpeech tts;
    @BindView(R.id.data_nothing)
    View dataNothing;
    @BindView(R.id.source)
    TextView source;

    /**
     * Wraps dataList, so every change to that list must be followed by a notify call on this
     * adapter.
     */
    NewsReviewAdapter adapter;
    PopupWindow mPop;
    List<TextView> list = new ArrayList<>();
    /**
     * 1-based comment page. Load-more raises it before its request and the failure callback lowers
     * it again, so a failed page is retried rather than skipped.
     */
    private int page = 1;
    /**
     * Backing list for the comment adapter: a refresh clears it and each page is appended to it.
     */
    List<NewsReviewListBean> dataList = new ArrayList<>();
    NewsListBean bean;
    private Uri imageUri;

    private RxPermissions rxPermissions;
    private ShareAction shareAction;

    private IWXAPI mShareAPI;

    @Override
    protected void initView() {
        // The caller must put a NewsListBean under this key. Its id and share fields are read
        // directly, so a missing extra fails on the next line.
        bean = (NewsListBean) getIntent().getSerializableExtra("NewsListBean");
        // Cleared on entry so the flag is only true once a comment has been posted from this
        // screen.
        InformationFragment.isRefresh = false;
        source.setText(bean.source);

        InitToolBar.init(InfomationActivity.this, "资讯详情", R.mipmap.icon_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is built from the bean passed in, not from the fetched detail,
                // and a thumbnail is attached only when an image URL exists.
                UMWeb web = new UMWeb(bean.link_url);
                web.setTitle(bean.title);
                web.setDescription(bean.zhaiyao);
                if (!TextUtils.isEmpty(bean.img_url)) {
                    web.setThumb(new UMImage(InfomationActivity.this, bean.img_url));
                }

                rxPermissions.request(PermissionRequest.uMengPermission)
                        .subscribe(granted -> {
                            if (granted) {
                                // Built on the first granted click and reused, so later clicks
                                // reopen the panel with the media from that first click.
                                if (shareAction == null) {
                                    shareAction = new ShareAction(InfomationActivity.this)
                                            .withMedia(web)
                                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                                            .setCallback(InfomationActivity.this);
                                }
                                shareAction.open();

                            } else {
                                ToastUtils.show(R.string.permissions_msg);
                            }
                        });

            }

        });

        // Only read inside the share click handler, so creating it after that listener is
        // registered is enough.
        rxPermissions = new RxPermissions(this);

        // Starts the comment box at its collapsed height of 75 px.
        setEditHight(75);
        commit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //获取焦点时未登录则跳转登录
                if (hasFocus) {
                    if (!Constants.checkLogin()) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }
            }
        });

    }

    /**
     * Sets the comment box height in pixels. The cast requires the EditText's parent to give it
     * LinearLayout params.
     */
    private void setEditHight(int pxValue) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commit.getLayoutParams();
        layoutParams.height = pxValue;
        commit.setLayoutParams(layoutParams);
    }


    @Override
    protected void initEvents() {
        // Read only by isWXAppInstalledAndSupported when a share fails.
        mShareAPI = WXAPIFactory.createWXAPI(mContext, null);
        mShareAPI.registerApp("YOUR_WECHAT_APP_ID");

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads from page 1, replacing the list.
                getData(true, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Increments the page before the request, so getData asks for the next page;
                // onFailure undoes this.
                page++;
                getData(false, true);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NewsReviewAdapter(mContext, R.layout.item_forum_review, dataList);
        recyclerView.setAdapter(adapter);

        // The box grows to 200 px while the keyboard is shown and returns to 75 px when it hides.
        // A positive pictureHight is used instead only while the article text contains "img";
        // otherwise it is reset to 0.
        SoftKeyBoardListener.setListener(InfomationActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (pictureHight > 0) {
                    if (content.getText().toString().contains("img")) {
                        //设置为内容（图片）的高度
                        setEditHight(pictureHight);
                    } else {
                        setEditHight(200);
                        pictureHight = 0;
                    }
                } else {
                    setEditHight(200);
                    pictureHight = 0;
                }

            }

            @Override
            public void keyBoardHide(int height) {
                if (pictureHight > 0) {
                    if (content.getText().toString().contains("img")) {
                        //设置为内容（图片）一样高
                        setEditHight(pictureHight);
                    } else {
                        pictureHight = 0;
                        setEditHight(75);
                    }
                } else {
                    pictureHight = 0;
                    setEditHight(75);
                }
            }
        });

        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so the TextView's own
                // long-press handling still runs.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

        // Fetches the full article for the id from the list bean. The false flag is passed to
        // MyCallback4 in place of the true used for posting comments.
        RetrofitUtils.getInstance().create3(ApiService.class)
                .getNewsDetail(bean.id)
                .enqueue(new MyCallback4<NewsListBean>(mContext, false) {
                    @Override
                    public void onSuccess(String msg, NewsListBean data) {
                        // With no data the article views stay empty and no comments are loaded.
                        if (data == null) {
                            return;
                        }
                        title.setText(data.title);
                        viewCount.setText(data.click);
                        UpdateTime.setText(getDate(data.add_time));
                        // MImageGetter supplies images for img tags, and MyTagHandler gets tags
                        // that Html does not handle itself. LinkMovementMethod on the next line
                        // makes links in the text tappable.
                        content.setText(Html.fromHtml(data.content, new MImageGetter(content, getApplicationContext()), new MyTagHandler(InfomationActivity.this)));
                        content.setMovementMethod(LinkMovementMethod.getInstance());
                        // Comments load only after the article succeeds, so a failed detail
                        // request leaves the list empty until the user pulls to refresh.
                        getData(true, true);
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });

        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    //设置语言
                    int result = tts.setLanguage(Locale.CHINESE);
                    // Falls back to US English when Chinese voice data is missing or unsupported.
                    // If the engine itself fails to start, no language is set.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        tts.setLanguage(Locale.US);
                    }
                }
            }
        });


    }

    /**
     * Loads one page of ten comments for bean.id. On a refresh it first clears dataList, resets
     * page to 1 and re-enables load-more, so the new page replaces the old list instead of being
     * appended to it.
     */
    private void getData(boolean isRefresh, boolean isShowDialog) {
        if (isRefresh) {
            dataList.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            refreshLayout.setEnableLoadMore(true);
        }

        RetrofitUtils.getInstance().create3(ApiService.class)
                .getCommentList(bean.id, 10, page)
                .enqueue(new MyCallbackList<NewsReviewListBean>(mContext, isShowDialog) {
                    @Override
                    public void onSuccess(int pageCount, List<NewsReviewListBean> list) {
                        // Guards against the layout field already being cleared when the reply
                        // arrives.
                        if (refreshLayout != null) {
                            refreshLayout.closeHeaderOrFooter();
                        }

                        if (list != null && list.size() != 0) {
                            dataList.addAll(list);
                            dataNothing.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // With pageCount 3, load-more is disabled after page 3 arrives. It is
                            // enabled again only by the next refresh.
                            if (page >= pageCount) {
                                refreshLayout.setEnableLoadMore(false);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page shows the empty view. On a load-more this happens even
                            // though earlier comments are still listed.
                            dataNothing.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        refreshLayout.closeHeaderOrFooter();
                        // Reverts the increment made by load-more. A refresh already reset page to
                        // 1, so there is nothing to undo.
                        if (!isRefresh) {
                            page--;
                        }
                        adapter.notifyDataSetChanged();
                        dataNothing.setVisibility(View.VISIBLE);
                    }
                });

    }

    /**
     * Turns the server's add_time into display text. It drops the first six and last two
     * characters, parses the rest as epoch milliseconds and lets TimesUtil format the date. Null
     * or empty input gives "". Otherwise the input needs at least nine characters with only digits
     * between the dropped parts, or substring or parseLong throws.
     */
    private String getDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long timeInt = Long.parseLong(time.substring(6, time.length() - 2));
        Date date = new Date();
        date.setTime(timeInt);
        return TimesUtil.getTimeFormatText(date);
    }

    /**
     * Comment box height in pixels to keep while the article shows images; 0 means the 75 px and
     * 200 px defaults apply.
     */
    int pictureHight;


    @OnClick({R.id.mess_iv, R.id.edit, R.id.img_listen})
    public void onViewsClick(View view) {
        switch (view.getId()) {


            case R.id.edit:
                // Without a login, the login screen opens and the typed text stays in the box.
                if (Constants.checkLogin()) {
                    // 登录页返回后 userId 需重新读取
                    userId = (String) SharedPreferencesUtil.get("userId", "");
                    if (TextUtils.isEmpty(commit.getText().toString())) {
                        ToastUtils.show("请输入评论");
                        return;
                    }
                    // Hides the keyboard before the request, which also triggers the keyboard
                    // listener's shrink to 75 px.
                    KeyboardUtils.hideSoftInput(this);
                    RetrofitUtils.getInstance().create3(ApiService.class)
                            .addComment(bean.id,
                                    userId,
                                    userId,
                                    commit.getText().toString())
                            .enqueue(new MyCallback4<Object>(mContext, true) {
                                @Override
                                public void onSuccess(String msg, Object data) {
                                    // Reloads the comments from page 1 so the new one appears.
                                    getData(true, true);
                                    commit.setText("");
                                    ToastUtils.show(msg);
                                    setEditHight(75);
                                    KeyboardUtils.hideSoftInput(InfomationActivity.this);
                                    // Scrolls down by the measured height of rlContent so the
                                    // comment list comes into view.
                                    scrollview.scrollTo(0, rlContent.getMeasuredHeight());

                                    // Signals the fragment through the shared static flag that a
                                    // comment was posted.
                                    InformationFragment.isRefresh = true;
                                }

                                @Override
                                public void onFailure(String msg) {
                                    ToastUtils.show(msg);
                                }
                            });
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }


                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_infomation;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // tts is only created in initData, so it may still be null here.
        if (tts != null) {
            tts.shutdown();
        }
    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.show("分享成功啦");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Errors caused by the chosen target app being missing or too old get an
        // install-or-upgrade hint. Any other error is logged and shown with its message.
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
        // String.valueOf keeps a null message from reaching Log.i.
        Log.i("throwable", String.valueOf(throwable.getMessage()));
        ToastUtils.show("分享失败" + throwable.getMessage());

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.show("您取消了分享");
    }

    /**
     * 判断微信是否安装且版本支持
     */
    private boolean isWXAppInstalledAndSupported() {
        // True only when the app is installed and its reported support API level is at or above
        // the fixed minimum.
        return mShareAPI.isWXAppInstalled() && mShareAPI.getWXAppSupportAPI() >= 0x22000001;
    }
}
