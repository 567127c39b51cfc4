/*
 * Tests the news lists against two feeds: the first three items under the rates tab with a button
 * into the news tab holding all four, rows opening the preview, starts from a notification, and
 * the single row shown when there is no news.
 */
package com.beltatia.dolarnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

public class NewsTest extends AppTest {

    void fourItems() throws Exception {
        // Items are in feed order, not date order, and mix GMT and +0000 dates; the lists keep
        // this order, one source after another, and show each date as source name plus day/month.
        writeFeed("Clarin",
                "Sube el dólar|http://www.clarin.example/a.html|El oficial subió|Thu, 17 Dec 2026 18:30:00 GMT|http://img.clarin.example/a.jpg",
                "Sin foto|http://www.clarin.example/b.html|Nota sin imagen|Wed, 16 Dec 2026 12:00:00 GMT|",
                "De noviembre|http://www.clarin.example/c.html|Nota vieja|Mon, 30 Nov 2026 09:00:00 +0000|");
        writeFeed("Infobae", "Blue estable|http://www.infobae.example/d.html|La brecha|Thu, 17 Dec 2026 15:10:00 +0000|");
    }

    static RecyclerView list(View page) {
        return page.findViewById(R.id.recycler_view);
    }

    @Test
    public void oficialShowsTheFirstNewsAndVermasOpensThemAll() throws Exception {
        fourItems();
        MainActivity activity = launch();
        View oficial = tab(activity, 0);
        // The rates tab shows only the first three of the four loaded items; the second feed's
        // item appears only in the news tab.
        assertEquals(List.of("Sube el dólar", "Clarin. 17/12", "El oficial subió", "Sin foto", "Clarin. 16/12", "Nota sin imagen",
                "De noviembre", "Clarin. 30/11", "Nota vieja"), texts(list(oficial)));

        // The button moves the pager to position 4, so page() now finds the news fragment.
        oficial.findViewById(R.id.vermas).performClick();
        View noticias = page(activity);
        assertEquals(4, activity.tabLayout.getSelectedTabPosition());
        assertEquals(List.of("Sube el dólar", "Clarin. 17/12", "El oficial subió", "Sin foto", "Clarin. 16/12", "Nota sin imagen",
                "De noviembre", "Clarin. 30/11", "Nota vieja", "Blue estable", "Infobae. 17/12", "La brecha"), texts(list(noticias)));

        // a row with no image shows the vaciohttp asset once it is read
        ImageView imagen = list(noticias).getChildAt(1).findViewById(R.id.imagen);
        // Picasso reads the image off the main thread, so each round sleeps and then idles the
        // main looper to deliver it, for up to 100 rounds of 50 ms.
        for (int i = 0; i < 100 && ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth() != 40; i++) {
            Thread.sleep(50);
            idle(Duration.ofMillis(50));
        }
        assertEquals(40, ((BitmapDrawable) imagen.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void tappingANewsRowOpensItsPreview() throws Exception {
        fourItems();
        MainActivity activity = launch();
        list(tab(activity, 4)).getChildAt(0).performClick();
        // Robolectric records started activities instead of running them; this takes the one the
        // row started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreMuestraContenido.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.clarin.example/a.html", intent.getStringExtra("page_url"));
        assertEquals("Clarin. 17/12~Sube el dólar~http://www.clarin.example/a.html~http://img.clarin.example/a.jpg~El oficial subió",
                intent.getStringExtra("string_noticia"));

        // The preview is built from the captured intent, as it would be on that start.
        Activity preview = Robolectric.buildActivity(PreMuestraContenido.class, intent).setup().get();
        assertEquals(List.of("Sube el dólar", "Clarin. 17/12", "El oficial subió", "Ver nota completa", "Publicidad"),
                texts(preview.getWindow().getDecorView()));
        preview.findViewById(R.id.abrir).performClick();
        Intent browser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.clarin.example/a.html"), browser.getData());
    }

    @Test
    public void aNotificationStartOpensThePreviewUnlessItIsForTheRates() throws Exception {
        Intent rates = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("desde", "noti").putExtra("page_url", "dolar").putExtra("string_noticia", "Subió el dólar");
        assertNull(shadowOf(launch(rates)).getNextStartedActivity());

        // A copy of the first intent with only page_url changed to an article link, which does
        // start the preview.
        Intent news = new Intent(rates).putExtra("page_url", "http://www.clarin.example/a.html");
        Intent intent = shadowOf(launch(news)).getNextStartedActivity();
        assertEquals(PreMuestraContenido.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.clarin.example/a.html", intent.getStringExtra("page_url"));

        Activity preview = Robolectric.buildActivity(PreMuestraContenido.class, intent).setup().get();
        // The bare title contains no ~, so the preview shows it alone as the title.
        assertEquals("Subió el dólar", texts(preview.getWindow().getDecorView()).get(0));
        assertSame(preview.findViewById(R.id.layoutCuadradoPrincipal), MainActivity.miBanneV2_2.getParent());
    }

    @Test
    public void noNewsShowsTheSingleNoNewsRow() throws Exception {
        MainActivity activity = launch();
        RecyclerView list = list(tab(activity, 0));
        // With no feed files the list holds only the no-news row, and tapping it starts nothing
        // because that row has no listener.
        assertEquals(List.of("No hay noticias en este momento...", "Deslice para recargar..."), texts(list));
        list.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
