/*
 * Runs the first-entry and account-setup screen. On open it asks the server, using the device's
 * ANDROID_ID, whether an account already exists. If it does, it saves "oncedenGiris" and moves on
 * to MainActivity; otherwise it shows the trial information from the reply's "bilgi" object. The
 * start button requires the consent checkbox first. It then fetches the messaging token and sends
 * an account-creation request with the device ID, the token, the country and the locale, and
 * succeeds only when the server echoes the device ID back. Both paths build on Ayarlar.API, which
 * GirisActivity fills before routing here, and both write the flag GirisActivity reads on the next
 * launch.
 */
package com.quaranix.logger.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quaranix.logger.R;
import com.quaranix.logger.extras.Ayarlar;

import java.util.Locale;

import org.json.JSONObject;

public class IlkGirisActivity extends AppCompatActivity {

    /**
     * Prefers the SIM's country code and falls back to the network's country code, but skips that
     * fallback on CDMA phones. A two-letter code is returned in lower case (for example "TR"
     * becomes "tr"). Any other length, a missing value or any exception, such as a null
     * TelephonyManager, gives null. The caller appends that null as the literal text "null".
     */
    public static String getUserCountry(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // The length check also rejects an empty string, so "" falls through to the network
            // value instead of being returned.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ilk_giris);

        SharedPreferences reidx = getSharedPreferences("reidx", Context.MODE_PRIVATE);
        String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        final RequestQueue requestQueue = Volley.newRequestQueue(IlkGirisActivity.this);
        // The account-check address is the base address plus "?data=hesapkontrol&androidId=<id>".
        // The same ANDROID_ID is sent again at account creation and must match the echo there.
        final String istek = Ayarlar.API + "?data=hesapkontrol&androidId=" + android_id;
        final ProgressDialog progressDialog = new ProgressDialog(IlkGirisActivity.this);
        progressDialog.setTitle(getString(R.string.app_name));
        progressDialog.setMessage(getString(R.string.lutfen_bekleyin));
        // The dialog cannot be cancelled, so the user has to wait for the account check to answer or fail.
        progressDialog.setCancelable(false);
        progressDialog.show();
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, istek, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is closed first, so that either branch below leaves the screen
                // usable.
                if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
                String durum = response.optString("durum");
                // optString returns "" for a missing "durum" key, so a reply without it falls into
                // the trial-info branch. The comparison ignores case, so "ZATEN_VAR" also counts
                // as an existing account.
                if (durum.equalsIgnoreCase("zaten_var")) {
                    SharedPreferences.Editor editor = reidx.edit();
                    editor.putBoolean("oncedenGiris", true);
                    // commit() writes the flag synchronously, so it is already stored before this
                    // activity finishes and the next launch skips this screen.
                    editor.commit();

                    startActivity(new Intent(IlkGirisActivity.this, MainActivity.class));
                    finish();
                } else {
                    JSONObject info = response.optJSONObject("bilgi");
                    // optBoolean gives false when "denemeVarMi" is missing, which shows the "no
                    // trial" text. The duration in "denemeSuresi" is inserted as text into the
                    // format string, as in "30" minutes.
                    boolean denemeVarMi = info.optBoolean("denemeVarMi");
                    if (!denemeVarMi) {
                        TextView textView = findViewById(R.id.bilgi);
                        textView.setText(getString(R.string.deneme_suresi_yoktur));
                    } else {
                        TextView textView = findViewById(R.id.bilgi);
                        textView.setText(getString(R.string.deneme_suresi_x_dakikadir ,info.optString("denemeSuresi")));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
                Toast.makeText(IlkGirisActivity.this, getString(R.string.lutfen_internet_baglantinizi_kontrol_edin), Toast.LENGTH_SHORT).show();
            }
        }));

        TextView textView = findViewById(R.id.gizlilikpolitikasinabak);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The policy link is the same page the settings screen opens, passed to
                // WebViewActivity through the "link" extra.
                startActivity(new Intent(IlkGirisActivity.this, WebViewActivity.class).putExtra("link", "https://site.example/wp/gizlilik-politikasi.html"));
            }
        });

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("sayfa","ilkgiris");
        mFirebaseAnalytics.logEvent("sayfaya_girdi", bundle);

        TextView kullanimkosullarinabak = findViewById(R.id.kullanimkosullarinabak);
        kullanimkosullarinabak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(IlkGirisActivity.this, WebViewActivity.class).putExtra("link","https://site.example/wp/kullanim-kosullari.html"));
            }
        });

        TextView denemesurecinibaslat = findViewById(R.id.denemesurecinibaslat);
        denemesurecinibaslat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is read at tap time. When it is unchecked, nothing is sent and only
                // a long toast asks the user to accept.
                CheckBox checkBox = findViewById(R.id.kabulediyorum);
                if(checkBox.isChecked()){

                    // This is a separate dialog for the account-creation round trip. It cannot be
                    // cancelled either, so every exit path below must dismiss it.
                    final ProgressDialog progressDialog = new ProgressDialog(IlkGirisActivity.this);
                    progressDialog.setTitle(getString(R.string.app_name));
                    progressDialog.setMessage(getString(R.string.lutfen_bekleyin));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    FirebaseMessaging.getInstance().getToken()
                            .addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    // A token failure closes the dialog and shows the connection
                                    // message. No request is sent, so the user can tap the button
                                    // again.
                                    if (!task.isSuccessful()) {
                                        if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
                                        Toast.makeText(IlkGirisActivity.this, getString(R.string.lutfen_internet_baglantinizi_kontrol_edin), Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    String token = task.getResult();

                                    final String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

                                    // Each tap creates its own request queue.
                                    RequestQueue requestQueue2 = Volley.newRequestQueue(IlkGirisActivity.this);
                                    // Example query:
                                    // "?data=hesap&androidId=<id>&fcm=<token>&ulke=tr&dil=tr_TR".
                                    // "dil" is the Locale's toString, and "ulke" becomes "null"
                                    // when no country code was found.
                                    String istek_hesapolustur = Ayarlar.API + "?data=hesap&androidId=" + android_id + "&fcm=" + token + "&ulke=" + getUserCountry(IlkGirisActivity.this) + "&dil=" + getResources().getConfiguration().locale;
                                    requestQueue2.add(new JsonObjectRequest(Request.Method.GET, istek_hesapolustur, null, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            String gelenAndroidID = response.optString("AndroidID");
                                            // Success is accepted only when the server echoes this
                                            // device's ID back, compared ignoring case. Any other
                                            // reply closes the dialog with a message.
                                            if (gelenAndroidID.equalsIgnoreCase(android_id)) {
                                                if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();

                                                // This writes the same flag as the existing-account
                                                // branch, so both routes lead to the same behaviour
                                                // on the next launch.
                                                SharedPreferences.Editor editor = reidx.edit();
                                                editor.putBoolean("oncedenGiris", true);
                                                editor.commit();

                                                startActivity(new Intent(IlkGirisActivity.this, MainActivity.class));
                                                finish();
                                            } else {
                                                if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
                                                // A reply that does not echo the ID shows the same
                                                // connection message as a network error, so the two
                                                // cases look identical to the user.
                                                Toast.makeText(IlkGirisActivity.this, getString(R.string.lutfen_internet_baglantinizi_kontrol_edin), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
                                            Toast.makeText(IlkGirisActivity.this, getString(R.string.lutfen_internet_baglantinizi_kontrol_edin), Toast.LENGTH_SHORT).show();
                                        }
                                    }));
                                }
                            });
                } else {
                    Toast.makeText(IlkGirisActivity.this, getString(R.string.lutfen_kabul_edin), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
