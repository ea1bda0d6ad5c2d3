/*
 * Shows the signed-in user's organization directory as an expandable list of groups and people,
 * and lets the user search it by nickname. Tapping a person in either list opens a one-to-one
 * chat. onCreateView binds the views and reads the stored userId, then calls getData. getData
 * fetches the directory over HTTP, converts the XML reply to JSON and hands it to
 * ParseOrgainACKJson, which feeds the expandable list adapter and replaces the flat list that
 * search filters. Search only finds people once that reply has arrived; before then it filters an
 * empty list and shows the empty view.
 */
package com.torrabex.onecode.im.trmsg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.adapter.recycler.MultiItemTypeAdapter;
import com.torrabex.onecode.im.trmsg.adapter.OrgainAdapter;
import com.torrabex.onecode.im.trmsg.adapter.OrgainSearchAdapter;
import com.torrabex.onecode.im.trmsg.base.BaseFragment;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.OrgainChildBean;
import com.torrabex.onecode.im.trmsg.entity.OrgainParentBean;
import com.torrabex.onecode.im.trmsg.listlogic.ParseOrgainACKJson;
import com.torrabex.onecode.im.trmsg.ui.chat.ChatActivity;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.onecode.im.trmsg.widget.CustomExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class OrganizationFragment extends BaseFragment {

    /**
     * Handle returned by ButterKnife.bind. onDestroyView calls unbind on it, which nulls the bound
     * view fields, so any callback that arrives later must check those fields for null.
     */
    Unbinder unbinder;
    @BindView(R.id.container_sv)
    ScrollView containerSv;
    @BindView(R.id.query_data_et)
    EditText queryDataEt;
    @BindView(R.id.search_result_lv)
    RecyclerView searchResultLv;
    @BindView(R.id.empty_view_tv)
    TextView empty_view_tv;
    @BindView(R.id.contact_group_elv)
    CustomExpandableListView contactGroupElv;

    /**
     * Flat list of every person from the last parsed reply. It starts empty and each getData reply
     * replaces it rather than adding to it; the search action filters this list.
     */
    List<OrgainChildBean> list = new ArrayList<>();
    /**
     * Must be assigned before getData runs, because the request sends it as the user argument.
     */
    private String userId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_orgain_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        userId = (String) SharedPreferencesUtil.get("userId", "");
        queryDataEt.setHint("搜索本地联系人");
        // Runs after userId is read on the line above. The reply arrives asynchronously and fills
        // the views later.
        getData();
        searchResultLv.setLayoutManager(new LinearLayoutManager(getActivity()));
        queryDataEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the filter. Empty input leaves both
                // lists' visibility as it was.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(!TextUtils.isEmpty(queryDataEt.getText().toString())){
                        List<OrgainChildBean> searchList=new ArrayList<>();
                        for (OrgainChildBean groupOrRoom: list){
                            // Case-sensitive substring match on the nickname: "an" matches
                            // "Zhang", but "AN" does not.
                            if(groupOrRoom.departuser_nickname.contains(queryDataEt.getText().toString())){
                                searchList.add(groupOrRoom);
                            }
                        }
                        // No match shows the empty text and keeps the directory visible. Any match
                        // hides the directory and shows the result list, and a later search with
                        // no match brings the directory back.
                        if (searchList.size() == 0) {
                            searchResultLv.setVisibility(View.GONE);
                            empty_view_tv.setVisibility(View.VISIBLE);
                            containerSv.setVisibility(View.VISIBLE);
                        }else{
                            searchResultLv.setVisibility(View.VISIBLE);
                            empty_view_tv.setVisibility(View.GONE);
                            containerSv.setVisibility(View.GONE);
                            setSearchData(searchList);
                        }
                    }
                }
                // Returning false reports the action as not consumed, so the editor's default
                // handling still runs.
                return false;
            }
        });
        return root;
    }

    /**
     * Builds a new adapter for each search. The click listener captures this searchList, so a
     * clicked position indexes the same list the adapter shows.
     */
    private void setSearchData(final List<OrgainChildBean> searchList) {
        final OrgainSearchAdapter searchAdapter = new OrgainSearchAdapter(getActivity(), R.layout.item_conversation, searchList);
        searchResultLv.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                toChatActivity(searchList.get(position).departuser_userid);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Requests the user's basic data and rebuilds the directory when the reply arrives. Only
     * onNext changes state; onCompleted and onError just log the text they receive.
     */
    private void getData() {
        HTTPHelper.getInstance(MyApplication.getInstance()).getUserBasicData(userId, "GetUserBasicData.php", new ResultSubscriber.OnResultListener() {
            @Override
            public void onStart(String s) {

                            }

            @Override
            public void onCompleted(String s) {
                LogUtils.e("parcexml",s);
            }

            @Override
            public void onError(String s) {
                LogUtils.e("parcexml",s);
            }

            @Override
            public void onNext(String s, String s2) {
                // Rewrites the raw text before XML parsing. "$a" becomes "S_a", each CRLF becomes
                // one space, and every "&" becomes "&amp;", so a bare ampersand no longer breaks
                // parsing. An already escaped "&lt;" turns into "&amp;lt;" and comes out as the
                // literal text "&lt;".
                String xml = s.replace("$", "S_").replace("&", "&amp;").replace("\r\n", " ");
                try {
                    // The org.json converter turns elements and attributes into nested JSON
                    // objects. A JSONException is only printed, so the list and adapter stay as
                    // they were.
                    JSONObject jsonObject = XML.toJSONObject(xml);
                    Log.i("response", jsonObject.toString());
                    ParseOrgainACKJson org = new ParseOrgainACKJson(jsonObject);
                    List<OrgainParentBean> parentList = org.getParentBeanList();
                    final List<List<OrgainChildBean>> childList = org.getChildBeanList();
                    // The flat list is swapped in before the view check below, so search uses the
                    // new data even if the views are already gone.
                    list = org.getChildAllList();
                    // The reply can arrive after onDestroyView has nulled the bound views; in that
                    // case adapter setup is skipped.
                    if (contactGroupElv == null) {
                        return;
                    }
                    OrgainAdapter orgainAdapter = new OrgainAdapter(getActivity(), parentList, childList);
                    contactGroupElv.setAdapter(orgainAdapter);
                    contactGroupElv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                            // groupPosition and childPosition index straight into the nested
                            // childList, which must line up with parentList as the adapter shows
                            // it. Returning false reports the click as not consumed.
                            toChatActivity(childList.get(groupPosition).get(childPosition).departuser_userid);
                            return false;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields. The binding object throws on a second unbind.
        unbinder.unbind();
    }

    /**
     * Opens ChatActivity as a single chat with the given id as chatId, then plays a slide-in
     * transition. getActivity() is used directly, so the fragment must still be attached.
     */
    public void toChatActivity(String chatId) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", ContactMessage.ChatType.CHAT_SINGLE);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Takes no arguments; the fragment reads everything it needs in onCreateView.
     */
    public static OrganizationFragment newInstance() {
        return new OrganizationFragment();
    }

}
