/*
 * Shows the phone-and-password sign-in screen, fills both fields from shared preferences, and
 * opens registration or password reset on request. A login tap checks the input, encrypts a JSON
 * body with AesEncryptUtil into the request path and, on success, stores the returned user info,
 * updates the local user record and closes the screen. Success also starts a second login through
 * HTTPHelper. Its XML reply is parsed on an IO thread: a result code of "0" registers a push alias
 * made from the MD5 of the device ID, and any other code is shown as error text.
 */
package com.torrabex.onecode.activity.user;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.KeyboardUtils;
import com.moon.baselibrary.utils.RegularUtil;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.LoginBean;
import com.torrabex.onecode.event.UserInfoEvent;
import com.torrabex.onecode.im.trmsg.Listener.onLoginErrorListener;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.User;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.listlogic.ParseLoginACKXml;
import com.torrabex.onecode.im.trmsg.utils.DeviceUtils;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.onecode.retrofit.LoginCallback;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.UserService;
import com.torrabex.onecode.utils.AesEncryptUtil;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BasicActivity {
    @BindView(R.id.ll_root)
    View ll_root;
    @BindView(R.id.et_phone)
    AppCompatEditText et_phone;
    @BindView(R.id.et_password)
    AppCompatEditText et_password;
    /**
     * Created on the first tap and reused on later taps of the same link.
     */
    private Intent intentRegister;
    private Intent intentForgetPwd;
    /**
     * Taken from the application-wide instance when the activity is constructed. After login it is
     * used to look up and update the stored user for the entered phone number.
     */
    private DBManager dbManager = DBManager.getInstance(MyApplication.getInstance());

    @Override
    protected void initView() {
        // A white status bar in light mode keeps its icons readable. The top margin keeps the root
        // layout below the status bar.
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.white));
        BarUtils.setStatusBarLightMode(this,true);
        BarUtils.addMarginTopEqualStatusBarHeight(ll_root);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        // Fills both fields from stored values. After a successful login the password key is set
        // to empty, so the next visit finds an empty password field.
        et_phone.setText((String) SharedPreferencesUtil.get("key_actualname",""));
        et_password.setText((String) SharedPreferencesUtil.get("password",""));
    }

    @OnClick({R.id.tv_register, R.id.btn_login, R.id.tv_forget_password})
    public void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.tv_register:
                if (intentRegister == null) {
                    intentRegister = new Intent(mContext, RegisterActivity.class);
                }
                startActivity(intentRegister);
                break;
            case R.id.tv_forget_password:
                if (intentForgetPwd == null) {
                    intentForgetPwd = new Intent(mContext, ForgetPwdActivity.class);
                }
                startActivity(intentForgetPwd);
                break;
            case R.id.btn_login:
                KeyboardUtils.hideKeyboard(getCurrentFocus());
                login();
                break;
            default:
                break;
        }
    }

    private void login() {
        // Checks run in this order: empty phone, phone format, empty password. The first failure
        // shows its message and stops, so no request is sent.
        if (et_phone.length() == 0) {
            ToastUtils.show(R.string.please_enter_the_phone_number);
            return;
        }
        if (!RegularUtil.isMobile(et_phone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号码");
            return;
        }
        if (et_password.length() == 0) {
            ToastUtils.show(R.string.please_enter_your_password);
            return;
        }
        // The timestamp is the current time in milliseconds, so two logins with the same
        // credentials give different plaintext and therefore different encrypted strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username",et_phone.getText().toString());
            jsonObject.put("password",et_password.getText().toString());
            jsonObject.put("timestamp",System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The encrypted JSON is appended to the login path rather than sent as a body, so the
        // request carries no separate credential fields.
        String content = AesEncryptUtil.encrypt(jsonObject.toString());
        RetrofitUtils.getInstance().createLogin(UserService.class).loginAES("https://api.login.example/api/login/"+content)
                .enqueue(new LoginCallback<LoginBean>(mContext,true) {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        // Clears the stored password so the field that initEvents fills starts
                        // empty next time.
                        SharedPreferencesUtil.put("password", "");
                        Constants.setUserInfo(loginBean);
                        EventBus.getDefault().post(new UserInfoEvent(true, false));
                        //修改nickname
                        User user = dbManager.queryUser(et_phone.getText().toString());
                        if (user != null) {
                            SharedPreferencesUtil.put("key_nickname", user.getNickname());
                            SharedPreferencesUtil.put("key_actualname", user.getActualname());
                            // The local record keeps a SHA-256 hex digest of the typed password,
                            // not the text itself.
                            user.setAccountpassword(EncryptUtils.encryptSHA256ToString(et_password.getText().toString()));
                            dbManager.updateUser(user.update(user));
                        }
                        String androidId = DeviceUtils.getDeviceId();
                        // The MD5 of the device ID is sent with this second login and later reused
                        // as the push alias, so both identify the device the same way.
                        String md5ID = EncryptUtils.encryptMD5ToString(androidId);
                        HTTPHelper.getInstance(MyApplication.getInstance()).getLoginInfo(et_phone.getText().toString(), et_password.getText().toString(), "Users.Login", md5ID, new ResultSubscriber.OnResultListener() {

                            @Override
                            public void onStart(String onMethod) {

                            }

                            @Override
                            public void onNext(final String outxml, String onMethod) {
                                Observable.create(new Observable.OnSubscribe<String>() {
                                    @Override
                                    public void call(Subscriber<? super String> subscriber) {
                                        // Bare ampersands are escaped so the XML parser accepts
                                        // them, line breaks become spaces, and each dollar sign
                                        // becomes S_ before parsing.
                                        String xml = outxml.replace("$", "S_").replace("&", "&amp;").replace("\r\n", " ");
                                        ParseLoginACKXml xmlparse;
                                        LogUtils.e("parcexml", xml);
                                        xmlparse = new ParseLoginACKXml(new onLoginErrorListener() {
                                            @Override
                                            public void loginError(int errorID) {
                                                ToastUtils.show(errorID);
                                            }
                                        });
                                        // parseXml returns the result code. The subscriber
                                        // receives exactly this one value, which is then handled
                                        // on the main thread.
                                        String resultcode = xmlparse.parseXml(xml);
                                        subscriber.onNext(resultcode);
                                    }
                                }).subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<String>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                LogUtils.e("exception", e.getMessage());
                                            }

                                            @Override
                                            public void onNext(String s) {
                                                // Posted for every parsed result, success or error,
                                                // before the code is checked.
                                                EventBus.getDefault().post(new EventModel("tag_login_change", "", null));
                                                // Only code "0" counts as success. Any other code is
                                                // turned into text by ErrorInfoUtils and shown.
                                                if ("0".equals(s)) {
                                                    String androidId = DeviceUtils.getDeviceId();
                                                    try{

                                // Any exception while setting the alias is caught and dropped, so
                                // a push setup failure leaves the login result unaffected. The
                                // callback only logs the result code and alias.
                                JPushInterface.setAlias(mContext, EncryptUtils.encryptMD5ToString(androidId), new TagAliasCallback() {

                                    @Override

                                    public void gotResult(int resultCode, String alias, Set<String> tags) {

                                        LogUtils.e("JpushLogin+++++++++++++++" + resultCode + "--------" + alias);
                                    }
                                });}
                                                catch (Exception e){}
                                                } else {
                                                    ToastUtils.show(ErrorInfoUtils.errInfo(s));
                                                }
                                            }
                                        });
                            }

                            @Override
                            public void onCompleted(String onMethod) {

                            }

                            @Override
                            public void onError(String onMethod) {

                            }
                        });
                        // Runs right after the second login request is queued, so the screen
                        // closes without waiting for it and its reply is handled after finish.
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // The failure message is shown as is and the screen stays open for another
                        // try.
                        ToastUtils.show(errorMsg);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
