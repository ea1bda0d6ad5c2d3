/*
 * Lets the user pick one member of a group or a room and returns that member to the calling
 * activity. The intent extras "groupId" and "roomId" choose the mode, and groupId wins when both
 * are set. initView reads the extras and sets the toolbar title, initEvents requests the member
 * list over HTTP, and onNext parses the XML reply, sorts it and hands it to refreshMemberUI. That
 * method keeps the full list in orignalMembers and the shown list in listMembers. Typing filters
 * listMembers from orignalMembers, and tapping a row returns RESULT_OK with "key_id" and
 * "key_name" and finishes.
 */
package com.torrabex.onecode.im.trmsg.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.GlideOptions;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.adapter.ComAdapter;
import com.torrabex.onecode.im.trmsg.adapter.ViewHolder;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.GroupMember;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.listlogic.ParseGroupMemberXml;
import com.torrabex.onecode.im.trmsg.utils.PinyinUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MemberAtActivity extends BasicActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.member_lv)
    ListView memberLv;
    @BindView(R.id.query_data_et)
    EditText queryDataEt;
    @BindView(R.id.empty_view_tv)
    TextView emptyViewTv;

    /**
     * Built once, on the first list with at least two members, over listMembers; later loads only
     * notify it.
     */
    private ComAdapter<GroupMember> adapter;
    private String groupId;
    private String roomId;
    /**
     * Full sorted member list; the fixed source every search filters from.
     */
    private List<GroupMember> orignalMembers;
    /**
     * Rows currently shown; cleared and refilled in place rather than replaced.
     */
    private List<GroupMember> listMembers;

    @Override
    protected void initView() {
        // Either extra may be absent; if neither holds text, no title is set and initEvents sends
        // no request.
        groupId = getIntent().getStringExtra("groupId");
        roomId = getIntent().getStringExtra("roomId");
        if(isValiData(groupId)){
            InitToolBar.init(this, R.string.at_choose_group_member);
        }
        else if(isValiData(roomId)){
            InitToolBar.init(this, R.string.at_choose_room_member);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
        if(isValiData(groupId)){
            // The function tag is passed back to onNext, which uses it to recognise this reply;
            // groupId must already have been read by initView.
            HTTPHelper.getInstance(MyApplication.getInstance()).getGroupMembers(userId,groupId, "function_get_group_members", this);
        }
        else if(isValiData(roomId)){
            HTTPHelper.getInstance(MyApplication.getInstance()).getRoomMembers(userId,roomId, "function_get_room_members", this);
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty, so a string of spaces still counts as valid.
     */
    private boolean isValiData(String obj){//判断字符串是否有效，即不为null，且不为空串
        if(obj!=null && !TextUtils.isEmpty(obj)){
            return true;
        }
        return false;
    }

    @Override
    public void onStart(String function) {

    }

    @Override
    public void onCompleted(String function) {

    }

    /**
     * A failed request only reaches this empty callback, so the screen stays as it was.
     */
    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onNext(String result, String function) {
        // Replies are handled only for the two tags sent from initEvents; both carry member XML in
        // the same format.
        if("function_get_group_members".equals(function)||"function_get_room_members".equals(function)) {
            List<GroupMember> groupMemberList = new ParseGroupMemberXml().parseXml(result);
            // A reply the parser returns as null leaves the screen unchanged.
            if (groupMemberList == null) return;
            // 群主/创建者排在最前，其次是管理员
            Collections.sort(groupMemberList, new Comparator<GroupMember>() {
                @Override
                public int compare(GroupMember member1, GroupMember member2) {
                    if(isValiData(groupId)) {
                        GroupOrRoom groupOrRoom = DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, groupId);
                        if (groupOrRoom != null && member1.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return -1;
                        } else if (groupOrRoom != null && member2.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return 1;
                        } else if ("1".equals(member1.getIsmanager()) && !"1".equals(member2.getIsmanager())) {
                            return -1;
                        } else if ("1".equals(member2.getIsmanager()) && !"1".equals(member1.getIsmanager())) {
                            return 1;
                        }
                    }
                    else if(isValiData(roomId)) {
                        GroupOrRoom room = DBManager.getInstance(MyApplication.getInstance()).queryRoom(userId, roomId);
                        if (room != null && member1.getMemberid().equals(room.getOwnerid())) {
                            return -1;
                        } else if (room != null && member2.getMemberid().equals(room.getOwnerid())) {
                            return 1;
                        } else if ("1".equals(member1.getIsmanager()) && !"1".equals(member2.getIsmanager())) {
                            return -1;
                        } else if ("1".equals(member2.getIsmanager()) && !"1".equals(member1.getIsmanager())) {
                            return 1;
                        }
                    }
                    return 0;
                }
            });
            refreshMemberUI(groupMemberList);
        }
    }

    /**
     * Works only when the list holds at least two members; an empty or one-member list leaves the
     * screen unchanged.
     */
    private void refreshMemberUI(List<GroupMember> groupMemberList) {
        if(groupMemberList!=null && groupMemberList.size()>1){
            // The same list objects are reused so that the adapter built over listMembers can be
            // refreshed by notifyDataSetChanged below.
            if(orignalMembers==null){
                orignalMembers = new ArrayList<>();
            }
            else {
                orignalMembers.clear();
            }
            if(listMembers==null){
                listMembers = new ArrayList<>();
            }
            else{
                listMembers.clear();
            }
            orignalMembers.addAll(groupMemberList);
            listMembers.addAll(groupMemberList);
            if(adapter==null){
                adapter = new ComAdapter<GroupMember>(this,listMembers,R.layout.group_member_item) {
                    @Override
                    public void convert(ViewHolder holder, GroupMember groupMember) {
                        ImageView avadarIv = (ImageView) holder.getView(R.id.group_member_avadar_iv);
                        TextView nameTv = (TextView) holder.getView(R.id.group_name_tv);
                        TextView owerBiaoShi = (TextView) holder.getView(R.id.group_owner_biaoshi);
                        showMemberAvadar(groupMember,avadarIv);
                        showMemberName(groupMember,nameTv);
                        showMemberBiaoShi(groupMember,owerBiaoShi);
                    }
                };
                memberLv.setAdapter(adapter);
                // The search watcher is attached only after the adapter and both lists exist,
                // because performFiltering uses all three.
                initSearchResult();
                memberLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the rows now shown, so after filtering it picks the
                        // filtered member.
                        GroupMember groupMember = (GroupMember) adapter.getItem(position);
                        Intent intent = new Intent();
                        intent.putExtra("key_id",groupMember.getMemberid());
                        // The name carries a leading "@" so the caller can insert it directly as a
                        // mention.
                        intent.putExtra("key_name","@"+groupMember.getActualname());
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                });
                // Shown when a search leaves no matching rows.
                memberLv.setEmptyView(findViewById(R.id.empty_view_tv));
            }
            else{
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initSearchResult() {
        queryDataEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering reruns on every change, so each keystroke rebuilds the shown list.
                performFiltering(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据输入作出相应的筛选
     */
    private void performFiltering(CharSequence constraint) {
        // Empty text restores the full list.
        if (constraint == null || constraint.length() == 0) {
            listMembers.clear();
            listMembers.addAll(orignalMembers);
            adapter.notifyDataSetChanged();
        } else {
            int count = orignalMembers.size();
            ArrayList<GroupMember> nlist = new ArrayList<GroupMember>();
            GroupMember member;
            for (int i = 0; i < count; i++) {
                member = orignalMembers.get(i);
                // A query made only of Latin letters is matched against the pinyin of the name
                // after lowercasing the query. Any other query is matched as a raw substring of
                // name followed by id. For example, "zh" searches pinyin, while "张" or "1001"
                // searches name and id; "a1" also takes the second path.
                if (isPhonticName(constraint.toString())) {
                    if (PinyinUtils.ccs2Pinyin(member.getActualname()).contains(constraint.toString().toLowerCase())) {
                        nlist.add(member);
                    }
                } else {
                    if ((member.getActualname()+member.getMemberid()).contains(constraint.toString())) {// 根据输入框中的值来过滤数据并更新ListView
                        nlist.add(member);
                    }
                }
            }
            listMembers.clear();
            listMembers.addAll(nlist);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true only when every character is ASCII A–Z or a–z, for example "Li" gives true and
     * "li3" false. An empty string also returns true because the loop never runs.
     */
    public boolean isPhonticName(String constraint) {
        char[] arrayc = constraint.toCharArray();
        boolean flag = true;
        for (int i = 0; i < arrayc.length; i++) {
            boolean cflag = (arrayc[i] >= 97 && arrayc[i] <= 122)|| (arrayc[i] >= 65 && arrayc[i] <= 90);
            flag = flag && cflag;
        }
        return flag;
    }

    /**
     * Reads the owner id from the local group or room record each time a row is bound. If no
     * record is found, ownerId stays null and only the manager flag decides the label.
     */
    private void showMemberBiaoShi(GroupMember groupMember,TextView biaoShiTv){
        String ownerId = null;
        GroupOrRoom groupOrRoom = null;
        if(isValiData(groupId)){
            groupOrRoom = DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, groupId);
        }
        else if(isValiData(roomId)){
            groupOrRoom = DBManager.getInstance(MyApplication.getInstance()).queryRoom(userId,roomId);
        }
        if(groupOrRoom !=null){
            ownerId = groupOrRoom.getOwnerid();
        }
        if(groupMember.getMemberid().equals(ownerId)){//成员是群主
            biaoShiTv.setVisibility(View.VISIBLE);
            // In a group the owner is labelled "群主"; in a room the owner shares the "管理员" label
            // with managers.
            if(isValiData(groupId)){
                biaoShiTv.setText("群主");
            }
            else if(isValiData(roomId)){
                biaoShiTv.setText("管理员");
            }
        }
        else if("1".equals(groupMember.getIsmanager())){
            biaoShiTv.setVisibility(View.VISIBLE);
            biaoShiTv.setText("管理员");
        }
        else{
            // Hiding the label explicitly clears a label left over when ListView reuses a row
            // view.
            biaoShiTv.setVisibility(View.GONE);
        }
    }

    private void showMemberAvadar(GroupMember groupMember,ImageView avadarIv) {//显示群成员的头像
        //设置头像
        String facefile = groupMember.getFacefile();
        // Built even when facefile is missing, but only used in the else branch.
        String imageUrl = DeliverConsts.FACE_BASE_URL + facefile;
        // With no face file the default avatar is loaded; a URL that fails to load also falls back
        // to it. Both paths crop the image to a circle.
        if (facefile == null || facefile.isEmpty()) {
            GlideApp.with(this).load(R.drawable.default_avatar).placeholder(R.drawable.default_avatar)
                    .apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(avadarIv);
        } else {
            GlideApp.with(this).load(imageUrl).placeholder(R.drawable.default_avatar)
                    .apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
                    .error(R.drawable.default_avatar)
                    .into(avadarIv);
        }
    }

    private void showMemberName(GroupMember groupMember,TextView memberNameTv) {//设置群成员的昵称
        memberNameTv.setText(groupMember.getActualname());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_member_at;
    }
}
