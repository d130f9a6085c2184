package jp.lannero.app.catjump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import jp.lannero.lib.override.CoffeeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PurchaseTest extends AppTestBase {
	@Test
	public void unpaidPurchaseFailsAndNothingIsOwned() {
		CoffeeActivity.ShowPurchase("gems");
		idle();
		CoffeeActivity.CheckPurchase("gems");
		CoffeeActivity.RestorePurchase();
		idle();
		assertTrue(printed().endsWith("failedPurchase(gems)\nfailedPurchase(gems)\n"));
	}

	@Test
	public void boughtProductIsAcknowledgedOwnedAndRestored() {
		BillingClient.setPurchasable("no_ads", true);
		try {
			CoffeeActivity.ShowPurchase("no_ads");
			idle();
		} finally {
			// The purchasable set is static, so it is cleared here or later tests could buy
			// no_ads.
			BillingClient.setPurchasable("no_ads", false);
		}
		assertEquals("acknowledged [no_ads]", ShadowLog.getLogsForTag("Billing").get(0).msg);
		CoffeeActivity.CheckPurchase("no_ads");
		CoffeeActivity.CheckPurchase("gems");
		idle();
		CoffeeActivity.RestorePurchase();
		idle();
		// One line per call, in order: the buy, no_ads owned, gems not owned, then the restore
		// finding no_ads.
		assertTrue(printed().endsWith("successPurchase(no_ads)\nsuccessPurchase(no_ads)\nfailedPurchase(gems)\nsuccessPurchase(no_ads)\n"));
	}
}
