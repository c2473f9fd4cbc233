/*
 * Builds the settings screen. Opening it logs a page-visit analytics event, then each tappable
 * view is wired to one destination: a fixed web page shown in WebViewActivity through the "link"
 * extra, the purchase screen, back navigation, or copying the membership ID to the clipboard. The
 * contact row differs from the other rows because it first waits for the asynchronous messaging
 * token and only then builds a page address carrying the user ID, the token and the device ID. The
 * handlers share no state with each other; the static Ayarlar.User_ID is read only when the
 * contact page opens or the copy icon is tapped.
 */
package com.quaranix.logger.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quaranix.logger.R;
import com.quaranix.logger.extras.Ayarlar;

public class AyarlarActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayarlar);

        // The "sayfaya_girdi" event carries a "sayfa" parameter naming the page entered; the
        // first-entry screen logs the same event name with "ilkgiris", so both screens can be
        // counted under one event.
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("sayfa","ayarlar");
        mFirebaseAnalytics.logEvent("sayfaya_girdi", bundle);

        TextView textView = findViewById(R.id.bilgilendirme);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WebViewActivity takes the page to show from the "link" extra, so the three
                // document rows differ only in the value passed here.
                startActivity(new Intent(AyarlarActivity.this, WebViewActivity.class).putExtra("link","https://site.example/wp/bilgilendirme.php"));
            }
        });
        TextView gizlilik = findViewById(R.id.gizlilikpolitikasi);
        gizlilik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AyarlarActivity.this, WebViewActivity.class).putExtra("link", "https://site.example/wp/gizlilik-politikasi.html"));
            }
        });
        TextView kosullar = findViewById(R.id.kullanicihaklari);
        kosullar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AyarlarActivity.this, WebViewActivity.class).putExtra("link","https://site.example/wp/kullanim-kosullari.html"));
            }
        });
        TextView iletisim = findViewById(R.id.iletisim);
        iletisim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getToken finishes later on its own, so the contact page can open only inside the
                // completion callback.
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                // If the token cannot be fetched, the tap simply does nothing; no
                                // message is shown and no page opens.
                                if (!task.isSuccessful()) {
                                    return;
                                }
                                String token = task.getResult();
                                // Ayarlar.User_ID and the device ID are both read at this point,
                                // after the token arrives, not at the moment the row was tapped.
                                String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
                                startActivity(new Intent(AyarlarActivity.this, WebViewActivity.class).putExtra("link","https://site.example/wp/iletisim/contact.php?UyelikID=" + Ayarlar.User_ID + "&FCM="+token+"&androidid="+ android_id));
                            }
                        });

            }
        });
        TextView premium = findViewById(R.id.premiumButon);
        premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AyarlarActivity.this, SatinAlimActivity.class));
            }
        });

        TextView geri = findViewById(R.id.geri);
        geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow behaves exactly like the system Back button.
                onBackPressed();
            }
        });

        ImageView pano = findViewById(R.id.kopyala);
        pano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                // The same ID string serves as both the clip label and the copied text, so pasting
                // elsewhere yields just the membership ID.
                ClipData clip = ClipData.newPlainText(Ayarlar.User_ID, Ayarlar.User_ID);
                clipboard.setPrimaryClip(clip);
                // The toast confirms the copy, because writing the clipboard gives no visible
                // feedback of its own.
                Toast.makeText(AyarlarActivity.this, getString(R.string.uyelik_id_kopyalandi), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
