// Stand-in for the Umeng social SDK's UMServiceFactory: gives the social service of a descriptor.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new SocialService();
			services.put(descriptor, service);
		}
		return service;
	}

	private static class SocialService implements UMSocialService {
		@Override
		public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
			// Always reports status 200 at once, contacting no platform; the real SDK can report
			// failure.
			listener.onStart();
			listener.onComplete(200, new SocializeEntity());
		}
	}
}
