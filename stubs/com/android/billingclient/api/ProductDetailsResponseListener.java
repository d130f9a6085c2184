/*
 * Stand-in for Google Play Billing: told the products found.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
	void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
