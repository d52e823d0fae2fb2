/*
 * Renders salesman rows with an avatar, name and position, plus a phone button that dials the
 * salesman's mobile number. A message button opens ChatActivity when the salesman has an imei. A
 * flag set by setShowChbChoose reveals a checkbox in every row. Every view in a row is rebound on
 * each call, because ListView recycles convertView.
 */
package com.privadex.gy1872.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privadex.gy1872.R;
import com.privadex.gy1872.activitys.ChatActivity;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.SalesmanBean;
import com.privadex.gy1872.bean.UserBean;
import com.privadex.gy1872.utils.ToastUtil;

/**
 * 销售员列表：头像、姓名、职位，电话和短信（聊天）入口，可选的勾选框
 */
public class MarketAdapter extends ListBaseAdapter<SalesmanBean> {

	private boolean showChbChoose;

	public void setShowChbChoose(boolean show) {
		showChbChoose = show;
		// Refreshes the list so visible rows pick up the new checkbox visibility.
		notifyDataSetChanged();
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.market_list_layout, parent, false);
		}
		final SalesmanBean sales = mDatas.get(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
		// With no head URL, the default avatar also goes through Glide, which replaces any earlier
		// request still bound to a recycled view.
		if (sales.getHeadUrl() != null) {
			Glide.with(context).load(sales.getHeadUrl()).placeholder(R.drawable.avatar).into(avatar);
		} else {
			Glide.with(context).load(R.drawable.avatar).into(avatar);
		}
		((TextView) convertView.findViewById(R.id.username)).setText(sales.getName());
		((TextView) convertView.findViewById(R.id.position)).setText(sales.getPosition());
		ImageView imgSms = (ImageView) convertView.findViewById(R.id.img_sms);
		// A null imei is treated as offline: the icon turns grey here, and a tap shows a toast.
		imgSms.setBackgroundResource(sales.getImei() == null ? R.drawable.jpxs_duanxin_gray : R.drawable.jpxs_duanxin);
		convertView.findViewById(R.id.img_phone).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials at once instead of opening the dialer, which Android allows
				// only with the call-phone permission.
				context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sales.getMobile())));
			}
		});
		imgSms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserBean user = MyApplication.getInstance().getUserBean();
				if (sales.getImei() == null) {
					ToastUtil.showToast(context, "该销售员不在线,请电话咨询");
				} else if (user == null || !sales.getId().equals(user.getId())) {
					Intent intent = new Intent(context, ChatActivity.class);
					intent.putExtra("userId", "sale" + sales.getId())
							.putExtra("userNickname", sales.getName())
							.putExtra("salesman_headUrl", sales.getHeadUrl());
					context.startActivity(intent);
				} else {
					ToastUtil.showToast(context, "不能和自己聊天");
				}
			}
		});
		// Hides the divider under the last data row only: with 5 rows, that is position 4.
		convertView.findViewById(R.id.view_two).setVisibility(position == mDatas.size() - 1 ? View.INVISIBLE : View.VISIBLE);
		CheckBox chbChoose = (CheckBox) convertView.findViewById(R.id.chb_choose);
		chbChoose.setVisibility(showChbChoose ? View.VISIBLE : View.GONE);
		// 勾选框不抢点击，整行仍可点选
		chbChoose.setFocusable(false);
		chbChoose.setClickable(false);
		return convertView;
	}
}
