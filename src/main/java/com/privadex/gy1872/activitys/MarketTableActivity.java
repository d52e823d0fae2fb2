/*
 * Shows a sales-control table of units for one property, which can be filtered by building, unit
 * or status from a three-column drop-down menu. onCreate sets up the menu and a ListView whose
 * TableAdapter wraps the shared `table` list, then loads the data with sendRequestData. Each menu
 * selection calls sendRequestData again. That method POSTs at most one filter, plus
 * MyApplication.PROPERTY_ID, through the Volley singleton. handleListener rebuilds `table` as a
 * header row followed by the data rows, and handleErrorListener empties it.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.adapters.TableAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.LoupanBean;
import com.privadex.gy1872.bean.LoupanListBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.ToastUtil;
import com.privadex.gy1872.widget.MarkertDropDownMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 销控表
 *
 */
public class MarketTableActivity extends Activity {

	private MarkertDropDownMenu mMenu;
	private ListView mList;
	private ArrayList<TableAdapter.TableRow> table;

	private TableAdapter tableAdapter;

	private TextView tvHeaderTitle;

	/**
	 * At most one of these flags is true. Each selection sets only the flag for its own column,
	 * and picking row 0 clears all three. sendRequestData sends only the filter whose flag is set.
	 */
	private boolean isDonghao = false;
	private boolean isDanYuan = false;
	private boolean isStatus = false;

	final String buildItems[] = { "全部", "一栋", "二栋", "三栋", "四栋", "五栋", "六栋", "七栋", "八栋",
			"九栋", "十栋" };
	final String buildParse[] = { "全部", "1栋", "2栋", "3栋", "4栋", "5栋", "6栋",
			"7栋", "8栋", "9栋", "10栋" };
	final String unitItems[] = { "全部", "一单元", "二单元", "三单元", "四单元", "五单元", "六单元",
			"七单元", "八单元", "九单元", "十单元" };
	final String unitParse[] = { "全部", "1单元", "2单元", "3单元", "4单元", "5单元",
			"6单元", "7单元", "8单元", "9单元", "10单元" };
	/**
	 * sendRequestData writes these same status strings as literals for indexes 1 to 4. A change
	 * here must be made there as well.
	 */
	final String statusItems[] = { "全部", "在售", "小订", "已售", "大订" };

	/**
	 * Gives the twelve header cells that handleListener builds on every successful load.
	 */
	final String columnTitles[] = { "序号", "栋号", "单元号", "楼层", "房号", "朝向", "面积", "单价",
			"总价", "折扣价", "按揭", "状态" };
	final String menuTitles[] = { "栋号", "单元", "状态" };

	/**
	 * Holds the last row picked in each menu column, starting at 0. The values persist between
	 * picks, but a request reads only the index whose flag is set.
	 */
	private int build_index;
	private int unit_index;
	private int status_index;

	private Response.Listener<LoupanListBean> handleListener = new Response.Listener<LoupanListBean>() {

		@Override
		public void onResponse(LoupanListBean response) {
			// The old rows are cleared before the empty check, so an empty result shows a blank
			// list instead of the previous query's rows.
			if (table.size() > 0) {
				table.clear();
				tableAdapter.notifyDataSetChanged();
			}
			
			if(response.getRecord_list().size() == 0){
				return;
			}
			
			ArrayList<LoupanBean> list = response.getRecord_list();
			// One header row of columnTitles.length cells; each cell is the measured width of its
			// title at 16sp plus 100px of padding.
			TableAdapter.TableCell[][] titles = new TableAdapter.TableCell[1][columnTitles.length];
			Log.i("TAG", "titles=" + titles[0].length);
			for (int i = 0; i < titles[0].length; i++) {
				titles[0][i] = new TableAdapter.TableCell(columnTitles[i], (int) getTextWidth(
						MarketTableActivity.this, columnTitles[i], 16) + 100,
						-1);
			}
			// The header row has its flag set to true and carries no record list, so it takes
			// table position 0.
			table.add(new TableAdapter.TableRow(titles, true, null, 0));

			// Every data row shares the same header cells and the whole record list, together with
			// its own index. Table position k+1 therefore holds record k.
			for (int i = 0; i < list.size(); i++) {
				table.add(new TableAdapter.TableRow(titles, false, list, i));
			}

			// 数据源修改后必须要调用它
			tableAdapter.notifyDataSetChanged();
		}
	};
	/**
	 * Any failure empties the table and shows a toast, so rows from an earlier filter are not left
	 * on screen.
	 */
	private Response.ErrorListener handleErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.i("TAG", "error=" + error.getMessage());
			table.clear();
			tableAdapter.notifyDataSetChanged();
			ToastUtil.showToast(MarketTableActivity.this, "加载失败");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_table);

		mMenu = (MarkertDropDownMenu) findViewById(R.id.menu);
		tvHeaderTitle = (TextView) findViewById(R.id.tv_header_title);
		tvHeaderTitle.setText("销控表");
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The three menus take their items in the order building, unit, status. The selection
		// listener relies on that order when it maps ColumnIndex 0, 1 and anything else to these
		// filters.
		mMenu.setMenuCount(3);
		mMenu.setShowCount(6);
		mMenu.setShowCheck(true);

		mMenu.setMenuTitleTextSize(16);
		mMenu.setMenuTitleTextColor(Color.BLACK);

		mMenu.setCheckIcon(R.drawable.ico_make);

		List<String[]> items = new ArrayList<String[]>();
		items.add(buildItems);
		items.add(unitItems);
		items.add(statusItems);
		mMenu.setMenuItems(items);
		mMenu.setTitleItems(menuTitles);

		mMenu.setMenuSelectedListener(new MarkertDropDownMenu.OnMenuSelectedListener() {

			@Override
			public void onSelected(View listview, int RowIndex, int ColumnIndex) {
				Log.i("TAG", "select " + ColumnIndex + " column and "
						+ RowIndex + " row");

				// Example: picking "三单元" fires row 3 in column 1. That sets isDanYuan and
				// unit_index to 3, so the request sends unit="3单元".
				if (ColumnIndex == 0) {
					isDonghao = true;
					isDanYuan = false;
					isStatus = false;
					build_index = RowIndex;
				} else if (ColumnIndex == 1) {
					isDonghao = false;
					isDanYuan = true;
					isStatus = false;
					unit_index = RowIndex;
				} else {
					isDonghao = false;
					isDanYuan = false;
					isStatus = true;
					status_index = RowIndex;
				}

				// Row 0 is "全部" in every column and clears all flags, so the request carries only
				// propertyId. A filter picked earlier in another column is also dropped, because a
				// pick in one column clears the other columns' flags.
				if (RowIndex == 0) {
					isDonghao = false;
					isDanYuan = false;
					isStatus = false;
				}
				
				sendRequestData();

			}
		});

		mList = (ListView) findViewById(R.id.lv_list);
		// The listeners change this same list in place and then call notifyDataSetChanged on the
		// adapter built from it.
		table = new ArrayList<TableAdapter.TableRow>();

		tableAdapter = new TableAdapter(this, table);
		mList.setAdapter(tableAdapter);

		sendRequestData();
	}

	private void sendRequestData() {
		String urlPath = "http://api.example/app/getLoupanList";
		Map<String, Object> map = new HashMap<String, Object>();

		Log.i("TAG", "build_index=" + build_index);
		// The index picks from buildParse or unitParse, not from the labels shown; these arrays must
		// stay the same length and order as buildItems and unitItems.
		if (isDonghao) {
			map.put("build", buildParse[build_index]);
		} else if (isDanYuan) {
			map.put("unit", unitParse[unit_index]);
		} else if (isStatus) {
			// An index of 0 never reaches this point, because row 0 clears isStatus.
			if (status_index == 1) {
				map.put("status", "在售");
			} else if (status_index == 2) {
				map.put("status", "小订");
			} else if (status_index == 3) {
				map.put("status", "已售");
			} else if (status_index == 4) {
				map.put("status", "大订");
			}
		}
		// Sent on every request, with or without a filter.
		map.put("propertyId", MyApplication.PROPERTY_ID);

		GsonRequest<LoupanListBean> custom = new GsonRequest<LoupanListBean>(
				Method.POST, urlPath, LoupanListBean.class, map,
				handleListener, handleErrorListener);
		VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(
				custom);

	}

	protected boolean needShowEmptyNoData() {
		return true;
	}

	/**
	 * 获取字符宽度
	 * 
	 * @param context
	 *            Context
	 * @param text
	 *            String
	 * @param textSize
	 *            int
	 * @return float
	 */
	public float getTextWidth(Context context, String text, int textSize) {
		// The sp size is turned into pixels with scaledDensity before measuring. For example, 16
		// at a scaledDensity of 2.0 gives a 32px paint.
		TextPaint paint = new TextPaint();
		float textSize_float = getResources().getDisplayMetrics().scaledDensity
				* textSize;
		paint.setTextSize(textSize_float);
		return paint.measureText(text);
	}
}
