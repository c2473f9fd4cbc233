/*
 * Opens the screen shown while a contact is added, passing a picture address in "pp" and a phone
 * number in "no". It checks that the picture loads and that the number is bold at the start of the
 * sentence. It then steps the looper to pin the automatic return to MainActivity at 5 s, after
 * which the screen finishes.
 */
package com.quaranix.logger;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranix.logger.activities.KisiEkleniyorActivity;
import com.quaranix.logger.activities.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class KisiEkleniyorActivityTest extends UygulamaTesti {

    @Test
    public void numaraKalinGorunurVe5SaniyeSonraAnaEkranaDoner() {
        // The picture comes from the stub backend, so the ImageView gets a drawable only after
        // that download.
        Activity ekran = ac(new Intent(RuntimeEnvironment.getApplication(), KisiEkleniyorActivity.class)
                .putExtra("pp", sunucu.adres() + "pp.jpg").putExtra("no", "905321234567"));
        assertNotNull(((ImageView) ekran.findViewById(R.id.numarapp)).getDrawable());
        TextView detay = ekran.findViewById(R.id.numaradetay);
        assertEquals("905321234567 nolu numara ekleniyor", detay.getText().toString());
        Spanned metin = (Spanned) detay.getText();
        // The span runs from 0 to 12, the length of "905321234567", so only the number is bold.
        StyleSpan[] kalin = metin.getSpans(0, metin.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, kalin[0].getStyle());
        assertEquals(0, metin.getSpanStart(kalin[0]));
        assertEquals(12, metin.getSpanEnd(kalin[0]));

        // Nothing has started at 4900 ms and MainActivity has at 5000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(ekran).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(ekran).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ekran.isFinishing());
    }
}
