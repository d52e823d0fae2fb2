/*
 * Callback contract reporting a selected menu row by its index.
 */
package com.privadex.gy1872.widget;

public interface OnMenuSelectedListener {

	void onSelected(int RowIndex);
}
