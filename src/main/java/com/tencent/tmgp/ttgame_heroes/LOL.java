/*
 * Hosts the cocos2d-x game as its Android activity: it loads the native library, connects
 * JavaTools and the pay service to native code, and sets up the login platform and analytics in
 * onCreate. Lifecycle events are passed on to those services. While the game view runs, mHandler
 * turns SHOW_DIALOG messages into alert dialogs and reports the pressed button back through
 * JavaTools. displayWebView, updateURL and removeWebView lay a web view over the game; the shared
 * m_needExit flag makes onPause end the process while one is shown. updateURL and removeWebView
 * use the view made by displayWebView, so that call must come first.
 */
package com.tencent.tmgp.ttgame_heroes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dataeye.DCAgent;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class LOL extends Cocos2dxActivity {
	
	/**
	 * Set in onCreate, so getInstance and the dialog buttons get null before the first onCreate
	 * has run.
	 */
	public static LOL activity = null;
	private Dialog dialog = null;
	JavaTools m_tools = null;
	/**
	 * True from displayWebView until removeWebView; while true, onPause ends the process instead
	 * of calling super.onPause.
	 */
	boolean m_needExit = false;
	boolean m_webviewShowing = false;
	WebView m_webView = null;
	FrameLayout m_webLayout = null;
	
	/**
	 * A message with this what value must carry a DialogMsg in obj, because mHandler casts obj
	 * without a check.
	 */
	public static final int SHOW_DIALOG                 = 1000;
	
	static { 
		// Runs once when the class is loaded, before onCreate, so the native setJNIEnv calls made
		// there can link.
		System.loadLibrary("cocos2dcpp");
		}  
	
	public static LOL getInstance() {  
        return activity;
    } 
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Stored first so that getInstance, LOL.activity and MSDKUniPayServ.LaunchPay find this
        // instance during the rest of setup.
        activity = this;
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // mHandler is a field initializer, so it already exists when it is handed over here.
        JavaTools.init(mHandler);
		
		m_tools = new JavaTools();
		m_tools.setJNIEnv();
		
		// UniPay
		MSDKUniPayServ.getInstance().setJNIEnv();
		
		MsdkBaseInfo baseInfo = new MsdkBaseInfo();

		baseInfo.qqAppId = "YOUR_QQ_APP_ID";
		baseInfo.qqAppKey = "YOUR_QQ_APP_KEY";
		baseInfo.wxAppId = "YOUR_WX_APP_ID";
		baseInfo.wxAppKey = "YOUR_WX_APP_KEY";
		baseInfo.offerId = "YOUR_QQ_APP_ID";

		WGPlatform.Initialized(this, baseInfo);
		WGPlatform.WGSetPermission(16777215);
		// Passes the launch intent to the platform; later intents come in through onNewIntent.
		WGPlatform.handleCallback(getIntent());

		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		m_webLayout = new FrameLayout(this);
		// A full-size layer over the game view. Web views from displayWebView are added to it.
		addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		
		m_needExit = false;
		m_webviewShowing = false;
		
        //DataEye tools
        DCAgent.setReportMode(2);  
        DCAgent.setDebugMode(true);  
        DCAgent.initConfig(this, "YOUR_DATAEYE_APP_ID", JavaTools.getChannelID());
        
        TalkingDataServ.init(this.getApplicationContext());
        
        TalkingDataGAServ.init(this.getApplicationContext());
		
    }
	 
    public Cocos2dxGLSurfaceView onCreateView() {		
    	// The arguments are red, green, blue, alpha, depth and stencil sizes: a 565 colour buffer
    	// with no alpha and a 16-bit depth buffer.
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// LOL should create stencil buffer
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	
    	return glSurfaceView;
	}
	   
    /**
     * Measures only the first character of str and prints its bounds, so str must have at least
     * one character or getTextBounds throws.
     */
    public float getTextHeightWidth(String str, int size)
    {
    	Paint pFont = new Paint();
    	pFont.setTextSize(size);
    	
    	Rect rect = new Rect();
    	pFont.getTextBounds(str, 0, 1, rect);

    	System.out.println("getTextHeightWidth height:" + rect.height() + " width:" + rect.width());

    	return 0;
    }
    
    public LOL()
    {
    }
    
    protected void onDestroy() {
    	
		WGPlatform.onDestory(this);
		
		System.out.println("============onDestroy=============");
		
		DCAgent.onKillProcessOrExit();

		System.exit(0);

		super.onDestroy();
	}
    
	protected void onPause() {

		// The listeners, platform and analytics are paused before the exit check, so they run even
		// when the process then ends.
		JavaTools.CancelListener();
		WGPlatform.onPause();
        DCAgent.onPause(this);
        TalkingDataGAServ.onPause(this);
		
		// When a web view is shown the process exits here, and super.onPause is skipped.
		if(m_needExit)
		{
			DCAgent.onKillProcessOrExit();
			System.exit(0);
		}
		else
		{
			super.onPause();
		}
		
		return;
	}

	protected void onResume() {

		super.onResume();
		
        DCAgent.onResume(this);
		// Re-registers the listeners that onPause cancelled.
		JavaTools.RegisterListener();
		WGPlatform.onResume();
        
        TalkingDataGAServ.onResume(this);

	}	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the first down event of a press opens the exit menu, so a held key or the
			// key-up does not open it again; the event still goes on to super.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				runOnUiThread(new Runnable() {
					public void run() {
						
						JavaTools.ExitMenu();
					}
				});
			}
		}

		return super.dispatchKeyEvent(event);
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		WGPlatform.handleCallback(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
    /**
     * Keeps only non-system packages: flags & FLAG_SYSTEM is either 0 or FLAG_SYSTEM, so <= 0
     * means the bit is clear.
     */
    public static List<PackageInfo> getAllApps(Context context) { 
        List<PackageInfo> apps = new ArrayList<PackageInfo>(); 
        PackageManager pManager = context.getPackageManager(); 
        //get all APK installation package
        List<PackageInfo> paklist = pManager.getInstalledPackages(0); 
        for (int i = 0; i < paklist.size(); i++) { 
               PackageInfo pak = paklist.get(i); 
               //judgement system application
               if ((pak.applicationInfo.flags & pak.applicationInfo.FLAG_SYSTEM) <= 0) { 
                apps.add(pak); 
               } 
        } 
        return apps; 
    }
    
    /**
     * Prints the label of each non-system app and returns true if any has the fixed package name.
     * The loop does not stop at a match, and a copy installed as a system app is not counted
     * because getAllApps leaves it out.
     */
    public static boolean getisInstallTencentPlatformApp()
    {
    	boolean isInstallTencent = false;
    	Context context = LOL.getContext();
        PackageManager pManager = context.getPackageManager();
    	List<PackageInfo> appList = getAllApps(context);
    	for (int i=0; i<appList.size(); i++)
    	{
    		PackageInfo pinfo = appList.get(i);
        System.out.println("Application Name[" + i + "] = " + pManager.getApplicationLabel(pinfo.applicationInfo).toString());
        if ("com.tencent.android.qqdownloader".equals(pinfo.applicationInfo.packageName)) {
        	isInstallTencent = true;
          System.out.println("Package Name [" + i + "] = " + pinfo.applicationInfo.packageName);
        	}
     }
     return isInstallTencent;
    }
         
	@Override
	protected void onStart() {
		// A new UnipayPlugAPI is created on every start, before super.onStart.
		MSDKUniPayServ.getInstance().onStart(this);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		MSDKUniPayServ.getInstance().onStop();
		super.onStop();
	}
      
    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread where
     * the dialogs must be built.
     */
    private Handler mHandler = new Handler() {		

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
		
		case SHOW_DIALOG:
			
			final DialogMsg dm = (DialogMsg)msg.obj;
			
			// With no second label a one-button dialog is shown; otherwise button2 is the negative
			// button reporting index 2 and button1 the positive one reporting index 1.
			if (dm.button2==null) {
				new AlertDialog.Builder(LOL.this)
				.setTitle(dm.title)
				.setMessage(dm.msg)
				.setCancelable(false)
				.setPositiveButton(dm.button1,  new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						LOL.activity.onResume();
						JavaTools.clickbuttonIndex1();
					}
				})
				.create()
				.show();

				// The activity's own onPause runs right after the dialog appears, and each button
				// calls onResume before reporting its index, so listeners stay off while the
				// dialog is up. A shown web view's exit on pause is held off for this call.
				boolean needExit = m_needExit;
				m_needExit = false;
				getInstance().onPause();
				m_needExit = needExit;
				break;
			}
			
			new AlertDialog.Builder(LOL.this)
			.setTitle(dm.title)
			.setCancelable(false)
			.setMessage(dm.msg)
			.setNegativeButton(dm.button2,  new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					// Resumes before dismissing, unlike the positive buttons, but every button
					// still resumes before it reports its index.
					LOL.activity.onResume();
					dialog.dismiss();
					JavaTools.clickbuttonIndex2();
				}
			})
			.setPositiveButton(dm.button1,  new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					LOL.activity.onResume();
					
					JavaTools.clickbuttonIndex1();
				}
			})
			.create()
			.show();
			
			// Same pause with the exit flag held off as in the one-button case.
			boolean needExit = m_needExit;
			m_needExit = false;
			getInstance().onPause();
			m_needExit = needExit;
			break;
		 }
		}
	};
    
    /**
     * Sets the flags at once on the calling thread, but builds the view later on the UI thread. y
     * is measured up from the bottom edge: x=100 and y=50 put the view's left edge 100 px from the
     * left and its bottom edge 50 px above the bottom.
     */
    public void displayWebView(final int x, final int y, final int width, final int height, final int orgWidth)
    {

    	m_needExit = true;
    	m_webviewShowing = true;
    	
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				m_webView = new WebView(LOL.this); 
		    	// Added before its params are read: addView gives it FrameLayout.LayoutParams,
		    	// which the cast on the next line relies on.
		    	m_webLayout.addView(m_webView);
		    	
		    	FrameLayout.LayoutParams layoutParams =(FrameLayout.LayoutParams) m_webView.getLayoutParams(); 
		    	layoutParams.leftMargin = x;
		    	layoutParams.bottomMargin = y;
		    	layoutParams.width = width;
		    	layoutParams.height = height;
		    	// The bottom margin counts only with bottom gravity.
		    	layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;

		    	
		    	m_webView.setLayoutParams(layoutParams);
		    	// The view has no opaque background of its own.
		    	m_webView.setBackgroundColor(Color.TRANSPARENT);
		    	// Pages are always fetched fresh, with no HTTP cache or app cache.
		    	m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		    	m_webView.getSettings().setAppCacheEnabled(false);
		    	
		    	WebSettings webSettings = m_webView.getSettings();
		    	webSettings.setLoadWithOverviewMode(true);
		    	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		    	
		    	m_webView.setWebViewClient(new WebViewClient(){
		    		@Override
		    		public boolean shouldOverrideUrlLoading(WebView view, String url)
		    		{
		    			// Returning false lets this WebView load followed links itself rather than
		    			// passing them to another app.
		    			return false;
		    		}
		    	});
		  	}
		});	
    }
    
    public void updateURL(final String url)
    {
		// Posted to the UI thread after displayWebView's posted task when both are called in turn
		// from one thread, so m_webView exists by then.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				m_webView.loadUrl(url);
			}
		});
    }
    
    public void removeWebView()
    {
    	// The flags are cleared at once, so a pause right after this call no longer exits, even
    	// before the view is gone.
    	m_needExit = false;
    	m_webviewShowing = false;

		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		    	m_webLayout.removeView(m_webView);
		    	m_webView.destroy();				
			}
		});
    }
}
