/* Stand-in for the vivo union SDK (sign-in and billing are not rebuilt here): called members only. */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderCallback {
	void onMissOrders(List<OrderResultInfo> orders);
}
