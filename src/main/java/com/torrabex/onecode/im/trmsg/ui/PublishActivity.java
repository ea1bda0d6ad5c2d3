/*
 * Shows the text of a notice in one of two forms chosen by the "noticeType" extra. For
 * "function_sys_message" the notice arrives as a serialized object whose title becomes the toolbar
 * title and whose content fills the text view. Any other type expects a plain "notice" string and
 * uses a fixed toolbar title.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoomManageData;

/**
 * 描述：公告详情
 */
public class PublishActivity extends BasicActivity {
    @BindView(R.id.notice_tv)
    TextView noticeTv;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            String noticeType = intent.getStringExtra("noticeType");
            // A missing or different type falls through to the plain-string form.
            if ("function_sys_message".equals(noticeType)) {
                GroupOrRoomManageData gData = (GroupOrRoomManageData) intent.getSerializableExtra("notice");
                // With no notice object the toolbar is not initialized and the text stays empty;
                // the same happens below when the string is null.
                if (gData != null) {
                    String title = gData.getTitle();
                    String content = gData.getContent();
                    InitToolBar.init(this,title);
                    noticeTv.setText(content);
                }

            } else {
                String notice = intent.getStringExtra("notice");
                if (notice != null) {
                    InitToolBar.init(this,R.string.group_publish_content_text);
                    noticeTv.setText(notice);
                }
            }
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish;
    }

}
