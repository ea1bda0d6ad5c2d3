package com.torrabex.onecode.im.trmsg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.adapter.ConversationListAdapter;
import com.torrabex.onecode.im.trmsg.base.BaseFragment;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.onecode.im.trmsg.entity.Item;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.ui.ChatMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Conversation tab. Lists conversation items, moves an item to the top when a message or
 * notification arrives, and on pull to refresh asks the host activity to load offline messages.
 */
public class ConversationListFragment extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.lv_conversation)
    PullToRefreshListView lvConversation;
    private List<Item> items = new ArrayList<>();
    ConversationListAdapter mAdapter;
    private String userId;

    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        unbinder = ButterKnife.bind(this, contentView);

        userId = (String) SharedPreferencesUtil.get("userId", "");
        // The adapter holds the items list itself, so every update changes that list in place.
        mAdapter = new ConversationListAdapter(getActivity(), items, R.layout.item_conversation_swipe_delete);
        lvConversation.setAdapter(mAdapter);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void refreshView() {
        // Sums unread counts on the io thread. For example, items with 2, 0 and 5 unread give a
        // total of 7.
        Observable.create(new Observable.OnSubscribe<List<Item>>() {
            @Override
            public void call(Subscriber<? super List<Item>> subscriber) {
                List<Item> result = DBManager.getInstance(MyApplication.getInstance()).queryItems(userId);
                int totalUnreadNumber = 0;
                for (Item item : result) { // 每个item未读数累加，展示主界面
                    totalUnreadNumber += item.getUnreadCount();
                }
                // The total is stored and the event posted from the io thread, before the list
                // reaches the main thread.
                MyApplication.setTotalUnreadNumber(totalUnreadNumber); // 更新未读总数
                EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Item>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<Item> items) {
                        showItems(items);
                    }
                });
    }

    private void showItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        // The empty view and refresh listener are set again on every load. The cast requires the
        // host to be ChatMainActivity.
        lvConversation.setEmptyView(getView().findViewById(R.id.empty_view_tv));
        lvConversation.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                ((ChatMainActivity) getActivity()).loadOfflineMessage();
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 收到消息
     */
    private void messageReceive(ContactMessage msg) {
        // The stored item is looked up by user, type and value. If none is found the list is
        // unchanged. remove relies on Item equality; if no equal entry is present, the result is
        // only added at the top.
        Item item = msg.toItem();
        Item result = DBManager.getInstance(MyApplication.getInstance()).queryItem(item.getUserid(), item
                .getItemtype(), item.getItemvalue());
        if (result != null) {
            items.remove(result);
            items.add(0, result);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 收到通知
     */
    private void notificationReceive(GroupOrRoomManageData data) {
        Item item = data.toItem();
        // Notifications are looked up by user and type only; the item's value is not used.
        Item result = DBManager.getInstance(MyApplication.getInstance()).queryItem(item.getUserid(), item.getItemtype
                ());
        if (result != null) {
            items.remove(result);
            items.add(0, result);
            mAdapter.notifyDataSetChanged();
        }
    }

    //======================================Fragment生命周期===================================================================
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel event) { // 接收到消息
        String tag = event.getTag();
        // All four message tags are handled the same way, and their event object must be a
        // ContactMessage.
        if ("tag_receivedmessage".equals(tag) || "tag_receivedgroupmessage".equals(tag)
                || "tag_receivedroommessage".equals(tag) || "tag_receivedwebmessage".equals(tag)) {
            messageReceive((ContactMessage) event.getObject());
        } else if ("tag_receivedsystemnotification".equals(tag)) {
            notificationReceive((GroupOrRoomManageData) event.getObject());
        } else if ("TAG_CLOSE_REFRESH".equals(tag)) {
            if (lvConversation.isRefreshing()) {
                lvConversation.onRefreshComplete();
            }
        } else if ("tag_login_change".equals(tag)) {
            refreshView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("lifecycle", "onHiddenChanged" + hidden);
        // Checks registration first, because onResume and onPause also register and unregister.
        if (hidden) {           //fragment被隐藏
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else {                  //fragment被显示
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }
}
