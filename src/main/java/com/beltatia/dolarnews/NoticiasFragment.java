/*
 * Shows the news tab: inflates its layout, lets the inherited DolarFragment methods load the items
 * and fill adapterNew, then lists them vertically.
 */
package com.beltatia.dolarnews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// The "Noticias" tab: every news item MainActivity loaded, read and cleaned by DolarFragment's code.
public class NoticiasFragment extends DolarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.solapa_noticias, container, false);

        // Loading must come before the items are passed to the adapter, and that adapter must
        // exist before setAdapter below.
        CargoNoticias();
        PasoTodasAlAdapter();

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterNew);
        return rootView;
    }
}
