/*
 * Tests how the app starts: a splash lasting 3 s, five named tabs, the first banner and
 * screen-view log, the saved feed list and launch counter, and tabs that still work with the
 * server down. It also covers the exit confirmation dialog, the drawer's intents, and EasyAES
 * round trips.
 */
package com.beltatia.dolarnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void startShowsSplashThenFiveTabs() throws Exception {
        writeRates("2026-12-11,180,190,290,300", "2026-12-14,182,192,292,302", "2026-12-15,184,194,294,304",
                "2026-12-16,186,196,296,306", "2026-12-17,190,200,300,310");
        // Built directly rather than through launch(), so the clock can stop just before the 3 s
        // splash ends.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.Tcargando.join();
        // At 2.9 s the splash still covers the content; 0.2 s later, past 3 s, the two swap.
        idle(Duration.ofMillis(2900));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.contenido).getVisibility());

        idle(Duration.ofMillis(200));
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contenido).getVisibility());
        assertEquals(5, activity.tabLayout.getTabCount());
        String[] names = {"Cot. Oficial", "Cot. Blue", "Conversor", "Historico", "Noticias"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], activity.tabLayout.getTabAt(i).getText());
        }
        assertEquals(0, activity.tabLayout.getSelectedTabPosition());
        assertSame(page(activity).findViewById(R.id.layoutCuadradoPrincipal), MainActivity.miBanneV2.getParent());
        // The first message logged under the Tracker tag reports the start screen view.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.endsWith("screenview Inicio"));

        // The app saves its feed list to rsss.txt in its files folder, one id;url;name line per
        // feed, eleven in all.
        List<String> rss = Files.readAllLines(new File(activity.getFilesDir(), "rsss.txt").toPath());
        assertEquals(11, rss.size());
        assertEquals("1;https://www.clarin.com/rss/lo-ultimo/;Clarin", rss.get(0));
        assertEquals("47;https://www.pagina12.com.ar/rss/secciones/economia/notas;Página 12", rss.get(10));
        // vecesusuadas counts launches: 1 after this start, 2 after the second.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("vecesusuadas", 0));

        launch();
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt("vecesusuadas", 0));
    }

    @Test
    public void serverDownStillOpensEveryTab() throws Exception {
        // Stopping the server before launch makes every request fail.
        server.stop(0);
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contenido).getVisibility());
        // No rate rows load, so the rate fields stay empty, yet every tab can still be selected.
        assertEquals(0, MainActivity.nCantDolar);
        assertEquals("", text(tab(activity, 0), R.id.compra));
        assertEquals("", text(tab(activity, 1), R.id.venta));
        for (int i = 2; i < 5; i++) {
            tab(activity, i);
            assertEquals(i, MainActivity.viewPager.getCurrentItem());
        }
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity activity = launch();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exit dialog holds the shared exit banner in its own slot.
        assertSame(dialog.findViewById(R.id.salirdialog), MainActivity.miBanneV2_Salir.getParent());
        // The first back press opens the dialog, and "nosalir" closes it without finishing; after
        // a second back press, "salirahora" finishes the activity.
        dialog.findViewById(R.id.nosalir).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.salirahora).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerItemsStartTheirIntents() throws Exception {
        MainActivity activity = launch();
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // Each drawer item starts one intent: a view of the developer page, a view of the terms
        // page, and a send carrying the app's details link.
        nav.getMenu().performIdentifierAction(R.id.nav_mas, 0);
        Intent mas = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mas.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"), mas.getData());

        nav.getMenu().performIdentifierAction(R.id.nav_politica, 0);
        assertEquals(Uri.parse("http://www.terms-host.example/terms/dolarnews.html"), shadowOf(activity).getNextStartedActivity().getData());

        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.beltatia.dolarnews"));
        // Nothing else was started, so each item started only its own intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void easyAesComesBackAndRejectsWhatIsNotItsCipher() {
        String cipher = EasyAES.encryptString("Dólar ~ 1480");
        // The cipher text must not contain the plain text, must decrypt back to it exactly,
        // accents and ~ included, and text that is not a cipher decrypts to null.
        assertFalse(cipher.contains("1480"));
        assertEquals("Dólar ~ 1480", EasyAES.decryptString(cipher));
        assertNull(EasyAES.decryptString("no es un cifrado"));
    }
}
