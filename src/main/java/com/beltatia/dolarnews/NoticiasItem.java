package com.beltatia.dolarnews;

// A row of the news lists: type "CH" for a news item, "GR" for the single "no news" row.
// salidaFinal is the fecha~titulo~link~imagen~descripcion record that PreMuestraContenido shows.
public class NoticiasItem {
    String link, title, pubDate, description, image, type, salidaFinal;

    public NoticiasItem(String link, String title, String pubDate, String description, String image, String type, String salidaFinal) {
        this.link = link;
        this.title = title;
        this.pubDate = pubDate;
        this.description = description;
        this.image = image;
        this.type = type;
        this.salidaFinal = salidaFinal;
    }
}
