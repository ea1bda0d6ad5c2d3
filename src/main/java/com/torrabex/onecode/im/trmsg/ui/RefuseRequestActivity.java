/*
 * Sends a refusal of a request to join a group and records it locally. The toolbar's "发送" action
 * builds the request from the item passed in the intent and the typed reason, with this activity
 * as the result listener. A success reply marks the item handled, saves it to the local database
 * and closes the screen; an error code is shown as a toast.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.onecode.im.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import java.util.HashMap;
import java.util.Map;

/*
 * 拒绝加入群请求
 * */
public class RefuseRequestActivity extends BasicActivity implements ResultSubscriber.OnResultListener{
    /**
     * The join request being refused; both the outgoing parameters and the local update after
     * success use it.
     */
    private GroupOrRoomManageData item;
    @BindView(R.id.refuse_content_et)
    EditText refuseContentEt;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Read from the "mData" extra. The send action and onNext both dereference it without a
        // check, so callers must always supply it.
        item = (GroupOrRoomManageData) intent.getSerializableExtra("mData");
        InitToolBar.init(this, R.string.refuse_apply, "发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // The current user goes under "userids" and the requester's member id under
                // "Requestuserid".
                params.put("userids",userId);
                params.put("groupid",item.getGrouporroomid());
                params.put("content",refuseContentEt.getText().toString().trim());
                params.put("Requestuserid",item.getMemberid());
                // agree "0" marks this join response as a refusal. The content is the typed reason.
                params.put("agree","0");
                // This activity is passed as the listener, so the server reply arrives in onNext
                // below.
                HTTPHelper.getInstance(MyApplication.getInstance()).sendJoinGroupResponse(params,
                        "",RefuseRequestActivity.this);
            }
        });

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onStart(String msg) {

    }

    @Override
    public void onNext(String msg, String type) {
        // Only the first parsed value is read, as the result code.
        String[] strings = new ParseMsgACKXml().parseXml(msg);
        // A first result of "0" means success. The request is then marked handled with "2", saved
        // locally, and this screen closes. Any other code shows the server's error text as a toast.
        if ("0".equals(strings[0])) {
            item.setIsHandled("2");
            DBManager.getInstance(MyApplication.getInstance()).updateSystemData(item);
            finish();
        } else {
            ToastUtils.showShort(ErrorInfoUtils.errInfo(strings[0]));
        }

    }

    @Override
    public void onCompleted(String msg) {

    }

    @Override
    public void onError(String err) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refuse_request;
    }
}
