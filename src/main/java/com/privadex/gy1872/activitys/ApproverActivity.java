/*
 * Lists the approvals for the current user page by page, using the paging state, swipe refresh and
 * empty layout of BaseApproverActivity. sendRequestData posts saleId, page and page size. The
 * activity is itself the Volley success listener, and onResponse merges each page into the lazily
 * created ApproverAdapter.
 */
package com.privadex.gy1872.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.privadex.gy1872.R;
import com.privadex.gy1872.adapters.ApproverAdapter;
import com.privadex.gy1872.adapters.ListBaseAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.ApplicationBean;
import com.privadex.gy1872.bean.ApplicationsListBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.widget.EmptyLayout;

import java.util.HashMap;
import java.util.Map;

public class ApproverActivity extends BaseApproverActivity implements Response.Listener<ApplicationBean>{

	private ApproverAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTitle.setText("审批");
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		switch (id) {
		// The second header action opens ApplyActivity with request code 1 to start a new request.
		case R.id.iv_header_second_action:
			startActivityForResult(new Intent(this, ApplyActivity.class), 1);
			break;
		}
	}

	@Override
	public ListBaseAdapter<ApplicationsListBean> getAdapter() {
		if (mAdapter == null) {
			mAdapter = new ApproverAdapter(this,mUserBean);
		}
		return mAdapter;
	}

	@Override
	public void onResponse(ApplicationBean response) {
		// 网络加载完成
		mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		if (response.getApplications() != null) {
			// Page 1 clears the adapter first, so a refresh replaces the list instead of appending
			// to it.
			if (page == 1) {
				getAdapter().clear();
			}
			int adapterState;
			// Paging stops on server code 4, on an empty page, or on a short first page. If
			// PAGE_SIZE_F were 10, a first page of 7 stops paging, while a later page of 7 still
			// leaves load-more on.
			if (response.getCode() == 4 || response.getApplications().size() == 0 || (response.getApplications().size() < MyApplication.PAGE_SIZE_F && page == 1)) {
				// 没有更多数据
				adapterState = ListBaseAdapter.STATE_NO_MORE;
				getAdapter().notifyDataSetChanged();
			} else {
				// 可加载更多
				adapterState = ListBaseAdapter.STATE_LOAD_MORE;
			}
			Log.i("TAG", "response.getApplications()="+ response.getApplications().size() );
			getAdapter().setState(adapterState);
			getAdapter().addData(response.getApplications());
			if (getAdapter().getCount() == 1) {
				// 无数据
				mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
			}
			if (mSwiperefreshlayout.isRefreshing()) {
				setSwipeRefreshLoadedState();
			}
			// Reset only when applications is non-null; a null list leaves mState and the refresh
			// spinner unchanged.
			mState = STATE_NONE;
		}
	}


	@Override
	public 	void sendRequestData(){
		String urlPath =  "http://cloud.service.example/app/getApprovesList";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("saleId", mUserBean.getId());
		map.put("page", page);
		map.put("pageSize", MyApplication.PAGE_SIZE_F);
		GsonRequest<ApplicationBean> mRequest = new GsonRequest<ApplicationBean>(Method.POST, urlPath, ApplicationBean.class,map,this,this);
		VolleySingleton.getInstance(this).addToRequestQueue(mRequest);
	}
}
