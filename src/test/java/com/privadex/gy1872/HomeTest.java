/*
 * Robolectric tests of the home screen and the screens it opens, run against the BackendServer
 * kept in AppTestSupport's server field. Some tests swap in their own HTTP server or edit that
 * server's data. The home ListView wraps a ListBaseAdapter in a HeaderViewListAdapter. Position 0
 * is a header with banners, menu entries, salesmen, questions and stock quotes, followed by news
 * rows and a footer. Paging state sits in the static HomeFragment.mState, which tests wait on
 * until it is back to STATE_NONE. Clicks are checked through the next Intent the shadow activity
 * recorded.
 */
package com.privadex.gy1872;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privadex.gy1872.activitys.BrowserActivity;
import com.privadex.gy1872.activitys.ChatActivity;
import com.privadex.gy1872.activitys.InformationActivity;
import com.privadex.gy1872.activitys.LoanActivity;
import com.privadex.gy1872.activitys.LuckyMoneyActivity;
import com.privadex.gy1872.activitys.MainActivity;
import com.privadex.gy1872.activitys.MarketActivity;
import com.privadex.gy1872.activitys.MyDetailActivity;
import com.privadex.gy1872.activitys.MyNeedsActivity;
import com.privadex.gy1872.activitys.MyPublishActivity;
import com.privadex.gy1872.activitys.OldHelpNewActivity;
import com.privadex.gy1872.activitys.PaiHaoActivity;
import com.privadex.gy1872.activitys.PropertyManagementActivity;
import com.privadex.gy1872.activitys.RecommendAgencyActivity;
import com.privadex.gy1872.activitys.RecommendMakeMoneyActivity;
import com.privadex.gy1872.activitys.SellerTypeActivity;
import com.privadex.gy1872.adapters.ListBaseAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.NewsInfoBean;
import com.privadex.gy1872.fragment.HomeFragment;
import com.privadex.gy1872.widget.EmptyLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;

import backend.BackendServer;

public class HomeTest extends AppTestSupport {

	@Test
	public void homePageShowsTheServersNews() throws Exception {
		// setup runs create, start and resume. The home answer comes in asynchronously, so the
		// test waits until the list holds more than a header and a footer.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() > 2);
		// header + 15 news of page 1 + footer
		assertEquals(17, list.getAdapter().getCount());
		// Position 0 is the header, so position 1 is the first news row.
		assertEquals("深圳楼市成交量环比上涨", ((NewsInfoBean) list.getAdapter().getItem(1)).getTitle());
		View head = header(main);
		// 3 banners above the menu and 1 advert below it; a banner opens its news
		ViewPager banners = (ViewPager) head.findViewById(R.id.vp);
		assertEquals(3, banners.getAdapter().getCount());
		assertEquals(1, ((ViewPager) head.findViewById(R.id.vp_banner)).getAdapter().getCount());
		// The second banner page opens the hot-news page with newsId "2".
		banners.getChildAt(1).performClick();
		Intent hot = shadowOf(main).getNextStartedActivity();
		assertEquals("2", hot.getStringExtra("newsId"));
		assertEquals("最新热点", hot.getStringExtra("title"));
		// the first 3 of the 4 salesmen and 2 of the 3 questions; a question opens its answer
		ViewGroup salesmen = (ViewGroup) head.findViewById(R.id.linear_market);
		// Both groups are checked at child index 3 of their layouts.
		assertEquals("王强", text(salesmen.getChildAt(3), R.id.username));
		assertEquals("置业顾问", text(salesmen.getChildAt(3), R.id.position));
		ViewGroup questions = (ViewGroup) head.findViewById(R.id.linear_market_q_and_a);
		assertEquals("车位配比是多少？", text(questions.getChildAt(2), R.id.tv_title));
		questions.getChildAt(2).findViewById(R.id.linear_information).performClick();
		assertEquals("402", shadowOf(main).getNextStartedActivity().getStringExtra("newsId"));
		// The survey entry opens the browser with tag 11 and passes the questionnaire URL itself
		// in the newsId extra.
		head.findViewById(R.id.rl_research).performClick();
		Intent survey = shadowOf(main).getNextStartedActivity();
		assertEquals(11, survey.getIntExtra("tag", 0));
		assertEquals("http://cloud.example/wap/questionnaire/4", survey.getStringExtra("newsId"));
		MyApplication app = MyApplication.getInstance();
		// The home answer also fills the phone, share link and share title on the application
		// singleton. The browser later uses these to call and share.
		assertEquals("0755-86001234", app.getPhone());
		assertEquals("http://cloud.example/mobile/index/4", app.getShareLink());
		assertEquals("招商·海月花园 — 海景美宅火热认筹中", app.getShareTitle());
	}

	@Test
	public void homeAnswerWithoutDataShowsNoData() throws Exception {
		// a server that answers the home page with no data and knows nothing else
		HttpServer empty = serve(exchange -> {
			// The body "null" carries no home data. Every other path gets a 404, so any further
			// request fails.
			byte[] body = "null".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/app/index") ? 200 : 404, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			TextView message = (TextView) main.findViewById(R.id.error_layout).findViewById(R.id.widget_empty_text);
			waitFor(() -> "暂无数据".equals(message.getText().toString()));
		} finally {
			// Stopped in finally so this server never outlives the test.
			empty.stop(0);
		}
	}

	@Test
	public void bannersTurnEvenWhenTheTimerTicksBeforeTheHomeData() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the scroll timer's first tick, after 1 s, comes before the home answer is handled
		Thread.sleep(1500);
		ListView list = (ListView) main.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() > 2);
		ViewPager banners = (ViewPager) header(main).findViewById(R.id.vp);
		waitFor(() -> banners.getCurrentItem() == 1);
	}

	@Test
	public void refreshReloadsTheFirstPageOfNews() throws Exception {
		MainActivity main = home();
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// The wrapped adapter counts news rows and the footer but not the header: after page 2
		// that is 20 news + 1 footer = 21.
		ListBaseAdapter<?> news = (ListBaseAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		scrollToEnd(list);
		waitFor(() -> HomeFragment.mState == HomeFragment.STATE_NONE);
		assertEquals(21, news.getCount());
		// the label refreshes as the icon does
		ImageView refresh = (ImageView) header(main).findViewById(R.id.img_refresh);
		// Tapping the label starts the same icon animation as the icon. The animation is cleared
		// once the reload ends.
		header(main).findViewById(R.id.tv_refresh).performClick();
		assertNotNull(refresh.getAnimation());
		waitFor(() -> refresh.getAnimation() == null);
		// 15 news of page 1 + footer, with more to load
		assertEquals(16, news.getCount());
		assertEquals("深圳楼市成交量环比上涨", ((NewsInfoBean) news.getItem(0)).getTitle());
		// After a refresh the adapter is back to STATE_LOAD_MORE, so scrolling can page again.
		assertEquals(ListBaseAdapter.STATE_LOAD_MORE, news.getState());
		refresh.performClick();
		assertNotNull(refresh.getAnimation());
	}

	@Test
	public void anEmptyQuestionnaireSaysNoContent() throws Exception {
		// Reflection reaches the server's api.data JSON and blanks questionnaireUrl before the
		// home screen loads it.
		JsonObject data = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "api"), "data");
		data.getAsJsonObject("home").addProperty("questionnaireUrl", "");
		MainActivity main = home();
		header(main).findViewById(R.id.rl_research).performClick();
		assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void newsRowOpensBrowserWithItsIdAndTheHeaderOpensNothing() throws Exception {
		MainActivity main = home();
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// Counting the header at 0, list position 3 is a news row whose id is "3". A real row view
		// is passed so the click listener gets a genuine view.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("newsId"));
		// A click on the header at position 0 starts no activity.
		list.performItemClick(header(main), 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void scrollingToTheEndLoadsMorePagesUntilNoMore() throws Exception {
		MainActivity main = home();
		ListView list = (ListView) main.findViewById(R.id.list_view);
		ListBaseAdapter<?> news = (ListBaseAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// page 1 came with the home answer: the first scroll brings page 2, the next finds no page 3
		for (int count : new int[] { 21, 21 }) {
			scrollToEnd(list);
			assertEquals(HomeFragment.STATE_LOADMORE, HomeFragment.mState);
			waitFor(() -> HomeFragment.mState == HomeFragment.STATE_NONE);
			assertEquals(count, news.getCount());
		}
		assertEquals(ListBaseAdapter.STATE_NO_MORE, news.getState());
		// the 20 news once each + footer
		assertEquals(21, news.getCount());
		// Page 1 fills indexes 0–14, so index 15 is the first news of page 2 and index 19 the
		// last.
		assertEquals("物业费标准调整", ((NewsInfoBean) news.getItem(15)).getTitle());
		assertEquals("楼市调控一周回顾", ((NewsInfoBean) news.getItem(19)).getTitle());
		scrollToEnd(list);
		// In STATE_NO_MORE, a scroll to the end doesn't start a load, so mState stays STATE_NONE.
		assertEquals(HomeFragment.STATE_NONE, HomeFragment.mState);
	}

	@Test
	public void luckyDrawListsTheRedPacketsUntilNoneAreLeft() throws Exception {
		MainActivity main = home();
		View draw = header(main).findViewById(R.id.linear_guaranteed);
		Intent[] opened = new Intent[3];
		// the server hands out one of its 3 packets a draw
		for (int i = 0; i < 3; i++) {
			int draws = i;
			draw.performClick();
			waitFor(() -> (opened[draws] = shadowOf(main).getNextStartedActivity()) != null);
		}
		// The screen is built from the first draw's intent and still lists all 3 packets.
		Activity lucky = Robolectric.buildActivity(LuckyMoneyActivity.class, opened[0]).setup().get();
		ListView packets = (ListView) lucky.findViewById(R.id.lv_lucky_money);
		assertEquals(3, packets.getAdapter().getCount());
		View row = packets.getAdapter().getView(0, null, packets);
		assertEquals("开盘红包", text(row, R.id.tv_lucky_title));
		assertEquals("88.88", text(row, R.id.tv_lucky_money));
		// A fourth draw finds the packets gone: it shows a toast and starts nothing.
		draw.performClick();
		waitFor(() -> "红包已经被抢完了".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void stockQuotesShowUpInRedAndDownInGreen() throws Exception {
		MainActivity main = home();
		ListView quotes = (ListView) header(main).findViewById(R.id.lv_gupiao);
		// The quotes arrive after the home answer, so the test waits for the quote list's adapter.
		waitFor(() -> quotes.getAdapter() != null);
		assertEquals(4, quotes.getAdapter().getCount());
		View up = quotes.getAdapter().getView(0, null, quotes);
		View down = quotes.getAdapter().getView(1, null, quotes);
		assertEquals("招商蛇口", text(up, R.id.zhaoshanggupiao));
		assertEquals("15.32", text(up, R.id.price));
		assertEquals("1.39%", text(up, R.id.changeprice));
		// Row 0 is a rise, shown in the zhang colour and arrow. Row 1 is a fall, shown in the die
		// colour and arrow.
		assertEquals(main.getResources().getColor(R.color.zhang), ((TextView) up.findViewById(R.id.price)).getCurrentTextColor());
		assertEquals(R.drawable.gupiao_zhang, arrow(up));
		assertEquals("招商银行", text(down, R.id.zhaoshanggupiao));
		assertEquals(main.getResources().getColor(R.color.die), ((TextView) down.findViewById(R.id.price)).getCurrentTextColor());
		assertEquals(R.drawable.gupiao_die, arrow(down));
	}

	@Test
	public void failedHomeRequestShowsTheErrorAndATapRetries() throws Exception {
		// The server is stopped before the screen is built, so the home request fails and the
		// empty layout offers a retry.
		stopServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EmptyLayout empty = (EmptyLayout) main.findViewById(R.id.error_layout);
		TextView message = (TextView) empty.findViewById(R.id.widget_empty_text);
		waitFor(() -> "加载失败，点击重试".equals(message.getText().toString()));
		// A fresh backend goes into the shared server field before the tap, so the retry reaches
		// it.
		server = BackendServer.start();
		empty.performClick();
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// 17 = header + 15 news + footer. Once data shows, the empty layout is hidden.
		waitFor(() -> list.getAdapter().getCount() == 17);
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void homeEntriesOpenTheirScreens() throws Exception {
		MainActivity main = home();
		View head = header(main);
		// Each row holds a header view id, the activity it must open, and the expected int extra,
		// or null when none is checked.
		Object[][] entries = { { R.id.linear_spruce, InformationActivity.class, 2 },
				{ R.id.relative_market_q_and_a, InformationActivity.class, 4 }, { R.id.relative_market, MarketActivity.class, null },
				{ R.id.fl_paihao, PaiHaoActivity.class, null }, { R.id.daikuan, LoanActivity.class, null },
				{ R.id.linear_action, OldHelpNewActivity.class, null }, { R.id.tuijianzhuanqian, RecommendMakeMoneyActivity.class, null },
				{ R.id.linear_announced, PropertyManagementActivity.class, null }, { R.id.linear_accumulation_method, MyNeedsActivity.class, null },
				{ R.id.linear_intermediary, RecommendAgencyActivity.class, null }, { R.id.linear_nearbyt_shop, SellerTypeActivity.class, null },
				{ R.id.linear_buy_home, InformationActivity.class, 3 }, { R.id.linear_living_area_know, BrowserActivity.class, 0 },
				{ R.id.linear_hot_thing, BrowserActivity.class, 1 }, { R.id.linear_me_money, BrowserActivity.class, 2 },
				{ R.id.linear_map, BrowserActivity.class, 7 } };
		for (Object[] entry : entries) {
			head.findViewById((Integer) entry[0]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
			if (entry[2] != null) {
				// BrowserActivity reads its choice from "tag" and the others from "index". The
				// default -1 makes a missing extra fail.
				assertEquals(entry[2], next.getIntExtra(entry[1] == BrowserActivity.class ? "tag" : "index", -1));
			}
		}
	}

	@Test
	public void salesmanSmsChatsWithOnlineSalesmenOnly() throws Exception {
		MainActivity main = home();
		ViewGroup salesmen = (ViewGroup) header(main).findViewById(R.id.linear_market);
		// The salesman in child 2 is online, so his SMS icon opens a chat with his id and
		// nickname.
		salesmen.getChildAt(2).findViewById(R.id.img_sms).performClick();
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("sale2", chat.getStringExtra("userId"));
		assertEquals("李娜", chat.getStringExtra("userNickname"));
		// The salesman in child 3 is offline, so only a toast shows.
		salesmen.getChildAt(3).findViewById(R.id.img_sms).performClick();
		assertEquals("该销售员不在线,请电话咨询", ShadowToast.getTextOfLatestToast());
		signIn();
		// After signIn, child 1 is the signed-in user's own entry, so chat is refused.
		salesmen.getChildAt(1).findViewById(R.id.img_sms).performClick();
		assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
		// Neither refusal started an activity. The one chat intent was already taken at the first
		// click.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void informationListsOnlyItsIndexAndARowOpensTheBrowser() throws Exception {
		// With index 2, the list holds only that index's 2 items. A row opens the browser with tag
		// 8 and the item's id.
		Activity info = Robolectric.buildActivity(InformationActivity.class,
				new Intent(MyApplication.getInstance(), InformationActivity.class).putExtra("index", 2)).setup().get();
		ListView list = (ListView) info.findViewById(R.id.lv_information);
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("装修预算怎么定", text(row, R.id.tv_title));
		row.findViewById(R.id.linear_information).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(8, next.getIntExtra("tag", 0));
		assertEquals("202", next.getStringExtra("newsId"));
	}

	@Test
	public void marketListsTheSalesmen() throws Exception {
		Activity market = Robolectric.buildActivity(MarketActivity.class).setup().get();
		ListView list = (ListView) market.findViewById(R.id.lv_market);
		waitFor(() -> list.getAdapter().getCount() > 1);
		// 4 salesmen + footer
		assertEquals(5, list.getAdapter().getCount());
		// Position 3 is the fourth salesman. The footer comes after all four.
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("刘洋", text(row, R.id.username));
		assertEquals("销售主管", text(row, R.id.position));
	}

	@Test
	public void chatSendsAMessageAndListsItButNotEmptyText() throws Exception {
		Activity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(MyApplication.getInstance(), ChatActivity.class)
				.putExtra("userId", "sale4").putExtra("userNickname", "刘洋")).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		EditText input = (EditText) chat.findViewById(R.id.et_chat);
		// Whitespace-only text is not sent. A real message is listed as sent by the user, and the
		// input is cleared.
		input.setText("   ");
		chat.findViewById(R.id.bt_chat_send).performClick();
		assertEquals(0, list.getAdapter().getCount());
		input.setText("请问3栋还有房吗");
		chat.findViewById(R.id.bt_chat_send).performClick();
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("我", text(row, R.id.tv_chat_from));
		assertEquals("请问3栋还有房吗", text(row, R.id.tv_chat_text));
		assertEquals("", input.getText().toString());
	}

	@Test
	public void oldHelpNewListsTheSecondHandGroups() throws Exception {
		Activity groups = Robolectric.buildActivity(OldHelpNewActivity.class).setup().get();
		ListView list = (ListView) groups.findViewById(R.id.lv_group);
		// Up to 100 rounds each advance the looper 200 ms and sleep 20 ms of real time, so
		// background work can post back. That is at most 20 s of looper time and about 2 s of real
		// time. The loop ends as soon as the list fills.
		for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(20);
		}
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("旧货换新一群", text(list.getAdapter().getView(0, null, list), R.id.tv_group_name));
		assertEquals("旧货换新二群", text(list.getAdapter().getView(1, null, list), R.id.tv_group_name));
		assertEquals(View.GONE, groups.findViewById(R.id.error_layout).getVisibility());
	}

	@Test
	public void browserLoadsThePageAndTitleOfItsTagOrNews() {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(ShadowSystem.currentTimeMillis());
		// The expected title for tag 4 is today's date built from the shadow clock, in the
		// year-month-day format the page shows.
		String today = now.get(Calendar.YEAR) + "年 " + (now.get(Calendar.MONTH) + 1) + "月 " + now.get(Calendar.DAY_OF_MONTH) + "日 ";
		String survey = "http://cloud.example/wap/questionnaire/4";
		// Each row gives tag, newsId, URL path and header title. Tags -1 and 8 build the path from
		// newsId, tag 4 from the userId extra 9, and tag 11 takes the whole URL from newsId. Every
		// tag gets the same title extra, but only tag 8's expected title matches it.
		Object[][] pages = { { -1, "5", "mobile/crawnews/5", "资讯" }, { 0, null, "mobile/introduction/4", "项目介绍" },
				{ 1, null, "mobile/huxing/4", "户型图" }, { 2, null, "mobile/marketing/4", "优惠信息" }, { 3, null, "mobile/company/4", "物业公司" },
				{ 4, null, "wap/toSign/9", today }, { 5, null, "wap/protocol", "使用协议和隐私条款" }, { 6, null, "mobile/index/4", "小区介绍" },
				{ 7, null, "mobile/ditu/4", "项目地图" }, { 8, "5", "mobile/news/5", "销售百问" }, { 9, null, "mobile/noticeRule/4", "推荐须知" },
				{ 10, null, "mobile/agentNoticeRule/4", "推荐须知" }, { 11, survey, "wap/questionnaire/4", "问卷调查" } };
		for (Object[] page : pages) {
			Activity browser = browser(new Intent().putExtra("tag", (int) page[0]).putExtra("newsId", (String) page[1])
					.putExtra("userId", 9L).putExtra("title", "销售百问"));
			assertEquals("http://cloud.example/" + page[2], shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
			assertEquals(page[3], text(browser.findViewById(R.id.rl_header), R.id.tv_header_title));
		}
	}

	@Test
	public void browserBackStepsThroughTheHistoryThenCloses() {
		Activity browser = browser(new Intent().putExtra("tag", 8).putExtra("newsId", "5"));
		WebView web = (WebView) browser.findViewById(R.id.webView);
		for (String id : new String[] { "5", "6", "7", "8" }) {
			// Four history entries, 5 to 8, with 8 as the current page.
			shadowOf(web).pushEntryToHistory("http://cloud.example/mobile/news/" + id);
		}
		// a press of the back key (down and up) steps back one page, the header's back button two
		View.OnKeyListener key = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		assertTrue(key.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		key.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// One back press moves from 8 to 7. The header's back button then moves from 7 to 5.
		assertEquals("http://cloud.example/mobile/news/7", web.getUrl());
		browser.findViewById(R.id.back).performClick();
		assertEquals("http://cloud.example/mobile/news/5", web.getUrl());
		assertFalse(browser.isFinishing());
		browser.findViewById(R.id.back).performClick();
		// With history at its start, the back button finishes the activity.
		assertTrue(browser.isFinishing());
	}

	@Test
	public void browserFromHomeCallsAndSharesWithTheHomesData() throws Exception {
		MainActivity main = home();
		header(main).findViewById(R.id.linear_living_area_know).performClick();
		Activity browser = Robolectric.buildActivity(BrowserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		browser.findViewById(R.id.imgb_call).performClick();
		// Both the call and the share use what the home answer stored: the phone as a tel: URI,
		// and the title and link joined by a space inside a chooser.
		assertEquals("tel:0755-86001234", shadowOf(browser).getNextStartedActivity().getDataString());
		browser.findViewById(R.id.bt_header_action).performClick();
		Intent chooser = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("招商·海月花园 — 海景美宅火热认筹中 http://cloud.example/mobile/index/4",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void myPublishIsMineFromMyDetailAndPersonalForAnotherUser() {
		signIn();
		MyDetailActivity detail = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
		// The publish entry of MyDetail starts MyPublishActivity, which titles itself as the
		// user's own.
		detail.findViewById(R.id.rl_detail_publish).performClick();
		ActivityController<MyPublishActivity> mine = Robolectric.buildActivity(MyPublishActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
		assertEquals("我的发布", text(mine.get().findViewById(R.id.rl_header), R.id.tv_header_title));
		// recreated, as on a rotation, it shows the restored page once
		mine.recreate();
		// After recreate, the container holds the restored page once, not a second copy.
		assertEquals(1, ((ViewGroup) mine.get().findViewById(R.id.rl_my_publish)).getChildCount());
		// An intent carrying another user's id, 7, gives the personal-publish title instead.
		Activity other = Robolectric.buildActivity(MyPublishActivity.class,
				new Intent(MyApplication.getInstance(), MyPublishActivity.class).putExtra("userId", 7L)).setup().get();
		assertEquals("个人发布", text(other.findViewById(R.id.rl_header), R.id.tv_header_title));
	}

	/**
	 * Sets the browser class on the given intent, so callers supply only extras.
	 */
	private static Activity browser(Intent extras) {
		return Robolectric.buildActivity(BrowserActivity.class, extras.setClass(MyApplication.getInstance(), BrowserActivity.class)).setup().get();
	}

	private static MainActivity home() throws Exception {
		// Waits past the header and footer, so callers get a screen whose home data is shown.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() > 2);
		return main;
	}

	private static View header(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.list_view);
		// For a header position, HeaderViewListAdapter hands back the header view instance itself,
		// so clicks on it reach the live header.
		return list.getAdapter().getView(0, null, list);
	}

	private static int arrow(View quote) {
		// Reads the resource id the arrow's drawable was created from, to compare with the up and
		// down drawables.
		return shadowOf(((ImageView) quote.findViewById(R.id.iv_zhangdie)).getDrawable()).getCreatedFromResId();
	}

	/** Scrolls the last news row to the top, so the footer shows below it, and ends the scroll there. */
	private static void scrollToEnd(ListView list) {
		// The last position is the footer, so count − 2 is the last news row.
		list.setSelection(list.getAdapter().getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		// ListView has no getter for its scroll listener, so it is read by reflection. It is then
		// told that scrolling has stopped, which is when the list checks whether to load more.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
