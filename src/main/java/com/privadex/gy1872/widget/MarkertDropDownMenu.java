/*
 * Horizontal bar of equal-width column titles, each of which opens a popup list of that column's
 * options below the bar. Choosing an option records it for its column, writes it into the title
 * and reports the row and column to the listener. Calls must come in order. setMenuCount sizes the
 * checked and title arrays. setMenuItems supplies one string array per column before any title is
 * tapped. The style setters act only on titles that a later setTitleItems creates.
 */
package com.privadex.gy1872.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privadex.gy1872.R;

import java.util.List;

/**
 * 多列下拉筛选菜单：一排列标题，点击标题弹出该列的选项
 */
public class MarkertDropDownMenu extends LinearLayout {

	public interface OnMenuSelectedListener {
		void onSelected(View listview, int RowIndex, int ColumnIndex);
	}

	/**
	 * Number of columns; it fixes the length of both checked and titles.
	 */
	private int menuCount;
	/**
	 * Rows visible before the popup list scrolls; zero or less means no cap.
	 */
	private int showCount;
	private boolean showCheck;
	private int titleTextSize = 14;
	private int titleTextColor = 0xFF333333;
	private int checkIcon;
	private List<String[]> menuItems;
	/**
	 * Chosen row per column, set to -1 for none until a pick is made.
	 */
	private int[] checked;
	private TextView[] titles;
	private PopupWindow popup;
	private OnMenuSelectedListener listener;

	public MarkertDropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(0xFFFFFFFF);
	}

	public void setMenuCount(int count) {
		menuCount = count;
		checked = new int[count];
		for (int i = 0; i < count; i++) {
			checked[i] = -1;
		}
	}

	public void setShowCount(int count) {
		showCount = count;
	}

	public void setShowCheck(boolean show) {
		showCheck = show;
	}

	public void setMenuTitleTextSize(int sp) {
		titleTextSize = sp;
	}

	public void setMenuTitleTextColor(int color) {
		titleTextColor = color;
	}

	public void setCheckIcon(int drawableRes) {
		checkIcon = drawableRes;
	}

	public void setMenuItems(List<String[]> items) {
		menuItems = items;
	}

	public void setMenuSelectedListener(OnMenuSelectedListener listener) {
		this.listener = listener;
	}

	public void setTitleItems(String[] items) {
		// Rebuilds the titles from scratch, so items needs at least menuCount entries.
		removeAllViews();
		titles = new TextView[menuCount];
		int padding = dp(12);
		for (int i = 0; i < menuCount; i++) {
			TextView title = new TextView(getContext());
			title.setText(items[i]);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
			title.setTextColor(titleTextColor);
			title.setPadding(0, padding, 0, padding);
			final int column = i;
			title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMenu(column);
				}
			});
			titles[i] = title;
			// A zero width with weight 1 splits the bar evenly among the columns.
			addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void showMenu(final int column) {
		// Only one list is open at a time, so a tap on another title closes the previous one.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
		final String[] items = menuItems.get(column);
		ListView listView = new ListView(getContext());
		listView.setBackgroundColor(0xFFDDDDDD);
		listView.setDividerHeight(1);
		listView.setAdapter(new MenuAdapter(items, column));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				checked[column] = position;
				// The title now shows the chosen option instead of the column name.
				titles[column].setText(items[position]);
				popup.dismiss();
				if (listener != null) {
					listener.onSelected(parent, position, column);
				}
			}
		});
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (showCount > 0 && items.length > showCount) {
			// Each row is 44dp plus a 1px divider, so with showCount 5 at density 2 the list is 5
			// * (88 + 1) = 445px tall.
			height = showCount * (dp(44) + 1);
		}
		// The popup takes the bar's width and is focusable, so back closes it.
		popup = new PopupWindow(listView, getWidth(), height, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popup.showAsDropDown(this);
	}

	private int dp(float value) {
		// Rounds dp to the nearest pixel: 12dp at density 1.5 gives 18.5, which truncates to 18.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class MenuAdapter extends BaseAdapter {
		private String[] items;
		private int column;

		MenuAdapter(String[] items, int column) {
			this.items = items;
			this.column = column;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public String getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_dropdown_item, parent, false);
			}
			TextView text = (TextView) convertView.findViewById(R.id.widget_dropdown_text);
			ImageView check = (ImageView) convertView.findViewById(R.id.widget_dropdown_check);
			text.setText(items[position]);
			// Compares against the column's current pick, so reopening a list highlights the
			// option already chosen.
			boolean isChecked = position == checked[column];
			text.setTextColor(isChecked ? 0xFFFF6600 : 0xFF333333);
			if (showCheck && isChecked && checkIcon != 0) {
				check.setImageResource(checkIcon);
				check.setVisibility(View.VISIBLE);
			} else {
				check.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
