/*
 * Edits a group's name, member-verification setting, introduction and notice. The group arrives as
 * a serialized extra and fills the form. The verification choice is picked from a dropdown, and
 * its index is kept in currentCheckPosition. Saving checks the fields and sends them to the
 * server. A later success event writes the same values into the local database row and closes the
 * screen. initEvents must run before initData, because initData reads the group that initEvents
 * unpacks.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
 * 编辑群信息界面，可以对群名，群成员验证功能，群简介，群公告进行相关编辑
 */

public class EditRoomInfoActivity extends BasicActivity implements ResultSubscriber.OnResultListener {
    /**
     * Set by EditRoomInfoActivity_ViewBinding from the layout and set back to null on unbind, so
     * these are only usable between the two.
     */
    @BindView(R.id.group_name_et)
    EditText groupNameEt;
    @BindView(R.id.group_check_tv)
    TextView groupCheckTv;
    @BindView(R.id.group_introduction_et)
    EditText groupIntroductionEt;
    @BindView(R.id.group_notice_et)
    EditText groupNoticeEt;
    /**
     * Built on the first opening of the verification dropdown, together with listView, and reused
     * on every later opening.
     */
    private PopupWindow popupWindow;
    private ListView listView;
    private GroupOrRoom groupOrRoom;

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.edit_room_info);
    }

    /**
     * The verification row and the save button both come here; the switch tells them apart by view
     * id.
     */
    @OnClick({R.id.group_check_rl, R.id.btn_commit_query_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.group_check_rl://功能按钮
                showCheckFunction(checkArrays);
                break;
            case R.id.btn_commit_query_friend://保存并修改群信息
                // Values are trimmed, so input of only spaces counts as empty in the checks below;
                // the notice is not checked and may be sent empty.
                String groupName = groupNameEt.getText().toString().trim();
                String introduction = groupIntroductionEt.getText().toString().trim();
                String groupNotice = groupNoticeEt.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtils.showShort("组名不能为空");
                } else if (TextUtils.isEmpty(introduction)) {
                    ToastUtils.showShort("组介绍不能为空");
                } else {
                    //验证通过 向服务端修改群信息
                    Map<String, String> maps = new HashMap<>();
                    // Keys are the request's parameter names; joinsetting sends the dropdown index
                    // as text, e.g. the second option is sent as "1".
                    maps.put("userids", userId);//userid
                    maps.put("roomid", groupOrRoom.getGroupid());//群id
                    maps.put("roomname", groupName);//群名
                    maps.put("introduction", introduction);//群简介
                    maps.put("joinsetting", String.valueOf(currentCheckPosition));//群成员验证设置
                    maps.put("notice", groupNotice);//群公告
                    // This activity is passed as the result listener, so the reply is handed to
                    // onNext below; its other callbacks do nothing.
                    HTTPHelper.getInstance(MyApplication.getInstance()).modifyRoomInformation(maps, "function_modify_room", this);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Loaded here rather than in showCheckFunction so the stored join setting can be shown as
        // text before the dropdown is ever opened.
        checkArrays = getResources().getStringArray(R.array.add_room_check_function);
        //显示群信息
        groupNameEt.setText(groupOrRoom.getGroupname());
        //显示光标在最后一位
        groupNameEt.setSelection(groupOrRoom.getGroupname().length());
        // The stored join setting is a numeric string used directly as an index into checkArrays;
        // a non-numeric value throws NumberFormatException and an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        currentCheckPosition = Integer.parseInt(groupOrRoom.getJoinsetting());
        groupCheckTv.setText(checkArrays[currentCheckPosition]);
        groupIntroductionEt.setText(groupOrRoom.getIntroduction());
        groupNoticeEt.setText(groupOrRoom.getNotice());
    }

    @Override
    protected void initEvents() {
        Intent intent = getIntent();
        // The "mData" extra must carry a serialized GroupOrRoom; initData and the save action use
        // it without a null check.
        groupOrRoom = (GroupOrRoom) intent.getSerializableExtra("mData");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_room_info;
    }

    /**
     * Shared by initData, the dropdown and the save action; the position is what gets sent as
     * joinsetting.
     */
    private String[] checkArrays;
    private int currentCheckPosition;

    /**
     * @param checkArrays 验证选项
     */
    private void showCheckFunction(final String[] checkArrays) {
        // The popup width is taken from groupCheckTv at the first opening and kept for every later
        // opening.
        if (popupWindow == null) {
            listView = new ListView(this);
            listView.setDividerHeight(1);
            listView.setAdapter(new ArrayAdapter<>(mContext, R.layout.group_check_item, checkArrays));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the index is stored; the text view is set to the matching label so the
                    // two stay in step.
                    currentCheckPosition = position;
                    groupCheckTv.setText(checkArrays[position]);
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(listView, groupCheckTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // Together with outside-touchable and focusable, the background lets a tap outside or
            // the back key dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
        }
        // Opens directly below the verification text with no offset.
        popupWindow.showAsDropDown(groupCheckTv, 0, 0);
    }

    @Override
    public void onStart(String tag) {

    }

    @Override
    public void onCompleted(String tag) {

    }

    @Override
    public void onError(String e) {

    }

    @Override
    public void onNext(String s, String tag) {
        // The reply is only parsed here; the screen and the local database are updated from
        // onEventMainThread.
        new ParseModifyGroupACKXml().parseXml(s);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel model) {
        // The base class sees every event first; this override reacts only to tag_modify_group.
        super.onEventMainThread(model);
        String tag = model.getTag();
        String result = model.getResult();
        if ("tag_modify_group".equals(tag)) {
            // "0" means success; any other code is turned into a message by ErrorInfoUtils and the
            // screen stays open for another try.
            if ("0".equals(result)) {
                GroupOrRoom mGroupOrRoom = (GroupOrRoom) model.getObject();
                if (mGroupOrRoom != null) {
                    // The local row is looked up by current user and group id, and its four
                    // editable fields are overwritten from the event's copy; if no row is found,
                    // nothing is saved and the screen does not close.
                    GroupOrRoom group = DBManager.getInstance(MyApplication.getInstance()).queryRoom(userId, mGroupOrRoom.getGroupid());
                    if (group != null) {
                        group.setGroupname(mGroupOrRoom.getGroupname());
                        group.setIntroduction(mGroupOrRoom.getIntroduction());
                        group.setNotice(mGroupOrRoom.getNotice());
                        group.setJoinsetting(mGroupOrRoom.getJoinsetting());

                        DBManager.getInstance(MyApplication.getInstance()).updateRoom(group);
                        finish();
                    }
                }
            } else {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(result));
            }
        }
    }
}
