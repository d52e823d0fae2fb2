/*
 * Binds approval requests into list rows showing the sender, content, creation time and a colored
 * status. The agree and disagree buttons appear only for the approver of a pending request. Either
 * button launches ApplyActivity for a result, passing the request id and a decision of 1 or -1, so
 * the hosting activity gets the outcome with request code 1.
 */
package com.privadex.gy1872.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.activitys.ApplyActivity;
import com.privadex.gy1872.bean.ApplicationsListBean;
import com.privadex.gy1872.bean.UserBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 审批列表：审批人本人的待审批行显示 同意/不同意
 */
public class ApproverAdapter extends ListBaseAdapter<ApplicationsListBean> {

	private Context context;
	private UserBean user;
	/**
	 * createTime is read as epoch milliseconds and printed to the minute with this pattern.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public ApproverAdapter(Context context, UserBean user) {
		this.context = context;
		this.user = user;
	}

	@Override
	protected View getRealView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_approver, parent, false);
		}
		final ApplicationsListBean bean = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.item_adapter_approver_sender)).setText(bean.getSenderName());
		((TextView) convertView.findViewById(R.id.item_adapter_approver_content)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.item_adapter_approver_time)).setText(format.format(new Date(bean.getCreateTime())));
		TextView tvStatus = (TextView) convertView.findViewById(R.id.item_adapter_approver_status);
		// Status 1 gets a green label and -1 a red one; every other value, 0 included, shows as
		// pending in orange.
		if (bean.getStatus() == 1) {
			tvStatus.setText("已同意");
			tvStatus.setTextColor(0xFF4CAF50);
		} else if (bean.getStatus() == -1) {
			tvStatus.setText("未同意");
			tvStatus.setTextColor(0xFFE53935);
		} else {
			tvStatus.setText("待审批");
			tvStatus.setTextColor(0xFFFF9800);
		}
		// True only for a pending row whose approver id equals the current user's id; a null user
		// or a null approver id hides the buttons.
		boolean canApprove = bean.getStatus() == 0 && user != null && bean.getApproversId() != null
				&& bean.getApproversId().equals(user.getId());
		convertView.findViewById(R.id.item_adapter_approver_actions).setVisibility(canApprove ? View.VISIBLE : View.GONE);
		// Listeners are set on every bind, even while the buttons are hidden, so a recycled row
		// never keeps another request's id.
		convertView.findViewById(R.id.item_adapter_approver_agree).setOnClickListener(getApproveListener(bean.getId(), 1));
		convertView.findViewById(R.id.item_adapter_approver_disagree).setOnClickListener(getApproveListener(bean.getId(), -1));
		return convertView;
	}

	private View.OnClickListener getApproveListener(final String approveID, final int index) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ApplyActivity.class);
				intent.putExtra("index", index);
				intent.putExtra("approveID", approveID);
				((Activity) context).startActivityForResult(intent, 1);
			}
		};
	}
}
