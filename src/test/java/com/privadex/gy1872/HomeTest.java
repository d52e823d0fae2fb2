package com.privadex.gy1872;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.privadex.gy1872.activitys.MainActivity;
import com.privadex.gy1872.bean.NewsInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestSupport {

	@Test
	public void homePageShowsTheServersNews() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter().getCount() > 2);
		// header + 15 news of page 1 + footer
		assertEquals(17, list.getAdapter().getCount());
		assertEquals("深圳楼市成交量环比上涨", ((NewsInfoBean) list.getAdapter().getItem(1)).getTitle());
	}
}
