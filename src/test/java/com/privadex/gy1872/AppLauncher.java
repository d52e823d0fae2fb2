/*
 * Starts the backend server, builds the main activity through its full start-up, and waits for its
 * list to fill. Each row is then built with no recycled view and walked depth first. The server is
 * stopped in finally even if waiting or printing throws.
 */
package com.privadex.gy1872;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privadex.gy1872.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The README's start command: runs the app's launcher screen against the backend stand-in and
 * prints the texts the home page shows. Not a test (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start();
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			ListView list = (ListView) main.findViewById(R.id.list_view);
			// Up to 200 rounds of 50ms, about 10 seconds, idle the main looper so that delivered
			// answers reach the list. The loop stops once there are more than two rows, and
			// whatever is there is printed on timeout.
			for (int i = 0; i < 200 && list.getAdapter().getCount() <= 2; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				print(adapter.getView(i, null, list));
			}
		} finally {
			server.stop();
		}
	}

	private static void print(View view) {
		// Hidden views and everything under them are skipped, and TextView subclasses such as
		// buttons print too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
