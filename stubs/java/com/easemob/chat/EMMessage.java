// Stand-in for the Easemob chat SDK's EMMessage: a text message between two chat ids.
package com.easemob.chat;

public class EMMessage {
	private String from;
	private String to;
	private String text;
	private long msgTime;

	EMMessage(String from, String to, String text, long msgTime) {
		this.from = from;
		this.to = to;
		this.text = text;
		this.msgTime = msgTime;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
