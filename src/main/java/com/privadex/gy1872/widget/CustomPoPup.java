/*
 * Bottom popup menu with two labelled buttons and a cancel button, filling the width and wrapping
 * its height. A tap on either labelled button reaches the registered listener as index 0 or 1,
 * while cancel only dismisses.
 */
package com.privadex.gy1872.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.privadex.gy1872.R;

/**
 * 底部弹出菜单：两个选项 + 取消
 */
public class CustomPoPup extends PopupWindow implements View.OnClickListener {

	public interface OnMenuSelectedListener extends com.privadex.gy1872.widget.OnMenuSelectedListener {
	}

	private OnMenuSelectedListener listener;

	public CustomPoPup(Activity context, String firstItem, String secondItem) {
		// The final true makes the popup focusable, so it receives key events, back included.
		super(LayoutInflater.from(context).inflate(R.layout.widget_custom_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		Button first = (Button) view.findViewById(R.id.widget_popup_first);
		Button second = (Button) view.findViewById(R.id.widget_popup_second);
		first.setText(firstItem);
		second.setText(secondItem);
		first.setOnClickListener(this);
		second.setOnClickListener(this);
		view.findViewById(R.id.widget_popup_cancel).setOnClickListener(this);
		setOutsideTouchable(true);
		// A non-null background lets outside taps and back dismiss the popup on older platforms,
		// and the transparent colour keeps the layout's own look.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public void setMenuSelectedListener(OnMenuSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.widget_popup_cancel) {
			dismiss();
		} else if (listener != null) {
			// Any id other than the first button maps to 1, and a pick does not dismiss the popup,
			// so the listener has to do that if it is needed.
			listener.onSelected(id == R.id.widget_popup_first ? 0 : 1);
		}
	}
}
