/*
 * Renders news rows and, under every fifth row, an advert image taken from a separate list set by
 * setNewsAdvertsInfo. Advert k, counting from 0, sits below news row 5k+4, and a tap opens
 * BrowserActivity for that advert. Because rows are recycled, each bind either fully sets up or
 * fully clears the advert view.
 */
package com.privadex.gy1872.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privadex.gy1872.R;
import com.privadex.gy1872.activitys.BrowserActivity;
import com.privadex.gy1872.bean.NewsAdvertsInfoBean;
import com.privadex.gy1872.bean.NewsInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯列表：每 5 条资讯下面插一条广告图
 */
public class NewsAdapter extends ListBaseAdapter<NewsInfoBean> {

	private Activity activity;
	private List<NewsAdvertsInfoBean> adverts = new ArrayList<NewsAdvertsInfoBean>();

	public NewsAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setNewsAdvertsInfo(List<NewsAdvertsInfoBean> adverts) {
		// Copies into the adapter's own list, so later changes to the caller's list have no
		// effect; null clears all adverts.
		this.adverts.clear();
		if (adverts != null) {
			this.adverts.addAll(adverts);
		}
		notifyDataSetChanged();
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_adapter_news, parent, false);
		}
		NewsInfoBean news = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.item_adapter_news_title)).setText(news.getTitle());
		((TextView) convertView.findViewById(R.id.item_adapter_news_source)).setText(news.getSource());
		((TextView) convertView.findViewById(R.id.item_adapter_news_time)).setText(news.getTime());
		Glide.with(activity).load(news.getImage()).centerCrop().into((ImageView) convertView.findViewById(R.id.item_adapter_news_image));

		ImageView ivAdvert = (ImageView) convertView.findViewById(R.id.item_adapter_news_advert);
		// Position 4 gives 5/5-1 = 0 and position 9 gives 1; any other position fails the modulo
		// test below.
		int advertIndex = (position + 1) / 5 - 1;
		// Rows past the last advert show none: with 2 adverts, position 14 maps to index 2 and
		// stays plain.
		if ((position + 1) % 5 == 0 && advertIndex < adverts.size()) {
			final NewsAdvertsInfoBean advert = adverts.get(advertIndex);
			ivAdvert.setVisibility(View.VISIBLE);
			Glide.with(activity).load(advert.getImage()).centerCrop().into(ivAdvert);
			ivAdvert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, BrowserActivity.class);
					intent.putExtra("tag", 8).putExtra("newsId", advert.getId()).putExtra("title", "最新热点");
					activity.startActivity(intent);
				}
			});
		} else {
			// Clears a Glide load and a click listener left over from a recycled advert row.
			Glide.clear(ivAdvert);
			ivAdvert.setVisibility(View.GONE);
			ivAdvert.setOnClickListener(null);
		}
		return convertView;
	}
}
