/*
 * Holds one eagerly created wrapper over the default SharedPreferences that saves and reads a
 * single app-version string.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePrefs {
  private static SharePrefs mInstance = new SharePrefs();
  private SharedPreferences sharedPreferences;
  private static final String APP_VERSION = "app_version";

  public static SharePrefs getInstance() {
    return mInstance;
  }

  /**
   * Must run before the getter or setter, which dereference sharedPreferences; later calls keep
   * the preferences from the first context.
   */
  public void init(Context context) {
    if (sharedPreferences == null) {
      sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
  }

  public void setAppVersion(String version) {
    // apply() returns at once and writes to disk in the background.
    sharedPreferences.edit().putString(APP_VERSION, version).apply();
  }

  public String getAppVersion() {
    return sharedPreferences.getString(APP_VERSION, "");
  }
}
