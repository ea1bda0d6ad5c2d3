/*
 * Holds a full list of search entries and a separately filtered list that the rows display. The
 * filtered list starts empty, so no rows appear until performFiltering runs with non-empty text.
 * Filtering matches letter-only queries against the pinyin of the name and all other queries
 * against the name joined with the id. Each row takes one of three forms: the signed-in user's own
 * contact entry is shown as a device with a PC icon and the bare name; other contacts show an
 * avatar, "name(id)" and department; groups and rooms show a default icon and "name(id)".
 */
package com.torrabex.onecode.im.trmsg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.GlideApp;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.entity.SearchModel;
import com.torrabex.onecode.im.trmsg.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/*
 * 搜索结果列表,按名称、编号或拼音过滤联系人、群组和会议室
 */
public class SearchAutoAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchModel> mObjects;
    private final Object mLock = new Object();
    /**
     * The source list is kept by reference; performFiltering only reads it and builds a new list,
     * so it is never changed here.
     */
    private List<SearchModel> mOriginalValues;
    /**
     * Read once at construction with "" as default; getView compares it with each contact id to
     * spot the user's own entry.
     */
    private String userId;

    /**
     * Caches the row's four views in the row's tag, so recycled rows skip findViewById.
     */
    private class AutoHolder {
        TextView contactName;
        ImageView avader;
        TextView dep;
        TextView groupOrRoomName;
    }

    public SearchAutoAdapter(Context context, List<SearchModel> values) {
        mContext = context;
        mOriginalValues = values;
        // Empty at start, so getCount is 0 until the first non-empty filter call.
        mObjects = new ArrayList<>();
        userId = (String) SharedPreferencesUtil.get("userId", "");
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects == null ? 0 : mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutoHolder AutoHolder;
        View view = null;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the XML layout params without
            // adding the row to the list twice.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_search_result,
                    parent, false);
            AutoHolder = new AutoHolder();
            AutoHolder.contactName = view.findViewById(R.id.tv_search_name);
            AutoHolder.avader = view.findViewById(R.id.iv_search_avatar);
            AutoHolder.dep = view.findViewById(R.id.tv_search_dep);
            AutoHolder.groupOrRoomName = view.findViewById(R.id.tv_group_or_room_name);
            view.setTag(AutoHolder);
        } else {
            view = convertView;
            AutoHolder = (AutoHolder) view.getTag();
        }
        SearchModel search = mObjects.get(position);
        // Type strings are compared exactly: "contact", "group" and "room"; equals on the literal
        // also tolerates a null type.
        if ("contact".equals(search.getType())) {
            if (userId.equals(search.getId())) {
                //我的设备
                AutoHolder.groupOrRoomName.setVisibility(View.VISIBLE);
                AutoHolder.contactName.setVisibility(View.GONE);
                AutoHolder.dep.setVisibility(View.GONE);
                showGroupOrRoomOrDeviceIcon(R.drawable.icon_pc, AutoHolder.avader);
                showDeviceName(search, AutoHolder.groupOrRoomName);
            } else {
                //一般通讯录联系人
                showContactIcon(search, AutoHolder.avader);
                AutoHolder.groupOrRoomName.setVisibility(View.GONE);
                AutoHolder.contactName.setVisibility(View.VISIBLE);
                AutoHolder.dep.setVisibility(View.VISIBLE);
                showContactName(search, AutoHolder.contactName);
                AutoHolder.dep.setText(search.getDep());
            }
        } else {
            // Groups and rooms share the single-line name field and hide the contact name and
            // department fields.
            AutoHolder.groupOrRoomName.setVisibility(View.VISIBLE);
            AutoHolder.contactName.setVisibility(View.GONE);
            AutoHolder.dep.setVisibility(View.GONE);
            if ("group".equals(search.getType())) {
                //群组
                showGroupOrRoomOrDeviceIcon(R.drawable.ic_default_group, AutoHolder.avader);
                showContactName(search, AutoHolder.groupOrRoomName);
            } else if ("room".equals(search.getType())) {
                //会议室
                showGroupOrRoomOrDeviceIcon(R.drawable.ic_default_room, AutoHolder.avader);
                showContactName(search, AutoHolder.groupOrRoomName);
            }
        }
        return view;
    }

    private void showGroupOrRoomOrDeviceIcon(int resId, ImageView imageView) {
        Glide.with(mContext)
                .load(resId)
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(imageView);
    }

    private void showContactName(SearchModel bean, TextView tv_contactname) {
        // For example, name "Li" and id "1001" show as "Li(1001)".
        tv_contactname.setText(bean.getName() + "(" + bean.getId() + ")");
    }

    private void showDeviceName(SearchModel bean, TextView tv_deviecename) {
        tv_deviecename.setText(bean.getName());
    }

    /**
     * A null or empty constraint leaves the current rows as they are, and the method never calls
     * notifyDataSetChanged, so the caller must do that for the list to redraw.
     */
    public void performFiltering(CharSequence constraint) {
        if (constraint != null && constraint.length() != 0) {
            String prefixString = constraint.toString().toLowerCase();
            int count = mOriginalValues.size();
            final List<SearchModel> newValues = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                final SearchModel value = mOriginalValues.get(i);
                // The test depends only on the query, so every item in a pass takes the same
                // branch.
                if (isPhonticName(constraint.toString())) {
                    String valueName = value.getName();
                    // Both sides are lowercased, so the query "ZS" becomes "zs" and matches any
                    // entry whose converted name contains "zs".
                    String pinYinName = PinyinUtils.ccs2Pinyin(valueName).toLowerCase();
                    if (pinYinName.contains(prefixString)) {
                        newValues.add(value);
                    }
                } else {
                    // This match uses the raw query and is case-sensitive. The name and id are
                    // joined with nothing between them, so "i1" matches name "Li" with id "1001",
                    // because "Li1001" contains it.
                    if ((value.getName() + value.getId()).contains(constraint.toString())) {
                        newValues.add(value);
                    }
                }
            }
            mObjects = newValues;
        }
    }

    /**
     * @param name
     * @return boolean
     * @Title: isChinese
     * @Description: 判断汉字
     */
    @SuppressWarnings("unused")
    private boolean isChinese(String name) {
        // Finds at least one character in the CJK unified ideograph range.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher matcher = pattern.matcher(name);
        return matcher.find();
    }

    /**
     * @param str
     * @return boolean
     * @Title: isNumeric
     * @Description: 判断数字
     */
    public static boolean isNumeric(String str) {
        // The * quantifier lets the empty string match, so isNumeric("") is true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * @param str
     * @return boolean
     * @Title: isPhonticName
     * @Description: 判断拼音
     */
    public static boolean isPhonticName(String str) {
        // Only ASCII letters pass; a digit, space or Chinese character returns false at once. An
        // empty string returns true, but performFiltering never passes one.
        char[] chars = str.toCharArray();
        boolean isPhoticName = true;
        for (int i = 0; i < chars.length; i++) {
            isPhoticName = (chars[i] >= 'a' && chars[i] <= 'z') || (chars[i] >= 'A' && chars[i] <= 'Z');
            if (!isPhoticName)
                return false;
        }
        return isPhoticName;
    }

    private void showContactIcon(SearchModel bean, ImageView iv_avatar) {
        String faceFile = bean.getFaceFile();
        String url = DeliverConsts.FACE_BASE_URL + faceFile;
        // The URL is built before this check but used only when a face file exists.
        if (faceFile == null || faceFile.isEmpty()) {
            if (bean.getOnLine()) {  //联系人是否在线
                // Default avatars are loaded as they are, without the circle crop used for face
                // images.
                Glide.with(mContext)
                        .load(R.drawable.default_avatar)
                        .into(iv_avatar);
            } else {
                Glide.with(mContext)
                        .load(R.drawable.default_avatar_offline)
                        .into(iv_avatar);
            }
        } else {
            if (bean.getOnLine()) {  //联系人是否在线
                GlideApp.with(mContext)
                        .load(url)
                        .placeholder(R.drawable.default_avatar)
                        .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                        .error(R.drawable.default_avatar)
                        .into(iv_avatar);
            } else {
                // Offline contacts with a face image are cropped to a circle and then turned grey,
                // with the offline default used as both placeholder and error image.
                GlideApp.with(mContext)
                        .load(url)
                        .placeholder(R.drawable.default_avatar_offline)
                        .apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(
                                new CropCircleTransformation(), new GrayscaleTransformation())))
                        .error(R.drawable.default_avatar_offline)
                        .into(iv_avatar);
            }
        }
    }
}
