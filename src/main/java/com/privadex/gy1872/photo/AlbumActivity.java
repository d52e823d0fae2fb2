/*
 * Image picker that groups the device's MediaStore images by folder. onCreate works out how many
 * more images may be picked, loads the buckets, fills a Spinner with folder names and counts, and
 * shows the first bucket in a grid. Grid clicks toggle images in a local selection capped by
 * limit, and the header button shows the running count. Only the finish button appends the
 * selection to Bimp.tempSelectBitmap and returns RESULT_OK; back returns RESULT_CANCELED and
 * leaves it unchanged.
 */
package com.privadex.gy1872.photo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privadex.gy1872.R;
import com.privadex.gy1872.utils.Bimp;
import com.privadex.gy1872.utils.ImageBucket;
import com.privadex.gy1872.utils.ImageItem;
import com.privadex.gy1872.utils.PublicWay;
import com.privadex.gy1872.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：按文件夹浏览手机图片，选中的图片在完成时追加到 Bimp.tempSelectBitmap
 */
public class AlbumActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * The first bucket holds every image; the others hold one folder each.
	 */
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/**
	 * The bucket list now on screen. The adapter reads it directly, so each replacement must be
	 * followed by notifyDataSetChanged.
	 */
	private List<ImageItem> shownImages;
	/**
	 * Images toggled on this screen, kept in tap order.
	 */
	private List<ImageItem> selected = new ArrayList<ImageItem>();
	private AlbumAdapter adapter;
	private Button bt_finish;
	/**
	 * How many more images may be chosen besides those already in Bimp.tempSelectBitmap.
	 */
	private int limit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		((TextView) findViewById(R.id.tv_header_title)).setText("相册");
		findViewById(R.id.back).setOnClickListener(this);
		bt_finish = (Button) findViewById(R.id.bt_header_action);
		bt_finish.setVisibility(View.VISIBLE);
		bt_finish.setOnClickListener(this);
		// E.g. PublicWay.num of 9 with 3 already chosen leaves a limit of 6.
		limit = PublicWay.num - Bimp.tempSelectBitmap.size();

		loadBuckets();
		// Index 0 always exists because loadBuckets adds the all-images bucket first, even when
		// the query gives no cursor.
		shownImages = buckets.get(0).imageList;
		List<String> names = new ArrayList<String>();
		for (ImageBucket bucket : buckets) {
			// E.g. a folder holding 12 images is listed as its name followed by "(12)".
			names.add(bucket.bucketName + "(" + bucket.count + ")");
		}
		ArrayAdapter<String> bucketAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, names);
		bucketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner sp_bucket = (Spinner) findViewById(R.id.sp_album_bucket);
		sp_bucket.setAdapter(bucketAdapter);
		sp_bucket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner positions match bucket indexes because names were built from buckets in
				// order; the selection carries over when the folder changes.
				shownImages = buckets.get(position).imageList;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		GridView gv_album = (GridView) findViewById(R.id.gv_album);
		adapter = new AlbumAdapter();
		gv_album.setAdapter(adapter);
		gv_album.setOnItemClickListener(this);
		showCount();
	}

	private void loadBuckets() {
		ImageBucket all = new ImageBucket();
		all.bucketName = "全部图片";
		all.imageList = new ArrayList<ImageItem>();
		buckets.add(all);
		// LinkedHashMap keeps folders in the order of their newest image, since rows arrive newest
		// first.
		Map<String, ImageBucket> byFolder = new LinkedHashMap<String, ImageBucket>();
		// Only the path and the folder name are read, newest modification first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			// Without a cursor, only the empty all-images bucket remains.
			return;
		}
		while (cursor.moveToNext()) {
			ImageItem item = new ImageItem();
			item.setImagePath(cursor.getString(0));
			String folder = cursor.getString(1);
			ImageBucket bucket = byFolder.get(folder);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = folder;
				bucket.imageList = new ArrayList<ImageItem>();
				byFolder.put(folder, bucket);
			}
			// The same item object goes into its folder bucket and the all bucket, so selecting it
			// in one view shows it checked in the other.
			bucket.imageList.add(item);
			bucket.count++;
			all.imageList.add(item);
			all.count++;
		}
		cursor.close();
		buckets.addAll(byFolder.values());
	}

	private void showCount() {
		// E.g. two picked with a limit of 6 shows 完成(2/6).
		bt_finish.setText("完成(" + selected.size() + "/" + limit + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageItem item = shownImages.get(position);
		// A tap on a selected image removes it. remove returns false for an unselected one, which
		// is then added if room remains.
		if (!selected.remove(item)) {
			// With a limit of zero or less, every new pick is refused.
			if (selected.size() >= limit) {
				// The message names the overall maximum, not the remaining limit.
				ToastUtil.showToast(this, "最多选择" + PublicWay.num + "张图片");
				return;
			}
			selected.add(item);
		}
		adapter.notifyDataSetChanged();
		showCount();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_header_action) {
			// The selection leaves this screen only here.
			Bimp.tempSelectBitmap.addAll(selected);
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shownImages.size();
		}

		@Override
		public Object getItem(int position) {
			return shownImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused, and the checkbox is set from selected on every bind, so a
			// recycled view never keeps an old tick.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_album_image, parent, false);
			}
			ImageItem item = shownImages.get(position);
			ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_album_image);
			// Glide loads the file asynchronously and replaces any earlier load into the same
			// reused ImageView.
			Glide.with(AlbumActivity.this).load(new File(item.getImagePath())).centerCrop().into(iv_image);
			((CheckBox) convertView.findViewById(R.id.cb_album_choose)).setChecked(selected.contains(item));
			return convertView;
		}
	}
}
