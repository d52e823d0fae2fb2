package com.privadex.gy1872;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.privadex.gy1872.bean.ApplicationsListBean;
import com.privadex.gy1872.bean.BusinessBean;
import com.privadex.gy1872.db.AccountDBTask;
import com.privadex.gy1872.widget.MyHorizontalScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BackOfficeTest extends AppTestSupport {

	@Test
	public void meTabShowsTheUserAndOpensItsScreens() {
		String id = signIn().getId();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_main_me).performClick();
		assertEquals("张伟", text(main, R.id.tv_me_title));
		assertEquals("销售经理", text(main, R.id.tv_job));
		Object[][] rows = { { R.id.ll_me_function1, MarketTableActivity.class, 0 }, { R.id.ll_me_function3, VisitActivity.class, 1 },
				{ R.id.ll_me_function4, VisitActivity.class, 2 }, { R.id.relative, MyDetailActivity.class, 0 },
				{ R.id.relative_approve, ApproverActivity.class, 0 }, { R.id.relative_zhilin, InstructActivity.class, 0 },
				{ R.id.iv_me_setting, SettingActivity.class, 0 }, { R.id.relative_attendance, AttendanceRecordActivity.class, 0 } };
		Intent started = null;
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			started = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
			assertEquals(row[2], started.getIntExtra("flag", 0));
		}
		assertEquals(id, started.getStringExtra("mUserId"));
	}

	@Test
	public void salesTableFiltersByTheBuildingPicked() throws Exception {
		MarketTableActivity market = Robolectric.buildActivity(MarketTableActivity.class).setup().get();
		final ListView table = (ListView) market.findViewById(R.id.lv_list);
		waitFor(() -> table.getAdapter().getCount() == 13);
		ViewGroup menu = (ViewGroup) market.findViewById(R.id.menu);
		menu.getChildAt(0).performClick();
		ListView picks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		shadowOf(picks).performItemClick(2);
		waitFor(() -> table.getAdapter().getCount() == 5);
		for (int i = 1; i < 5; i++) {
			assertEquals("2栋", ((TableAdapter.TableRow) table.getAdapter().getItem(i)).getCellValue(0, 1).value);
		}
	}

	@Test
	public void agreeingToAPendingApplicationPostsTheApproval() throws Exception {
		signIn();
		ApproverActivity approver = Robolectric.buildActivity(ApproverActivity.class).setup().get();
		final ListBaseAdapter<ApplicationsListBean> adapter = approver.getAdapter();
		final ListView list = (ListView) approver.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 3);
		View row = list.getChildAt(0);
		assertEquals("待审批", text(row, R.id.item_adapter_approver_status));
		row.findViewById(R.id.item_adapter_approver_agree).performClick();
		Intent intent = shadowOf(approver).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("index", 0));
		final ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
		apply.findViewById(R.id.bt_header_action).performClick();
		waitFor(apply::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
		Map<String, Object> posted = server.stored("approve").get(0);
		assertEquals("11", posted.get("approveId"));
		assertEquals("同意", posted.get("content"));
		shadowOf(approver).receiveResult(intent, Activity.RESULT_OK, null);
		waitFor(() -> adapter.getItem(0).getStatus() == 1);
	}

	@Test
	public void newApplicationNeedsApproverAndContentThenUploadsAndPosts() throws Exception {
		signIn();
		final ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class).setup().get();
		apply.findViewById(R.id.bt_header_action).performClick();
		assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
		apply.findViewById(R.id.roundlinear_apply_peoper).performClick();
		shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK, chooseApprover(1));
		assertEquals("李娜", text(apply, R.id.tv_approver_peoper));
		apply.findViewById(R.id.bt_header_action).performClick();
		assertEquals("请填写审批内容", ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.et_apply)).setText("申请周末加班");
		apply.findViewById(R.id.bt_header_action).performClick();
		waitFor(apply::isFinishing);
		Map<String, Object> posted = server.stored("application").get(0);
		assertEquals("申请周末加班", posted.get("content"));
		assertEquals("1", posted.get("senderId"));
		assertEquals("2", posted.get("approversId"));
	}

	/** Taps a row of the approver chooser and gives back its result. */
	private static Intent chooseApprover(int position) throws Exception {
		final AgreePeoperActivity agree = Robolectric.buildActivity(AgreePeoperActivity.class).setup().get();
		waitFor(() -> agree.mMarketAdapter.getCount() == 5);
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
		waitFor(() -> agree.mMarketAdapter.getCount() == 2);
		assertEquals("李娜", agree.mSalesmanBeans.get(0).getName());
	}

	@Test
	public void instructionsListTheUsersAndAPastEndPageMeansNoMore() throws Exception {
		signIn();
		InstructActivity instruct = Robolectric.buildActivity(InstructActivity.class).setup().get();
		final ListBaseAdapter<ApplicationsListBean> adapter = instruct.getAdapter();
		final ListView list = (ListView) instruct.findViewById(R.id.list);
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("本周六前完成老客户回访", adapter.getItem(0).getContent());
		// the seed holds less than a page: the adapter is told more may follow, then the list is scrolled to its end
		adapter.setState(ListBaseAdapter.STATE_LOAD_MORE);
		instruct.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, instruct.page);
		waitFor(() -> adapter.getState() == ListBaseAdapter.STATE_NO_MORE);
		assertEquals(3, adapter.getCount());
	}

	@Test
	public void attendanceShowsThisMonthsRecordsOfTheUser() throws Exception {
		AttendanceRecordActivity record = Robolectric.buildActivity(AttendanceRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AttendanceRecordActivity.class).putExtra("mUserId", "1")).setup().get();
		ViewPager pager = (ViewPager) record.findViewById(R.id.vPagerS);
		final ListView list = (ListView) ((AttendanceRecordActivity.MyPagerAdapters) pager.getAdapter()).getItem(0).getView()
				.findViewById(R.id.lv_attendance);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("深圳市南山区后海大道客户家中", ((Map<?, ?>) list.getAdapter().getItem(0)).get("address"));
	}

	@Test
	public void visitsShowTheServersRecordsAndAllReloadsWithEveryonesVisits() throws Exception {
		signIn();
		VisitActivity visit = Robolectric.buildActivity(VisitActivity.class, new Intent().putExtra("flag", 1)).setup().get();
		final TextView count = (TextView) visit.findViewById(R.id.tv_count);
		final HorizontalScrollView table = (HorizontalScrollView) visit.findViewById(R.id.hsv_statistic);
		waitFor(() -> "1人".equals(count.getText().toString()));
		assertEquals(2, ((ListView) table.getChildAt(0)).getAdapter().getCount());
		visit.findViewById(R.id.rl_range).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_all).performClick();
		waitFor(() -> "2人".equals(count.getText().toString()));
		assertEquals(3, ((ListView) table.getChildAt(0)).getAdapter().getCount());
		assertEquals("全部", text(visit, R.id.tv_range));
	}

	@Test
	public void statisticsWidgetShowsARowPerBusiness() {
		MyHorizontalScrollView view = new MyHorizontalScrollView(RuntimeEnvironment.getApplication());
		List<BusinessBean> list = Arrays.asList(new Gson().fromJson("[{\"id\":\"1\",\"name\":\"陈先生\"},{\"id\":\"2\",\"name\":\"赵女士\"}]",
				BusinessBean[].class));
		view.getList(list);
		ListView rows = (ListView) view.findViewById(R.id.lv_statistic);
		assertEquals(3, rows.getAdapter().getCount());
		ViewGroup cells = (ViewGroup) rows.getAdapter().getView(2, null, rows).findViewById(R.id.ll_items);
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
		shadowOf(detail).receiveResult(bound, Activity.RESULT_OK, new Intent().putExtra("houseNo", 21301L));
		assertTrue(text(detail, R.id.tv_detail_house_no).contains("21301"));
	}

	@Test
	public void logoutClearsTheAccountAndSignsOutOfWeChat() {
		signIn();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.bt_logout).performClick();
		assertNull(AccountDBTask.getAccount());
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void logoutWithoutAUserSaysNotSignedIn() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.bt_logout).performClick();
		assertEquals("未登录", ShadowToast.getTextOfLatestToast());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
