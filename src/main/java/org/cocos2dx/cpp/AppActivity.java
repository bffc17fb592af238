/*
 * Forwards the lifecycle to the ad singletons in a fixed order (AdMob, Facebook, Nend, then the
 * rewarded video). On resume they run after the engine's own resume; on pause and destroy they run
 * before the engine's own call.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;

import jp.obdanex.ad.AdMob;
import jp.obdanex.ad.Facebook;
import jp.obdanex.ad.Nend;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: the engine runs the game, and this hands the activity's lifecycle to the
 * ad backends and the rewarded video.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SharePrefs is set up once for each created activity, so getAppVersion can be read as
        // soon as setup returns.
        SharePrefs.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMob.getInstance().onResume();
        Facebook.getInstance().onResume();
        Nend.getInstance().onResume();
        AdMobVideo.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        AdMob.getInstance().onPause();
        Facebook.getInstance().onPause();
        Nend.getInstance().onPause();
        AdMobVideo.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdMob.getInstance().onDestroy();
        Facebook.getInstance().onDestroy();
        Nend.getInstance().onDestroy();
        AdMobVideo.getInstance().onDestroy();
        super.onDestroy();
    }
}
