// Stand-in for the pay plugin (a billing service: not rebuilt here). It takes no payment: a request
// without an openId asks for a login, any other is answered unpaid. Calls are reported through
// android.util.Log, tag "UnipayPlugAPI".
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.unipay.request.UnipayGameRequest;

public class UnipayPlugAPI {
    private static final String TAG = "UnipayPlugAPI";
    public static final int RESULT_FAILED = -1;

    public UnipayPlugAPI(Context context) {
        Log.i(TAG, "UnipayPlugAPI " + context.getClass().getSimpleName());
    }

    public void setEnv(String env) {
        Log.i(TAG, "setEnv " + env);
    }

    public void setLogEnable(boolean enable) {
        Log.i(TAG, "setLogEnable " + enable);
    }

    public void LaunchPay(UnipayGameRequest request, IUnipayServiceCallBackPro callback) {
        Log.i(TAG, "LaunchPay offerId=" + request.offerId + " openId=" + request.openId + " zoneId="
                + request.zoneId + " acctType=" + request.acctType + " resId=" + request.resId
                + " saveValue=" + request.saveValue);
        try {
            if (request.openId == null || request.openId.isEmpty()) {
                callback.UnipayNeedLogin();
                return;
            }
            UnipayResponse response = new UnipayResponse();
            response.resultCode = RESULT_FAILED;
            response.payChannel = RESULT_FAILED;
            response.payState = RESULT_FAILED;
            response.provideState = RESULT_FAILED;
            response.realSaveNum = 0;
            response.resultMsg = "unpaid: the billing stand-in takes no payment";
            callback.UnipayCallBack(response);
        } catch (RemoteException e) {
            Log.e(TAG, "LaunchPay callback failed", e);
        }
    }
}
