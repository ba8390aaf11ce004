package com.cylelin.android.gpstracker.utils;

public final class UpdateInfoUrl {
  /**
   * The app name is appended encoded as a query value.
   */
  public static String buildUpdateUrl(String appName) {
    String updateUrl = Prefs.getServerAddress() + "api/android/updateInfo?packageName=com.millitrack.vConnect.gpstracker&name=";
    return updateUrl + android.net.Uri.encode(appName);
  }
}
