/*
 * Declares starting a purchase, checking one product's ownership, and restoring owned products.
 */
package jp.lannero.lib.model.interfaces;

/**
 * 課金系
 */
public interface PurchaseInterface
{
	///////
	// game actions
	public void showPurchase(String product_id);
	public void checkPurchase(String product_id);
	public void restorePurchase();
}
