/*
 * Serves both starting an approval request and answering one, chosen by the "index" extra: 0
 * starts a request, 1 agrees and -1 disagrees. Fields such as etInput, mGridView, mSalemanBean,
 * user and approveID are inherited from BaseApplyActivity. A new request is validated and then run
 * through the utils MyAsyn; an answer goes straight to UiHelpe.sendRequestData with this
 * activity's listeners.
 */
package com.privadex.gy1872.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.privadex.gy1872.R;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.MsgBean;
import com.privadex.gy1872.http.GsonRequest;
import com.privadex.gy1872.http.VolleySingleton;
import com.privadex.gy1872.utils.MyAsyn;
import com.privadex.gy1872.utils.StringUtils;
import com.privadex.gy1872.utils.ToastUtil;
import com.privadex.gy1872.utils.UiHelpe;

import java.util.HashMap;
import java.util.Map;

public class ApplyActivity extends BaseApplyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initVariables();
		fillUi();
		
	}

	/**
	 * 初始化变量
	 */
	private void initVariables() {
		type = getIntent().getIntExtra("index", 0);
	}

	/**
	 * 填充界面
	 */
	private void fillUi() {
		// An answer hides the image grid and prefills the reply text. Agreeing relabels the
		// approver row for the next approver, and disagreeing hides that row. setSelection puts
		// the cursor after the prefilled text.
		if(type != 0){
			String isAgreeStr = null;
			if(type == 1){
				isAgreeStr = "同意";
				tvApproverPeoper.setText("下一批审批人");
			}else if(type == -1){
				isAgreeStr = "不同意";
				roundlinearApplyPeoper.setVisibility(View.GONE);
			}
			mGridView.setVisibility(View.GONE);
			etInput.setText(isAgreeStr);
			etInput.setSelection(isAgreeStr.length());
		}
		roundlinearApplyPeoper.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Request code 3 opens the approver picker; its result is expected to fill
				// mSalemanBean.
				startActivityForResult(new Intent(ApplyActivity.this, AgreePeoperActivity.class), 3);
			}
		});
	}

	/**
	 * 发送申请请求
	 */
	@Override
	public void sendRequest(String reslut) {
		String urlPath = "http://cloud.service.example/app/application";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("content", etInput.getText().toString().trim());
		map.put("senderId", user.getId());
		map.put("senderName", user.getName());
		map.put("approversId", mSalemanBean.getId());
		map.put("approversName", mSalemanBean.getName());
		map.put("propertyId", MyApplication.PROPERTY_ID);
		// The "images" array in the result JSON is forwarded unchanged as the request's image
		// list.
		JSONArray imageJsonArray = JSONObject.parseObject(reslut).getJSONArray("images");
		map.put("images", imageJsonArray);
		GsonRequest<MsgBean> custom = new GsonRequest<MsgBean>(Method.POST, urlPath, MsgBean.class, map, getListener(), getErrorListener());
		VolleySingleton.getInstance(this).addToRequestQueue(custom);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		if(view.getId() == R.id.bt_header_action){
			if(type==0){
				// Checks run in order: a missing approver is reported first, then empty content,
				// and only one toast is shown.
				if (isSend()) {
					new MyAsyn(this, this, "repair").execute();
				}
			}else{
				// No approver is chosen when disagreeing, since that row is hidden, so null id and
				// name are sent.
				if(mSalemanBean == null){
					UiHelpe.sendRequestData(approveID, type, etInput.getText().toString().trim() ,null,null,this, getListener(), getErrorListener());
				}else{
					UiHelpe.sendRequestData(approveID, type, etInput.getText().toString().trim() ,mSalemanBean.getId(),
							mSalemanBean.getName(),this, getListener(), getErrorListener());
				}
			}
		}
	}

	private boolean isSend() {
		boolean canSend = false;
		if (mSalemanBean == null) {
			ToastUtil.showToast(this, "请选择审批人");
		} else if (StringUtils.isEmpty(etInput.getText().toString().trim())) {
			ToastUtil.showToast(this, "请填写审批内容");
		} else {
			canSend = true;
		}
		return canSend;
	}
	
}
