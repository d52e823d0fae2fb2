/*
 * Robolectric tests of the back-office screens against the backend server that AppTestSupport
 * starts for each test. They cover the me tab's links, the sales table filter, approvals and
 * instructions, attendance, visit and order records, a statistics widget, room binding and logout.
 * Tests sign in by writing the account row, drive views through clicks, shadowed intents and
 * popups, and use waitFor to idle the main looper until answers arrive. Bodies that the server
 * stored are read back through server.stored and compared field by field.
 */
package com.privadex.gy1872;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privadex.gy1872.activitys.AgreePeoperActivity;
import com.privadex.gy1872.activitys.ApplyActivity;
import com.privadex.gy1872.activitys.ApproverActivity;
import com.privadex.gy1872.activitys.AttendanceRecordActivity;
import com.privadex.gy1872.activitys.BoundRoomActivity;
import com.privadex.gy1872.activitys.InstructActivity;
import com.privadex.gy1872.activitys.MainActivity;
import com.privadex.gy1872.activitys.MarketTableActivity;
import com.privadex.gy1872.activitys.MyDetailActivity;
import com.privadex.gy1872.activitys.SettingActivity;
import com.privadex.gy1872.activitys.VisitActivity;
import com.privadex.gy1872.adapters.ListBaseAdapter;
import com.privadex.gy1872.adapters.TableAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.ApplicationsListBean;
import com.privadex.gy1872.bean.BusinessBean;
import com.privadex.gy1872.bean.UserBean;
import com.privadex.gy1872.db.AccountDBTask;
import com.privadex.gy1872.utils.Bimp;
import com.privadex.gy1872.utils.ImageItem;
import com.privadex.gy1872.widget.MyHorizontalScrollView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Each test starts with no signed-in user and an empty image selection, because the base class
 * resets both after every test.
 */
public class BackOfficeTest extends AppTestSupport {

	@Test
	public void meTabShowsTheUserAndOpensItsScreens() {
		// signIn both stores the account row and returns the parsed user, so its id is the one the
		// screens will pass on.
		String id = signIn().getId();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_me).performClick();
		assertEquals("张伟", text(main, R.id.tv_me_title));
		assertEquals("销售经理", text(main, R.id.tv_job));
		// Each row holds the view to click, the screen it must start and its expected flag extra,
		// where 0 also stands for an absent extra because getIntExtra defaults to 0.
		Object[][] rows = { { R.id.ll_me_function1, MarketTableActivity.class, 0 }, { R.id.ll_me_function3, VisitActivity.class, 1 },
				{ R.id.ll_me_function4, VisitActivity.class, 2 }, { R.id.relative, MyDetailActivity.class, 0 },
				{ R.id.relative_approve, ApproverActivity.class, 0 }, { R.id.relative_zhilin, InstructActivity.class, 0 },
				{ R.id.iv_me_setting, SettingActivity.class, 0 }, { R.id.relative_attendance, AttendanceRecordActivity.class, 0 } };
		Intent started = null;
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			// getNextStartedActivity pops intents in order, so each click is checked against its
			// own intent only.
			started = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
			assertEquals(row[2], started.getIntExtra("flag", 0));
		}
		// Only the last intent, the attendance screen's, is checked for the user id.
		assertEquals(id, started.getStringExtra("mUserId"));
	}

	@Test
	public void salesTableFiltersByBuildingUnitAndStatusAndAllClearsTheFilter() throws Exception {
		MarketTableActivity market = Robolectric.buildActivity(MarketTableActivity.class).setup().get();
		final ListView table = (ListView) market.findViewById(R.id.lv_list);
		// Thirteen rows: the header row at index 0, which holds the column titles, plus twelve
		// data rows.
		waitFor(() -> table.getAdapter().getCount() == 13);
		assertEquals("序号", cell(table, 0, 0));
		assertEquals("状态", cell(table, 0, 11));
		assertEquals("1栋", cell(table, 1, 1));
		// column, row picked, rows shown with the header, column checked, value every row holds
		Object[][] picks = { { 0, 2, 5, 1, "2栋" }, { 1, 2, 7, 2, "2单元" }, { 2, 1, 4, 11, "在售" }, { 2, 0, 13, 0, null } };
		for (final Object[] pick : picks) {
			((ViewGroup) market.findViewById(R.id.menu)).getChildAt((Integer) pick[0]).performClick();
			// The menu's children are the column titles, and the dropdown that the click opened is
			// the latest popup window, whose content is its list.
			ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			shadowOf(menu).performItemClick((Integer) pick[1]);
			// Waiting on the count, header included, lets any reload delivered on the main looper
			// finish first.
			waitFor(() -> table.getAdapter().getCount() == (Integer) pick[2]);
			// Starts at 1 to skip the header; a null expected value skips the check, because the
			// last pick only brings back all 13 rows.
			for (int i = 1; pick[4] != null && i < (Integer) pick[2]; i++) {
				assertEquals(pick[4], cell(table, i, (Integer) pick[3]));
			}
		}
	}

	private static Object cell(ListView table, int row, int column) {
		// Reads the value of a row's cell in the given column through the table adapter's row
		// type.
		return ((TableAdapter.TableRow) table.getAdapter().getItem(row)).getCellValue(0, column).value;
	}

	@Test
	public void agreeingToAPendingApplicationPostsTheApproval() throws Exception {
		signIn();
		ApproverActivity approver = Robolectric.buildActivity(ApproverActivity.class).setup().get();
		// getAdapter exposes the screen's paging adapter, whose state drives load-more.
		final ListBaseAdapter<ApplicationsListBean> adapter = approver.getAdapter();
		final ListView list = (ListView) approver.findViewById(R.id.list);
		// Three laid-out rows show that the first page has arrived.
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("待审批", text(list.getChildAt(0), R.id.item_adapter_approver_status));
		// a load-more finds no further page
		adapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
		// An idle scroll while the adapter is in the load-more state asks for the next page.
		approver.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> adapter.getState() == ListBaseAdapter.STATE_NO_MORE);
		// Agreeing to the first row goes through the answer screen, which is then submitted.
		ApplyActivity apply = answer(approver, R.id.item_adapter_approver_agree);
		// The index extra tells the answer screen which answer it carries, and 1 means agree.
		assertEquals(1, apply.getIntent().getIntExtra("index", 0));
		// The answer screen reports RESULT_OK to the list screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
		Map<String, Object> posted = server.stored("approve").get(0);
		// The approveId is the pending first row's id, sent with the default text for agreeing.
		assertEquals("11", posted.get("approveId"));
		assertEquals("同意", posted.get("content"));
		// a pull to refresh then reloads page 1, with the approval
		approver.onRefresh();
		waitFor(() -> adapter.getItem(0).getStatus() == 1);
	}

	@Test
	public void newApplicationNeedsApproverAndContentThenUploadsAndPosts() throws Exception {
		signIn();
		ApproverActivity approver = Robolectric.buildActivity(ApproverActivity.class).setup().get();
		final ListBaseAdapter<ApplicationsListBean> adapter = approver.getAdapter();
		final ListView list = (ListView) approver.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 3);
		// The header's second action opens a blank application screen.
		approver.findViewById(R.id.iv_header_second_action).performClick();
		Intent started = shadowOf(approver).getNextStartedActivity();
		final ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, started).setup().get();
		// Sending with nothing filled in fails first on the missing approver, and below on the
		// missing content.
		apply.findViewById(R.id.bt_header_action).performClick();
		assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
		apply.findViewById(R.id.roundlinear_apply_peoper).performClick();
		// The chooser's result is fed back as if the chooser screen had returned it.
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, chooseApprover(0));
		assertEquals("张伟", text(apply, R.id.tv_approver_peoper));
		apply.findViewById(R.id.bt_header_action).performClick();
		assertEquals("请填写审批内容", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.et_apply)).setText("申请周末加班");
		ImageItem photo = new ImageItem();
		photo.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// A single picked photo goes into the shared selection, which the base class clears after
		// each test.
		Bimp.tempSelectBitmap.add(photo);
		apply.findViewById(R.id.bt_header_action).performClick();
		// Waits for the screen to finish before reading what the server stored.
		waitFor(apply::isFinishing);
		Map<String, Object> posted = server.stored("application").get(0);
		assertEquals("申请周末加班", posted.get("content"));
		assertEquals("1", posted.get("senderId"));
		assertEquals("1", posted.get("approversId"));
		// The application's images list must hold exactly the url recorded for the uploaded photo.
		assertEquals(Arrays.asList(server.stored("images").get(0).get("url")), posted.get("images"));
		// A successful send empties the shared selection.
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		// the approvals screen reloads with the new request, which its approver then refuses
		shadowOf(approver).receiveResult(started, Activity.RESULT_OK, null);
		// After the OK result the list reloads with four rows and the new request first.
		waitFor(() -> adapter.getCount() == 4 && "申请周末加班".equals(adapter.getItem(0).getContent()));
		ApplyActivity refuse = answer(approver, R.id.item_adapter_approver_disagree);
		// The refusal screen hides the approver chooser, because a refusal names no next approver.
		assertEquals(View.GONE, refuse.findViewById(R.id.roundlinear_apply_peoper).getVisibility());
		posted = server.stored("approve").get(0);
		// The refusal must name the new request and carry type -1 as a Long, the default refusal
		// text and no next approver.
		assertEquals(Arrays.asList(posted.get("approveId"), -1L, "不同意", null),
				Arrays.asList(adapter.getItem(0).getId(), posted.get("type"), posted.get("content"), posted.get("approversId")));
		// a pull to refresh shows the refusal
		approver.onRefresh();
		// Also waits for the pull-to-refresh control to be enabled again after the reload.
		waitFor(() -> adapter.getItem(0).getStatus() == -1 && approver.mSwiperefreshlayout.isEnabled());
	}

	/** Taps the first row's agree or disagree button and sends the answer screen it opens. */
	private static ApplyActivity answer(Activity approver, int button) throws Exception {
		((ListView) approver.findViewById(R.id.list)).getChildAt(0).findViewById(button).performClick();
		// Builds the answer screen from the intent that the tap on the first visible row's button
		// started.
		final ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, shadowOf(approver).getNextStartedActivity()).setup().get();
		// The header action submits the answer without any further input.
		apply.findViewById(R.id.bt_header_action).performClick();
		waitFor(apply::isFinishing);
		return apply;
	}

	/** Taps a row of the approver chooser and gives back its result. */
	private static Intent chooseApprover(int position) throws Exception {
		final AgreePeoperActivity agree = Robolectric.buildActivity(AgreePeoperActivity.class).setup().get();
		// Five approvers are loaded before a row can be tapped.
		waitFor(() -> agree.mMarketAdapter.getCount() == 5);
		// A tap picks the approver and closes the chooser at once, leaving its result intent to
		// return.
		shadowOf(agree.mListView).performItemClick(position);
		assertTrue(agree.isFinishing());
		return shadowOf(agree).getResultIntent();
	}

	@Test
	public void approverSearchReplacesTheList() throws Exception {
		final AgreePeoperActivity agree = Robolectric.buildActivity(AgreePeoperActivity.class).setup().get();
		waitFor(() -> agree.mMarketAdapter.getCount() == 5);
		((EditText) agree.findViewById(R.id.widget_search_input)).setText("李");
		agree.findViewById(R.id.widget_search_btn).performClick();
		// Searching replaces the five loaded approvers with the two whose names match.
		waitFor(() -> agree.mMarketAdapter.getCount() == 2);
		assertEquals("李娜", agree.mSalesmanBeans.get(0).getName());
	}

	@Test
	public void instructionsListTheUsersAPastEndPageMeansNoMoreAndARefusalShows() throws Exception {
		signIn();
		InstructActivity instruct = Robolectric.buildActivity(InstructActivity.class).setup().get();
		final ListBaseAdapter<ApplicationsListBean> adapter = instruct.getAdapter();
		final ListView list = (ListView) instruct.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("本周六前完成老客户回访", adapter.getItem(0).getContent());
		// the seed holds less than a page: the adapter is told more may follow, then the list is scrolled to its end
		adapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
		instruct.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The page counter advances as soon as the request is made, before any answer arrives.
		assertEquals(2, instruct.page);
		waitFor(() -> adapter.getState() == ListBaseAdapter.STATE_NO_MORE);
		// The empty next page adds no rows.
		assertEquals(3, adapter.getCount());
		// refusing the pending instruction shows it refused after the reload
		assertEquals("待审批", text(list.getChildAt(0), R.id.item_adapter_approver_status));
		answer(instruct, R.id.item_adapter_approver_disagree);
		// The refusal is posted for the first instruction's id.
		assertEquals("21", server.stored("approve").get(0).get("approveId"));
		instruct.onRefresh();
		// After the reload the status text shows the refusal.
		waitFor(() -> "未同意".equals(text(list.getChildAt(0), R.id.item_adapter_approver_status)));
	}

	@Test
	public void attendanceShowsThisAndLastMonthsRecordsAndJanuaryLooksBackToDecember() throws Exception {
		// The screen is opened for user 1 through its mUserId extra, without a sign-in.
		AttendanceRecordActivity record = Robolectric.buildActivity(AttendanceRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AttendanceRecordActivity.class).putExtra("mUserId", "1")).setup().get();
		ViewPager pager = (ViewPager) record.findViewById(R.id.vPagerS);
		AttendanceRecordActivity.MyPagerAdapters tabs = (AttendanceRecordActivity.MyPagerAdapters) pager.getAdapter();
		// Each tab is a fragment holding its own attendance list.
		final ListView list = (ListView) tabs.getItem(0).getView().findViewById(R.id.lv_attendance);
		final ListView last = (ListView) tabs.getItem(1).getView().findViewById(R.id.lv_attendance);
		waitFor(() -> list.getAdapter() != null && last.getAdapter() != null);
		assertEquals(Arrays.asList("本月", "上个月"), Arrays.asList(tabs.getPageTitle(0), tabs.getPageTitle(1)));
		assertEquals(3, list.getAdapter().getCount());
		// Rows are maps keyed by field name, and the first one holds the seeded address.
		assertEquals("深圳市南山区后海大道客户家中", ((Map<?, ?>) list.getAdapter().getItem(0)).get("address"));
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.MONTH, -1);
		// Calendar months are zero-based while the tab argument is the 1-based month, so last
		// month is MONTH + 1.
		assertEquals(lastMonth.get(Calendar.MONTH) + 1, tabs.getItem(1).getArguments().getInt("month"));
		assertEquals(2, last.getAdapter().getCount());
		// the clock cannot be set: the tabs are rebuilt as the activity would build them in January
		Field month = AttendanceRecordActivity.class.getDeclaredField("month");
		month.setAccessible(true);
		// Sets the private month field to January (1), then reruns the private tab builder by
		// reflection.
		month.setInt(record, 1);
		Method addFragment = AttendanceRecordActivity.class.getDeclaredMethod("addFragment");
		addFragment.setAccessible(true);
		addFragment.invoke(record);
		assertEquals(1, tabs.getItem(0).getArguments().getInt("month"));
		// January's second tab looks back to December, 12, rather than month 0.
		assertEquals(12, tabs.getItem(1).getArguments().getInt("month"));
	}

	@Test
	public void visitsFollowTheRangeAndMonthPicked() throws Exception {
		signIn();
		// Flag 1 opens the visit records, and flag 2, below, opens the order records on the same
		// screen class.
		VisitActivity visit = Robolectric.buildActivity(VisitActivity.class, new Intent().putExtra("flag", 1)).setup().get();
		final TextView count = (TextView) visit.findViewById(R.id.tv_count);
		final HorizontalScrollView table = (HorizontalScrollView) visit.findViewById(R.id.hsv_statistic);
		// The count line reads a number followed by the people unit, and one visitor is expected
		// for this month.
		waitFor(() -> "1人".equals(count.getText().toString()));
		assertEquals("来访记录", text(visit, R.id.tv_header_title));
		// The table's first child is its row list, with a header row plus one row per visitor.
		assertEquals(2, ((ListView) table.getChildAt(0)).getAdapter().getCount());
		visit.findViewById(R.id.rl_range).performClick();
		// Choosing the all option in the range popup raises the count from one to two.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_all).performClick();
		waitFor(() -> "2人".equals(count.getText().toString()));
		assertEquals(3, ((ListView) table.getChildAt(0)).getAdapter().getCount());
		assertEquals("全部", text(visit, R.id.tv_range));
		// a row drawn into the header's recycled view loses the header's colour
		ListView rows = (ListView) table.getChildAt(0);
		// Row 1 is drawn into the view first made for the header row, and it must come out with a
		// transparent background.
		View recycled = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) recycled.getBackground()).getColor());
		// last month holds one visit, 孙先生's
		Calendar last = Calendar.getInstance();
		// Last month's calendar date drives both the picker and the expected month label.
		last.add(Calendar.MONTH, -1);
		pickMonth(visit, last);
		waitFor(() -> "孙先生".equals(cellOf(table, 1, "name")));
		// The month label shows the picked month as year-month.
		assertEquals(new SimpleDateFormat("yyyy-MM").format(last.getTime()), text(visit, R.id.tv_month));
		assertEquals("1人", count.getText().toString());
	}

	@Test
	public void ordersTableShowsTheUsersOrdersAndAMonthWithoutAnyShowsNoData() throws Exception {
		signIn();
		VisitActivity orders = Robolectric.buildActivity(VisitActivity.class, new Intent().putExtra("flag", 2)).setup().get();
		final HorizontalScrollView table = (HorizontalScrollView) orders.findViewById(R.id.hsv_statistic);
		waitFor(() -> "1人".equals(text(orders, R.id.tv_count)));
		assertEquals("下订记录", text(orders, R.id.tv_header_title));
		assertEquals(2, ((ListView) table.getChildAt(0)).getAdapter().getCount());
		assertEquals("已下大订", cellOf(table, 1, "status"));
		Calendar past = Calendar.getInstance();
		past.add(Calendar.YEAR, -1);
		// A month a year back holds no orders for this user.
		pickMonth(orders, past);
		waitFor(() -> "0人".equals(text(orders, R.id.tv_count)));
		assertEquals(View.VISIBLE, orders.findViewById(R.id.tv_nodata).getVisibility());
		// With no rows, the no-data text replaces the table.
		assertEquals(View.GONE, table.getVisibility());
	}

	/** Opens the month picker of a records table and confirms the month of the given date. */
	private static void pickMonth(Activity screen, Calendar date) {
		screen.findViewById(R.id.rl_month).performClick();
		// The month row opens the picker, which is the latest alert dialog; day 1 is set because
		// it exists in every month, so updateDate never has to clamp it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.widget_date_picker)).updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1);
		// The positive button makes the dialog pass the picker's year and month to the screen's
		// callback.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static Object cellOf(HorizontalScrollView table, int row, String column) {
		// Rows of the records table are maps keyed by column name.
		return ((Map<?, ?>) ((ListView) table.getChildAt(0)).getAdapter().getItem(row)).get(column);
	}

	@Test
	public void statisticsWidgetShowsARowPerBusiness() {
		MyHorizontalScrollView view = new MyHorizontalScrollView(RuntimeEnvironment.getApplication());
		List<BusinessBean> list = Arrays.asList(new Gson().fromJson("[{\"id\":\"1\",\"name\":\"陈先生\"},{\"id\":\"2\",\"name\":\"赵女士\"}]",
				BusinessBean[].class));
		// getList feeds the beans in, and the widget adds a header row, which gives 3 rows for 2
		// beans.
		view.getList(list);
		ListView rows = (ListView) view.findViewById(R.id.lv_statistic);
		assertEquals(3, rows.getAdapter().getCount());
		ViewGroup cells = (ViewGroup) rows.getAdapter().getView(2, null, rows).findViewById(R.id.ll_items);
		// Cell 2 of row 2 holds the second bean's name.
		assertEquals("赵女士", ((TextView) cells.getChildAt(2)).getText().toString());
	}

	@Test
	public void boundRoomResultShowsTheHouseNumber() {
		signIn();
		MyDetailActivity detail = Robolectric.buildActivity(MyDetailActivity.class).setup().get();
		assertEquals("张伟", text(detail, R.id.tv_detail_name));
		detail.findViewById(R.id.rl_detail_bound_room).performClick();
		Intent bound = shadowOf(detail).getNextStartedActivity();
		assertEquals(BoundRoomActivity.class.getName(), bound.getComponent().getClassName());
		// The bound-room screen's result carries the house number as a long extra.
		shadowOf(detail).receiveResult(bound, Activity.RESULT_OK, new Intent().putExtra("houseNo", 21301L));
		assertTrue(text(detail, R.id.tv_detail_house_no).contains("21301"));
	}

	@Test
	public void logoutClearsTheAccountAndRemovesTheWeChatOrQqAuthorisationByLoginType() {
		MyApplication app = MyApplication.getInstance();
		final UMSocialService umeng = app.mController;
		final List<SHARE_MEDIA> removed = new ArrayList<>();
		// The social controller is swapped for a recorder that notes each platform whose
		// authorisation is removed, then calls the real controller.
		app.mController = (context, platform, listener) -> {
			removed.add(platform);
			umeng.deleteOauth(context, platform, listener);
		};
		// loginType 1 must remove the WEIXIN authorisation and loginType 2 the QQ one, in that
		// order.
		for (int loginType = 1; loginType <= 2; loginType++) {
			signIn();
			// The in-memory user overrides the stored user's loginType for this pass.
			app.setUserBean(new Gson().fromJson("{\"id\":\"1\",\"loginType\":" + loginType + "}", UserBean.class));
			SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
			setting.findViewById(R.id.bt_logout).performClick();
			// Logout deletes the stored account row as well as the in-memory user.
			assertNull(AccountDBTask.getAccount());
			assertNull(app.getUserBean());
			assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
			assertTrue(setting.isFinishing());
		}
		assertEquals(Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ), removed);
		// a stored user not yet read is read before its row goes; a second logout has no user
		signIn();
		// The previous logout left no user in memory, so this logout reads the stored row, whose
		// loginType is 1, and removes WEIXIN; the second logout finds no user and removes nothing.
		app.logout(true, null);
		app.logout(true, null);
		assertNull(AccountDBTask.getAccount());
		assertEquals(Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN), removed);
	}

	@Test
	public void logoutWithoutAUserSaysNotSignedIn() {
		// No sign-in happened, so logout has no user to clear.
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.bt_logout).performClick();
		assertEquals("未登录", ShadowToast.getTextOfLatestToast());
	}
}
