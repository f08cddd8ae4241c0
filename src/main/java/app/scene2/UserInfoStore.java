/*
 * Reads and writes one info string per user through SPUtil. Both operations are serialized on a
 * lock held by the single shared instance.
 */
package app.scene2;

import android.content.Context;

import com.prirato.strategy.base.utils.SPUtil;

public class UserInfoStore {

  public static UserInfoStore instance;

  public Object lock = new Object();

  public static UserInfoStore getInstance() {
    if (instance == null) {
      synchronized (UserInfoStore.class) {
        if (instance == null) {
          instance = new UserInfoStore();
        }
      }
    }
    return instance;
  }

  public String getUserInfo(Context context, String userId) {
    synchronized (lock) {
      // The key is "rich_user_info_path_" plus userId, so a null userId uses
      // "rich_user_info_path_null". Save and read build the key the same way, so they meet.
      return SPUtil.getDefault().getString(context, "rich_user_info_path_" + userId, "rich_user_info");
    }
  }

  public void saveUserInfo(Context context, String userId, String info) {
    synchronized (lock) {
      SPUtil.getDefault().putString(context, "rich_user_info_path_" + userId, "rich_user_info", info);
    }
  }

}
