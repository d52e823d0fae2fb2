/*
 * Loads one page of customer records into a horizontal scroll table, with the header title and the
 * server query both chosen by the "flag" intent extra. onCreate reads the flag and the logged-in
 * user, wires the scroll view, then posts the first request. Each selection change in the scroll
 * view posts the request again, using the view's current time and type. The activity receives both
 * the parsed BusinessListBean and any Volley error, and pushes the results into the scroll view.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.BusinessBean;
import com.privadex.gy1872.bean.BusinessListBean;
import com.privadex.gy1872.bean.UserBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.ToastUtil;
import com.privadex.gy1872.widget.MyHorizontalScrollView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 来访记录(flag 1) / 下订记录(flag 2)
 */
public class VisitActivity extends Activity implements MyHorizontalScrollView2.OnMyScrollViewClickedListener,
		Response.Listener<BusinessListBean>, Response.ErrorListener {

	private MyHorizontalScrollView2 mScrollView;
	private int flag;
	private UserBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit);
		// Falls back to 1 when the extra is absent, so a launch without it takes the 1 branch of
		// both the title and the query.
		flag = getIntent().getIntExtra("flag", 1);
		user = MyApplication.getInstance().getUserBean();
		// An empty UserBean replaces a missing user so that user.getId() in sendRequestData has an
		// object to call.
		if (user == null) {
			user = new UserBean();
		}
		((TextView) findViewById(R.id.tv_header_title)).setText(flag == 1 ? "来访记录" : "下订记录");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mScrollView = (MyHorizontalScrollView2) findViewById(R.id.hsv_visit);
		mScrollView.setOnMyScrollViewClickedListener(this);
		// Must stay after mScrollView is assigned, because the request reads that view's time and
		// type fields.
		sendRequestData();
	}

	/**
	 * Builds POST parameters from the user id, the flag and the scroll view's current filter. It
	 * then queues a GsonRequest that parses the reply into BusinessListBean and calls back
	 * onResponse or onErrorResponse on this activity.
	 */
	private void sendRequestData() {
		String urlPath = "http://cloud.service.example/app/getVisitList";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("saleId", user.getId());
		map.put("flag", flag);
		map.put("time", mScrollView.time);
		map.put("type", mScrollView.type);
		GsonRequest<BusinessListBean> mRequest = new GsonRequest<BusinessListBean>(Request.Method.POST, urlPath, BusinessListBean.class, map, this, this);
		VolleySingleton.getInstance(this).addToRequestQueue(mRequest);
	}

	@Override
	public void onSelectionClicked() {
		sendRequestData();
	}

	@Override
	public void onResponse(BusinessListBean response) {
		List<BusinessBean> list = response.getRecord_list();
		// A missing record list becomes an empty one, so the scroll view still gets a list to draw
		// and hasNoData comes out true.
		if (list == null) {
			list = new ArrayList<BusinessBean>();
		}
		mScrollView.hasNoData = list.isEmpty();
		mScrollView.getList(list);
		mScrollView.setCount(response.getCount());
		mScrollView.showNoData();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.showToast(this, "加载失败");
	}

	@Override
	protected void onDestroy() {
		// Closes any popup the scroll view still holds before the activity finishes its own
		// destruction.
		mScrollView.dismissPopupWindow();
		super.onDestroy();
	}
}
