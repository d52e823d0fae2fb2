/*
 * Reads and writes app preferences through SettingHelper, always using the application context
 * from MyApplication.
 */
package com.privadex.gy1872.utils;

import android.content.Context;

import com.privadex.gy1872.application.MyApplication;

/**
 * 与设置相关的帮助类
 * 
 */
public class SettingUtility {
    private SettingUtility() {

    }
    private static final String FIRSTSTART = "firststart";
    private static final String FIRSTSTART_BAIDU = "firststart_baidu";
		
    /**
     * One-shot check: the first call returns true and stores false, so every later call returns
     * false; calling it only to look consumes it.
     */
    public static boolean firstStart() {
    	boolean isfirst = SettingHelper.getSharedPreferences(getContext(), FIRSTSTART, true);
		if(isfirst){
			SettingHelper.setEditor(getContext(), FIRSTSTART, false);
		}
    	return isfirst;
    }

    public static boolean firstStartBaidu() {
        boolean isfirstBaidu = SettingHelper.getSharedPreferences(getContext(), FIRSTSTART_BAIDU, true);
        if(isfirstBaidu){
            SettingHelper.setEditor(getContext(), FIRSTSTART_BAIDU, false);
        }
        return isfirstBaidu;
    }
    
    public static void setDefaultAccountId(String id) {
    	SettingHelper.setEditor(getContext(),"id",id);
    }
    
    public static String getDefaultAccountId() {
    	// Returns an empty string when no id has been stored under "id".
    	return  SettingHelper.getSharedPreferences(getContext(),"id", "");
    }
    
    private static  Context getContext() {
        return MyApplication.getInstance();
    }
}
