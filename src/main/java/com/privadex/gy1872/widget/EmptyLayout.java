/*
 * Full-screen state overlay that setErrorType switches among loading, load error, network error,
 * no data and hidden. The state decides whether the progress bar or the image shows, and which
 * message appears. Taps on the overlay reach the registered listener only in the error and no-data
 * states, which invite a retry.
 */
package com.privadex.gy1872.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privadex.gy1872.R;

/**
 * 加载中/错误/无数据 覆盖层。类型：1 加载失败，2 加载中，3 暂无数据，4 隐藏，5 网络错误
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	public static final int LOAD_ERROR = 1;
	public static final int LOADING = 2;
	public static final int NO_DATA = 3;
	public static final int HIDE_LAYOUT = 4;
	public static final int NETWORK_ERROR = 5;

	private ImageView img;
	private ProgressBar progress;
	private TextView tv;
	/**
	 * Holds the last type passed to setErrorType; the click filter and setErrorImag both read it.
	 */
	private int errorType;
	private int errorImg = R.drawable.widget_empty_error;
	private View.OnClickListener listener;

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFF5F5F5);
		LayoutInflater.from(context).inflate(R.layout.widget_empty_layout, this, true);
		img = (ImageView) findViewById(R.id.widget_empty_img);
		progress = (ProgressBar) findViewById(R.id.widget_empty_progress);
		tv = (TextView) findViewById(R.id.widget_empty_text);
		setOnClickListener(this);
		// Starts in the loading state, so the overlay shows a spinner until it is told otherwise.
		setErrorType(LOADING);
	}

	public void setErrorType(int type) {
		errorType = type;
		setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
		progress.setVisibility(type == LOADING ? VISIBLE : GONE);
		img.setVisibility(type == LOADING ? GONE : VISIBLE);
		// HIDE_LAYOUT and unknown types set no text, which leaves the previous message in place.
		switch (type) {
		case LOAD_ERROR:
			img.setImageResource(errorImg);
			tv.setText("加载失败，点击重试");
			break;
		case LOADING:
			tv.setText("加载中...");
			break;
		case NO_DATA:
			img.setImageResource(R.drawable.widget_empty_nodata);
			tv.setText("暂无数据");
			break;
		case NETWORK_ERROR:
			img.setImageResource(errorImg);
			tv.setText("网络错误，点击重试");
			break;
		}
	}

	public void setOnLayoutClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setTvVisibility(int visibility) {
		tv.setVisibility(visibility);
	}

	public void setErrorImag(int imgResource) {
		errorImg = imgResource;
		// Only an error image currently on screen is repainted; otherwise the new image waits for
		// the next error state.
		if (errorType == LOAD_ERROR || errorType == NETWORK_ERROR) {
			img.setImageResource(imgResource);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps while loading or hidden are dropped.
		if (listener != null && (errorType == LOAD_ERROR || errorType == NO_DATA || errorType == NETWORK_ERROR)) {
			listener.onClick(v);
		}
	}
}
