/*
 * Shows the locally stored scan history as a list and acts on an entry's code text when it is
 * tapped. initEvents loads the records from SharedUtil and shows either the empty placeholder or
 * the list. It then binds each record's code and scan time into a row. A tap passes the record's
 * code to scanResult, which opens a web page, a product search, a contact-saving choice or a
 * copy-to-clipboard dialog, depending on the text.
 */
package com.torrabex.onecode.activity.user;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.RegexUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.SearchActivity;
import com.torrabex.onecode.activity.WebActivity;
import com.torrabex.onecode.adapter.recycler.CommonAdapter;
import com.torrabex.onecode.adapter.recycler.MultiItemTypeAdapter;
import com.torrabex.onecode.adapter.recycler.ViewHolder;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.bean.DataBean;
import com.torrabex.onecode.bean.MecardBean;
import com.torrabex.onecode.utils.ClipboardUtils;
import com.torrabex.onecode.utils.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/*
 * 二维码扫描查询记录界面
 */
public class ScanRecordListActivity extends BasicActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private CommonAdapter adapter;
    /**
     * Replaced in initEvents by the stored list. The adapter and the click handler both read this
     * same list, so a click position matches a row.
     */
    private List<DataBean> dataList = new ArrayList<>();
    @BindView(R.id.data_nothing)
    View dataNothing;
    /**
     * Option labels for the contact popup. Index 0 creates a new contact and index 1 adds to an
     * existing one, which matches the position check in the select handler.
     */
    private String[] mecardArr = new String[]{"新建联系人", "保存至现有联系人"};
    private BottomListPopupView mecardPop;
    /**
     * Assigned in the popup callback on each choice and launched right away.
     */
    private Intent intent;

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.scan_code_record);
    }

    @Override
    protected void initEvents() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        dataList = SharedUtil.getList();
        // An empty history shows the placeholder and hides the list. Any records show the list
        // instead.
        if (dataList.size() == 0) {
            dataNothing.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            dataNothing.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        adapter = new CommonAdapter<DataBean>(mContext, R.layout.item_scan_record_list, dataList) {

            @Override
            protected void convert(ViewHolder holder, DataBean bean, int position) {
                holder.setText(R.id.tv_code, bean.code);
                holder.setText(R.id.tv_scanTime, bean.scanTime);
            }
        };
        // Long clicks return false, so they are not consumed. Only a plain tap acts on a record.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes dataList directly because the adapter was built over that same
                // list.
                scanResult(dataList.get(position).code);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Intents are created on first use and reused for later taps. Each tap overwrites the extra
     * before launching, so the launched screen gets the current record's text.
     */
    private Intent intentWeb;
    private Intent intentUrl;
    private Intent intentSearch;


    /**
     * 针对不同的结果进行处理
     * 判断字符串是不是有效URL
     * 判断字符串是否以88.开头
     * 判断字符串是否以MECARD开头
     */
    private void scanResult(String result) {
        // The order of checks decides the handler. A URL wins over the "88." prefix, which wins
        // over "MECARD:". Anything else falls through to the copy dialog.
        if (RegexUtils.isURL(result)) {//网页地址
            if (intentWeb == null)
                intentWeb = new Intent(mContext, WebActivity.class);
            intentWeb.putExtra("url", result);
            startActivity(intentWeb);
        } else if (result.startsWith("88.")) {//产品查询
            if (intentSearch == null)
                intentSearch = new Intent(mContext, SearchActivity.class);
            intentSearch.putExtra("searchValue", result);
            startActivity(intentSearch);
        } else if (result.startsWith("MECARD:")) {//名片
            // Parses the MECARD text once. The popup callback reads the fields from this object
            // when the user picks an option.
            MecardBean mecardBean = MecardBean.getFromString(result);
            mecardPop = new XPopup.Builder(mContext)
                    .asBottomList("请选择保存联系人方式", mecardArr, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            // Position 0 opens the contacts insert screen for a new entry. Any
                            // other position uses insert-or-edit, so the user can pick an existing
                            // contact.
                            if (position == 0) {
                                intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
                            } else {
                                intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                                // Each setType call replaces the previous type, so the intent is
                                // sent with the raw_contact item type.
                                intent.setType("vnd.android.cursor.item/person");
                                intent.setType("vnd.android.cursor.item/contact");
                                intent.setType("vnd.android.cursor.item/raw_contact");
                            }
                            // Both actions get the same extras: name, phone, notes, email,
                            // company, job title and postal address, all taken from the parsed
                            // card.
                            intent.putExtra(ContactsContract.Intents.Insert.NAME, mecardBean.getN());
                            intent.putExtra(ContactsContract.Intents.Insert.PHONE, mecardBean.getTEL());
                            intent.putExtra(ContactsContract.Intents.Insert.NOTES, mecardBean.getNOTE());
                            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, mecardBean.getEMAIL());
                            //公司
                            intent.putExtra(ContactsContract.Intents.Insert.COMPANY, mecardBean.getORG());
                            //职位
                            intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, mecardBean.getTITLE());
                            //地址
                            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, mecardBean.getADR());
                            startActivity(intent);
                        }
                    });
            mecardPop.show();
        } else {
            // Fallback for any other text. It shows the text under a title with cancel and copy
            // buttons, and only confirming copies it and shows a toast.
            new XPopup.Builder(mContext).asConfirm("二维码", result, "取消", "复制到剪切板", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    ClipboardUtils.copyText(result);
                    ToastUtils.show("已复制到剪切板");
                }
            }, null, false).show();
        }
    }

    @Override
    protected void initData() {
    }

    private void initAdapter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_record_list;
    }
}
