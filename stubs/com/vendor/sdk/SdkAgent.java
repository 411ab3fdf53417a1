package com.vendor.sdk;

import android.content.Context;

/**
 * Stand-in for a vendor's SDK that cannot be had here: ToggleService starts it, and it does nothing.
 */
public class SdkAgent {

	public static void init(Context context, String appId) {
	}
}
