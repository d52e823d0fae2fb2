package com.privadex.gy1872.http;

/*
 * 请求类型的ID号,用于回调方法里判断是哪个请求的监听事件
 * NULL_ID为空ID
 * REGISTER_ID为注册并登陆的ID号
 * LOGIN_ID为登陆的ID号
 */
public enum ReqTypeID {
	/**
	 * Adding an ID here changes the ordinals of any later constants.
	 */
	NULL_ID, REGISTER_ID, LOGIN_ID
}
