/*
 * Shows a pair of blue rates and a five-point line chart built from rate and date arrays held
 * statically on MainActivity. onCreateView binds the views and calls PasoAPantallaDolar only when
 * MainActivity.nCantDolar is positive. After that it moves the shared banner into this fragment's
 * container.
 */
package com.beltatia.dolarnews;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DolarBlueFragment extends Fragment {
    View rootView;
    ListView listView;
    TextView NomatchFound;
    Dolar dolar;
    public static String count_str="0";
    String currentdate ;
    /**
     * Static container that MuestroAds fills. It holds the last inflated instance's view, so
     * MuestroAds null-checks it.
     */
    public static LinearLayout layoutBannerPrincipalAd;
    TextView data;
    TextView compra;
    TextView venta;
    GraphView graph;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext();

    }

    @Override public View onCreateView(final LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.solapa_dolar_blue, container, false);
        layoutBannerPrincipalAd = rootView.findViewById(R.id.layoutCuadradoPrincipal);
        graph = rootView.findViewById(R.id.graph);
        compra = rootView.findViewById(R.id.compra);
        venta = rootView.findViewById(R.id.venta);
        // Skips filling the labels and chart until MainActivity reports a count above zero, so the
        // layout defaults show until then.
        if (MainActivity.nCantDolar>0) PasoAPantallaDolar();

        MuestroAds();
        return rootView;
    }

    public void MuestroAds() {
        // Detaches the shared banner from any previous parent before adding it, since a View
        // cannot have two parents.
        if (MainActivity.miBanneV2_2!=null&&layoutBannerPrincipalAd!=null){
            if (MainActivity.miBanneV2_2.getParent()!=null){
                ((ViewGroup)MainActivity.miBanneV2_2.getParent()).removeView(MainActivity.miBanneV2_2);
            }
            layoutBannerPrincipalAd.addView(MainActivity.miBanneV2_2);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    public void PasoAPantallaDolar(){
        Log.d("comofunco","comofunco paso dolar a pantalla");

        // Shown exactly as stored with only a "$" prefix, unlike the converter, which reformats
        // rates with DecimalFormat.
        compra.setText("$"+ MainActivity.DOLcCompraBlue);
        venta.setText("$"+ MainActivity.DOLcVentaBlue);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        Date date2 = null;
        Date date3 = null;
        Date date4 = null;
        Date date5 = null;

        // Only the first date entry is checked. The chart code below also reads entries 1 to 4 of
        // both arrays and expects each to be present.
        if (MainActivity.DOLcFechaBlue[0]!=null)
        {
            LineGraphSeries<DataPoint> series = null;

            // A date that does not match yyyy-MM-dd is printed and leaves its Date null without
            // stopping the chart.
            try {
                date = sdf.parse(MainActivity.DOLcFechaBlue[0]);
            } catch (ParseException e) {
                e.printStackTrace();
                e.printStackTrace();
            }
            try {
                date2 = sdf.parse(MainActivity.DOLcFechaBlue[1]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                date3 = sdf.parse(MainActivity.DOLcFechaBlue[2]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                date4 = sdf.parse(MainActivity.DOLcFechaBlue[3]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                date5 = sdf.parse(MainActivity.DOLcFechaBlue[4]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            graph.getGridLabelRenderer().setGridColor(Color.BLACK);
            graph.getGridLabelRenderer().setHighlightZeroLines(false);

// change the horizontal and vertical text color to black
            graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.BLACK);
            graph.getGridLabelRenderer().setVerticalLabelsColor(Color.BLACK);
            // Makes the grid renderer apply the colour changes set just above.
            graph.getGridLabelRenderer().reloadStyles();


            // Arrays are plotted in reverse, with element 4 at x=0 and element 0 at x=4. A value
            // that is null or non-numeric throws here, uncaught, out of onCreateView.
            series= new LineGraphSeries<DataPoint>(new DataPoint[] {
                    new DataPoint(0, Double.valueOf(MainActivity.DOLcValorBlue[4])),
                    new DataPoint(1, Double.valueOf(MainActivity.DOLcValorBlue[3])),
                    new DataPoint(2, Double.valueOf(MainActivity.DOLcValorBlue[2])),
                    new DataPoint(3, Double.valueOf(MainActivity.DOLcValorBlue[1])),
                    new DataPoint(4, Double.valueOf(MainActivity.DOLcValorBlue[0]))

            });
            series.setColor(Color.BLACK);
            graph.addSeries(series);
            graph.setTitleColor(Color.BLACK);
            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
            // Labels use the same reversed order as the points, so each date string sits under its
            // value. StaticLabelsFormatter spreads the five labels evenly across x from 0 to 4.
            staticLabelsFormatter.setHorizontalLabels(new String[] {MainActivity.DOLcFechaBlue[4], MainActivity.DOLcFechaBlue[3], MainActivity.DOLcFechaBlue[2], MainActivity.DOLcFechaBlue[1], MainActivity.DOLcFechaBlue[0]});
            graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);

            
        }
    }
}
