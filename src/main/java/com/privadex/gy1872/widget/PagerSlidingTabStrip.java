/*
 * Horizontal tab bar tied to a ViewPager, with one text tab per page and the checked tab drawn in
 * the indicator colour over a 3dp underline. setInfoDataNum must be called before setViewPager,
 * because setViewPager reads that count to build the tabs and takes their titles from the pager
 * adapter. Page swipes and tab taps both go through setCheckTextTab, which recolours the tabs and
 * redraws the underline.
 */
package com.privadex.gy1872.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签，选中的标签用指示色显示并画下划线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * Index of the highlighted tab; an index with no matching child draws no underline.
	 */
	private int checkedTab;
	private int indicatorColor = 0xFFFF6600;
	private int textColor = 0xFF666666;
	private Paint paint = new Paint();

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the full width when all the tabs fit.
		setFillViewport(true);
		// Makes sure onDraw runs, because the underline is painted there.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setIndicatorColorResource(int resId) {
		// Text colours change at once, but the underline picks up the new colour only on its next
		// draw.
		indicatorColor = getResources().getColor(resId);
		updateTabs();
	}

	public void setTextColorResource(int resId) {
		textColor = getResources().getColor(resId);
		updateTabs();
	}

	public void setInfoDataNum(int count) {
		tabCount = count;
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Replaces any page listener set on the pager earlier.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setCheckTextTab(position);
			}
		});
		tabsContainer.removeAllViews();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(16);
			tab.setPadding(padding, padding, padding, padding);
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the page changes, the pager's listener sets the same tab again; calling
					// here also covers a tap on the page already shown.
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
					setCheckTextTab(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// Highlights the page already shown, because no selection event fires for it.
		setCheckTextTab(pager.getCurrentItem());
	}

	public void setCheckTextTab(int index) {
		checkedTab = index;
		updateTabs();
		invalidate();
	}

	private void updateTabs() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == checkedTab ? indicatorColor : textColor);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(checkedTab);
		if (tab == null) {
			return;
		}
		// The line is 3dp, which is 9px at density 3, sits flush with the bottom edge and spans
		// the checked tab.
		int lineHeight = (int) (3 * getResources().getDisplayMetrics().density);
		paint.setColor(indicatorColor);
		canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), paint);
	}
}
