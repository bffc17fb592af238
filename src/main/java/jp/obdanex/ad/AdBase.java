/*
 * Base for the ad network wrappers. Each subclass keeps its banner views in a map keyed by the
 * native root id and implements the pause, resume and destroy hooks. A shared helper moves a
 * banner to the bottom centre on the UI thread.
 */
package jp.obdanex.ad;

import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

abstract class AdBase<T extends View> {
	/**
	 * Keyed by root id. Putting a view under an id that already exists replaces the earlier entry.
	 */
	protected Map<Integer, T> adViews = new HashMap<Integer, T>();

	abstract void onPause();
	abstract void onResume();
	abstract void onDestroy();

	public static void setPosition(final View view,float x,float y){

		final Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();

		Display display = activity.getWindowManager().getDefaultDisplay();
		Log.d("cocos2d-x", "setPosition:" + display.getWidth() + "x" + display.getHeight() + ":" + x + "x" + y);
		Log.d("cocos2d-x", "setPosition:" + view.getMeasuredWidth() + "x" + view.getMeasuredHeight());

		// Layout params must be changed on the UI thread, so the change is posted rather than done
		// on the caller's thread.
		activity.runOnUiThread(new Runnable(){
			public void run(){

				Log.d("cocos2d-x", "setPosition 1");
				// The cast needs the view's params to be FrameLayout params. The banner creators
				// set these before adding the view to its frame.
				FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams)view.getLayoutParams();
				newParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				view.setLayoutParams(newParams);
				Log.d("cocos2d-x", "setPosition 2");

			}
		});
	}

}
