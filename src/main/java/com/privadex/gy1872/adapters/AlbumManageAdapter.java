/*
 * Feeds a grid with one cell per image URL plus a trailing add-image cell. Glide loads each URL
 * center-cropped into the cell, and the inflated layout root is itself the ImageView.
 */
package com.privadex.gy1872.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.privadex.gy1872.R;

import java.util.List;

/**
 * 相册管理宫格：图片地址列表 + 最后一格添加按钮
 */
public class AlbumManageAdapter extends BaseAdapter {

	private Context context;
	private List<String> images;

	public AlbumManageAdapter(Context context, List<String> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		// Adds one cell for the add button: 3 URLs give 4 cells, and an empty list gives only the
		// add cell. images must not be null.
		return images.size() + 1;
	}

	@Override
	public String getItem(int position) {
		// The add cell has no URL, so its position maps to null.
		return position < images.size() ? images.get(position) : null;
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
		if (position == images.size()) {
			// Cancels any Glide load still bound to a recycled cell, so that load cannot later
			// overwrite the add icon.
			Glide.clear(image);
			image.setImageResource(R.drawable.adapter_add_image);
		} else {
			Glide.with(context).load(images.get(position)).centerCrop().into(image);
		}
		return convertView;
	}
}
