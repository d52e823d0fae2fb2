/*
 * Shows the signed-in user's profile (name, level and avatar) from MyApplication's UserBean and
 * turns taps on the menu rows into activity launches. initView runs from onCreateView, so every
 * view is found and wired when the layout is inflated. onClick picks the target activity by view
 * id, and for some targets it adds extras that tell the activity which mode or user to use.
 */
package com.privadex.gy1872.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.privadex.gy1872.R;
import com.privadex.gy1872.activitys.ApproverActivity;
import com.privadex.gy1872.activitys.InstructActivity;
import com.privadex.gy1872.activitys.MarketTableActivity;
import com.privadex.gy1872.activitys.MyDetailActivity;
import com.privadex.gy1872.activitys.SettingActivity;
import com.privadex.gy1872.activitys.VisitActivity;
import com.privadex.gy1872.activitys.AttendanceRecordActivity;
import com.privadex.gy1872.application.MyApplication;
import com.privadex.gy1872.bean.UserBean;
import com.privadex.gy1872.utils.UiHelpe;
import com.privadex.gy1872.widget.CircularImageViewHome;

public class MeFragment extends Fragment implements View.OnClickListener {

	private CircularImageViewHome iv_portrait;
	private TextView tv_title;
	private RelativeLayout relative;
	private View view;
	private UserBean user;
	
	public final int BOUNDHOUSE = 1;
	/**
	 * Creates the fragment with an empty argument Bundle; nothing in this class reads the
	 * arguments.
	 */
	public static MeFragment newInstance() {
		MeFragment fragment = new MeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Inflating with attachToRoot false lets the fragment manager add the view to container
		// itself.
		view = inflater.inflate(R.layout.fragment_me_test, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View view) {

		// If the application holds no user, a new UserBean is used instead, so the text setters
		// and the attendance click still have an object to call.
		user = MyApplication.getInstance().getUserBean();
		
		if (user == null) {
			user = new UserBean();
		}

		//初始化头部
		TextView tv_header_title = (TextView) view.findViewById(R.id.tv_header_title);
		TextView tvJob = (TextView) view.findViewById(R.id.tv_job);
		tvJob.setText(user.getLevel());
		
		tv_header_title.setText("后台");
		// The header title gets fresh layout params with CENTER_IN_PARENT, which replaces whatever
		// positioning the layout gave it.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		tv_header_title.setLayoutParams(params);
		
		// 设置个人信息
		iv_portrait = (CircularImageViewHome) view.findViewById(R.id.iv_me_portrait);
		tv_title = (TextView) view.findViewById(R.id.tv_me_title);
		relative =(RelativeLayout) view.findViewById(R.id.relative);
		
		tv_title.setText(user.getName());
		// The avatar loads through Glide as a bitmap with the app context, shows the touxiang
		// drawable until it arrives, and uses DiskCacheStrategy.ALL so both the source and the
		// resized image are cached.
		Glide.with(MyApplication.getInstance())
			.load(user.getHeadUrl())
			.asBitmap()
			.placeholder(this.getResources().getDrawable(R.drawable.touxiang))
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.into(iv_portrait);
		
		view.findViewById(R.id.ll_me_function1).setOnClickListener(this);
		view.findViewById(R.id.ll_me_function3).setOnClickListener(this);
		view.findViewById(R.id.ll_me_function4).setOnClickListener(this);
		view.findViewById(R.id.ll_me_function6).setOnClickListener(this);
		view.findViewById(R.id.iv_me_setting).setOnClickListener(this);
		view.findViewById(R.id.relative_approve).setOnClickListener(this);//审批
		view.findViewById(R.id.relative_attendance).setOnClickListener(this);//考勤
		view.findViewById(R.id.relative_zhilin).setOnClickListener(this);
		relative.setOnClickListener(this);
		// The shared header's back button is hidden on this screen.
		view.findViewById(R.id.back).setVisibility(View.GONE);
	}

	/**
	 * Each row id starts one activity. ll_me_function3 and ll_me_function4 both open VisitActivity
	 * and differ only in the "flag" extra (1 or 2). An unmatched id starts nothing.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.ll_me_function1:
				Intent marketIntent = new Intent(getActivity(),
						MarketTableActivity.class);
				startActivity(marketIntent);
				break;
			case R.id.ll_me_function3:
				System.out.println("func3");
				startActivity(new Intent(getActivity(), VisitActivity.class)
						.putExtra("flag", 1));
				break;
			case R.id.ll_me_function4:
				startActivity(new Intent(getActivity(), VisitActivity.class)
						.putExtra("flag", 2));
				break;
			case R.id.ll_me_function6:
				UiHelpe.handleShare(getActivity());
				break;
			case R.id.relative:
				 intent = new Intent(getActivity(),
						MyDetailActivity.class);
				 startActivity(intent);
				break;
			case R.id.relative_approve:
				Intent approverintent = new Intent(getActivity(),
						ApproverActivity.class);
				startActivity(approverintent);
				break;
			case R.id.relative_zhilin:
				startActivity(new Intent(getActivity(), InstructActivity.class));
				break;
			case R.id.relative_attendance:
				// Passes the current user's id as "mUserId" so AttendanceRecordActivity knows
				// whose records to show.
				startActivity(new Intent(getActivity(), AttendanceRecordActivity.class)
						.putExtra("mUserId", user.getId()));
				break;
			case R.id.iv_me_setting:
				Intent setting_intent = new Intent(getActivity(),
						SettingActivity.class);
					startActivity(setting_intent);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
