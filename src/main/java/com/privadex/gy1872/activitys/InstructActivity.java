/*
 * Reuses ApproverActivity's paged list screen for instructions, changing only the header title and
 * the request that loads a page.
 */
package com.privadex.gy1872.activitys;

import android.os.Bundle;

import com.android.volley.Request.Method;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.ApplicationBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * 指令: the instructions list, paged like the approvals.
 */
public class InstructActivity extends ApproverActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setText("指令");
	}

	/**
	 * Posts the signed-in salesman's id with the inherited page counter and
	 * MyApplication.PAGE_SIZE_F. Replies are parsed as ApplicationBean and go to the listener
	 * methods inherited from ApproverActivity.
	 */
	@Override
	public void sendRequestData() {
		String urlPath = "http://cloud.service.example/app/getInstructList";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("saleId", mUserBean.getId());
		map.put("page", page);
		map.put("pageSize", MyApplication.PAGE_SIZE_F);
		GsonRequest<ApplicationBean> mRequest = new GsonRequest<ApplicationBean>(Method.POST, urlPath, ApplicationBean.class, map, this, this);
		VolleySingleton.getInstance(this).addToRequestQueue(mRequest);
	}
}
