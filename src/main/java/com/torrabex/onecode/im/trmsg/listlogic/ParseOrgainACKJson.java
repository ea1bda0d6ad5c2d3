/*
 * Turns an organization query reply in JSON into department and member lists and stores each
 * member in the local database. The constructor does all the work. Under key "T" it reads array
 * "CN": entry 0 holds departments and entry 1 holds members, each as its own "CN" array of objects
 * whose fields sit in a positional array "R". Members are written through
 * DBManager.insertOrUpdateUser while they are parsed. The getters return the flat lists, and
 * getChildBeanList groups members under departments by department id.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.OrgainChildBean;
import com.torrabex.onecode.im.trmsg.entity.OrgainParentBean;
import com.torrabex.onecode.im.trmsg.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构下会员查询
 *      1、查询机构下级部门
 *      2、查询机构下会员
 */
public class ParseOrgainACKJson {
    /**
     * One bean per department, in reply order.
     */
    List<OrgainParentBean> parentBeanList = new ArrayList<>();
    /**
     * One bean per member, in reply order, including members whose R array was short or empty.
     */
    List<OrgainChildBean> childBeanList = new ArrayList<>();
    /**
     * Filled only by getChildBeanList; it stays empty until that is called.
     */
    List<List<OrgainChildBean>> childList = new ArrayList<>();

    /**
     * Missing keys or wrong types throw JSONException out of the constructor. Members already
     * stored before the throw remain in the database.
     */
    public ParseOrgainACKJson(JSONObject obj) throws JSONException {
        JSONObject jsout = obj.getJSONObject("T");
        toGetData(jsout.getJSONArray("CN"));
    }

    /**
     * Fields are read by position in R, not by searching for a key: element j must contain one
     * specific key, e.g. R[1] must hold "S_2". getString throws when that element lacks it.
     */
    private void toGetData(JSONArray array) throws JSONException {

        //第一步：获取机构下级部门
        JSONObject S1 = (JSONObject) array.get(0);
        // Step one reads entry 0 of the outer array; it and the entry 1 read below need at least
        // two entries, or get throws JSONException.
        JSONArray A1 = S1.getJSONArray("CN");
        for (int i = 0; i < A1.length(); i++) {
            JSONArray A2 = ((JSONObject) A1.get(i)).getJSONArray("R");
            OrgainParentBean orgainParentBean = new OrgainParentBean();
            // An R array with fewer than five elements leaves the later fields null, and elements
            // past index 4 are ignored.
            for (int j = 0; j < A2.length(); j++) {
                JSONObject O2 = (JSONObject) A2.get(j);
                switch (j) {
                    case 0:
                        orgainParentBean.departid = O2.getString("S_1");
                        break;
                    case 1:
                        orgainParentBean.departname = O2.getString("S_2");
                        break;
                    case 2:
                        orgainParentBean.parentdepartid = O2.getString("S_3");
                        break;
                    case 3:
                        orgainParentBean.onlinecount = O2.getString("onlinecount");
                        break;
                    case 4:
                        orgainParentBean.childusercount = O2.getString("childusercount");
                        break;
                }
            }
            parentBeanList.add(orgainParentBean);
        }
        /////////////////////////最终处理部分 -完成//////////////////////////////////////

        //第二步：获取下级机构/部门下会员
        JSONObject S1_2 = (JSONObject) array.get(1);
        // Step two reads entry 1 the same way, one member per object.
        JSONArray A1_2 = S1_2.getJSONArray("CN");
        for (int i = 0; i < A1_2.length(); i++) {
            JSONArray A2_2 = ((JSONObject) A1_2.get(i)).getJSONArray("R");
            OrgainChildBean orgainChildBean = new OrgainChildBean();
            // A User is filled alongside the bean with the same values, so the database copy
            // matches the list entry.
            User contact = new User();
            // Positions 0 to 22 are read and later ones ignored. The keys do not follow the index
            // (position 4 reads "S_4.1", position 22 reads "S_14"), so a new field needs both its
            // index and its key.
            for (int j = 0; j < A2_2.length(); j++) {
                JSONObject O2_2 = (JSONObject) A2_2.get(j);
                switch (j) {
                    case 0:
                        orgainChildBean.departuser_userid = O2_2.getString("S_1");
                        contact.setUserid(orgainChildBean.departuser_userid);
                        break;
                    case 1:
                        orgainChildBean.departuser_username = O2_2.getString("S_2");
                        contact.setUsername(orgainChildBean.departuser_username);
                        break;
                    case 2:
                        orgainChildBean.departuser_usertype = O2_2.getString("S_3");
                        contact.setUsertype(orgainChildBean.departuser_usertype);
                        break;
                    case 3:
                        orgainChildBean.departuser_nickname = O2_2.getString("S_4");
                        contact.setNickname(orgainChildBean.departuser_nickname);
                        break;
                    case 4:
                        orgainChildBean.departuser_signature = O2_2.getString("S_4.1");
                        contact.setSignature(orgainChildBean.departuser_signature);
                        break;
                    case 5:
                        orgainChildBean.departuser_actualname = O2_2.getString("S_5");
                        contact.setActualname(orgainChildBean.departuser_actualname);
                        break;
                    case 6:
                        orgainChildBean.departuser_sex = O2_2.getString("S_6");
                        contact.setSex(orgainChildBean.departuser_sex);
                        break;
                    case 7:
                        orgainChildBean.departuser_telephone = O2_2.getString("S_6.1");
                        contact.setTelephone(orgainChildBean.departuser_telephone);
                        break;
                    case 8:
                        orgainChildBean.departuser_telephone_short = O2_2.getString("S_6.2");
                        contact.setTelephone_short(orgainChildBean.departuser_telephone_short);
                        break;
                    case 9:
                        orgainChildBean.departuser_telephone2 = O2_2.getString("S_6.3");
                        contact.setTelephone2(orgainChildBean.departuser_telephone2);
                        break;
                    case 10:
                        orgainChildBean.departuser_telephone2_short = O2_2.getString("S_6.4");
                        contact.setTelephone2_short(orgainChildBean.departuser_telephone2_short);
                        break;
                    case 11:
                        orgainChildBean.departuser_mobile = O2_2.getString("S_6.5");
                        contact.setMobile(orgainChildBean.departuser_mobile);
                        break;
                    case 12:
                        orgainChildBean.departuser_mobile_short = O2_2.getString("S_6.6");
                        contact.setMobile_short(orgainChildBean.departuser_mobile_short);
                        break;
                    case 13:
                        orgainChildBean.departuser_mobile2 = O2_2.getString("S_6.7");
                        contact.setMobile2(orgainChildBean.departuser_mobile2);
                        break;
                    case 14:
                        orgainChildBean.departuser_mobile2_short = O2_2.getString("S_6.8");
                        contact.setMobile2_short(orgainChildBean.departuser_mobile2_short);
                        break;
                    case 15:
                        orgainChildBean.departuser_departid = O2_2.getString("S_7");
                        contact.setDepartid(orgainChildBean.departuser_departid);
                        break;
                    case 16:
                        orgainChildBean.departuser_departname = O2_2.getString("S_8");
                        contact.setDepartname(orgainChildBean.departuser_departname);
                        break;
                    case 17:
                        orgainChildBean.departuser_facefile = O2_2.getString("S_9");
                        contact.setFacefile(orgainChildBean.departuser_facefile);
                        break;
                    case 18:
                        orgainChildBean.departuser_photofile = O2_2.getString("S_10");
                        contact.setPhotofile(orgainChildBean.departuser_photofile);
                        break;
                    case 19:
                        orgainChildBean.departuser_loginstatus = O2_2.getString("S_11");
                        contact.setLoginstatus(orgainChildBean.departuser_loginstatus);
                        break;
                    case 20:
                        orgainChildBean.departuser_clienttype = O2_2.getString("S_11.1");
                        contact.setClienttype(orgainChildBean.departuser_clienttype);
                        break;
                    case 21:
                        orgainChildBean.departuser_userposition = O2_2.getString("S_12");
                        contact.setUserposition(orgainChildBean.departuser_userposition);
                        break;
                    case 22:
                        orgainChildBean.departuser_modifytime = O2_2.getString("S_14");
                        contact.setModifytime(orgainChildBean.departuser_modifytime);
                        break;
                }
            }
            childBeanList.add(orgainChildBean);
            ////////////////////////////最终处理部分////////////////////////////
            //将会员信息存入本地数据库中
            if (contact.getUserid() != null) {
                DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateUser(contact);
            }
        }
    }


    //获取机构下级部门
    public List<OrgainParentBean> getParentBeanList() {
        // Returns the field itself, so callers' changes to the list are seen by later calls.
        return parentBeanList;
    }

    //获取所有下级会员
    public List<OrgainChildBean> getChildAllList() {
        // Also the live field, holding every member whether or not a department matches it.
        return childBeanList;
    }

    //获取机构下级部门下会员，应和机构下级部门结合使用
    public List<List<OrgainChildBean>> getChildBeanList() {
        // Results are rebuilt in the childList field on each call, so groups match parentBeanList by
        // index.
        childList = new ArrayList<>();
        // Group i holds each member whose departid equals department i's departid. For departments
        // D1 and D2 and members in D2, D2 and D9, the result is [[], [m1, m2]]. A member with no
        // matching department appears in no group.
        for (OrgainParentBean orgain : parentBeanList) {
            List<OrgainChildBean> childBeen = new ArrayList<>();
            for (OrgainChildBean child : childBeanList) {
                if (orgain.departid.equals(child.departuser_departid)) childBeen.add(child);
            }
            childList.add(childBeen);
        }
        return childList;
    }
}
