/*
 * Screen for editing an existing group's name, introduction, notice and join option. It receives
 * the group as a serializable "mData" extra, fills the form from it in initEvents, and lets the
 * join option be picked from a drop-down popup whose row index is kept in currentCheckPosition.
 * Submitting posts all fields plus userids and groupid through HTTPHelper with this activity as
 * listener, and onNext hands every response to ParseModifyGroupACKXml. onEventMainThread reacts to
 * events tagged tag_modify_group: on result "0" it copies the returned fields into the locally
 * stored group, saves it and closes the screen.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.listlogic.ParseModifyGroupACKXml;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改群信息
 */

public class EditGroupInfoActivity extends BasicActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.group_name_et)
    EditText groupNameEt;
    @BindView(R.id.group_check_tv)
    TextView groupCheckTv;
    @BindView(R.id.group_introduction_et)
    EditText groupIntroductionEt;
    @BindView(R.id.group_notice_et)
    EditText groupNoticeEt;
    private String[] checkArrays;
    private GroupOrRoom groupOrRoom;
    /**
     * Set first from the group's joinsetting string and then by popup selection; it is used both
     * as an array index and as the joinsetting value sent back.
     */
    private int currentCheckPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_group_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.edit_group_info);
    }

    @Override
    protected void initEvents() {
        // Order matters: groupOrRoom and checkArrays must be loaded before initValiData reads
        // them.
        getIntentData();
        getCheckArrays();
        initValiData(groupOrRoom);
    }

    private void getCheckArrays() {
        checkArrays = getResources().getStringArray(R.array.add_group_check_function);
    }

    private void initValiData(GroupOrRoom groupOrRoom) {
        groupNameEt.setText(groupOrRoom.getGroupname());
        // Places the cursor after the existing name.
        groupNameEt.setSelection(groupOrRoom.getGroupname().length());
        // joinsetting is stored as text and used directly as an index, so "2" selects the third
        // entry of add_group_check_function.
        currentCheckPosition = Integer.parseInt(groupOrRoom.getJoinsetting());
        groupCheckTv.setText(checkArrays[currentCheckPosition]);
        groupIntroductionEt.setText(groupOrRoom.getIntroduction());
        groupNoticeEt.setText(groupOrRoom.getNotice());
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null){
            // groupOrRoom stays null when the intent has no mData extra.
            groupOrRoom = (GroupOrRoom) intent.getSerializableExtra("mData");
        }
    }

    @OnClick({R.id.btn_commit_query_friend, R.id.group_check_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit_query_friend:
                String groupName = groupNameEt.getText().toString().trim();
                String introduction = groupIntroductionEt.getText().toString().trim();
                // The notice is trimmed but not required, so an empty notice is sent as an empty
                // string.
                String notice = groupNoticeEt.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtils.showShort("群组名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(introduction)) {
                    ToastUtils.showShort("群介绍不能为空");
                    return;
                }

                // The join option is sent as its index string, so choosing the first row sends
                // "0".
                Map<String, String> params = new HashMap<>();
                params.put("userids", userId);
                params.put("groupid", groupOrRoom.getGroupid());
                params.put("groupname", groupName);
                params.put("introduction", introduction);
                params.put("joinsetting",
                        String.valueOf(currentCheckPosition));
                params.put("notice", notice);
                HTTPHelper.getInstance(MyApplication.getInstance()).
                        modifyGroupInformation(params, "function_modify_group", this);
                break;
            case R.id.group_check_rl:
                showCheckFunction(checkArrays);
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel event) {
        super.onEventMainThread(event);
        String tag = event.getTag();
        String result = event.getResult();
        //修改群信息返回
        if ("tag_modify_group".equals(tag)) {
            // Only "0" counts as success; other codes become a toast through ErrorInfoUtils and
            // the screen stays open.
            if ("0".equals(result)) {
                GroupOrRoom group = (GroupOrRoom) event.getObject();
                if (group != null) {
                    //修改成功后，更新本地数据库
                    GroupOrRoom data = DBManager.getInstance(
                            MyApplication.getInstance()).queryGroup(userId, group.getGroupid());
                    if (data != null) {
                        data.setGroupname(group.getGroupname());
                        data.setIntroduction(group.getIntroduction());
                        data.setNotice(group.getNotice());
                        data.setJoinsetting(group.getJoinsetting());
                        //修改之后直接更新数据库
                        DBManager.getInstance(MyApplication.getInstance()).updateGroup(data);
                        finish();
                    }
                }
            } else {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(result));
            }
        }
    }

    private PopupWindow popupWindow;
    private ListView listView;

    private void showCheckFunction(final String[] checkArrays) {
        // The popup is built once on the first tap and reused; the listener keeps the array from
        // that call, and the width is fixed from groupCheckTv at that time.
        if(null == popupWindow){
            listView = new ListView(this);
            listView.setDividerHeight(1);
            listView.setAdapter(new ArrayAdapter(mContext,
                    R.layout.group_check_item, checkArrays));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    currentCheckPosition = position;
                    groupCheckTv.setText(checkArrays[position]);
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(listView, groupCheckTv.getWidth(),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // With the background and focus set next, a tap outside the popup or the back key
            // closes it.
            popupWindow.setOutsideTouchable(true); //设置PopupWindow外部区域是否可触摸
            popupWindow.setBackgroundDrawable(new BitmapDrawable()); //设置PopupWindow的背景
            popupWindow.setFocusable(true); //设置PopupWindow可获取焦点
        }
        popupWindow.showAsDropDown(groupCheckTv, 0, 0);
    }

    @Override
    public void onNext(String response, String tag) {
        new ParseModifyGroupACKXml().parseXml(response);
    }

    /**
     * These callbacks are empty, so request start, completion and errors show nothing on this
     * screen.
     */
    @Override
    public void onCompleted(String s) {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onStart(String s) {

    }
}
