/*
 * Feeds an expandable contact book. Each group row shows a Contactgroup's name, and each child row
 * shows one of that group's contacts with name, department and a round avatar. The current user's
 * id is read once from shared preferences and marks the contact that is the user's own device,
 * which gets a PC icon and no department line. Other avatars load from FACE_BASE_URL plus the face
 * file, with an online or offline default while loading, on error, or when no file is set.
 */
package com.torrabex.onecode.im.trmsg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.Contactgroup;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 通讯录 联系人分组 Adapter：分组为Contactgroup，子项为该组的联系人
 */
public class ContactGroupAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<Contactgroup> contactgroups;
    /**
     * Read once at construction, with an empty default, so an existing adapter does not see a
     * later change of the stored id.
     */
    private String userId;

    public ContactGroupAdapter(Context context, List<Contactgroup> contactgroups) {
        this.mContext = context;
        this.contactgroups = contactgroups;
        userId = (String) SharedPreferencesUtil.get("userId", "");
    }

    /**
     * Throws IndexOutOfBoundsException for a bad group index. The returned list may be null, which
     * getChildrenCount treats as zero children.
     */
    private List<Contact> getContacts(int groupPosition) {
        return contactgroups.get(groupPosition).getContacts();
    }

    @Override
    public int getGroupCount() {
        return contactgroups == null ? 0 : contactgroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Contact> contacts = getContacts(groupPosition);
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Contactgroup getGroup(int groupPosition) {
        return contactgroups.get(groupPosition);
    }

    @Override
    public Contact getChild(int groupPosition, int childPosition) {
        return getContacts(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions and hasStableIds is false, so the list does not rely on them across
     * data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_parent_item, parent, false);
        }
        TextView titleTv = convertView.findViewById(R.id.parent_title_tv);
        titleTv.setText(getGroup(groupPosition).getContactgroupname());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Child rows reuse the conversation row layout, which is why the time and content
            // views are looked up here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false);
        }
        Contact contact = getChild(groupPosition, childPosition);
        ImageView avatarIv = convertView.findViewById(R.id.iv_conversation_avatar);
        TextView nameTv = convertView.findViewById(R.id.tv_conversation_name);
        TextView contentTv = convertView.findViewById(R.id.tv_conversation_content);
        TextView timeTv = convertView.findViewById(R.id.tv_conversation_time);
        nameTv.setText(contact.getActualname());
        // INVISIBLE hides the time but keeps its space, so names line up with the conversation
        // list layout.
        timeTv.setVisibility(View.INVISIBLE);
        // Calling equals on userId means a null contact id simply fails the match instead of
        // throwing.
        if (userId.equals(contact.getContactid())) {
            //我的设备
            contentTv.setVisibility(View.GONE);
            // Every avatar here goes through CropCircleTransformation, so it is drawn as a circle.
            GlideApp.with(mContext)
                    .load(R.drawable.icon_pc)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(avatarIv);
        } else {
            //部门
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(contact.getDepartname());
            showContactIcon(contact, avatarIv);
        }
        return convertView;
    }

    private void showContactIcon(Contact contact, ImageView avatarIv) {
        String faceFile = contact.getFacefile();
        // Online state picks the fallback. For example, loginstatus "0" or "5" gives the offline
        // avatar and "1" gives the normal one.
        int defaultAvatar = contact.isOnline() ? R.drawable.default_avatar : R.drawable.default_avatar_offline;
        if (TextUtils.isEmpty(faceFile)) {
            GlideApp.with(mContext)
                    .load(defaultAvatar)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(avatarIv);
        } else {
            // Placeholder and error both use the fallback, so the slot shows it while loading and
            // after a failed fetch.
            GlideApp.with(mContext)
                    .load(DeliverConsts.FACE_BASE_URL + faceFile)
                    .placeholder(defaultAvatar)
                    .error(defaultAvatar)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(avatarIv);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the list's child-click listener to fire.
        return true;
    }
}
