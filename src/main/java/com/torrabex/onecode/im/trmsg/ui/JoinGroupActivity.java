/*
 * Sends a request to join a group, using the group id from the intent and the text the user typed
 * as the check message. The button click sends the request through HTTPHelper with this activity
 * as the result listener; onNext parses the reply and shows either success or an error message.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

public class JoinGroupActivity extends BasicActivity implements ResultSubscriber.OnResultListener {


    @BindView(R.id.join_group_et)
    EditText joinGroupEt;
    String groupId;

    @Override
    protected void initEvents() {
        // groupId is read here and later used by onViewClicked; if the "groupId" extra is absent
        // it stays null.
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.check_info);
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_group;
    }

    @Override
    public void onStart(String ret) {

    }

    @Override
    public void onNext(String ret, String cmd) {
        ParseMsgACKXml parseXml = new ParseMsgACKXml();
        // The first element of the parsed reply is the error code; "0" means the request was
        // accepted.
        String[] parseXml2 = parseXml.parseXml(ret);
        String err = parseXml2[0];

        if ("0".equals(err)) {
            ToastUtils.showShort("申请成功");
            // CLEAR_TOP with SINGLE_TOP returns to an existing FindResultActivity, closing the
            // screens above it instead of stacking a new copy.
            startActivity(new Intent(this, FindResultActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        } else {
            // Any other code is mapped to display text by ErrorInfoUtils.
            ToastUtils.showShort(ErrorInfoUtils.errInfo(err));
        }
    }

    @Override
    public void onCompleted(String ret) {

    }

    @Override
    public void onError(String ret) {

    }

    @OnClick(R.id.join_group_bt)
    public void onViewClicked() {
        // Surrounding whitespace is trimmed; an empty message is still sent.
        String checkInfo = joinGroupEt.getText().toString().trim();
        HTTPHelper.getInstance(MyApplication.getInstance()).sendJoinGroupRequest(userId, groupId, checkInfo, "", this);
    }
}
