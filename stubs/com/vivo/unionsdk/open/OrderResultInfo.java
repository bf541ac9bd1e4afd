/* Stand-in for the vivo union SDK (sign-in and billing are not rebuilt here): called members only. */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
	private final String mTransNo;
	private final String mCpOrderNo;

	OrderResultInfo(String transNo, String cpOrderNo) {
		mTransNo = transNo;
		mCpOrderNo = cpOrderNo;
	}

	public String getTransNo() {
		return mTransNo;
	}

	public String getCpOrderNo() {
		return mCpOrderNo;
	}
}
