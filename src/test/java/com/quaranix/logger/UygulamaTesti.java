package com.quaranix.logger;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.android.billingclient.api.SatinAlimYardimci;
import com.quaranix.logger.activities.GirisActivity;
import com.quaranix.logger.extras.Ayarlar;
import com.quaranix.logger.models.PaketDurum;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sunucu.Sunucu;

/** Starts the stub backend on a free loopback port and points the app at it, on a device with an ID. */
@RunWith(RobolectricTestRunner.class)
public abstract class UygulamaTesti {
    protected static final String ANDROID_ID = "a1b2c3d4e5f60718";
    protected Sunucu sunucu;

    @Before
    public void sunucuyuBaslat() throws Exception {
        sunucu = new Sunucu(0);
        Ayarlar.SITE_ADRESI = sunucu.adres();
        Ayarlar.CDN_ADRESI = sunucu.adres();
        Ayarlar.API = null;
        Ayarlar.User_ID = null;
        Ayarlar.skuDetaylar = null;
        Ayarlar.paketler = new ArrayList<>();
        Ayarlar.SatinAlimDetaylari = new PaketDurum("", 0, "");
        SatinAlimYardimci.temizle();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    @After
    public void sunucuyuDurdur() throws Exception {
        sunucu.durdur();
    }

    /** An account that the backend already holds for this device. */
    protected Sunucu.Hesap hesapAc(String uyelikId) {
        Sunucu.Hesap hesap = new Sunucu.Hesap();
        hesap.uyelikId = uyelikId;
        sunucu.hesaplar.put(ANDROID_ID, hesap);
        return hesap;
    }

    /** Runs the main looper, where Volley's answers arrive, until kosul holds (at most 5 s). */
    protected static void bekle(BooleanSupplier kosul) {
        for (int i = 0; i < 250 && !kosul.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T ac(Class<T> sinif) {
        return Robolectric.buildActivity(sinif).setup().get();
    }

    /** Opens the activity that the intent names, as Android would. */
    protected static Activity ac(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the activity that onceki starts and opens it. */
    protected static Activity sonraki(Activity onceki) {
        bekle(() -> shadowOf(onceki).peekNextStartedActivity() != null);
        return ac(shadowOf(onceki).getNextStartedActivity());
    }

    /** Taps the view and opens the activity that the tap starts. */
    protected static Activity dokun(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return sonraki(activity);
    }

    /** The home screen as a returning user reaches it, after its membership has loaded. */
    protected static Activity anaEkran() {
        RuntimeEnvironment.getApplication().getSharedPreferences("reidx", Context.MODE_PRIVATE).edit().putBoolean("oncedenGiris", true).commit();
        Activity giris = ac(GirisActivity.class);
        bekle(() -> Ayarlar.API != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity anaEkran = sonraki(giris);
        bekle(() -> Ayarlar.User_ID != null);
        return anaEkran;
    }
}
