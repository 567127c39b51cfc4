/*
 * Previews one news item from the intent's string_noticia record and opens its page_url in a
 * browser when the button is tapped. The static banner slot is set in onCreate and cleared in
 * onDestroy, so MuestroAds places the banner only while a preview is showing.
 */
package com.beltatia.dolarnews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

// The preview of a news item, opened from the news lists or from a notification.
public class PreMuestraContenido extends AppCompatActivity {
    public static LinearLayout layoutBannerPrincipalAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premuestra_contenido);
        layoutBannerPrincipalAd = findViewById(R.id.layoutCuadradoPrincipal);

        // fecha~titulo~link~imagen~descripcion, or the title alone from a notification
        String[] noticia = getIntent().getStringExtra("string_noticia").split("~", -1);
        final String k_pageurl = getIntent().getStringExtra("page_url");
        TextView titulo = findViewById(R.id.titulo);
        if (noticia.length > 4) {
            ((TextView) findViewById(R.id.fecha)).setText(noticia[0]);
            titulo.setText(noticia[1]);
            ((TextView) findViewById(R.id.descripcion)).setText(noticia[4]);
        } else {
            titulo.setText(noticia[0]);
        }

        findViewById(R.id.abrir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(k_pageurl)));
            }
        });

        MuestroAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        layoutBannerPrincipalAd = null;
    }

    /**
     * Being static, it can be called without an instance; it does nothing until both the banner
     * and this screen's slot exist.
     */
    public static void MuestroAds() {
        if (MainActivity.miBanneV2_2 != null && layoutBannerPrincipalAd != null) {
            if (MainActivity.miBanneV2_2.getParent() != null) {
                ((ViewGroup) MainActivity.miBanneV2_2.getParent()).removeView(MainActivity.miBanneV2_2);
            }
            layoutBannerPrincipalAd.addView(MainActivity.miBanneV2_2);
        }
    }
}
