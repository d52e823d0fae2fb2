/*
 * Builds group entries with avatar URLs for display. getEMGroups searches the server's public
 * groups by name on a background thread and fills a returned list later. getGroupBeanList sends
 * those groups' ids in a POST through the Volley queue and returns a list that the response
 * listener fills once the server answers, matching each returned head URL to its group by id. Both
 * methods return before their data arrive, so callers must read the lists after the work
 * completes. Failures switch the supplied EmptyLayout to its error state.
 */
package com.privadex.gy1872.utils;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.GroupBean;
import com.privadex.gy1872.bean.GroupHeadUrlBean;
import com.privadex.gy1872.bean.GroupHeadUrlListBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupBeanUtils {

    /**
     * Replaced with a new list on every getGroupBeanList call; a request still pending fills the
     * list it was given, not this field's newer value.
     */
    private static List<GroupBean> groupBeanList;

    /**
     * The returned list starts empty; a background thread adds all the matching groups to it at
     * once, so a caller that finds it not empty sees every group.
     */
    public static List<EMGroup> getEMGroups(final String groupName) {
        final List<EMGroup> groupList = Collections.synchronizedList(new ArrayList<EMGroup>());

        new Thread(new Runnable() {
            public void run() {
                try {
                    List<EMGroupInfo> tempGroupInfoList = EMGroupManager.getInstance().getAllPublicGroupsFromServer();
                    List<EMGroup> found = new ArrayList<>();
                    Log.i("TAG", "tempGroupInfoList.size = " + tempGroupInfoList.size());
                    for (EMGroupInfo groupInfo : tempGroupInfoList) {
                        // A null or empty name matches nothing, so the returned list stays empty.
                        if (groupName != null && !groupName.equals("")) {
                            // Case-sensitive substring match: searching "abc" finds "xabcy" but
                            // not "ABC".
                            if (groupInfo.getGroupName().indexOf(groupName) != -1) {
                                // The group object is fetched from the local group manager using
                                // the id of the server entry.
                                found.add(EMGroupManager.getInstance().getGroup(groupInfo.getGroupId()));
                            }
                        }
                    }
                    groupList.addAll(found);

                } catch (EaseMobException e) {
                    e.printStackTrace();
                    Log.i("TAG", "CANT GET GROUPS ");
                }
            }
        }).start();

        return groupList;
    }

    /**
     * 与回应封装的对象集合
     * @param groupList EMGroup对象集合
     * @return
     */
    public static List<GroupBean> getGroupBeanList(List<EMGroup> groupList, EmptyLayout el_loading) {
        List<String> ids = new ArrayList<>();
        groupBeanList = new ArrayList<>();

        Log.i("TAG", "getGroupBeanList    " + (groupList == null ? 0 : groupList.size()));
        // With no groups, no request is sent and the empty list is returned; the loading view is
        // left as it is.
        if (groupList != null && groupList.size() > 0) {
            for (EMGroup group : groupList) {
                ids.add(group.getGroupId());
            }
            Log.i("TAG", groupList.size() + "=======");
            Map<String, Object> map = new HashMap<>();
            map.put("ids", ids);
            String urlPath = "http://cloud.estate.example/app/getGroupHeadUrlListByIds";
            // The listeners capture this call's groupList and the new groupBeanList, which is how
            // the reply reaches the list returned below.
            GsonRequest<GroupHeadUrlListBean> gRequest = new GsonRequest<>(Request.Method.POST, urlPath, GroupHeadUrlListBean.class, map, getResponseListener(groupList, groupBeanList, el_loading), getErrorListener(el_loading));

            VolleySingleton.getInstance(MyApplication.getInstance()).addToRequestQueue(gRequest);
            Log.i("TAG", "====== groupBeanList          " + groupBeanList.size());
            // Still empty here: it fills only when the response listener runs.
            return groupBeanList;
        } else {
            Log.i("TAG", "===============groupList 为空=============");
            return groupBeanList;
        }
    }

    private static Response.Listener<GroupHeadUrlListBean> getResponseListener(final List<EMGroup> groupList, final List<GroupBean> groupBeanList, final EmptyLayout el_loading) {
        return new Response.Listener<GroupHeadUrlListBean>() {
            @Override
            public void onResponse(GroupHeadUrlListBean response) {
                if (response != null) {
                    // Pairs every head-URL entry with every group of the same id, in the reply's
                    // order. A group absent from the reply gets no entry, and an id repeated in
                    // the reply gives duplicate entries.
                    for (GroupHeadUrlBean groupHeadUrlBean : response.getList()) {
                        for (EMGroup groupInfo : groupList) {
                            if (groupInfo.getGroupId().equals(groupHeadUrlBean.getGroupid())) {
                                GroupBean groupBean = new GroupBean();
                                groupBean.setGroup(groupInfo);
                                groupBean.setHeadUrl(groupHeadUrlBean.getHeadUrl());
                                groupBeanList.add(groupBean);
                            }
                        }
                    }
                } else {
                    // LOAD_ERROR switches the loading view to its error state,
                    // both for an empty response and for a failed request.
                    el_loading.setErrorType(EmptyLayout.LOAD_ERROR);
                }
            }
        };
    }

    private static Response.ErrorListener getErrorListener(final EmptyLayout el_loading) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                el_loading.setErrorType(EmptyLayout.LOAD_ERROR);
            }
        };
    }
}
