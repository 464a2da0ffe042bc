/*
 * Declares account operations: a general login and per-provider logins, logout, account binding,
 * and lookup of the latest session and latest login platform.
 */
package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.callback.SessionCallback;

public interface UserManager {

	void login();

	void logout();

	void facebookLogin();

	void googleLogin();

	void amazonLogin();

    void guestLogin();

    void hwLogin();

	void showBinding();

	void binding(int platform, boolean forceBinding);

	void getLatestSession(SessionCallback sessionCallback);

	/**
	 * @return 返回 latest platform
	 */
	int getLatestLoginPlatform();

}
