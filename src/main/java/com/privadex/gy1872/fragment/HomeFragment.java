/*
 * Builds a home screen from one home-data response and keeps parts of it moving. When the activity
 * is created, the fragment inflates a list header of shortcut tiles and posts a request for home
 * data. The reply fills two image banners, up to three salesperson rows, up to two question rows,
 * an HTML block, price and count labels, a grid and the first page of a news list. Scrolling the
 * list to its footer requests more news pages, and the static mState lets only one page load run
 * at a time. A scheduler started in onStart turns both banners every three seconds through a
 * main-thread Handler, and a Timer started in onResume polls a quote feed every 30 seconds.
 */
package com.privadex.gy1872.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.privadex.gy1872.R;
import com.privadex.gy1872.activitys.BrowserActivity;
import com.privadex.gy1872.activitys.ChatActivity;
import com.privadex.gy1872.activitys.GalleryActivity;
import com.privadex.gy1872.activitys.InformationActivity;
import com.privadex.gy1872.activitys.LoanActivity;
import com.privadex.gy1872.activitys.LuckyMoneyActivity;
import com.privadex.gy1872.activitys.MarketActivity;
import com.privadex.gy1872.activitys.MyNeedsActivity;
import com.privadex.gy1872.activitys.OldHelpNewActivity;
import com.privadex.gy1872.activitys.PaiHaoActivity;
import com.privadex.gy1872.activitys.PropertyManagementActivity;
import com.privadex.gy1872.activitys.RecommendAgencyActivity;
import com.privadex.gy1872.activitys.RecommendMakeMoneyActivity;
import com.privadex.gy1872.activitys.SellerTypeActivity;
import com.privadex.gy1872.adapters.HeXinAdapter;
import com.privadex.gy1872.adapters.ListBaseAdapter;
import com.privadex.gy1872.adapters.NewsAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.BannerBean;
import com.privadex.gy1872.bean.HeXinPeiTao;
import com.privadex.gy1872.bean.HomeBean;
import com.privadex.gy1872.bean.InformationBean;
import com.privadex.gy1872.bean.LuckeyMoneyListBean;
import com.privadex.gy1872.bean.NewInfoListBean;
import com.privadex.gy1872.bean.SalesmanBean;
import com.privadex.gy1872.http.CustomStringRequest;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.IhomeUtils;
import com.privadex.gy1872.utils.StringUtils;
import com.privadex.gy1872.utils.ToastUtil;
import com.privadex.gy1872.utils.Util;
import com.privadex.gy1872.widget.EmptyLayout;
import com.privadex.gy1872.widget.MyGridView;
import com.privadex.gy1872.widget.MyListView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The fragment is its own click listener for every header tile, its own scroll listener for
 * paging, and its own item listener for news rows, so each of these callbacks dispatches on the
 * view or the position it receives.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private Activity activity;
	private ListView myListView;
	private ImageView imgTop;
	private ImageView imgRefresh;

	private EmptyLayout mEmptyLayout;
	private LinearLayout linearMarket;
	private LinearLayout linearMarketQAndA;
	private LinearLayout linearLivingAreaKnow;
	private LinearLayout linearHotThing;
	private LinearLayout linearMeMoney;
	private LinearLayout linearAccumulationMethod;
	private LinearLayout linearNearbytShop;
	private LinearLayout linearAnnounced;
	private LinearLayout linearGuaranteed;
	private TextView tvPrice;
	private TextView tvNum;
	private TextView tvMore;
	private LinearLayout llWebView;
	private WebView wvThinking;
	private RelativeLayout rlBannerTwoView;
	private LinearLayout linearLayoutBannerTwoTitle;
	private LinearLayout linearLayout_bannerTitle;
	private MyListView mGuPiaoListView;
	private RelativeLayout mRLResearch;// 调研
	private RelativeLayout linearAction;
	
	private MyGridView mMgvHeXin;
	private LinearLayout mLlHeXinPeiTao;
	private View viewSpace;
	private RelativeLayout mLlDinJin;
	
	/**
	 * lastPosition and lastPositionTwo hold the index of the indicator dot that is currently
	 * enabled for the upper and lower banner, so the next page change can disable it.
	 */
	protected int lastPosition;
	protected int lastPositionTwo;
	/**
	 * Page index that ScrollTask computes and the Handler applies; the page listeners overwrite it
	 * after a manual swipe, so auto-scroll continues from the page the user chose.
	 */
	private int currentItem = 0;
	private int currentTwoItem = 0;

	private List<String> gupiaoList;
	private List<ImageView> imageViewsList;
	private List<ImageView> imageViewsListBanner;
	private ScheduledExecutorService scheduledExecutorService;
	private ViewPager viewPager;
	private ViewPager viewPagerBanner;
	private View view;

	/**
	 * One-based news page number sent with each news-list request; refresh resets it to 1, which
	 * makes the list response clear the adapter first.
	 */
	private int page = 1;
	private NewsAdapter newsAdapter;
	/**
	 * Whether the HTML block is expanded to its content height (true) or collapsed to 100dp
	 * (false); tv_more flips it.
	 */
	private boolean isMore = false;

	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;
	public static final int STATE_LOADMORE = 2;
	/**
	 * Static, so the value is shared by every instance of this fragment; STATE_REFRESH or
	 * STATE_LOADMORE blocks further page loads until a response or error sets it back to
	 * STATE_NONE.
	 */
	public static int mState = STATE_NONE;
	/**
	 * Set while the refresh icon spins, so the news response or error knows to stop the animation.
	 */
	private boolean isAnimation;

	/**
	 * Taken from the home response and opened by the research tile; until a response sets it, that
	 * tile only shows a toast.
	 */
	private String questionnaireUrl;

	/**
	 * City id from the home response, sent with every news-page request; it stays 0 until home
	 * data arrives.
	 */
	private int cityId;
	/**
	 * Banner lists from the home response; click listeners look up a tapped banner's id in them by
	 * index.
	 */
	public List<BannerBean> bannerBeans;
	public List<BannerBean> bannerTwoBeans;

	/**
	 * Gives the fragment an empty argument Bundle, so getArguments() is non-null even though
	 * nothing is stored in it.
	 */
	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without attaching to the container; views are looked up later through getView()
		// once onActivityCreated runs.
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// activity has to be assigned before initView, because header inflation, the adapter and
		// the request queue all use it.
		activity = getActivity();
		initView();
		sendRequestData();// 发送首页请求
	}

	/**
	 * Wires the news list: the header is added before setAdapter, an order that older platform
	 * versions require for ListView headers.
	 */
	private void initView() {
		myListView = (ListView) getView().findViewById(R.id.list_view);
		imgTop = (ImageView) getView().findViewById(R.id.img_top);
		mEmptyLayout = (EmptyLayout) getView().findViewById(R.id.error_layout);
		mEmptyLayout.setErrorType(EmptyLayout.LOADING);
		mEmptyLayout.setTvVisibility(View.GONE);
		myListView.setOnScrollListener(this);// 设置滑动监听
		myListView.addHeaderView(initHeadLayout());
		newsAdapter = new NewsAdapter(activity);
		myListView.setAdapter(newsAdapter);
		imgTop.setOnClickListener(this);
		myListView.setOnItemClickListener(this);

		// Tapping the error layout retries from page 1, marks a refresh in progress so scroll
		// paging stays idle, and shows the loading state again.
		mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				page = 1;
				mState = STATE_REFRESH;
				mEmptyLayout.setErrorType(EmptyLayout.LOADING);
				sendRequestData();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The header occupies list position 0, so news row N sits at adapter index N - 1; tapping
		// the first news row gives position 1 and item 0.
		if (newsAdapter.getItem(position - 1) != null) {
			Intent intent = new Intent(activity, BrowserActivity.class);
			intent.putExtra("newsId", newsAdapter.getItem(position - 1).getId());
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts a fresh quote Timer; onPause cancels the current one.
		getGuPiao();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * The header is kept in the field view, because the home response later looks up the banner
	 * pagers and web view inside it.
	 */
	private View initHeadLayout() {
		view = LayoutInflater.from(activity).inflate(R.layout.home_list_head,
				null);
		tvPrice = (TextView) view.findViewById(R.id.tv_price);

		viewSpace = view.findViewById(R.id.view_space);
		rlBannerTwoView = (RelativeLayout) view
				.findViewById(R.id.rl_banner_two_view);
		tvNum = (TextView) view.findViewById(R.id.tv_num);
		tvMore = (TextView) view.findViewById(R.id.tv_more);

		linearMarket = (LinearLayout) view.findViewById(R.id.linear_market);// 行情，销售精英
		linearMarketQAndA = (LinearLayout) view
				.findViewById(R.id.linear_market_q_and_a);// 销售百问

		linearLivingAreaKnow = (LinearLayout) view
				.findViewById(R.id.linear_living_area_know);// 生活区知多少
		linearHotThing = (LinearLayout) view.findViewById(R.id.linear_hot_thing);// 本小区有件大事发生
		linearMeMoney = (LinearLayout) view.findViewById(R.id.linear_me_money);// 惠生活我赚钱
		linearAccumulationMethod = (LinearLayout) view
				.findViewById(R.id.linear_accumulation_method);
		linearNearbytShop = (LinearLayout) view
				.findViewById(R.id.linear_nearbyt_shop);// 小区周边商家
		linearAnnounced = (LinearLayout) view.findViewById(R.id.linear_announced);// 预约服务
		linearGuaranteed = (LinearLayout) view.findViewById(R.id.linear_guaranteed);// 抽个奖
		linearLayout_bannerTitle = (LinearLayout) view
				.findViewById(R.id.linearLayout_bannerTitle);// banner标题内容
		linearLayoutBannerTwoTitle = (LinearLayout) view
				.findViewById(R.id.linearLayout_banner_two_title);
		mGuPiaoListView = (MyListView) view.findViewById(R.id.lv_gupiao);
		imgRefresh = (ImageView) view.findViewById(R.id.img_refresh);
		tvRefresh = (TextView) view.findViewById(R.id.tv_refresh);
		linearAction = (RelativeLayout) view.findViewById(R.id.linear_action);// 生活区，提供旧货换新群
		mRLResearch = (RelativeLayout) view.findViewById(R.id.rl_research);// 调研
		mRLResearch.setOnClickListener(this);
		
		mLlHeXinPeiTao = (LinearLayout) view.findViewById(R.id.ll_hexinpeitao);
		mMgvHeXin = (MyGridView) view.findViewById(R.id.mgv_hexin);
		mLlDinJin = (RelativeLayout) view.findViewById(R.id.ll_dinjin);
		mLlDinJin.setOnClickListener(this);
		
		imgRefresh.setOnClickListener(this);
		tvRefresh.setOnClickListener(this);
		tvMore.setOnClickListener(this);
		linearLivingAreaKnow.setOnClickListener(this);// 生活区
		linearHotThing.setOnClickListener(this);// 本小区有件大事发生
		linearMeMoney.setOnClickListener(this);// 惠生活我赚钱
		linearAccumulationMethod.setOnClickListener(this);
		linearNearbytShop.setOnClickListener(this);// 周边商家
		linearAnnounced.setOnClickListener(this); // 预约服务
		linearGuaranteed.setOnClickListener(this); // 抽个奖
		view.findViewById(R.id.linear_map).setOnClickListener(this);// 美好时光
		view.findViewById(R.id.linear_buy_home).setOnClickListener(this);// 购房指南
		view.findViewById(R.id.relative_market).setOnClickListener(this);// 行情，销售精英
		view.findViewById(R.id.linear_spruce).setOnClickListener(this);// 装修宝典
		view.findViewById(R.id.relative_market_q_and_a).setOnClickListener(
				this);// 销售百问
		view.findViewById(R.id.fl_paihao).setOnClickListener(this);//排号
		view.findViewById(R.id.tuijianzhuanqian).setOnClickListener(this);//推荐赚钱
		view.findViewById(R.id.daikuan).setOnClickListener(this);//贷款代办
		view.findViewById(R.id.linear_intermediary).setOnClickListener(this);//租房找中介
		view.findViewById(R.id.linear_accumulation_method).setOnClickListener(this);//求租
		linearAction.setOnClickListener(this);// 生活区

		// Appends three salesperson rows; the home response addresses them as child i + 1 of
		// linearMarket and hides those it cannot fill.
		for (int i = 0; i < 3; i++) {
			linearMarket.addView(LayoutInflater.from(activity).inflate(
					R.layout.market_list_layout, null));
		}
		// Appends two question rows, which the home response reaches as child i + 1 of
		// linearMarketQAndA.
		for (int i = 0; i < 2; i++) {
			linearMarketQAndA.addView(LayoutInflater.from(activity).inflate(
					R.layout.information_list_item, null));
		}
		return view;
	}

	/**
	 * Makes one page ImageView and one indicator dot per upper banner, in the same order, so page
	 * index and dot index match; only the first dot starts enabled. The page views go into a fresh
	 * imageViewsList that the ViewPager adapter and ScrollTask both read.
	 */
	private void initRecommend(View view, int size) {
		/** making view list */
		imageViewsList = new ArrayList<ImageView>();
		for (int i = 0; i < size; i++) {

			ImageView imageView = getImageView(i);

			ImageView point = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			// A 20 px right margin spaces the dots apart.
			params.rightMargin = 20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.point_bg);
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}

			linearLayout_bannerTitle.addView(point);
			imageView.setOnClickListener(getOnClickListener(i ,bannerBeans));
			imageViewsList.add(imageView);
		}

		viewPager = (ViewPager) view.findViewById(R.id.vp);
		viewPager.setAdapter(new MyAdapter(imageViewsList));
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

		wvThinking = (WebView) view.findViewById(R.id.wv_thinking);
		llWebView = (LinearLayout) view.findViewById(R.id.ll_webview);
	}

	/**
	 * Same construction as initRecommend, for the lower banner: dots go into
	 * linearLayoutBannerTwoTitle and pages into imageViewsListBanner, with their own page
	 * listener.
	 */
	private void initBanner(View view, int size) {
		imageViewsListBanner = new ArrayList<ImageView>();
		for (int i = 0; i < size; i++) {

			ImageView imageView = getImageView(i);

			ImageView point = new ImageView(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			params.rightMargin = 20;
			point.setLayoutParams(params);
			point.setBackgroundResource(R.drawable.point_bg);
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}

			linearLayoutBannerTwoTitle.addView(point);
			imageView.setOnClickListener(getOnClickListener(i ,bannerTwoBeans));
			imageViewsListBanner.add(imageView);
		}

		viewPagerBanner = (ViewPager) view.findViewById(R.id.vp_banner);
		viewPagerBanner.setAdapter(new MyAdapter(imageViewsListBanner));
		viewPagerBanner
				.setOnPageChangeListener(new MyTwoPageChangeListener());

	}

	/**
	 * The banner drawable is a placeholder background until Glide loads the real image into the
	 * view.
	 */
	private ImageView getImageView(int i) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundResource(R.drawable.banner);
		return imageView;
	}

	/**
	 * Captures the banner index and the list that was current when the view was built; a null or
	 * empty list makes the tap do nothing, otherwise the banner's id is passed to the browser
	 * screen.
	 */
	private View.OnClickListener getOnClickListener(final int i ,final List<BannerBean> bannerBeans) {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(bannerBeans == null || bannerBeans.size() == 0)return;
				activity.startActivity(new Intent(activity,
						BrowserActivity.class).putExtra("tag", 8).putExtra("newsId", bannerBeans.get(i).getId()).putExtra("title", "最新热点"));
			}
		};
	}

	/**
	 * Posts the property id for the home data. Success goes to handleListener; failure uses error
	 * mode 1, which shows the error layout and resets mState.
	 */
	private void sendRequestData() {
		String urlPath = "http://api.example/app/index";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("propertyId", MyApplication.PROPERTY_ID);
		GsonRequest<HomeBean> custom = new GsonRequest<HomeBean>(
				Request.Method.POST, urlPath, HomeBean.class, map,
				handleListener, getHandleErrorListener(1));
		VolleySingleton.getInstance(activity.getApplicationContext())
				.addToRequestQueue(custom);
	}

	/**
	 * Copies contact and share values from the home response onto the application singleton, where
	 * other screens can read them.
	 */
	private void initDate(String proMobile, String shareLink,
			String priceRule, String agentPriceRule, String comMobile,
			String shareTitle, String comImage) {
		MyApplication myApp = MyApplication.getInstance();
		myApp.setPhone(proMobile);
		myApp.setPriceRule(priceRule);
		myApp.setShareLink(shareLink);
		myApp.setAgentPriceRule(agentPriceRule);
		myApp.setComMobile(comMobile);
		myApp.setShareTitle(shareTitle);
		myApp.setComImage(comImage);
	}

	/**
	 * The avatar tap passes the whole salesperson bean as an extra to the gallery screen.
	 */
	private View.OnClickListener setAvatarListener(final SalesmanBean salesmanBean) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, GalleryActivity.class);
				intent.putExtra("salesmanBean", salesmanBean);
				activity.startActivity(intent);
			}
		};
	}

	/**
	 * Opens the tapped question's id in the browser screen under a fixed title.
	 */
	private View.OnClickListener setInformationListener(final String newsId) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent informationIntent = new Intent(activity,
						BrowserActivity.class);
				informationIntent.putExtra("tag", 8).putExtra("newsId", newsId);
				informationIntent.putExtra("title", "销售百问");
				activity.startActivity(informationIntent);
			}
		};
	}

	/**
	 * ACTION_CALL dials at once, with no dialer confirmation, and the platform requires the
	 * CALL_PHONE permission for it.
	 */
	private View.OnClickListener setPhoneListener(final String mobile) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + mobile));
				activity.startActivity(phoneIntent);
			}
		};
	}

	/**
	 * A null IMEI counts as an offline salesperson and only shows a toast. Chat opens when no user
	 * is logged in or the logged-in id differs from the salesperson's; chatting with yourself is
	 * refused. The chat peer id is the salesperson id with the prefix "sale".
	 */
	private View.OnClickListener setSmsListener(final SalesmanBean salesmanBean) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (salesmanBean.getImei() == null) {
					ToastUtil.showToast(activity, "该销售员不在线,请电话咨询");
				} else {
					if (MyApplication.getInstance().getUserBean() == null
							|| !salesmanBean.getId().equals(
									MyApplication.getInstance().getUserBean()
											.getId())) {

						Log.i("TAG",
								"MarketAdapter sale" + salesmanBean.getId());
						Intent mIntent = new Intent(activity,
								ChatActivity.class);
						mIntent.putExtra("userId", "sale" + salesmanBean.getId())
								.putExtra("userNickname", salesmanBean.getName())
								.putExtra("salesman_headUrl",
										salesmanBean.getHeadUrl());
						activity.startActivity(mIntent);
					} else {
						ToastUtil.showToast(activity, "不能和自己聊天");
					}

				}
			}
		};
	}

	/**
	 * Handles the home data: hides the loading layout, or shows the no-data layout on a null body,
	 * then stores the shared values and builds and fills the header sections.
	 */
	private Response.Listener<HomeBean> handleListener = new Response.Listener<HomeBean>() {

		@Override
		public void onResponse(HomeBean response) {
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			if (response == null) {
				mEmptyLayout.setErrorType(EmptyLayout.NO_DATA);
				return;
			}
			cityId = response.getCityId();
			bannerBeans = response.getBanners();
			bannerTwoBeans = response.getAdverts();
			initDate(response.getProMobile(), response.getShareLink(),
					response.getPriceRule(), response.getAgentPriceRule(),
					response.getComMobile(), response.getShareTitle(),
					response.getComImage());

			// initRecommend has to run before the image loop below, because that loop indexes
			// imageViewsList by banner position.
			initRecommend(view, response.getBanners().size());
			
			// With no lower-banner items, its container stays hidden and a spacer view is shown in
			// its place.
			if(bannerTwoBeans.size() > 0){
				rlBannerTwoView.setVisibility(View.VISIBLE);
				initBanner(view, bannerTwoBeans.size());
			}else{
				viewSpace.setVisibility(View.VISIBLE);
			}
			

			// Each upper banner image is decoded at screen width by 170dp; the lower banner loop
			// below uses 140dp.
			for (int i = 0; i < bannerBeans.size(); i++) {
				
				Glide.with(MyApplication.getInstance())
						.load(bannerBeans.get(i).getImage())
						.override(Util.getDisplayMetricsWidth(activity), IhomeUtils.dip2px(activity , 170))
						.into(imageViewsList.get(i));
			}
			
			for (int i = 0; i < bannerTwoBeans.size(); i++) {
				Glide.with(MyApplication.getInstance())
						.load(bannerTwoBeans.get(i).getImage())
						.override(Util.getDisplayMetricsWidth(activity), IhomeUtils.dip2px(activity , 140))
						.into(imageViewsListBanner.get(i));
			}

			// Row counts are capped to the rows the header inflated: 5 salespeople give 3 rows,
			// and 4 questions give 2; 0, 1 and 2 questions pass through unchanged.
			int size = response.getSales().size();
			int informationSize = response.getQuestions().size();

			informationSize = informationSize >= 3 ? 2 : informationSize;
			size = size > 3 ? 3 : size;

			// View filling is skipped while the activity is finishing; the grid and the
			// questionnaire URL below are still set.
			if (!activity.isFinishing()) {
				// Hides the question rows that have no data: with 0 questions, children 1 and 2
				// are hidden, and with 1, only child 2.
				switch (informationSize) {
				case 0:
					linearMarketQAndA.getChildAt(1).setVisibility(View.GONE);
					linearMarketQAndA.getChildAt(2).setVisibility(View.GONE);
					break;
				case 1:
					linearMarketQAndA.getChildAt(2).setVisibility(View.GONE);
					break;
				}

				// Hides the salesperson rows that have no data in the same way; with 3 or more
				// salespeople nothing is hidden.
				switch (size) {
				case 0:
					linearMarket.getChildAt(1).setVisibility(View.GONE);
					linearMarket.getChildAt(2).setVisibility(View.GONE);
					linearMarket.getChildAt(3).setVisibility(View.GONE);
					break;
				case 1:
					linearMarket.getChildAt(2).setVisibility(View.GONE);
					linearMarket.getChildAt(3).setVisibility(View.GONE);
					break;
				case 2:
					linearMarket.getChildAt(3).setVisibility(View.GONE);
					break;
				}

				// set sale list data
				for (int i = 0; i < size; i++) {
					SalesmanBean sales = response.getSales().get(i);
					// Salesperson i fills row child i + 1. Without a head URL the row shows the
					// bundled avatar drawable.
					View view = linearMarket.getChildAt(i + 1);
					ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
					if (response.getSales().get(i).getHeadUrl() != null) {
						Glide.with(MyApplication.getInstance())
								.load(sales.getHeadUrl()).into(avatar);
					} else {
						Glide.with(MyApplication.getInstance())
								.load(R.drawable.avatar).into(avatar);
					}

					TextView tv = (TextView) view.findViewById(R.id.username);
					TextView tvPosition = (TextView) view.findViewById(R.id.position);
					RelativeLayout relativeLayoutImgPhone = (RelativeLayout) view
							.findViewById(R.id.img_phone);
					ImageView imgSms = (ImageView) view.findViewById(R.id.img_sms);
					// A gray message icon marks a salesperson with no IMEI, matching the offline
					// case in setSmsListener.
					if (sales.getImei() == null) {
						imgSms.setBackgroundResource(R.drawable.jpxs_duanxin_gray);
					} else {
						imgSms.setBackgroundResource(R.drawable.jpxs_duanxin);
					}

					relativeLayoutImgPhone.setOnClickListener(setPhoneListener(sales
							.getMobile()));
					imgSms.setOnClickListener(setSmsListener(sales));
					avatar.setOnClickListener(setAvatarListener(sales));
					// The divider is made visible on each filled row and hidden again only on the
					// last one, so the last row never shows a trailing divider.
					View viewTwo = view.findViewById(R.id.view_two);
					viewTwo.setVisibility(View.VISIBLE);
					tv.setText(sales.getName());
					tvPosition.setText(sales.getPosition());

					if (i == size - 1) {
						viewTwo.setVisibility(View.INVISIBLE);
					}
				}

				// set information list data

				for (int i = 0; i < informationSize; i++) {
					InformationBean information = response.getQuestions().get(i);
					View view = linearMarketQAndA.getChildAt(i + 1);
					TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
					TextView tvDescription = (TextView) view
							.findViewById(R.id.tv_description);
					view.findViewById(R.id.linear_information).setOnClickListener(
							setInformationListener(information.getId()));
					tvTitle.setText(information.getTitle());
					tvDescription.setText(information.getDescription());
				}

				// The core-value HTML is put into the page template's single %s and loaded with no
				// base URL as UTF-8 text.
				if (response.getCoreValue() != null) {
					Log.i("TAG", "CORE VALUE " + response.getCoreValue());
					String html = "<html><head><meta http-equiv=\"content-type\" content=\"textml\"; charset=UTF-8\" /><style type=\"text/css\"></style></head><body>%s</body></html>";
					String htmlStr = String.format(html, response.getCoreValue());
					wvThinking.loadDataWithBaseURL(null, htmlStr, "text/html",
							"utf-8", null);
				}
				// Price gets a 元 suffix and appears only when non-null; the count below always
				// gets a 人 suffix.
				if(response.getPrice() != null){
					tvPrice.setText(new StringBuilder(response.getPrice() + "元"));
				}
				
				tvNum.setText(new StringBuilder(response.getNum() + "人"));
				// The first news page goes into the adapter in the LOAD_MORE state, so scrolling
				// to the footer asks for page 2; resetting mState enables that paging.
				newsAdapter.setNewsAdvertsInfo(response.getNewsAdvertsInfos());
				newsAdapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
				newsAdapter.addData(response.getNewsInfos());
				mState = STATE_NONE;
			}
			// The grid is filled only when the list is non-empty; otherwise its whole section is
			// hidden.
			List<HeXinPeiTao> coreSupportList = response.getCoreSupport();
			if(coreSupportList != null && coreSupportList.size() > 0){
				HeXinAdapter mHeXinAdapter = new HeXinAdapter(activity, response.getCoreSupport());
				mMgvHeXin.setAdapter(mHeXinAdapter);
			}else {
				mLlHeXinPeiTao.setVisibility(View.GONE);
			}

			questionnaireUrl = response.getQuestionnaireUrl();
		}
	};

	/**
	 * Always reports true.
	 */
	protected boolean needShowEmptyNoData() {
		return true;
	}

	@SuppressLint("ResourceAsColor")
	private Response.ErrorListener getHandleErrorListener(final int index) {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (index == 0) {
					ToastUtil.showToast(activity, "网络错误");
				} else {
					// no response body when the connection itself failed
					if (error.networkResponse != null) {
						byte[] htmlBodyBytes = error.networkResponse.data; 
						Log.i("TAG", "errorss=" + new String(htmlBodyBytes),
								error);
					}
					mEmptyLayout.setErrorType(EmptyLayout.LOAD_ERROR);
					mEmptyLayout.setErrorImag(R.drawable.teshu_ico_wifi);
					mState = STATE_NONE;
				}
			}
		};
	}

	/**
	 * Made with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment; ScrollTask's ticks from the scheduler thread change pages there.
	 * The lower pager is null until some lower-banner items have arrived.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
			if (viewPagerBanner != null) {
				viewPagerBanner.setCurrentItem(currentTwoItem);
			}
		};
	};

	/**
	 * Refresh label; a tap on it does the same as a tap on the refresh icon.
	 */
	private TextView tvRefresh;

	/**
	 * Dispatches header taps by view id. Most cases open another activity, with extras that select
	 * the content there.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_top:// 返回顶部
			myListView.setSelectionFromTop(0, 0);
			break;

		case R.id.linear_living_area_know:// 生活区知多少
			Intent intentLiving = new Intent(activity, BrowserActivity.class);
			intentLiving.putExtra("tag", 0);
			startActivity(intentLiving);
			break;

		case R.id.linear_hot_thing:// 本小区有件大事发生
			Intent intentHot = new Intent(activity, BrowserActivity.class);
			intentHot.putExtra("tag", 1);
			startActivity(intentHot);
			break;

		case R.id.linear_announced:// 预约服务
			Intent intentAnnounced = new Intent(activity,
					PropertyManagementActivity.class);
			startActivity(intentAnnounced);
			break;

		case R.id.linear_me_money:// 惠生活我赚钱
			Intent intentHelp = new Intent(activity, BrowserActivity.class);
			intentHelp.putExtra("tag", 2);
			startActivity(intentHelp);
			break;
			
		case R.id.linear_accumulation_method:
			startActivity(new Intent(activity,MyNeedsActivity.class));
			break;
			
		case R.id.linear_intermediary://找中介
			startActivity(new Intent(activity,RecommendAgencyActivity.class));
			break;
			
		case R.id.linear_nearbyt_shop:// 小区周边商家
			startActivity(new Intent(activity,SellerTypeActivity.class));
			break;

		case R.id.linear_guaranteed:// 抽个奖
			sendLuckyMoney();
			break;
			
		case R.id.tuijianzhuanqian:// 推荐赚钱
			startActivity(new Intent(activity,RecommendMakeMoneyActivity.class));
			break;
			
		case R.id.linear_action:// 生活区
			Intent intentAction = new Intent(activity, OldHelpNewActivity.class);
			startActivity(intentAction);
			break;
			
		case R.id.rl_research://调研
			// An empty questionnaire URL, whether not loaded yet or sent empty by the server,
			// shows a toast instead of opening the browser.
			if(StringUtils.isEmpty(questionnaireUrl)){
				ToastUtil.showToast(activity, "暂无内容");
				return;
			}
			startActivity(new Intent(activity, BrowserActivity.class)
			.putExtra("newsId", questionnaireUrl)
			.putExtra("tag", 11));
			break;
		case R.id.fl_paihao:
			startActivity(new Intent(activity,PaiHaoActivity.class));
			break;
		case R.id.ll_dinjin:
			ToastUtil.showToast(activity, "即将上线");
			break;
			
		case R.id.daikuan:
			startActivity(new Intent(activity,LoanActivity.class));
			break;
			
			
		case R.id.linear_map:// 美好时光
			Intent intentMap = new Intent(activity, BrowserActivity.class);
			intentMap.putExtra("tag", 7);
			startActivity(intentMap);
			break;

		case R.id.linear_spruce:// 装修宝典
			Intent intentSpruce = new Intent(activity, InformationActivity.class);
			intentSpruce.putExtra("index", 2);
			startActivity(intentSpruce);
			break;

		case R.id.linear_buy_home:// 购买指南
			Intent intentBuyHome = new Intent(activity,
					InformationActivity.class);
			intentBuyHome.putExtra("index", 3);
			startActivity(intentBuyHome);
			break;

		case R.id.relative_market:// 行情，销售精英
			Intent intentMarket = new Intent(activity, MarketActivity.class);
			startActivity(intentMarket);
			break;

		// Expanding sets the web view container to the page's content height passed through
		// dip2px, with 5dp margins on all sides; collapsing sets it back to a fixed 100dp. The
		// label text flips with isMore.
		case R.id.tv_more:
			if (!isMore) {
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, IhomeUtils.dip2px(activity,
								wvThinking.getContentHeight()));
				params1.setMargins(IhomeUtils.dip2px(activity, 5),
						IhomeUtils.dip2px(activity, 5), IhomeUtils.dip2px(
								activity, 5), IhomeUtils.dip2px(activity, 5));
				llWebView.setLayoutParams(params1);
				isMore = true;
				tvMore.setText("收起");
			} else {
				tvMore.setText("展开更多");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, IhomeUtils.dip2px(activity,
								100));
				params.setMargins(IhomeUtils.dip2px(activity, 5),
						IhomeUtils.dip2px(activity, 5), IhomeUtils.dip2px(
								activity, 5), IhomeUtils.dip2px(activity, 5));
				llWebView.setLayoutParams(params);
				isMore = false;
			}
			break;

		case R.id.relative_market_q_and_a:// 销售百问
			Intent intentInformation = new Intent(activity,
					InformationActivity.class);
			intentInformation.putExtra("index", 4);
			startActivity(intentInformation);
			break;

		// Both refresh views reload the news list from page 1.
		case R.id.tv_refresh:
		case R.id.img_refresh:
			startRefresh();
			break;

		}

	}

	/**
	 * Starts the spin, then requests page 1; the news response clears the adapter for page 1 and
	 * stops the spin because isAnimation is set.
	 */
	private void startRefresh() {
		startRefreshAnimation();
		isAnimation = true;
		page = 1;
		sendRequestDataList();
	}

	private void startRefreshAnimation() {
		Animation mAnimation = AnimationUtils.loadAnimation(activity,
				R.anim.refresh);
		imgRefresh.startAnimation(mAnimation);
	}

	private void finishAnimation() {
		imgRefresh.clearAnimation();
		isAnimation = false;
	}

	/**
	 * Asks for the property's lucky-money info; failures use error mode 0, which only shows a
	 * toast.
	 */
	private void sendLuckyMoney() {
		Map<String, Object> map = new HashMap<String, Object>();
		String urlPath = "http://api.example/app/redInfo";
		map.put("propertyId", MyApplication.PROPERTY_ID);
		GsonRequest<LuckeyMoneyListBean> custom = new GsonRequest<LuckeyMoneyListBean>(
				Request.Method.POST, urlPath, LuckeyMoneyListBean.class, map,
				getHandleListener(), getHandleErrorListener(0));
		VolleySingleton.getInstance(activity.getApplicationContext())
				.addToRequestQueue(custom);
	}

	private Response.Listener<LuckeyMoneyListBean> getHandleListener() {

		return new Response.Listener<LuckeyMoneyListBean>() {

			@Override
			public void onResponse(LuckeyMoneyListBean response) {
				// Code 0 opens the lucky-money screen with the whole response as an extra; any
				// other code shows the server's message.
				if (response.getCode() == 0) {
					Intent intentLuckyMoney = new Intent(activity,
							LuckyMoneyActivity.class);
					intentLuckyMoney.putExtra("LuckeyMoneyListBean", response);
					startActivity(intentLuckyMoney);
				} else {
					ToastUtil.showToast(activity, response.getMsg());
				}
			}
		};
	}

	@Override
	public void onStart() {
		// A new executor is made on every start, because onStop shuts the previous one down and a
		// shut-down executor cannot take tasks again. The first tick comes after 1 s, then one
		// every 3 s.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 3,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// shutdown stops further ticks; a tick that is already running finishes.
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int arg1) {

		// Loads the next page only when the list has content, nothing is loading, the footer is
		// the last visible row, and the adapter is in LOAD_MORE or NETWORK_ERROR, so after a
		// failed page scrolling to the bottom tries again.
		if (newsAdapter == null || newsAdapter.getCount() == 0) {
			return;
		}

		// 在刷新或者loading的时候直接返回
		if (mState == STATE_LOADMORE || mState == STATE_REFRESH) {
			return;
		}

		// 滚动到底部
		boolean scrollEnd = false;
		// getPositionForView can throw when the footer is not attached to the list; that case
		// counts as not at the end.
		try {
			if (view.getPositionForView(newsAdapter.getFooterView()) == view
					.getLastVisiblePosition())
				scrollEnd = true;

		} catch (Exception e) {
			scrollEnd = false;
		}

		if (mState == STATE_NONE
				&& scrollEnd
				&& (newsAdapter.getState() == ListBaseAdapter.STATE_LOAD_MORE || newsAdapter
						.getState() == ListBaseAdapter.STATE_NETWORK_ERROR)) {
			Log.i("TAG", "onScrollStateChanged");
			// The page number rises before the request is sent: after the home data, page is 1, so
			// the first scroll to the bottom asks for page 2.
			page++;
			mState = STATE_LOADMORE;
			sendRequestDataList();
			newsAdapter.setFooterViewLoading();
		}
	}

	/**
	 * Requests one page of news for the stored city, using the shared page number and PAGE_SIZE_F
	 * as the page size.
	 */
	private void sendRequestDataList() {
		String urlPath = "http://api.example/app/crawNews";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cityId", cityId);
		map.put("page", page);
		map.put("pageSize", MyApplication.PAGE_SIZE_F);
		GsonRequest<NewInfoListBean> custom = new GsonRequest<NewInfoListBean>(
				Request.Method.POST, urlPath, NewInfoListBean.class, map,
				handleListenerList, handleErrorListenerList);
		VolleySingleton.getInstance(activity.getApplicationContext())
				.addToRequestQueue(custom);

	}

	/**
	 * Page 1 replaces the adapter contents; later pages append. The list is marked as finished
	 * when the code is 4, the page is empty, or a first page is shorter than PAGE_SIZE_F. A short
	 * later page keeps LOAD_MORE, so the next scroll asks again and an empty page then ends
	 * paging.
	 */
	private Response.Listener<NewInfoListBean> handleListenerList = new Response.Listener<NewInfoListBean>() {

		@Override
		public void onResponse(NewInfoListBean response) {
			Log.i("TAG", "测试3");
			mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			if (response.getNewsInfos() == null)
				return;

			if (page == 1) {
				newsAdapter.clear();
			}

			int state = ListBaseAdapter.STATE_LOAD_MORE;
			if (response.getCode() == 4 || response.getNewsInfos().size() == 0
					|| (response.getNewsInfos().size() < MyApplication.PAGE_SIZE_F && page == 1)) {
				state = ListBaseAdapter.STATE_NO_MORE;
				newsAdapter.notifyDataSetChanged();
			}

			newsAdapter.setState(state);
			Log.i("TAG", "测试4");
			newsAdapter.addData(response.getNewsInfos());
			if (isAnimation) {
				finishAnimation();
			}

			mState = STATE_NONE;

		}

	};

	/**
	 * A failed page stops the spin and sets mState to idle; the adapter state is not changed.
	 */
	private Response.ErrorListener handleErrorListenerList = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (isAnimation) {
				finishAnimation();
			}

			mState = STATE_NONE;
		}
	};

	/**
	 * Runs on the scheduler thread. Each tick moves both banners one page forward with
	 * wrap-around: with 4 upper banners, page 3 goes back to page 0.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// Nothing turns until the home data has made the banners' pages; the lower banner
			// turns only when it has some.
			if (viewPager == null || imageViewsList.isEmpty()) {
				return;
			}
			// Locking on the upper pager keeps ticks from interleaving their index updates; the
			// empty message only wakes the Handler, which reads the indices from the fields.
			synchronized (viewPager) {
				currentItem = (currentItem + 1) % imageViewsList.size();
				if (imageViewsListBanner != null && !imageViewsListBanner.isEmpty()) {
					currentTwoItem = (currentTwoItem + 1) % imageViewsListBanner.size();
				}
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * Keeps currentItem in step with the shown page and moves the enabled dot from lastPosition to
	 * the new page's dot.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			// 改变小圆点的背景
			int i = position % imageViewsList.size();
			linearLayout_bannerTitle.getChildAt(i).setEnabled(true);
			linearLayout_bannerTitle.getChildAt(lastPosition).setEnabled(false);
			lastPosition = i;

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
	/**
	 * Same as MyPageChangeListener, for the lower banner's index and dots.
	 */
	private class MyTwoPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			currentTwoItem = position;
			// 改变小圆点的背景
			int i = position % imageViewsListBanner.size();
			linearLayoutBannerTwoTitle.getChildAt(i).setEnabled(true);
			linearLayoutBannerTwoTitle.getChildAt(lastPositionTwo).setEnabled(false);
			lastPositionTwo = i;

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Shows a fixed list of ImageViews, one per page. instantiateItem adds the list's own view,
	 * and isViewFromObject compares by identity, so each page object is its view.
	 */
	private class MyAdapter extends PagerAdapter {
		// 界面列表
		private List<ImageView> imageViewsList;

		public MyAdapter(List<ImageView> imageViewsList) {
			this.imageViewsList = imageViewsList;
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		// 判断是否由对象生成界面
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int arg1, Object arg2) {
			((ViewPager) container).removeView((View) arg2);

		}

		@Override
		public Object instantiateItem(View container, int arg1) {
			((ViewPager) container).addView(imageViewsList.get(arg1));
			return imageViewsList.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so the pages are rebuilt from the list when the pager is
			// restored.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	private Date date;
	private URL url;
	private Timer timer;
	/**
	 * Decides whether the next tick fetches quotes; it starts true so the first tick fetches, and
	 * each tick then recomputes it from the current time.
	 */
	private boolean isGuPiaoKaiShi = true;

	/**
	 * Timer(true) runs on a daemon thread; the extra Thread only schedules the task, which first
	 * runs at once and then every 30 s. Each tick reads the time, requests quotes if the flag
	 * allows, then sets the flag for the next tick: true Monday to Friday during hours 9–11 and
	 * 13–15, except past 11:30. Example: Wednesday 10:15 sets true, 11:45 sets false, Saturday
	 * sets false. A fetch made while the flag is true sets it false for the next tick.
	 */
	private void getGuPiao() {
		timer = new Timer(true);
		new Thread(new Runnable() {

			@Override
			public void run() {
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Date date = getDate();
						int week = getWeekOfDate(date);
						if (isGuPiaoKaiShi) {
							getZhaoShangGuPiao();
						}
						if ((week >= 1 && week <= 5)) {// 小时
							if ((date.getHours() >= 9 && date.getHours() <= 11)
									|| (date.getHours() >= 13 && date
											.getHours() <= 15)) {
								isGuPiaoKaiShi = true;
								if (date.getHours() == 11
										&& date.getMinutes() > 30) {
									isGuPiaoKaiShi = false;
								}
							} else {
								if (timer != null) {
									isGuPiaoKaiShi = false;
								}
							}
						} else {
							if (timer != null) {
								isGuPiaoKaiShi = false;
							}
						}
					}
				}, 0, 30000);

			}
		}).start();
	}

	/**
	 * Reads the Date header from an HTTP connection to a fixed web site, converts it to a Date and
	 * also stores it in the field date. Any IOException falls back to the device clock. Runs on
	 * the Timer thread, so this blocking network call stays off the main thread.
	 */
	private Date getDate() {
		try {
			url = new URL("http://www.sina.com.cn");
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();// 生成连接对象
			uc.connect(); // 发出连接
			long ld = uc.getDate(); // 读取网站日期时间
			uc.disconnect();
			date = new Date(ld); // 转换为标准时间对象
			Log.i("TAG",
					"SINA TIME " + date.getHours() + "时" + date.getMinutes()
							+ "分" + date.getSeconds() + "秒");
		} catch (IOException e) {
			e.printStackTrace();
			return new Date();
		}
		return date;
	}

	/**
	 * Issues a GET to the quote feed at a fixed URL and query string with no form parameters;
	 * getGPListener parses the reply text.
	 */
	public void getZhaoShangGuPiao() {
		String url = "http://hq.sinajs.cn/ran=0.3800114565528929&list=s_sz001979,s_sh600036,s_sh600999,s_sh601872";
		Map<String, Object> map = new HashMap<String, Object>();
		CustomStringRequest request = new CustomStringRequest(Request.Method.GET, url,
				map, getGPListener(), getGPErrorListener());
		VolleySingleton.getInstance(activity).addToRequestQueue(request);
	}

	/**
	 * The reply is split into entries on ";\n", and each entry keeps only the text between its
	 * first and last double quote. For example, x="a,b,c,d" becomes a,b,c,d. Empty entries are
	 * dropped, and a new adapter is set on each reply.
	 */
	private Response.Listener<String> getGPListener() {

		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.w("TAG", "GUPIAO " + response);
				if (response == null)
					return;
				gupiaoList = new ArrayList<>();
				String[] gupiaos = response.split(";\n");
				for (String gupiaoData : gupiaos) {
					String gupiao = gupiaoData.substring(
							gupiaoData.indexOf("\"") + 1, gupiaoData.lastIndexOf("\""));
					if (StringUtils.isEmpty(gupiao))
						continue;
					gupiaoList.add(gupiao);
				}
				GupiaoAdapter mGupiaoAdapter = new GupiaoAdapter();
				mGuPiaoListView.setAdapter(mGupiaoAdapter);
			}
			
		};
	}
	
	private Response.ErrorListener getGPErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}

	/**
	 * Reads gupiaoList each time a row is bound; each entry is split on commas, and fields 0 to 3
	 * fill the labels.
	 */
	private class GupiaoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return gupiaoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_gupiao, null);
				holder.mTvZhaoshang = (TextView) convertView
						.findViewById(R.id.zhaoshanggupiao);
				holder.mTvPrice = (TextView) convertView
						.findViewById(R.id.price);
				holder.mTvChangePrice = (TextView) convertView
						.findViewById(R.id.changeprice);
				holder.mTvRange = (TextView) convertView
						.findViewById(R.id.changerange);
				holder.mIvZhangdie = (ImageView) convertView
						.findViewById(R.id.iv_zhangdie);
				holder.mGupiaoStatus = (RelativeLayout) convertView
						.findViewById(R.id.gupiao_status);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String gupiao = gupiaoList.get(position);
			if (StringUtils.isEmpty(gupiao))
				return convertView;

			String[] split = gupiao.split(",");

			holder.mTvZhaoshang.setText(split[0]);
			holder.mTvPrice.setText(split[1]);
			holder.mTvRange.setText(split[2]);
			holder.mTvChangePrice.setText(split[3] + "%");
			// The sign of field 2 chooses the red rising style or the green falling style, and
			// zero counts as rising: "0.00" is red and "-0.5" is green.
			if (Float.parseFloat(split[2]) >= 0) {// 涨
				holder.mGupiaoStatus
						.setBackgroundResource(R.drawable.shape_round_corner_red);
				holder.mTvPrice.setTextColor(getResources().getColor(
						R.color.zhang));
				holder.mIvZhangdie
						.setImageResource(R.drawable.gupiao_zhang);

			} else {
				holder.mGupiaoStatus
						.setBackgroundResource(R.drawable.shape_round_corner_green);
				holder.mTvPrice.setTextColor(getResources().getColor(
						R.color.die));
				holder.mIvZhangdie.setImageResource(R.drawable.gupiao_die);
			}

			return convertView;
		}

		/**
		 * Caches the row's view lookups on the row view through setTag, so reused rows skip
		 * findViewById.
		 */
		class ViewHolder {
			TextView mTvChangePrice;
			TextView mTvPrice;
			TextView mTvRange;
			TextView mTvZhaoshang;
			ImageView mIvZhangdie;
			RelativeLayout mGupiaoStatus;
		}
	}

	public int getWeekOfDate(Date dt) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// Calendar gives 1 for Sunday through 7 for Saturday; subtracting 1 maps Sunday to 0 and
		// Monday to Friday to 1 to 5, the range the quote timer checks.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return w;
	}
}
