/*
 * Connects native game code to the UniPay payment plugin through a single shared instance.
 * setParams stores the account and session values. SaveGameCoins builds a UnipayGameRequest from
 * them and stores it in m_request, then LaunchPay starts the payment on the UI thread with the
 * unipayAPI made in onStart. The stub's callbacks pass login requests and payment results back to
 * native methods.
 */
package com.tencent.tmgp.ttgame_heroes;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipayGameRequest;

public class MSDKUniPayServ {
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	public static MSDKUniPayServ g_uniPaySer = null;
	private byte[] appResData = null;
	public UnipayPlugAPI unipayAPI = null;
	private String userId = "";
	private String userKey = "";
	private String sessionId = "";
	private String sessionType = "";
	private String zoneId = "";
	private String saveValue = "";
	private String pf = "";
	private String pfKey = "";
	private String acctType = "";
	private String tokenUrl = "";
	private int resId = 0;
	/**
	 * -100 until the first payment result stores its resultCode.
	 */
	private int retCode = -100;
	UnipayGameRequest m_request = null;
	// Implemented in native code
	public native void OnUnipayNeedLogin();
	/**
	 * The arguments come in the order UnipayCallBack reads them from UnipayResponse, with
	 * extendInfo as the last string.
	 */
	public native void OnUnipayCallBack(int resultCode,int payChannel,int payState,int provideState,int saveNum,String resultMsg,String saveDetail);
	public native void setJNIEnv();

	public static MSDKUniPayServ getInstance() {
		if (g_uniPaySer == null) {
			g_uniPaySer = new MSDKUniPayServ();
		}
		return g_uniPaySer;
	}

	public void onStart(Context ct) {
		// Sets the release environment with logging on. LaunchPay needs this to have run, and
		// LOL.onStart calls it.
		unipayAPI = new UnipayPlugAPI(ct);
		unipayAPI.setEnv("release");
		unipayAPI.setLogEnable(true);
	}

	public void onStop() {
	}

	/**
	 * Returns before the payment starts, because the launch is only posted to the UI thread. The
	 * log line ending in 2 can therefore print before the one ending in 3.
	 */
	public void LaunchPay() {
		System.out.println("[UniPay]LaunchPay()1");
		LOL.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				System.out.println("[UniPay]LaunchPay()3");
				unipayAPI.LaunchPay(m_request, unipayStubCallBack);
				System.out.println("[UniPay]LaunchPay()4");
				
			}
			
		});
		System.out.println("[UniPay]LaunchPay()2");
	}

	IUnipayServiceCallBackPro.Stub unipayStubCallBack = new IUnipayServiceCallBackPro.Stub() {
		// 作为回调使用的接口
		@Override
		public void UnipayNeedLogin() throws RemoteException {
			Log.i("UnipayPlugAPI", "UnipayNeedLogin");
			System.out.println("[UniPay]OnUnipayNeedLogin1");
			MSDKUniPayServ.getInstance().OnUnipayNeedLogin();
			System.out.println("[UniPay]OnUnipayNeedLogin2");
		}
		//resultCode 支付结果
		//payChannel 支付渠道
		//payState 支付状态
		//provideState 游戏发货状态
		//realSaveNum 支付个数（如果有渠道返回）
		@Override
		public void UnipayCallBack(UnipayResponse res) throws RemoteException {
			// The code is stored before the native callback so retCode already holds the latest
			// result during that call.
			MSDKUniPayServ.this.retCode = res.resultCode;
			System.out.println("[UniPay]MSDKUniPayServ.getInstance().OnUnipayCallBack Begin");
			MSDKUniPayServ.getInstance().OnUnipayCallBack(res.resultCode,res.payChannel,res.payState,res.provideState,res.realSaveNum,res.resultMsg,res.extendInfo);
			System.out.println("[UniPay]MSDKUniPayServ:OnUnipayCallBack:resultCode = " + res.resultCode + "payChannel = " + res.payChannel + "payState = " + res.payState + "providerState = " + res.provideState + "realSaveNum = " + res.realSaveNum + "resultMsg = " + res.resultMsg + "saveType = " + res.extendInfo);				
		}

	};
	
	/**
	 * Zone, account type and the stored save value are fixed here whatever the caller passes; only
	 * the ids, session and pf values come from the arguments.
	 */
	public static void setParams(String uid,String uKey,String sessionId, String sessionType,String pf, String pfKey)
	{
		MSDKUniPayServ serv = MSDKUniPayServ.getInstance();
		serv.userId = uid;
		serv.userKey = uKey;
		serv.sessionId = sessionId;
		serv.sessionType = sessionType;
		serv.zoneId = "1";
		serv.pf = pf;
		serv.pfKey = pfKey;
		serv.acctType = "common";
		serv.saveValue="60";
		System.out.println("[UniPay]userId:"+uid+"sessionId:"+sessionId+"sessionType:"+sessionType+"pf:"+pf);
	}
	/**
	 * Copies the values stored by setParams into a new request. The amount is the saveValue
	 * argument, and the player cannot change it in the pay UI.
	 */
	public static void SaveGameCoins(String saveValue) {
		System.out.println("[UniPay]SaveGameCoins()1:saveValue:"+saveValue);
		MSDKUniPayServ serv = MSDKUniPayServ.getInstance();
		serv.resId = R.drawable.sample_yuanbao;
		System.out.println("[UniPay]SaveGameCoins()2");
		System.out.println("[UniPay]SaveGameCoins()3");
		System.out.println("[UniPay]SaveGameCoins()4");
		UnipayGameRequest request = new UnipayGameRequest();
		request.offerId = "YOUR_QQ_APP_ID";
		request.openId = serv.userId;
		request.openKey = serv.userKey;
		request.sessionId = serv.sessionId;
		request.sessionType = serv.sessionType;
		request.zoneId = serv.zoneId;
		request.pf = serv.pf;
		request.pfKey = serv.pfKey;
		request.acctType = serv.acctType;
		request.resId = R.drawable.sample_yuanbao;
		request.isCanChange = false;
		request.saveValue = saveValue;
		System.out.println("[UniPay]SaveGameCoins()5");
		// Stored on the instance because the runnable posted by LaunchPay reads m_request only
		// when it runs.
		serv.m_request = request;
		serv.LaunchPay();
		System.out.println("[UniPay]userId:" + serv.userId + " sessionId:" + serv.sessionId + " sessionType:" + serv.sessionType + " zoneId:" + serv.zoneId + " pf:" + serv.pf + " acctType:" + serv.acctType);
		System.out.println("[UniPay]SaveGameCoins()6");
		
		return;
	}	
}
