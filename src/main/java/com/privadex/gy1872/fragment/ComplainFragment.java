/*
 * Collects a free-text message plus attached images and posts them to the server as one
 * submission. The images are held in the shared list Bimp.tempSelectBitmap, which is filled from
 * the camera through the handler or by AlbumActivity. gridviewinit redraws the grid after every
 * change to that list. On submit, onClick checks that there is something to send and starts
 * MyAsyn, which calls processFinish with a JSON result; update then posts the content, type,
 * property id and that result's image array through Volley. A success code of 0 clears the text
 * and the list, and onDestroy clears the list too.
 */
package com.privadex.gy1872.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.privadex.gy1872.R;
import com.privadex.gy1872.activitys.GalleryActivity;
import com.privadex.gy1872.adapters.UpdateImageAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.MsgBean;
import com.privadex.gy1872.http.CustomStringRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.photo.AlbumActivity;
import com.privadex.gy1872.utils.Bimp;
import com.privadex.gy1872.utils.FileUtils;
import com.privadex.gy1872.utils.IhomeUtils;
import com.privadex.gy1872.utils.ImageItem;
import com.privadex.gy1872.utils.MyAsyn;
import com.privadex.gy1872.utils.Res;
import com.privadex.gy1872.utils.StringUtils;
import com.privadex.gy1872.utils.ToastUtil;
import com.privadex.gy1872.utils.Util;
import com.privadex.gy1872.widget.CustomPoPup;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ComplainFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, MyAsyn.AsyncResponse {
	private UpdateImageAdapter adapter;

	private GridView mGridView;

	private CustomPoPup morePopWindow;

	/**
	 * Absolute path of the most recent camera photo; photo() sets it and the request-code-0 branch
	 * of onActivityResult reads it.
	 */
	private String theLarge;

	private EditText etInput;

	private RadioGroup rogType;

	private View view;

	/**
	 * Submission type sent to the server: 2 for ckb_complain (the default), 3 for ckb_suggest, and
	 * forced to 4 in update when isBiaoyang is true.
	 */
	private int type = 2;

	/**
	 * Read from the argument of the same key. When true, initLayout hides the type radio group and
	 * shows a fixed hint, and update sends type 4.
	 */
	private boolean isBiaoyang;

	private long id;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_complain, null);
		return view;

	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Res.init(getActivity());
		// initData must run before initLayout, because initLayout reads isBiaoyang to decide
		// whether to hide the radio group.
		initData();
		initLayout();
		// The listener is attached after initLayout because rogType is only assigned there. An id
		// matching neither button leaves type unchanged.
		rogType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.ckb_complain == checkedId) {
					type = 2;
				} else if (R.id.ckb_suggest == checkedId) {
					type = 3;
				}
			}
		});
	}

	private void initData() {
		
		// getArguments() has to return a Bundle here, so the host must create this fragment with
		// arguments. A missing key reads as false.
		isBiaoyang = getArguments().getBoolean("isBiaoyang");
	}


	private void initLayout() {
		etInput = (EditText) view.findViewById(R.id.et_feedback);
		mGridView = (GridView) view.findViewById(R.id.feedback_noScrollgridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		rogType = (RadioGroup) view.findViewById(R.id.rog_type);
		view.findViewById(R.id.bt_commit).setOnClickListener(this);
		adapter = new UpdateImageAdapter(getActivity());
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		if (isBiaoyang) {
			rogType.setVisibility(View.GONE);
			etInput.setHint("如果觉得物业不错，请鼓励一下他们");
		}
	}

	/**
	 * Builds the popup once; onItemClick calls this only while morePopWindow is null. Row 0
	 * launches the camera, and row 1 opens AlbumActivity with request code 2, which
	 * onActivityResult answers by refreshing the grid.
	 */
	private void initHead() {
		morePopWindow = new CustomPoPup(getActivity(), "拍照", "从相册中选取");
		morePopWindow
				.setMenuSelectedListener(new CustomPoPup.OnMenuSelectedListener() {
					@Override
					public void onSelected(int RowIndex) {
						if (RowIndex == 0) {
							// photo() keeps the path in theLarge so onActivityResult with code 0
							// can load it.
							photo();
							morePopWindow.dismiss();
						} else if (RowIndex == 1) {
							Intent intent = new Intent(getActivity(),
									AlbumActivity.class);
							startActivityForResult(intent, 2);
							getActivity().overridePendingTransition(R.anim.activity_translate_in,
									R.anim.activity_translate_out);
							morePopWindow.dismiss();
						}
					}
				});
	}

	public void gridviewinit() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Writes the capture target as <external storage>/ihome/Camera/ihome_<14-digit yyyyMMddHHmmss
	 * stamp>.jpg and creates the folder when needed. If storage is not mounted, savePath stays
	 * empty and the method stops with a toast before any intent is sent.
	 */
	public void photo() {
		String savePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/ihome/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}

		if (StringUtils.isEmpty(savePath)) {
			ToastUtil.showToast(getActivity(), "无法保存照片，请检查SD卡是否挂载");
			return;
		}
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());

		String fileName = "ihome_" + timeStamp + ".jpg";
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);

		// theLarge must be set before the camera starts, because the result branch has no other
		// way to find the file.
		theLarge = savePath + fileName;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked. Code 2 re-reads the shared list into the grid, and
		// code 0 decodes the captured file.
		if (requestCode == 2) {
			gridviewinit();
		} else if (requestCode == 0) {

			// Decoding happens on a worker thread. The bitmap is passed to handler with what = 1,
			// so the list and adapter are changed in handleMessage rather than on this thread.
			new Thread() {
				@Override
				public void run() {	
					Bitmap bm = null;
					if (bm == null && !StringUtils.isEmpty(theLarge)) {
						try {
							bm = Util.createImageThumbnail(getActivity(),
									theLarge, 800);
							if (bm != null) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = bm;
								handler.sendMessage(msg);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The grid is refreshed on every resume so it matches the shared list, which other screens
		// can modify.
		if (adapter != null)
			gridviewinit();
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (msg.obj != null) {
					// At most six images are kept; further photos are dropped without a message.
					// The bitmap is also saved through FileUtils.saveBitmap under a
					// millisecond-based name, and the returned path is stored alongside it.
					if (Bimp.tempSelectBitmap.size() < 6) {
						String fileName = String.valueOf(System
								.currentTimeMillis());
						String str = FileUtils.saveBitmap((Bitmap) msg.obj,
								fileName);
						Log.i("TAG", "str=" + str);
						ImageItem takePhoto = new ImageItem();
						takePhoto.setBitmap((Bitmap) msg.obj);
						takePhoto.setImagePath(str);
						Bimp.tempSelectBitmap.add(takePhoto);
						gridviewinit();
					}
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position equal to the list size, one past the last image, opens the photo menu. For
		// example, with two images, positions 0 and 1 open GalleryActivity and position 2 opens
		// the menu.
		if (position == Bimp.tempSelectBitmap.size()) {
			Log.i("TAG", "-----arg2:" + position + "-----");
			IhomeUtils.hideSoftKeyboard(etInput);
			if (morePopWindow == null) {
				initHead();
			}
			morePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		} else {
			Intent intent = new Intent(getActivity(), GalleryActivity.class);
			intent.putExtra("position", "1");
			// The gallery receives the tapped index as "ID", along with a "position" extra of "1".
			intent.putExtra("ID", position);
			startActivity(intent);
		}
	}

	@Override
	public void processFinish(String result) {
		update(result);
	}

	private void update(String result) {
		// The override persists: once it is set to 4, later radio changes are not re-read here.
		if (isBiaoyang) {
			type = 4;
		}
		String urlPath = "http://api.service.example/app/saveRepairComplain";
		Map<String, Object> params = new HashMap<>();
		params.put("content", etInput.getText().toString().trim());
		params.put("type", type);
		params.put("propertyId", MyApplication.PROPERTY_ID);
		// result must parse as a JSON object, and its images array is forwarded unchanged as the
		// images parameter.
		JSONArray imageJsonArray = JSONObject.parseObject(result).getJSONArray(
				"images");
		params.put("images", imageJsonArray);
		CustomStringRequest custom = new CustomStringRequest(Request.Method.POST,
				urlPath, params, getListener(), getErrorListener());
		VolleySingleton.getInstance(getActivity().getApplicationContext())
				.addToRequestQueue(custom);

	}

	/**
	 * Parses the body as a MsgBean and always shows its message. Only code 0 clears the input,
	 * empties the shared list and redraws the grid.
	 */
	public Response.Listener<String> getListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("TAG", "loadMsgCode+response=" + response);
				Gson gson = new Gson();
				MsgBean message = gson.fromJson(response, MsgBean.class);
				ToastUtil.showToast(getActivity(), message.getMsg());
				if (message.getCode() == 0) {
					etInput.setText("");
					Bimp.tempSelectBitmap.clear();
					gridviewinit();
				}
			}
		};
	}

	/**
	 * On failure the input and images stay in place, so the user can submit again.
	 */
	public Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("TAG", "onErrorResponse=" + error.getMessage());
				ToastUtil.showToast(getActivity(), "请求失败");
			}
		};
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing here keeps images from this screen from showing up in the next instance, since
		// the list outlives the fragment.
		Bimp.tempSelectBitmap.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_commit:
			// The submission is refused only when there are no images and the trimmed text is
			// empty; either one alone is enough to send.
			if (Bimp.tempSelectBitmap.size() == 0&& StringUtils.isEmpty(etInput.getText().toString()
				.trim())) {
				ToastUtil.showToast(getActivity(), "请输入内容");
				return;
			} else {
				//先上传图片，得到图片的id,然后再上传信息
				new MyAsyn(getActivity(), this, "repair").execute();
			}
			
			break;

		default:
			break;
		}
	}
}
