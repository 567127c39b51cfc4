/*
 * Checks that the history tab lists every stored day, newest first, with the shared banner in
 * place, and that it is empty when no rates exist.
 */
package com.beltatia.dolarnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;

import java.util.List;

public class HistoricoTest extends AppTest {

    @Test
    public void historicoListsEveryDayNewestFirst() throws Exception {
        // Rows are written out of date order and with no header; the expected list shows them
        // sorted newest first, with dates as dd/MM/yyyy.
        writeRates("2026-12-10,170,175,270,280", "2026-12-17,190,200,300,310", "2026-12-11,180,181,290,291",
                "2026-12-14,182,182.5,292,292.5", "2026-12-15,184,184.25,294,294.25", "2026-12-16,186,186.75,296,296.75");
        View page = tab(launch(), 3);
        assertEquals(List.of(
                "17/12/2026   Oficial $190 / $200   Blue $300 / $310",
                "16/12/2026   Oficial $186 / $186.75   Blue $296 / $296.75",
                "15/12/2026   Oficial $184 / $184.25   Blue $294 / $294.25",
                "14/12/2026   Oficial $182 / $182.5   Blue $292 / $292.5",
                "11/12/2026   Oficial $180 / $181   Blue $290 / $291",
                "10/12/2026   Oficial $170 / $175   Blue $270 / $280"), texts(page.findViewById(R.id.lista_historico)));
        // After the tab opens, the page's own slot holds the shared banner.
        assertSame(page.findViewById(R.id.layoutCuadradoPrincipal), MainActivity.miBanneV2_3.getParent());
    }

    @Test
    public void historicoOpensEmptyWithNoRows() throws Exception {
        // No writeRates call is made, so the rates file never exists.
        View page = tab(launch(), 3);
        assertEquals(List.of(), texts(page.findViewById(R.id.lista_historico)));
    }
}
