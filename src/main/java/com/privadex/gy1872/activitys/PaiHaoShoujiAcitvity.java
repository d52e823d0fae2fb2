/*
 * Collects a phone number for queue numbering and hands it back to the activity that started this
 * screen. Tapping confirm runs save. On a bad format it shows the tel_misformed message and the
 * screen stays open. Otherwise it sets RESULT_OK with the number in the "mobile" extra and
 * finishes.
 */
package com.privadex.gy1872.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.utils.StringUtils;
import com.privadex.gy1872.utils.ToastUtil;

/**
 * 排号手机号码输入界面
 * 
 */
public class PaiHaoShoujiAcitvity extends Activity {

	private EditText shouji;
	private PaiHaoShoujiAcitvity activty = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paihaoshouji);
		initTitle();
		initView();
	}

	private void initTitle() {
		TextView tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		tv_header_title.setText("取号手机");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		shouji = (EditText) findViewById(R.id.et_paihao_shouji);
		findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				save();
			
			}
		});
	}
	
	public void save(){
		// The text is checked and returned untrimmed, so any surrounding spaces reach
		// StringUtils.isMobile and the result exactly as typed.
		if (!StringUtils.isMobile(shouji.getText().toString())) {
			ToastUtil.showToast(activty,getResources().getString(R.string.tel_misformed));
			
		} else {
			
		String mobile =	shouji.getText().toString();
		setResult(RESULT_OK,new Intent().putExtra("mobile", mobile));
			finish();
		
		}		
	}
}
