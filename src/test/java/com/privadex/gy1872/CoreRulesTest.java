package com.privadex.gy1872;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privadex.gy1872.activitys.ApproverActivity;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.UserBean;
import com.privadex.gy1872.db.AccountDBTask;
import com.privadex.gy1872.http.HttpMethod;
import com.privadex.gy1872.http.MyRequest;
import com.privadex.gy1872.utils.ExceptionHandler;
import com.privadex.gy1872.utils.MyException;
import com.privadex.gy1872.utils.SettingUtility;
import com.privadex.gy1872.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CoreRulesTest extends AppTestSupport {

	@Test
	public void approverWithNoApplicationsShowsNoDataSinceTheFooterIsCounted() throws Exception {
		MyApplication.getInstance().setUserBean(new Gson().fromJson("{\"id\":\"9\",\"name\":\"赵六\"}", UserBean.class));
		ApproverActivity approver = Robolectric.buildActivity(ApproverActivity.class).setup().get();
		final View empty = approver.findViewById(R.id.error_layout);
		final TextView text = (TextView) empty.findViewById(R.id.widget_empty_text);
		waitFor(() -> "暂无数据".equals(text.getText().toString()));
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(1, approver.getAdapter().getCount());
		assertNull(approver.getAdapter().getItem(0));
		assertNull(approver.getAdapter().getItem(-1));
	}

	@Test
	public void isMobileAcceptsElevenDigitNumbersFrom13To19Only() {
		for (String ok : new String[] { "13812345601", "15900001111", "19912345678" }) {
			assertTrue(ok, StringUtils.isMobile(ok));
		}
		for (String bad : new String[] { "12812345678", "23812345678", "1381234560", "138123456012", "138-1234-560", "", null }) {
			assertFalse(String.valueOf(bad), StringUtils.isMobile(bad));
		}
	}

	@Test
	public void requestFailuresBecomeReadableErrors() throws Exception {
		assertEquals("服务器错误(404)", requestError("noSuchCall"));
		stopServer();
		assertEquals("网络连接失败，请稍后再试", requestError("multiUploadImage"));
	}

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
		AccountDBTask.updateUserImages("1", Arrays.asList("http://cloud.example/upload/a/1.jpg"));
		AccountDBTask.updateUserImages("2", Arrays.asList("http://cloud.example/upload/a/2.jpg"));
		assertEquals(Arrays.asList("http://cloud.example/upload/a/1.jpg"), AccountDBTask.getAccount().getImages());
		assertEquals("张伟", AccountDBTask.getAccount().getName());
		AccountDBTask.clear();
		assertNull(AccountDBTask.getAccount());
	}

	@Test
	public void firstStartIsTrueOnceThenFalse() {
		assertTrue(SettingUtility.firstStart());
		assertFalse(SettingUtility.firstStart());
	}
}
