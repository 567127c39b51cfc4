/*
 * Base for the app's Robolectric tests. Before each test a local HTTP server starts on a free port
 * over a temporary rates file and feed folder, and its address is stored in preferences; after
 * each test it stops and Firebase is reset. Tests write data with writeRates and writeFeed, call
 * launch, which waits for loading and the splash, then read pages through tab, page, text and
 * texts.
 */
package com.beltatia.dolarnews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.beltatia.dolarnews.server.AppServer;
import com.google.firebase.FirebaseApp;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Launches MainActivity as Android does (real manifest and application class) against the server
// stand-in, which serves the rates and feeds that each test writes. A tall screen lays out every row.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public abstract class AppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    Path rates;
    Path feeds;
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Only the path is resolved here, so the file exists only once a test calls writeRates;
        // tests that write no rates leave it absent.
        rates = tmp.getRoot().toPath().resolve("rates.csv");
        feeds = tmp.newFolder("feeds").toPath();
        // Port 0 lets the system pick a free port, which getAddress reads back for the preference
        // below.
        server = AppServer.start(0, rates, feeds);
        // Written before any activity is built, so the app the test launches finds this host and
        // port under k_server_noticias.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("k_server_noticias", "localhost:" + server.getAddress().getPort()).commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clears Firebase's app instances so the next test's application initializes Firebase from
        // none.
        FirebaseApp.clearInstancesForTest();
    }

    void writeRates(String... rows) throws Exception {
        Files.write(rates, Arrays.asList(rows), StandardCharsets.UTF_8);
    }

    // items as title|link|description|pubDate|image
    void writeFeed(String source, String... items) throws Exception {
        StringBuilder xml = new StringBuilder("<rss version=\"2.0\"><channel><title>" + source + "</title>");
        for (String item : items) {
            // Limit -1 keeps a trailing empty field, so "a|b|c|d|" still gives five parts and f[4]
            // is an empty image.
            String[] f = item.split("\\|", -1);
            xml.append("<item><title>").append(f[0]).append("</title><link>").append(f[1]).append("</link><description>")
                    .append(f[2]).append("</description><pubDate>").append(f[3]).append("</pubDate>")
                    .append(f[4].isEmpty() ? "" : "<enclosure url=\"" + f[4] + "\" type=\"image/jpeg\"/>").append("</item>");
        }
        // Each source becomes its own source-named .xml file in the feed folder, and writing the
        // same source again replaces it.
        Files.write(feeds.resolve(source + ".xml"), xml.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8));
    }

    // Starts the activity, lets its loading thread finish and the 3 s splash run out.
    MainActivity launch(Intent intent) throws Exception {
        // setup() drives the activity through create, start and resume; join then waits for the
        // loading thread, so its results are in place before the clock moves.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.Tcargando.join();
        idle(Duration.ofMillis(3100));
        return activity;
    }

    MainActivity launch() throws Exception {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    // Selects a tab as a tap does and gives the view of the page it shows.
    static View tab(MainActivity activity, int position) {
        activity.tabLayout.getTabAt(position).select();
        return page(activity);
    }

    static View page(MainActivity activity) {
        idle(Duration.ofMillis(100));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The pager marks only its current page's fragment as menu-visible, which picks the
            // shown page from the neighbouring pages it keeps alive.
            if (fragment.isMenuVisible() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    // The texts a person sees in a view, in order.
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Keeps only shown, non-empty TextViews, EditTexts included, and then recurses
        // depth-first, so the texts come out in layout order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
