/*
 * A form where the user submits housing requirements for the property, pre-filled from the last
 * successful submission. initView binds the fields and calls getData, which restores the values
 * stored under the "needs_" keys. commit checks the area and phone number, disables the button and
 * POSTs every field with MyApplication.PROPERTY_ID. On success the values are saved with saveData.
 * Either outcome shows a toast and re-enables the button, so only one submission is in flight at a
 * time.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.http.CustomStringRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.SettingHelper;
import com.privadex.gy1872.utils.StringUtils;
import com.privadex.gy1872.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的需求
 *
 */
public class MyNeedsActivity extends Activity implements View.OnClickListener {

	/**
	 * Held so that the anonymous listeners can pass the activity as a Context.
	 */
	private MyNeedsActivity activity = this;
	private EditText huxing;// 户型
	private EditText mianji;// 面积
	/**
	 * Set only after validation passes. saveData stores it once the request succeeds.
	 */
	private long mj;// 提交的面积
	private EditText chaoxiang;// 朝向
	private EditText fanghao;// 房号
	private EditText zhekou;// 折扣
	private EditText qita;// 其他
	private EditText dianhua;// 电话
	private EditText xingming;// 姓名

	private Button commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myneeds);
		initTitle();
		initView();
	}

	private void initTitle() {
		((TextView) findViewById(R.id.tv_header_title)).setText("我的需求");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		huxing = (EditText) findViewById(R.id.et_huxing);
		mianji = (EditText) findViewById(R.id.et_mianji);
		chaoxiang = (EditText) findViewById(R.id.et_chaoxiang);
		fanghao = (EditText) findViewById(R.id.et_fanghao);
		zhekou = (EditText) findViewById(R.id.et_zhekou);
		qita = (EditText) findViewById(R.id.et_qita);
		dianhua = (EditText) findViewById(R.id.et_dianhua);
		xingming = (EditText) findViewById(R.id.et_xingming);
		commit = (Button) findViewById(R.id.bt_commit);
		commit.setOnClickListener(this);

		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			commit();
			break;
		default:
			break;
		}
	}

	// 提交发往服务器
	private void commit() {
		// 面积
		String mjStr = mianji.getText().toString().trim();
		// Area must pass isNumeric before Long.parseLong below; up to 18 digits always fit a long.
		if (!StringUtils.isNumeric(mjStr) || mjStr.length() > 18) {
			ToastUtil.showToast(activity, "面积只能是数字");
			return;
		}
		// 电话
		String phone = dianhua.getText().toString().trim();
		// Checked only after the area check, so at most one toast appears per tap.
		if (!StringUtils.isMobile(phone)) {
			ToastUtil.showToast(activity,
					getResources().getString(R.string.tel_misformed));
			return;
		}

		// Disabled before the request is queued. Both listeners turn it back on, so the button
		// stays off until a response or an error arrives.
		commit.setEnabled(false);
		mj = Long.parseLong(mjStr);
		String url = "http://api.example/app/demand";

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("propertyId", MyApplication.PROPERTY_ID);
		map.put("huxing", huxing.getText().toString().trim());
		// The area is sent as a long. The other fields are sent as trimmed strings, and empty
		// fields go as empty strings.
		map.put("area", mj);
		map.put("towards", chaoxiang.getText().toString().trim());
		map.put("roomNum", fanghao.getText().toString().trim());
		map.put("discount", zhekou.getText().toString().trim());
		map.put("other", qita.getText().toString().trim());
		map.put("mobile", dianhua.getText().toString().trim());
		map.put("name", xingming.getText().toString().trim());

		CustomStringRequest request = new CustomStringRequest(Method.POST, url,
				map, getListener(), getErrorListener());
		VolleySingleton.getInstance(this).addToRequestQueue(request);

	}

	private Response.Listener<String> getListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ToastUtil.showToast(activity, "您的需求已提交");
				saveData();
				commit.setEnabled(true);
			}
		};
	}

	private Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(activity, "提交时出现问题，请稍后再试");
				commit.setEnabled(true);
			}
		};
	}

	/**
	 * Writes each value under the key that getData reads back. Because it runs only from the
	 * success listener, a failed submission leaves the previous saved values in place.
	 */
	private void saveData() {
		SettingHelper.setEditor(activity, "needs_huxing", huxing
				.getText().toString().trim());
		// The area that was sent, as the field may have changed while the request was pending.
		SettingHelper.setEditor(activity, "needs_area", mj);
		SettingHelper.setEditor(activity, "needs_towards", chaoxiang
				.getText().toString().trim());
		SettingHelper.setEditor(activity, "needs_roomNum", fanghao
				.getText().toString().trim());
		SettingHelper.setEditor(activity, "needs_discount", zhekou
				.getText().toString().trim());
		SettingHelper.setEditor(activity, "needs_other", qita
				.getText().toString().trim());
		SettingHelper.setEditor(activity, "needs_mobile", dianhua
				.getText().toString().trim());
		SettingHelper.setEditor(activity, "needs_name", xingming
				.getText().toString().trim());
	}

	private void getData() {
		String needs_huxing = SettingHelper.getSharedPreferences(activity,
				"needs_huxing", "");
		// Blank saved values are skipped, so the field stays as the layout defines it.
		if (!StringUtils.isBlank(needs_huxing)) {
			huxing.setText(needs_huxing);
		}
		// A stored area of 0 cannot be told apart from none being saved and is not shown. A saved
		// 90 fills the field with "90".
		long needs_area = SettingHelper.getSharedPreferences(activity,
				"needs_area", 0L);
		if (needs_area > 0) {
			mianji.setText(needs_area + "");
		}
		String needs_towards = SettingHelper.getSharedPreferences(activity,
				"needs_towards", "");
		if (!StringUtils.isBlank(needs_towards)) {
			chaoxiang.setText(needs_towards);
		}
		String needs_roomNum = SettingHelper.getSharedPreferences(activity,
				"needs_roomNum", "");
		if (!StringUtils.isBlank(needs_roomNum)) {
			fanghao.setText(needs_roomNum);
		}
		String needs_discount = SettingHelper.getSharedPreferences(activity,
				"needs_discount", "");
		if (!StringUtils.isBlank(needs_discount)) {
			zhekou.setText(needs_discount);
		}
		String needs_other = SettingHelper.getSharedPreferences(activity,
				"needs_other", "");
		if (!StringUtils.isBlank(needs_other)) {
			qita.setText(needs_other);
		}
		String needs_mobile = SettingHelper.getSharedPreferences(activity,
				"needs_mobile", "");
		if (!StringUtils.isBlank(needs_mobile)) {
			dianhua.setText(needs_mobile);
		}
		String needs_name = SettingHelper.getSharedPreferences(activity,
				"needs_name", "");
		if (!StringUtils.isBlank(needs_name)) {
			xingming.setText(needs_name);
		}
	}
}
