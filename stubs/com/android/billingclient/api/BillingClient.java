/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here). It answers unpaid: every
 * product can be looked up, but the purchase flow ends with the user cancelling and nothing is
 * owned, unless a test's own call to setPurchasable lets a product be bought; the flow then ends
 * purchased and the product stays owned. Each acknowledgement writes a line to the log (tag
 * Billing).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingClient {
	private static final Set<String> purchasable = new HashSet<>();

	private final PurchasesUpdatedListener listener;
	/**
	 * Owned purchases live in this instance only, so a new client owns nothing; Play keeps them on
	 * the account.
	 */
	private final Map<String, Purchase> owned = new LinkedHashMap<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean ready = false;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	/** For tests only: lets the product be bought (true) or not (false). */
	public static synchronized void setPurchasable(String productId, boolean allowed) {
		if (allowed) purchasable.add(productId);
		else purchasable.remove(productId);
	}

	private static synchronized boolean isPurchasable(String productId) {
		return purchasable.contains(productId);
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public void startConnection(BillingClientStateListener stateListener) {
		ready = true;
		handler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
	}

	/**
	 * Every non-empty id is found here; the library returns only products set up in the store.
	 */
	public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
		List<ProductDetails> details = new ArrayList<>();
		for (QueryProductDetailsParams.Product product : params.getProductList()) {
			if (!product.getProductId().isEmpty()) details.add(new ProductDetails(product.getProductId()));
		}
		handler.post(() -> detailsListener.onProductDetailsResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), details));
	}

	/**
	 * No purchase screen is shown and the activity goes unused; the library opens Google Play's
	 * purchase UI over it.
	 */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED);
		String productId = params.getProductDetails().getProductId();
		handler.post(() -> {
			if (!isPurchasable(productId)) {
				listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
				return;
			}
			Purchase purchase = new Purchase(productId, "token-" + productId);
			owned.put(productId, purchase);
			listener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
		});
		return result(BillingResponseCode.OK);
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
		for (Purchase purchase : owned.values()) {
			if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
				purchase.acknowledged = true;
				Log.i("Billing", "acknowledged " + purchase.getProducts());
			}
		}
		handler.post(() -> ackListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
	}

	/**
	 * The product type is ignored; the library returns only purchases of the requested type.
	 */
	public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
		List<Purchase> purchases = new ArrayList<>(owned.values());
		handler.post(() -> purchasesListener.onQueryPurchasesResponse(result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED), purchases));
	}

	private static BillingResult result(int code) {
		return new BillingResult(code);
	}

	public static final class ProductType {
		public static final String INAPP = "inapp";
	}

	public static final class BillingResponseCode {
		public static final int SERVICE_DISCONNECTED = -1;
		public static final int OK = 0;
		public static final int USER_CANCELED = 1;
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener = null;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}
}
