/*
 * Message tab that shows the last stored announcement and opens the announcement and message
 * screens. refresh reads the stored text from SettingHelper, turns each "--" into a line break,
 * and can be called from outside; it does nothing before the view exists.
 */
package com.privadex.gy1872.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.activitys.AnnouncementActivity;
import com.privadex.gy1872.activitys.MessageActivity;
import com.privadex.gy1872.utils.SettingHelper;

/**
 * 消息: the latest pushed announcement and the friend messages.
 */
public class MessageFragment extends Fragment implements View.OnClickListener {
	private TextView tvAnnouncement;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		((TextView) view.findViewById(R.id.tv_header_title)).setText("消息");
		// This tab has no back button.
		view.findViewById(R.id.back).setVisibility(View.GONE);
		tvAnnouncement = (TextView) view.findViewById(R.id.tv_message_announcement);
		view.findViewById(R.id.ll_message_announcement).setOnClickListener(this);
		view.findViewById(R.id.tv_message_invites).setOnClickListener(this);
		refresh();
		return view;
	}

	/**
	 * Shows the announcement BaiduPushReceiver stored last ("title--description").
	 */
	public void refresh() {
		if (tvAnnouncement != null) {
			// With nothing stored, the default text is shown; e.g. a stored "Title--Body" displays
			// as two lines.
			tvAnnouncement.setText(SettingHelper.getSharedPreferences(getActivity(), "announce_content", "暂无消息")
					.replace("--", "\n"));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_message_announcement) {
			startActivity(new Intent(getActivity(), AnnouncementActivity.class));
		} else {
			startActivity(new Intent(getActivity(), MessageActivity.class));
		}
	}
}
