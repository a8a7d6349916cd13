// Stand-in for the TalkingData AppCpa SDK (an outside service that can't be had here). It sends
// nothing and reports each call through android.util.Log, tag "TalkingDataAppCpa".
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {
    private static final String TAG = "TalkingDataAppCpa";

    public static void init(Context context, String appKey, String channelId) {
        Log.i(TAG, "init " + appKey + " channel=" + channelId);
    }

    public static void onRegister(String accountId) {
        Log.i(TAG, "onRegister " + accountId);
    }

    public static void onLogin(String accountId) {
        Log.i(TAG, "onLogin " + accountId);
    }

    public static void onCreateRole(String role) {
        Log.i(TAG, "onCreateRole " + role);
    }

    public static void onPay(String accountId, String orderId, int amount, String currencyType, String payType) {
        Log.i(TAG, "onPay " + accountId + " " + orderId + " " + amount + " " + currencyType + " " + payType);
    }

    public static void onPlaceOrder(String accountId, Order order) {
        Log.i(TAG, "onPlaceOrder " + accountId + " " + order);
    }

    public static void onOrderPaySucc(String accountId, String orderId, int amount, String currencyType,
            String paySource) {
        Log.i(TAG, "onOrderPaySucc " + accountId + " " + orderId + " " + amount + " " + currencyType + " " + paySource);
    }

    public static void onCustEvent1() {
        Log.i(TAG, "onCustEvent1");
    }

    public static void onCustEvent2() {
        Log.i(TAG, "onCustEvent2");
    }

    public static void onCustEvent3() {
        Log.i(TAG, "onCustEvent3");
    }

    public static void onCustEvent4() {
        Log.i(TAG, "onCustEvent4");
    }

    public static void onCustEvent5() {
        Log.i(TAG, "onCustEvent5");
    }

    public static void onCustEvent6() {
        Log.i(TAG, "onCustEvent6");
    }

    public static void onCustEvent7() {
        Log.i(TAG, "onCustEvent7");
    }

    public static void onCustEvent8() {
        Log.i(TAG, "onCustEvent8");
    }

    public static void onCustEvent9() {
        Log.i(TAG, "onCustEvent9");
    }

    public static void onCustEvent10() {
        Log.i(TAG, "onCustEvent10");
    }
}
