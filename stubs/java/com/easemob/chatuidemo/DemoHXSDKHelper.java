// Stand-in for the Easemob demo's DemoHXSDKHelper: the app's chat helper, made once as HXSDKHelper's instance.
package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;

public class DemoHXSDKHelper extends HXSDKHelper {
}
