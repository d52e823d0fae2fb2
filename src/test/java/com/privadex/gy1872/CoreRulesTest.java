/*
 * Robolectric tests of app-wide rules that belong to no single screen: the approver list's empty
 * state, mobile-number checks, request error texts, the crash handler, the account store,
 * first-start flags, the verification-code countdown, config lookup, image scaling and the thread
 * pool. The backend server, sign-in and waiting come from AppTestSupport through stopServer,
 * signIn and waitFor. All tests share the MyApplication singleton, so a test that changes
 * process-wide state, such as the default uncaught-exception handler, puts it back in a finally
 * block.
 */
package com.privadex.gy1872;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privadex.gy1872.activitys.ApproverActivity;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.UserBean;
import com.privadex.gy1872.db.AccountDBTask;
import com.privadex.gy1872.http.HttpMethod;
import com.privadex.gy1872.http.MyRequest;
import com.privadex.gy1872.http.ThreadPoolFactory;
import com.privadex.gy1872.utils.Bimp;
import com.privadex.gy1872.utils.ExceptionHandler;
import com.privadex.gy1872.utils.MyCount;
import com.privadex.gy1872.utils.MyException;
import com.privadex.gy1872.utils.SettingUtility;
import com.privadex.gy1872.utils.StringUtils;
import com.privadex.gy1872.utils.SystemConfig;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CoreRulesTest extends AppTestSupport {

	@Test
	public void approverWithNoApplicationsShowsNoDataSinceTheFooterIsCounted() throws Exception {
		// The user is parsed from JSON and set on the application singleton before the activity is
		// built, so the screen has it from its first lifecycle call.
		MyApplication.getInstance().setUserBean(new Gson().fromJson("{\"id\":\"9\",\"name\":\"赵六\"}", UserBean.class));
		ApproverActivity approver = Robolectric.buildActivity(ApproverActivity.class).setup().get();
		final View empty = approver.findViewById(R.id.error_layout);
		final TextView text = (TextView) empty.findViewById(R.id.widget_empty_text);
		waitFor(() -> "暂无数据".equals(text.getText().toString()));
		assertEquals(View.VISIBLE, empty.getVisibility());
		// The adapter counts its footer, so an empty list still reports 1. Its getItem returns
		// null, rather than throwing, for the footer position 0 and for the out-of-range index -1.
		assertEquals(1, approver.getAdapter().getCount());
		assertNull(approver.getAdapter().getItem(0));
		assertNull(approver.getAdapter().getItem(-1));
	}

	@Test
	public void isMobileAcceptsElevenDigitNumbersFrom13To19Only() {
		// Valid numbers have 11 digits, start with 1 and have 3, 5 or 9 as their second digit.
		for (String ok : new String[] { "13812345601", "15900001111", "19912345678" }) {
			assertTrue(ok, StringUtils.isMobile(ok));
		}
		// The rejects are a second digit of 2, a first digit of 2, 10 digits, 12 digits, dashes,
		// empty and null; isMobile must answer false for null instead of throwing.
		for (String bad : new String[] { "12812345678", "23812345678", "1381234560", "138123456012", "138-1234-560", "", null }) {
			assertFalse(String.valueOf(bad), StringUtils.isMobile(bad));
		}
	}

	@Test
	public void requestFailuresBecomeReadableErrors() throws Exception {
		// An unknown call name draws a 404, which is reported with its status in parentheses. Once
		// the server is stopped, even a known call fails, and the connection-failure text comes
		// back instead.
		assertEquals("服务器错误(404)", requestError("noSuchCall"));
		stopServer();
		assertEquals("网络连接失败，请稍后再试", requestError("multiUploadImage"));
	}

	/**
	 * Posts with empty params and returns the user-facing text of the MyException. The fail makes
	 * a call that succeeds fail the test, and the return after it only satisfies the compiler.
	 */
	private static String requestError(String name) {
		try {
			MyRequest.getInstance().getRequest(HttpMethod.Post, name, new HashMap<String, Object>());
		} catch (MyException e) {
			return e.getError();
		}
		fail("no error for " + name);
		return null;
	}

	@Test
	public void crashIsWrittenToTheAppsFilesAndHandedOn() throws Exception {
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		try {
			// The recording handler is installed before init, and handedOn later receives the
			// crash, so ExceptionHandler passes crashes on to the default it found. The join waits
			// until that handler chain has finished.
			Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
			ExceptionHandler.getInstance().init(MyApplication.getInstance());
			Thread crash = new Thread(() -> {
				throw new IllegalStateException("till crashed");
			});
			crash.start();
			crash.join();
		} finally {
			// back to what the app's start leaves: the handler in place, handing on to none
			Thread.setDefaultUncaughtExceptionHandler(null);
			ExceptionHandler.getInstance().init(MyApplication.getInstance());
		}
		// Every plain file in the app's files directory is read and joined, so the check doesn't
		// depend on the crash log's file name.
		StringBuilder files = new StringBuilder();
		for (File f : MyApplication.getInstance().getFilesDir().listFiles()) {
			if (f.isFile()) {
				files.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			}
		}
		assertTrue(files.toString().contains("IllegalStateException: till crashed"));
		assertEquals("till crashed", handedOn.get(0).getMessage());
	}

	@Test
	public void accountStoreReadsUpdatesImagesAndClears() {
		signIn();
		assertEquals("张伟", AccountDBTask.getAccount().getName());
		// The images for id "2" leave the stored account untouched, which the assertions show is
		// id "1". Updating images keeps the name.
		AccountDBTask.updateUserImages("1", Arrays.asList("http://cloud.example/upload/a/1.jpg"));
		AccountDBTask.updateUserImages("2", Arrays.asList("http://cloud.example/upload/a/2.jpg"));
		assertEquals(Arrays.asList("http://cloud.example/upload/a/1.jpg"), AccountDBTask.getAccount().getImages());
		assertEquals("张伟", AccountDBTask.getAccount().getName());
		AccountDBTask.clear();
		assertNull(AccountDBTask.getAccount());
	}

	@Test
	public void firstStartFlagsAreTrueOnceEachAndTheAccountIdEmptyUntilSet() {
		// Each flag is true on its first read only. The two are independent: reading the second
		// doesn't reset the first. The default account id is the empty string until it is set.
		assertTrue(SettingUtility.firstStart());
		assertFalse(SettingUtility.firstStart());
		assertTrue(SettingUtility.firstStartBaidu());
		assertFalse(SettingUtility.firstStartBaidu());
		assertFalse(SettingUtility.firstStart());
		assertEquals("", SettingUtility.getDefaultAccountId());
		SettingUtility.setDefaultAccountId("7");
		assertEquals("7", SettingUtility.getDefaultAccountId());
	}

	@Test
	public void myCountDisablesAButtonOrATextViewWhileCountingThenOffersANewCode() {
		Context app = MyApplication.getInstance();
		Button button = new Button(app);
		TextView text = new TextView(app);
		// Each countdown runs 3000 ms in 1000 ms ticks, one on a Button and one on a plain
		// TextView. After the first idle the label may show either 2 or 3 seconds left.
		new MyCount(3000, 1000, button, app).start();
		new MyCount(3000, 1000, text, app).start();
		shadowOf(Looper.getMainLooper()).idle();
		for (TextView view : new TextView[] { button, text }) {
			assertFalse(view.isEnabled());
			assertTrue(view.getText().toString().matches("重新获取[23]秒"));
		}
		// Advancing the looper 3 s finishes both counts, which re-enables each view and restores
		// its label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		for (TextView view : new TextView[] { button, text }) {
			assertTrue(view.isEnabled());
			assertEquals("获取验证码", view.getText().toString());
		}
	}

	@Test
	public void systemConfigAnswersTheValuesOfSystemProperties() throws Exception {
		Properties file = new Properties();
		// The asset is read straight from the source tree, relative to the working directory, to
		// compare with what SystemConfig loaded.
		try (InputStream in = new FileInputStream("src/main/assets/system.properties")) {
			file.load(in);
		}
		assertTrue(file.getProperty("server_url").startsWith("http"));
		assertEquals(file.getProperty("server_url"), SystemConfig.instance().getValue("server_url"));
		assertNull(SystemConfig.instance().getValue("no_such_key"));
	}

	@Test
	public void bimpHalvesLargeImagesBelow1000AndRoundTripsBitmapsThroughText() throws Exception {
		File big = File.createTempFile("big", ".jpg");
		try (FileOutputStream out = new FileOutputStream(big)) {
			Bitmap.createBitmap(2400, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// For 2400×1200, one halving gives 1200, still not below 1000, so it halves again to
		// 600×300.
		Bitmap small = Bimp.revitionImageSize(big.getPath());
		assertEquals(600, small.getWidth());
		assertEquals(300, small.getHeight());
		// Converting a bitmap to text and back keeps its 30×20 size.
		Bitmap back = new Bimp().StringtoBitmap(new Bimp().BitmaptoString(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
		assertEquals(30, back.getWidth());
		assertEquals(20, back.getHeight());
		big.delete();
	}

	@Test
	public void threadPoolRunsTheTaskOnAnotherThread() throws Exception {
		final Thread[] ran = new Thread[1];
		CountDownLatch done = new CountDownLatch(1);
		ThreadPoolFactory.getInstance().execute(() -> {
			ran[0] = Thread.currentThread();
			done.countDown();
		});
		// The latch waits up to 5 s for the task. assertNotSame then proves the task ran on a
		// thread other than the test's.
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertNotSame(Thread.currentThread(), ran[0]);
	}
}
