/*
 * Feeds an expandable list with departments as groups and their members as children, using two
 * parallel lists: the department at index i of parentBeanList owns the member list at index i of
 * childBeanList, so both lists must keep the same length and order. Group rows show the department
 * name. Child rows reuse the conversation row layout and load the member's face image from a base
 * URL plus a file name, shown as a 70 by 70 circle. A member with no face file gets an online or
 * offline default avatar, chosen by login status.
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
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.entity.OrgainChildBean;
import com.torrabex.onecode.im.trmsg.entity.OrgainParentBean;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * @Description : 通讯录 组织机构 Adapter
 */
public class OrgainAdapter extends BaseExpandableListAdapter {
    private List<OrgainParentBean> parentBeanList;
    /**
     * Each inner list holds the members of the group at the same index, and getChildrenCount and
     * getChild index it by groupPosition, so every group needs a matching inner list, even an
     * empty one.
     */
    private List<List<OrgainChildBean>> childBeanList;//二位数组
    private Context mContext;

    public OrgainAdapter(Context context, List<OrgainParentBean> parentBeanList, List<List<OrgainChildBean>> childBeanList) {
        this.parentBeanList = parentBeanList;
        this.childBeanList = childBeanList;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return parentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        //每个部门的用户数量
        return childBeanList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childBeanList.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions; hasStableIds returns false, so the list does not rely on them to
     * track rows across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children at the same position in different groups
        // share an id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView skips inflation, and the title is set on every call so a
            // reused row never keeps the previous department name.
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contact_parent_item, null);
        }
        TextView tv = convertView.findViewById(R.id.parent_title_tv);
        tv.setText(parentBeanList.get(groupPosition).departname);
        return convertView;
    }

    //获取用户view
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        OrgainChildBean bean = childBeanList.get(groupPosition).get(childPosition);
        View view = null;
        if (convertView == null) {
            // Inflating with a null root means the layout_ attributes on the XML root are not
            // applied to the row.
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_conversation, null);
        }else {
            view = convertView;
        }
        ImageView iv = view.findViewById(R.id.iv_conversation_avatar);
        TextView tv_name = view.findViewById(R.id.tv_conversation_name);
        TextView tv_time = view.findViewById(R.id.tv_conversation_time);
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the default
        // avatar.
        if (!TextUtils.isEmpty(bean.departuser_facefile)) {
            String url = DeliverConsts.FACE_BASE_URL + bean.departuser_facefile;
            GlideApp.with(mContext)
                    .load(url)
                    .override(70, 70)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(iv);
        } else {
            showContactIcon(bean, iv);
        }
        tv_name.setText(bean.departuser_nickname);
        // The conversation layout's time field has no meaning here; INVISIBLE hides it but keeps
        // its space in the row.
        tv_time.setVisibility(View.INVISIBLE);
        return view;
    }

    private void showContactIcon(OrgainChildBean bean, ImageView imageView) {
        // The login status must not be null; "1" selects the online avatar and any other value
        // selects the offline one.
        if (bean.departuser_loginstatus.equals("1")) {
            GlideApp.with(mContext)
                    .load(R.drawable.default_avatar)
                    .override(70, 70)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(imageView);
        } else {
            GlideApp.with(mContext)
                    .load(R.drawable.default_avatar_offline)
                    .override(70, 70)
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(imageView);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take clicks, so a child click listener on the list is
        // called.
        return true;
    }
}
