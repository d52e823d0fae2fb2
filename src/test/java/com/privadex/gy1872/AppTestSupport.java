package com.privadex.gy1872;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.UserBean;
import com.privadex.gy1872.db.AccountDBTask;
import com.privadex.gy1872.fragment.HomeFragment;
import com.privadex.gy1872.utils.Bimp;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the app's tests: a fresh backend stand-in per test, and the app's static state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start();
	}

	@After
	public void resetState() {
		// Static state lives across tests in one JVM, so the user, picked images and home state
		// are reset after each test.
		server.stop();
		MyApplication.getInstance().setUserBean(null);
		Bimp.tempSelectBitmap.clear();
		HomeFragment.mState = HomeFragment.STATE_NONE;
	}

	/** The backend goes away: its port refuses connections, while the JVM's proxy still points there. */
	protected void stopServer() {
		// The port is read before stop and the proxy properties are written back after it, so
		// requests keep going to the closed port.
		String port = System.getProperty("http.proxyPort");
		server.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

	/** A server in the backend's place, answering through handler until it is stopped. */
	protected static HttpServer serve(HttpHandler handler) throws IOException {
		// Port 0 lets the system pick a free loopback port.
		HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fake.createContext("/", handler);
		fake.start();
		// Only the proxy port changes; the proxy host is left as set.
		System.setProperty("http.proxyPort", String.valueOf(fake.getAddress().getPort()));
		return fake;
	}

	/** Answers from the stand-in arrive on the main looper: idle it until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Condition is checked after each idle, about 6 s in all; it returns as soon as the
		// condition holds.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting for an answer");
	}

	/** Stores the signed-in salesman 张伟 (id "1") in the account table, as a sign-in would. */
	protected static UserBean signIn() {
		String json = "{\"id\":\"1\",\"name\":\"张伟\",\"level\":\"销售经理\",\"mobile\":\"13812345601\",\"loginType\":1,"
				+ "\"images\":[\"http://cloud.example/upload/seed/banner.jpg\"]}";
		// Writes the account row directly, so no sign-in request is made; the bean returned is
		// parsed from the same JSON.
		AccountDBTask.DBHelper helper = new AccountDBTask.DBHelper(MyApplication.getInstance());
		helper.getWritableDatabase()
				.execSQL("insert into " + AccountDBTask.TABLE + " (id, json) values (?, ?)", new Object[] { "1", json });
		helper.close();
		return new Gson().fromJson(json, UserBean.class);
	}

	protected static <T extends Activity> T show(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks the item at position as a tap on its row would, once the list is laid out. */
	protected static void click(AdapterView<?> list, int position) {
		// Idle first so the list is laid out and has child rows.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts visible rows only, hence the offset by the first visible position.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
