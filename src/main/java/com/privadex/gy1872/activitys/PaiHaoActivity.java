/*
 * Offers two routes to the queue-number query. One route first asks PaiHaoShoujiAcitvity for a
 * mobile number and passes it on to PaiHaoQueryActivity. The other opens PaiHaoQueryActivity with
 * no number.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privadex.gy1872.R;

/**
 * 排号：取号手机输入后查询该手机的排号，或直接进入排号查询
 */
public class PaiHaoActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult checks to know the result came from the mobile-number
	 * screen.
	 */
	private static final int REQUEST_MOBILE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paihao);
		((TextView) findViewById(R.id.tv_header_title)).setText("排号");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.bt_paihao_mine).setOnClickListener(this);
		findViewById(R.id.bt_paihao_query).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_paihao_mine:
			startActivityForResult(new Intent(this, PaiHaoShoujiAcitvity.class), REQUEST_MOBILE);
			break;
		case R.id.bt_paihao_query:
			// Opens the query without a "mobile" extra, unlike the route through onActivityResult.
			startActivity(new Intent(this, PaiHaoQueryActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MOBILE && resultCode == RESULT_OK) {
			// The number returned under "mobile" is forwarded under the same key; a cancelled
			// entry opens nothing.
			startActivity(new Intent(this, PaiHaoQueryActivity.class)
					.putExtra("mobile", data.getStringExtra("mobile")));
		}
	}
}
