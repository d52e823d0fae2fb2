// Stand-in for the Easemob chat SDK's EMGroupInfo: the id and name of a public group as the server lists it.
package com.easemob.chat;

public class EMGroupInfo {
	private String groupId;
	private String groupName;

	public EMGroupInfo(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}
}
