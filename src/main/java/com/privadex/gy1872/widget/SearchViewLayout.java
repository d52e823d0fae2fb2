/*
 * Search box that hides a given toolbar and shows the keyboard while its input has focus. On a
 * search it hides the keyboard, restores the toolbar and passes the trimmed text to the listener.
 * The toolbar and the activity are both optional, and without either one the matching step is
 * skipped.
 */
package com.privadex.gy1872.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privadex.gy1872.R;

/**
 * 搜索框：输入时收起标题栏，点搜索（按钮或键盘）回调 SearchListener
 */
public class SearchViewLayout extends FrameLayout {

	public interface SearchListener {
		void onFinished(String searchKeyword);
	}

	private EditText etSearch;
	private Activity activity;
	private View toolbar;
	private SearchListener listener;

	public SearchViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_search_view, this, true);
		// 本身可获焦点，启动时焦点不落在输入框上，搜索后把焦点收回来
		setFocusable(true);
		setFocusableInTouchMode(true);
		etSearch = (EditText) findViewById(R.id.widget_search_input);
		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus alone decides the expanded state, so any loss of focus, not only a search,
				// restores the toolbar.
				setExpanded(hasFocus);
			}
		});
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Enter check covers keyboards that send Enter instead of the search action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					search();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.widget_search_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}

	public void setExpandedContentFragment(Activity activity) {
		// The activity is used only to reach the input method service.
		this.activity = activity;
	}

	public void handleToolbarAnimation(View toolbar) {
		this.toolbar = toolbar;
	}

	public void setSearchListener(SearchListener listener) {
		this.listener = listener;
	}

	private void search() {
		// Moving focus onto the layout takes it off the input, which also fires the focus
		// listener.
		requestFocus();
		setExpanded(false);
		if (listener != null) {
			// The trimmed text may be empty, and the listener receives it as it is.
			listener.onFinished(etSearch.getText().toString().trim());
		}
	}

	private void setExpanded(boolean expanded) {
		if (toolbar != null) {
			toolbar.setVisibility(expanded ? View.GONE : View.VISIBLE);
		}
		if (activity != null) {
			// The keyboard is shown or hidden only when an activity was given.
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (expanded) {
				imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
			} else {
				imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
			}
		}
	}
}
