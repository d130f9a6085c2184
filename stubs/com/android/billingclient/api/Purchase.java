/*
 * Stand-in for Google Play Billing: a completed purchase of one product.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
	private final String productId;
	private final String purchaseToken;
	boolean acknowledged = false;

	Purchase(String productId, String purchaseToken) {
		this.productId = productId;
		this.purchaseToken = purchaseToken;
	}

	public List<String> getProducts() {
		return Collections.singletonList(productId);
	}

	/**
	 * This is always PURCHASED here; the library can also report PENDING or UNSPECIFIED_STATE.
	 */
	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public static final class PurchaseState {
		public static final int PURCHASED = 1;
	}
}
