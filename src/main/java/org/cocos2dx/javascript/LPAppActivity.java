/*
 * Adds a full-image welcome view on top of the game view when the activity is created, and hides
 * it on request. Both the image and the handler are static, so removeLaunchImage works only after
 * onCreate has created the handler.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.game.client.app.main.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.LPActivity;

public class LPAppActivity extends LPActivity{
    private static ImageView mWelcome;
    protected static Handler mUIHandler;

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	return super.onCreateView();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // Created in onCreate, which runs on the main thread, so posts made through it later run
        // there.
        mUIHandler = new Handler();
    	addContentView(createLaunchImage(),new WindowManager.LayoutParams(1024, 1024));
    }
    protected ImageView createLaunchImage(){
    	mWelcome = new ImageView(this);
		mWelcome.setImageResource(R.drawable.welcome);
    	mWelcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
    	return mWelcome;
    }
    @Override
    public void removeLaunchImage(){
    	// Posting lets callers on any thread hide the image; the change itself runs on the
    	// handler's thread.
    	mUIHandler.post(new Runnable() {
            @Override
            public void run() {
            	if(mWelcome != null){
            		mWelcome.setVisibility(View.GONE);
            	}
            }
        });
    		
    }
}
