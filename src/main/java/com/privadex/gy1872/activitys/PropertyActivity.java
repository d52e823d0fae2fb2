/*
 * Shows the property announcement list, fetched by POSTing propertyId and parsed by GsonRequest
 * into an AnnouncementListBean. The same request is sent when the screen opens, on each
 * pull-to-refresh and on each tap of the error page. The shared success and error listeners then
 * set the EmptyLayout state and stop the refresh spinner if one is running. A successful reply
 * replaces the adapter contents rather than appending to them.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.adapters.PropertyAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.AnnouncementListBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.widget.EmptyLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 物业公告页面
 *
 */
public class PropertyActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

	private TextView tvHeaderTitle;
	private ImageView back;
	private ListView mListView;
	private EmptyLayout mEmptyLayout;
	private PropertyAdapter mAdapter;
	private SwipeRefreshLayout mSwipeRefres;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_happy);
		initView();
		sendRequestData();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.list_view);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
		mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
		mSwipeRefres = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
		mSwipeRefres.setColorScheme(R.color.swiperefresh_color1,
				R.color.swiperefresh_color2, R.color.swiperefresh_color3,
				R.color.swiperefresh_color4);

		mSwipeRefres.setOnRefreshListener(this);

		back = (ImageView) findViewById(R.id.back);
		// The empty layout shows LOADING before the first request and again on every retry,
		// HIDE_LAYOUT on success and LOAD_ERROR on error.
		mEmptyLayout.setErrorType(EmptyLayout.LOADING);
		mAdapter = new PropertyAdapter();
		mListView.setAdapter(mAdapter);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//错误页面点击重新刷新 加载数据
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the error page resets the layout to LOADING and then sends the request
				// again.
				mEmptyLayout.setErrorType(EmptyLayout.LOADING);
				sendRequestData();
			}
		});

		tvHeaderTitle.setText("物业公告");

	}

	// 获取服务器返回的数据
	private void sendRequestData() {
		String urlPath = "http://api.example/app/getAnnouncementList";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("propertyId", MyApplication.PROPERTY_ID);
		GsonRequest<AnnouncementListBean> custom = new GsonRequest<AnnouncementListBean>(
				Request.Method.POST, urlPath, AnnouncementListBean.class,
				params, handleListener, handleErrorListener);

		VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(
				custom);
	}

	/**
	 * It is created as a field initializer, so the listener already exists when onCreate first
	 * calls sendRequestData.
	 */
	private Response.Listener<AnnouncementListBean> handleListener = new Response.Listener<AnnouncementListBean>() {
		@Override
		public void onResponse(AnnouncementListBean response) {
			// Clearing first means a refresh or a retry replaces the announcements instead of
			// adding copies after the old ones.
			mAdapter.clear();
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			mAdapter.addData(response.getAnnouncement_list());

			if (mSwipeRefres.isRefreshing()) {
				setSwipeRefreshLoadedState();// 停止重刷动画
			}
		}
	};

	private Response.ErrorListener handleErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.i("TAG", "error=" + error.getMessage());

			mEmptyLayout.setErrorType(EmptyLayout.LOAD_ERROR);

			if (mSwipeRefres.isRefreshing()) {
				setSwipeRefreshLoadedState();// 停止重刷动画
			}
		}
	};

	/**
	 * Disabling the layout while the spinner runs stops another pull from sending a second request
	 * before this one answers. setSwipeRefreshLoadedState enables it again.
	 */
	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefres != null) {
			mSwipeRefres.setRefreshing(true);
			// 防止多次重复刷新
			mSwipeRefres.setEnabled(false);
		}
	}

	private void setSwipeRefreshLoadedState() {
		// Only a running spinner is stopped. The start-up load and a retry from the error page
		// never set the refreshing state, so they leave the swipe gesture as it is.
		if (mSwipeRefres != null && mSwipeRefres.isRefreshing()) {
			mSwipeRefres.setRefreshing(false);
			mSwipeRefres.setEnabled(true);
		}
	}

	@Override
	public void onRefresh() {
		// Jumping to the first row before reloading means the new contents are shown from the top.
		mListView.setSelection(0);
		setSwipeRefreshLoadingState();
		sendRequestData();
	}
}
