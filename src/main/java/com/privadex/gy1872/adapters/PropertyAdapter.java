/*
 * Binds an announcement's title, time and content into reused rows of the paged list. The footer
 * row and paging come from ListBaseAdapter. Each row takes its context from its parent, so no
 * Context is passed in.
 */
package com.privadex.gy1872.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.bean.AnnouncementBean;

/**
 * 物业公告列表：标题、时间、内容
 */
public class PropertyAdapter extends ListBaseAdapter<AnnouncementBean> {

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adapter_property, parent, false);
		}
		// position is always below mDatas.size() here, because ListBaseAdapter handles the footer
		// position itself.
		AnnouncementBean announcement = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.item_adapter_property_title)).setText(announcement.getTitle());
		((TextView) convertView.findViewById(R.id.item_adapter_property_time)).setText(announcement.getTime());
		((TextView) convertView.findViewById(R.id.item_adapter_property_content)).setText(announcement.getContent());
		return convertView;
	}
}
