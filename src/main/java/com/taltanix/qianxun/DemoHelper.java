/*
 * Process-wide store for the logged-in user's token, id, names and avatar path and for the last
 * saved location, all kept as strings in one private SharedPreferences file. init must run before
 * any preference read or write, since preferences stays null until then. saveLogin and logout
 * write or clear the user keys together, and the nested profile manager keeps an in-memory
 * nickname that takes precedence over the stored one.
 */
package com.taltanix.qianxun;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用户和最近定位的单例
 */
public class DemoHelper {

	private static DemoHelper instance;
	private SharedPreferences preferences;
	private UserProfileManager userProManager = new UserProfileManager();

	/**
	 * Lazily created under the class lock, so concurrent first calls still share one instance.
	 */
	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		preferences = context.getSharedPreferences("qianxun", Context.MODE_PRIVATE);
	}

	public String getQianxunToken() {
		return preferences.getString("token", null);
	}

	public String getQianxunUserID() {
		return preferences.getString("userid", null);
	}

	public String getQianxunNickName() {
		return preferences.getString("nickName", null);
	}

	public void setQianxunNickName(String nickName) {
		preferences.edit().putString("nickName", nickName).commit();
	}

	public String getQianxunUserHead() {
		return preferences.getString("headPic", null);
	}

	public void setQianxunUserHead(String headPic) {
		preferences.edit().putString("headPic", headPic).commit();
	}

	public void setQianxunUserData(String json) {
		preferences.edit().putString("userData", json).commit();
	}

	/**
	 * 登录成功后保存用户
	 */
	public void saveLogin(JSONObject user) throws JSONException {
		// Every getString runs before commit, so a missing key throws JSONException, nothing is
		// written and the in-memory nickname is left unchanged.
		preferences.edit().putString("token", user.getString("token"))
				.putString("userid", user.getString("userid"))
				.putString("useName", user.getString("useName"))
				.putString("nickName", user.getString("nickName"))
				.putString("headPic", user.getString("headPic")).commit();
		userProManager.setCurrentPublicUserNick(user.getString("nickName"));
	}

	public void logout() {
		preferences.edit().remove("token").remove("userid").remove("useName")
				.remove("nickName").remove("headPic").remove("userData").commit();
		// With nick cleared, getCurrentPublicUserNick falls back to the stored nickName, which was
		// just removed, so it returns null.
		userProManager.setCurrentPublicUserNick(null);
	}

	public String getLocalLanBuffer() {
		// Returns "0" when no location was saved, which callers parse as coordinate 0.
		return preferences.getString("lat", "0");
	}

	public String getLocalLlongBuffer() {
		return preferences.getString("lng", "0");
	}

	public void setLocalBuffer(double lat, double lng) {
		preferences.edit().putString("lat", String.valueOf(lat))
				.putString("lng", String.valueOf(lng)).commit();
	}

	public UserProfileManager getUserProfileManager() {
		return userProManager;
	}

	/**
	 * 聊天界面显示的当前用户昵称
	 */
	public class UserProfileManager {
		private String nick;

		public void setCurrentPublicUserNick(String nick) {
			this.nick = nick;
		}

		public String getCurrentPublicUserNick() {
			// A non-null in-memory nick wins, so setQianxunNickName alone does not change the
			// result after saveLogin.
			return nick != null ? nick : getQianxunNickName();
		}

		public void setCurrentPublicUserAvatar(String avatar) {
			// 聊天界面不显示头像
		}
	}
}
