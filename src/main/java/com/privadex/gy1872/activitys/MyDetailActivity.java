/*
 * Shows the signed-in user's profile, with links to album management, room binding and the user's
 * publications. onCreate fills the fields once from MyApplication's UserBean. Only the bound house
 * number changes later, when BoundRoomActivity returns a result to onActivityResult.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.UserBean;

/**
 * 个人资料
 */
public class MyDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code that onActivityResult matches to recognise the room-binding result.
	 */
	private static final int BOUND_ROOM = 1;
	private UserBean user;
	private TextView tvHouseNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_detail);
		user = MyApplication.getInstance().getUserBean();
		// With nobody signed in, an empty UserBean is used so the getters below are called on an
		// object rather than on null.
		if (user == null) {
			user = new UserBean();
		}
		((TextView) findViewById(R.id.tv_header_title)).setText("个人资料");
		((TextView) findViewById(R.id.tv_detail_name)).setText(user.getName());
		((TextView) findViewById(R.id.tv_detail_level)).setText(user.getLevel());
		((TextView) findViewById(R.id.tv_detail_mobile)).setText(user.getMobile());
		tvHouseNo = (TextView) findViewById(R.id.tv_detail_house_no);
		// Glide is bound to the application, so the load is not tied to this activity's lifecycle.
		// The touxiang drawable shows until the head image arrives.
		Glide.with(MyApplication.getInstance())
				.load(user.getHeadUrl())
				.placeholder(R.drawable.touxiang)
				.into((ImageView) findViewById(R.id.iv_detail_avatar));
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.rl_detail_album).setOnClickListener(this);
		findViewById(R.id.rl_detail_bound_room).setOnClickListener(this);
		findViewById(R.id.rl_detail_publish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_detail_album:
			startActivity(new Intent(this, AlbumManageActivity.class)
					.putExtra("saleId", user.getId() == null ? "" : user.getId()));
			break;
		case R.id.rl_detail_bound_room:
			startActivityForResult(new Intent(this, BoundRoomActivity.class), BOUND_ROOM);
			break;
		case R.id.rl_detail_publish:
			startActivity(new Intent(this, MyPublishActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BOUND_ROOM && resultCode == RESULT_OK && data != null) {
			// A result without a "houseNo" extra shows 0, the default passed to getLongExtra.
			tvHouseNo.setText("已绑定房号: " + data.getLongExtra("houseNo", 0));
		}
	}
}
