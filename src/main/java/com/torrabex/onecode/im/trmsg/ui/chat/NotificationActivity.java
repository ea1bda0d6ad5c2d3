package com.torrabex.onecode.im.trmsg.ui.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.onecode.im.trmsg.entity.Item;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.ui.AddGroupRequestActivity;
import com.torrabex.onecode.im.trmsg.ui.PublishActivity;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists system notifications stored locally and opens a detail screen for the supported command
 * types.
 */
public class NotificationActivity extends BasicActivity{
    @BindView(R.id.lv)
    ListView lv;

    private List<GroupOrRoomManageData> mDatas = new ArrayList<>();
    private ComAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.notification);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made while another screen, such as the request
        // screen opened from here, was in front.
        setAdapter(getDataFromDb());
    }

    private List<GroupOrRoomManageData> getDataFromDb() {
        return DBManager.getInstance(MyApplication.getInstance()).querySystemDatas(userId);
    }

    private void setAdapter(List<GroupOrRoomManageData> result) {
        // result must not be null, since addAll would throw on it.
        mDatas.clear();
        mDatas.addAll(result);
        if (mAdapter==null) {
            lv.setAdapter(new ComAdapter<GroupOrRoomManageData>(mContext,mDatas, R.layout.item_notification) {
                @Override
                public void convert(final ViewHolder holder, GroupOrRoomManageData data) {
                    ImageView avadarIv = (ImageView) holder.getView(R.id.notification_avadar_iv);
                    TextView nameTv = (TextView) holder.getView(R.id.title_tv);
                    TextView contentTv = (TextView) holder.getView(R.id.content_tv);
                    TextView additionalTv = (TextView) holder.getView(R.id.additional_tv);
                    TextView sendTimeTv = (TextView) holder.getView(R.id.sendtime_tv);

                    String title = data.getNotificationTitle();
                    String content = data.getNotificationContent();
                    String additional = data.getNotificationAdditional();
                    nameTv.setText(title);
                    contentTv.setText(content);
                    // Only a null additional hides the line. An empty string still shows an empty
                    // visible line.
                    if(additional!=null){
                        additionalTv.setVisibility(View.VISIBLE);
                        additionalTv.setText(additional);
                    }
                    else{
                        additionalTv.setVisibility(View.GONE);
                    }
                    sendTimeTv.setText(DelphiTimeUtils.getNotificationDate(data.getSendtime()));
                    showAvadar(avadarIv,data);
                }
            });
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes mDatas, the list passed to the adapter.
                    GroupOrRoomManageData data = mDatas.get(position);
                    String commandName = data.getCommandname();
                    // Commands other than these two are ignored on click.
                    switch (commandName) {
                        case "Server:ReceivedJoinGroupRequest":
                            Intent intent = new Intent(mContext, AddGroupRequestActivity.class);
                            intent.putExtra("requestData", data);
                            startActivity(intent);
                            break;
                        case "function_sys_message":
                            Intent i = new Intent(mContext, PublishActivity.class);
                            i.putExtra("noticeType","function_sys_message").putExtra("notice",data);
                            startActivity(i);
                            break;
                    }
                }
            });
        }
        else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showAvadar(ImageView avadarIv, GroupOrRoomManageData data) {
        int drawableId = data.getNotificationDrawableId();
        GlideApp.with(mContext)
                .load(drawableId)
                .apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
                .into(avadarIv);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel event) {
        super.onEventMainThread(event);
        // Only this tag triggers a reload from the database. Other events are left to the
        // superclass.
        if ("tag_receivedsystemnotification".equals(event.getTag())) {
            setAdapter(getDataFromDb());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so notifications that arrive while this screen is visible count as
        // read when the user leaves.
        cleanUnRead();
    }

    public void cleanUnRead() {//清除红点
        // Resets the unread count of the system item stored under id "4". If that item does not
        // exist, nothing is written.
        Item item = DBManager.getInstance(MyApplication.getInstance()).queryItem(userId, Item.TYPE_NOTIFICATION);
        if(item!=null){
            item.setUnreadCount(0);
            DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateSystemItem(item);
        }
    }

}
