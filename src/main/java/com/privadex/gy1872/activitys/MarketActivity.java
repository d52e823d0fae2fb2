/*
 * Shows the property's sales-elite list in a MarketAdapter. sendRequestData posts only the
 * property id, with no page, and onResponse treats the answer as the complete list. A failure
 * shows a toast and leaves the list unchanged.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.adapters.ListBaseAdapter;
import com.privadex.gy1872.adapters.MarketAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.SalesmanListBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 销售精英
 */
public class MarketActivity extends Activity implements Response.Listener<SalesmanListBean>, Response.ErrorListener {

	private MarketAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market);
		((TextView) findViewById(R.id.tv_header_title)).setText("销售精英");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is created before the request is sent, since onResponse writes into it.
		mAdapter = new MarketAdapter();
		((ListView) findViewById(R.id.lv_market)).setAdapter(mAdapter);
		sendRequestData();
	}

	private void sendRequestData() {
		String urlPath = "http://api.propertycloud.example/app/getSalesmanList";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("propertyId", MyApplication.PROPERTY_ID);
		GsonRequest<SalesmanListBean> mRequest = new GsonRequest<SalesmanListBean>(Request.Method.POST, urlPath, SalesmanListBean.class, map, this, this);
		VolleySingleton.getInstance(this).addToRequestQueue(mRequest);
	}

	@Override
	public void onResponse(SalesmanListBean response) {
		// Clearing first keeps a repeated response from adding the same salesmen twice.
		mAdapter.clear();
		// 没有更多数据
		mAdapter.setState(ListBaseAdapter.STATE_NO_MORE);
		mAdapter.addData(response.getRecord_list());
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.showToast(this, "加载失败");
	}
}
