/*
 * Lets the user pick a room by drilling from a building list to a unit and room list, then binds
 * that room to a phone number on the server. Tapping the room field in the main fragment loads
 * buildings into a BuildingFragment. Tapping a building loads its units and rooms into a
 * UnitFragment. Tapping a room opens a confirm dialog, which stores houseNo, pops both list
 * fragments and posts the location text to the handler. The commit button validates the phone
 * number and posts the bind request; on success the activity returns houseNo and finishes. Shared
 * state is the location text, which grows as the user drills down.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.RoomBean;
import com.privadex.gy1872.bean.UnitBean;
import com.privadex.gy1872.bean.UnitListBean;
import com.privadex.gy1872.bean.UserBean;
import com.privadex.gy1872.fragment.BoundMainFragment;
import com.privadex.gy1872.fragment.BuildingFragment;
import com.privadex.gy1872.fragment.UnitFragment;
import com.privadex.gy1872.http.CustomStringRequest;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.IhomeUtils;
import com.privadex.gy1872.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房号绑定（选房）
 */
public class BoundRoomActivity extends FragmentActivity implements
		BoundMainFragment.BoundMainClickListener, BuildingFragment.BuildingItemClickListener,
		UnitFragment.UnitChildClickListener {

	// 楼栋id列表
	protected ArrayList<Long> buildingId;

	private BoundMainFragment mainFragment;
	private BuildingFragment buildingFragment;
	protected UnitFragment unitFragment;

	private UserBean userBean;
	/**
	 * Unit beans from the last unit response; a group position in the UnitFragment indexes this
	 * list.
	 */
	private List<UnitBean> unitList;
	/**
	 * Rooms per unit, built in the same order as unitList, so roomlist.get(g).get(c) is child c of
	 * group g.
	 */
	private ArrayList<ArrayList<RoomBean>> roomlist;
	/**
	 * Building names kept index-aligned with buildingId, so one list position picks both the name
	 * and the id.
	 */
	private ArrayList<String> buildingList;
	/**
	 * Readable address built during selection: the building name, then " unit room" is appended. A
	 * cancelled dialog cuts it back to the part before the first space.
	 */
	private String location = "";
	/**
	 * Stays 0 until a room is confirmed in the dialog; the commit check treats 0 as "no room
	 * chosen".
	 */
	private long houseNo;
	private String mobile;
	/**
	 * Receives the confirmed location text as a message with what = 0.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bound_room);
		userBean = MyApplication.getInstance().getUserBean();
		initView();
	}

	// 初始化
	private void initView() {
		mainFragment = new BoundMainFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.rl_bound_container, mainFragment, "bound_main")
				.commit();
		mainFragment.setBoundMainClickListener(this);
	}

	// 网络请求获取楼栋列表
	private void getBuildings() {
		// The JSON reply is parsed by the listener built with flag 1.
		String url = "http://cloud.example/app/getBuildList";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("propertyId", 1);

		CustomStringRequest cRequest = new CustomStringRequest(Request.Method.POST, url,
				map, getListenter(1), getErrorListener());
		VolleySingleton.getInstance(this).addToRequestQueue(cRequest);
	}

	// 网络请求获取单元列表
	private void getUnits(Long id) {
		String url = "http://cloud.example/app/getUnitList";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("propertyId", 1);
		map.put("buildId", id);

		GsonRequest<UnitListBean> gRequest = new GsonRequest<UnitListBean>(
				Request.Method.POST, url, UnitListBean.class, map,
				getUnitListener(), getErrorListener());
		VolleySingleton.getInstance(this).addToRequestQueue(gRequest);
	}

	// 网络请求得到的结果响应
	private Response.Listener<String> getListenter(final int flag) {
		// One listener factory serves two requests: flag 1 parses the building list and flag 2
		// parses the bind result.
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.i("TAG", "response : " + response);
				if (flag == 1) {// 得到楼栋信息
					JSONArray jsonArray = JSONObject.parseObject(response)
							.getJSONArray("buildList");
					// Both lists are rebuilt on every response, with entry i of each taken from
					// the same JSON object.
					buildingList = new ArrayList<String>();
					buildingId = new ArrayList<Long>();
					Log.i("TAG", "jsonarray " + jsonArray.size());
					for (int i = 0; i < jsonArray.size(); i++) {
						Log.i("TAG", jsonArray.getJSONObject(i).getString(
								"remark"));
						buildingId.add(jsonArray.getJSONObject(i).getLong("id"));
						buildingList.add(jsonArray.getJSONObject(i).getString(
								"remark"));
					}
					// The fragment is created only on the first response; later responses reuse
					// that instance.
					if (buildingFragment == null) {
						buildingFragment = BuildingFragment
								.newInstance(buildingList);
					}

					// The transaction goes on the back stack, so Back returns to the main fragment
					// and the confirm dialog can pop it.
					FragmentTransaction beginTransaction = getSupportFragmentManager()
							.beginTransaction();
					beginTransaction.hide(mainFragment);
					beginTransaction
							.replace(R.id.rl_bound_container,
									buildingFragment, "bound_building")
							.addToBackStack(null).commit();
					buildingFragment
							.setBuildingItemClickListener(BoundRoomActivity.this);
				} else if (flag == 2) {// 绑定房号返回
					// Code 0 means bound; code 12 shows the server's msg; any other code shows
					// nothing.
					JSONObject jsonObject = JSONObject.parseObject(response);
					int code = jsonObject.getInteger("code");
					String msg = jsonObject.getString("msg");
					if (code == 0) {
						ToastUtil.showToast(BoundRoomActivity.this, "绑定成功");
						// Hands the bound house number back to the activity that started this one
						// for a result.
						setResult(Activity.RESULT_OK, new Intent().putExtra(
								"houseNo", houseNo));
						finish();
					} else if (code == 12) {
						ToastUtil.showToast(BoundRoomActivity.this, msg);
					}
				}
			}

		};
	}

	private Response.Listener<UnitListBean> getUnitListener() {
		return new Response.Listener<UnitListBean>() {

			@Override
			public void onResponse(UnitListBean response) {
				// Flattens each unit into a group name and a copied list of its rooms, keeping
				// both in the same order.
				unitList = response.getList();
				ArrayList<String> unitlist = new ArrayList<String>();
				roomlist = new ArrayList<ArrayList<RoomBean>>();
				for (int i = 0; i < unitList.size(); i++) {
					unitlist.add(unitList.get(i).getRemark());
					ArrayList<RoomBean> templist = new ArrayList<RoomBean>();
					for (int j = 0; j < unitList.get(i).getHouseList().size(); j++) {
						templist.add(unitList.get(i).getHouseList().get(j));
					}
					roomlist.add(templist);
				}
				// A new fragment is built on every unit response, unlike the building fragment.
				unitFragment = UnitFragment.newInstance(unitlist, roomlist);
				FragmentTransaction beginTransaction = getSupportFragmentManager()
						.beginTransaction();
				// This is the second back stack entry; confirming a room pops both entries to
				// return to the main fragment.
				beginTransaction.hide(buildingFragment);
				beginTransaction.replace(R.id.rl_bound_container,
						unitFragment, "bound_unit").addToBackStack(null)
						.commit();
				unitFragment
						.setUnitChildClickListener(BoundRoomActivity.this);
			}
		};
	}

	private Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Shared by all three requests, so every network failure shows the same toast.
				ToastUtil.showToast(BoundRoomActivity.this, "请求数据失败，请稍后再试");
			}
		};
	}

	// fragment内按钮点击事件的回调方法
	@Override
	public void onMainClick(View v) {
		switch (v.getId()) {
		case R.id.tv_room:
			// Clears any earlier selection before loading buildings again.
			location = "";
			getBuildings();
			break;
		case R.id.bt_commit:
			// 提交绑定房号请求
			EditText et_phone = (EditText) mainFragment.getView().findViewById(
					R.id.et_phone);
			String mobile = et_phone.getText().toString();

			// Both a confirmed houseNo and a non-empty location are required before the phone
			// number is checked.
			if (houseNo != 0 && !location.equals("")) {
				if (TextUtils.isEmpty(mobile)) {
					ToastUtil.showToast(this, "请填写您的手机号");
				} else if (!IhomeUtils.isPhoneNum(mobile)) {
					ToastUtil.showToast(this, "您的手机号格式不正确");
				} else {
					boundRoom(houseNo, mobile);
				}
			} else {
				ToastUtil.showToast(this, "请先选择房号");
			}
			break;
		default:
			break;
		}
	}

	// 楼栋列表点击事件的回调方法
	@Override
	public void onBuildingItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Log.i("TAG", "" + buildingId.get(position));
		// Resets location to just the building name, discarding any earlier unit and room text.
		location = buildingList.get(position);
		getUnits(buildingId.get(position));
	}

	// 单元列表子条目点击事件的回调方法
	@Override
	public void onUnitChildClick(ExpandableListView parent, View v,
			final int groupPosition, final int childPosition, long id) {
		// Example: building "A", unit "U2", room "301" makes location "A U2 301".
		location = location + " " + unitList.get(groupPosition).getRemark()
				+ " " + roomlist.get(groupPosition).get(childPosition).getRemark();
		showConfirmDialog(roomlist.get(groupPosition).get(childPosition)
				.getId());
	}

	// 选房确认对话框
	private void showConfirmDialog(final long houseNo) {
		// houseNo is passed in and copied to the field only when the user confirms.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您选择的房号是\n" + location);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				BoundRoomActivity.this.houseNo = houseNo;
				// Two pops remove the unit fragment and then the building fragment, leaving the
				// main fragment showing.
				getSupportFragmentManager().popBackStack();
				getSupportFragmentManager().popBackStack();
				if (mainFragment == null) {
					Log.i("TAG", "mainfragment is null");
				} else {
					// mHandler must already be set through setHandler, because it is used here
					// without a null check.
					Message msg = mHandler.obtainMessage();
					msg.what = 0;
					msg.obj = location;
					mHandler.sendMessage(msg);
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Keeps the text before the first space, so "A U2 301" becomes "A" and the user
				// can pick another room.
				location = location.split(" ")[0];
				dialog.dismiss();
			}
		});
		// The back key or a touch outside cancels the dialog the same way.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				location = location.split(" ")[0];
			}
		});
		builder.create().show();
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	// 房号绑定请求
	private void boundRoom(long houseNo, String mobile) {
		// The reply is handled by the listener built with flag 2, which checks the bind result
		// code.
		String url = "http://cloud.example/app/bindHouseNo";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userBean.getId());
		map.put("propertyId", 1);
		map.put("houseNo", houseNo);
		map.put("mobile", mobile);

		CustomStringRequest cRequest = new CustomStringRequest(Request.Method.POST, url,
				map, getListenter(2), getErrorListener());
		VolleySingleton.getInstance(this).addToRequestQueue(cRequest);
	}

}
