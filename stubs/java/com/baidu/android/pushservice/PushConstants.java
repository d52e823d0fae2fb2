// Stand-in for the Baidu push SDK's constants: the login type the app starts push work with.
package com.baidu.android.pushservice;

public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;
}
