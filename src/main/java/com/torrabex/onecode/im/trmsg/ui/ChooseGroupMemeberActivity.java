/*
 * Lets the user tick contacts from the local contact database and invite them to a group or a
 * room. initEvents loads the contacts and reads groupId, roomId and the current members from the
 * intent. initData turns the contacts into ContactSimple, sorts them by pinyin and builds the list
 * adapter. Checkbox changes in the adapter call showCheckText or deleteText, which keep addList,
 * total and the confirm button's label in step. Confirm sends one HTTP request per selected
 * contact, and the OnResultListener callbacks either rebuild the list from search results or count
 * invite replies until the last one closes the screen.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.GlideOptions;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.ContactSimple;
import com.torrabex.onecode.im.trmsg.entity.GroupMember;
import com.torrabex.onecode.im.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.PinyinUtils;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ChooseGroupMemeberActivity extends BasicActivity implements ResultSubscriber.OnResultListener {

    /**
     * Contacts of the current userId read from DBManager; they are only used to build
     * mOrignalDataSimple.
     */
    private List<Contact> mOrignalData;
    @BindView(R.id.top_right_text)
    AppCompatTextView tv_checked;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.searchView)
    SearchView searchView;

    /**
     * Replaced each time the list source changes (search result, cleared query), so every new
     * adapter starts with a fresh per-position check array.
     */
    private PickContactAdapter contactAdapter;

    //已经存在群的成员
    private List<String> existMemberIds = new  ArrayList<>();
    /**
     * Read from the intent extra and iterated in initData, so the caller has to supply it or
     * initData throws NullPointerException.
     */
    private List<GroupMember> existGroupMembers;

    /**
     * Contacts currently ticked. It lives in the activity rather than the adapter, so a selection
     * survives when search swaps the adapter.
     */
    private List<ContactSimple> addList;
    /**
     * Counts invite replies. addMembers resets it to 1 before each batch and onNext and onError
     * advance it.
     */
    private int count;
    //当前已选中的总数
    private int total;
    /**
     * When groupId is set, invites go to the group and roomId is ignored. Otherwise they go to the
     * room.
     */
    private String groupId;
    private String roomId;
    /**
     * The sorted local list. showCheckText also appends contacts ticked from search results, so
     * they still show after the query is cleared.
     */
    private List<ContactSimple> mOrignalDataSimple;

    public ChooseGroupMemeberActivity(){
        this.addList=new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_group_memeber;
    }

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.invate_new_group_member);
        // The button's clickable state and colour are switched later by showCheckText and
        // deleteText.
        tv_checked.setText("确定");

        tv_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMembers() ;
            }
        });
    }

    @Override
    protected void initEvents() {
        // initData reads mOrignalData and existGroupMembers, so both must be loaded before
        // initData runs.
        mOrignalData = DBManager.getInstance(MyApplication.getInstance()).queryContacts(userId);
        groupId = getIntent().getStringExtra("groupId");
        roomId = getIntent().getStringExtra("roomId");
        // The cast expects an ArrayList. Any other Serializable passed under this key throws
        // ClassCastException.
        existGroupMembers = (ArrayList<GroupMember>) getIntent().getSerializableExtra("existMembers");

    }

    @Override
    protected void initData() {
        mOrignalDataSimple = new ArrayList<>();
        for (Contact contact : mOrignalData) {
            mOrignalDataSimple.add(contact.toContactSimple());
        }
        // Sorts in place, so the adapter built next shows the sorted order.
        sortByPinYin(mOrignalDataSimple);
        //存放已经在群中的成员
        for(GroupMember groupMember:existGroupMembers){
            existMemberIds.add(groupMember.getMemberid());
        }
        setOriginalAdapter();
        setTextChangeListener();

        initSearchView();
    }

    private void initSearchView() {
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("请输入工号或姓名搜索");
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        // Fetches the SearchView's inner text field by its framework id so its text colour can be
        // set.
        AutoCompleteTextView mEdit = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        mEdit.setTextColor(getResources().getColor(R.color.body_text_color));

        // Reads SearchView's private mSearchPlate field by reflection to clear its background. If
        // the field is absent, the exception is only logged and the plate keeps its default look.
        Class<?> argClass = searchView.getClass();
        try {
            Field fieldHint = argClass.getDeclaredField("mSearchPlate");
            fieldHint.setAccessible(true);
            View view = (View) fieldHint.get(searchView);
            view.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
        }
    }

    private void setOriginalAdapter() {
        contactAdapter = new PickContactAdapter(this, mOrignalDataSimple);
        listView.setAdapter(contactAdapter);
        // A tap anywhere on a row toggles its checkbox, which fires the adapter's onCheckedChanged
        // listener, so selection is handled in one place.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final CheckBox chk = (CheckBox) view.findViewById(R.id.checkbox);
                chk.toggle();
            }
        });
        listView.setEmptyView(findViewById(R.id.empty_view_tv));
    }

    //群主邀请群成员
    private void addMembers() {
        // With nothing selected, only a toast is shown and no request is sent.
        if (addList.size() == 0) {
            ToastUtils.showShort("未选择群组成员");
        } else {
            KeyboardUtils.hideSoftInput((Activity)mContext);
            showDialog();
            count=1;
            // If both groupId and roomId are null, no request is sent.
            if(groupId!=null){
                for(ContactSimple contact:addList){
                    // Every request in the batch carries the same tag, so onNext and onError can
                    // tell invite replies from search replies.
                    HTTPHelper.getInstance(MyApplication.getInstance()).addGroupMember(userId,groupId, contact.getContactid(), "function_group_owner_add_members",ChooseGroupMemeberActivity.this);
                }

            }else if(roomId!=null){
                for(ContactSimple contact:addList){
                    HTTPHelper.getInstance(MyApplication.getInstance()).addRoomMember(userId,roomId, contact.getContactid(), "function_room_owner_add_members",ChooseGroupMemeberActivity.this);
                }

            }

        }

    }

    @Override
    public void onStart(String tag) {

    }

    @Override
    public void onCompleted(String tag) {
        // Runs for every tag, so both search and invite requests close the progress dialog.
        hideDialog();
    }

    @Override
    public void onError(String tag) {
        hideDialog();
        // A failed invite still advances count, so the screen closes after the last reply whatever
        // its outcome. With 2 selected, a failure gives 1==2 (false, count becomes 2) and a
        // success then gives 2==2 and finishes.
        if((tag.equals("function_group_owner_add_members")||tag.equals("function_room_owner_add_members"))&&count++==addList.size()){
            ToastUtils.showShort("已发送邀请");
            finish();
        }
    }

    @Override
    public void onNext(String result, String tag) {
        // Search replies replace the adapter. A null or empty parse gives an empty adapter, so the
        // list's empty view shows.
        if(tag.equals("Search.SearchUsers")){
            List<Contact> contacts = new ParseQueryFriendACKXml().parseXml(result);
            if (contacts != null && contacts.size() > 0) {
                List<ContactSimple> contactSimples=new ArrayList<>();
                for(Contact contact:contacts){
                    contactSimples.add(contact.toContactSimple());
                }
                contactAdapter = new PickContactAdapter(mContext, contactSimples);
                listView.setAdapter(contactAdapter);
            }else{
                List<ContactSimple> contactSimples=new ArrayList<>();
                contactAdapter = new PickContactAdapter(mContext, contactSimples);
                listView.setAdapter(contactAdapter);
            }

        }else if(tag.equals("function_group_owner_add_members")||tag.equals("function_room_owner_add_members")){
            //处理邀请成员信息
            String[] messageACK = new ParseMsgACKXml().parseXml(result);
            // messageACK[0] holds the result code. Anything other than "0" is shown as the text
            // ErrorInfoUtils maps it to, and counting still goes on.
            if (!"0".equals(messageACK[0])) {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(messageACK[0]));
            }
            // count starts at 1 and is compared before it is incremented, so with 3 contacts
            // selected the third ACK satisfies 3 == 3 and closes the screen. Failed requests
            // advance it in onError.
            if(count++==addList.size()){
                ToastUtils.showShort("已发送邀请");
                finish();
            }
        }
    }

    /**
     * Called when a row's checkbox becomes checked, and from the adapter's forced re-check of
     * existing members.
     */
    private void showCheckText(ContactSimple contactSimple){
        // The first check enables the confirm button and turns its text white.
        if (!tv_checked.isClickable()) {
            tv_checked.setClickable(true);
            tv_checked.setTextColor(getResources().getColor(android.R.color.white));
        }

        //已在群组内的成员 或者 已经选择的成员
        if(existMemberIds.contains(contactSimple.getContactid())) return;
        // Relies on ContactSimple equality, so a contact already in addList is not counted twice.
        if(addList.contains(contactSimple)) return;
        // Keeps a contact ticked from a search result in the local list, so it reappears when the
        // query is cleared.
        if (!mOrignalDataSimple.contains(contactSimple)) {
            mOrignalDataSimple.add(contactSimple);
        }
        // total and addList grow together. With three ticks the label reads 确定(3).
        total++;
        tv_checked.setText("确定" + "(" + (total) + ")");
        addList.add(contactSimple);
    }

    /**
     * Called when a checkbox is unchecked. When total reaches 0 the label loses its count and the
     * button is disabled and recoloured.
     */
    private void deleteText(ContactSimple contactSimple){
        total--;
        if (total > 0) {
            tv_checked.setText("确定" + "(" + (total) + ")");
        } else {
            tv_checked.setText("确定");
            if (tv_checked.isClickable()) {
                tv_checked.setClickable(false);
                tv_checked.setTextColor(getResources().getColor(R.color.sure_bg));
            }
        }
        // Removal uses the same ContactSimple equality as the contains checks in showCheckText.
        addList.remove(contactSimple);
    }


    private void setTextChangeListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String value) {
                value = value.trim();
                // Digits are sent as a search by id with an empty name. Text containing a Chinese
                // character is sent as a name search with "-1" as the id.
                if (isNumeric(value)) {
                    KeyboardUtils.hideSoftInput((Activity)mContext);
                    showDialog();
                    HTTPHelper.getInstance(MyApplication.getInstance()).searchFriend(userId,value,"","Search.SearchUsers",ChooseGroupMemeberActivity.this);
                } else if (isChinese(value)) {
                    KeyboardUtils.hideSoftInput((Activity)mContext);
                    showDialog();
                    HTTPHelper.getInstance(MyApplication.getInstance()).searchFriend(userId,"-1",value,"Search.SearchUsers",ChooseGroupMemeberActivity.this);
                } else {
                    ToastUtils.showShort("请输入工号或者姓名进行搜索");
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String value) {
                // Clearing the query rebuilds the adapter from the local list, re-sorted first
                // because showCheckText may have appended search contacts to it.
                if (TextUtils.isEmpty(value.trim())) {
                    sortByPinYin(mOrignalDataSimple);
                    contactAdapter = new PickContactAdapter(mContext, mOrignalDataSimple);
                    listView.setAdapter(contactAdapter);
                }
                return true;
            }
        });

    }

    /**
     * Caches a row's views in the view tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        private ImageView avadarIv;
        private TextView nameTv;
        private TextView depTv;
    }

    /**
     * Shows one checkbox row per contact and keeps per-position check state in isCheckedArray.
     */
    private class PickContactAdapter extends BaseAdapter{
        private LayoutInflater layoutInflater;
        private List<ContactSimple> list = new ArrayList<>();
        private boolean[] isCheckedArray;

        public PickContactAdapter(Context context, List<ContactSimple> list) {
            layoutInflater = LayoutInflater.from(context);
            this.list = list;
            // Sized from the list when the adapter is built and indexed by row position.
            this.isCheckedArray = new boolean[list.size()];
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ContactSimple getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            View view;
            // Inflates only when there is no recycled view to reuse.
            if(convertView==null){
                viewHolder=new ViewHolder();
                view=layoutInflater.inflate(R.layout.item_contact_list_checkbox,parent,false);
                viewHolder.avadarIv=(ImageView)view.findViewById(R.id.iv_search_avatar);
                viewHolder.nameTv=(TextView)view.findViewById(R.id.tv_search_name);
                viewHolder.depTv=(TextView)view.findViewById(R.id.tv_search_dep);
                view.setTag(viewHolder);
            }else{
                viewHolder=(ViewHolder)convertView.getTag();
                view=convertView;
            }
            //listview的Item数据
            final ContactSimple ContactSimple=getItem(position);
            //头像图片
            showAvadarIcon(viewHolder.avadarIv,ContactSimple.getFacefile());
            //姓名
            String contactName = ContactSimple.getActualname() + "("+ContactSimple.getContactid()+")";
            viewHolder.nameTv.setText(contactName);
            //部门
            viewHolder.depTv.setText(ContactSimple.getDepartname());

            // The checkbox is looked up on every bind because ViewHolder does not cache it.
            final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
            // Existing members get a different checkbox drawable from selectable contacts.
            if(existMemberIds!=null&&existMemberIds.contains(ContactSimple.getContactid())){
                //群组内的成员，不可二次选择
                checkbox.setButtonDrawable(R.drawable.btn_check);
            }else{
                checkbox.setButtonDrawable(R.drawable.check_blue);
            }

            // Detaching the listener first means restoring the checked state of a recycled row
            // does not call showCheckText or deleteText for the newly bound contact.
            checkbox.setOnCheckedChangeListener(null);
            // A contact already in addList shows as checked, even in a fresh adapter after a
            // search.
            if(addList!=null&&addList.contains(ContactSimple)){
                checkbox.setChecked(true);
                isCheckedArray[position]=true;
            }
            //群组内的成员，不可二次选择
            if(existMemberIds.contains(ContactSimple.getContactid())){
                checkbox.setChecked(true);
                isCheckedArray[position]=true;
            }else{
                // Otherwise the row shows the state stored for its position.
                checkbox.setChecked(isCheckedArray[position]);
            }


            // Unticking an existing member is undone: the box is forced back to checked and
            // treated as checked. showCheckText then returns early for it, so total does not
            // change.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    //群组内的成员，不可二次选择
                    if(existMemberIds.contains(ContactSimple.getContactid())){
                        checkbox.setChecked(true);
                        isChecked=true;
                    }
                    isCheckedArray[position] = isChecked;
                    if (isChecked) {
                        showCheckText(list.get(position));
                    } else {
                        deleteText(list.get(position));
                    }

                }
            });



            return view;
        }

    }

    private void showAvadarIcon(ImageView imageView,String faceFile){
        // The URL is built before the null check. It is used only in the non-empty branch.
        String headURL=DeliverConsts.FACE_BASE_URL+faceFile;

        // A null or empty face file loads the default avatar without the circle crop.
        if(faceFile==null||TextUtils.isEmpty(faceFile)){
            GlideApp.with((Activity)mContext).load(R.drawable.default_avatar).into(imageView);
        }else{
            // Shows the default avatar while loading and on failure, and crops the loaded image to
            // a circle.
            GlideApp.with((Activity)mContext)
                    .load(headURL)
                    .placeholder(R.drawable.default_avatar)
                    .apply(GlideOptions.bitmapTransform(new CropCircleTransformation()))
                    .error(R.drawable.default_avatar)
                    .into(imageView);
        }


    }

    private boolean isChinese(String strName) {
        // The range is the basic CJK Unified Ideographs block. find() succeeds if any one
        // character matches, so "张a" counts as Chinese.
        String regex="[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(strName);
        return m.find();
    }
    /**
     * 判断字符串数否是数字
     */
    public static boolean isNumeric(String str) {
        // matches() must cover the whole string: "123" is true, "12a" is false, and an empty
        // string is also true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 按姓名拼音排序
     */
    private void sortByPinYin(List<ContactSimple> strings) {
        // Sorts the given list in place by the pinyin of each actual name.
        Collections.sort(strings, new PinyinComparator() {
        });
    }

    public class PinyinComparator implements Comparator<ContactSimple> {
        @Override
        public int compare(ContactSimple o1, ContactSimple o2) {

            // Names are compared by their pinyin from PinyinUtils rather than by raw characters.
            String pinyin1 = PinyinUtils.ccs2Pinyin(o1.getActualname());
            String pinyin2 = PinyinUtils.ccs2Pinyin(o2.getActualname());

            if(pinyin1!=null&&pinyin2!=null){

                return pinyin1.compareTo(pinyin2);
            }
            // Null pinyin sorts after non-null: a null first name gives 1 against a non-null one,
            // a null second name gives -1, and two nulls are equal.
            return pinyin1==null?(pinyin2==null?0:1):-1;
        }

    }
}
