/*
 * Lets the user build a QR payload string from one of seven tabs: text, business card, URL, SMS,
 * WiFi, phone and email. The selected tab position decides which panel is visible and which check
 * method validates its fields; each check method shows a toast and returns null on bad input. A
 * non-empty payload is passed to QRCodeActivity under the "qr_content" extra. The card tab can
 * also send its fields to the server once the user is logged in, then offer a search for the
 * returned identifier. Card fields are saved to SharedPreferences on leaving and restored on the
 * next start.
 */
package com.torrabex.onecode.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.KeyboardUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.user.LoginActivity;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.MecardBean;
import com.torrabex.onecode.retrofit.MyCallback;
import com.torrabex.onecode.retrofit.RetrofitUtils;
import com.torrabex.onecode.service.ApiService;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>生成二维码<p/>
 *
 */
public class MakeQRCodeActivity extends BasicActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Tab positions 0 to 6 are fixed by the order of addTab calls in initEvents; selectView and
     * makeQRCode switch on the same numbers, so all three must change together.
     */
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    // 文本
    @BindView(R.id.rl_qr_code_text)
    View rl_qr_code_text;
    @BindView(R.id.et_text)
    AppCompatEditText et_text;
    @BindView(R.id.tv_text_num)
    AppCompatTextView tv_text_num;

    // 网址
    @BindView(R.id.ll_qr_code_url)
    View ll_qr_code_url;
    @BindView(R.id.et_code_url)
    AppCompatEditText et_code_url;
    //跳转链接
    @BindView(R.id.checkbox_private_link)
    AppCompatCheckBox checkbox_private_link;


    //微博 / 淘宝
    @BindView(R.id.radioBtn_weibo_personal)
    AppCompatRadioButton radioBtn_weibo_personal;
    @BindView(R.id.radioBtn_weibo_website)
    AppCompatRadioButton radioBtn_weibo_website;
    @BindView(R.id.radioBtn_taobao_product)
    AppCompatRadioButton radioBtn_taobao_product;
    @BindView(R.id.radioBtn_taobao_store)
    AppCompatRadioButton radioBtn_taobao_store;


    // 短信
    @BindView(R.id.ll_code_msg)
    View ll_code_msg;
    @BindView(R.id.et_msg_phone)
    AppCompatEditText et_msg_phone;
    @BindView(R.id.et_msg)
    AppCompatEditText et_msg;
    @BindView(R.id.tv_msg_num)
    AppCompatTextView tv_msg_num;

    // wifi
    @BindView(R.id.ll_qr_code_wifi)
    View ll_qr_code_wifi;
    @BindView(R.id.et_wifi_name)
    AppCompatEditText et_wifi_name;
    @BindView(R.id.tv_wifi_type)
    AppCompatTextView tv_wifi_type;
    @BindView(R.id.et_wifi_pwd)
    AppCompatEditText et_wifi_pwd;
    /**
     * Built in initEvents and shown from onViewsClick, so it is null until initEvents has run.
     */
    private AttachListPopupView wifiTypePop;
    /**
     * Index 2, the last entry, means no encryption; the popup listener and checkWIFI both test for
     * it, by position and by text respectively.
     */
    private String[] wifiTypeArr = {"WPA/WPA2", "WEP", "无加密"};


    // 电话
    @BindView(R.id.ll_qr_code_tel)
    View ll_qr_code_tel;
    @BindView(R.id.et_code_tel)
    AppCompatEditText et_code_tel;

    // 邮箱
    @BindView(R.id.ll_qr_code_email)
    View ll_qr_code_email;
    @BindView(R.id.et_code_email)
    AppCompatEditText et_code_email;

    // 名片
    @BindView(R.id.ll_code_mecard)
    View ll_code_mecard;
    @BindView(R.id.et_mecard_name)
    AppCompatEditText et_mecard_name;
    @BindView(R.id.et_mecard_phone)
    AppCompatEditText et_mecard_phone;
    @BindView(R.id.et_mecard_email)
    AppCompatEditText et_mecard_email;
    @BindView(R.id.et_mecard_qq)
    AppCompatEditText et_mecard_qq;
    @BindView(R.id.et_mecard_company)
    AppCompatEditText et_mecard_company;
    @BindView(R.id.et_mecard_title)
    AppCompatEditText et_mecard_title;
    @BindView(R.id.et_mecard_url)
    AppCompatEditText et_mecard_url;
    @BindView(R.id.et_mecard_adr)
    AppCompatEditText et_mecard_adr;


    @BindView(R.id.btn_make_one_code)
    AppCompatTextView btn_make_one_code;

    /**
     * Created once on the first makeQRCode call and reused; only its "qr_content" extra is
     * replaced on each launch.
     */
    private Intent intent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_make_qrcode;
    }

    @Override
    protected void initView() {
        // The toolbar's navigation click goes through saveData, so it stores the card fields and
        // then finishes, like the back key.
        InitToolBar.init(this, "生成二维码", v -> saveData());
        // Keys must match the ones saveData writes; each read falls back to an empty string when
        // nothing was stored yet.
        et_mecard_name.setText((String) SharedPreferencesUtil.get("card_name", ""));
        et_mecard_phone.setText((String) SharedPreferencesUtil.get("card_phone", ""));
        et_mecard_email.setText((String) SharedPreferencesUtil.get("card_email", ""));
        et_mecard_qq.setText((String) SharedPreferencesUtil.get("card_qq", ""));
        et_mecard_company.setText((String) SharedPreferencesUtil.get("card_company", ""));
        et_mecard_title.setText((String) SharedPreferencesUtil.get("card_title", ""));
        et_mecard_url.setText((String) SharedPreferencesUtil.get("card_url", ""));
        et_mecard_adr.setText((String) SharedPreferencesUtil.get("card_adr", ""));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // saveData calls finish() itself, so the back key closes the activity after the card
        // fields are written.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveData();
        }
        // Returns false for every key, back included, so no key event is reported as handled here.
        return false;
    }

    /**
     * Writes the trimmed text of all eight card fields, including empty ones, so clearing a field
     * also clears its stored value.
     */
    private void saveData() {
        SharedPreferencesUtil.put("card_name", et_mecard_name.getText().toString().trim());
        SharedPreferencesUtil.put("card_phone", et_mecard_phone.getText().toString().trim());
        SharedPreferencesUtil.put("card_email", et_mecard_email.getText().toString().trim());
        SharedPreferencesUtil.put("card_qq", et_mecard_qq.getText().toString().trim());
        SharedPreferencesUtil.put("card_company", et_mecard_company.getText().toString().trim());
        SharedPreferencesUtil.put("card_title", et_mecard_title.getText().toString().trim());
        SharedPreferencesUtil.put("card_url", et_mecard_url.getText().toString().trim());
        SharedPreferencesUtil.put("card_adr", et_mecard_adr.getText().toString().trim());
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        // The tabs are added before the listener below, so selectView runs only when the user
        // switches tabs; until then panels show as the layout declares them.
        tabLayout.addTab(tabLayout.newTab().setText("文本"));
        tabLayout.addTab(tabLayout.newTab().setText("名片"));
        tabLayout.addTab(tabLayout.newTab().setText("网址"));
        tabLayout.addTab(tabLayout.newTab().setText("短信"));
        tabLayout.addTab(tabLayout.newTab().setText("WIFI"));
        tabLayout.addTab(tabLayout.newTab().setText("电话"));
        tabLayout.addTab(tabLayout.newTab().setText("邮箱"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectView(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both the text and SMS bodies get a live character counter; see MyTextWatcher.
        et_text.addTextChangedListener(new MyTextWatcher(tv_text_num));
        et_msg.addTextChangedListener(new MyTextWatcher(tv_msg_num));
        // The popup is anchored to the type label and writes the chosen entry's text back into it,
        // which is what checkWIFI later reads.
        wifiTypePop = new XPopup.Builder(mContext)
                .atView(tv_wifi_type)
                .asAttachList(wifiTypeArr, null,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                tv_wifi_type.setText(text);
                                // Choosing the last entry (no encryption) empties and disables the
                                // password field; any other entry re-enables it but keeps whatever
                                // it holds.
                                if (wifiTypeArr.length - 1 == position) {
                                    et_wifi_pwd.setText("");
                                    et_wifi_pwd.setEnabled(false);
                                } else {
                                    et_wifi_pwd.setEnabled(true);
                                }
                            }
                        });

        // One shared listener handles the link checkbox and the four preset radio buttons; see
        // onCheckedChanged.
        checkbox_private_link.setOnCheckedChangeListener(this);
        radioBtn_weibo_personal.setOnCheckedChangeListener(this);
        radioBtn_weibo_website.setOnCheckedChangeListener(this);
        radioBtn_taobao_product.setOnCheckedChangeListener(this);
        radioBtn_taobao_store.setOnCheckedChangeListener(this);
    }


    /**
     * Hides every panel and the card upload button first, so exactly one panel is visible after
     * any valid position.
     */
    private void selectView(int position) {
        //先隐藏
        rl_qr_code_text.setVisibility(View.GONE);//文本
        ll_code_mecard.setVisibility(View.GONE);
        ll_qr_code_url.setVisibility(View.GONE);
        ll_code_msg.setVisibility(View.GONE);
        ll_qr_code_wifi.setVisibility(View.GONE);
        ll_qr_code_tel.setVisibility(View.GONE);
        ll_qr_code_email.setVisibility(View.GONE);
        btn_make_one_code.setVisibility(View.GONE);

        switch (position) {
            case 0:
                rl_qr_code_text.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_code_mecard.setVisibility(View.VISIBLE);
                // The upload button belongs to the card tab alone, which is why it is hidden with
                // the panels above.
                btn_make_one_code.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_qr_code_url.setVisibility(View.VISIBLE);
                break;
            case 3:
                ll_code_msg.setVisibility(View.VISIBLE);
                break;
            case 4:
                ll_qr_code_wifi.setVisibility(View.VISIBLE);
                break;
            case 5:
                ll_qr_code_tel.setVisibility(View.VISIBLE);
                break;
            case 6:
                ll_qr_code_email.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * The card upload button, the QR button and the WiFi type label share this handler, dispatched
     * by view id.
     */
    @OnClick({R.id.btn_make_one_code, R.id.btn_make_qr_code, R.id.tv_wifi_type})
    public void onViewsClick(View view) {
        switch (view.getId()) {
            case R.id.btn_make_one_code:
                makeOneCode();
                break;
            case R.id.btn_make_qr_code:
                makeQRCode();
                break;
            case R.id.tv_wifi_type:
                wifiTypePop.show();
                break;
        }
    }

    /**
     * Last payload built; makeQRCode and makeOneCode both overwrite it before use.
     */
    private String qr_content;

    private void makeQRCode() {
        // Cleared first so that an unmatched position, such as -1 when no tab is selected, ends in
        // the empty check below rather than reusing an older payload.
        qr_content = null;
        KeyboardUtils.hideKeyboard(getCurrentFocus());
        if (intent == null)
            intent = new Intent(mContext, QRCodeActivity.class);
        // Each check method shows its own toast and returns null when input fails, for example an
        // empty text field gives "请输入文本内容" and null.
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                qr_content = checkText();
                break;
            case 1:
                qr_content = checkMeCard();
                break;
            case 2:
                qr_content = checkURL();
                break;
            case 3:
                qr_content = checkMsg();
                break;
            case 4:
                qr_content = checkWIFI();
                break;
            case 5:
                qr_content = checkTel();
                break;
            case 6:
                qr_content = checkEmail();
                break;
        }

        // Stops on null or empty, so QRCodeActivity is only started with a validated payload.
        if (StringUtils.isEmpty(qr_content)) return;
        intent.putExtra("qr_content", qr_content);
        startActivity(intent);

    }

    /**
     * Uploads the card fields to the server rather than building a QR code locally; it needs a
     * logged-in user.
     */
    private void makeOneCode() {
        // Without a login the user is sent to LoginActivity and nothing is uploaded.
        if (!Constants.checkLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        //检查数据是否正确
        qr_content = checkMeCard();

        // Reuses checkMeCard only as validation of name and phone; its payload string is not sent.
        if (StringUtils.isEmpty(qr_content))
            return;

        // Only non-empty optional fields are put in the map, under the server's keys address,
        // email, position, qqNumber, unit and website; empty ones are left out entirely.
        Map<String, String> map = new HashMap<>();
        // 地址
        if (!StringUtils.isEmpty(et_mecard_adr.getText().toString().trim())) {
            map.put("address", et_mecard_adr.getText().toString().trim());
        }

        // 邮箱
        if (!StringUtils.isEmpty(et_mecard_email.getText().toString().trim())) {
            map.put("email", et_mecard_email.getText().toString().trim());
        }

        // 上班职务
        if (!StringUtils.isEmpty(et_mecard_title.getText().toString().trim())) {
            map.put("position", et_mecard_title.getText().toString().trim());
        }

        // qq号码
        if (!StringUtils.isEmpty(et_mecard_qq.getText().toString().trim())) {
            map.put("qqNumber", et_mecard_qq.getText().toString().trim());
        }

        // 单位
        if (!StringUtils.isEmpty(et_mecard_company.getText().toString().trim())) {
            map.put("unit", et_mecard_company.getText().toString().trim());
        }

        // 网站地址
        if (!StringUtils.isEmpty(et_mecard_url.getText().toString().trim())) {
            map.put("website", et_mecard_url.getText().toString().trim());
        }

        // Name and phone go as separate arguments and are sent untrimmed, unlike the map values.
        RetrofitUtils.getInstance().create(ApiService.class)
                .cardIdis(userId, et_mecard_name.getText().toString(), et_mecard_phone.getText().toString(), map)
                .enqueue(new MyCallback<String>(mContext, true) {
                    @Override
                    public void onSuccess(int code, String message, String data) {
                        // An empty data field is treated as failure and the server message is
                        // shown instead of the dialog.
                        if (StringUtils.isEmpty(data)) {
                            ToastUtils.show(message);
                            return;
                        }
                        // The dialog shows the returned identifier; confirming opens
                        // SearchActivity with that identifier as "searchValue".
                        new XPopup.Builder(mContext)
                                .asConfirm("提示", "保存成功，您的标识为：" + data,
                                        null,
                                        "点击查询",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                startActivity(new Intent(mContext, SearchActivity.class).putExtra("searchValue", data));
                                            }
                                        },
                                        null,
                                        true)
                                .show();
                    }

                    // Nothing extra is done here on failure; any error display is left to
                    // MyCallback.
                    @Override
                    public void onFailure(String errorMsg) {
                    }
                });

    }


    /**
     * Returns the trimmed text, so leading and trailing spaces never reach the payload;
     * whitespace-only input counts as empty.
     */
    private String checkText() {
        if (StringUtils.isEmpty(et_text.getText().toString().trim())) {
            ToastUtils.show("请输入文本内容");
            return null;
        }
        return et_text.getText().toString().trim();
    }

    /**
     * Name and phone are required; the other fields may be empty and are still set on the bean.
     * The result is whatever MecardBean.toString produces.
     */
    private String checkMeCard() {
        MecardBean mecardBean = new MecardBean();
        // Checks the raw length, not the trimmed text, so a value made only of spaces passes this
        // test.
        if (et_mecard_name.length() == 0) {
            ToastUtils.show("请输入姓名");
            return null;
        }

        if (et_mecard_phone.length() == 0) {
            ToastUtils.show("请输入手机号");
            return null;
        } else if (!RegexUtils.isMobileSimple(et_mecard_phone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号");
            return null;
        }

        mecardBean.setN(et_mecard_name.getText().toString().trim());
        mecardBean.setTEL(et_mecard_phone.getText().toString());
        mecardBean.setEMAIL(et_mecard_email.getText().toString().trim());
        // The QQ number is stored in the NOTE field.
        mecardBean.setNOTE(et_mecard_qq.getText().toString());
        mecardBean.setORG(et_mecard_company.getText().toString().trim());
        mecardBean.setTITLE(et_mecard_title.getText().toString().trim());
        // The job title is set on both TITLE and TIL.
        mecardBean.setTIL(et_mecard_title.getText().toString().trim());
        mecardBean.setURL(et_mecard_url.getText().toString().trim());
        mecardBean.setADR(et_mecard_adr.getText().toString().trim());
        return mecardBean.toString();
    }

    /**
     * The SMS body is checked before the phone number, so with both empty the user sees the body
     * prompt first.
     */
    private String checkMsg() {
        if (StringUtils.isEmpty(et_msg.getText().toString().trim())) {
            ToastUtils.show("请输入短信内容");
            return null;
        }

        if (et_msg_phone.length() == 0) {
            ToastUtils.show("请输入手机号");
            return null;
        } else if (!RegexUtils.isMobileSimple(et_msg_phone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号");
            return null;
        }
        // Gives "smsto:" then the number, a colon and the trimmed body; with body "hi" the result
        // ends ":hi". The number is not trimmed.
        return "smsto:" + et_msg_phone.getText().toString() + ":" + et_msg.getText().toString().trim();
    }

    private String checkURL() {
        if (StringUtils.isEmpty(et_code_url.getText().toString().trim())) {
            ToastUtils.show("请输入网址");
            return null;
        } else if (!RegexUtils.isURL(et_code_url.getText().toString().trim())) {
            ToastUtils.show("请输入正确的网址");
            return null;
        }
        return et_code_url.getText().toString().trim();
    }


    /**
     * Builds the WIFI payload. With name "Home", type "WPA/WPA2" and password "abc" this gives
     * "WIFI:S:Home;T:WPA;P:abc;". With no encryption it gives "WIFI:S:Home;T:nopass;". The
     * name is used untrimmed; the password is trimmed.
     */
    private String checkWIFI() {
        // The name is checked trimmed here, but the payload below uses it untrimmed.
        if (StringUtils.isEmpty(et_wifi_name.getText().toString().trim())) {
            ToastUtils.show("请输入网络账号");
            return null;
        }

        // A password is required unless the label reads the no-encryption text; WEP is written as
        // "T:WEP", only the first entry is shortened to "WPA".
        if (!tv_wifi_type.getText().toString().equals(wifiTypeArr[2]) && StringUtils.isEmpty(et_wifi_pwd.getText().toString().trim())) {
            ToastUtils.show("请输入密码");
            return null;
        }
        // 格式：WIFI:S:名称;T:加密类型;P:密码;  无加密时 T:nopass
        return !tv_wifi_type.getText().toString().equals(wifiTypeArr[2])
                ? "WIFI:S:" + et_wifi_name.getText().toString() + ";T:" + (tv_wifi_type.getText().toString().equals(wifiTypeArr[0]) ? "WPA" : tv_wifi_type.getText().toString()) + ";P:" + et_wifi_pwd.getText().toString().trim() + ";"
                : "WIFI:S:" + et_wifi_name.getText().toString() + ";T:nopass;";
    }

    /**
     * Accepts only numbers that RegexUtils.isMobileSimple allows, so landline formats are refused.
     */
    private String checkTel() {
        if (et_code_tel.length() == 0) {
            ToastUtils.show("请输入手机号");
            return null;
        } else if (!RegexUtils.isMobileSimple(et_code_tel.getText().toString())) {
            ToastUtils.show("请输入正确的手机号");
            return null;
        }
        // A valid number gives "tel:" followed by the untrimmed input.
        return "tel:" + et_code_tel.getText().toString();
    }

    /**
     * An address with only spaces passes the length check, then fails isEmail on the trimmed text.
     */
    private String checkEmail() {
        if (et_code_email.length() == 0) {
            ToastUtils.show("请输入邮箱");
            return null;
        } else if (!RegexUtils.isEmail(et_code_email.getText().toString().trim())) {
            ToastUtils.show("请输入正确的邮箱地址");
            return null;
        }
        // Returns the bare trimmed address, with no scheme prefix.
        return et_code_email.getText().toString().trim();
    }


    /**
     * The four radio buttons are kept mutually exclusive by hand: checking one unchecks the other
     * three, and those unchecks re-enter here with b false, where nothing happens.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {

            // Unchecking the link box clears every preset, restores the default hint and empties
            // the URL field; checking it does nothing by itself.
            case R.id.checkbox_private_link:
                if (!b) {
                    radioBtn_weibo_personal.setChecked(false);
                    radioBtn_weibo_website.setChecked(false);
                    radioBtn_taobao_product.setChecked(false);
                    radioBtn_taobao_store.setChecked(false);
                    et_code_url.setHint(R.string.please_enter_the_URL);
                    et_code_url.setText("");
                }
                break;
            // The two Weibo presets fill in a base address; the two Taobao presets empty the field
            // and change the hint instead. Each also ticks the link box if needed, which re-enters
            // here with b true and no effect.
            case R.id.radioBtn_weibo_personal:
                if (b) {
                    radioBtn_weibo_website.setChecked(false);
                    radioBtn_taobao_product.setChecked(false);
                    radioBtn_taobao_store.setChecked(false);
                    et_code_url.setText("http://weibo.com/");
                    if (!checkbox_private_link.isChecked()) checkbox_private_link.setChecked(true);
                }
                break;
            case R.id.radioBtn_weibo_website:
                if (b) {
                    radioBtn_weibo_personal.setChecked(false);
                    radioBtn_taobao_product.setChecked(false);
                    radioBtn_taobao_store.setChecked(false);
                    et_code_url.setText("http://e.weibo.com/");
                    if (!checkbox_private_link.isChecked()) checkbox_private_link.setChecked(true);
                }
                break;
            // Clears any Weibo address left from an earlier preset, so the user types the product
            // address from scratch.
            case R.id.radioBtn_taobao_product:
                if (b) {
                    radioBtn_weibo_personal.setChecked(false);
                    radioBtn_weibo_website.setChecked(false);
                    radioBtn_taobao_store.setChecked(false);
                    et_code_url.setHint(R.string.please_enter_taobao_product_address);
                    et_code_url.setText("");
                    if (!checkbox_private_link.isChecked()) checkbox_private_link.setChecked(true);
                }
                break;
            case R.id.radioBtn_taobao_store:
                if (b) {
                    radioBtn_weibo_personal.setChecked(false);
                    radioBtn_weibo_website.setChecked(false);
                    radioBtn_taobao_product.setChecked(false);
                    et_code_url.setHint(R.string.please_enter_taobao_shop_address);
                    et_code_url.setText("");
                    if (!checkbox_private_link.isChecked()) checkbox_private_link.setChecked(true);
                }
                break;
        }
    }

    /**
     * Keeps a counter label in step with one edit field; one instance is made per field.
     */
    private static class MyTextWatcher implements TextWatcher {
        private AppCompatTextView textView;

        public MyTextWatcher(AppCompatTextView textView) {
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length over a fixed 300, for example 12 characters gives "12/300";
            // it only displays the count and does not cut the text.
            textView.setText(s.length() + "/300");
        }
    }
}
