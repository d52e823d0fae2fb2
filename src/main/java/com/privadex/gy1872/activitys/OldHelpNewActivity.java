/*
 * Lists the Easemob groups found by the name "旧货换新", each with a head image. onCreate shows a
 * loading state and gets the group list from GroupBeanUtils.getEMGroups. pollGroups then checks
 * that list until it fills or the checks run out. Once groups exist, getGroupBeanList builds the
 * rows. onRequestFinished, listening on the shared Volley queue, refreshes the list and the empty
 * layout when the head-url request ends. onDestroy stops the polling and removes the listener.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.easemob.chat.EMGroup;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.GroupBean;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.GroupBeanUtils;
import com.privadex.gy1872.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧货换新: 名称含"旧货换新"的公开群组
 */
public class OldHelpNewActivity extends Activity implements RequestQueue.RequestFinishedListener<Object> {

	private static final String GROUP_NAME = "旧货换新";
	/**
	 * With a 200 ms gap between checks, 25 checks give the groups about five seconds to appear
	 * before the screen shows no data.
	 */
	private static final int MAX_POLLS = 25;
	private EmptyLayout mEmptyLayout;
	private List<EMGroup> groups;
	private List<GroupBean> groupBeans = new ArrayList<GroupBean>();
	private GroupAdapter mAdapter = new GroupAdapter();
	private Handler handler = new Handler();
	/**
	 * Counts empty checks. The check posted from onCreate is the first one; if the list is still
	 * empty on the 25th, polls reaches 25 and NO_DATA is shown.
	 */
	private int polls;

	// getEMGroups fills its list on a background thread
	private Runnable pollGroups = new Runnable() {
		@Override
		public void run() {
			if (!groups.isEmpty()) {
				// The listener is added before getGroupBeanList runs, so a head-url request that
				// finishes during or right after that call is still heard.
				VolleySingleton.getInstance(OldHelpNewActivity.this).getRequestQueue().addRequestFinishedListener(OldHelpNewActivity.this);
				// The field is replaced, not filled. GroupAdapter reads the field, so the next
				// notifyDataSetChanged shows the new list.
				groupBeans = GroupBeanUtils.getGroupBeanList(groups, mEmptyLayout);
			} else if (++polls < MAX_POLLS) {
				handler.postDelayed(this, 200);
			} else {
				mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_old_help_new);
		((TextView) findViewById(R.id.tv_header_title)).setText("旧货换新");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((ListView) findViewById(R.id.lv_group)).setAdapter(mAdapter);
		mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
		mEmptyLayout.setErrorType(EmptyLayout.LOADING);
		groups = GroupBeanUtils.getEMGroups(GROUP_NAME);
		handler.postDelayed(pollGroups, 200);
	}

	@Override
	public void onRequestFinished(final Request<Object> request) {
		// The queue is the app-wide singleton, so this method hears every finished request and
		// ignores all but the group head-url one.
		if (!request.getUrl().endsWith("getGroupHeadUrlListByIds")) {
			return;
		}
		// runOnUiThread keeps the view updates on the main thread, whichever thread the queue
		// reports from.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// an error answer has already set the error state
				if (request.hasHadResponseDelivered()) {
					mEmptyLayout.setErrorType(groupBeans.isEmpty() ? EmptyLayout.NO_DATA : EmptyLayout.HIDE_LAYOUT);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Both steps stop callbacks into a destroyed screen: one from a pending poll, and one from
		// the singleton queue still holding this activity as a listener.
		handler.removeCallbacks(pollGroups);
		VolleySingleton.getInstance(this).getRequestQueue().removeRequestFinishedListener(this);
		super.onDestroy();
	}

	private class GroupAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return groupBeans.size();
		}

		@Override
		public GroupBean getItem(int position) {
			return groupBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_group, parent, false);
			}
			GroupBean groupBean = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_group_name)).setText(groupBean.getGroup().getGroupName());
			Glide.with(MyApplication.getInstance()).load(groupBean.getHeadUrl())
					.into((ImageView) convertView.findViewById(R.id.iv_group_head));
			return convertView;
		}
	}
}
