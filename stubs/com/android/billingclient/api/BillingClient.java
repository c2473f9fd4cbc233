// Stand-in for the Play Billing client (Play's billing service is a host program that is not here).
// It answers unpaid: this device owns no purchase unless one is put in sahipOlunanlar, which only
// the tests do. Its catalog holds the app's five packages.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    // SKU, price text, price in micros.
    private static final String[][] KATALOG = {
            {"loggerpaketbir", "₺19,99", "19990000"},
            {"loggerpaketiki", "₺29,99", "29990000"},
            {"loggerpaketuc", "₺59,99", "59990000"},
            {"loggerpaketdort", "₺89,99", "89990000"},
            {"loggerpaketbes", "₺199,99", "199990000"},
    };

    // The purchases that this device owns, and the tokens of those consumed.
    static final List<Purchase> sahipOlunanlar = new ArrayList<>();
    static final Set<String> tuketilenler = new HashSet<>();

    private final PurchasesUpdatedListener listener;
    private boolean hazir;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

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

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK at once and inside this call, while the real client binds to Play's billing
        // service and calls back later.
        hazir = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return hazir;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> liste = new ArrayList<>();
        for (String[] urun : KATALOG) {
            if (!params.skusList.contains(urun[0])) continue;
            try {
                liste.add(new SkuDetails("{\"productId\":\"" + urun[0] + "\",\"type\":\"" + params.type + "\",\"price\":\""
                        + urun[1] + "\",\"price_amount_micros\":" + urun[2] + ",\"price_currency_code\":\"TRY\"}"));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), liste);
    }

    /**
     * Calls the listener synchronously with the first unconsumed owned purchase of that SKU, or
     * otherwise with USER_CANCELED and null, and returns OK in both cases; the real flow opens
     * Play's purchase screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (Purchase purchase : sahipOlunanlar) {
            if (!tuketilenler.contains(purchase.getPurchaseToken()) && purchase.getSkus().contains(params.skuDetails.getSku())) {
                BillingResult sonuc = new BillingResult(BillingResponseCode.OK);
                listener.onPurchasesUpdated(sonuc, Collections.singletonList(purchase));
                return sonuc;
            }
        }
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        for (Purchase purchase : sahipOlunanlar) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken) && tuketilenler.add(params.purchaseToken)) {
                responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
                return;
            }
        }
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    /**
     * Lists every owned purchase, consumed ones too, oldest first and with an empty signature; the
     * real call gives only the latest purchase per SKU.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<Purchase> sirali = new ArrayList<>(sahipOlunanlar);
        sirali.sort(Comparator.comparingLong(Purchase::getPurchaseTime));
        List<PurchaseHistoryRecord> gecmis = new ArrayList<>();
        for (Purchase purchase : sirali) gecmis.add(new PurchaseHistoryRecord(purchase.getOriginalJson(), ""));
        responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), gecmis);
    }
}
