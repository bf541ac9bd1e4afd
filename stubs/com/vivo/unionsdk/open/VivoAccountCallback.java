/* Stand-in for the vivo union SDK (sign-in and billing are not rebuilt here): called members only. */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
	void onVivoAccountLogin(String name, String openid, String authToken);

	void onVivoAccountLoginCancel();

	void onVivoAccountLogout(int code);
}
