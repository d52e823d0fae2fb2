/*
 * Lets the user pick one approver from the list that BaseAgreePeoperActivity builds, reusing its
 * back button, mListView and mSalesmanBeans.
 */
package com.privadex.gy1872.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择审批人：点选一行即返回该业务员（salesmanBean）
 */
public class AgreePeoperActivity extends BaseAgreePeoperActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's footer row lies past the last salesman and picks nobody.
				if (position < mSalesmanBeans.size()) {
					// The caller reads the chosen salesman from the "salesmanBean" extra once
					// RESULT_OK comes back; backing out finishes without setResult, so the caller
					// gets RESULT_CANCELED.
					setResult(RESULT_OK, new Intent().putExtra("salesmanBean", mSalesmanBeans.get(position)));
					finish();
				}
			}
		});
	}

	/**
	 * Returns false to the base class's choose-checkbox switch, since one tap already makes the
	 * choice here.
	 */
	@Override
	public boolean getIsShowChbChoose() {
		return false;
	}
}
