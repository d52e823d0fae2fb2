/*
 * Lets the user add a photo to the album list held in the application's user bean. A bottom popup
 * offers the camera or the gallery; onActivityResult turns the result into a file path and
 * downsamples it, and MyAsyn uploads it as Base64 off the main thread. When the upload returns a
 * URL it goes to the front of the shared list and updateSaleImg posts the whole list. The Volley
 * listener then either refreshes the grid and the local account store through the handler, or
 * takes the URL back out of the list. The same list object is handed to the adapter and changed in
 * place by the task and both listeners.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.privadex.gy1872.R;
import com.privadex.gy1872.adapters.AlbumManageAdapter;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.db.AccountDBTask;
import com.privadex.gy1872.http.CustomStringRequest;
import com.privadex.gy1872.http.HttpMethod;
import com.privadex.gy1872.http.MyRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.Base64;
import com.privadex.gy1872.utils.DialogHelper;
import com.privadex.gy1872.utils.FileUtils;
import com.privadex.gy1872.utils.MyException;
import com.privadex.gy1872.utils.StringUtils;
import com.privadex.gy1872.utils.ToastUtil;
import com.privadex.gy1872.utils.Util;
import com.privadex.gy1872.widget.CustomPoPup;
import com.privadex.gy1872.widget.WaitDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumManageActivity extends Activity implements View.OnClickListener {
	private AlbumManageActivity instance;
	private GridView mGridView;
	private CustomPoPup morePopWindow;//弹窗 
	private String theLarge; // 原图PATH
	public static final int CUT_PHOTO_REQUEST_CODE = 2;
	private String imgUrl;
	private AlbumManageAdapter mAdapter;
	public static final int TAKE_PICTURE = 0x000000;
	private Uri photoUri;
	public static final int CHOOSE_ALBUM = 2;
	public static final int RESULT_LOAD_IMAGE = 1;
	private MyAsyn myasyn;
	private List<String> list;
	private String compressedPath;//压缩后的图片路径
	private String saleId;
	/**
	 * Created on the main thread, so the grid refresh and account write run there. It acts only on
	 * messages with a non-null obj; the success listener puts imgUrl in obj, so a null URL skips
	 * both the refresh and the database update.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.obj != null) {
				mAdapter.notifyDataSetChanged();
				AccountDBTask.updateUserImages(saleId, list);
				MyApplication.getInstance().setUserBean(
						AccountDBTask.getAccount());
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_manage);
		instance = this;
		// The camera app can run while this activity is destroyed; photoUri is restored so a
		// TAKE_PICTURE result can still find the file it wrote.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		Log.i("TAG", instance.getComponentName() + " on Create");
		initHead();
		getData();
		initView();
	}

	private void initHead() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_header_title)).setText("相册管理");

	}

	private void getData() {
		Intent intent = getIntent();
		saleId = intent.getStringExtra("saleId");
		// An empty or missing album is replaced by a new local list that the user bean does not
		// hold; it is stored only later, through AccountDBTask.updateUserImages in the handler.
		list = MyApplication.getInstance().getUserBean().getImages();
		if (list == null || list.size() < 1) {
			list = new ArrayList<String>();
			ToastUtil.showToast(instance, "相册为空");
		}
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.gridv_album_manage);
		mAdapter = new AlbumManageAdapter(instance, list);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The add tile is the cell just after the last image: with 3 images it is position
				// 3, with none it is position 0. Taps on image cells do nothing here.
				if (list != null && list.size() > 0) {
					if (position == list.size()) {
						addImg(view);
					}
				} else {
					if (position == 0) {
						addImg(view);
					}
				}
			}

		});

	}

	protected void addImg(View view) {
		popSelecetWindow(view);
	}
	
	/**
     * 底部item选择器弹出
     */
    private void popSelecetWindow(View view){
        morePopWindow = new CustomPoPup(instance, "拍照", "从相册中选取");
        morePopWindow
        .setMenuSelectedListener(new CustomPoPup.OnMenuSelectedListener() {

            @Override
            public void onSelected(int RowIndex) {
            	//此处调用相机或相册
            if (RowIndex == 0) {
					photo();
					morePopWindow.dismiss();
				} else if (RowIndex == 1) {
					startPhotoZoom();
					morePopWindow.dismiss();
				}
            }

        });

    morePopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
    
    /**
	 *  拍照
	 */
	public void photo() {
		// savePath stays empty when external storage is not mounted; the isEmpty check below turns
		// that into a toast and an early return.
		String savePath = "";// 图片保存路径
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/yunduo/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}

		// 没有挂载SD卡，无法保存文件
		if (StringUtils.isEmpty(savePath)) {
			ToastUtil.showToast(instance, "无法保存照片，请检查SD卡是否挂载");
			return;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String fileName = "yunduo_" + timeStamp + ".jpg";// 照片命名
		theLarge = savePath + fileName;
		File out = new File(savePath, fileName);
		// Kept in a field because the camera writes to EXTRA_OUTPUT, and the TAKE_PICTURE branch
		// of onActivityResult reads this URI, not the returned intent.
		photoUri = Uri.fromFile(out);
		
		// 拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, TAKE_PICTURE);
	}
	
	/*** 从相册中选择照片 */
	private void startPhotoZoom() {
		// Before KitKat the generic GET_CONTENT picker is used; later versions pick from external
		// media images. Both go through a chooser with the same request code, so onActivityResult
		// treats them alike.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"),
					RESULT_LOAD_IMAGE);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");

			startActivityForResult(Intent.createChooser(intent, "选择图片"),
					RESULT_LOAD_IMAGE);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		// Results other than RESULT_OK, such as a cancelled camera or picker, are ignored, and no
		// upload starts.
		if (resultCode == RESULT_OK) {
			if (requestCode == TAKE_PICTURE) {
				theLarge = Util.getImagePath(photoUri, instance);
				compressedPath = getCompressedImg(theLarge);
				myasyn = new MyAsyn(instance);
				myasyn.execute();
			} else if (requestCode == RESULT_LOAD_IMAGE) {
				Uri selectedImageUri = imageReturnIntent.getData();
				Log.i("TAG",
						"gallery img path :"
								+ Util.getImagePath(selectedImageUri, instance));
				theLarge = Util.getImagePath(selectedImageUri, instance);
				compressedPath = getCompressedImg(theLarge);
				myasyn = new MyAsyn(instance);
				myasyn.execute();
			}
		}

	}

	/**
	 * 压缩图片，把图片压缩到480*800大小,并返回路径
	 * 
	 * @param imagePath 原图路径
	 * @return 压缩后的图片路径
	 */
	private String getCompressedImg(String imagePath) {
		// Two-pass decode: the first pass only measures the image, then Util.calculateInSampleSize
		// picks a divisor from that size and the 480×800 target, and the second pass decodes the
		// reduced bitmap. The copy is saved under the current time in milliseconds, and its path
		// is returned.
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, bmOptions);
		bmOptions.inSampleSize = Util.calculateInSampleSize(bmOptions, 480, 800);// 压缩倍数
		bmOptions.inJustDecodeBounds = false;
		Bitmap bitmap = Util.getBitmapByPath(imagePath, bmOptions);
		String timeStamp = String.valueOf(System.currentTimeMillis());
		return FileUtils.saveBitmap(bitmap, timeStamp);
	}
	
	/**
	 * 列表更新照片地址
	 */
	private void updateSaleImg(){
		// Sends saleId and the full image list, which already has the new URL at index 0; the
		// reply goes to getListener or getErrorListener.
		String url = "http://cloud.service.example/app/deleteSaleImage";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("saleId", saleId);
		map.put("images", list);
		CustomStringRequest cRequest = new  CustomStringRequest(Method.POST, url, map, getListener(), getErrorListener());
		VolleySingleton.getInstance(instance).addToRequestQueue(cRequest);
	}

	
	/**
	 * 相册头像更新完成监听器
	 */
	private Response.Listener<String> getListener() {
		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				 Log.i("TAG", "custom response" + response);
				// A code of 0 means the server accepted the list. Any other code undoes the insert
				// from onPostExecute; remove(Object) drops the first match, which is the URL just
				// added at index 0.
				if (JSONObject.parseObject(response).getIntValue("code") == 0) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = imgUrl;
					handler.sendMessage(msg);
					ToastUtil.showToast(instance,  "上传成功");
				} else {
					list.remove(imgUrl);
				}
			}
		};
	}

	/**
	 * 相册头像更新异常处理
	 */
	private Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("TAG", "onErrorResponse=" + error.getMessage());
				// The same rollback as a rejected reply, but the grid is not notified here.
				list.remove(imgUrl);
				ToastUtil.showToast(instance, " 相册更新失败，请稍后再试");
			}
		};
	}
	
	
	/**
	 * onPreExecute shows a wait dialog, doInBackground encodes the compressed image and uploads
	 * it, and onPostExecute reads the returned URL. isExecuting lets onBackPressed cancel a
	 * running upload.
	 */
	public class MyAsyn extends AsyncTask<String, String, String> {
		private MyException e;
		private WaitDialog waitDialog;
		public boolean isExecuting = false;
		private Context mContext;

		private MyAsyn(Context context) {
			mContext = context;
		}

		@Override
		protected String doInBackground(String... params) {
			
			isExecuting = true;
			Map<String, Object> map = new HashMap<String, Object>();
			try {
				// The image is added only when theLarge is set; fileName uses the current
				// milliseconds and folder is always "head".
				if (theLarge != null) {
					map.put("base64String", Base64.encode(Util.Bitmap2Bytes(Util.getBitmapByPath(compressedPath))));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			 map.put("fileName", new Date().getTime() + ".jpg");
			 map.put("folder", "head");

			String result = null;
			try {
				result = MyRequest.getInstance().getRequestUpload(HttpMethod.Post,
						 "",map);
			} catch (MyException e) {
				// Keeping the exception and cancelling makes the framework call onCancelled
				// instead of onPostExecute, and that shows the error text.
				this.e = e;
				cancel(true);
				result = null;
			}

			return result;
		}

		protected void onPostExecute(String result) {
			if (waitDialog != null && waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
			if (result != null) {
				Log.i("TAG", "onPostExecute  result:" + result);
				 // The upload reply's "url" field becomes imgUrl. Inserting it at index 0 puts the
				 // newest image first before the whole list is sent to the server.
				 imgUrl = JSONObject.parseObject(result).getString("url");
				 list.add(0,imgUrl);
				 updateSaleImg();

			} else {
				ToastUtil.showToast(instance,  "上传图片失败");
			}
			isExecuting = false;
		}

		@Override
		protected void onPreExecute() {
			waitDialog = DialogHelper.getWaitDialog(instance, "正上传图片...");
			waitDialog.show();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (waitDialog != null && waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
			if (e != null) {
				Toast.makeText(mContext, e.getError(), Toast.LENGTH_SHORT)
						.show();
			}
			isExecuting = false;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onDestroy() {
		Log.i("TAG", instance.getComponentName() + " on Destroy");
		myasyn = null;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A cancel is sent only while doInBackground has started and onPostExecute or onCancelled
		// has not yet cleared the flag.
		if (myasyn != null && myasyn.isExecuting) {
			myasyn.cancel(true);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
}
