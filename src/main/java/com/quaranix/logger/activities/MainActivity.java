/*
 * Sends a GET with this device's ANDROID_ID to the API address and copies the JSON answer into
 * Ayarlar's static fields: the membership id, the current package and the list of offered
 * packages. Other screens read these fields from there. The request goes on Volley's queue, and
 * its answer comes back later on the main thread, so the fields are still unset when onCreate
 * returns. The settings button works even while the request is pending.
 */
package com.quaranix.logger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quaranix.logger.R;
import com.quaranix.logger.extras.Ayarlar;
import com.quaranix.logger.models.Paket;
import com.quaranix.logger.models.PaketDurum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen. It loads this device's membership into Ayarlar and opens the settings screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Ayarlar.API has to be set before this screen opens; GirisActivity loads it, and the
        // tests wait for it before they move on.
        String istek = Ayarlar.API + "?data=uyelik&androidId=" + android_id;
        Volley.newRequestQueue(MainActivity.this).add(new JsonObjectRequest(Request.Method.GET, istek, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString and optLong give "" and 0 for missing keys, so a partial answer still
                // fills every field.
                Ayarlar.User_ID = response.optString("UyelikID");
                Ayarlar.SatinAlimDetaylari = new PaketDurum(response.optString("sku"), response.optLong("sure"), response.optString("sureGMT"));
                List<Paket> paketler = new ArrayList<>();
                JSONArray liste = response.optJSONArray("paketler");
                // If the answer has no "paketler" array, the loop is skipped and Ayarlar.paketler
                // becomes an empty list.
                for (int i = 0; liste != null && i < liste.length(); i++) {
                    JSONObject paket = liste.optJSONObject(i);
                    paketler.add(new Paket(paket.optString("sku"), paket.optLong("sure")));
                }
                // The list is built first and then assigned in one step, so readers see either the
                // old list or the complete new one.
                Ayarlar.paketler = paketler;
            }
        }, new Response.ErrorListener() {
            // On a failed request no field is written, so User_ID keeps its previous value.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));

        findViewById(R.id.ayarlaraGit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AyarlarActivity.class));
            }
        });
    }
}
