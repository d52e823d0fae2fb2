/*
 * Uploads every image in Bimp.tempSelectBitmap as one request. onPreExecute shows a progress
 * dialog if the screen still exists. doInBackground turns each bitmap into Base64 text with its
 * path and posts them with the folder name through MyRequest. onPostExecute dismisses the dialog,
 * parses the reply as a MsgBean, and either toasts its message or passes the raw reply to the
 * callback. A MyException cancels the task, which routes the outcome to onCancelled instead.
 */
package com.privadex.gy1872.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privadex.gy1872.activitys.FeedbackActivity;
import com.privadex.gy1872.bean.MsgBean;
import com.privadex.gy1872.bean.PhotoBean;
import com.privadex.gy1872.bean.Photos;
import com.privadex.gy1872.http.HttpMethod;
import com.privadex.gy1872.http.MyRequest;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyAsyn extends AsyncTask<String, String, String> {

	private WeakReference<FragmentActivity> activityWeakReference;
	/**
	 * One dialog per task instance, so a task shows it once; AsyncTask also lets each instance
	 * execute only once.
	 */
	private FeedbackActivity.ProgressFragment progressFragment = FeedbackActivity.ProgressFragment.newInstance();
	private MyException e;
	private String returnStr;
	private AsyncResponse mAsyncResponse=null;
	private String folder;

	public MyAsyn(FragmentActivity activity,AsyncResponse asyncResponse,String folder) {
		activityWeakReference = new WeakReference<>(activity);
		mAsyncResponse=asyncResponse;
		this.folder=folder;
	}
	
	
	public interface AsyncResponse {
	    void processFinish(String result);
	}
	@Override
	protected String doInBackground(String... params) {
		ArrayList<Photos> photosList=new ArrayList<Photos>();
		try {
			for(int i=0;i<Bimp.tempSelectBitmap.size();i++)
	    {
				Bitmap bitmap = Bimp.tempSelectBitmap.get(i).getBitmap();
				String bitStr = Base64.encode(Util.Bitmap2Bytes(bitmap));
				Photos photos=new Photos();
				photos.setBase64String(bitStr);
				photos.setFileName(Bimp.tempSelectBitmap.get(i).getImagePath());
				photosList.add(photos);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		PhotoBean mPhotoBean=new PhotoBean();
		mPhotoBean.setFolder(folder);
		mPhotoBean.setImage(photosList);
		try {
			returnStr = MyRequest.getInstance().getRequest(HttpMethod.Post, HttpUtils.UPADTE_MULT_IMAGE,mPhotoBean);
			return returnStr;
		} catch (MyException e) {
			Log.i("errorLog", e.toString());
			// Kept so onCancelled, on the main thread, can toast its error text.
			this.e = e;
			// After cancel, AsyncTask calls onCancelled rather than onPostExecute, so the null
			// returned below is never parsed.
			cancel(true);
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// The dialog is added while its screen lives (and holds it, so the weak reference is set);
		// once the user has left there is no screen to dismiss it from, to toast on or to carry on
		// the submission.
		if (!progressFragment.isAdded()) {
			return;
		}
		progressFragment.dismissAllowingStateLoss();
		Gson gson=new Gson();
		MsgBean		msg= gson.fromJson(result, MsgBean.class);
		// A nonzero code shows the server's own message; code 0 hands the whole reply text to the
		// callback.
		if(msg.getCode()!=0){
				Toast.makeText(activityWeakReference.get(),msg.getMsg(),Toast.LENGTH_LONG).show();
		}else if (result != null) {
			if(mAsyncResponse!=null){
			 mAsyncResponse.processFinish(result);
			}
		} else {
			Toast.makeText(activityWeakReference.get(),"提交时发生错误，请稍后再试",Toast.LENGTH_LONG)
			.show();
		}
		
			
	}

	@Override
	protected void onPreExecute() {
		FragmentActivity activity = activityWeakReference.get();
		if (activity != null) {
			progressFragment.show(activity.getSupportFragmentManager(), "");
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (progressFragment != null && progressFragment.isAdded())
			progressFragment.dismissAllowingStateLoss();
		FragmentActivity activity = activityWeakReference.get();
		if (activity != null && e != null) {
			Toast.makeText(activity, e.getError(), Toast.LENGTH_SHORT).show();
		}
	}
}
