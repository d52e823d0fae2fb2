/*
 * Lets the user pick an approver from the property's salesman list. onCreate builds the views,
 * then posts a request with the property id, and its records are appended to both the adapter and
 * mSalesmanBeans. A keyword from the search view posts a second request. Its result reaches the
 * activity's own listener methods and replaces both lists. Subclasses decide through
 * getIsShowChbChoose whether list rows show a choice checkbox, and they can read mSalesmanBeans,
 * which holds the same records as the adapter.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.adapters.MarketAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.SalesmanBean;
import com.privadex.gy1872.bean.SalesmanListBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.ToastUtil;
import com.privadex.gy1872.widget.SearchViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract  class BaseAgreePeoperActivity extends Activity implements Response.Listener<SalesmanListBean>,Response.ErrorListener {
    /**
     * Kept alongside the adapter: each response adds the same records to both, and a search result
     * clears both first.
     */
    public List<SalesmanBean> mSalesmanBeans = new ArrayList<>();
    private RelativeLayout mRelative;
    public MarketAdapter mMarketAdapter;
    public ListView mListView;
    public ImageView back;
    public TextView tvHeaderTitle;
    public RelativeLayout relativeChoose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreepeoper);
        init();
        sendRequestData();
    }

    private void init() {
        mRelative = (RelativeLayout) findViewById(R.id.rl_header);
        relativeChoose = (RelativeLayout) findViewById(R.id.relative_choose);
        SearchViewLayout mSearchView = (SearchViewLayout) findViewById(R.id.search_view_container);
        mListView = (ListView) findViewById(R.id.listview_apply_peoper);
        back = (ImageView) findViewById(R.id.back);
        tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText("选择审批人");

        mSearchView.setExpandedContentFragment(this);
        mSearchView.handleToolbarAnimation(mRelative);

        mMarketAdapter = new MarketAdapter();
        // Read once during init, so in this class the checkbox choice is fixed for the adapter's
        // life.
        mMarketAdapter.setShowChbChoose(getIsShowChbChoose());
        mListView.setAdapter(mMarketAdapter);

        //设置搜索监听
        mSearchView.setSearchListener(new SearchViewLayout.SearchListener() {
            @Override
            public void onFinished(String searchKeyword) {
                search(searchKeyword);
            }
        });
    }

    public abstract boolean getIsShowChbChoose();
    /**
     * 发送请求获取数据
     */
    private void sendRequestData() {
        String urlPath = "http://api.propertycloud.example/app/getSalesmanList";
        //初始化参数
        Map<String, Object> map = new HashMap<String, Object>();
        //添加参数
        map.put("propertyId", MyApplication.PROPERTY_ID);
        //创建一个GsonRequest,因为我们请求服务器之后返回的json数据
        GsonRequest<SalesmanListBean> custom = new GsonRequest<SalesmanListBean>(Request.Method.POST, urlPath, SalesmanListBean.class, map, handleListener, handleErrorListener);
        //添加到请求队列中
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(custom);
    }

    /**
     * Handles only the initial full list. A response with an empty record list leaves both lists
     * untouched.
     */
    private Response.Listener<SalesmanListBean> handleListener = new Response.Listener<SalesmanListBean>() {
        @Override
        public void onResponse(SalesmanListBean response) {
            if (0 != response.getRecord_list().size()) {
                mSalesmanBeans.addAll(response.getRecord_list());
                mMarketAdapter.addData(response.getRecord_list());
            }
        }
    };

    /**
     * A failure of the initial load shows a toast. Search requests use the activity's own
     * onErrorResponse instead.
     */
    private Response.ErrorListener handleErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast(BaseAgreePeoperActivity.this, "网络请求失败");
        }
    };

    protected boolean needShowEmptyNoData() {
        return true;
    }

    /**
     * Asks for up to 100 matches from page 1 for the keyword. The activity itself is passed as
     * both listeners, so the result lands in onResponse below, not in handleListener.
     */
    private void search(String content) {
        String urlPath = "http://api.propertycloud.example/app/searchSaleBriefList";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", 1);
        map.put("pageSize", 100);
        map.put("propertyId", MyApplication.PROPERTY_ID);
        map.put("search", content);
        GsonRequest<SalesmanListBean> mRequest = new GsonRequest<SalesmanListBean>(Request.Method.POST, urlPath, SalesmanListBean.class, map, this, this);
        VolleySingleton.getInstance(this).addToRequestQueue(mRequest);

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(SalesmanListBean response) {
        mMarketAdapter.clear();
        mSalesmanBeans.clear();
        mSalesmanBeans.addAll(response.getRecord_list());
        mMarketAdapter.addData(response.getRecord_list());
    }


}
