/*
 * Forwards registration, login, role, payment and order reports to the TalkingData AppCpa SDK.
 * Here init itself sets m_inited, so whether a gated report goes through depends on init having
 * run, not on onInit. Orders are built in steps that share m_Order and m_AccountId: createOrder
 * first, then addItem for each line, then onPlaceOrder.
 */
package com.tencent.tmgp.ttgame_heroes;

import android.content.Context;

import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TalkingDataServ  
{

	static boolean m_inited = false;
	
	public native void setJNIEnv();
	public static Order m_Order = null;
	public static String m_AccountId = null;
	public static  Context m_ApplicationContext = null ;                 //上下文对象
	
	/**
	 * Stores the context that onInit hands to the SDK and calls the native setJNIEnv on a
	 * temporary instance.
	 */
	public static void init(Context context)
	{
		m_ApplicationContext = context;
		TalkingDataServ talkingdataserv = new TalkingDataServ();
		talkingdataserv.setJNIEnv();
		m_inited = true;
	}
	
	
	
    public static void onInit(String AppKey,String ChannelId)
    {
    	System.out.println("[TalkingData]onInit()1"); 
    	// Uses the context stored by init, so init must run first.
    	TalkingDataAppCpa.init(m_ApplicationContext, AppKey, JavaTools.getChannelID());
    	System.out.println("[TalkingData]onInit()2"); 
    }
    
    public static void onRegister(String userId)
    {
    	System.out.println("[TalkingData]onRegister()1"); 
        if(m_inited)
        {
        	System.out.println("[TalkingData]onRegister()2"); 
        	TalkingDataAppCpa.onRegister(userId);
        	System.out.println("[TalkingData]onRegister()3"); 
        }
    }
    
    public static void onLogin(String userId)
    {
    	System.out.println("[TalkingData]onLogin()1"); 
        if(m_inited)
        {
        	System.out.println("[TalkingData]onLogin()2"); 
        	TalkingDataAppCpa.onLogin(userId);
        	System.out.println("[TalkingData]onLogin()3"); 
        }
    	
    }
    
    public static void onCreateRole(String role)
    {
    	System.out.println("[TalkingData]onCreateRole()1"); 
        if(m_inited)
        {
        	System.out.println("[TalkingData]onCreateRole()2"); 
        	TalkingDataAppCpa.onCreateRole(role);
        	System.out.println("[TalkingData]onCreateRole()3"); 
        }
    }
    
    public static void onPay(String userId,String orderId,int amount,String currencyType,String payType)
	{
		System.out.println("[TalkingData]onPay()1"); 
	    if(m_inited)
	    {
	    	System.out.println("[TalkingData]onPay()2"); 
	    	TalkingDataAppCpa.onPay(userId, orderId, amount, currencyType, payType);
	    	System.out.println("[TalkingData]onPay()3"); 
	    }
	 }
    
    /**
     * Index 1 to 10 selects onCustEvent1 through onCustEvent10, so 3 calls onCustEvent3; any other
     * value, such as 0 or 11, reports nothing but still logs both lines.
     */
    public static void onCustEvent(int index)
    {
    	System.out.println("[TalkingData]onCustEvent()1"); 
    	if(m_inited)
        {
			switch(index)
			{
			case 1:
				TalkingDataAppCpa.onCustEvent1();
				break;
			case 2:
				TalkingDataAppCpa.onCustEvent2();
				break;
			case 3:
				TalkingDataAppCpa.onCustEvent3();
				break;
			case 4:
				TalkingDataAppCpa.onCustEvent4();
				break;
			case 5:
				TalkingDataAppCpa.onCustEvent5();
				break;
			case 6:
				TalkingDataAppCpa.onCustEvent6();
				break;
			case 7:
				TalkingDataAppCpa.onCustEvent7();
				break;
			case 8:
				TalkingDataAppCpa.onCustEvent8();
				break;
			case 9:
				TalkingDataAppCpa.onCustEvent9();
				break;
			case 10:	
				TalkingDataAppCpa.onCustEvent10();
				break;
			default:
				break;
			}
        }
    	

    	System.out.println("[TalkingData]onCustEvent()2"); 
    }
    
    /**
     * Replaces any earlier order and remembers accountId for onPlaceOrder; when m_inited is false
     * nothing is stored.
     */
    public static void createOrder(String accountId,String orderid,int totalPrices,String currencyType)
    {
    	if(m_inited)
        {
    		m_Order = Order.createOrder(orderid, totalPrices,currencyType);
    		m_AccountId = accountId;
        }
    }
    
    /**
     * Returns false when no order exists yet, so the caller can tell a dropped item from an added
     * one.
     */
    public static boolean addItem(String category,String name,int unitPrice,int amount)
    {
    	
    	if(m_inited && m_Order != null)
        {
    		m_Order.addItem(category, name, unitPrice, amount);
    		return true;
        }
    	return false;
    }
    
    /**
     * m_Order is not cleared after placing, so later addItem calls extend the same order, and
     * another onPlaceOrder passes it again until createOrder replaces it.
     */
    public static boolean onPlaceOrder() 
    {
    	if(m_inited && m_Order != null)
        {
    		TalkingDataAppCpa.onPlaceOrder(m_AccountId, m_Order);
    		return true;
        }
    	return false;
    }
    
    /**
     * Takes every detail as an argument and reads neither m_Order nor m_AccountId, so it does not
     * depend on the createOrder steps.
     */
    public static void onOrderPaySucc(String accountId,String orderId,int grossRevenue,String currencyType,String paySource)
	{
    	if(m_inited)
        {	
    		TalkingDataAppCpa.onOrderPaySucc(accountId, orderId, grossRevenue, currencyType, paySource);
        }
	}
    
}
