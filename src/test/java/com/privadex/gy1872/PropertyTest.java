/*
 * Robolectric tests for the property service screens: the service grid, calling the company,
 * repair, complaint, suggestion and praise submissions with photos, announcements, housing
 * demands, recommendations, queue numbers and room binding. Each test drives the screens by clicks
 * and typed text and then checks toasts, started intents and the records the backend keeps under
 * server.stored, waiting on requests that run in the background. The open, submit, fill, tap and
 * toast helpers shorten these steps. One test swaps in a local HttpServer that refuses requests,
 * so that server error messages can be checked.
 */
package com.privadex.gy1872;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.privadex.gy1872.activitys.*;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.AnnouncementBean;
import com.privadex.gy1872.bean.PaiHaoEntryBean;
import com.privadex.gy1872.fragment.ComplainFragment;
import com.privadex.gy1872.fragment.TouSuFragment;
import com.privadex.gy1872.utils.Bimp;
import com.privadex.gy1872.utils.ImageItem;
import com.privadex.gy1872.widget.EmptyLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

import backend.BackendServer;

public class PropertyTest extends AppTestSupport {

	@Test
	public void gridOpensRepairComplainAnnouncementsIntroductionAndPraise() {
		PropertyManagementActivity home = show(PropertyManagementActivity.class, null);
		GridView grid = (GridView) home.findViewById(R.id.gv_property_management);
		// Grid positions 0, 1 and 5 must start RepairComplainActivity with select_fragment 1, 2
		// and 3.
		int[] positions = { 0, 1, 5 };
		for (int i = 0; i < 3; i++) {
			click(grid, positions[i]);
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(i + 1, intent.getIntExtra("select_fragment", 0));
			RepairComplainActivity screen = show(RepairComplainActivity.class, intent);
			Object shown = screen.getSupportFragmentManager().findFragmentById(R.id.fl_repair_complain);
			// Choice 1 shows TouSuFragment; choices 2 and 3 share ComplainFragment.
			assertEquals(i == 0 ? TouSuFragment.class : ComplainFragment.class, shown.getClass());
			if (i > 0) {
				// The type radio group is shown for choice 2 and hidden for choice 3.
				assertEquals(i == 2 ? View.GONE : View.VISIBLE, screen.findViewById(R.id.rog_type).getVisibility());
			}
		}
		click(grid, 3);
		assertEquals(PropertyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		click(grid, 4);
		Activity intro = show(BrowserActivity.class, shadowOf(home).getNextStartedActivity());
		assertEquals("http://cloud.example/mobile/company/4",
				shadowOf((WebView) intro.findViewById(R.id.webView)).getLastLoadedUrl());
		click(grid, 2);
		// Position 2 opens nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void callPopupShowsTheCompanyPhoneFromHomeAndDialsIt() throws Exception {
		// Starting the home screen loads the company phone into MyApplication, and the call popup
		// reads it from there.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> MyApplication.getInstance().getComMobile() != null);
		PropertyManagementActivity screen = show(PropertyManagementActivity.class, null);
		tap(screen, R.id.ll_call);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView tel = (TextView) popup.getContentView().findViewById(R.id.item_popupwindows_Photo);
		assertEquals("0755-86005678", tel.getText().toString());
		tel.performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0755-86005678", call.getDataString());
		// Choosing the number both dials it and closes the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void repairAndComplaintKeepTheirTextWhenTheServerIsDown() throws Exception {
		stopServer();
		for (int select : new int[] { 1, 2 }) {
			Activity screen = open(select);
			((EditText) screen.findViewById(R.id.et_feedback)).setText("水管漏水");
			tap(screen, R.id.bt_commit);
			// The toast count builds up over the loop, so the wait for the second submit is for
			// two toasts.
			waitFor(() -> ShadowToast.shownToastCount() == select);
			assertEquals("网络连接失败，请稍后再试", toast());
			assertEquals("水管漏水", ((EditText) screen.findViewById(R.id.et_feedback)).getText().toString());
		}
		// No record is kept when the server is down.
		assertTrue(server.stored("repair").isEmpty());
	}

	@Test
	public void complaintUploadsItsPhotoThenSavesContentAndImages() throws Exception {
		ImageItem photo = new ImageItem();
		photo.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		Bimp.tempSelectBitmap.add(photo);
		Map<String, Object> saved = submit(open(2), "电梯噪音太大", "投诉已提交");
		assertEquals("电梯噪音太大", saved.get("content"));
		assertEquals(2, ((Number) saved.get("type")).intValue());
		assertEquals("repair", server.stored("images").get(0).get("folder"));
		// The saved images list holds exactly the URL returned by the upload.
		assertEquals(Arrays.asList(server.stored("images").get(0).get("url")), saved.get("images"));
		// A successful submit clears the shared selection so the next form starts empty.
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
		// the user leaves before the upload is answered: its answer finds no screen, and nothing fails
		Bimp.tempSelectBitmap.add(photo);
		ActivityController<RepairComplainActivity> left = Robolectric.buildActivity(RepairComplainActivity.class,
				new Intent().putExtra("select_fragment", 2)).setup();
		((EditText) left.get().findViewById(R.id.et_feedback)).setText("垃圾没人收");
		tap(left.get(), R.id.bt_commit);
		left.pause().stop().destroy();
		waitFor(() -> server.stored("images").size() == 2);
		// Leaves time for any save that the late upload answer might start, then runs what it
		// posted, before counting.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// Still only the first record, so the destroyed screen's upload led to no save.
		assertEquals(1, server.stored("repair").size());
	}

	@Test
	public void suggestionPraiseAndCommonRepairSendTheirTypes() throws Exception {
		Activity suggest = open(2);
		tap(suggest, R.id.ckb_suggest);
		// Ticking the suggestion box turns a complaint (type 2) into type 3.
		assertEquals(3, ((Number) submit(suggest, "多种些树", "建议已提交").get("type")).intValue());
		assertEquals(4, ((Number) submit(open(3), "保安很负责", "表扬已提交").get("type")).intValue());
		Activity repair = open(1);
		tap(repair, R.id.ckb_common);
		// Ticking common repair gives type 6; praise, opened with choice 3, is type 4.
		assertEquals(6, ((Number) submit(repair, "楼道灯坏了", "公共报修已提交").get("type")).intValue());
	}

	@Test
	public void emptyComplaintIsRefused() {
		Activity screen = open(2);
		((EditText) screen.findViewById(R.id.et_feedback)).setText("   ");
		tap(screen, R.id.bt_commit);
		assertEquals("请输入内容", toast());
	}

	@Test
	public void cameraResultReachesTheRepairAndComplaintFragments() throws Exception {
		// repair: UiHelpe.photo starts the camera from the activity (code 1), which hands the result on;
		// complaint: its own photo() starts it from the fragment (code 0) into the phone's SD card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (int select : new int[] { 1, 2 }) {
			// Each round starts with no pictures, so a size of 1 means the camera result was
			// added.
			Bimp.tempSelectBitmap.clear();
			RepairComplainActivity screen = open(select);
			GridView grid = (GridView) screen.findViewById(R.id.feedback_noScrollgridview);
			click(grid, 0);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.widget_popup_first).performClick();
			Intent camera = shadowOf(screen).getNextStartedActivity();
			File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			// The parent folder may be missing on the shadow SD card, so it is created before the
			// picture is written.
			out.getParentFile().mkdirs();
			try (FileOutputStream stream = new FileOutputStream(out)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
			}
			shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
			waitFor(() -> Bimp.tempSelectBitmap.size() == 1);
			assertTrue(new File(Bimp.tempSelectBitmap.get(0).getImagePath()).isFile());
			// One picture plus the add cell.
			assertEquals(2, grid.getAdapter().getCount());
		}
	}

	@Test
	public void answersRefusedByTheServerShowTheirMessageAndKeepTheText() throws Exception {
		// the server refuses an upload that holds an image, and every complaint for its content
		HttpServer refusing = serve(exchange -> {
			String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] body = (exchange.getRequestURI().getPath().endsWith("saveRepairComplain") ? "{\"code\":9,\"msg\":\"内容含有敏感词\"}"
					: sent.contains("base64String") ? "{\"code\":3,\"msg\":\"图片过大\"}" : "{\"code\":0,\"images\":[]}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		try {
			ImageItem photo = new ImageItem();
			photo.setBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			Bimp.tempSelectBitmap.add(photo);
			Activity screen = open(1);
			((EditText) screen.findViewById(R.id.et_feedback)).setText("水管漏水");
			tap(screen, R.id.bt_commit);
			// The refused upload ends the submit, and the typed text stays for a retry.
			waitFor(() -> "图片过大".equals(toast()));
			assertEquals("水管漏水", ((EditText) screen.findViewById(R.id.et_feedback)).getText().toString());
			// a complaint the server refuses keeps its text for a retry
			Bimp.tempSelectBitmap.clear();
			screen = open(2);
			((EditText) screen.findViewById(R.id.et_feedback)).setText("楼道噪音");
			tap(screen, R.id.bt_commit);
			waitFor(() -> "内容含有敏感词".equals(toast()));
			assertEquals("楼道噪音", ((EditText) screen.findViewById(R.id.et_feedback)).getText().toString());
		} finally {
			// Stops the local server at once so that later tests do not meet it.
			refusing.stop(0);
		}
	}

	@Test
	public void announcementsAreListedNewestFirst() throws Exception {
		PropertyActivity screen = show(PropertyActivity.class, null);
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() > 1);
		assertEquals(4, list.getAdapter().getCount());
		// The newest announcement comes first.
		assertEquals("端午活动", ((AnnouncementBean) list.getAdapter().getItem(0)).getTitle());
		SwipeRefreshLayout pull = (SwipeRefreshLayout) screen.findViewById(R.id.swiperefreshlayout);
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 5, 0));
		// Dragging down from near the top by 895 pixels starts a refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 50, 900, 0));
		assertTrue(pull.isRefreshing());
		// The layout is disabled while refreshing, so a second pull cannot start another load.
		assertFalse(pull.isEnabled());
		waitFor(() -> !pull.isRefreshing());
		assertTrue(pull.isEnabled());
		// The refresh replaces the four items instead of adding to them.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void failedAnnouncementsShowTheErrorAndATapRetries() throws Exception {
		stopServer();
		PropertyActivity screen = show(PropertyActivity.class, null);
		EmptyLayout empty = (EmptyLayout) screen.findViewById(R.id.error_layout);
		TextView message = (TextView) empty.findViewById(R.id.widget_empty_text);
		waitFor(() -> "加载失败，点击重试".equals(message.getText().toString()));
		// Restarts the backend and keeps the new instance in the shared field for the later
		// asserts.
		server = BackendServer.start();
		// Tapping the error layout retries the load.
		empty.performClick();
		ListView list = (ListView) screen.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void demandIsPostedAndKeptForNextTime() throws Exception {
		MyNeedsActivity screen = show(MyNeedsActivity.class, null);
		fill(screen, R.id.et_huxing, "三房", R.id.et_mianji, "98", R.id.et_dianhua, "13900001111", R.id.et_xingming, "陈");
		tap(screen, R.id.bt_commit);
		waitFor(() -> "您的需求已提交".equals(toast()));
		Map<String, Object> demand = server.stored("demand").get(0);
		// The area typed as text is stored as a number.
		assertEquals(98L, demand.get("area"));
		assertEquals("13900001111", demand.get("mobile"));
		MyNeedsActivity again = show(MyNeedsActivity.class, null);
		// A new screen shows the last demand's values.
		assertEquals("98", ((EditText) again.findViewById(R.id.et_mianji)).getText().toString());
	}

	@Test
	public void demandWithBadAreaOrMobileIsRefused() throws Exception {
		MyNeedsActivity screen = show(MyNeedsActivity.class, null);
		// An area in Chinese numerals fails the digits-only check before the mobile is checked.
		fill(screen, R.id.et_mianji, "九十", R.id.et_dianhua, "13900001111");
		tap(screen, R.id.bt_commit);
		assertEquals("面积只能是数字", toast());
		// A 7-digit mobile is refused with tel_misformed.
		fill(screen, R.id.et_mianji, "90", R.id.et_dianhua, "1390000");
		tap(screen, R.id.bt_commit);
		assertEquals(screen.getString(R.string.tel_misformed), toast());
		assertTrue(server.stored("demand").isEmpty());
	}

	@Test
	public void recommendationIsPostedAndBadMobilesRefused() throws Exception {
		Activity screen = show(RecommendMakeMoneyActivity.class, null);
		EditText name = (EditText) screen.findViewById(R.id.et_user_name);
		// Inserting six characters one by one leaves five, so the name field caps its length at
		// five.
		for (char typed : "欧阳明明明明".toCharArray()) {
			name.getText().insert(name.getSelectionStart(), String.valueOf(typed));
		}
		assertEquals("欧阳明明明", name.getText().toString());
		fill(screen, R.id.et_user_tel, "1380000", R.id.et_recommended_name, "周婷", R.id.et_recommended_mobile, "13700001111");
		tap(screen, R.id.bt_commit);
		// Without a relationship the form counts as incomplete, so it is checked before either
		// mobile.
		assertEquals("亲，信息未补充完整", toast());
		fill(screen, R.id.et_relationship, "同事");
		tap(screen, R.id.bt_commit);
		assertEquals("亲，你的电话输入有误", toast());
		fill(screen, R.id.et_user_tel, "13800001111", R.id.et_recommended_mobile, "137");
		tap(screen, R.id.bt_commit);
		assertEquals("亲，被推荐人电话输入有误", toast());
		fill(screen, R.id.et_recommended_mobile, "13700001111");
		tap(screen, R.id.bt_commit);
		waitFor(() -> "提交成功".equals(toast()));
		Map<String, Object> kept = server.stored("recommend").get(0);
		assertEquals("13800001111", kept.get("mobile"));
		assertEquals("13700001111", kept.get("refererMobile"));
		assertEquals("欧阳明明明", kept.get("name"));
		for (int id : new int[] { R.id.et_user_name, R.id.et_user_tel, R.id.et_recommended_name, R.id.et_recommended_mobile,
				R.id.et_relationship }) {
			// A successful submit empties all five fields.
			assertEquals(0, ((EditText) screen.findViewById(id)).length());
		}
	}

	@Test
	public void queueNumbersOfTheEnteredMobileAreListed() throws Exception {
		PaiHaoActivity start = show(PaiHaoActivity.class, null);
		tap(start, R.id.bt_paihao_mine);
		Intent ask = shadowOf(start).getNextStartedActivity();
		PaiHaoShoujiAcitvity phone = show(PaiHaoShoujiAcitvity.class, ask);
		// Ten digits fail the mobile check, and eleven pass.
		fill(phone, R.id.et_paihao_shouji, "1390000111");
		tap(phone, R.id.queding);
		assertEquals(phone.getString(R.string.tel_misformed), toast());
		fill(phone, R.id.et_paihao_shouji, "13900001111");
		tap(phone, R.id.queding);
		assertTrue(phone.isFinishing());
		// Hands the phone screen's result back to the start screen by hand; the start screen then
		// opens the query screen.
		shadowOf(start).receiveResult(ask, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
		PaiHaoQueryActivity query = show(PaiHaoQueryActivity.class, shadowOf(start).getNextStartedActivity());
		ListView list = (ListView) query.findViewById(R.id.lv_mypaihao);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// Entries come in the order 12, then 27.
		assertEquals(12, ((PaiHaoEntryBean) list.getAdapter().getItem(0)).getOrder());
		assertEquals(27, ((PaiHaoEntryBean) list.getAdapter().getItem(1)).getOrder());
	}

	@Test
	public void chosenRoomIsBoundAndReturned() throws Exception {
		signIn();
		// Row 3 (801) is cancelled and row 4 (802) is confirmed.
		BoundRoomActivity screen = chooseRoom(3, 4);
		assertEquals("1栋 1单元 802", ((TextView) screen.findViewById(R.id.tv_room)).getText().toString());
		fill(screen, R.id.et_phone, "13800001111");
		tap(screen, R.id.bt_commit);
		waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The returned house number joins building 1, unit 1 and room 802 into 11802.
		assertEquals(11802L, shadowOf(screen).getResultIntent().getLongExtra("houseNo", 0));
		// The binding is kept under the signed-in user's id.
		assertEquals("1", server.stored("binding").get(0).get("userId"));
	}

	@Test
	public void roomBoundToAnotherOwnerShowsTheServersMessage() throws Exception {
		signIn();
		// Row 3 is room 801, which the backend reports as bound to another owner.
		BoundRoomActivity screen = chooseRoom(3);
		fill(screen, R.id.et_phone, "13800001111");
		tap(screen, R.id.bt_commit);
		waitFor(() -> "该房号已被其他业主绑定".equals(toast()));
		assertFalse(screen.isFinishing());
		assertTrue(server.stored("binding").isEmpty());
	}

	@Test
	public void bindingNeedsARoomAndAValidPhone() throws Exception {
		signIn();
		BoundRoomActivity screen = show(BoundRoomActivity.class, null);
		fill(screen, R.id.et_phone, "13800001111");
		tap(screen, R.id.bt_commit);
		// The room is checked before the phone number.
		assertEquals("请先选择房号", toast());
		screen = chooseRoom(4);
		// A letter in an 11-character phone number fails the format check.
		fill(screen, R.id.et_phone, "1380000111a");
		tap(screen, R.id.bt_commit);
		assertEquals("您的手机号格式不正确", toast());
		assertFalse(screen.isFinishing());
	}

	/**
	 * Picks a room of 1栋 by its row in the unit list (1单元: 301 302 801 802 at 1-4); the rooms
	 * before the last are cancelled with the back key.
	 */
	private BoundRoomActivity chooseRoom(int... flatPositions) throws Exception {
		BoundRoomActivity screen = show(BoundRoomActivity.class, null);
		tap(screen, R.id.tv_room);
		// Each list appears only after its data is loaded, so the test waits for it before
		// clicking.
		waitFor(() -> screen.findViewById(R.id.lv_building) != null);
		click((ListView) screen.findViewById(R.id.lv_building), 0);
		waitFor(() -> screen.findViewById(R.id.elv_unit) != null);
		AdapterView<?> units = (AdapterView<?>) screen.findViewById(R.id.elv_unit);
		for (int i = 0; i < flatPositions.length - 1; i++) {
			click(units, flatPositions[i]);
			ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		}
		click(units, flatPositions[flatPositions.length - 1]);
		// Only the last position is confirmed, with the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the chosen room is written into tv_room.
		waitFor(() -> screen.findViewById(R.id.tv_room) != null && ((TextView) screen.findViewById(R.id.tv_room)).length() > 0);
		return screen;
	}

	private RepairComplainActivity open(int select) {
		return show(RepairComplainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				RepairComplainActivity.class).putExtra("select_fragment", select));
	}

	/**
	 * Records build up over one test, so the newest stored repair record is returned.
	 */
	private Map<String, Object> submit(Activity screen, String text, String answer) throws Exception {
		((EditText) screen.findViewById(R.id.et_feedback)).setText(text);
		tap(screen, R.id.bt_commit);
		waitFor(() -> answer.equals(toast()));
		List<Map<String, Object>> kept = server.stored("repair");
		return kept.get(kept.size() - 1);
	}

	private static String toast() {
		return getTextOfLatestToast();
	}

	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/**
	 * Takes alternating Integer view ids and String texts, so the argument count must be even.
	 */
	private static void fill(Activity screen, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		}
	}
}
