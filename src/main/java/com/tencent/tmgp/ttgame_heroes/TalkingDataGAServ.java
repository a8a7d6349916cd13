/*
 * Forwards game reports to the TalkingData game analytics SDK, one static method per kind of
 * report. init stores the application context and calls the native setJNIEnv; onInit then starts
 * the SDK and sets m_inited, which gates the lifecycle calls and setAccount. setAccount fills
 * m_Account, and each profile, payment, item and mission report is silently skipped while that is
 * still null. Custom events use three calls sharing m_EventMap: onEventBegin empties it,
 * pushEventData fills it, and onEventEnd sends it.
 */
package com.tencent.tmgp.ttgame_heroes;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;

public class TalkingDataGAServ  
{
	/**
	 * Set only by onInit, after TalkingDataGA.init returns; init alone leaves it false, so
	 * onResume, onPause and setAccount do nothing until onInit has run.
	 */
	static boolean m_inited = false;
	
	public static  Context m_ApplicationContext = null ;                 //上下文对象
	
	 /**
	  * Handle from TDGAAccount.setAccount; while it is null, the account-bound reports below are
	  * dropped without error.
	  */
	 public static TDGAAccount m_Account = null;
	 /**
	  * Parameter map for the current custom event, created on the first onEventBegin and reused
	  * for later events.
	  */
	 public static HashMap<String,Object> m_EventMap = null;
	
	/**
	 * An instance method, so init creates a temporary object just to call it.
	 */
	public native void setJNIEnv();

	/**
	 * Does not start the SDK or set m_inited, so onInit must follow before anything is reported.
	 */
	public static void init(Context ApplicationContext)
	{
		m_ApplicationContext = ApplicationContext;
		TalkingDataGAServ talkingdatagaserv = new TalkingDataGAServ();
		talkingdatagaserv.setJNIEnv();
	}
	
	/**
	 * Before onInit has set m_inited this is a no-op, and onPause below behaves the same way.
	 */
	public static void onResume(Activity activity)
	{
		if(m_inited)
		{
			TalkingDataGA.onResume(activity);
		}
	}
	
	public static void onPause(Activity activity)
	{
		if(m_inited)
		{
			TalkingDataGA.onPause(activity);
		}
	}
	
    public static void onInit(String AppKey,String ChannelId)
    {
    	
    	System.out.println("[TalkingDataGA]onInit()1");
		// Needs the context stored by init; m_inited is set only after this returns, so if it
		// throws, the flag stays false.
		TalkingDataGA.init(m_ApplicationContext, AppKey, JavaTools.getChannelID());
    	m_inited = true;
    	System.out.println("[TalkingDataGA]onInit()2"); 
    }
 
    public static void setAccount(String accountId)
    {
    	System.out.println("[TalkingData]java setAccount()1" + "accountId = "+ accountId); 
        // Gated on initialisation, not on an existing account; calling it again replaces m_Account
        // with the handle for the new id.
        if(m_inited)
        {
        	System.out.println("[TalkingData]java setAccount()2"); 
        	m_Account = TDGAAccount.setAccount(accountId);
        	System.out.println("[TalkingData] java setAccount()3"); 
        }
    }	
    
    public static void setAccountName(String accountName)
    {
    	System.out.println("[TalkingData]java setAccountName()1" + " accountName = "+ accountName); 
        if(m_Account != null)
        {
        	System.out.println("[TalkingData]java setAccountName()2"); 
        	m_Account.setAccountName(accountName);
        	System.out.println("[TalkingData] java setAccountName()3"); 
        }
    }
    
    public static void setLevel(int level)
    {
    	System.out.println("[TalkingData]java setLevel()1" + " level = "+ level); 
        if(m_Account != null)
        {
        	System.out.println("[TalkingData]java setLevel()2"); 
        	m_Account.setLevel(level);
        	System.out.println("[TalkingData] java setLevel()3"); 
        }
    }
    
    
    public static void setGameServer(String gameServer)
    {
    	System.out.println("[TalkingData]java setGameServer()1" + " gameServer = "+ gameServer); 
        if(m_Account != null)
        {
        	System.out.println("[TalkingData]java setGameServer()2"); 
        	m_Account.setGameServer(gameServer);
        	System.out.println("[TalkingData] java setGameServer()3"); 
        }
    }
    
    
    /**
     * onChargeSuccess later receives only the orderId, so the amounts, currency and payment type
     * must all be given here.
     */
    public static void onChargeRequest(String orderId,String iapId,double currencyAmount,String currencyType,double virtualCurrencyAmount,String paymentType)
    {
    	System.out.println("[TalkingData]java onChargeRequest()1" + " orderId = "+ orderId); 
        if(m_Account != null)
        {
        	System.out.println("[TalkingData]java setGameServer()2"); 
        	TDGAVirtualCurrency.onChargeRequest( orderId, iapId,currencyAmount,currencyType, virtualCurrencyAmount, paymentType);
        	System.out.println("[TalkingData] java setGameServer()3"); 
        }
    }
    
    public static void onChargeSuccess(String orderId)
    {
    	System.out.println("[TalkingData]java onChargeSuccess()1" + " orderId = "+ orderId); 
        if(m_Account != null)
        {
        	System.out.println("[TalkingData]java onChargeSuccess()2"); 
        	TDGAVirtualCurrency.onChargeSuccess(orderId);
        	System.out.println("[TalkingData] java onChargeSuccess()3"); 
        }
    }
    
    public static void onReward(double virtualCurrencyAmount,String reason)
    {
    	System.out.println("[TalkingData]java onReward()1" + " staticCurrencyAmount = "+ virtualCurrencyAmount); 
        if(m_Account != null)
        {
        	System.out.println("[TalkingData]java onReward()2"); 
        	TDGAVirtualCurrency.onReward( virtualCurrencyAmount, reason);
        	System.out.println("[TalkingData] java onReward()3"); 
        }
    }
    
    public static void onPurchase(String item,int itemNumber,double priceInVirtualCurrency)
    {
    	System.out.println("[TalkingData]java onReward()1" + " item = "+ item); 
        if(m_Account != null)
        {
        	System.out.println("[TalkingData]java onReward()2"); 
        	TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
        	System.out.println("[TalkingData] java onReward()3"); 
        }
    }
    
    public static void onItemUse(String item,int itemNumber)
    {
    	System.out.println("[TalkingData]java onItemUse()1" + " item = "+ item); 
        if(m_Account != null)
        {
        	System.out.println("[TalkingData]java onItemUse()2"); 
        	TDGAItem.onUse(item, itemNumber);
        	System.out.println("[TalkingData] java onItemUse()3"); 
        }
    }
    
    /**
     * onMissionCompleted and onMissionFailed receive only this id, plus a cause on failure, so the
     * same missionId links the begin and end reports.
     */
    public static void onMissionBegin(String missionId)
    {
    	System.out.println("[TalkingData]java onMissionBegin()1" + " missionId = "+ missionId); 
        if(m_Account != null)
        {
        	System.out.println("[TalkingData]java onMissionBegin()2"); 
        	TDGAMission.onBegin(missionId);
        	System.out.println("[TalkingData] java onMissionBegin()3"); 
        }
    }
 
    public static void onMissionCompleted(String missionId)
    {
    	System.out.println("[TalkingData]java onMissionCompleted()1" + " missionId = "+ missionId); 
        if(m_Account != null)
        {
        	System.out.println("[TalkingData]java onMissionCompleted()2"); 
        	TDGAMission.onCompleted(missionId);
        	System.out.println("[TalkingData] java onMissionCompleted()3"); 
        }
    }
    
    public static void onMissionFailed(String missionId,String cause)
    {
    	System.out.println("[TalkingData]java onMissionFailed()1" + " missionId = "+ missionId); 
        if(m_Account != null)
        {
        	System.out.println("[TalkingData]java onMissionFailed()2"); 
        	TDGAMission.onFailed(missionId, cause);
        	System.out.println("[TalkingData] java onMissionFailed()3"); 
        }
    }

   
    /**
     * Must run before pushEventData, since m_EventMap starts null; clearing happens here and not
     * in onEventEnd, so the last event's pairs stay in the map until the next begin.
     */
    public static void onEventBegin()
    {
    	System.out.println("[TalkingData]java onEventBegin()1"); 
    	if(m_EventMap == null)
    	{
    		 m_EventMap = new HashMap<String, Object>();
    	}
    	m_EventMap.clear();
    	System.out.println("[TalkingData]java onEventBegin()2"); 
    }
    
    public static void pushEventData(String key,String value)
    {
    	System.out.println("[TalkingData]java pushEventData()1" + "key="+ key + " value"+value);
    	// HashMap keeps one value per key, so pushing ("stage","1") and then ("stage","2") in one
    	// event sends only stage=2.
    	m_EventMap.put(key, value);
    	System.out.println("[TalkingData]java pushEventData()2"); 
    }
    
    public static void onEventEnd(String eventId)
    {
    	System.out.println("[TalkingData]java onEventEnd()1" + "eventId"+ eventId); 
    	// Sends whatever was pushed since the last onEventBegin; unlike the other reports, this is
    	// not gated on m_inited or m_Account.
    	TalkingDataGA.onEvent(eventId,m_EventMap);

    	System.out.println("[TalkingData]java onEventEnd()2"); 
    }
}
