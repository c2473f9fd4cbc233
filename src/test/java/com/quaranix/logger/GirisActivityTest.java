/*
 * Checks where the launch screen goes: a first run moves to IlkGirisActivity after reading the API
 * and QR addresses from the stub backend. A returning user, marked by a flag in SharedPreferences,
 * reaches MainActivity after exactly 2 s. With no network, the screen shows a toast and stays.
 */
package com.quaranix.logger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.quaranix.logger.activities.GirisActivity;
import com.quaranix.logger.activities.IlkGirisActivity;
import com.quaranix.logger.activities.MainActivity;
import com.quaranix.logger.extras.Ayarlar;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GirisActivityTest extends UygulamaTesti {

    @Test
    public void ilkCalistirmaAdresleriOkuyupIlkGiriseGider() {
        GirisActivity giris = ac(GirisActivity.class);
        assertEquals(IlkGirisActivity.class, sonraki(giris).getClass());
        // The backend's api file holds its own address followed by api.php, so Ayarlar.API is
        // expected to equal it.
        assertEquals(sunucu.adres() + "api.php", Ayarlar.API);
        // The QR address can arrive after the move to the next screen, so the test waits for it.
        bekle(() -> Ayarlar.QRAPI != null);
        assertEquals(sunucu.adres() + "qr.php", Ayarlar.QRAPI);
    }

    @Test
    public void donenKullanici2SaniyeSonraAnaEkranaGider() {
        // The "oncedenGiris" flag in the "reidx" preferences marks a returning user.
        RuntimeEnvironment.getApplication().getSharedPreferences("reidx", Context.MODE_PRIVATE).edit().putBoolean("oncedenGiris", true).commit();
        GirisActivity giris = ac(GirisActivity.class);
        bekle(() -> Ayarlar.API != null);
        // Nothing has started at 1900 ms and something has at 2000 ms, which fixes the delay to
        // the 100 ms step between them.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(giris).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(giris).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cevrimdisiUyarirVeKalir() {
        // A null active network is how the device looks offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        GirisActivity giris = ac(GirisActivity.class);
        assertEquals(giris.getString(R.string.lutfen_internet_baglantinizi_kontrol_edin), ShadowToast.getTextOfLatestToast());
        // Runs the looper for the full 5 s, so any late answer would have had time to start a
        // screen.
        bekle(() -> false);
        assertNull(shadowOf(giris).peekNextStartedActivity());
        assertFalse(giris.isFinishing());
    }
}
