/*
 * Reports the outcome of SDK commands to a remote order-status endpoint, and only pay commands are
 * reported. sdkRequestStatistics checks the command type and hands pay requests to
 * payOrderStatistics. That method maps the result code to a status digit and signs order number,
 * status and a random token with MD5 plus a constant suffix. It then sends them as GET parameters
 * through UtilTools.sendHttpRequestBack, using the main activity from SDKManager. The reply is
 * discarded whether the request succeeds or fails.
 */
package com.raldetia.sdk;

import android.util.Log;

import com.raldetia.sdk.bean.SDKPayBean;
import com.raldetia.sdk.bean.SDKRequestBean;
import com.raldetia.sdk.tools.UtilTools;

import java.util.HashMap;

public class SDKStatistics {
	private static SDKStatistics instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static SDKStatistics getInstance() {
		if (instance == null) {
			instance = new SDKStatistics();
		}
		return instance;
	}

	private SDKStatistics() {

	}
	
	/**
	 * Every request is logged, but only SDKManager.SDKCOMND_TYPE_PAY leads to a network report.
	 */
	public void sdkRequestStatistics(SDKRequestBean req) {
		Log.v("SDKManager", "sdkRequestStatistics get status is:"+req.getResultCode());
		if(req.getComndType() == SDKManager.SDKCOMND_TYPE_PAY) {
			payOrderStatistics(req);
		}
		
	}
	
	private void payOrderStatistics(SDKRequestBean req) {
		
		// Assumes a pay request always carries an SDKPayBean; any other bean type would throw
		// ClassCastException here.
		SDKPayBean payBean = (SDKPayBean) req.getBean();
                        String orderno = payBean.getOrderno();
                        // A number from 0 to 99 is prepended to the order number, e.g. 42 and
                        // order "A1" give "42A1".
                        String rnd = (int)(Math.random()*100) + orderno;
                        // Any result code other than failed or cancel, including success, is
                        // reported as "1".
                        String status = "1";
                        if(req.getResultCode() == SDKRequestBean.SDKREQ_CODE_FAILED) {
                        	status = "2";
                        } else if(req.getResultCode() == SDKRequestBean.SDKREQ_CODE_CANCEL) {
                        	status = "3";
                        }
                        // With order "A1", a failed result ("2") and rnd "42A1", the hashed text
                        // is "A1242A1" followed by the constant suffix.
                        String auth_str = orderno+status+rnd+"YOUR_AUTH_SALT";
                        String auth = UtilTools.encodeMD5MessageDigest(auth_str.getBytes());
                        HashMap<String,String> sendpar = new HashMap<String, String>();
                        sendpar.put("orderid", orderno);
                        sendpar.put("status", status);
                        sendpar.put("rnd", rnd);
                        sendpar.put("auth", auth);
                        String httpUrl = "http://pay.sdkvendor.example/api/ordStatus.aspx?"+UtilTools.mapToUrlGetPar(sendpar);
                        Log.v("SDKManager", "payOrderStatistics is:"+httpUrl);
                        // Both callbacks are empty, so a failed report is neither retried nor
                        // surfaced.
                        UtilTools.sendHttpRequestBack(SDKManager.getInstance().getMainActivity(), httpUrl,
                                        new UtilTools.HttpResponseCallback() {
                                                @Override
                                                public void success(byte[] out) {
                                                }

                                                @Override
                                                public void failed(int resultcode) {
                                                }
                                        });
	}
}
