/*
 * Both paths end in VivoUnionSDK.reportOrderComplete: one for a single trans number right after
 * delivery, the other for the paid but unreported orders the SDK lists for an openid in its
 * callback.
 */
package com.raldetia.sdk.vivo.util;

import com.vivo.unionsdk.open.MissOrderCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tells the union SDK which paid orders the game has delivered.
 */
public class VivoUnionHelper {

	public static void reportOrderComplete(String transNo) {
		VivoUnionSDK.reportOrderComplete(Collections.singletonList(transNo));
	}

	// 查询该用户已支付但未上报完成的订单，并逐一上报
	public static void queryMissOrderResult(String openid) {
		VivoUnionSDK.queryMissOrderResult(openid, new MissOrderCallback() {
			@Override
			public void onMissOrders(List<OrderResultInfo> orders) {
				List<String> transNos = new ArrayList<String>();
				for (OrderResultInfo info : orders) {
					transNos.add(info.getTransNo());
				}
				// No report is sent when the SDK lists no missed orders.
				if (!transNos.isEmpty())
					VivoUnionSDK.reportOrderComplete(transNos);
			}
		});
	}
}
