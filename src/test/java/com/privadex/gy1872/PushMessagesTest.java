/*
 * Robolectric tests that drive the app's push and messaging features through its real activities.
 * Push events are injected as broadcasts carrying the push SDK's actions and extras. Results are
 * read back from views, shared preferences, started intents, toasts and the records kept by the
 * support class's server. Broadcasts and posted work run only when the main looper is idled, so
 * each injection is followed by an idle or a waitFor poll before asserting.
 */
package com.privadex.gy1872;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.privadex.gy1872.activitys.AnnouncementActivity;
import com.privadex.gy1872.activitys.BrowserActivity;
import com.privadex.gy1872.activitys.MainActivity;
import com.privadex.gy1872.activitys.MessageActivity;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.utils.SettingHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class PushMessagesTest extends AppTestSupport {

	@Test
	public void startBindsPushAndRegistersTheDeviceOnlyOnce() throws Exception {
		Context app = MyApplication.getInstance();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The bind result is posted to the main looper by PushManager.startWork, so the
		// registration arrives later and must be polled for.
		waitFor(() -> server.stored("device").size() == 1);
		Map<String, Object> device = server.stored("device").get(0);
		String userId = SettingHelper.getSharedPreferences(app, "userId", "");
		assertFalse(userId.isEmpty());
		assertEquals(userId, device.get("userId"));
		// The channel id is kept as a long in the app's preferences but sent as text, so both
		// sides are compared as strings.
		assertEquals(String.valueOf(SettingHelper.getSharedPreferences(app, "channelId", 0L)), device.get("channelId"));

		// Clearing the saved userId makes the next MainActivity bind again; the push stub keeps
		// its ids in its own "push" preferences, so the same userId comes back.
		SettingHelper.setEditor(app, "userId", "");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> userId.equals(SettingHelper.getSharedPreferences(app, "userId", "")));
		// Sleeping and idling give a second registration time to arrive; the count must still be 1
		// when the rebind brings the same ids.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.stored("device").size());
	}

	@Test
	public void arrivedNotificationShowsInMessagesAndItsClickOpensTheAnnouncement() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		push(PushMessageReceiver.ACTION_NOTIFICATION_ARRIVED, "停水通知", "明天9点至15点停水");
		// An arrived notification is saved as title, "--", description, and shown on two lines.
		assertEquals("停水通知--明天9点至15点停水", SettingHelper.getSharedPreferences(main, "announce_content", ""));
		assertEquals("停水通知\n明天9点至15点停水", ((TextView) main.findViewById(R.id.tv_message_announcement)).getText().toString());

		push(PushMessageReceiver.ACTION_NOTIFICATION_CLICK, "停水通知", "明天9点至15点停水");
		// The click broadcast is handled with the application context, so the started activity is
		// read from the application's shadow, not from main.
		Intent open = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
		assertEquals(AnnouncementActivity.class.getName(), open.getComponent().getClassName());
		Activity announcement = Robolectric.buildActivity(AnnouncementActivity.class, open).setup().get();
		assertEquals("停水通知", ((TextView) announcement.findViewById(R.id.title)).getText().toString());
		assertEquals("明天9点至15点停水", ((TextView) announcement.findViewById(R.id.content)).getText().toString());
		// With a title and content present, the no-content image is hidden.
		assertEquals(View.GONE, announcement.findViewById(R.id.iv_no_content).getVisibility());
	}

	@Test
	public void announcementWithoutContentShowsTheNoContentImage() {
		// Built with no intent and nothing stored, the screen falls back to its empty state.
		Activity announcement = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
		assertEquals(View.VISIBLE, announcement.findViewById(R.id.iv_no_content).getVisibility());
		assertEquals("", ((TextView) announcement.findViewById(R.id.title)).getText().toString());
		assertEquals("云朵消息", ((TextView) announcement.findViewById(R.id.tv_header_title)).getText().toString());
	}

	@Test
	public void pushedMessageShowsInMessages() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A plain message carries only EXTRA_MESSAGE, so it reaches the receiver's onMessage
		// rather than the notification callbacks.
		MyApplication.getInstance().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE)
				.setPackage(main.getPackageName()).putExtra(PushMessageReceiver.EXTRA_MESSAGE, "物业费缴纳提醒"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("物业费缴纳提醒", ((TextView) main.findViewById(R.id.tv_message_announcement)).getText().toString());
		// a message has no "--" before a description: the announcement shows it as the title
		Activity announcement = Robolectric.buildActivity(AnnouncementActivity.class).setup().get();
		assertEquals("物业费缴纳提醒", ((TextView) announcement.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void inviteMessagesShowTheNicknamesTheServerGives() throws Exception {
		// The invite table is created and filled by hand so MainActivity finds two pending invites
		// without any chat traffic.
		SQLiteDatabase db = MyApplication.getInstance().openOrCreateDatabase(InviteMessgeDao.DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("create table " + InviteMessgeDao.TABLE_NAME + " (from_id TEXT, reason TEXT, time INTEGER, status INTEGER)");
		String insert = "insert into " + InviteMessgeDao.TABLE_NAME + " values (?, ?, ?, 0)";
		db.execSQL(insert, new Object[] { "ihome2", "我是李娜", 2000L });
		db.execSQL(insert, new Object[] { "ihome77", "加个好友", 1000L });
		db.close();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_message_invites).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
		ListView list = (ListView) Robolectric.buildActivity(MessageActivity.class, open).setup().get().findViewById(R.id.lv_messages);
		// The adapter is set only once the nickname lookup finishes, so it is polled for.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("李娜", ((InviteMessage) list.getAdapter().getItem(0)).getNickName());
		// For the sender "ihome2", getFromId gives 2, the number after the prefix.
		assertEquals(2, ((InviteMessage) list.getAdapter().getItem(0)).getFromId());
		// The server gives no nickname for "ihome77", so it stays null and the row shows the
		// sender id instead.
		assertNull(((InviteMessage) list.getAdapter().getItem(1)).getNickName());
		// when the avatars can't be fetched the messages still show
		stopServer();
		// The same intent is reused after stopping the server, so only the failed lookup differs.
		ListView offline = (ListView) Robolectric.buildActivity(MessageActivity.class, open).setup().get().findViewById(R.id.lv_messages);
		waitFor(() -> offline.getAdapter() != null);
		assertEquals(2, offline.getAdapter().getCount());
	}

	@Test
	public void backTwiceWithinTwoSecondsFinishesTheAppsActivities() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A second app activity is open so the test can check that the double back also finishes
		// it.
		Activity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("tag", 5)).setup().get();
		back(main);
		// The first back only warns with a toast.
		assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
		// Idling 2.1 seconds lets the two-second window pass, so the next back counts as a first
		// press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(main);
		assertFalse(main.isFinishing());
		// This press falls inside the window opened just before, so both activities finish.
		back(main);
		assertTrue(main.isFinishing());
		assertTrue(browser.isFinishing());
	}

	private static void push(String action, String title, String description) {
		Context app = MyApplication.getInstance();
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_TITLE, title).putExtra(PushMessageReceiver.EXTRA_DESCRIPTION, description));
		// Idling runs the receiver at once, so callers can assert straight after push returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(Activity activity) {
		// Only a down event is sent; the activity has to act on ACTION_DOWN for back to register.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
