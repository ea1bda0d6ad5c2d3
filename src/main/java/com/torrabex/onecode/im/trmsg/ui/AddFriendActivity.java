/*
 * Runs a search screen that looks up either users or groups. Two tabs switch the mode, and a list
 * loaded from a string array picks which field the typed text is matched against. The submit
 * button sends the query through HTTPHelper. The current mode lives only in the clickability of
 * the tabs, which getQueryContent reads to choose between a user search and a group search.
 * Responses come back in onNext, keyed by request tag, and are parsed from XML; a non-empty list
 * opens FindResultActivity. The group page count arrives separately through the EventBus handler,
 * is kept in maxPageSize and is forwarded with group results.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.adapter.AddFriendAdapter;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.QueryFriend;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseQueryGroupsACKXml;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddFriendActivity extends BasicActivity implements ResultSubscriber.OnResultListener {
    @BindView(R.id.query_data_et)
    EditText queryDataEt;
    /**
     * Backing list for the search-field options. showItemList clears and refills this same list
     * object instead of replacing it, then notifies the adapter that was constructed with it.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Paging values sent only with group searches; nothing here changes them, so every request
     * asks for page 1 of 15 rows.
     */
    private int currentPageSize = 15;
    private int currentPageIndex = 1;

    @BindView(R.id.iv_friend)
    ImageView ivFriend;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.iv_group)
    ImageView ivGroup;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.lv_addfriend)
    ListView lvAddfriend;

    private AddFriendAdapter adapter;

    /**
     * Total pages from the last successful group-query event; it stays 0 until such an event
     * carries a non-empty value.
     */
    private int maxPageSize;


    public int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    protected void initView() {
        InitToolBar.init(this, R.string.add_friend);
        queryDataEt.setInputType(InputType.TYPE_CLASS_TEXT);
        showItemList(R.array.add_friend_text);
        // showFriendList loads the same array again. Because the adapter now exists, that call
        // also resets its check position to 0, then marks the friend tab as selected.
        showFriendList();
    }

    /**
     * The selected tab is made non-clickable and the other clickable. getQueryContent treats a
     * non-clickable llFriend as friend mode, so these flags must stay paired.
     */
    void showFriendList() {
        showItemList(R.array.add_friend_text);
        llFriend.setClickable(false);
        llGroup.setClickable(true);
        ivFriend.setBackgroundResource(R.drawable.btn_friend_blue);
        tvFriend.setEnabled(false);
        ivGroup.setBackgroundResource(R.drawable.btn_group_grey);
        tvGroup.setEnabled(true);
    }

    void showGroupList() {
        showItemList(R.array.add_group_text);
        llFriend.setClickable(true);
        llGroup.setClickable(false);
        ivFriend.setBackgroundResource(R.drawable.btn_friend_grey);
        tvFriend.setEnabled(true);
        ivGroup.setBackgroundResource(R.drawable.btn_group_blu);
        tvGroup.setEnabled(false);
    }


    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The first call creates the adapter and attaches it to the list view. Later calls reset the
     * selection to position 0 and refresh, so each tab switch starts on the first option.
     */
    private void showItemList(int contrastArrayId) {
        String[] typeContrast;
        typeContrast = getResources().getStringArray(contrastArrayId);
        mDatas.clear();
        mDatas.addAll(Arrays.asList(typeContrast));

        if (null == adapter) {
            adapter = new AddFriendAdapter(mDatas, this);
            lvAddfriend.setAdapter(adapter);
        } else {
            adapter.setCheckPosition(0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the text, then sets numeric input for position 1 and plain text for position 0; any
     * other position keeps the current input type.
     */
    public void changeEditTextType() {
        int checkPosition = adapter.getCheckPosition();
        if (queryDataEt.getText() != null) {
            queryDataEt.setText("");
        }
        if (checkPosition == 1) {
            queryDataEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (checkPosition == 0) {
            queryDataEt.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public void commitQuery() {
        QueryFriend queryContent = getQueryContent();
        if (queryContent == null) {
            // A blank or whitespace-only query sends nothing and shows a short toast instead.
            ToastUtils.showShort("查询内容不能为空");
        } else {
            if (QueryFriend.GROUP_TYPE.equals(queryContent.getType())) {
                Map<String, String> maps = new HashMap<>();
                // userId comes from BasicActivity. The tags passed to HTTPHelper are the strings
                // onNext compares to route each response.
                maps.put("userids", userId);
                maps.put("searchtype", queryContent.getSearchtype());
                maps.put("groupid", queryContent.getGroupId());
                maps.put("groupname", queryContent.getGroupName());
                maps.put("pagesize", String.valueOf(currentPageSize));
                maps.put("pageindex", String.valueOf(currentPageIndex));
                HTTPHelper.getInstance(MyApplication.getInstance()).searchGroups(maps, "HTTP.SearchGroups", this);
            } else {
                HTTPHelper.getInstance(MyApplication.getInstance()).searchFriend(userId, queryContent.getOaAccount(), queryContent.getRealName(), "Search.SearchUsers", this);
            }
        }
    }

    /**
     * Builds the request from the trimmed text, or returns null when it is empty. Example in
     * friend mode: position 0 with "Li" gives oaAccount "-1" and realName "Li", while position 1
     * with "1001" gives oaAccount "1001" and realName "". In group mode, position 0 sets groupName
     * to the text, groupId "-1" and searchtype "2"; position 1 sets groupId to the text, groupName
     * "-1" and searchtype "1". Other positions set only the type.
     */
    public QueryFriend getQueryContent() {
        String query = queryDataEt.getText().toString().trim();
        QueryFriend queryFriend = new QueryFriend();
        if (query.isEmpty()) {
            return null;
        }
        int checkPosition = adapter.getCheckPosition();
        if (!llFriend.isClickable()) {
            queryFriend.setType(QueryFriend.FRIEND_TYPE);
            if (checkPosition == 1) {
                queryFriend.setOaAccount(query);
                queryFriend.setRealName("");
            } else if (checkPosition == 0) {
                queryFriend.setOaAccount("-1");
                queryFriend.setRealName(query);
            }
        } else {
            queryFriend.setType(QueryFriend.GROUP_TYPE);
            if (checkPosition == 0) {
                queryFriend.setGroupName(query);
                queryFriend.setGroupId("-1");
                queryFriend.setSearchtype("2");
            } else if (checkPosition == 1) {
                queryFriend.setGroupName("-1");
                queryFriend.setGroupId(query);
                queryFriend.setSearchtype("1");
            }
        }
        return queryFriend;
    }


    /**
     * Only the list matching type is put under "mdatas". For groups, the query is rebuilt from the
     * edit text at this moment, so it reflects whatever the field holds when the response arrives.
     */
    public void goToFindResultActivity(ArrayList<Contact> contactList, ArrayList<GroupOrRoom> groupsList, String type) {
        Intent intent = new Intent(mContext, FindResultActivity.class);
        if ("contact".equals(type)) {
            intent.putExtra("mdatas", contactList);
        } else if ("group".equals(type)) {
            intent.putExtra("mdatas", groupsList);
            intent.putExtra("maxPageSize", maxPageSize);
            intent.putExtra("queryFriend", getQueryContent());
        }
        intent.putExtra("type", type);
        startActivity(intent);
        //添加切换动画
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel eventModel) {
        super.onEventMainThread(eventModel);
        String tag = eventModel.getTag();
        String resultCode = eventModel.getResult();
        // Only a result of "0" reaches the page-count branch; Integer.parseInt throws
        // NumberFormatException if the value is not numeric.
        if ("0".equals(resultCode)) {
            //群组查询返回的总页数
            if ("tag_querygroupback".equals(tag)) {
                String pages = (String) eventModel.getObject();
                if (pages != null && !TextUtils.isEmpty(pages)) {
                    maxPageSize = Integer.parseInt(pages);
                }
            }
        } else {
            // Failures for the two query tags show ErrorInfoUtils text; failures for other tags
            // are left to the base class.
            if ("tag_queryfriendback".equals(tag) || "tag_querygroupback".equals(tag)) {//查询
                ToastUtils.showShort(ErrorInfoUtils.errInfo(resultCode));
            }
        }
    }

    @Override
    public void onStart(String tag) {
        // Progress dialog shown per request; onError and onNext hide it, onCompleted does nothing.
        showDialog();
    }

    @Override
    public void onCompleted(String tag) {

    }

    @Override
    public void onError(String msg) {
        hideDialog();
    }

    @Override
    public void onNext(String message, String tag) {
        hideDialog();
        // An empty or null parse result opens no screen, and the dialog has already been hidden.
        if (tag.equals("Search.SearchUsers")) {
            ArrayList<Contact> mdatas = (ArrayList<Contact>)new ParseQueryFriendACKXml().parseXml(message);
            if (mdatas != null && mdatas.size() > 0) {
                goToFindResultActivity(mdatas, null, "contact");
            }
        } else if (tag.equals("HTTP.SearchGroups")) {
            ArrayList<GroupOrRoom> mdatas = (ArrayList<GroupOrRoom>)new ParseQueryGroupsACKXml().parseXml(message);
            if (mdatas != null && mdatas.size() > 0) {
                goToFindResultActivity(null, mdatas, "group");
            }
        }
    }

    @OnClick({R.id.ll_friend, R.id.ll_group, R.id.btn_commit_query_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_friend:
                showFriendList();
                // Switching tabs retitles the toolbar and resets the input type to text, whatever
                // option was previously chosen.
                InitToolBar.init(this, "添加好友");
                queryDataEt.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.ll_group:
                showGroupList();
                InitToolBar.init(this, "添加群组");
                queryDataEt.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.btn_commit_query_friend:
                commitQuery();
                break;
        }
    }
}
