/*
 * Shows a statistics panel with a month selector, a "mine/all" scope selector, a head-count label
 * and a list of BusinessBean rows laid out as fixed-width cells inside a horizontal scroller.
 * Callers read the public time ("yyyy-MM") and type ("0" or "1") fields after
 * OnMyScrollViewClickedListener.onSelectionClicked fires, then push data back through getList,
 * setCount and showNoData. The month picker, the scope popup and the drop-down menu callback all
 * end by notifying that listener. One LayoutParams instance, params, is shared by the header cells
 * and every row cell.
 */
package com.privadex.gy1872.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.bean.BusinessBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyHorizontalScrollView extends LinearLayout implements View.OnClickListener,MarkertDropDownMenu.OnMenuSelectedListener{

	/**
	 * Selected month as "yyyy-MM"; set to the current month in initView and replaced by the date
	 * picker callback.
	 */
	public String time;
	/**
	 * Scope code: "0" for the "mine" choice (the default set in initView), "1" for "all".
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
	private MyAdapter adapter;
	/**
	 * Must be set by the caller before showNoData, which only reads it.
	 */
	public boolean hasNoData = false;
	private PopupWindow popRange;

	private Context context;
	private ListView lv_statistic;
	private LinearLayout ll_items;
	/**
	 * Created in initView with width 0 and height 60, then handed to every header and row
	 * TextView; setHead rewrites its width.
	 */
	private LinearLayout.LayoutParams params;
	
	
    @SuppressWarnings("deprecation")
	public MyHorizontalScrollView(Context context) {
        super(context);
        this.context=context;
        initView();
    }
 
    @SuppressWarnings("deprecation")
	public MyHorizontalScrollView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context=context;
        initView();
    }
 
    @SuppressWarnings("deprecation")
	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initView();
    }
    
    /**
     * Every constructor calls this, so all the child view fields are bound before any public
     * method can run.
     */
    private void initView() {
    	View view=LayoutInflater.from(context).inflate(R.layout.view_myhorizontalscrollview, null);
    	addView(view);
    	hsv = (HorizontalScrollView)view.findViewById(R.id.hsv_statistic);
    	lv_statistic = (ListView) view.findViewById(R.id.lv_statistic);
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
		// Read back from the label so that time and the shown month start out as the same string.
		time = tv_month.getText().toString();
		
		params = new LinearLayout.LayoutParams(
				0,60);
		
    }
    
    /**
     * Shows either the empty-data text or the scrolling table, never both, depending on hasNoData.
     */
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
		// The number is shown with the suffix "人" appended, e.g. 5 becomes "5人".
		this.count.setText(count+"人");
	}
	

	/**
	 * Builds the header only on the first call, then installs a fresh adapter for the given list
	 * on every call.
	 */
	public void getList(List<BusinessBean> list){
		setHead();
		adapter = new MyAdapter(list);
		lv_statistic.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public void setOnMyScrollViewClickedListener(OnMyScrollViewClickedListener l){
		mListener = l;
	}
	
	public static interface OnMyScrollViewClickedListener{
		public void onSelectionClicked();
	}

	/**
	 * The ll_head null check means the header row is added to the ListView only once, however
	 * often getList runs.
	 */
	public void setHead(){
		if (ll_head == null) {
			ll_head = new LinearLayout(context);
			lv_statistic.addHeaderView(ll_head);
			// One header cell is created for each entry in BusinessBean.getitemNames().
			for(int i = 0; i < BusinessBean.getitemNames().length; i++){
				TextView textview = new TextView(context);
				textview.setGravity(Gravity.CENTER);
				textview.setBackgroundResource(R.drawable.grid_item_bg_pressed);
				textview.setText(BusinessBean.getitemNames()[i]);
				textview.setLayoutParams(params);
				ll_head.addView(textview);
			}
			// Widths go by column index: 100 for column 0 and 200 for columns 1 to 7. Each
			// assignment writes to the shared params object before it is reapplied to that cell.
			for(int i = 0; i < ll_head.getChildCount();i++){
				TextView textview = (TextView)ll_head.getChildAt(i);
				switch (i) {
				case 0:
					params.width = 100;
					textview.setLayoutParams(params);
					break;
				case 1:
					params.width = 200;
					textview.setLayoutParams(params);
					break;
				case 2:
					params.width = 200;
					textview.setLayoutParams(params);
					break;
				case 3:
					params.width = 200;
					textview.setLayoutParams(params);
					break;
				case 4:
					params.width = 200;
					textview.setLayoutParams(params);
					break;
				case 5:
					params.width = 200;
					textview.setLayoutParams(params);
					break;
				case 6:
					params.width = 200;
					textview.setLayoutParams(params);
					break;
				case 7:
					params.width = 200;
					textview.setLayoutParams(params);
					break;
				}
			}
		}
	}
	
	/**
	 * Turns each BusinessBean into a row of TextView cells, one cell per item name, inside the row
	 * layout's ll_items container.
	 */
	private class MyAdapter extends BaseAdapter{
		private List<BusinessBean> list ;
		private Context context = getContext();
		private LayoutInflater mInflater = LayoutInflater.from(context);

		public MyAdapter(List<BusinessBean> list) {
			super();
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new convertView gets its cells built here. A recycled one already has them, so
			// only its text is rewritten below.
			BusinessBean business = list.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.row_statistic, parent, false);
				// ll_items is a field of the outer view and is reassigned on every getView call.
				ll_items = (LinearLayout) convertView.findViewById(R.id.ll_items);
				for(int i = 0; i < BusinessBean.getitemNames().length; i++){
					TextView textView = new TextView(context);
					textView.setBackgroundResource(R.drawable.grid_item_bg_normal);
					textView.setGravity(Gravity.CENTER);
					textView.setPadding(10, 0, 10, 0);
					textView.setLayoutParams(params);
					ll_items.addView(textView);
				}
			} else {
				ll_items = (LinearLayout) convertView.findViewById(R.id.ll_items);
			}
			// Cells 0 to 6 take id, date, name, mobile, house, salesman and status. Any cell past
			// index 6 gets no text.
			for(int i = 0; i < ll_items.getChildCount();i++){
				TextView textview = (TextView)ll_items.getChildAt(i);
				switch (i) {
				case 0:
					textview.setText(business.getId());
					break;
				case 1:
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
					// getCreateTime is used as epoch milliseconds and shown as "yyyy-MM-dd" in the
					// default time zone.
					Date date = new Date(business.getCreateTime());
					String time = format.format(date);
					textview.setText(time);
					break;
				case 2:
					textview.setText(business.getName());
					break;
				case 3:
					textview.setText(business.getMobile());
					break;
				case 4:
					textview.setText(business.getHouse());
					break;
				case 5:
					textview.setText(business.getSalesman());
					break;
				case 6:
					textview.setText(business.getStatus());
					break;
				}
			}
			return convertView;
		}
		
	}
	
	/**
	 * Clears popRange after dismissing it, so a later call does nothing until the scope popup is
	 * opened again.
	 */
	public void dismissPopupWindow() {
		if (popRange != null && popRange.isShowing()) {
			popRange.dismiss();
			popRange = null;
		}
	}

	/**
	 * Handles the two selector rows and also the two popup entries, because rl_range's branch
	 * registers this same listener on tv_mine and tv_all.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.rl_month:
			Calendar c = Calendar.getInstance();
			// The dialog opens on today's year, month and day.
			DoubleDatePickerDialog dialog = new DoubleDatePickerDialog(context, 0,
					new DoubleDatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker endDatePicker, int endYear,
								int endMonthOfYear, int endDayOfMonth) {
							String month = null;
							// Turns the 0-based month into a two-digit month: 2 becomes "03", and
							// 10 becomes "11".
							int monthInt = endMonthOfYear+1;
							if (monthInt < 10) {
								month = "0"+monthInt;
							}else  {
								month = monthInt+"";
							}
							// Only year and month fill the "%d-%s" pattern. The extra day argument
							// is ignored, so time keeps the "yyyy-MM" form.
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
		case R.id.rl_range:
			// Closes any popup that is already showing before a new one is built, so only one is
			// ever tracked in popRange.
			dismissPopupWindow();
			View popView = View.inflate(context, R.layout.view_popup, null);
			tv_mine = (TextView) popView.findViewById(R.id.tv_mine);
			tv_all = (TextView) popView.findViewById(R.id.tv_all);
			tv_mine.setOnClickListener(this);
			tv_all.setOnClickListener(this);
			// The popup is as wide as the scroller, is anchored at the window's left edge, and
			// sits at the scroller's y position in the window.
			popRange = new PopupWindow(popView,hsv.getWidth(), LayoutParams.WRAP_CONTENT);
			int[] location = new int[2];
			hsv.getLocationInWindow(location);
			Log.i("TAG", location[0]+", "+location[1]);
			popRange.showAtLocation(tv_range, Gravity.LEFT|Gravity.TOP, 0, location[1]);

			// Fade from 0.2 to full opacity, and scale from 0.2 anchored at the left edge and
			// vertical middle, each over 3000 ms.
			AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
			aa.setDuration(3000);
			
			ScaleAnimation sa = new ScaleAnimation(0.2f, 1,0.2f, 1,Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF, 0.5f);
			sa.setDuration(3000);
			AnimationSet set = new AnimationSet(false);
			set.addAnimation(aa);
			set.addAnimation(sa);
			popView.setAnimation(set);

			// startAnimation is what begins playback, and it is given the fade animation.
			popView.startAnimation(aa);
			
			break;
		case R.id.tv_mine:
			dismissPopupWindow();
			tv_range.setText(tv_mine.getText());
			
			// Sets the code that matches the "mine" label copied into tv_range above.
			type = "0";
			if (mListener != null) {
				mListener.onSelectionClicked();
			}
			
			break;
		case R.id.tv_all:
			dismissPopupWindow();
			tv_range.setText(tv_all.getText());
			// "1" goes with the "all" label.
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
	 * A menu selection only forwards a refresh request. The row and column indices are not used.
	 */
	@Override
	public void onSelected(View listview, int RowIndex, int ColumnIndex) {
		if (mListener != null) {
			mListener.onSelectionClicked();
		}
		
	}
	

}
