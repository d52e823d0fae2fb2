/*
 * Property company menu with a header image loaded by Glide, a non-scrolling grid of six service
 * tiles and a call button. The tiles are built from the parallel arrays imageResources and
 * titleStrings. The position of a tapped tile picks the screen to open, passing select_fragment 1,
 * 2 or 3 to RepairComplainActivity or tag 3 to BrowserActivity. The call button opens a bottom
 * popup showing the company phone number, and tapping that number places the call.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;

/**
 * 物业管理
 * 
 */
@SuppressWarnings("deprecation")
public class PropertyManagementActivity extends Activity implements
		View.OnClickListener {
	private ImageView mImgProperty;
	private GridView mGvproperty;
	private PropertyManagementActivity activity = this;
	/**
	 * Entry i of this array pairs with entry i of titleStrings and with case i of the item click
	 * switch. The adapter sizes the grid by titleStrings.length, so both arrays must keep the same
	 * length and order.
	 */
	private int[] imageResources = { R.drawable.wuye_ico_baoxiu,
			R.drawable.wuye_ico_tousu, R.drawable.wuye_ico_jiaofei,
			R.drawable.wuye_ico_gonggao, R.drawable.wuye_ico_jieshao,
			R.drawable.wuye_ico_biaoyang };
	private String[] titleStrings = { "物业报修", "物业投诉", "物业缴费", "物业公告",
			"物业介绍", "表扬物业", 
			};

	private LinearLayout ll_call;
	/**
	 * Replaced by a new PopupWindow on each tap of the call button. The dismiss listeners are
	 * built in the same call and read this field, so they act on the popup just shown.
	 */
	private PopupWindow popup;
	private LinearLayout ll_popoup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_property_management);
		initTitle();
		initView();
	}

	private void initTitle() {
		TextView tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		tv_header_title.setText("物业公司");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mImgProperty = (ImageView) findViewById(R.id.idonknow);
		Glide.with(activity).load(MyApplication.getInstance().getComImage())
				.into(mImgProperty);
		ll_call = (LinearLayout) findViewById(R.id.ll_call);
		ll_call.setOnClickListener(this);
		mGvproperty = (GridView) findViewById(R.id.gv_property_management);
		MyAdapter myAdapter = new MyAdapter();
		mGvproperty.setAdapter(myAdapter);
		// Returns true only for ACTION_MOVE, so move events are consumed and the grid does not
		// scroll. Taps still reach the item click listener.
		mGvproperty.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return MotionEvent.ACTION_MOVE == event.getAction();
			}
		});
		mGvproperty.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The three RepairComplainActivity cases differ only in the select_fragment extra:
				// 1 from position 0, 2 from position 1 and 3 from position 5.
				switch (position) {
				case 0:
					// 报修
					startActivity(new Intent(activity,
							RepairComplainActivity.class).putExtra(
							"select_fragment", 1));
					break;
				case 1:
					// 投诉
					startActivity(new Intent(activity,
							RepairComplainActivity.class).putExtra(
							"select_fragment", 2));

					break;
				case 3:
					// 公告
					startActivity(new Intent(activity, PropertyActivity.class));
					break;
				case 4:
					// 介绍
					startActivity(new Intent(activity, BrowserActivity.class)
							.putExtra("tag", 3));
					break;
				case 5:
					// 表扬
					startActivity(new Intent(activity,
							RepairComplainActivity.class).putExtra(
							"select_fragment", 3));
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_call:
			callThisNumber();
			break;
		default:
			break;
		}
	}

	protected void callThisNumber() {
		// The shared popup layout is reused: its camera item is hidden and the Photo button
		// becomes the phone-number button.
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_popupwindows, null);
		popup = new PopupWindow(view);
		view.findViewById(R.id.item_popupwindows_camera).setVisibility(
				View.GONE);
		final Button tel = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button cancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		tel.setText(MyApplication.getInstance().getComMobile());
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// On older Android versions a PopupWindow needs a non-null background, together with
		// setFocusable and setOutsideTouchable, to close on an outside touch or the back key.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		ll_popoup = (LinearLayout) view.findViewById(R.id.ll_popup);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		// Tapping the popup's parent view outside the buttons closes it, the same as cancel.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				ll_popoup.clearAnimation();
			}
		});

		tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				ll_popoup.clearAnimation();
				// ACTION_CALL places the call straight away without showing the dialer first, and
				// Android requires the CALL_PHONE permission for it. The number is read again from
				// MyApplication rather than from the button text.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ MyApplication.getInstance().getComMobile()));
				startActivity(intent);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				ll_popoup.clearAnimation();
			}
		});
		// ll_call is only used to find the window. With Gravity.BOTTOM and zero offsets, the
		// full-width popup sits at the bottom of the screen.
		popup.showAtLocation(ll_call, Gravity.BOTTOM, 0, 0);
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return titleStrings.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_property_management, null);
				holder.text = (TextView) convertView
						.findViewById(R.id.tv_property_action);
				holder.image = (ImageView) convertView
						.findViewById(R.id.iv_property_action);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(titleStrings[position]);
			holder.image.setImageResource(imageResources[position]);
			return convertView;
		}

		class ViewHolder {
			TextView text;
			ImageView image;
		}
	}
}
