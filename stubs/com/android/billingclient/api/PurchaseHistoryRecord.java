// Stand-in for the Play Billing client (Play's billing service is a host program that is not here).
// Built from its JSON, as Play's is.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {
    private final String originalJson;

    public PurchaseHistoryRecord(String originalJson, String signature) {
        this.originalJson = originalJson;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
