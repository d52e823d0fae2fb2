// Stand-in for the Easemob demo's User: a chat contact with its unread message count.
package com.easemob.chatuidemo.domain;

public class User {
	private String username;
	private int unreadMsgCount;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
