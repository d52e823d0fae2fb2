package com.privadex.gy1872.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privadex.gy1872.bean.LoupanBean;

import java.util.List;

public class TableAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing rows in display order; getCount, getItem and getView all read this list directly.
	 */
	private List<TableRow> table;

	public TableAdapter(Context context, List<TableRow> table) {
		super();
		this.context = context;
		this.table = table;
	}

	@Override
	public int getCount() {
		return table.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public TableRow getItem(int position) {
		return table.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TableRow tableRow = table.get(position);
		// A new row view is built on every call and convertView is ignored, so nothing is recycled
		// while scrolling.
		return new TableRowView(context, tableRow);
	}

	class TableRowView extends LinearLayout {

		public TableRowView(Context context, TableRow tableRow) {
			super(context);
			this.setOrientation(LinearLayout.HORIZONTAL);

			for (int z = 0; z < tableRow.getSize(0); z++) {
				Log.i("TAG", "i和z=z=" + z);

				TableCell tableCell = tableRow.getCellValue(0, z);

				Log.i("TAG", "tablecell=" + tableCell.value);

				// A height of -1 equals LayoutParams.MATCH_PARENT, so data cells fill the row
				// height.
				LayoutParams layoutParams = new LayoutParams(tableCell.width,
						tableCell.height);
				// The 1-pixel right and bottom margins let the black row background set at the end
				// show through between the white cells as grid lines.
				layoutParams.setMargins(0, 0, 1, 1);

				TextView textCell = new TextView(context);
				textCell.setTextSize(14);
				textCell.setGravity(Gravity.CENTER);
				textCell.setBackgroundColor(Color.WHITE);
				if (tableCell.value != null) {
					textCell.setText(String.valueOf(tableCell.value));
				} else {
					textCell.setText("没值");
				}

				textCell.setTextColor(Color.BLACK);
				textCell.setPadding(10, 20, 10, 20);

				addView(textCell, layoutParams);
			}
			this.setBackgroundColor(Color.BLACK);
		}
	}

	public static class TableRow {

		// 二维数组，测量，循环LoupanBean 判断个数---一层
		private TableCell[][] cell;

		/**
		 * With isHeader true the given array is kept as is (header row); otherwise a data row is
		 * built from list item i and takes its column widths from titles[0].
		 */
		public TableRow(TableCell[][] titles, boolean isHeader,
				List<LoupanBean> list, int i) {

			if (!isHeader) {
				TableCell[][] cell = new TableCell[list.size()][12];
				Log.i("TAG", "cells=" + list.size());
				// 轮询组装成TableCell数组，列宽取自传入的表头
				for (int j = 0; j < 12; j++) {
					if (j == 0) {
						// Column 0 is a 1-based row number: item i = 0 shows 1.
						cell[0][j] = new TableCell((i + 1), titles[0][j].width, -1);
					} else if (j == 1) {
						cell[0][j] = new TableCell(list.get(i).getBuild(),
								titles[0][j].width, -1);
					} else if (j == 2) {
						cell[0][j] = new TableCell(list.get(i).getUnit(),
								titles[0][j].width, -1);
					} else if (j == 3) {
						cell[0][j] = new TableCell(list.get(i).getFloor(),
								titles[0][j].width, -1);
					} else if (j == 4) {
						cell[0][j] = new TableCell(list.get(i).getRemark(),
								titles[0][j].width, -1);
					} else if (j == 5) {
						cell[0][j] = new TableCell(list.get(i).getOrientation(),
								titles[0][j].width, -1);
					} else if (j == 6) {
						cell[0][j] = new TableCell(list.get(i).getArea(),
								titles[0][j].width, -1);
					} else if (j == 7) {
						cell[0][j] = new TableCell(list.get(i).getPrice(),
								titles[0][j].width, -1);
					} else if (j == 8) {
						cell[0][j] = new TableCell(list.get(i).getTotalPrice(),
								titles[0][j].width, -1);
					} else if (j == 9) {
						cell[0][j] = new TableCell(String.valueOf(list.get(i)
								.getSalePrice()), titles[0][j].width, -1);
					} else if (j == 10) {
						cell[0][j] = new TableCell(list.get(i).getLoans(),
								titles[0][j].width, -1);
					} else if (j == 11) {
						cell[0][j] = new TableCell(list.get(i).getStatus(),
								titles[0][j].width, -1);
					}
				}
				this.cell = cell;
			} else {
				this.cell = titles;
			}

		}

		/**
		 * Length of the given line, i.e. how many columns that line has.
		 */
		public int getSize(int line) {
			return cell[line].length;
		}

		/**
		 * Number of lines in the array; for a data row this equals the size of the list it was
		 * built from.
		 */
		public int getSizeTwo() {
			return cell.length;
		}

		public TableCell getCellValue(int line, int column) {
			Log.i("TAG", cell.length + "sdfsfs");
			Log.i("TAG", cell[line].length + "sdfsfs");
			Log.i("TAG", cell[line][column] + "sdfsfs");
			// No bounds check: a line or column outside the array throws
			// ArrayIndexOutOfBoundsException.
			return cell[line][column];
		}

	}

	public static class TableCell {

		public static final int STRING = 0;
		public static final int IMAGE = 1;

		/**
		 * Width and height are passed straight to LayoutParams, so they are pixel sizes or -1 for
		 * MATCH_PARENT.
		 */
		public int width;
		public int height;

		public Object value;

		public TableCell(Object value, int width, int height) {
			super();
			this.value = value;
			this.width = width;
			this.height = height;
		}

	}

}
