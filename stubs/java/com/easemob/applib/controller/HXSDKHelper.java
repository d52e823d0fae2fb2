// Stand-in for the Easemob demo's HXSDKHelper: keeps the signed-in chat id, password and contacts.
package com.easemob.applib.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public class HXSDKHelper {

	private static HXSDKHelper instance;
	private Context appContext;
	private Map<String, User> contactList = new HashMap<String, User>();

	public HXSDKHelper() {
		instance = this;
	}

	public static HXSDKHelper getInstance() {
		return instance;
	}

	/**
	 * This only keeps the application context, while Easemob's helper also sets up the chat SDK on
	 * init.
	 */
	public boolean onInit(Context context) {
		appContext = context.getApplicationContext();
		return true;
	}

	private SharedPreferences prefs() {
		return appContext.getSharedPreferences("hx", Context.MODE_PRIVATE);
	}

	public String getHXId() {
		return prefs().getString("hxId", null);
	}

	public void setHXId(String hxId) {
		prefs().edit().putString("hxId", hxId).commit();
	}

	public String getPassword() {
		return prefs().getString("password", null);
	}

	public void setPassword(String password) {
		prefs().edit().putString("password", password).commit();
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public void logout(EMCallBack callback) {
		prefs().edit().remove("hxId").remove("password").commit();
		contactList = new HashMap<String, User>();
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
