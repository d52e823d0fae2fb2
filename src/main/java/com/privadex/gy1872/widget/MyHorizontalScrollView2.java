/*
 * Renders the same statistics panel as a table built with SimpleAdapter. Each getList call
 * converts the BusinessBean list into string maps, puts a label row first, and swaps a freshly
 * created ListView into the horizontal scroller. The month picker and the "mine/all" popup update
 * the public time and type fields and then call OnMyScrollViewClickedListener.onSelectionClicked,
 * so the caller can re-query and call getList again.
 */
package com.privadex.gy1872.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.bean.BusinessBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHorizontalScrollView2 extends LinearLayout implements View.OnClickListener,MarkertDropDownMenu.OnMenuSelectedListener{

	/**
	 * Holds "yyyy-MM": the current month at start, then the picker's year and month.
	 */
	public String time;
	/**
	 * "0" for the "mine" scope (the default), "1" for "all".
	 */
	public String type;
	private RelativeLayout rl_month;
	private RelativeLayout rl_range;
	private TextView tv_month;
	private TextView tv_range;
	private TextView tv_mine;
	private TextView tv_all;
	private TextView tv_nodata;
	private HorizontalScrollView hsv;
	private LinearLayout ll_head;
	private OnMyScrollViewClickedListener mListener;
	private TextView count;
	private SpecialAdapter adapter;
	public boolean hasNoData = false;
	private PopupWindow popRange;

	private Context context;
	private LinearLayout ll_items;
	private LinearLayout.LayoutParams params;
	
	
    @SuppressWarnings("deprecation")
	public MyHorizontalScrollView2(Context context) {
        super(context);
        this.context=context;
        initView();
    }
 
    @SuppressWarnings("deprecation")
	public MyHorizontalScrollView2(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context=context;
        initView();
    }
 
    @SuppressWarnings("deprecation")
	public MyHorizontalScrollView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initView();
    }
    
    /**
     * No ListView is looked up here; getList creates one each time it runs.
     */
    private void initView() {
    	View view=LayoutInflater.from(context).inflate(R.layout.view_myhorizontalscrollview, null);
    	addView(view);
    	hsv = (HorizontalScrollView)view.findViewById(R.id.hsv_statistic);
    	tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
    	tv_range = (TextView) view.findViewById(R.id.tv_range);
    	tv_month = (TextView) view.findViewById(R.id.tv_month);
    	rl_month = (RelativeLayout) view.findViewById(R.id.rl_month);
    	rl_range = (RelativeLayout) view.findViewById(R.id.rl_range);
    	count = (TextView) view.findViewById(R.id.tv_count);
    	tv_range.setText("我的");
    	type = "0";
    	rl_month.setOnClickListener(this);
		rl_range.setOnClickListener(this);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		String month = format.format(new Date());
		tv_month.setText(month);
		time = tv_month.getText().toString();
		
		params = new LinearLayout.LayoutParams(
				0,60);
    }
    
    public void showNoData() {
    	if (hasNoData) {
			tv_nodata.setVisibility(View.VISIBLE);
			hsv.setVisibility(View.GONE);
		}else {
			tv_nodata.setVisibility(View.GONE);
			hsv.setVisibility(View.VISIBLE);
		}
    }
    
	public void setCount(int count) {
		this.count.setText(count+"人");
	}
	

	/**
	 * Row 0 of myList is the label map, so the adapter's position 0 is the header and data starts
	 * at position 1.
	 */
	public void getList(List<BusinessBean> list){
		List<Map<String, String>> myList = new ArrayList<Map<String,String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "序号");
		map.put("name", "客户姓名");
		map.put("mobile", "电话");
		map.put("house", "意向房号");
		map.put("salesman", "接待人");
		map.put("status", "下订情况");
		map.put("createTime", "日期");
		myList.add(map);
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> tempMap = new HashMap<String, String>();
			// The shown id is the 0-based list index, not a field of the bean. For example, three
			// beans give the rows "0", "1" and "2" under the label row.
			tempMap.put("id", i+"");
			tempMap.put("name", list.get(i).getName());
			tempMap.put("mobile", list.get(i).getMobile());
			tempMap.put("house", list.get(i).getHouse());
			tempMap.put("salesman", list.get(i).getSalesman());
			tempMap.put("status", list.get(i).getStatus());
			// createTime is read as epoch milliseconds and shown as "yyyy-MM-dd".
			tempMap.put("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(list.get(i).getCreateTime())));
			myList.add(tempMap);
		}
		// Keys map in order to tv1 through tv7 of layout_table, so the column order is id, date,
		// name, mobile, house, salesman, status.
		adapter = new SpecialAdapter(context, myList, R.layout.layout_table,
				new String[]{"id","createTime","name","mobile","house","salesman","status"}, 
				new int[]{R.id.tv1,R.id.tv2,R.id.tv3,R.id.tv4,R.id.tv5,R.id.tv6,R.id.tv7});
		ListView lv = new ListView(context);
		lv.setHorizontalScrollBarEnabled(true);
		lv.setAdapter(adapter);
		// Removing the old child first is needed because a HorizontalScrollView holds a single
		// child. Each call replaces the previous table.
		hsv.removeAllViews();
		hsv.addView(lv);
	}
	
	public void setOnMyScrollViewClickedListener(OnMyScrollViewClickedListener l){
		mListener = l;
	}
	
	public interface OnMyScrollViewClickedListener{
		public void onSelectionClicked();
	}

	/**
	 * Tints only position 0, the label row that getList puts first.
	 */
	public class SpecialAdapter extends SimpleAdapter{

		public SpecialAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// header row gets a highlighted background
			if (position == 0) {
				view.setBackgroundColor(Color.argb(250, 224, 243, 250));
			} else {
				// Recycled row views may carry the header tint, so every other position is reset
				// to transparent explicitly.
				view.setBackgroundColor(Color.TRANSPARENT);
			}
			return view;
		}
	}
	
	/**
	 * Nulls popRange after dismissal, so repeated calls are harmless.
	 */
	public void dismissPopupWindow() {
		if (popRange != null && popRange.isShowing()) {
			popRange.dismiss();
			popRange = null;
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rl_month:
			Calendar c = Calendar.getInstance();
			// The picker starts on today's date. Its callback pads the 1-based month to two
			// digits, stores "year-month" in time, and notifies the listener.
			DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(context, 0,
					new DoubleDatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker endDatePicker, int endYear,
								int endMonthOfYear, int endDayOfMonth) {
							String month = null;
							int monthInt = endMonthOfYear+1;
							if (monthInt < 10) {
								month = "0"+monthInt;
							}else  {
								month = monthInt+"";
							}
							// The day argument has no matching format specifier, so it does not
							// appear in the result.
							time = String.format("%d-%s", endYear,
									month,endDayOfMonth);
							tv_month.setText(time);
							if (mListener != null) {
								mListener.onSelectionClicked();
							}
							
						}
					}, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH), false);
			dialog.show();
			break;
		// Rebuilds the scope popup each time. Its two entries route back into this onClick, and it
		// is positioned at the scroller's y in the window, as wide as the scroller.
		case R.id.rl_range:
			dismissPopupWindow();
			View popView = View.inflate(context, R.layout.view_popup, null);
			tv_mine = (TextView) popView.findViewById(R.id.tv_mine);
			tv_all = (TextView) popView.findViewById(R.id.tv_all);
			tv_mine.setOnClickListener(this);
			tv_all.setOnClickListener(this);
			popRange = new PopupWindow(popView,hsv.getWidth(), LayoutParams.WRAP_CONTENT);
			int[] location = new int[2];
			hsv.getLocationInWindow(location);
			Log.i("TAG", location[0]+", "+location[1]);
			popRange.showAtLocation(tv_range, Gravity.LEFT|Gravity.TOP, 0, location[1]);
			break;
		case R.id.tv_mine:
			// Choosing an entry closes the popup, copies the entry's text into tv_range, sets type
			// and requests a refresh.
			dismissPopupWindow();
			tv_range.setText(tv_mine.getText());
			type = "0";
			if (mListener != null) {
				mListener.onSelectionClicked();
			}
			break;
		case R.id.tv_all:
			dismissPopupWindow();
			tv_range.setText(tv_all.getText());
			type = "1";
			if (mListener != null) {
				mListener.onSelectionClicked();
			}
			break;

		default:
			break;
		}
		
	}

	/**
	 * Forwards menu selections as a refresh request and ignores the indices.
	 */
	@Override
	public void onSelected(View listview, int RowIndex, int ColumnIndex) {
		if (mListener != null) {
			mListener.onSelectionClicked();
		}
		
	}

}
