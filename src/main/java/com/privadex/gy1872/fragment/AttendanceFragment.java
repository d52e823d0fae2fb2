/*
 * Shows one user's sign-in records for a month. onCreateView posts a request with the userId and
 * month taken from the fragment arguments. The reply arrives in onResponse, which turns each
 * record into a time and address row for a SimpleAdapter list and shows the empty text when there
 * are no rows. A failed request only shows a toast.
 */
package com.privadex.gy1872.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.bean.AttendanceBean;
import com.privadex.gy1872.bean.AttendanceListBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某用户某月的考勤记录
 */
public class AttendanceFragment extends Fragment implements Response.Listener<AttendanceListBean>, Response.ErrorListener {

	private ListView lvAttendance;
	private TextView tvEmpty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_attendance, container, false);
		lvAttendance = (ListView) view.findViewById(R.id.lv_attendance);
		tvEmpty = (TextView) view.findViewById(R.id.tv_attendance_empty);
		sendRequestData();
		return view;
	}

	private void sendRequestData() {
		String urlPath = "http://cloud.service.example/app/getAttendanceList";
		Map<String, Object> map = new HashMap<String, Object>();
		// The fragment must be created with arguments holding a String "mUserId" and an int
		// "month"; getInt gives 0 when the key is absent.
		map.put("userId", getArguments().getString("mUserId"));
		map.put("month", getArguments().getInt("month"));
		GsonRequest<AttendanceListBean> mRequest = new GsonRequest<AttendanceListBean>(Request.Method.POST, urlPath, AttendanceListBean.class, map, this, this);
		VolleySingleton.getInstance(getActivity()).addToRequestQueue(mRequest);
	}

	@Override
	public void onResponse(AttendanceListBean response) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// A null record_list is handled as no records, which leads to the empty view.
		if (response.getRecord_list() != null) {
			for (AttendanceBean bean : response.getRecord_list()) {
				Map<String, String> item = new HashMap<String, String>();
				// The sign time is read as epoch milliseconds; e.g. 60000 shows as 1970-01-01
				// 00:01 on a device set to UTC.
				item.put("time", format.format(new Date(bean.getSignTime())));
				item.put("address", bean.getAddress());
				data.add(item);
			}
		}
		// The empty text and the list swap visibility depending on whether any row was built.
		tvEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
		lvAttendance.setAdapter(new SimpleAdapter(lvAttendance.getContext(), data, R.layout.item_attendance,
				new String[]{"time", "address"}, new int[]{R.id.tv_sign_time, R.id.tv_sign_address}));
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Skips the toast once the fragment is detached, when getActivity() returns null.
		if (getActivity() != null) {
			ToastUtil.showToast(getActivity(), "加载失败");
		}
	}
}
