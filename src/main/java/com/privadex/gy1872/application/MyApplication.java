/*
 * Holds process-wide state for the app: onCreate stores the instance and context in statics,
 * initializes the crash handler and the chat SDK helper, and later code reads them through
 * getInstance. The signed-in user is cached in a static field that is filled lazily from
 * AccountDBTask, and logout clears the SDK session first, then the stored account, the matching
 * social-login authorization and the cache. A list of registered activities lets callers finish
 * them together. The remaining fields are share, contact and price-rule strings kept for other
 * screens.
 */
package com.privadex.gy1872.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.privadex.gy1872.bean.UserBean;
import com.privadex.gy1872.db.AccountDBTask;
import com.privadex.gy1872.utils.ExceptionHandler;
import com.privadex.gy1872.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 应用类
 * 
 **/
public class MyApplication extends Application {

	public final String PREF_USERNAME = "username";
	/**
	 * Assigned in onCreate, so getInstance returns null before the Application has been created.
	 */
	private static MyApplication instance;

	public static final String ACTIVITY = "activity";
	public static final String BBS = "bbs";
	public static final String HEAD = "head";
	public static final String BACK = "back";
	public static final String COMMENT = "comment";
	public static final String CIRCLE = "circle";
	public static final String REPAIR = "repair";
	public long channelId;
	public String userId;
	public String phone;
	public String shareLink, shareTitle;
	public static final int PAGE_SIZE = 20;

	// 帖子类型, 1泳泳广场，2邻里圈
	public static final int BBS_TYPE = 1;
	public static final int NEIGHBOUR_TYPE = 2;
	public static final int HAPPY_TYPE = 3;
	public static final int PROPERTY_ID = 4;

	public static final int PLAZA_ACTION_TYPE = 4;
	// 对应页面加载数据，第一页是15条
	public static final int PAGE_SIZE_F = 15;

	/**
	 * Static cache of the signed-in user; null means no user is loaded, which is what isLogin
	 * checks.
	 */
	private static UserBean mUserBean;
	public static final int IMAGE_SIZE = 6;
	/**
	 * 返佣规则
	 */
	public String priceRule;
	/**
	 * 代理人返佣规则
	 */
	public String agentPriceRule;
	public static Context applicationContext;
	public static String currentUserNick = "";
	/**
	 * Created when the class loads but only initialized in onCreate; contact list, chat id and
	 * password calls all delegate to it.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	public String comImage;
	
	public String getComImage() {
		return comImage;
	}

	public void setComImage(String comImage) {
		this.comImage = comImage;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String comMobile;
	/**
	 * Filled by addActivity; finishActivity removes one entry and removeActivity empties it.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The statics are set before the handler and SDK are initialized so both receive a
		// populated instance.
		applicationContext = this;
		instance = this;
		ExceptionHandler exHandler = ExceptionHandler.getInstance();
		exHandler.init(instance);
		hxSDKHelper.onInit(applicationContext);
	}

	/**
	 * 获取应用实例
	 * 
	 * @return
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	public String getComMobile() {
		return comMobile;
	}

	public void setComMobile(String comMobile) {
		this.comMobile = comMobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getPriceRule() {
		return priceRule;
	}

	public void setPriceRule(String priceRule) {
		this.priceRule = priceRule;
	}

	public String getAgentPriceRule() {
		return agentPriceRule;
	}

	public void setAgentPriceRule(String agentPriceRule) {
		this.agentPriceRule = agentPriceRule;
	}

	/**
	 * 包信息
	 * 
	 * @return
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}

		// On NameNotFoundException an empty PackageInfo is returned, so callers never receive
		// null.
		if (pi == null) {
			pi = new PackageInfo();
		}

		return pi;
	}

	/**
	 * 获取内存中好友user list
	 * 
	 * @return
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	public static boolean isLogin() {
		// Reads only the cache, not the database: a stored account counts as logged in only after
		// getUserBean or setUserBean has filled the field.
		return mUserBean != null;
	}

	public static boolean isMethodsCompat(int VersionCode) {
		int currentVersion = Build.VERSION.SDK_INT;
		// True when the running API level is at least the given one, e.g. 21 on an API 23 device.
		return currentVersion >= VersionCode;
	}

	public UserBean getUserBean() {
		// When the database holds no account the field stays null and the next call queries again.
		if (mUserBean == null) {
			mUserBean = AccountDBTask.getAccount();
		}
		return mUserBean;
	}

	public void setUserBean(UserBean userbean) {
		mUserBean = userbean;
	}

	/**
	 * 设置好友user list到内存中
	 * 
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	/**
	 * 获取当前登录用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录,清空数据
	 */
	public void logout(boolean isLogout, final EMCallBack emCallBack) {
		// 先调用sdk logout，在清理app中自己的数据
		hxSDKHelper.logout(emCallBack);
		// With isLogout false only the SDK session ends; the stored account and cached user
		// remain.
		if (isLogout) {
			// The signed-in user is read before its row is cleared; with none there is no
			// authorization to remove.
			UserBean user = getUserBean();
			// The stored row is cleared only when one exists.
			if (AccountDBTask.getAccount() != null) {
				AccountDBTask.clear();
			}
			// Login type 1 removes the WeChat authorization and type 2 the QQ one.
			if (user != null && user.getLoginType() == 1) {
				mController.deleteOauth(this, SHARE_MEDIA.WEIXIN,
						socializeListener);
			} else if (user != null && user.getLoginType() == 2) {
				mController.deleteOauth(this, SHARE_MEDIA.QQ, socializeListener);
			}
			// Resetting the cache makes isLogin return false afterwards.
			mUserBean = null;
		}
	}

	public void setChannelId(String channelId) {
		// Long.parseLong throws NumberFormatException for null or non-numeric input, leaving
		// channelId unchanged.
		this.channelId = Long.parseLong(channelId);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<Activity> getActivities() {
		return activities;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 关闭activity
	 */
	public void finishAllActivities() {
		if (activities != null && activities.size() > 0) {
			// Finished activities stay in the list until removeActivity clears it.
			for (Activity activity : activities) {
				activity.finish();
			}
		}
	}
	
	public void finishActivity(Activity act){
		// Only an activity not already finishing is removed and finished; one already finishing
		// stays in the list.
		if(act != null && !act.isFinishing()){
			activities.remove(act);
			act.finish();
		}
	}

	public String getIMEI() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId requires the READ_PHONE_STATE permission and throws SecurityException
		// without it.
		return tm.getDeviceId();
	}

	/**
	 * 关闭实例
	 */
	public void AppExit(Activity mActivity) {
		// Any exception while finishing is swallowed, so this method never throws.
		try {
			finishAllActivities();
			mActivity.finish();
		} catch (Exception e) {
		}
	}

	/**
	 * 移除所有activity
	 */
	public void removeActivity() {
		if (activities != null && activities.size() > 0) {
			activities.clear();
		}
	}

	/**
	 * Instance field initializers run at construction, before onCreate; logout uses this service
	 * to remove WeChat or QQ authorization.
	 */
	public UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * Receives the result of deleteOauth and reports success or failure with a toast.
	 */
	private SocializeListeners.SocializeClientListener socializeListener = new SocializeListeners.SocializeClientListener() {
		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(int status, SocializeEntity entity) {
			// 200 表示注销成功
			if (status == 200) {
				ToastUtil.showToast(MyApplication.getInstance(), "注销成功");
			} else {
				ToastUtil.showToast(MyApplication.getInstance(), "注销失败");
			}
		}
	};

}
