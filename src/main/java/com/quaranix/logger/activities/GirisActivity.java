/*
 * Acts as the launch screen and routes the user onward. When a network is connected, it downloads
 * the API base address from a text file and stores it in Ayarlar.API. It then opens MainActivity
 * or IlkGirisActivity depending on the "oncedenGiris" flag that IlkGirisActivity saves. A second
 * download for Ayarlar.QRAPI is queued at the same moment, but routing does not wait for it. When
 * there is no network, or the first download fails, only a toast appears and the screen stays
 * where it is with no retry.
 */
package com.quaranix.logger.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quaranix.logger.R;
import com.quaranix.logger.extras.Ayarlar;

public class GirisActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giris);

        // The connectivity check runs only once, in onCreate; reconnecting later does not restart
        // the flow unless the activity is created again.
        if(isNetworkAvailable()) {
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            RequestQueue apiIstek = Volley.newRequestQueue(GirisActivity.this);
            // The request address is SITE_ADRESI + API_GET + ".txt". The reply body itself becomes
            // the base address that later screens extend as Ayarlar.API + "?data=...".
            StringRequest APIisteği = new StringRequest(Request.Method.GET,Ayarlar.SITE_ADRESI + Ayarlar.API_GET + ".txt",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // trim() removes a trailing newline or spaces from the text file;
                            // otherwise the query appended later would start after the newline and
                            // break the address.
                            Ayarlar.API = response.trim();

                            // This request is queued on the same queue only after the first one
                            // succeeds. The routing below starts immediately, so Ayarlar.QRAPI may
                            // still be unset when the next activity opens. If this request fails,
                            // it only shows a toast.
                            StringRequest QRAPIİsteği = new StringRequest(Request.Method.GET,Ayarlar.CDN_ADRESI + Ayarlar.QR_GET + ".txt",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Ayarlar.QRAPI = response.trim();
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(GirisActivity.this,getString(R.string.lutfen_internet_baglantinizi_kontrol_edin), Toast.LENGTH_SHORT).show();
                                }
                            });
                            apiIstek.add(QRAPIİsteği);

                            // "reidx" is the preferences file that IlkGirisActivity also uses.
                            // "oncedenGiris" defaults to false, so a fresh install goes to the
                            // first-entry screen.
                            SharedPreferences reidx = getSharedPreferences("reidx", Context.MODE_PRIVATE);
                            boolean oncedenGiris = reidx.getBoolean("oncedenGiris",false);
                            if(oncedenGiris){
                                // Returning users see this screen for 2000 ms before MainActivity
                                // opens, while new users are forwarded at once. finish() removes
                                // this screen from the back stack in both cases.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent m = new Intent(GirisActivity.this, MainActivity.class);
                                        startActivity(m);
                                        finish();
                                    }
                                }, 2000);
                            }else{
                                Intent m = new Intent(GirisActivity.this, IlkGirisActivity.class);
                                startActivity(m);
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(GirisActivity.this,getString(R.string.lutfen_internet_baglantinizi_kontrol_edin), Toast.LENGTH_SHORT).show();
                }
            });
            apiIstek.add(APIisteği);
            // Messaging auto-init is switched on as soon as the request is queued, whatever the
            // request's outcome turns out to be.
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        } else {
            Toast.makeText(GirisActivity.this,getString(R.string.lutfen_internet_baglantinizi_kontrol_edin), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null active
     * network, for example with no connection at all, gives false. It does not check whether the
     * server can actually be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
