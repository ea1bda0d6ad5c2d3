/*
 * Shows search results for either contacts or groups, chosen by the "type" extra. Contacts arrive
 * as one complete list, so load-more ends at once. Groups arrive as a first page plus the page
 * count and the original query. Each load-more asks the server for the next page with the same
 * criteria. New pages are parsed in onNext and appended to the list the adapter shows, and an
 * event can raise the page count. Tapping a row opens that group's or person's details.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.QueryFriend;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.listlogic.ParseQueryGroupsACKXml;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.onecode.im.trmsg.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 根据条件查找好友的结果界面，可以用于查联系人,查群
 */

public class FindResultActivity extends BasicActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.findresult_lv)
    LoadMoreListView findResultLv;
    /**
     * Either "contact" or "group"; any other value, or a missing extra, leaves the list without an
     * adapter.
     */
    private String type;
    private ArrayList<Contact> contacts;
    /**
     * Backing list of the group adapter; later pages are appended to this same instance, so
     * notifyDataSetChanged is enough to show them.
     */
    private ArrayList<GroupOrRoom> totalGroupOrRooms;
    private ComAdapter<GroupOrRoom> adapter;
    private QueryFriend queryFriend;
    /**
     * Total number of result pages, taken from the intent and then from query-back events;
     * currentPageIndex is the last page requested and starts at 1 for the page already shown.
     */
    private int maxPageSize;
    /**
     * Page size sent with every load-more request.
     */
    private int currentPageSize = 15;
    private int currentPageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_result;
    }

    @Override
    protected void initView() {
        InitToolBar.init(this, "查找结果");
    }

    @Override
    protected void initEvents() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            if ("contact".equals(type)) {//显示联系人
                contacts = (ArrayList<Contact>) intent.getSerializableExtra("mdatas");
                setContactAdapter(contacts);//设置联系人适配器
            } else if ("group".equals(type)) {//显示群数据
                totalGroupOrRooms = (ArrayList<GroupOrRoom>) intent.getSerializableExtra("mdatas");
                // Defaults to 0 when absent, which makes every load-more end at once.
                maxPageSize = intent.getIntExtra("maxPageSize", 0);
                queryFriend = (QueryFriend) intent.getSerializableExtra("queryFriend");
                setGroupAdapter(totalGroupOrRooms);
            }
        }
    }

    /**
     * @param groupOrRooms 群集合
     */
    private void setGroupAdapter(final ArrayList<GroupOrRoom> groupOrRooms) {
        adapter = new ComAdapter<GroupOrRoom>(mContext, groupOrRooms, R.layout.find_result_lv_group_item) {
            @Override
            public void convert(ViewHolder holder, GroupOrRoom groupOrRoom) {
                ImageView defaultGroupIv = (ImageView) holder.getView(R.id.default_group_iv);
                TextView groupNameTv = (TextView) holder.getView(R.id.group_name_tv);
                TextView groupMemberCountTv = (TextView) holder.getView(R.id.group_member_count_tv);
                TextView groupIntroductionTv = (TextView) holder.getView(R.id.group_introduction_tv);

                defaultGroupIv.setBackgroundResource(R.drawable.ic_default_group);
                // Rows read as the name followed by the id in parentheses, e.g. "Team(1024)".
                groupNameTv.setText(groupOrRoom.getGroupname() + "(" + groupOrRoom.getGroupid() + ")");
                groupMemberCountTv.setText(groupOrRoom.getMembercount());//成员个数
                String introduction = groupOrRoom.getIntroduction();
                // A null or empty introduction shows the no_introduction text instead.
                if (introduction != null && !introduction.isEmpty()) {
                    groupIntroductionTv.setText(introduction);
                } else {
                    groupIntroductionTv.setText(R.string.no_introduction);
                }
            }
        };
        findResultLv.setAdapter(adapter);

        findResultLv.setInterface(new LoadMoreListView.IloadListener() {
            @Override
            public void onLoad() {
                // Post-increment: the old index is compared, then raised, and the raised value is
                // the page requested. With maxPageSize 3: 1<3 asks for page 2, 2<3 asks for page
                // 3, then 3<3 fails and only ends the loading state.
                if (currentPageIndex++ < maxPageSize) {
                    //拼接查询参数
                    Map<String, String> map = new HashMap<>();
                    map.put("userids", userId);
                    // Search type, id and name come from the original query, so later pages follow
                    // the same search as the first.
                    map.put("searchtype", queryFriend.getSearchtype());
                    map.put("groupid", queryFriend.getGroupId());
                    map.put("groupname", queryFriend.getGroupName());
                    map.put("pagesize", String.valueOf(currentPageSize));
                    map.put("pageindex", String.valueOf(currentPageIndex));
                    //请求查询
                    HTTPHelper.getInstance(MyApplication.getInstance()).searchGroups(map, "HTTP.SearchGroups", FindResultActivity.this);
                } else {
                    findResultLv.loadComplete();
                }
            }
        });

        findResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                toGroupDataActivity((GroupOrRoom) adapter.getItem(position));
            }
        });
    }

    private void toGroupDataActivity(GroupOrRoom groupOrRoom) {
        Intent intent = new Intent(mContext, GroupDataActivity.class);
        // The tapped GroupOrRoom itself is passed to the details screen as the "group" extra.
        intent.putExtra("group", groupOrRoom);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void setContactAdapter(final ArrayList<Contact> contacts) {
        // A local adapter, separate from the group adapter field; the item click below reads from
        // this one.
        ComAdapter adapter = new ComAdapter<Contact>(mContext, contacts, R.layout.find_result_lv_item) {
            @Override
            public void convert(ViewHolder holder, Contact contact) {
                TextView nameTv = (TextView) holder.getView(R.id.user_name_tv);
                TextView departmentTv = (TextView) holder.getView(R.id.department_tv);
                ImageView iv_default_icon = (ImageView) holder.getView(R.id.iv_default_icon);
                nameTv.setText(contact.getActualname());
                departmentTv.setText(contact.getDepartname() + "/" + contact.getJobtitle());
                showContactIcon(contact, iv_default_icon);
            }
        };
        findResultLv.setAdapter(adapter);

        findResultLv.setInterface(new LoadMoreListView.IloadListener() {
            @Override
            public void onLoad() {
                // Contacts come as one complete list, so every load-more request ends right away.
                findResultLv.loadComplete();
            }
        });

        findResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Contact contact = (Contact) adapter.getItem(position);
                // The contact's username is passed as the contactId extra, with type
                // "sendMessage".
                toPersonalDataActivity(contact.getUsername());
            }
        });
    }

    private void toPersonalDataActivity(String userid) {
        Intent intent = new Intent(this, PersonalDataActivity.class);
        intent.putExtra("type", "sendMessage");
        intent.putExtra("contactId", userid);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void showContactIcon(Contact contact, ImageView iv_default_icon) {
        String facefile = contact.getFacefile();
        // The avatar URL is the face base address followed by the contact's face file name.
        String url = DeliverConsts.FACE_BASE_URL + facefile;

        // Online contacts get a round avatar; offline ones are also turned gray and use the
        // offline placeholder.
        if (contact.isOnline()) {
            GlideApp
                    .with(mContext)
                    .load(url)
                    .placeholder(R.drawable.default_avatar)
                    .apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(iv_default_icon);
        } else {
            GlideApp
                    .with(mContext)
                    .load(url)
                    .placeholder(R.drawable.default_avatar_offline)
                    .apply(GlideOptions.bitmapTransform(new GrayscaleTransformation()))
                    .apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(iv_default_icon);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel model) {
        super.onEventMainThread(model);
        String tag = model.getTag();
        String result = model.getResult();
        // Only successful tag_querygroupback events count; an empty string keeps the current page
        // count, and a non-numeric one throws NumberFormatException.
        if ("0".equals(result)) {
            if ("tag_querygroupback".equals(tag)) {
                Object object = model.getObject();
                if (object != null) {
                    String maxPagesString = (String) object;
                    if (!TextUtils.isEmpty(maxPagesString)) {
                        maxPageSize = Integer.parseInt(maxPagesString);
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onStart(String tag) {

    }

    @Override
    public void onCompleted(String tag) {

    }

    @Override
    public void onError(String e) {
        // Ends the loading state; currentPageIndex has already been raised, so the next load-more
        // asks for the page after the failed one.
        findResultLv.loadComplete();
    }

    @Override
    public void onNext(String s, String tag) {
        if ("HTTP.SearchGroups".equals(tag)) {
            ParseQueryGroupsACKXml parser = new ParseQueryGroupsACKXml();// 解析接口
            List<GroupOrRoom> mGroups = parser.parseXml(s);

            // Only a non-empty page is appended and ends the loading state; a null or empty parse
            // result leaves the list unchanged.
            if (mGroups != null && mGroups.size() > 0) {
                totalGroupOrRooms.addAll(mGroups);
                adapter.notifyDataSetChanged();

                findResultLv.loadComplete();
            }
        }
    }
}
