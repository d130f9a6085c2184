/*
 * Wraps the Play Billing client for one-time in-app products and reports outcomes through
 * CoffeeActivity's static successPurchase and failedPurchase. The constructor builds the client
 * with this unit as the purchase-update listener and starts the connection with callbacks that do
 * nothing. showPurchase stores the product id, queries its details and launches the flow. The
 * flow's result reaches onPurchasesUpdated, which acknowledges new purchases and reports each
 * product on them. checkPurchase and restorePurchase both read owned purchases through queryOwned.
 */
package jp.lannero.lib.model.unit;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

import jp.lannero.lib.model.BaseUnit;
import jp.lannero.lib.model.interfaces.PurchaseInterface;
import jp.lannero.lib.override.CoffeeActivity;

/**
 * GooglePlayBillingライブラリのラッパークラス
 */
public class GooglePlayBillingUnit extends BaseUnit implements PurchaseInterface, PurchasesUpdatedListener
{
	// Billingメンバー
	private BillingClient billingClient = null;
	// 購入フロー中のプロダクト
	private String purchasingId = "";

	// コンストラクター
	public GooglePlayBillingUnit(CoffeeActivity activity, String unit_name) {
		super(activity, unit_name);
		billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {}
			@Override
			public void onBillingServiceDisconnected() {}
		});
	}

	///////
	// PurchaseInterface
	@Override
	public void showPurchase(final String product_id) {
		// Kept for onPurchasesUpdated, whose error result carries no purchase to name the product.
		// A later showPurchase overwrites it, so only the newest flow is tracked.
		purchasingId = product_id;
		QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
				.setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
						.setProductId(product_id)
						.setProductType(BillingClient.ProductType.INAPP)
						.build()))
				.build();
		billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
			@Override
			public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
				// A failed query, or an unknown id that yields an empty list, ends here as
				// failedPurchase of the captured product_id.
				if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || productDetailsList.isEmpty()) {
					CoffeeActivity.failedPurchase(product_id);
					return;
				}
				// Only one product was requested, so only the first details entry is used.
				BillingFlowParams flow = BillingFlowParams.newBuilder()
						.setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
								.setProductDetails(productDetailsList.get(0))
								.build()))
						.build();
				// The outcome arrives at onPurchasesUpdated.
				if (billingClient.launchBillingFlow(baseActivity, flow).getResponseCode() != BillingClient.BillingResponseCode.OK) {
					// A flow that fails to launch never reaches onPurchasesUpdated, so its failure
					// is reported here.
					CoffeeActivity.failedPurchase(product_id);
				}
			}
		});
	}
	@Override
	public void checkPurchase(final String product_id) {
		queryOwned(new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
				// The response code is not checked, and an empty list falls through to
				// failedPurchase. The first PURCHASED match returns, so success is reported once
				// even if several purchases hold the product.
				for (Purchase purchase : purchases) {
					if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getProducts().contains(product_id)) {
						CoffeeActivity.successPurchase(product_id);
						return;
					}
				}
				CoffeeActivity.failedPurchase(product_id);
			}
		});
	}
	@Override
	public void restorePurchase() {
		queryOwned(new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
				for (Purchase purchase : purchases) {
					// Pending purchases are skipped, and nothing is reported when no product is
					// owned, so restoring sends no failure.
					if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
					for (String product_id : purchase.getProducts()) {
						CoffeeActivity.successPurchase(product_id);
					}
				}
			}
		});
	}
	private void queryOwned(PurchasesResponseListener listener) {
		// Asks for owned INAPP purchases only, and the listener receives the list asynchronously.
		billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), listener);
	}

	///////
	// PurchasesUpdatedListener
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		// Cancelled, unavailable and errors all end as a failed purchase.
		if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
			// purchases is null or unusable here, so the stored id names the product: cancelling
			// after showPurchase("gem") reports failedPurchase("gem").
			CoffeeActivity.failedPurchase(purchasingId);
			return;
		}
		for (Purchase purchase : purchases) {
			if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
				// A pending purchase is reported as a failure for each of its products and is not
				// acknowledged.
				for (String product_id : purchase.getProducts()) CoffeeActivity.failedPurchase(product_id);
				continue;
			}
			// An unacknowledged purchase is refunded after three days.
			if (!purchase.isAcknowledged()) {
				// The acknowledgement callback does nothing, so the success below is reported
				// whatever the acknowledgement's outcome.
				billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
						new AcknowledgePurchaseResponseListener() {
					@Override
					public void onAcknowledgePurchaseResponse(BillingResult billingResult) {}
				});
			}
			// Already acknowledged purchases are reported too, once per product listed on the
			// purchase.
			for (String product_id : purchase.getProducts()) CoffeeActivity.successPurchase(product_id);
		}
	}
}
