/*
 * Stand-in for the vivo union SDK (sign-in and billing are not rebuilt here): called members
 * only. Sign-in answers with the account a run or test has set, else as a cancel; billing
 * answers unpaid unless a test's own call sets it to paid; exit answers cancel unless a test's
 * own call sets confirm. Paid orders are kept per user until they are reported complete.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VivoUnionSDK {
	public static final int PAY_FAILED = -1000;

	private static VivoAccountCallback sAccountCallback;
	private static String[] sAccount;
	private static boolean sPaid = false;
	private static boolean sExitConfirm = false;
	private static int sTransSeq = 0;
	private static final Map<String, OrderResultInfo> sUnreported = new LinkedHashMap<String, OrderResultInfo>();
	private static final Map<String, String> sOrderUser = new LinkedHashMap<String, String>();
	public static final List<VivoRoleInfo> reportedRoles = new ArrayList<VivoRoleInfo>();
	/** The app id the SDK was initialised with. */
	public static String initAppId;

	/** The account the next login answers with (name, openid, token); null answers as a cancel. */
	public static void setLoginAccount(String name, String openid, String authToken) {
		sAccount = name == null ? null : new String[] { name, openid, authToken };
	}

	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	public static void setExitConfirmForTest(boolean confirm) {
		sExitConfirm = confirm;
	}

	public static void initSdk(Context context, String appId, boolean isDebug) {
		initAppId = appId;
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
		sAccountCallback = callback;
	}

	public static void login(Activity activity) {
		if (sAccountCallback == null)
			return;
		if (sAccount == null)
			sAccountCallback.onVivoAccountLoginCancel();
		else
			sAccountCallback.onVivoAccountLogin(sAccount[0], sAccount[1], sAccount[2]);
	}

	public static void reportRoleInfo(VivoRoleInfo roleInfo) {
		reportedRoles.add(roleInfo);
	}

	/** Answers later on the main thread, as the pay screen would. */
	public static void payV2(Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!sPaid) {
					callback.onVivoPayResult(PAY_FAILED, new OrderResultInfo("", payInfo.cpOrderNo));
					return;
				}
				OrderResultInfo info = new OrderResultInfo("T" + System.currentTimeMillis() + (sTransSeq++), payInfo.cpOrderNo);
				sUnreported.put(info.getTransNo(), info);
				sOrderUser.put(info.getTransNo(), payInfo.extUid);
				callback.onVivoPayResult(0, info);
			}
		});
	}

	public static void reportOrderComplete(List<String> transNos) {
		for (String transNo : transNos) {
			sUnreported.remove(transNo);
		}
	}

	public static void queryMissOrderResult(String openid, MissOrderCallback callback) {
		List<OrderResultInfo> orders = new ArrayList<OrderResultInfo>();
		for (OrderResultInfo info : sUnreported.values()) {
			if (openid != null && openid.equals(sOrderUser.get(info.getTransNo())))
				orders.add(info);
		}
		callback.onMissOrders(orders);
	}

	public static boolean isOrderReported(String transNo) {
		return !sUnreported.containsKey(transNo);
	}

	public static void exit(Activity activity, VivoExitCallback callback) {
		if (sExitConfirm)
			callback.onExitConfirm();
		else
			callback.onExitCancel();
	}
}
