/*
 * Lists red-envelope records passed in by the caller rather than loaded from the network. onCreate
 * takes the LuckeyMoneyListBean from the intent and turns each record into a title/money map. It
 * then binds the maps to item_lucky_money through a SimpleAdapter.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.bean.LuckeyMoneyBean;
import com.privadex.gy1872.bean.LuckeyMoneyListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包
 */
public class LuckyMoneyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lucky_money);
		((TextView) findViewById(R.id.tv_header_title)).setText("红包");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The "LuckeyMoneyListBean" extra is required; only its record list may be null, and that
		// gives an empty list.
		LuckeyMoneyListBean bean = (LuckeyMoneyListBean) getIntent().getSerializableExtra("LuckeyMoneyListBean");
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		if (bean.getRecord_list() != null) {
			for (LuckeyMoneyBean money : bean.getRecord_list()) {
				Map<String, String> item = new HashMap<String, String>();
				// These keys must match the adapter's from-array, which binds "title" and "money"
				// in order to the two text views.
				item.put("title", money.getTitle());
				item.put("money", money.getMoney());
				data.add(item);
			}
		}
		((ListView) findViewById(R.id.lv_lucky_money)).setAdapter(new SimpleAdapter(this, data, R.layout.item_lucky_money,
				new String[]{"title", "money"}, new int[]{R.id.tv_lucky_title, R.id.tv_lucky_money}));
	}
}
