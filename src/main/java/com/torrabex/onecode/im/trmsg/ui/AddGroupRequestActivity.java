/*
 * Shows one join-group request passed in the intent under "requestData" and lets the user agree to
 * it or refuse it. The flag returned by getIsHandled ("0", "1" or "2") chooses between showing
 * handler_result_ll and showing a result text. Agreeing posts a response through HTTPHelper. A
 * successful reply in onNext records the new state on the item, saves it with DBManager and closes
 * the screen.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.onecode.im.trmsg.eventbus.EventTag;
import com.torrabex.onecode.im.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import java.util.HashMap;
import java.util.Map;

public class AddGroupRequestActivity extends BasicActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.member_name_tv)
    TextView memberNameTv;
    @BindView(R.id.group_name_tv)
    TextView groupNameTv;
    @BindView(R.id.starttime_tv)
    TextView starttimeTv;
    @BindView(R.id.request_content_tv)
    TextView requestContentTv;
    @BindView(R.id.handler_result_ll)
    LinearLayout handlerResultLl;
    @BindView(R.id.handler_result_tv)
    TextView handlerResultTv;

    /**
     * Precondition: the launching intent must carry "requestData", because initValiData reads this
     * field without a null check.
     */
    private GroupOrRoomManageData item;

    public int getLayoutId() {
        return R.layout.activity_add_group_request;
    }

    protected void initView() {
        InitToolBar.init(this, R.string.add_group_request);
    }


    protected void initData() {

    }

    /**
     * The order matters: getRequestData must fill item before initValiData reads it.
     */
    protected void initEvents() {
        getRequestData();
        initValiData();
    }

    private void initValiData() {
        memberNameTv.setText(item.getMembername());
        groupNameTv.setText(item.getGrouporroomname());
        requestContentTv.setText(item.getContent());
        // sendtime is shown only after conversion through DelphiTimeUtils.getNormalDate.
        starttimeTv.setText(DelphiTimeUtils.getNormalDate(item.getSendtime()));
        // "0" shows handler_result_ll; "1" and "2" show a fixed result text instead. Any other
        // value changes no visibility.
        if ("0".equals(item.getIsHandled())) {
            handlerResultLl.setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getIsHandled())) {
            handlerResultTv.setVisibility(View.VISIBLE);
            handlerResultTv.setText("已同意该申请");
        } else if ("2".equals(item.getIsHandled())) {
            handlerResultTv.setVisibility(View.VISIBLE);
            handlerResultTv.setText("已拒绝该申请");
        }
    }

    private void getRequestData() {
        Intent intent = getIntent();
        if (intent != null) {
            item = (GroupOrRoomManageData) intent.getSerializableExtra("requestData");
        }
    }

    /**
     * No progress dialog is used here, so start, completion and error do nothing, and a failed
     * request leaves the screen as it was.
     */
    @Override
    public void onStart(String tag) {

    }

    @Override
    public void onCompleted(String tag) {

    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onNext(String message, String tag) {
        // The first element of the parsed reply is the error code compared below.
        String[] result = new ParseMsgACKXml().parseXml(message);
        String errorCode = result[0];
        if (EventTag.ERRORCODE_OK.equals(errorCode)) {
            // The tag names the request that succeeded: the refuse tag stores state "2" and the
            // agree tag stores "1".
            if (tag.equals("function_refuse_request")) {
                item.setIsHandled("2");
            } else if (tag.equals("function_agree_request")) {
                item.setIsHandled("1");
            }
            DBManager.getInstance(MyApplication.getInstance()).updateSystemData(item);
            finish();
        } else {
            ToastUtils.showShort(ErrorInfoUtils.errInfo(errorCode));
            // Error code "4" still marks the request "1", saves it and closes the screen. Other
            // errors leave the screen open after the toast.
            if ("4".equals(errorCode)) {
                item.setIsHandled("1");
                DBManager.getInstance(MyApplication.getInstance()).updateSystemData(item);
                finish();
            }
        }
    }

    /**
     * Agree sends the response with empty content and agree "1"; refuse hands the request to
     * RefuseRequestActivity, which sends agree "0" with the typed reason.
     */
    @OnClick({R.id.refuse_btn, R.id.agree_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.refuse_btn:
                // The refusal, with its reason, is sent from RefuseRequestActivity.
                startActivity(new Intent(this, RefuseRequestActivity.class).putExtra("mData", item));
                // This screen closes at once, so leaving the refusal screen does not return here.
                finish();
                break;
            case R.id.agree_btn:
                Map<String, String> maps = new HashMap<>();
                maps.put("userids", userId);
                maps.put("groupid", item.getGrouporroomid());
                maps.put("content", "");
                // Requestuserid carries the applicant's member id from the stored request.
                maps.put("Requestuserid", item.getMemberid());
                maps.put("agree", "1");
                HTTPHelper.getInstance(MyApplication.getInstance()).sendJoinGroupResponse(maps, "function_agree_request", this);
                break;
        }
    }
}
