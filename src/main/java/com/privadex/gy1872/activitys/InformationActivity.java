/*
 * Lists information articles for one category and opens a tapped article in BrowserActivity.
 * onCreate picks the category from the "index" extra. sendRequestData then posts the property id
 * and that index, and onResponse replaces the list InformationAdapter reads before refreshing it.
 * A failed request only shows a toast and leaves the list as it was.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.InformationBean;
import com.privadex.gy1872.bean.InformationListBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表: index 2 装修宝典, 3 购房指南, 4 销售百问
 */
public class InformationActivity extends Activity implements Response.Listener<InformationListBean>, Response.ErrorListener {

	private String title;
	private int index;
	private List<InformationBean> list = new ArrayList<InformationBean>();
	private InformationAdapter mAdapter = new InformationAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		// A missing extra defaults to 4, and any index other than 2 or 3 gets the title "销售百问".
		// The server receives the raw index, not the title.
		index = getIntent().getIntExtra("index", 4);
		title = index == 2 ? "装修宝典" : index == 3 ? "购房指南" : "销售百问";
		((TextView) findViewById(R.id.tv_header_title)).setText(title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ListView) findViewById(R.id.lv_information)).setAdapter(mAdapter);
		sendRequestData();
	}

	private void sendRequestData() {
		String urlPath = "http://api.example/app/getInformationList";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("propertyId", MyApplication.PROPERTY_ID);
		map.put("index", index);
		// The activity itself is both the success listener and the error listener for this
		// request.
		GsonRequest<InformationListBean> mRequest = new GsonRequest<InformationListBean>(Request.Method.POST, urlPath, InformationListBean.class, map, this, this);
		VolleySingleton.getInstance(this).addToRequestQueue(mRequest);
	}

	@Override
	public void onResponse(InformationListBean response) {
		// Clearing first makes each response replace the rows rather than add to them; a null list
		// from the server leaves the screen empty.
		list.clear();
		if (response.getList() != null) {
			list.addAll(response.getList());
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		ToastUtil.showToast(this, "加载失败");
	}

	private class InformationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public InformationBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.information_list_item, parent, false);
			}
			final InformationBean information = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(information.getTitle());
			((TextView) convertView.findViewById(R.id.tv_description)).setText(information.getDescription());
			// The listener is set again on every bind because convertView is reused, and a click
			// must open the article of the row now shown, not the one the view first held.
			convertView.findViewById(R.id.linear_information).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The browser screen receives the article id as "newsId" along with the
					// category title.
					startActivity(new Intent(InformationActivity.this, BrowserActivity.class)
							.putExtra("tag", 8).putExtra("newsId", information.getId())
							.putExtra("title", title));
				}
			});
			return convertView;
		}
	}
}
