package com.quaranix.logger.extras;

import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.SkuDetails;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quaranix.logger.R;
import com.quaranix.logger.models.Paket;
import com.quaranix.logger.models.PaketDurum;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings and the state that its screens share.
 */
public class Ayarlar {
    // Names of the text files that hold the API address and the QR API address.
    public static final String API_GET = "api";
    public static final String QR_GET = "qrapi";

    // Base addresses that serve those files.
    public static String SITE_ADRESI = "https://site.example/";
    public static String CDN_ADRESI = "https://cdn.example/";

    public static String API;
    public static String QRAPI;

    // This device's membership, loaded by MainActivity.
    public static String User_ID;
    public static List<Paket> paketler = new ArrayList<>();
    public static PaketDurum SatinAlimDetaylari = new PaketDurum("", 0, "");

    public static List<SkuDetails> skuDetaylar;

    public interface APILink {
        void APILinkiGeldi(String APIlink, String APIKey);
    }

    /**
     * Loads the API address from its text file as GirisActivity does, keeps it in API and hands
     * it on with QRAPI.
     */
    public static void APILinkiGetir(final Context context, final APILink apiLink) {
        Volley.newRequestQueue(context).add(new StringRequest(Request.Method.GET, SITE_ADRESI + API_GET + ".txt",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        API = response.trim();
                        apiLink.APILinkiGeldi(API, QRAPI);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, context.getString(R.string.lutfen_internet_baglantinizi_kontrol_edin), Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
