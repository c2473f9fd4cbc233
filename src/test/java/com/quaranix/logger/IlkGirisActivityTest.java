/*
 * Checks the first-login screen that a new device reaches from GirisActivity. The backend reports
 * the trial length, whether this device already has an account, and accepts a new account. Helpers
 * reach the screen the normal way, wait until the server's text has filled the info view, and read
 * the returning-user flag. The last test drives getUserCountry directly through the telephony
 * shadow.
 */
package com.quaranix.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.quaranix.logger.activities.GirisActivity;
import com.quaranix.logger.activities.IlkGirisActivity;
import com.quaranix.logger.activities.MainActivity;
import com.quaranix.logger.activities.WebViewActivity;
import com.quaranix.logger.extras.Ayarlar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import sunucu.Sunucu;

public class IlkGirisActivityTest extends UygulamaTesti {

    /**
     * A fresh device has no returning-user flag, so GirisActivity moves to this screen.
     */
    private Activity ilkGiris() {
        return sonraki(ac(GirisActivity.class));
    }

    private static String bilgi(Activity activity) {
        TextView bilgi = activity.findViewById(R.id.bilgi);
        // The info text is empty until the backend answers, so the helper waits for it.
        bekle(() -> bilgi.length() > 0);
        return bilgi.getText().toString();
    }

    private static boolean oncedenGiris() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("reidx", Context.MODE_PRIVATE).getBoolean("oncedenGiris", false);
    }

    @Test
    public void yeniCihazDenemeSuresiniGosterir() {
        // The backend sends the trial length in minutes: 45 gives "Deneme süresi 45 dakikadır.",
        // and 0 gives the no-trial text.
        sunucu.denemeSuresi = 45;
        assertEquals("Deneme süresi 45 dakikadır.", bilgi(ilkGiris()));
        sunucu.denemeSuresi = 0;
        // Opened directly, because Ayarlar.API is still set from the first visit.
        Activity denemesiz = ac(IlkGirisActivity.class);
        assertEquals(denemesiz.getString(R.string.deneme_suresi_yoktur), bilgi(denemesiz));
    }

    @Test
    public void kayitliCihazAnaEkranaGecer() {
        // An account that the backend already holds sends the screen straight to MainActivity and
        // sets the returning-user flag.
        sunucu.hesaplar.put(ANDROID_ID, new Sunucu.Hesap());
        assertEquals(MainActivity.class, sonraki(ilkGiris()).getClass());
        assertTrue(oncedenGiris());
    }

    @Test
    public void hesapKontroluYanitsizKalirsaBeklemeKapanir() {
        // An address that the backend does not serve makes the account check fail; the progress
        // dialog has to close, and the connection toast appears.
        Ayarlar.API = sunucu.adres() + "yok.php";
        Activity ilkGiris = ac(IlkGirisActivity.class);
        bekle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ilkGiris.getString(R.string.lutfen_internet_baglantinizi_kontrol_edin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kutuIsaretsizkenHesapAcilmaz() {
        Activity ilkGiris = ilkGiris();
        // Waits for the server's answer first, so the tap happens on a fully loaded screen.
        bilgi(ilkGiris);
        ilkGiris.findViewById(R.id.denemesurecinibaslat).performClick();
        assertEquals(ilkGiris.getString(R.string.lutfen_kabul_edin), ShadowToast.getTextOfLatestToast());
        // Lets requests run for 5 s to show that none of them created an account.
        bekle(() -> false);
        assertTrue(sunucu.hesaplar.isEmpty());
    }

    @Test
    public void denemeBaslayincaHesapAcilir() {
        Activity ilkGiris = ilkGiris();
        ((CheckBox) ilkGiris.findViewById(R.id.kabulediyorum)).setChecked(true);
        assertEquals(MainActivity.class, dokun(ilkGiris, R.id.denemesurecinibaslat).getClass());
        // The new account is stored under this device's id, together with its FCM token.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), sunucu.hesaplar.get(ANDROID_ID).fcm);
        assertTrue(oncedenGiris());
    }

    @Test
    public void gizlilikPolitikasiSayfasiAcilir() {
        Activity sayfa = dokun(ilkGiris(), R.id.gizlilikpolitikasinabak);
        assertEquals(WebViewActivity.class, sayfa.getClass());
        // The privacy page is expected at the fixed site.example address.
        assertEquals("https://site.example/wp/gizlilik-politikasi.html", shadowOf((WebView) sayfa.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void ulkeSimdenSonraAgdanAlinir() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telefon = shadowOf(context.getSystemService(TelephonyManager.class));
        // A SIM country is returned lowercased.
        telefon.setSimCountryIso("TR");
        assertEquals("tr", IlkGirisActivity.getUserCountry(context));
        // With no SIM country, a GSM phone falls back to the network country, and a CDMA phone
        // gets null.
        telefon.setSimCountryIso("");
        telefon.setNetworkCountryIso("DE");
        telefon.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        assertEquals("de", IlkGirisActivity.getUserCountry(context));
        telefon.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertNull(IlkGirisActivity.getUserCountry(context));
    }
}
