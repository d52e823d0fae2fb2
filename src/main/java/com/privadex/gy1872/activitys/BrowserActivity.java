/*
 * Shows a web page in a WebView and chooses its URL, header title and header or bottom buttons
 * from the intent's "tag" and "newsId" extras. onCreate reads the extras, builds the layout and
 * then runs the tag branches, which overwrite url before one loadUrl call at the end. The chrome
 * client drives the progress bar. The web view client keeps every link inside this WebView and
 * shows the call buttons on floor-plan detail pages; one particular URL opens MainActivity
 * instead. The back button and Back key step back through the page history before finishing.
 * Lifecycle calls are forwarded to the WebView, which is destroyed along with the activity.
 */
package com.privadex.gy1872.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.utils.UiHelpe;

/**
 *  让应用程序中的一部分可以浏览web网页的类
 */
public class BrowserActivity extends BaseActivity {
	/**
	 * Page selector read from the intent; it is -1 when absent, which matches no branch.
	 */
	private int tag;
	private String title;
	/**
	 * Used as a path segment for tags 8 and news pages; for tag 11 it is the whole URL.
	 */
	private String newsId;

	private WebView mWebView;
	private ProgressBar mProgressBar;
	private TextView tvHeaderTitle;
	private RelativeLayout rlHeader;
	/**
	 * The URL chosen in onCreate. Back handling compares against this start URL, not the page
	 * currently shown.
	 */
	private String url;
	private ImageView back;
	private ImageButton imgbMarketCall;
	private ImageButton imgbCall;
	private Button btHeaderShare;
	/**
	 * Appended as the last path segment of most fixed page URLs.
	 */
	private final static int propertyId = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser_web);
		// initVariables must run first, because initLayout reads tag to hide the header for tag 6.
		initVariables();
		initLayout();
		// A newsId with no matching tag loads the news page; tag 8 later replaces this URL with
		// another path.
		if (newsId != null) {
			tvHeaderTitle.setText("资讯");
			imgbCall.setVisibility(View.GONE);
			imgbMarketCall.setVisibility(View.GONE);
			
			url = "http://cloud.example/mobile/crawnews/" + newsId;
		}
		if (tag == 0) {
			tvHeaderTitle.setText("项目介绍");
			btHeaderShare.setVisibility(View.VISIBLE);
			url = "http://cloud.example/mobile/introduction/" + propertyId;
		}
		if (tag == 1) {
			btHeaderShare.setVisibility(View.VISIBLE);
			tvHeaderTitle.setText("户型图");
			url = "http://cloud.example/mobile/huxing/" + propertyId;
		}
		if (tag == 2) {
			imgbCall.setVisibility(View.GONE);
			imgbMarketCall.setVisibility(View.GONE);
			tvHeaderTitle.setText("优惠信息");
			btHeaderShare.setVisibility(View.VISIBLE);
			url = "http://cloud.example/mobile/marketing/" + propertyId;
		}
		if (tag == 3) {
			imgbMarketCall.setVisibility(View.GONE);
			imgbMarketCall.setBackgroundResource(R.drawable.btn_bottom_wuye);
			tvHeaderTitle.setText("物业公司");
			url = "http://cloud.example/mobile/company/" + propertyId;
		}
		if (tag == 4) {
			// userId defaults to 0 when the extra is missing.
			long userId  = getIntent().getLongExtra("userId", 0);
			url = "http://cloud.example/wap/toSign/" + userId;
			
			tvHeaderTitle.setText(getTime());
		}
		
		if(tag == 5)
		{
			imgbCall.setVisibility(View.GONE);
			imgbMarketCall.setVisibility(View.GONE);
			url = "http://cloud.example/wap/protocol";
			tvHeaderTitle.setText("使用协议和隐私条款");
		}
		
		// No title is set here; initLayout hides the whole header for this tag.
		if (tag == 6) {
			imgbCall.setVisibility(View.GONE);
			imgbMarketCall.setVisibility(View.GONE);
			
			url = "http://cloud.example/mobile/index/"+propertyId;
		}
		
		
		if (tag == 7) {
			imgbCall.setVisibility(View.GONE);
			imgbMarketCall.setVisibility(View.GONE);
			tvHeaderTitle.setText("项目地图");
			url = "http://cloud.example/mobile/ditu/"+propertyId;
		}
		
		if (tag ==8) {
			imgbCall.setVisibility(View.GONE);
			imgbMarketCall.setVisibility(View.GONE);
			title = getIntent().getStringExtra("title");
			tvHeaderTitle.setText(title);
			url = "http://cloud.example/mobile/news/" + newsId;
		}
		
		if (tag == 9) {
			tvHeaderTitle.setText("推荐须知");
			
			url = "http://cloud.example/mobile/noticeRule/"+propertyId;
		}
		
		if (tag == 10) {
			tvHeaderTitle.setText("推荐须知");
			
			url = "http://cloud.example/mobile/agentNoticeRule/" + propertyId;
		}
		
		if (tag == 11) {
			imgbCall.setVisibility(View.GONE);
			imgbMarketCall.setVisibility(View.GONE);
			
			tvHeaderTitle.setText("问卷调查");
			url = newsId;
		}
		
		Log.i("TAG", "url=" + url);
		// If no branch set url and newsId was null, url is still null here.
		mWebView.loadUrl(url);// 加载需要显示的网页
	}

	private void initVariables() {
		tag = getIntent().getIntExtra("tag", -1);
		newsId = getIntent().getStringExtra("newsId");
	}

	private String getTime() {
		Time t = new Time();
		t.setToNow();
		// Time.month counts from 0, so 1 is added: month 0 is shown as 1.
		return t.year+"年 " + (t.month+1 )+"月 " + t.monthDay +"日 ";
	}
	
	private void initLayout() {
		mWebView = (WebView) findViewById(R.id.webView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);//进度条
		tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);//标题栏
		rlHeader = (RelativeLayout) findViewById(R.id.rl_header);
		
		imgbMarketCall = (ImageButton) findViewById(R.id.imgb_market_call);
		imgbCall = (ImageButton) findViewById(R.id.imgb_call);
		btHeaderShare = (Button) findViewById(R.id.bt_header_action);
		btHeaderShare.setText("分享");
		
		// Hides the header and progress bar for tag 6; the chrome client also skips progress
		// updates for it.
		if (tag == 6) {
			rlHeader.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		}

		// Default title, which the tag branches in onCreate then overwrite.
		tvHeaderTitle.setText("小区介绍");
		back = (ImageView) findViewById(R.id.back);// 返回按钮
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					// 网页回退，后退
					Log.i("TAG", "canGoBack1");
					if (url.contains("http://cloud.example/wap/huxing/")) {
						imgbCall.setVisibility(View.GONE);
						imgbMarketCall.setVisibility(View.GONE);
					}
					
					// A tap steps back once, then again if history remains, so it can move up to
					// two pages.
					mWebView.goBack();
					if (mWebView.canGoBack()) {
						Log.i("TAG", "canGoBack2");
						mWebView.goBack();
					}
				} else {
					finish();
				}
			}
		});
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes Back while history remains; with no history it finishes and returns
				// false.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
					if (url.contains("http://cloud.example/wap/huxing/")) {
						imgbCall.setVisibility(View.GONE);
						imgbMarketCall.setVisibility(View.GONE);
					}
					
					mWebView.goBack();
					return true;
				}
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					finish();
				}
				return false;
			}
		});
		
		imgbMarketCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BrowserActivity.this, MarketActivity.class);
				startActivity(intent);
			}
		});
		
		imgbCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent phoneIntent = new Intent("android.intent.action.CALL", 
	            		Uri.parse("tel:" + MyApplication.getInstance().getPhone())); 
	        	startActivity(phoneIntent);
			}
		});
		
		btHeaderShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UiHelpe.handleShare(BrowserActivity.this);
			}
		});

		mWebView.setWebViewClient(new InnerWebViewClient());//代理webview
		mWebView.setWebChromeClient(new InnerWebChromeClient());//显示加载进度

		WebSettings settings = mWebView.getSettings();
		settings.setDefaultFontSize(15);
		settings.setJavaScriptEnabled(true);// 设置支持javascript脚本
		settings.setSupportZoom(true);// 支持缩放
		settings.setBuiltInZoomControls(true);// 显示缩放按钮
		settings.setUseWideViewPort(true);// 使用宽视口
		// HONEYCOMB (API 11) is the first level with setDisplayZoomControls. Before that, the zoom buttons are
		// hidden through ZoomButtonsController.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Keeps pinch zoom while hiding the on-screen zoom buttons.
			settings.setDisplayZoomControls(false);// 3.0及以上的版本可以隐藏缩放按钮
		} else {
			ZoomButtonsController zbc = new ZoomButtonsController(mWebView);// 3.0以下
			zbc.getZoomControls().setVisibility(View.GONE);
		}

	}

	@Override
	public void onDestroy() {
		if (mWebView != null) {
			// Loading stops before the cache is cleared and the WebView destroyed; the field is
			// nulled after.
			mWebView.stopLoading();
			mWebView.clearCache(true);// 清除缓存
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	/*
	 * 更新加载进度条
	 */
	private class InnerWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// For tag 6 the bar stays hidden, so progress is ignored.
			if (tag != 6) {
				if (!mProgressBar.isShown()) {
					mProgressBar.setVisibility(View.VISIBLE);// 显示
				}
				mProgressBar.setProgress(newProgress);
				// At 100 the bar is made invisible, and the next progress change shows it again.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.INVISIBLE);// 隐藏
				}
			}
		}

	}

	/**
	 * 进行响应消息处理
	 *
	 */
	private class InnerWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// This exact URL leaves the browser: MainActivity starts and this activity finishes.
			if (url.equals("http://cloud.example/mobile/index/site.example")) {
				Intent intent = new Intent(BrowserActivity.this, MainActivity.class);
				startActivity(intent);
				BrowserActivity.this.finish();
			} else if(url.contains("http://cloud.example/wap/huxingDetail/")){
				// Floor-plan detail pages show the call buttons that several tags hide in
				// onCreate.
				imgbCall.setVisibility(View.VISIBLE);
				imgbMarketCall.setVisibility(View.VISIBLE);
				
				view.loadUrl(url);
			}
			
			else {
				view.loadUrl(url);// 在当前的webview中跳转到新的url
			}
			// Always returns true because each branch has already handled the URL itself, so links
			// never open outside this WebView.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}

}
