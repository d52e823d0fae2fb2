/*
 * Looks up queue-number entries for a phone number and lists them. The number comes either from
 * the "mobile" Intent extra, which starts a query as soon as the screen opens, or from the input
 * field when the query button is tapped. Both paths go through startQuery, which checks the format
 * before posting propertyId and mobile through the shared Volley queue. processData parses a reply
 * into PaiHaoEntryBean objects and puts them in a new list adapter, while a network error clears
 * the list and shows a toast.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.PaiHaoEntryBean;
import com.privadex.gy1872.http.CustomStringRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.StringUtils;
import com.privadex.gy1872.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 排号查询
public class PaiHaoQueryActivity extends Activity {
	private ListView list;
	private String mobile;
	private EditText shouji;
	private PaiHaoQueryActivity activity = this;
	private TextView queuenumber;
	private TextView fangyuan;
	private TextView total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paihaoquery);
		initTitle();
		initView();
		initData();
	}

	private void initTitle() {
		TextView tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		tv_header_title.setText("排号查询");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		shouji = (EditText) findViewById(R.id.et_shouji);
		findViewById(R.id.query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is refreshed with the trimmed input on each tap, so spaces around the
				// number do not fail the format check.
				mobile = shouji.getText().toString().trim();
				startQuery(mobile);
			}
		});
		list = (ListView) findViewById(R.id.lv_mypaihao);
	}

	private void initData() {
		mobile = getIntent().getStringExtra("mobile");
		// Without a non-empty extra the field stays empty and the screen waits for a manual query.
		if (mobile != null && !mobile.equals("")) {
			shouji.setText(mobile);
			startQuery(mobile);
		}
	}

	/**
	 * The parameter shadows the mobile field, and only the passed value is checked and sent. On a
	 * bad format no request is made and the current list is left as it is.
	 */
	private void startQuery(String mobile) {
		if (!StringUtils.isMobile(mobile)) {
			ToastUtil.showToast(activity, "请输入正确手机号格式");
		} else {
			// 查询排号
			String url = "http://api.example/app/searchPaiHaoEntry";
			Map<String, Object> map = new HashMap<String, Object>();
			// The same PROPERTY_ID that PropertyActivity sends.
			map.put("propertyId", MyApplication.PROPERTY_ID);
			map.put("mobile", mobile);
			CustomStringRequest request = new CustomStringRequest(
					Method.POST, url, map, getQueryListener(),
					getQueryErrorListener());
			VolleySingleton.getInstance(this).addToRequestQueue(request);
		}
	}

	private Response.Listener<String> getQueryListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("TAG", response);
				processData(response);// 处理返回的数据

			}
		};
	}

	private Response.ErrorListener getQueryErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Removing the adapter empties the list, so results of an earlier query do not
				// stay visible beside the failure toast.
				list.setAdapter(null);
				ToastUtil.showToast(activity, "加载失败");
			}
		};
	}

	/**
	 * The list starts empty and only a "paiHaoEntrys" array replaces it, so a reply without that
	 * key, or text that is not JSON, still installs an adapter that shows no rows instead of the
	 * previous results. The array is turned back into text and handed to Gson with a TypeToken,
	 * which keeps the element type PaiHaoEntryBean that a plain List class would lose.
	 */
	private void processData(String response) {
		List<PaiHaoEntryBean> paihaoEntryList = new ArrayList<PaiHaoEntryBean>();
		try {
			JSONObject jObject = new JSONObject(response);
			if (jObject.has("paiHaoEntrys")) {
				JSONArray jArray = jObject.getJSONArray("paiHaoEntrys");
				Type type = new TypeToken<ArrayList<PaiHaoEntryBean>>() {
				}.getType();
				Gson gson = new Gson();
				paihaoEntryList = gson.fromJson(jArray.toString(), type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		list.setAdapter(new MyAdapter(paihaoEntryList));
	}

	private class MyAdapter extends BaseAdapter {
		private List<PaiHaoEntryBean> paihaoEntryList;
		private LayoutInflater inflater;

		public MyAdapter(List<PaiHaoEntryBean> paihaoEntryList) {
			super();
			this.paihaoEntryList = paihaoEntryList;
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return paihaoEntryList.size();
		}

		@Override
		public Object getItem(int position) {
			return paihaoEntryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart only by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as its tag, so the three findViewById
			// lookups run only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.item_paihao_query, null);
				holder.queuenumber = (TextView) convertView
						.findViewById(R.id.queuenumber);
				holder.fangyuan = (TextView) convertView
						.findViewById(R.id.tv_fangyuan);
				holder.total = (TextView) convertView
						.findViewById(R.id.tv_total);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Concatenating with "" turns the value into a String, so the CharSequence overload of
			// setText is used.
			holder.queuenumber.setText(paihaoEntryList.get(position).getOrder()
					+ "");
			// The house is shown as building, floor and layout joined by single spaces: building
			// 3, floor 12 and layout A give "3 12 A".
			holder.fangyuan.setText(paihaoEntryList.get(position).getBuild()
					+ " " + paihaoEntryList.get(position).getFloor() + " "
					+ paihaoEntryList.get(position).getHuxing());
			holder.total
					.setText(paihaoEntryList.get(position).getTotal() + "");
			return convertView;
		}

		private class ViewHolder {
			private TextView queuenumber, fangyuan, total;
		}
	}
}
