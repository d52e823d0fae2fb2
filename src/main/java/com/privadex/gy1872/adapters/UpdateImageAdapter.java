/*
 * Shows thumbnails straight from the shared static Bimp.tempSelectBitmap list. It holds no copy,
 * so it reflects that list whenever the grid is notified or redrawn.
 */
package com.privadex.gy1872.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.utils.Bimp;
import com.privadex.gy1872.utils.ImageItem;

/**
 * 已选图片缩略图（Bimp.tempSelectBitmap），不足 6 张时最后一格是添加按钮
 */
public class UpdateImageAdapter extends BaseAdapter {

	private static final int MAX_IMAGES = 6;
	private Context context;

	public UpdateImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		int size = Bimp.tempSelectBitmap.size();
		// Adds the add cell only when fewer than 6 images are selected: 2 images give 3 cells, and
		// 6 give 6 cells with no add cell.
		return size < MAX_IMAGES ? size + 1 : size;
	}

	@Override
	public ImageItem getItem(int position) {
		return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_image, parent, false);
		}
		ImageView image = (ImageView) convertView;
		// Equals size only for the trailing add cell, which no longer exists once 6 images are
		// selected.
		if (position == Bimp.tempSelectBitmap.size()) {
			image.setImageResource(R.drawable.adapter_add_image);
		} else {
			image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
		}
		return convertView;
	}
}
