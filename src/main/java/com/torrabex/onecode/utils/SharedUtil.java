/*
 * Reads the scan records back from preferences.
 */
package com.torrabex.onecode.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.bean.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan records, kept as a JSON list in SharedPreferences under "scan_record_list".
 */
public class SharedUtil {
    public static final String KEY_SCAN_RECORD = "scan_record_list";

    public static List<DataBean> getList() {
        String json = (String) SharedPreferencesUtil.get(KEY_SCAN_RECORD, "");
        List<DataBean> list = new Gson().fromJson(json, new TypeToken<List<DataBean>>() {
        }.getType());
        // When nothing is stored, Gson gives null and a new empty list is returned, so callers
        // never get null; changing the list does not save it.
        return list == null ? new ArrayList<DataBean>() : list;
    }
}
