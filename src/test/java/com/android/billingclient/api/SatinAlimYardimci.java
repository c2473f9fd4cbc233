package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Test code alone: puts purchases in the billing stand-in's store of what this device owns. */
public final class SatinAlimYardimci {

    public static void temizle() {
        BillingClient.sahipOlunanlar.clear();
        BillingClient.tuketilenler.clear();
    }

    public static void sahipOl(String sku, String orderId, long alinmaZamani) throws JSONException {
        BillingClient.sahipOlunanlar.add(new Purchase(new JSONObject().put("orderId", orderId).put("productId", sku)
                .put("purchaseTime", alinmaZamani).put("purchaseState", 0).put("purchaseToken", "jeton-" + orderId).toString(), ""));
    }
}
