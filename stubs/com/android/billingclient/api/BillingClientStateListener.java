/*
 * Stand-in for Google Play Billing: told the state of the connection.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult billingResult);
	void onBillingServiceDisconnected();
}
