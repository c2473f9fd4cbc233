/*
 * Checks the home and settings screens against the stub backend for an account that the backend
 * already holds for this device. Each test reaches the home screen with anaEkran and then taps
 * through with dokun, which returns whichever activity the tap starts. The assertions read the
 * Ayarlar fields that the home screen fills and what the settings screen puts on the clipboard, in
 * a toast or in a WebView.
 */
package com.quaranix.logger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.quaranix.logger.activities.AyarlarActivity;
import com.quaranix.logger.activities.SatinAlimActivity;
import com.quaranix.logger.extras.Ayarlar;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sunucu.Sunucu;

public class AyarlarActivityTest extends UygulamaTesti {
    private Sunucu.Hesap hesap;

    @Before
    public void hesapHazirla() {
        // The package and its end time in epoch seconds; the backend is expected to format
        // 1800000000 as "15.01.2027 08:00 GMT".
        hesap = hesapAc("100007");
        hesap.sku = "loggerpaketuc";
        hesap.bitis = 1800000000L;
    }

    @Test
    public void anaEkranUyeligiYukleyipAyarlariAcar() {
        Activity anaEkran = anaEkran();
        assertEquals("100007", Ayarlar.User_ID);
        assertEquals("loggerpaketuc", Ayarlar.SatinAlimDetaylari.getSku());
        assertEquals(1800000000L, Ayarlar.SatinAlimDetaylari.getSure());
        assertEquals("15.01.2027 08:00 GMT", Ayarlar.SatinAlimDetaylari.getSureGMT());
        // The backend offers five packages; the fifth, loggerpaketbes, lasts 90 days, given in
        // seconds (7776000).
        assertEquals(5, Ayarlar.paketler.size());
        assertEquals("loggerpaketbes", Ayarlar.paketler.get(4).getSku());
        assertEquals(TimeUnit.DAYS.toSeconds(90), Ayarlar.paketler.get(4).getSure());
        // dokun waits until the tap starts an activity and returns that activity, so its class
        // shows where the button leads.
        assertEquals(AyarlarActivity.class, dokun(anaEkran, R.id.ayarlaraGit).getClass());
    }

    @Test
    public void iletisimSayfasiUyeligiTasir() {
        Activity sayfa = dokun(dokun(anaEkran(), R.id.ayarlaraGit), R.id.iletisim);
        // The contact page receives the membership id, the FCM token and the device id as query
        // parameters, in that order.
        assertEquals("https://site.example/wp/iletisim/contact.php?UyelikID=100007&FCM=" + FirebaseMessaging.getInstance().getToken().getResult()
                + "&androidid=" + ANDROID_ID, shadowOf((WebView) sayfa.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void kopyalaUyelikIdyiPanoyaKoyar() {
        Activity ayarlar = dokun(anaEkran(), R.id.ayarlaraGit);
        // Copy writes the membership id to the clipboard and confirms with a toast.
        ayarlar.findViewById(R.id.kopyala).performClick();
        ClipboardManager pano = ayarlar.getSystemService(ClipboardManager.class);
        assertEquals("100007", pano.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(ayarlar.getString(R.string.uyelik_id_kopyalandi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumSatinAlimEkraniniAcar() {
        Activity ayarlar = dokun(anaEkran(), R.id.ayarlaraGit);
        assertEquals(SatinAlimActivity.class, dokun(ayarlar, R.id.premiumButon).getClass());
    }
}
