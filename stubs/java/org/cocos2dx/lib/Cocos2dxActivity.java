// Stand-in for the cocos2d-x engine's Cocos2dxActivity (an engine: not rebuilt here). It publishes the
// activity as the static context, shows the subclass's game view, and runs GL-thread work at once.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public abstract class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sContext = this;
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        Log.i(TAG, "onCreate: game view shown");
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    /** There is no GL thread in the stand-in, so the runnable runs on the calling thread. */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
