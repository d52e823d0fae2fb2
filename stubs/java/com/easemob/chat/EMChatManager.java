// Stand-in for the Easemob chat SDK's chat manager: sends text messages and keeps the conversations in memory.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.applib.controller.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Messages stay in this in-memory list only, while Easemob's manager sends them to its chat
	 * server.
	 */
	public EMMessage sendMessage(String to, String text) {
		EMMessage msg = new EMMessage(HXSDKHelper.getInstance().getHXId(), to, text, System.currentTimeMillis());
		messages.add(msg);
		return msg;
	}

	public List<EMMessage> getConversation(String username) {
		String me = HXSDKHelper.getInstance().getHXId();
		List<EMMessage> conversation = new ArrayList<EMMessage>();
		for (EMMessage msg : messages) {
			if ((TextUtils.equals(msg.getFrom(), me) && TextUtils.equals(msg.getTo(), username))
					|| (TextUtils.equals(msg.getFrom(), username) && TextUtils.equals(msg.getTo(), me))) {
				conversation.add(msg);
			}
		}
		return conversation;
	}
}
