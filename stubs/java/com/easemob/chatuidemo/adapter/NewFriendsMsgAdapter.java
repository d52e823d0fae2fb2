// Stand-in for the Easemob demo's NewFriendsMsgAdapter: one row per invite (head, nickname, reason).
package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.List;

public class NewFriendsMsgAdapter extends ArrayAdapter<InviteMessage> {

	public NewFriendsMsgAdapter(Context context, int textViewResourceId, List<InviteMessage> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			Context context = getContext();
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			LinearLayout row = new LinearLayout(context);
			row.setPadding(pad, pad, pad, pad);
			holder = new ViewHolder();
			holder.avatar = new ImageView(context);
			row.addView(holder.avatar, new LinearLayout.LayoutParams(pad * 6, pad * 6));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setPadding(pad, 0, 0, 0);
			holder.name = new TextView(context);
			holder.reason = new TextView(context);
			texts.addView(holder.name);
			texts.addView(holder.reason);
			row.addView(texts);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InviteMessage msg = getItem(position);
		Glide.clear(holder.avatar);
		if (msg.getHeader() != null) {
			Glide.with(getContext()).load(msg.getHeader()).into(holder.avatar);
		} else {
			holder.avatar.setImageDrawable(new ColorDrawable(Color.GRAY));
		}
		holder.name.setText(msg.getNickName() != null ? msg.getNickName() : msg.getFrom());
		holder.reason.setText(msg.getReason());
		return convertView;
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView reason;
	}
}
