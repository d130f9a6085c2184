/*
 * Stand-in for Google Play Billing: the product that a purchase flow buys.
 */
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
	private final ProductDetails productDetails;

	private BillingFlowParams(ProductDetails productDetails) {
		this.productDetails = productDetails;
	}

	ProductDetails getProductDetails() {
		return productDetails;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static final class Builder {
		private ProductDetails productDetails = null;

		public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
			// Only the first entry is kept; the library keeps the whole list.
			productDetails = list.get(0).productDetails;
			return this;
		}

		public BillingFlowParams build() {
			return new BillingFlowParams(productDetails);
		}
	}

	public static final class ProductDetailsParams {
		private final ProductDetails productDetails;

		private ProductDetailsParams(ProductDetails productDetails) {
			this.productDetails = productDetails;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static final class Builder {
			private ProductDetails productDetails = null;

			public Builder setProductDetails(ProductDetails productDetails) {
				this.productDetails = productDetails;
				return this;
			}

			public ProductDetailsParams build() {
				return new ProductDetailsParams(productDetails);
			}
		}
	}
}
