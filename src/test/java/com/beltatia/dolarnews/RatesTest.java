/*
 * Tests the rate tabs, the converter and refresh over six days of rates, written before each test
 * out of date order and under a header row. It checks each tab's latest buy and sell rates, the
 * five-point sell graph, conversion both ways at each chosen rate, a missing buy rate, and a
 * refresh that reloads in place.
 */
package com.beltatia.dolarnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RatesTest extends AppTest {

    @Before
    public void sixDays() throws Exception {
        // the server answers newest first, whatever the file's order
        writeRates("fecha,compra,venta,compra_blue,venta_blue",
                "2026-12-17,190,200,300,310", "2026-12-10,170,175,270,280", "2026-12-11,180,181,290,291",
                "2026-12-14,182,182.5,292,292.5", "2026-12-15,184,184.25,294,294.25", "2026-12-16,186,186.75,296,296.75");
    }

    static List<Double> graphValues(View page) {
        List<Double> values = new ArrayList<>();
        // Reads the first series for x from 0 to 4, which covers the five plotted points.
        Iterator<? extends DataPointInterface> points = ((GraphView) page.findViewById(R.id.graph)).getSeries().get(0).getValues(0, 4);
        while (points.hasNext()) {
            values.add(points.next().getY());
        }
        return values;
    }

    @Test
    public void oficialShowsTheLatestRatesAndFiveDays() throws Exception {
        View page = tab(launch(), 0);
        assertEquals("$190", text(page, R.id.compra));
        assertEquals("$200", text(page, R.id.venta));
        assertEquals("$330.0", text(page, R.id.ventaturi)); // 200 * 1.3 + 200 * 0.35
        // The sell rates of the five most recent days, oldest first, from 181 on 11 Dec to 200 on
        // 17 Dec; the 175 of 10 Dec is left out.
        assertEquals(List.of(181.0, 182.5, 184.25, 186.75, 200.0), graphValues(page));
    }

    @Test
    public void blueShowsItsRatesAndFiveDays() throws Exception {
        View page = tab(launch(), 1);
        assertEquals("$300", text(page, R.id.compra));
        assertEquals("$310", text(page, R.id.venta));
        assertEquals(List.of(291.0, 292.5, 294.25, 296.75, 310.0), graphValues(page));
    }

    @Test
    public void conversorConvertsBothWaysAtTheChosenRate() throws Exception {
        View page = tab(launch(), 2);
        EditText dolares = page.findViewById(R.id.valor1);
        EditText pesos = page.findViewById(R.id.valor2);
        assertEquals("Tomar valor de venta $200", ((RadioButton) page.findViewById(R.id.radio1)).getText().toString());

        dolares.setText("10");
        // 10 dollars at the official sell rate of 200 gives 2000.
        assertEquals("2000", pesos.getText().toString());

        // The test touches the pesos field before typing in it; after that, 500 pesos / 200 gives
        // 2.5 dollars.
        pesos.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        pesos.setText("500");
        assertEquals("2.5", dolares.getText().toString());

        ((RadioButton) page.findViewById(R.id.radio4)).setChecked(true); // blue sell, 310
        // Switching the rate converts again at once: 500 / 310 = 1.6129..., shown to two decimals.
        assertEquals("1.61", dolares.getText().toString());

        pesos.setText("abc");
        // Text that is not a number leaves the other field as it was.
        assertEquals("1.61", dolares.getText().toString());

        dolares.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ((RadioButton) page.findViewById(R.id.radio5)).setChecked(true); // solidario, 200 * 1.3
        // After the dollars field is touched, the converter works from it: 1.61 × 260 = 418.6.
        assertEquals("418.6", pesos.getText().toString());
    }

    @Test
    public void conversorOpensWithNoBuyRate() throws Exception {
        // Only the newest row lacks a buy rate; the converter still opens, shows the blue sell
        // rate, and converts at the official sell rate of 200.
        writeRates("2026-12-13,1,2,3,4", "2026-12-14,1,2,3,4", "2026-12-15,1,2,3,4", "2026-12-16,1,2,3,4", "2026-12-17,,200,300,310");
        View page = tab(launch(), 2);
        assertEquals("Tomar valor dolar Blue $310", ((RadioButton) page.findViewById(R.id.radio4)).getText().toString());
        ((EditText) page.findViewById(R.id.valor1)).setText("10");
        assertEquals("2000", ((EditText) page.findViewById(R.id.valor2)).getText().toString());
    }

    @Test
    public void pullToRefreshShowsTheNewRates() throws Exception {
        MainActivity activity = launch();
        tab(activity, 1);
        writeRates("2026-12-14,1,2,3,4", "2026-12-15,1,2,3,4", "2026-12-16,1,2,3,4", "2026-12-17,1,2,3,4",
                "2026-12-18,210,220,320,330");

        // SwipeRefreshLayout keeps its listener in a private field, so reflection reads it and
        // calls onRefresh directly, as a finished pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        activity.pullToRefresh.setRefreshing(true); // as a pull shows the spinner
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.pullToRefresh)).onRefresh();
        // Polls up to 100 times, 50 ms apart, because the reload finishes after onRefresh returns.
        for (int i = 0; i < 100 && !"$330".equals(text(page(activity), R.id.venta)); i++) {
            Thread.sleep(50);
        }
        assertEquals("$320", text(page(activity), R.id.compra));
        assertEquals("$330", text(page(activity), R.id.venta));
        // The refresh keeps the blue tab selected and stops the spinner.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertFalse(activity.pullToRefresh.isRefreshing());
    }
}
