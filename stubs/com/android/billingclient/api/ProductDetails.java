/*
 * Stand-in for Google Play Billing: a product found in the store.
 */
package com.android.billingclient.api;

public final class ProductDetails {
	private final String productId;

	ProductDetails(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
