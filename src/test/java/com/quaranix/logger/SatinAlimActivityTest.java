/*
 * Checks the premium screen against the billing stub and the stub backend for account 100003,
 * which starts with no package. The screen shows the package, its end date and prices from the
 * billing catalog. A purchase that the stub reports is sent to the backend, which extends the
 * account. Restore reads the purchase history. Each test puts owned purchases in place with
 * SatinAlimYardimci before tapping, because the stub reports a cancel for anything the device does
 * not own.
 */
package com.quaranix.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.android.billingclient.api.SatinAlimYardimci;
import com.quaranix.logger.activities.AyarlarActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sunucu.Sunucu;

public class SatinAlimActivityTest extends UygulamaTesti {
    private Sunucu.Hesap hesap;

    @Before
    public void hesapHazirla() {
        hesap = hesapAc("100003");
    }

    /** The premium screen as the settings screen opens it, once the prices are on it. */
    private static Activity satinAlim() {
        Activity ekran = dokun(dokun(anaEkran(), R.id.ayarlaraGit), R.id.premiumButon);
        TextView sonFiyat = ekran.findViewById(R.id.paketbestext);
        // loggerpaketbes is the last price filled, so once its text is set, all five sku details
        // have arrived.
        bekle(() -> sonFiyat.length() > 0);
        return ekran;
    }

    private static String metin(Activity ekran, int id) {
        return ((TextView) ekran.findViewById(id)).getText().toString();
    }

    private static void toastBekle(Activity ekran, int metin) {
        // Waits for this exact toast; the assert then makes a timeout fail showing the text that
        // was actually present.
        bekle(() -> ekran.getString(metin).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ekran.getString(metin), ShadowToast.getTextOfLatestToast());
    }

    private static long simdi() {
        return System.currentTimeMillis();
    }

    @Test
    public void acilistaPaketTarihVeFiyatlarGorunur() {
        hesap.sku = "loggerpaketdort";
        hesap.bitis = 1800000000L;
        Activity ekran = satinAlim();
        // loggerpaketdort is shown as "PRO".
        assertEquals("PRO", metin(ekran, R.id.paket));
        assertEquals("15.01.2027 08:00 GMT", metin(ekran, R.id.packageEndDate));
        assertNotNull(ekran.findViewById(R.id.indirim).getAnimation());
        // Each price is the catalog price followed by the package's period: a week for bir and
        // iki, a month for uc and dort, three months for bes.
        assertEquals("₺19,99 / hafta", metin(ekran, R.id.paketbirtext));
        assertEquals("₺29,99 / hafta", metin(ekran, R.id.paketikitext));
        assertEquals("₺59,99 / ay", metin(ekran, R.id.paketuctext));
        assertEquals("₺89,99 / ay", metin(ekran, R.id.paketdorttext));
        assertEquals("₺199,99 / 3 ay", metin(ekran, R.id.paketbestext));
    }

    @Test
    public void sahipOlunmayanPaketAlinmaz() {
        Activity ekran = satinAlim();
        ekran.findViewById(R.id.paketbir).performClick();
        // With nothing owned the flow reports a cancel; waiting the full 5 s shows that no toast
        // appears and the account keeps its empty package.
        bekle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", hesap.sku);
    }

    @Test
    public void satinAlimSunucuyaBildirilir() throws Exception {
        Activity ekran = satinAlim();
        // An order id in the "GPA." form is accepted, and the account is extended.
        SatinAlimYardimci.sahipOl("loggerpaketuc", "GPA.3312-4455-6677-88990", simdi());
        ekran.findViewById(R.id.paketuc).performClick();
        toastBekle(ekran, R.string.satinaldiginizicintesekkurler);
        assertEquals("loggerpaketuc", hesap.sku);
        // For example, a loggerpaketuc purchase at time T ends at T in seconds plus 30 days
        // (2592000 s), within 60 s.
        assertEquals(TimeUnit.MILLISECONDS.toSeconds(simdi()) + TimeUnit.DAYS.toSeconds(30), hesap.bitis, 60);

        // This order id is not in the "GPA." form and is reported as a fake purchase; the account
        // keeps loggerpaketuc.
        SatinAlimYardimci.sahipOl("loggerpaketbes", "12999763169054705758.1371079406387615", simdi());
        ekran.findViewById(R.id.paketbes).performClick();
        toastBekle(ekran, R.string.sahtesatinalimtespitedildi);
        assertEquals("loggerpaketuc", hesap.sku);
    }

    @Test
    public void satinAlimlarGeriYuklenir() throws Exception {
        Activity ekran = satinAlim();
        ekran.findViewById(R.id.satinalimyukle).performClick();
        // Restore with no purchases closes its dialog without a toast.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        long alinma = simdi() - TimeUnit.DAYS.toMillis(10);
        SatinAlimYardimci.sahipOl("loggerpaketbes", "GPA.1111-2222-3333-44444", alinma);
        ekran.findViewById(R.id.satinalimyukle).performClick();
        toastBekle(ekran, R.string.basarili);
        // A loggerpaketbes purchase from 10 days ago ends at its purchase time in seconds plus 90
        // days, regardless of when it is restored.
        assertEquals(TimeUnit.MILLISECONDS.toSeconds(alinma) + TimeUnit.DAYS.toSeconds(90), hesap.bitis);

        // A newer loggerpaketbir purchase from 8 days ago is expected to give the expired-package
        // message.
        SatinAlimYardimci.sahipOl("loggerpaketbir", "GPA.5555-6666-7777-88888", simdi() - TimeUnit.DAYS.toMillis(8));
        ekran.findViewById(R.id.satinalimyukle).performClick();
        toastBekle(ekran, R.string.paketinizin_suresi_bitti);
    }

    @Test
    public void ayarlarDugmesiAyarlariAcar() {
        assertEquals(AyarlarActivity.class, dokun(satinAlim(), R.id.ayarlaraGit).getClass());
    }
}
