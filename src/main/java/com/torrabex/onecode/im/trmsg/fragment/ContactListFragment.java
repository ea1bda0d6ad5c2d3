/*
 * Shows the signed-in user's contacts grouped in an expandable list, and a search list over
 * contacts, groups and rooms. The search list replaces the groups while the search box holds text.
 * needRefreshView reads the groups from the database on an IO thread and puts a fixed extra group
 * first. Its main-thread observer sets the group adapter and then starts a second load that
 * flattens those contacts plus groups and rooms into mOriginaldata, which the search adapter
 * shows. A reload runs on resume and on an EventBus event, and clicks in either list open
 * ChatActivity.
 */
package com.torrabex.onecode.im.trmsg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.adapter.ContactGroupAdapter;
import com.torrabex.onecode.im.trmsg.adapter.SearchAutoAdapter;
import com.torrabex.onecode.im.trmsg.base.BaseFragment;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.Contactgroup;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.SearchModel;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.ui.AddFriendActivity;
import com.torrabex.onecode.im.trmsg.ui.GroupOrRoomActivity;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;
import com.torrabex.onecode.im.trmsg.widget.CustomExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactListFragment extends BaseFragment implements AdapterView.OnItemClickListener, TextWatcher {

    Unbinder unbinder;
    @BindView(R.id.query_data_et)
    EditText queryDataEt;
    @BindView(R.id.search_result_lv)
    ListView searchResultLv;
    @BindView(R.id.contact_group_elv)
    CustomExpandableListView contactGroupElv;
    @BindView(R.id.container_sv)
    ScrollView containerSv;
    private SearchAutoAdapter searchAutoAdapter;
    /**
     * Handed to SearchAutoAdapter when that adapter is built and refilled in place afterwards, so
     * the adapter keeps reading this same list object.
     */
    private List<SearchModel> mOriginaldata = new ArrayList<>();
    /**
     * Resolved when the fragment object is constructed, from the application-wide instance, before
     * any view exists.
     */
    private DBManager dbManager = DBManager.getInstance(MyApplication.getInstance());
    /**
     * Read in onCreateView, with an empty string when nothing is stored, and used as the owner id
     * for every database query here.
     */
    private String userId;
    /**
     * Reassigned on every refresh, so only the subscription of the latest load is kept for
     * onDestroyView to cancel.
     */
    private Subscription contactGroupSubscription;
    private Subscription searchDataSubscription;

    public static ContactListFragment newInstance() {
        return new ContactListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_contact_list, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // Must be set before the first refresh, which happens in onResume after this method has
        // run.
        userId = (String) SharedPreferencesUtil.get("userId", "");
        searchResultLv.setOnItemClickListener(this);
        // The list shows this view whenever the search adapter has no rows, such as when a filter
        // matches nothing.
        searchResultLv.setEmptyView(contentView.findViewById(R.id.empty_view_tv));
        queryDataEt.addTextChangedListener(this);
        queryDataEt.setHint(R.string.contact_list_search_hint_text);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the pending loads before unbind keeps their observers from setting adapters
        // on view fields that unbind sets to null.
        if (contactGroupSubscription != null) {
            contactGroupSubscription.unsubscribe();
        }
        if (searchDataSubscription != null) {
            searchDataSubscription.unsubscribe();
        }
        unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows come from SearchAutoAdapter, and the row's type string decides the chat type in
        // toChatActivity.
        SearchModel searchModel = (SearchModel) parent.getItemAtPosition(position);
        toChatActivity(searchModel.getType(), searchModel.getId());
    }

    /**
     * Maps the type string to a chat type, for example "group" to CHAT_GROUP. Any other string
     * adds no chatType extra, so ChatActivity gets only the chatId.
     */
    public void toChatActivity(String type, String chatId) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatId", chatId);
        if ("contact".equals(type)) {
            intent.putExtra("chatType", ContactMessage.ChatType.CHAT_SINGLE);
        } else if ("group".equals(type)) {
            intent.putExtra("chatType", ContactMessage.ChatType.CHAT_GROUP);
        } else if ("room".equals(type)) {
            intent.putExtra("chatType", ContactMessage.ChatType.CHAT_ROOM);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    //=====================首次加载列表====================

    /**
     * 需要时刷新数据
     */
    public void needRefreshView() {
        // The query runs on an IO thread and the result is delivered on the main thread, where the
        // observer touches views.
        Observable<List<Contactgroup>> observable = creatGetContactGroupObservable();
        Observer<List<Contactgroup>> observer = creatGetContactGroupObserver();
        contactGroupSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * @return 所有联系人分组 被观察者
     */
    public Observable<List<Contactgroup>> creatGetContactGroupObservable() {
        Observable<List<Contactgroup>> observable = Observable.create(new Observable.OnSubscribe<List<Contactgroup>>() {
            @Override
            public void call(Subscriber<? super List<Contactgroup>> subscriber) {
                // For each group, its contacts list is created if null and cleared before it is
                // refilled from the database, so contacts the entity already held are replaced,
                // not appended to.
                List<Contactgroup> contactgroups = dbManager.queryContactgroups(userId);
                for (int i = 0; i < contactgroups.size(); i++) {
                    Contactgroup contactgroup = contactgroups.get(i);
                    if (contactgroup.getContacts() == null) {
                        contactgroup.setContacts(new ArrayList<>());
                    }
                    contactgroup.getContacts().clear();
                    List<Contact> contacts = dbManager.queryTotalContacts(contactgroup.getUserId(), contactgroup
                            .getContactgroupid());
                    contactgroup.getContacts().addAll(contacts);
                }

                // 附加数据
                Contactgroup contactgroup = new Contactgroup();
                contactgroup.setUserId(userId);
                contactgroup.setContactgroupid("" + contactgroups.size());
                contactgroup.setContactgroupname("我的设备");
                Contact contact = new Contact();
                contact.setUserId(userId);
                contact.setActualname("我的电脑");
                contact.setContactid(userId);
                List<Contact> contactList = new ArrayList<>();
                contactList.add(contact);
                contactgroup.setContacts(contactList);
                contactgroups.add(0, contactgroup);
                // An exception thrown by a query in this method goes to the observer's onError,
                // which does nothing, so the lists keep their previous data.
                subscriber.onNext(contactgroups);
            }
        });
        return observable;
    }

    /**
     * @return 所有联系人分组 观察者
     */
    private Observer<List<Contactgroup>> creatGetContactGroupObserver() {
        return new Observer<List<Contactgroup>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Contactgroup> contactgroups) {
                // A new adapter is built on each refresh. The click listener reads from the same
                // list, so groupPosition 0 is the fixed extra group.
                ContactGroupAdapter adapter = new ContactGroupAdapter(getActivity(), contactgroups);
                contactGroupElv.setAdapter(adapter);
                contactGroupElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                                int childPosition, long id) {
                        Contact contact = contactgroups.get(groupPosition).getContacts().get(childPosition);
                        toChatActivity("contact", contact.getContactid());
                        // Returning true marks the child click as handled.
                        return true;
                    }
                });
                // Starts the search load from the groups just shown, so the search rows follow the
                // group list.
                setOriginaldata(contactgroups);
            }
        };
    }

    //======================================搜索===================================================================
    /**
     * 所有联系人 联系人，组，聊天室，设备的封装数据 被观察者
     */
    public Observable<List<SearchModel>> creatSetOriginaldataObservable(final List<Contactgroup> contactgroups) {
        Observable<List<SearchModel>> observable = Observable.create(new Observable.OnSubscribe<List<SearchModel>>() {
            @Override
            public void call(Subscriber<? super List<SearchModel>> subscriber) {
                List<SearchModel> searchModels = new ArrayList<>();
                // Every contact of every group is added, including the extra group's single
                // contact at index 0. Groups with a null or empty list add nothing.
                for (int i = 0; i < contactgroups.size(); i++) {
                    List<Contact> groupContacts = contactgroups.get(i).getContacts();
                    if (groupContacts != null && groupContacts.size() > 0) {
                        for (Contact contact : groupContacts) {
                            searchModels.add(contact.toSearchModel());
                        }
                    }
                }
                //---------群组-聊天室
                List<GroupOrRoom> groupList = DBManager.getInstance(MyApplication.getInstance())
                        .queryGroupsAndRooms(userId);
                if (groupList != null && groupList.size() > 0) {
                    for (GroupOrRoom data : groupList) {
                        searchModels.add(data.toSearchModel());
                    }
                }
                subscriber.onNext(searchModels);
            }
        });
        return observable;
    }

    /**
     * 所有联系人 联系人，组，聊天室，设备的封装数据 观察者
     */
    private Observer<List<SearchModel>> creatSetOriginaldataObserver() {
        return new Observer<List<SearchModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<SearchModel> list) {
                setSearchAdapter(list);
            }
        };
    }

    /**
     * 设置搜索adapter数据
     */
    private void setOriginaldata(List<Contactgroup> contactgroups) {
        Observable<List<SearchModel>> observable = creatSetOriginaldataObservable(contactgroups);
        Observer<List<SearchModel>> observer = creatSetOriginaldataObserver();
        searchDataSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Runs on the main thread. The adapter is created once, bound to mOriginaldata, and later
     * calls only swap that list's contents and notify it.
     */
    public void setSearchAdapter(List<SearchModel> list) {
        if (searchAutoAdapter == null) {
            searchAutoAdapter = new SearchAutoAdapter(getActivity(), mOriginaldata);
            searchResultLv.setAdapter(searchAutoAdapter);
        }
        mOriginaldata.clear();
        mOriginaldata.addAll(list);
        searchAutoAdapter.notifyDataSetChanged();
    }

    //======================================Fragment生命周期===================================================================

    @Override
    public void onResume() {
        super.onResume();
        // Registered before the reload so a list-update event that arrives during the load is also
        // received. onPause undoes this.
        EventBus.getDefault().register(this);
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshView() {
        needRefreshView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text shows the group list and hides search results. Any other text does the
        // reverse and filters by the full text.
        if (s == null || s.length() == 0) {
            searchResultLv.setVisibility(View.INVISIBLE);
            containerSv.setVisibility(View.VISIBLE);
        } else {
            searchResultLv.setVisibility(View.VISIBLE);
            containerSv.setVisibility(View.INVISIBLE);
            // Until the first search load has finished there is no adapter yet, so typing then
            // only switches which view is visible.
            if (searchAutoAdapter != null) {
                searchAutoAdapter.performFiltering(s);
                searchAutoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /*
     *  回收=========================
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel event) { // 接收到消息
        String tag = event.getTag();
        // Only this tag triggers a reload, and the event is received on the main thread, so
        // refreshView starts from there.
        if ("tag_updatecontactlist".equals(tag)) {
            refreshView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The isRegistered checks keep a hide or show from unregistering a fragment that is not
        // registered or registering it a second time.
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

    @OnClick({R.id.rl_group, R.id.rl_chat_room, R.id.add})
    public void onViewClicked(View view) {
        // The group and room rows open the same activity and differ only in the "Tag" extra,
        // "GROUP" or "ROOM". Each of the three cases uses the same slide transition.
        switch (view.getId()) {
            case R.id.rl_group :
                startNewActivityRight2LeftWithString(getActivity(), GroupOrRoomActivity.class, "Tag", "GROUP");
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.rl_chat_room :
                startNewActivityRight2LeftWithString(getActivity(), GroupOrRoomActivity.class, "Tag", "ROOM");
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.add:
                startNewActivityRight2Left(getActivity(), AddFriendActivity.class);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }
}
