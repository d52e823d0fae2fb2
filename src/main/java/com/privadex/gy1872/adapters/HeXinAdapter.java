/*
 * Adapts a list of HeXinPeiTao items into grid cells, each showing the item's name and its image,
 * loaded center-cropped by Glide. The list is kept by reference, so a caller changes it and then
 * notifies the adapter.
 */
package com.privadex.gy1872.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privadex.gy1872.R;
import com.privadex.gy1872.bean.HeXinPeiTao;

import java.util.List;

/**
 * 核心配套宫格：图标 + 名称
 */
public class HeXinAdapter extends BaseAdapter {

	private Context context;
	private List<HeXinPeiTao> list;

	public HeXinAdapter(Context context, List<HeXinPeiTao> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// One cell per item; list must not be null.
		return list.size();
	}

	@Override
	public HeXinPeiTao getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_hexin, parent, false);
		}
		HeXinPeiTao item = list.get(position);
		((TextView) convertView.findViewById(R.id.item_adapter_hexin_name)).setText(item.getName());
		Glide.with(context).load(item.getImage()).centerCrop().into((ImageView) convertView.findViewById(R.id.item_adapter_hexin_image));
		return convertView;
	}
}
