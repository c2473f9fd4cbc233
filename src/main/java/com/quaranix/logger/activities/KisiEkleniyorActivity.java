/*
 * Shows a short confirmation screen for a number being added. It loads the image from the "pp"
 * extra with Glide, using a placeholder until it arrives, and shows a formatted message built from
 * the "no" extra with its opening word in bold. After 5000 ms it opens MainActivity and finishes.
 * onDestroy clears the handler's queue, so closing the screen earlier cancels that jump.
 */
package com.quaranix.logger.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quaranix.logger.R;

public class KisiEkleniyorActivity extends AppCompatActivity {
    RoundedImageView numarapp;
    TextView numaradata;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kisi_ekleniyor);

        numarapp = findViewById(R.id.numarapp);
        numaradata = findViewById(R.id.numaradetay);

        // A null or unloadable "pp" address leaves the placeholder drawable showing.
        Glide.with(KisiEkleniyorActivity.this).load(getIntent().getStringExtra("pp")).placeholder(R.drawable.wp).into(numarapp);
        SpannableString ss = new SpannableString(getString(R.string.xxxx_nolu_numara_ekleniyor, getIntent().getStringExtra("no")));
        // Bold the first word (the number)
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.toString().split(" ")[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numaradata.setText(ss);

        // The handler is kept in a field so that onDestroy can remove the delayed runnable.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                finish();
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Leaving early (Back) drops the pending jump to MainActivity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
