/*
 * One approval request: its text and images, the sender and approver ids and names, its status and
 * its creation time. ApproverAdapter compares approversId with the current user's id to decide who
 * may approve, and reads createTime as epoch milliseconds.
 */
package com.privadex.gy1872.bean;

import java.util.List;

/** 审批申请，status：0 待审批，1 同意，-1 拒绝 */
public class ApplicationsListBean {
	private String id;
	private String content;
	private String senderId;
	private String senderName;
	private String approversId;
	private String approversName;
	private int status;
	private long createTime;
	private List<String> images;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getSenderId() {
		return senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getApproversId() {
		return approversId;
	}

	public String getApproversName() {
		return approversName;
	}

	public int getStatus() {
		return status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public List<String> getImages() {
		return images;
	}
}
