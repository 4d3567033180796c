package com.startapp.android.publish;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK's entry point: ads are not rebuilt, so init keeps nothing.
 */
public class StartAppSDK {

	public static void init(Context context, String devId, String appId, boolean returnAds) {
	}
}
