/*
 * Shows and edits the server name, address and port used for network calls. Values load from
 * SharedPreferences when the screen starts; tapping the edit row opens a dialog pre-filled from
 * the three text views. Saving validates the input, calls deleSQL, updates the views, stores the
 * values and then calls HTTPHelper.changeNetIp.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;

public class NetManageActivity extends BasicActivity {
    @BindView(R.id.net_name_content_tv)
    TextView netNameContentTv;
    @BindView(R.id.net_address_content_tv)
    TextView netAddressContentTv;
    @BindView(R.id.net_port_content_tv)
    TextView netPortContentTv;
    AlertDialog mDialog;

    @Override
    protected void initEvents() {
        initValidData();
    }

    private void initValidData() {
        // The key is spelled "KEY_IP_NANME" here and in the save path; both must match for a saved
        // name to be read back.
        String netName = (String) SharedPreferencesUtil.get("KEY_IP_NANME", "");
        String netAddress = (String) SharedPreferencesUtil.get("KEY_IP_ADDRESS", "");
        // With no saved name, the display falls back to a default label and
        // DeliverConsts.DEFAULT_URL, even if an address was stored.
        if (netName == null || TextUtils.isEmpty(netName)) {
            netName = "默认";
            netAddress = DeliverConsts.DEFAULT_URL;
        }
        netNameContentTv.setText(netName);
        netAddressContentTv.setText(netAddress);
        // The port is shown as stored, or empty if never saved; it has no default.
        netPortContentTv.setText((String) SharedPreferencesUtil.get(Constants.KEY_IP_PORT, ""));
    }

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.net_manager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_manage;
    }

    @OnClick(R.id.net_edit_ll)
    public void onViewClicked() {
        showIpEditDialog();
    }

    private void showIpEditDialog() {
        // Both buttons get null listeners here; their handlers are attached in onShow so that a
        // failed check does not close the dialog.
        mDialog = new AlertDialog.Builder(this)
                .setView(R.layout.dialog_edit_ip)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton only returns the buttons once the dialog is shown, which is why this
                // runs in the show listener.
                Button positive = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negative = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditText netNameET = (EditText) mDialog.findViewById(R.id.net_name_et);
                        EditText netIpET = (EditText) mDialog.findViewById(R.id.net_ip_et);
                        EditText netPortET = (EditText) mDialog.findViewById(R.id.net_port_et);
                        String netName = netNameET.getText().toString().trim();
                        String netAddress = netIpET.getText().toString().trim();
                        // Name is checked before address, so only one message appears at a time;
                        // the port is not checked and may be empty.
                        if (TextUtils.isEmpty(netName)) {
                            ToastUtils.showShort("网络名称不能为空");
                        } else if (TextUtils.isEmpty(netAddress)) {
                            ToastUtils.showShort("服务器地址不能为空");
                        } else {
                            // deleSQL runs before the new values are stored, and only after both
                            // checks pass.
                            DBManager.getInstance(MyApplication.getInstance()).deleSQL();
                            netNameContentTv.setText(netName);
                            netAddressContentTv.setText(netAddress);
                            netPortContentTv.setText(netPortET.getText().toString().trim());
                            SharedPreferencesUtil.put("KEY_IP_NANME", netName);
                            SharedPreferencesUtil.put("KEY_IP_ADDRESS", netAddress);
                            // The port is saved from the text view just updated, so it equals the
                            // trimmed dialog input.
                            SharedPreferencesUtil.put(Constants.KEY_IP_PORT, netPortContentTv.getText().toString());
                            // changeNetIp runs after the preferences are written.
                            HTTPHelper.getInstance(MyApplication.getInstance()).changeNetIp();
                            mDialog.dismiss();
                        }
                    }
                });
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
            }
        });
        mDialog.show();
        // The dialog's views are only found after show, so the fields are filled here, each with
        // the cursor placed at the end of its text.
        EditText netNameET = (EditText) mDialog.findViewById(R.id.net_name_et);
        EditText netIpET = (EditText) mDialog.findViewById(R.id.net_ip_et);
        netNameET.setText(netNameContentTv.getText());
        netNameET.setSelection(netNameContentTv.getText().length());
        netIpET.setText(netAddressContentTv.getText());
        netIpET.setSelection(netAddressContentTv.getText().length());
        ((EditText) mDialog.findViewById(R.id.net_port_et)).setText(netPortContentTv.getText());
    }

}
