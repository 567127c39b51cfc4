/*
 * Feeds the news lists: each position holds a NoticiasItem, bound into a row with title, date,
 * description and an image loaded by Picasso. News rows of type "CH" open PreMuestraContenido with
 * the item's record and link, and a row of any other type gets no click listener.
 */
package com.beltatia.dolarnews;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class NoticiasViewAdapter extends RecyclerView.Adapter<NoticiasViewAdapter.NoticiaViewHolder> {
    private final Context context;
    /**
     * Held as Object and cast to NoticiasItem when binding, so an element of another type throws
     * ClassCastException only when its row is shown.
     */
    private final List<Object> items;

    public NoticiasViewAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    static class NoticiaViewHolder extends RecyclerView.ViewHolder {
        ImageView imagen;
        TextView titulo, fecha, descripcion;

        /**
         * Looks up the four child views once per row view, so binding only sets their contents.
         */
        NoticiaViewHolder(View itemView) {
            super(itemView);
            imagen = itemView.findViewById(R.id.imagen);
            titulo = itemView.findViewById(R.id.titulo);
            fecha = itemView.findViewById(R.id.fecha);
            descripcion = itemView.findViewById(R.id.descripcion);
        }
    }

    @NonNull
    @Override
    public NoticiaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticiaViewHolder(LayoutInflater.from(context).inflate(R.layout.noticias_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NoticiaViewHolder holder, int position) {
        final NoticiasItem item = (NoticiasItem) items.get(position);
        holder.titulo.setText(item.title);
        holder.fecha.setText(item.pubDate);
        holder.descripcion.setText(item.description);

        boolean noticia = item.type.equals("CH");
        // The "no news" row names its image by the asset's file name alone
        String imagen = item.image.contains("://") ? item.image : "file:///android_asset/" + item.image;
        // The placeholder shows while Picasso loads: the small loading bitmap for news rows, the
        // large one for the other row.
        Picasso.with(context).load(imagen)
                .placeholder(new BitmapDrawable(context.getResources(), noticia ? MainActivity.bCargaChica : MainActivity.bCargaGrande))
                .into(holder.imagen);

        // Passing null clears a listener that a recycled row view may still carry from a news item
        // it showed earlier.
        holder.itemView.setOnClickListener(!noticia ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PreMuestraContenido.class);
                intent.putExtra("string_noticia", item.salidaFinal);
                intent.putExtra("page_url", item.link);
                intent.putExtra("desde", "lista");
                intent.putExtra("idnoticia", "vacio");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
