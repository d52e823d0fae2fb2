/*
 * Implements a referral form with five text fields. It requires all five to be non-empty and both
 * phone numbers to pass StringUtils.isMobile, then posts them with the app's property id through
 * Volley. A TextWatcher on the name field trims input beyond a fixed length. A successful response
 * clears every field, while an error keeps them and shows a toast.
 */
package com.privadex.gy1872.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.http.CustomStringRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.StringUtils;
import com.privadex.gy1872.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class RecommendFragment extends Fragment implements View.OnClickListener {

	private EditText et_name, et_tel, et_r_name, et_r_mobile, et_relationship;
	private Button bt_commit;
	private String r_mobile, name, tel, rName, relationship;
	/**
	 * Recomputed on each submit click. The value is reset to true first so that a failure on an
	 * earlier click does not block a later complete form.
	 */
	private boolean isFilled = true;

	private InputMethodManager inputMethodManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fetched before inflation and kept, because hideSoftKeyboard needs it.
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		View view = inflater.inflate(R.layout.fragment_recommend, container,
				false);

		et_name = (EditText) view.findViewById(R.id.et_user_name);
		et_tel = (EditText) view.findViewById(R.id.et_user_tel);
		et_r_name = (EditText) view.findViewById(R.id.et_recommended_name);
		et_r_mobile = (EditText) view.findViewById(R.id.et_recommended_mobile);
		et_relationship = (EditText) view.findViewById(R.id.et_relationship);
		bt_commit = (Button) view.findViewById(R.id.bt_commit);

		bt_commit.setOnClickListener(this);

		// Limits et_name to charMaxNum (5) characters. temp keeps the sequence passed to
		// beforeTextChanged, and afterTextChanged compares its length against the limit.
		et_name.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private final int charMaxNum = 5;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = et_name.getSelectionStart();
				editEnd = et_name.getSelectionEnd();
				if (temp.length() > charMaxNum) {
					// Removes the overflow ending at the cursor: with a length of 6 and the cursor
					// at 6, 6 - (6 - 5) = 5, so the range 5 to 6 is deleted, which drops the last
					// character typed.
					s.delete(editStart - (temp.length() - charMaxNum), editEnd);

					et_name.setText(s);
					// setText moves the cursor, so it is placed back at the end of the shortened
					// text.
					et_name.setSelection(s.length());
				}
			}
		});

		return view;

	}

	/**
	 * Hides the keyboard only when the window's soft-input mode is not SOTE_INPUT_STATE_HIDDEN and
	 * some view has focus, using that view's window token.
	 */
	void hideSoftKeyboard() {
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			Log.i("TAG", "click");

			name = et_name.getText().toString();
			tel = et_tel.getText().toString();
			rName = et_r_name.getText().toString();
			r_mobile = et_r_mobile.getText().toString();
			relationship = et_relationship.getText().toString();

			String[] strings = { name, tel, rName, r_mobile, relationship };
			// Any empty field sets isFilled to false. The checks then run in order (completeness,
			// the user's phone, the referred person's phone), and only the first failure is
			// reported.
			isFilled = true;
			for (int i = 0; i < strings.length; i++) {
				if (TextUtils.isEmpty(strings[i])) {
					isFilled = false;
				}
			}

			if (!isFilled) {
				ToastUtil.showToast(getActivity(), "亲，信息未补充完整");
				return;
			} else if (!StringUtils.isMobile(tel)) {
				ToastUtil.showToast(getActivity(), "亲，你的电话输入有误");
			} else if (!StringUtils.isMobile(r_mobile)) {
				ToastUtil.showToast(getActivity(), "亲，被推荐人电话输入有误");
			} else {
				sendData();
			}
		default:
			break;
		}
	}

	/**
	 * The user's own name and phone go under "name" and "mobile"; the recommended person's entries
	 * go under "refererName" and "refererMobile", and the relationship goes under "relation".
	 */
	private void sendData() {
		String url = "http://api.service.example/app/saveRecommend";
		Map<String, Object> map = new HashMap<>();
		map.put("propertyId", MyApplication.PROPERTY_ID);
		map.put("name", name);
		map.put("mobile", tel);
		map.put("refererName", rName);
		map.put("refererMobile", r_mobile);
		map.put("relation", relationship);

		CustomStringRequest cRequest = new CustomStringRequest(Request.Method.POST,
				url, map, getListener(), getErrorListener());
		VolleySingleton.getInstance(getActivity()).addToRequestQueue(cRequest);

	}

	private Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("TAG", "onErrorResponse error");
				ToastUtil.showToast(getActivity(), "提交失败，请稍后再试");
			}
		};
	}

	/**
	 * Any response that Volley delivers as a success counts as accepted: the body is only logged,
	 * and all five fields are cleared for a new entry.
	 */
	private Response.Listener<String> getListener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("TAG", "onResponse success" + response);
				ToastUtil.showToast(getActivity(), "提交成功");
				et_name.setText("");
				et_tel.setText("");
				et_r_name.setText("");
				et_r_mobile.setText("");
				et_relationship.setText("");
			}
		};
	}

}
