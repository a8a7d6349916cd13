// Stand-in for Tencent's platform SDK (a sign-in service: not rebuilt here). It signs nobody in and
// reports each call through android.util.Log, tag "WGPlatform".
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class WGPlatform {
    private static final String TAG = "WGPlatform";

    public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
        Log.i(TAG, "Initialized " + activity.getClass().getSimpleName() + " qqAppId=" + baseInfo.qqAppId
                + " wxAppId=" + baseInfo.wxAppId + " offerId=" + baseInfo.offerId);
    }

    public static void WGSetPermission(int permissions) {
        Log.i(TAG, "WGSetPermission " + permissions);
    }

    public static boolean handleCallback(Intent intent) {
        Log.i(TAG, "handleCallback " + intent);
        return false;
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onDestory(Activity activity) {
        Log.i(TAG, "onDestory " + activity.getClass().getSimpleName());
    }
}
