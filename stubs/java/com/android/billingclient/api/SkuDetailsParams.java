// Stand-in for Play Billing's SkuDetailsParams: which products (and type) to look up.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    final String skuType;
    final List<String> skus;

    private SkuDetailsParams(String skuType, List<String> skus) {
        this.skuType = skuType;
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String skuType;
        private List<String> skus;

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public Builder setSkusList(List<String> skusList) {
            this.skus = skusList;
            return this;
        }

        /**
         * Builds with a null type or list, while the real builder throws IllegalArgumentException.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(skuType, skus);
        }
    }
}
