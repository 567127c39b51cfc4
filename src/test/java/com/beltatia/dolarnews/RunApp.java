package com.beltatia.dolarnews;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

// The README's "Run": not a test (surefire runs *Test classes only). It serves the sample data in
// stubs/sample from the server stand-in, starts the app as Android would under Robolectric, lets the
// splash run out and prints what each tab shows.
public class RunApp extends AppTest {

    @Test
    public void run() throws Exception {
        Path sample = Paths.get("stubs/sample");
        Files.copy(sample.resolve("rates.csv"), rates);
        try (var feedFiles = Files.list(sample.resolve("feeds"))) {
            for (Path feed : (Iterable<Path>) feedFiles::iterator) {
                Files.copy(feed, feeds.resolve(feed.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        MainActivity activity = launch();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            String shown = String.join("\n  ", texts(tab(activity, i)));
            System.out.println("\n== " + activity.tabLayout.getTabAt(i).getText() + " ==\n  " + shown);
        }
    }
}
