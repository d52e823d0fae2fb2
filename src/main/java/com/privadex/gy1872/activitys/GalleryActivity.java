/*
 * Pages through images full-screen in one of two modes, chosen in onCreate. With a salesmanBean
 * extra, it shows that salesman's image urls, loaded by Glide, under the salesman's name. Without
 * one, urls stays null and the pager shows the shared Bimp.tempSelectBitmap list instead. That
 * mode starts at the "ID" extra and adds a page counter and a delete button that removes images
 * from the shared list. GalleryAdapter picks its source by whether urls is null.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privadex.gy1872.R;
import com.privadex.gy1872.bean.SalesmanBean;
import com.privadex.gy1872.utils.Bimp;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：给出 salesmanBean 时浏览该业务员的相册，否则浏览已选图片（从 ID 开始，可删除）
 */
public class GalleryActivity extends Activity {

	private TextView tv_header_title;
	private ViewPager vp_gallery;
	private GalleryAdapter adapter;
	/**
	 * The salesman's image urls, or null when the pager shows Bimp.tempSelectBitmap.
	 */
	private List<String> urls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vp_gallery = (ViewPager) findViewById(R.id.vp_gallery);
		SalesmanBean salesmanBean = (SalesmanBean) getIntent().getSerializableExtra("salesmanBean");
		if (salesmanBean != null) {
			// A salesman with no images still gets an empty list, so the screen stays in url mode
			// with zero pages instead of falling into the delete mode.
			urls = salesmanBean.getImages() != null ? salesmanBean.getImages() : new ArrayList<String>();
			tv_header_title.setText(salesmanBean.getName());
		}
		adapter = new GalleryAdapter();
		// The adapter must be set before the setCurrentItem call below, because the pager needs a
		// page count to move to the "ID" page.
		vp_gallery.setAdapter(adapter);
		if (urls == null) {
			Button bt_delete = (Button) findViewById(R.id.bt_header_action);
			bt_delete.setText("删除");
			bt_delete.setVisibility(View.VISIBLE);
			bt_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delete();
				}
			});
			vp_gallery.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					showPosition();
				}
			});
			vp_gallery.setCurrentItem(getIntent().getIntExtra("ID", 0));
			showPosition();
		}
	}

	private void showPosition() {
		// For example, the second of three selected images shows "2/3".
		tv_header_title.setText((vp_gallery.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	private void delete() {
		// Removes the image from the static Bimp list itself, so any other code reading that list
		// sees the deletion too.
		Bimp.tempSelectBitmap.remove(vp_gallery.getCurrentItem());
		adapter.notifyDataSetChanged();
		// Deleting the last image closes the gallery. Otherwise, with three images and the third
		// one deleted, the pager falls back to the new last page and the title reads "2/2".
		if (Bimp.tempSelectBitmap.isEmpty()) {
			finish();
		} else {
			showPosition();
		}
	}

	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls != null ? urls.size() : Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GalleryActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			if (urls != null) {
				Glide.with(GalleryActivity.this).load(urls.get(position)).into(imageView);
			} else {
				imageView.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		// Pages are rebuilt after a deletion, since the images shift to lower indexes.
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
