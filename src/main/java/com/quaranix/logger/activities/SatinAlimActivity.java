/*
 * Runs a purchase screen for five consumable Google Play in-app SKUs and reports each completed or
 * restored purchase to a remote endpoint. onCreate labels the user's current package, builds the
 * BillingClient and fills skuList. When the Ayarlar.APILinkiGetir callback fires, it starts the
 * billing connection and loads the SKU details into the static Ayarlar.skuDetaylar cache, then
 * calls Baslat. Baslat shows each price and wires each card to record satinAlinanSku and launch a
 * billing flow. The result comes back through onPurchasesUpdated into handlePurchase, which
 * consumes the purchase, logs revenue to AppsFlyer and sends a GET to Ayarlar.API; a separate
 * button re-sends the newest history record if its period has not run out.
 */
package com.quaranix.logger.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quaranix.logger.R;
import com.quaranix.logger.extras.Ayarlar;
import com.quaranix.logger.models.Paket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SatinAlimActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Built in onCreate and shared by the setup, query, launch, consume and history calls, so
     * Baslat and handlePurchase depend on onCreate having run first.
     */
    private BillingClient billingClient;
    /**
     * Set by each card click just before its billing flow opens. onPurchasesUpdated only handles
     * purchases that contain this SKU, and handlePurchase switches on it to pick the price. It
     * stays empty until a card is tapped, so purchases delivered before any tap are not handled; a
     * later tap on another card overwrites it.
     */
    String satinAlinanSku ="";
    /**
     * fiyat, fiyatMicros and currencyCode are overwritten by handlePurchase from the matching
     * SkuDetails right before reporting. The formatted price goes into the server URL, and the
     * micros value and currency go to AppsFlyer.
     */
    String fiyat = "₺0,00";
    long fiyatMicros = 0 ;
    String currencyCode = "";

    /**
     * Sends an AppsFlyer af_purchase event, with the revenue in whole currency units rather than
     * micros. handlePurchase calls it once for each successful consume.
     */
    public void Satis(String contentId, double revenue, String currency) {
        Map<String, Object> params = new HashMap<>();
        params.put("af_content_id", contentId);
        params.put("af_currency", currency);
        params.put("af_revenue", revenue);
        AppsFlyerLib.getInstance().logEvent(this, "af_purchase", params);
        Log.d("SATIS","appsflyer");
    }

    /**
     * The order set in onCreate fixes indexes 0 to 4 for the five SKUs, and both handlePurchase
     * and Baslat rely on those fixed indexes through skuList.get(n). The same list is the query
     * sent for SKU details.
     */
    List<String> skuList = new ArrayList<>();






    /**
     * Consumes the purchase so the same consumable SKU can be bought again. Only an OK consume
     * result leads to price lookup, AppsFlyer logging and the server report; any other result
     * reports nothing.
     */
    public void handlePurchase(final Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A fresh Volley queue is created for each consumed purchase.
                    final RequestQueue queue =  Volley.newRequestQueue(getApplicationContext());

                    // Maps the purchased SKU to its skuList index, then finds its position in the
                    // cached details with idBul, so the code never relies on the order of the
                    // details list. Example: "loggerpaketuc" gives skuList.get(2), and idBul
                    // returns wherever that SKU sits in Ayarlar.skuDetaylar, such as 0 if it came
                    // back first.
                    switch (satinAlinanSku)
                    {
                        case "loggerpaketbir":

                            fiyat =  Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(0))).getPrice();
                            fiyatMicros = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(0))).getPriceAmountMicros();
                            currencyCode = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(0))).getPriceCurrencyCode();
                            break;
                        case "loggerpaketiki":
                            fiyat =  Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(1))).getPrice();
                            fiyatMicros = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(1))).getPriceAmountMicros();
                            currencyCode = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(1))).getPriceCurrencyCode();
                            break;
                        case "loggerpaketuc":
                            fiyat =  Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(2))).getPrice();
                            fiyatMicros = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(2))).getPriceAmountMicros();
                            currencyCode = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(2))).getPriceCurrencyCode();
                            break;
                        case "loggerpaketdort":
                            fiyat =  Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(3))).getPrice();
                            fiyatMicros = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(3))).getPriceAmountMicros();
                            currencyCode = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(3))).getPriceCurrencyCode();
                            break;
                        case "loggerpaketbes":
                            fiyat =  Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(4))).getPrice();
                            fiyatMicros = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(4))).getPriceAmountMicros();
                            currencyCode = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(4))).getPriceCurrencyCode();
                            break;
                        // For any other SKU only fiyat is cleared; fiyatMicros and currencyCode
                        // keep their earlier values, which are 0 and "" if no purchase has been
                        // handled yet in this activity.
                        default:
                            fiyat = "";

                    }
                    // Converts micros to major units with double division. Example: 29990000
                    // micros gives 29.99.
                    Satis(satinAlinanSku,fiyatMicros/1000000.0,currencyCode);
                    final String androidId = Settings.Secure.getString(SatinAlimActivity.this.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // The server receives the SKU, the Play order id as token, the device
                    // ANDROID_ID, the purchase token returned by the consume callback as
                    // hashtoken, and the formatted price string.
                    String url = Ayarlar.API + "?data=satinalim&sku=" + satinAlinanSku + "&token=" + purchase.getOrderId() + "&androidId=" + androidId +  "&hashtoken="+outToken+ "&fiyat=" + fiyat;
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // optString returns "" for a missing key, so a response
                                    // without "yanit" falls into the else branch, the same as a
                                    // failure.
                                    if (response.optString("yanit").equalsIgnoreCase("OK")){
                                        Toast.makeText(SatinAlimActivity.this, getString(R.string.satinaldiginizicintesekkurler), Toast.LENGTH_SHORT).show();
                                        FirebaseAnalytics mFirebaseAnalytics;
                                        mFirebaseAnalytics = FirebaseAnalytics.getInstance(SatinAlimActivity.this);
                                        Bundle bundle = new Bundle();
                                        bundle.putString(satinAlinanSku, androidId);
                                        mFirebaseAnalytics.logEvent("satin_aldi", bundle);
                                    }
                                    else {
                                        // Only the two known sebep values each get their own
                                        // toast. Any other reason shows nothing.
                                        if (response.optString("sebep").equalsIgnoreCase("Geçersiz paket"))
                                        {
                                            Toast.makeText(SatinAlimActivity.this,  getString(R.string.gecersizpaket), Toast.LENGTH_SHORT).show();
                                        }
                                        if (response.optString("sebep").equalsIgnoreCase("Sahte satın alım tespit edildi"))
                                        {
                                            Toast.makeText(SatinAlimActivity.this,  getString(R.string.sahtesatinalimtespitedildi), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        // A failed request shows nothing to the user, and by this point the
                        // purchase has already been consumed.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                    queue.add(jsonObjectRequest);
                }
            }

        };

        // Asynchronous: the listener above runs later with the consume outcome.
        billingClient.consumeAsync(consumeParams, listener);
    }


    /**
     * Receives the outcome of each launchBillingFlow. Only an OK result with a non-null list is
     * processed. Purchases not in the PURCHASED state, such as pending ones, are skipped and
     * therefore not consumed here.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains(satinAlinanSku)) {
                    handlePurchase(purchase);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satin_alim);
        // Labels the user's current package. An unlisted SKU leaves the layout's default text. The
        // value must be non-null, since a switch on a null String throws.
        switch (Ayarlar.SatinAlimDetaylari.getSku())
        {
            case "loggerpaketbir":
                ((TextView)findViewById(R.id.paket)).setText("STARTER");
                break;
            case "loggerpaketiki":
                ((TextView)findViewById(R.id.paket)).setText("LITE");
                break;
            case "loggerpaketuc":
                ((TextView)findViewById(R.id.paket)).setText("HIGH");
                break;
            case "loggerpaketdort":
                ((TextView)findViewById(R.id.paket)).setText("PRO");
                break;
            case "loggerpaketbes":
                ((TextView)findViewById(R.id.paket)).setText("ULTRA");
                break;
        }

        ((TextView)findViewById(R.id.packageEndDate)).setText(Ayarlar.SatinAlimDetaylari.sureGMT);

        // Routes purchase results to onPurchasesUpdated. The Play Billing library requires
        // enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(this).setListener(this::onPurchasesUpdated).enablePendingPurchases().build();



        // The order of these five adds defines the indexes used throughout the class.
        skuList.add("loggerpaketbir");
        skuList.add("loggerpaketiki");
        skuList.add("loggerpaketuc");
        skuList.add("loggerpaketdort");
        skuList.add("loggerpaketbes");
        // The pendulum animation on the indirim card is visual only.
        Animation animation = AnimationUtils.loadAnimation(SatinAlimActivity.this
                , R.anim.pendulum);
        CardView indirim = findViewById(R.id.indirim);
        indirim.startAnimation(animation);

        // All billing work waits for this callback. The APIlink and APIKey arguments are not used
        // here, since requests read Ayarlar.API.
        Ayarlar.APILinkiGetir(SatinAlimActivity.this, new Ayarlar.APILink() {
            @Override
            public void APILinkiGeldi(String APIlink, String APIKey) {
                // When setup succeeds, this listener queries SKU details only if the cache is
                // still null or empty.
                final BillingClientStateListener clientStateBillingListener = new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                            Log.d("LOGGER", "Billing Ready!");
                            // The direct query below replaces the cache with an empty list before
                            // asking Play. If setup finishes before that answer arrives, this
                            // check is true and a second query goes out; any answer that is
                            // non-empty calls Baslat.
                            if (Ayarlar.skuDetaylar == null || Ayarlar.skuDetaylar.size() == 0) {

                                Ayarlar.skuDetaylar = new ArrayList<>();
                                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                                        // Replaces the cache with whatever Play returned, which
                                        // may be null or empty; Baslat runs only when it holds
                                        // entries.
                                        Ayarlar.skuDetaylar = skuDetails;
                                        if (Ayarlar.skuDetaylar != null && Ayarlar.skuDetaylar.size()>0)
                                        Baslat();
                                    }
                                });
                            }
                        }
                        else
                        {
                            Log.d("LOGGER", "Billing Error! -- " + billingResult.getResponseCode());
                        }
                    }
                    @Override
                    public void onBillingServiceDisconnected() {
                        Log.d("LOGGER", "Billing Error! -- SERVICE DISCONNECTED");
                    }
                };

                // startConnection returns immediately, so the cache check below runs without
                // waiting for onBillingSetupFinished.
                billingClient.startConnection(clientStateBillingListener);

                // Ayarlar.skuDetaylar is static, so a list filled by an earlier instance of this
                // screen lets Baslat run at once without a new query.
                if (Ayarlar.skuDetaylar != null )
                {
                    if (Ayarlar.skuDetaylar.size()>0) {

                        Baslat();

                    }
                    else {
                        // The empty-list and null branches issue the same query; each replaces the
                        // cache first, so the setup listener sees an empty list until the answer
                        // arrives.
                        Ayarlar.skuDetaylar = new ArrayList<>();
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                                Ayarlar.skuDetaylar = skuDetails;
                                if (Ayarlar.skuDetaylar != null && Ayarlar.skuDetaylar.size()>0)
                                    Baslat();
                            }
                        });
                    }
                }
                else
                {
                    Ayarlar.skuDetaylar = new ArrayList<>();
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                            Ayarlar.skuDetaylar = skuDetails;
                            if (Ayarlar.skuDetaylar != null && Ayarlar.skuDetaylar.size()>0)
                                Baslat();
                        }
                    });
                }

            }
        });

    }



    /**
     * Requires Ayarlar.skuDetaylar to contain all five SKUs, because each lookup below passes
     * idBul's result straight to List.get. Sets the bar colours, logs a page-entry event, shows
     * each price with the format string tied to its card, and attaches the purchase, restore and
     * settings handlers.
     */
    public void Baslat()
    {
        getWindow().setStatusBarColor(getResources().getColor(R.color.premium_ust_bar));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.premium_ust_bar));
        CardView paketuc = findViewById(R.id.paketuc);
        CardView paketbir = findViewById(R.id.paketbir);
        CardView paketiki = findViewById(R.id.paketiki);
        CardView paketdort = findViewById(R.id.paketdort);
        CardView paketbes = findViewById(R.id.paketbes);
        final FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("sayfa",  "satin_alim");
        mFirebaseAnalytics.logEvent("sayfaya_girdi", bundle);


        TextView paketuctext = findViewById(R.id.paketuctext);
        TextView paketbirtext = findViewById(R.id.paketbirtext);
        TextView paketikitext = findViewById(R.id.paketikitext);
        TextView paketdorttext = findViewById(R.id.paketdorttext);
        TextView paketbestext = findViewById(R.id.paketbestext);


        // Stored as finals so each click handler launches with the SkuDetails that existed when
        // Baslat ran.
        final SkuDetails skuDetailsBir = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(0)));
        final SkuDetails skuDetailsIki = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(1)));
        final SkuDetails skuDetailsUc = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(2)));
        final SkuDetails skuDetailsDort = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(3)));
        final SkuDetails skuDetailsBes = Ayarlar.skuDetaylar.get(idBul(Ayarlar.skuDetaylar,skuList.get(4)));

        paketbirtext.setText(getString(R.string.fiyat_haftalik,skuDetailsBir.getPrice()));
        paketbir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("buton", "loggerpaketbir");
                mFirebaseAnalytics.logEvent("butona_tikladi", bundle);
                // Records the SKU before launching so onPurchasesUpdated can match the result. The
                // same pattern repeats for the other four cards. The response code returned by
                // launchBillingFlow is read but not used.
                satinAlinanSku = "loggerpaketbir";
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsBir)
                        .build();
                billingClient.launchBillingFlow(SatinAlimActivity.this, flowParams).getResponseCode();
            }
        });
        paketikitext.setText(getString(R.string.fiyat_haftalik,skuDetailsIki.getPrice()));
        paketiki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("buton", "loggerpaketiki");
                mFirebaseAnalytics.logEvent("butona_tikladi", bundle);
                satinAlinanSku = "loggerpaketiki";
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsIki)
                        .build();
                billingClient.launchBillingFlow(SatinAlimActivity.this, flowParams).getResponseCode();
            }
        });
        paketuctext.setText(getString(R.string.fiyat_aylik,skuDetailsUc.getPrice()));
        paketuc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("buton", "loggerpaketuc");
                mFirebaseAnalytics.logEvent("butona_tikladi", bundle);
                satinAlinanSku = "loggerpaketuc";
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsUc)
                        .build();
                billingClient.launchBillingFlow(SatinAlimActivity.this, flowParams).getResponseCode();
            }
        });
        paketdorttext.setText(getString(R.string.fiyat_aylik,skuDetailsDort.getPrice()));
        paketdort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("buton", "loggerpaketdort");
                mFirebaseAnalytics.logEvent("butona_tikladi", bundle);
                satinAlinanSku = "loggerpaketdort";
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsDort)
                        .build();
                billingClient.launchBillingFlow(SatinAlimActivity.this, flowParams).getResponseCode();
            }
        });
        paketbestext.setText(getString(R.string.fiyat_3_aylik,skuDetailsBes.getPrice()));
        paketbes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("buton", "loggerpaketbes");
                mFirebaseAnalytics.logEvent("butona_tikladi", bundle);
                satinAlinanSku = "loggerpaketbes";
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetailsBes)
                        .build();
                billingClient.launchBillingFlow(SatinAlimActivity.this, flowParams).getResponseCode();
            }
        });

        // Restores a past purchase from Play purchase history instead of buying a new one.
        Button satinalimyukle = findViewById(R.id.satinalimyukle);
        satinalimyukle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the client is not connected, this only writes a log line and shows no dialog.
                if (billingClient.isReady()) {
                    final ProgressDialog progressDialog = new ProgressDialog(SatinAlimActivity.this);
                    progressDialog.setTitle(getString(R.string.app_name));
                    progressDialog.setMessage(getString(R.string.lutfen_bekleyin));
                    // The dialog cannot be dismissed by the user. Each handled outcome below
                    // closes it: a non-OK result, an empty history, a JSON error, an expired
                    // period, and both Volley callbacks.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                            new PurchaseHistoryResponseListener() {
                                @Override
                                public void onPurchaseHistoryResponse(BillingResult billingResult,
                                                                      List<PurchaseHistoryRecord> purchasesHistoryList) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                                        if (!purchasesHistoryList.isEmpty()) {
                                            // Only the last record in the history list is used for
                                            // the restore.
                                            Log.d("LOGGER", purchasesHistoryList.get(purchasesHistoryList.size() - 1).getOriginalJson());

                                            final RequestQueue queue =  Volley.newRequestQueue(getApplicationContext());
                                            final String androidId = Settings.Secure.getString(SatinAlimActivity.this.getContentResolver(),
                                                    Settings.Secure.ANDROID_ID);
                                            try {
                                                // Reads productId, purchaseToken and purchaseTime
                                                // from the record's original Play JSON.
                                                JSONObject object = new JSONObject(purchasesHistoryList.get(purchasesHistoryList.size() - 1).getOriginalJson());
                                                // paketBul returns the index of the Paket whose
                                                // getSku equals the record's productId, and the
                                                // result is used directly as the list index.
                                                final Paket paket = Ayarlar.paketler.get(paketBul(Ayarlar.paketler,object.optString("productId")));

                                                // Both times are in epoch seconds, so
                                                // paket.getSure() is added as seconds. Example:
                                                // purchaseTime 1,700,000,000,000 ms gives
                                                // 1,700,000,000 s; adding a getSure of 604,800 gives
                                                // 1,700,604,800, and the restore proceeds while
                                                // simdi is at or below that.
                                                long simdi = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                                                long alinmaZamani = TimeUnit.MILLISECONDS.toSeconds(object.optLong("purchaseTime"));
                                                if ((alinmaZamani +  paket.getSure()) >= simdi) {
                                                    // Sends productId, the purchase token as hashtoken,
                                                    // a fixed token marker, the ANDROID_ID and the
                                                    // computed end time bitistarihi in epoch seconds.
                                                    String url = Ayarlar.API + "?data=satinalimguncelle&sku=" + object.optString("productId") + "&hashtoken=" + object.optString("purchaseToken") + "&token=GPA.satinalimyenile&androidId=" + androidId + "&bitistarihi=" + (alinmaZamani +  paket.getSure());
                                                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                                                            new Response.Listener<JSONObject>() {
                                                                @Override
                                                                public void onResponse(JSONObject response) {
                                                                    // Any successful HTTP response shows the success
                                                                    // toast; the response body is not inspected.
                                                                    Toast.makeText(SatinAlimActivity.this, getString(R.string.basarili), Toast.LENGTH_SHORT).show();
                                                                    if (progressDialog != null && progressDialog.isShowing())
                                                                        progressDialog.dismiss();

                                                                }
                                                            }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            if (progressDialog != null && progressDialog.isShowing())
                                                                progressDialog.dismiss();
                                                        }
                                                    });
                                                    queue.add(jsonObjectRequest);
                                                }
                                                 else{

                                                     // The period has run out, so nothing is sent to the
                                                     // server.
                                                     Toast.makeText(SatinAlimActivity.this, getString(R.string.paketinizin_suresi_bitti), Toast.LENGTH_SHORT).show();
                                                     if (progressDialog != null && progressDialog.isShowing())
                                                         progressDialog.dismiss();
                                                 }

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                if (progressDialog != null && progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                            }
                                        }
                                        else
                                        {
                                            if (progressDialog != null && progressDialog.isShowing())
                                                progressDialog.dismiss();
                                        }
                                    }
                                    else
                                    {
                                        if (progressDialog != null && progressDialog.isShowing())
                                            progressDialog.dismiss();
                                    }
                                }
                            });
                }
                else {

                    Log.d("LOGGER", "TEST ÇALIŞMIYOR");
                }
            }
        });

        // Opens AyarlarActivity on top of this screen.
        Button ayarlaraGit = findViewById(R.id.ayarlaraGit);
        ayarlaraGit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ayarlar = new Intent(SatinAlimActivity.this,AyarlarActivity.class);
                startActivity(ayarlar);
            }
        });

    }

    /**
     * Linear search returning the first index whose getSku equals sku, using a case-sensitive
     * comparison, or -1 when none match. Callers index with the result directly, so the SKU must
     * be present in the list.
     */
    public int idBul(List<SkuDetails> skuDetaylar, String sku)
    {
        for (int i = 0 ;i < skuDetaylar.size() ; i ++)
        {
            if (skuDetaylar.get(i).getSku().equals(sku))
                return i;
        }
        return -1;
    }



    /**
     * The same search over Paket entries, used by the restore button to find the package length
     * for a productId; it returns -1 when no entry matches.
     */
    public int paketBul(List<Paket> paketler, String sku)
    {
        for (int i = 0 ;i < paketler.size() ; i ++)
        {
            if (paketler.get(i).getSku().equals(sku))
                return i;
        }
        return -1;
    }


}
