/*
 * Builds the history tab with one text row per stored rate record, read from MainActivity's static
 * record array, then moves the shared banner into the page.
 */
package com.beltatia.dolarnews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class HistoricoFragment extends Fragment {
    View rootView;
    public static LinearLayout layoutBannerPrincipalAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.solapa_historico, container, false);
        layoutBannerPrincipalAd = rootView.findViewById(R.id.layoutCuadradoPrincipal);
        LinearLayout lista = rootView.findViewById(R.id.lista_historico);

        // Each record is compra~venta~fecha~compraBlue~ventaBlue, newest first, as PedirDolarServer keeps it.
        for (int i = 0; i < MainActivity.nCantRegistrosHistoricos; i++) {
            // Fields 0 to 4 are read below, so every record needs five ~-separated parts; the rate
            // row 2026-12-17,190,200,300,310 ends up as "17/12/2026   Oficial $190 / $200   Blue
            // $300 / $310".
            String[] strA = MainActivity.K_REG_HISTORICO[i].split("~");
            TextView fila = new TextView(getActivity());
            fila.setText(strA[2] + "   Oficial $" + strA[0] + " / $" + strA[1] + "   Blue $" + strA[3] + " / $" + strA[4]);
            lista.addView(fila);
        }

        MuestroAds();
        return rootView;
    }

    public void MuestroAds() {
        if (MainActivity.miBanneV2_3!=null&&layoutBannerPrincipalAd!=null){
            // A view can have only one parent, and addView throws if the banner still has one, so
            // it is first detached from whichever page last held it.
            if (MainActivity.miBanneV2_3.getParent()!=null){
                ((ViewGroup)MainActivity.miBanneV2_3.getParent()).removeView(MainActivity.miBanneV2_3);
            }
            layoutBannerPrincipalAd.addView(MainActivity.miBanneV2_3);
        }
    }
}
