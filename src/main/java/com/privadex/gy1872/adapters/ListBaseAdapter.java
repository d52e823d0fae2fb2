/*
 * Base for paged lists. Subclasses render data rows through getRealView, while the base appends
 * one footer row whose text and spinner reflect a load state. Callers append pages with addData
 * and reset with clear. They report progress through setFooterViewLoading before a fetch and
 * setState after it. The footer view is inflated once and reused, so state changes update it
 * directly without a data refresh.
 */
package com.privadex.gy1872.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privadex.gy1872.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表适配器基类：数据行 + 最后一行页脚（加载更多/加载中/没有更多/加载失败）
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {

	/**
	 * Footer states: only LOAD_MORE, NO_MORE and NETWORK_ERROR show text, and the other states
	 * leave the footer blank.
	 */
	public static final int STATE_EMPTY_ITEM = 0;
	public static final int STATE_LOAD_MORE = 1;
	public static final int STATE_NO_MORE = 2;
	public static final int STATE_NO_DATA = 3;
	public static final int STATE_LESS_ONE_PAGE = 4;
	public static final int STATE_NETWORK_ERROR = 5;

	protected List<T> mDatas = new ArrayList<T>();
	/**
	 * Starts at LESS_ONE_PAGE, so the footer stays blank until a state with text is set.
	 */
	private int state = STATE_LESS_ONE_PAGE;
	private boolean footerLoading;
	private View mFooterView;

	protected abstract View getRealView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		// The last position is always the footer: 10 rows give a count of 11, with the footer at
		// position 10.
		return mDatas.size() + 1;
	}

	@Override
	public T getItem(int position) {
		if (position >= 0 && position < mDatas.size()) {
			return mDatas.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 marks the footer, so ListView never hands a footer view to getRealView as
		// convertView or a data row to the footer branch.
		return position == mDatas.size() ? 1 : 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only data rows are clickable; the footer position returns false.
		return position < mDatas.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < mDatas.size()) {
			return getRealView(position, convertView, parent);
		}
		// Inflated once and cached. Every later footer request returns this same view, built with
		// the context of the first parent.
		if (mFooterView == null) {
			mFooterView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_footer, parent, false);
		}
		updateFooter();
		return mFooterView;
	}

	public View getFooterView() {
		return mFooterView;
	}

	public void setFooterViewLoading() {
		footerLoading = true;
		updateFooter();
	}

	/**
	 * Does nothing until the footer has been built; the stored state and loading flag are applied
	 * when getView first creates it.
	 */
	private void updateFooter() {
		if (mFooterView == null) {
			return;
		}
		ProgressBar progress = (ProgressBar) mFooterView.findViewById(R.id.adapter_footer_progress);
		TextView text = (TextView) mFooterView.findViewById(R.id.adapter_footer_text);
		String msg = null;
		// Loading wins over any state. Otherwise LOAD_MORE, NO_MORE and NETWORK_ERROR choose the
		// text, and any other state leaves msg null, which hides the text.
		if (footerLoading) {
			msg = "加载中...";
		} else if (state == STATE_LOAD_MORE) {
			msg = "加载更多";
		} else if (state == STATE_NO_MORE) {
			msg = "没有更多了";
		} else if (state == STATE_NETWORK_ERROR) {
			msg = "加载失败";
		}
		progress.setVisibility(footerLoading ? View.VISIBLE : View.GONE);
		text.setVisibility(msg == null ? View.GONE : View.VISIBLE);
		text.setText(msg);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		// Any state change ends the loading display set by setFooterViewLoading.
		footerLoading = false;
		updateFooter();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}

	public void addData(List<T> data) {
		if (data != null) {
			mDatas.addAll(data);
		}
		// Notifies even when data is null, so the list still redraws.
		notifyDataSetChanged();
	}
}
