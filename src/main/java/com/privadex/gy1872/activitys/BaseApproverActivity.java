/*
 * Base list screen for approvals, with pull-to-refresh and paged loading. Subclasses supply the
 * adapter and sendRequestData, which runs the request. This class sets page and mState before each
 * call, and it sends requests from onCreate, from a tap on the empty layout, from a pull to
 * refresh and from scrolling to the footer. A RESULT_OK return for START_ACTIVITY_RESULT reloads
 * from page 1. Network errors show the error state in mEmptyLayout. Stopping the refresh spinner
 * is left to subclasses through setSwipeRefreshLoadedState.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.adapters.ListBaseAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.UserBean;
import com.privadex.gy1872.widget.EmptyLayout;

/**
 * 审批列表基类
 */
public abstract class BaseApproverActivity<T> extends Activity implements View.OnClickListener, Response.ErrorListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    private ListView list;
    public EmptyLayout mEmptyLayout;
    public SwipeRefreshLayout mSwiperefreshlayout;
    // 正在加载中的状态标志位
    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOADMORE = 2;
    /**
     * Each screen's own loading state, so one screen left loading blocks no other.
     */
    public int mState = STATE_NONE;
    /**
     * Page to request. It is reset to 1 on every reload and advanced only by the scroll handler.
     */
    public int page = 1;
    public final static int START_ACTIVITY_RESULT = 1;
    public TextView tvTitle;

    public UserBean mUserBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approver);
        mUserBean = MyApplication.getInstance().getUserBean();
        init();
        sendRequestData();
    }

    private void init() {
        findViewById(R.id.back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_header_title);
        ImageButton imgbHeaderAction = (ImageButton) findViewById(R.id.iv_header_second_action);
        list = (ListView) findViewById(R.id.list);
        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mSwiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        // Starts in the loading state because onCreate sends the first request right after init.
        mEmptyLayout.setErrorType(EmptyLayout.LOADING);
        mSwiperefreshlayout.setOnRefreshListener(this);
        mSwiperefreshlayout.setColorScheme(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        list.setOnScrollListener(this);
        // onScrollStateChanged calls getAdapter again and compares its footer with this list, so
        // getAdapter should return this same instance each time.
        list.setAdapter(getAdapter());
        imgbHeaderAction.setVisibility(View.VISIBLE);
        // Clicks on this add button reach onClick, which here handles only back, so a subclass
        // must override onClick to act on them.
        imgbHeaderAction.setOnClickListener(this);
        imgbHeaderAction.setImageResource(R.drawable.blue_add);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A retry after an error restarts from page 1 with STATE_REFRESH, which blocks
                // scroll paging until mState is back at STATE_NONE.
                page = 1;
                mState = STATE_REFRESH;
                mEmptyLayout.setErrorType(EmptyLayout.LOADING);
                sendRequestData();
            }
        });
    }

    abstract public void sendRequestData();

    abstract public ListBaseAdapter<T> getAdapter();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload with the spinner shown happens only when a child started with
        // START_ACTIVITY_RESULT returns RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == START_ACTIVITY_RESULT) {
                page = 1;
                mSwiperefreshlayout.setRefreshing(true);
                sendRequestData();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Disables the layout while loading, so a second pull cannot start another request.
     */
    private void setSwipeRefreshLoadingState() {
        if (mSwiperefreshlayout != null) {
            mSwiperefreshlayout.setRefreshing(true);
            mSwiperefreshlayout.setEnabled(false);
        }
    }

    /**
     * Public so subclasses can call it when a response arrives. It re-enables pulling only if a
     * refresh spinner is showing.
     */
    public void setSwipeRefreshLoadedState() {
        if (mSwiperefreshlayout != null && mSwiperefreshlayout.isRefreshing()) {
            mSwiperefreshlayout.setRefreshing(false);
            mSwiperefreshlayout.setEnabled(true);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Shows the network error state. A tap on it retries through the layout click listener set
        // in init.
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
    }

    @Override
    public void onRefresh() {
        // Scrolls back to the top before reloading.
        list.setSelection(0);
        // A refresh reloads page 1; mState is not reset here.
        page = 1;
        setSwipeRefreshLoadingState();
        Log.i("TAG", "onRefresh");
        sendRequestData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // There is nothing to page when the adapter is missing or empty, and a refresh or
        // load-more still running blocks another.
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return;
        }
        if (mState == STATE_LOADMORE || mState == STATE_REFRESH) {
            return;
        }
        boolean scrollEnd = false;
        try {
            // The end counts as reached when the footer is the last visible row. If
            // getPositionForView throws, for example when the footer is not in the list, that
            // counts as not at the end.
            if (view.getPositionForView(getAdapter().getFooterView()) == view.getLastVisiblePosition())
                scrollEnd = true;
        } catch (Exception e) {
            scrollEnd = false;
        }

        if (mState == STATE_NONE && scrollEnd) {
            // More data can be loaded, or the last load failed.
            if (getAdapter().getState() == ListBaseAdapter.STATE_LOAD_MORE || getAdapter().getState() == ListBaseAdapter.STATE_NETWORK_ERROR) {
                // For example, after page 1 loads with the adapter in STATE_LOAD_MORE, reaching
                // the footer requests page 2 and shows the footer as loading. An adapter in
                // STATE_NETWORK_ERROR also leads to the next page being requested.
                page++;
                mState = STATE_LOADMORE;
                sendRequestData();
                getAdapter().setFooterViewLoading();
            }
        }
    }

}
