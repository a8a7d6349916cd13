/*
 * Splash activity that shows a full-screen image and, about 1.5 seconds later, starts LOL and
 * finishes itself. It also sets up the login platform once per process, guarded by a static flag.
 * The other overrides only call through to Activity.
 */
package com.tencent.tmgp.ttgame_heroes;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;

import java.util.Timer;
import java.util.TimerTask;

public class Main extends Activity {
	/**
	 * Set after the first setup so a re-created splash screen skips it; LOL.onCreate still does
	 * its own setup each time.
	 */
	public static boolean MSDKInited = false;
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
       super.onCreate(savedInstanceState);  
       
       ImageView bg = new ImageView(this);
       Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.splash)).getBitmap();
       bitmap = Bitmap.createBitmap(bitmap);
       bg.setImageBitmap(bitmap);
       
       LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
       				LinearLayout.LayoutParams.FILL_PARENT,
       				LinearLayout.LayoutParams.FILL_PARENT);
       addContentView(bg, params);
       
       final Intent i = new Intent(this, LOL.class);
       Timer timer = new Timer();
       // Runs on the Timer's background thread, which is where startActivity and finish are
       // called.
       TimerTask task = new TimerTask(){
	       	public void run() {
	       	 startActivity(i);
	       	 finish();
	       }
       };
       // The MSDK setup below still runs in this onCreate, right after the task is scheduled.
       timer.schedule(task, 1500);  
       
		if (!MSDKInited) {
			MsdkBaseInfo baseInfo = new MsdkBaseInfo();

			baseInfo.qqAppId = "YOUR_SPLASH_QQ_APP_ID";
			baseInfo.qqAppKey = "YOUR_SPLASH_QQ_APP_KEY";
			baseInfo.wxAppId = "YOUR_SPLASH_WX_APP_ID";
			baseInfo.wxAppKey = "YOUR_SPLASH_WX_APP_KEY";
			baseInfo.offerId = "YOUR_SPLASH_QQ_APP_ID"; 

			WGPlatform.Initialized(this, baseInfo);
			WGPlatform.WGSetPermission(16777215);
			WGPlatform.handleCallback(getIntent());
			MSDKInited = true;
		}
		
		// Fades in this screen as it opens.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    protected void onDestroy() {
    	super.onDestroy();  
	}
    
	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}	    
}
