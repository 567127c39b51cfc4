/*
 * Builds the dollar tab: it fills the buy, sell and derived-rate labels and a five-point line
 * chart from static fields of MainActivity, moves the shared banner view into this layout, and
 * lists up to three news items. onCreateView runs everything in a fixed order. Views are looked up
 * first, then PasoAPantallaDolar writes to them. CargoNoticias turns MainActivity's raw
 * "~"-separated news records into the parallel LOCAL_ arrays, and PasoAlAdapter trims those into
 * NoticiasItem objects in the static adapterNew, which is then attached to the RecyclerView. The
 * LOCAL_ arrays share one index, and nCantLocales counts their filled slots.
 */
package com.beltatia.dolarnews;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;

public class DolarFragment extends Fragment {
    TextView compra, venta, ventaturi, data, NomatchFound;

    String currentdate;
    ListView listView;
    /**
     * Static, so every instance of this fragment shares one value; it is replaced each time
     * PasoTodasAlAdapter runs and is read by onCreateView right after.
     */
    public static RecyclerView.Adapter adapterNew;

    /**
     * After DameNoticiasServerFull runs, this refers to MainActivity's array rather than the one
     * allocated in CargoNoticias.
     */
    public String[] K_REG_NOTICIA;
    public int nCantRegistrosNoticias = 0;
    List<Object> rssItemListNew = new ArrayList<Object>();
    ArrayList<HashMap<String, String>> rssItemList = new ArrayList<HashMap<String,String>>();
    /**
     * Number of filled slots in the LOCAL_ arrays; PasoAlAdapter lowers it to at most 3.
     */
    public int nCantLocales=0;
    Dolar dolar;
    /**
     * Parallel arrays: slot i of each one describes the same news item.
     */
    public String[] LOCAL_TITLE;
    public String[] LOCAL_LINK;
    public String[] LOCAL_PUB_DATE;
    public String[] LOCAL_DESCRIPCION;
    public String[] LOCAL_IMAGEN;
    public String[] LOCAL_FECHA_CARGA;
    GraphView graph;
    private RecyclerView recyclerView;
    public static String count_str = "0";
    View rootView;

    /**
     * Static so the static MuestroAds can reach it; it stays null until onCreateView has run, and
     * while it is null MuestroAds does nothing.
     */
    public static LinearLayout layoutBannerPrincipalAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.solapa_dolar, container, false);
        layoutBannerPrincipalAd = rootView.findViewById(R.id.layoutCuadradoPrincipal);
        graph = rootView.findViewById(R.id.graph);
        compra = rootView.findViewById(R.id.compra);
        venta =  rootView.findViewById(R.id.venta);
        ventaturi = rootView.findViewById(R.id.ventaturi);

        // Rates are written only once MainActivity holds at least one dollar record; otherwise the
        // labels keep their layout text.
        if (MainActivity.nCantDolar>0) {
            PasoAPantallaDolar();
        }

        MuestroAds();

        // Order matters: CargoNoticias fills the LOCAL_ arrays, PasoAlAdapter builds adapterNew
        // from them, and setAdapter below attaches that newly built adapter.
        CargoNoticias();
        PasoAlAdapter();

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);


        recyclerView.setAdapter(adapterNew);

        new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // e.getRawX() and e.getRawY() : coordinates for tap
                return true;
            }
        });

        // On a move, the recycler lets its parent intercept touch events again, so an enclosing
        // view can take over the gesture; returning false leaves the recycler's own handling
        // unchanged.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;}


            @Override
            public void onTouchEvent( @NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent)
            {}

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {}});

        TextView ir_noticias = rootView.findViewById(R.id.vermas);
        ir_noticias.setOnClickListener(new View.OnClickListener(){
           @Override
            public void onClick(View v){
               // Switches the main pager to page index 4, the fifth page.
               MainActivity.viewPager.setCurrentItem(4);
           }
        });

        return rootView;
    }

     /**
      * A View can have only one parent, so the shared banner is detached from its current parent
      * first; addView on a view that still has a parent throws IllegalStateException.
      */
     public static void MuestroAds (){
        if (MainActivity.miBanneV2!=null && layoutBannerPrincipalAd!=null) {
            if (MainActivity.miBanneV2.getParent() != null) {
                ((ViewGroup) MainActivity.miBanneV2.getParent()).removeView(MainActivity.miBanneV2);
            }
            layoutBannerPrincipalAd.addView(MainActivity.miBanneV2);
        }
    }

    /**
     * Needs compra, venta, ventaturi and graph to have been looked up, because it writes to all
     * four.
     */
    public void PasoAPantallaDolar () {
        Log.d("comofunco", "comofunco paso dolar a pantalla");
        compra.setText("$" + MainActivity.DOLcCompra);
        venta.setText("$" + MainActivity.DOLcVenta);

        Double DolarTuris = 0.00;
        try {
            // The derived value is sell × 1.3 + sell × 0.35, which is sell × 1.65: a sell of 100
            // gives 130 + 35 = 165. If the sell string is not a number, valueOf throws and the
            // label keeps its previous text.
            Double dolarTuris1 =  Double.valueOf(MainActivity.DOLcVenta)*1.3;
            Double dolarTuris2 =  Double.valueOf(MainActivity.DOLcVenta)*0.35 ;
            DolarTuris = dolarTuris1 +dolarTuris2;
            ventaturi.setText("$" + DolarTuris);
        } catch (Exception ex) {
            }

        SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd");
        // The chart is built only when the first date is present; all five values and dates are
        // then read.
        if (MainActivity.DOLcFecha[0]!=null) {
            Date date = new Date();
            try {
                date = dates.parse(MainActivity.DOLcFecha[0]);
            } catch (ParseException e) {
                e.printStackTrace();
                e.printStackTrace();
            }
            try {
                date = dates.parse(MainActivity.DOLcFecha[1]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                date = dates.parse(MainActivity.DOLcFecha[2]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                date = dates.parse(MainActivity.DOLcFecha[3]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                date = dates.parse(MainActivity.DOLcFecha[4]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The points are reversed: DOLcValor[4] is plotted at x=0 and DOLcValor[0] at x=4, the
            // rightmost point.
            LineGraphSeries<DataPoint> series = new LineGraphSeries<>(new DataPoint[]{
                    new DataPoint(0, Double.valueOf(MainActivity.DOLcValor[4])),
                    new DataPoint(1, Double.valueOf(MainActivity.DOLcValor[3])),
                    new DataPoint(2, Double.valueOf(MainActivity.DOLcValor[2])),
                    new DataPoint(3, Double.valueOf(MainActivity.DOLcValor[1])),
                    new DataPoint(4, Double.valueOf(MainActivity.DOLcValor[0]))

            });

            graph.getGridLabelRenderer().setGridColor(Color.BLACK);
            graph.getGridLabelRenderer().setHighlightZeroLines(false);
            graph.getGridLabelRenderer().setHorizontalLabelsColor(Color.BLACK);
            graph.getGridLabelRenderer().setVerticalLabelsColor(Color.BLACK);
            // reloadStyles applies the colour settings made just above.
            graph.getGridLabelRenderer().reloadStyles();

            series.setColor(Color.BLACK);

            // addSeries appends to the chart without clearing it, so each run of this method adds
            // one more line.
            graph.addSeries(series);
            graph.setTitleColor(Color.BLACK);

            StaticLabelsFormatter staticLabelsFormatter = new StaticLabelsFormatter(graph);
            // The labels use the same reversed order as the points, so each date sits under its
            // value; the formatter spreads the five strings evenly across the x range.
            staticLabelsFormatter.setHorizontalLabels(new String[] {MainActivity.DOLcFecha[4], MainActivity.DOLcFecha[3], MainActivity.DOLcFecha[2], MainActivity.DOLcFecha[1], MainActivity.DOLcFecha[0]});
            graph.getGridLabelRenderer().setLabelFormatter(staticLabelsFormatter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void CargoNoticias(){

        Log.d("perfoserver","perfoserver arranco:" + System.currentTimeMillis());

        K_REG_NOTICIA = new String[2999];
        nCantRegistrosNoticias=0;
        //COMIENZA CARGADO DE NOTICIAS
        nCantLocales=0;

        // Each array has 2999 slots; a record that would land past index 2998 throws inside the
        // loop and is dropped by the catch.
        LOCAL_LINK = new String[2999];
        LOCAL_TITLE = new String[2999];
        LOCAL_PUB_DATE = new String[2999];
        LOCAL_DESCRIPCION = new String[2999];
        LOCAL_IMAGEN = new String[2999];
        LOCAL_FECHA_CARGA = new String[2999];

        //Tomo la lista completa de noticias cargada por MainActivity
        DameNoticiasServerFull();

        // A record with fewer than six "~" fields, or one that throws anywhere below, is skipped
        // by the catch without advancing nCantLocales, so the LOCAL_ arrays never have gaps.
        for (int i = 0; i < nCantRegistrosNoticias; i++) {
            try {
                // The -1 limit keeps trailing empty fields, so "a~b~c~d~e~" still yields six
                // fields, with an empty image field as the last one.
                String[] Separar1 = K_REG_NOTICIA[i].split("~", -1);
                String    FechaCompletaS = Separar1[0];
                String    TituloS = Separar1[1];
                String    LinkS = Separar1[2];
                String    DescripcionS = Separar1[3];
                String    FechaBajaS = Separar1[4];
                String    ImagenS = Separar1[5];

                //En caso de noticias urls con saltos de linea
                TituloS = TituloS.replace ("\n", " ").replace("  ", "").replace("â\u0080\u009C", "'");
                LinkS = LinkS.replace ("\n", "");
                // Newlines become spaces first, then each pair of spaces is removed outright, so
                // "a  b" becomes "ab".
                DescripcionS = DescripcionS.replace ("\n", " ").replace("  ", "").replace("â\u0080\u009C", "'");
                // For descriptions that contain this marker, the text is replaced by a fixed
                // prompt and the link is cut at its first space with commas removed, so "abc, def"
                // becomes "abc".
                if (DescripcionS.contains("Annuar")) {
                    DescripcionS ="Toca para mas detalles y salas donde se exhibe...";
                    Separar1 = LinkS.split(" ");
                    LinkS=Separar1[0].replace(",", "");
                }

                TituloS=CorregirAcentos(TituloS);
                // Jsoup strips HTML tags and decodes entities after the accent fixes, leaving
                // plain text.
                DescripcionS=Jsoup.parse(CorregirAcentos(DescripcionS)).text();

                // Joins the raw first field with the day/month from DameFechaV2; when that returns
                // an empty string, the entry ends with ". ".
                LOCAL_PUB_DATE[nCantLocales] = FechaCompletaS+". "+DameFechaV2(FechaCompletaS, FechaBajaS);
                LOCAL_TITLE[nCantLocales] = TituloS;
                LOCAL_LINK[nCantLocales] = LinkS;
                // Items without an http image fall back to a bundled asset.
                if (!ImagenS.isEmpty() && ImagenS.contains("http")) {
                    LOCAL_IMAGEN[nCantLocales] = ImagenS;
                } else {
                    LOCAL_IMAGEN[nCantLocales] = "file:///android_asset/vaciohttp.png";
                }
                LOCAL_DESCRIPCION[nCantLocales] = DescripcionS;

                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String fecha_actual = sdf.format(cal.getTime());

                // Stamps the load time as a 14-digit local yyyyMMddHHmmss string.
                LOCAL_FECHA_CARGA[nCantLocales] = fecha_actual;
                nCantLocales = nCantLocales + 1;
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Replacements run in order, so a longer sequence must come before any shorter one it
     * contains: the pairs beginning with "Ã" are handled before the lone "Ã" at the end of the
     * first group, which would otherwise consume their first character. "&quot;" is removed rather
     * than turned into a quote.
     */
    public String CorregirAcentos (String TituloS) {
        String TituloSS = TituloS.replace("Ã¡", "á");
        TituloSS = TituloSS.replace("Ã¤", "ä");
        TituloSS = TituloSS.replace("Ã©", "é");
        TituloSS = TituloSS.replace("í©", "é");
        TituloSS = TituloSS.replace("Ã³", "ó");
        TituloSS = TituloSS.replace("íº", "ú");
        TituloSS = TituloSS.replace("Ãº", "ú");
        TituloSS = TituloSS.replace("Ã±", "ñ");
        TituloSS = TituloSS.replace("í\u2018", "Ñ");
        TituloSS = TituloSS.replace("Ã", "í");

        TituloSS = TituloSS.replace("â€\u201c", "–");
        TituloSS = TituloSS.replace("â€\u2122", "\\"); //Apostrofe
        TituloSS = TituloSS.replace("â€\u00a6", "...");
        TituloSS = TituloSS.replace("â€\u201c", "-");
        TituloSS = TituloSS.replace("â€\u0153", "");
        TituloSS = TituloSS.replace("â€", "");
        TituloSS = TituloSS.replace("â€\u02dc", "\\");
        TituloSS = TituloSS.replace("â€\u00a2", "-");
        TituloSS = TituloSS.replace("â€\u00a1", "c");
        TituloSS = TituloSS.replace("Â", "");
        TituloSS = TituloSS.replace("í\u00a0", "à");
        TituloSS = TituloSS.replace("í¨", "è");
        TituloSS = TituloSS.replace("í\u02c6", "È");
        TituloSS = TituloSS.replace("â\u201a¬", "€");
        TituloSS = TituloSS.replace("e\u00cc\u20ac", "è");
        TituloSS = TituloSS.replace("í²", "ò");
        TituloSS = TituloSS.replace("í¹", "ù");
        TituloSS = TituloSS.replace("&quot;", "");
        return TituloSS;
    }

    /**
     * Returns "" unless fechapub is shorter than 10 characters. Otherwise it rewrites
     * dameult_fecha through position-based branches and returns "dd/MM". Only dia and mes reach
     * the result; if no branch assigns them, they stay "01" and the result is "01/01". A string
     * shorter than the offsets a branch reads throws StringIndexOutOfBoundsException, which is not
     * caught here.
     */
    public String DameFechaV2(String fechapub, String dameult_fecha){
        String dameult_fecha_formateada="";
        String mifecha="";
        String año, mes = "01", dia = "01";
        Date date1 = Calendar.getInstance().getTime();
        String horaminuto="";
        Log.d("mifecha ", "mifecha viene "+dameult_fecha);
        horaminuto="";
        dameult_fecha_formateada="";
        mifecha="";
        if (fechapub.length()<10) {

            // Once a branch has rewritten the string into the dash form, it contains no "T" and no
            // ",", so none of the later branches matches it again.
            if (!dameult_fecha.contains("T") && !dameult_fecha.contains(",")) {
                //VIENE EN FORMATO 2018-01-06 08:37
                año = dameult_fecha.substring(0, 4);
                mes = dameult_fecha.substring(5, 7);
                dia = dameult_fecha.substring(8, 10);
                horaminuto = dameult_fecha.substring(11, 16);
                dameult_fecha = año + "-" + mes + "-" + dia + " " + horaminuto + ":00";
            }

            // ISO-like forms: year at 0–3, month at 5–6, day at 8–9 and hour:minute at 11–15.
            if (dameult_fecha.contains("T") && !dameult_fecha.contains(",") && !dameult_fecha.contains("GMT") && dameult_fecha.contains("Z")) {
                año = dameult_fecha.substring(0, 4);
                mes = dameult_fecha.substring(5, 7);
                dia = dameult_fecha.substring(8, 10);
                horaminuto = dameult_fecha.substring(11, 16);
                dameult_fecha = año + "-" + mes + "-" + dia + " " + horaminuto + ":00";
            }

            if (dameult_fecha.contains("T") && !dameult_fecha.contains(",") && !dameult_fecha.contains("GMT") && !dameult_fecha.contains("Z")) {
                año = dameult_fecha.substring(0, 4);
                mes = dameult_fecha.substring(5, 7);
                dia = dameult_fecha.substring(8, 10);
                horaminuto = dameult_fecha.substring(11, 16);
                dameult_fecha = año + "-" + mes + "-" + dia + " " + horaminuto + ":00";
            }

            // Day at 5–6 and a three-letter month at 8–10. The month name is swapped for two
            // digits in a copy, so characters 8–9 of that copy are the month; both "Set" and "Sep"
            // give 09. An hour of 3 or more is lowered by 2 ("08" becomes "6"), and smaller hours
            // become "00".
            if (dameult_fecha.contains(",") && dameult_fecha.contains("GMT")) {
                año = dameult_fecha.substring(12, 14);
                mes = dameult_fecha.replace("Jan", "01").replace("Feb", "02").replace("Mar", "03").replace("Apr", "04").replace("May", "05").replace("Jun", "06").replace("Jul", "07").replace("Aug", "08").replace("Set", "09").replace("Sep", "09").replace("Oct", "10").replace("Nov", "11").replace("Dec", "12").substring(8, 10);
                dia = dameult_fecha.substring(5, 7);
                String hora2;
                hora2 = dameult_fecha.substring(17, 19);
                horaminuto = dameult_fecha.substring(17, 22);
                if (Integer.valueOf(dameult_fecha.substring(17, 19)) >= 3) {
                    hora2 = Integer.toString((Integer.valueOf(dameult_fecha.substring(17, 19)) - 2));
                    horaminuto = hora2 + dameult_fecha.substring(19, 22);
                } else {
                    horaminuto = "00" + dameult_fecha.substring(19, 22);
                }

                dameult_fecha = año + "-" + mes + "-" + dia + " " + horaminuto + ":00";
            }


            // Here the year is read from 12–15, and only when "+0000" appears is the hour lowered
            // by 3, with hours under 3 becoming "00".
            if (dameult_fecha.contains(",") && !dameult_fecha.contains("GMT") && dameult_fecha.length() > 26) {
                año = dameult_fecha.substring(12, 16);
                mes = dameult_fecha.replace("Jan", "01").replace("Feb", "02").replace("Mar", "03").replace("Apr", "04").replace("May", "05").replace("Jun", "06").replace("Jul", "07").replace("Aug", "08").replace("Set", "09").replace("Sep", "09").replace("Oct", "10").replace("Nov", "11").replace("Dec", "12").substring(8, 10);
                dia = dameult_fecha.substring(5, 7);
                String hora2;
                hora2 = dameult_fecha.substring(17, 19);
                horaminuto = dameult_fecha.substring(17, 22);


                if (dameult_fecha.contains("+0000")) {
                    if (Integer.valueOf(dameult_fecha.substring(17, 19)) >= 3) {
                        hora2 = Integer.toString((Integer.valueOf(dameult_fecha.substring(17, 19)) - 3));
                        horaminuto = hora2 + dameult_fecha.substring(19, 22);
                    } else {
                        horaminuto = "00" + dameult_fecha.substring(19, 22);
                    }
                }

                dameult_fecha = año + "-" + mes + "-" + dia + " " + horaminuto + ":00";
            }

            // Takes hour:minute from 17–21 unchanged; a string of exactly 26 characters matches
            // neither comma branch without GMT.
            if (dameult_fecha.contains(",") && !dameult_fecha.contains("GMT") && dameult_fecha.length() < 26) {
                año = dameult_fecha.substring(12, 16);
                mes = dameult_fecha.replace("Jan", "01").replace("Feb", "02").replace("Mar", "03").replace("Apr", "04").replace("May", "05").replace("Jun", "06").replace("Jul", "07").replace("Aug", "08").replace("Set", "09").replace("Sep", "09").replace("Oct", "10").replace("Nov", "11").replace("Dec", "12").substring(8, 10);
                dia = dameult_fecha.substring(5, 7);
                horaminuto = dameult_fecha.substring(17, 22);
                dameult_fecha = año + "-" + mes + "-" + dia + " " + horaminuto + ":00";
            }


            // A string that still fails this pattern leaves date4 null.
            String format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat obd;
            Date date4 = null;
            try {
                obd = new SimpleDateFormat(format);
                date4 = obd.parse(dameult_fecha);
            } catch (Exception ex) {
            }
            Log.d("mifecha ", "mifecha converti "+date4);
            Log.d("mifecha ", "mifecha ahora "+date1);
            try {
                long diff = date1.getTime() - date4.getTime();
                long segundos = diff / 1000;
                long minutos = segundos / 60;
                long horas = minutos / 60;
                long dias = horas / 24;
                if (dias > 0 && dias < 30) {
                    mifecha = dias + "d";
                } else if (horas > 0 && horas < 24) {
                    mifecha = horas + "h";
                } else if (minutos > 0 && minutos < 60) {
                    mifecha = minutos + "m";
                }    } catch(Exception ex){

            }

            dameult_fecha_formateada = dia+"/"+mes;
        }
        Log.d("mifecha ", "mifecha salida "+dameult_fecha_formateada);
        return dameult_fecha_formateada;

    }

    /**
     * Copies the shared reference and count from MainActivity and always returns true.
     */
    public boolean DameNoticiasServerFull() {
        //Levanto las variables q devolvio el MainActivity
        K_REG_NOTICIA = MainActivity.K_REG_NOTICIA;
        nCantRegistrosNoticias = MainActivity.nCantRegistrosNoticias;

        return true;
    }

    //CARGO Y MUESTRO LOS DATOS
    public  void PasoAlAdapter() {
        // Only the first three processed items are kept, so the tab shows at most three.
        if (nCantLocales>3) {
            nCantLocales = 3;
        }
        PasoTodasAlAdapter();
    }

    //CARGO Y MUESTRO TODAS LAS NOTICIAS LEIDAS
    public void PasoTodasAlAdapter() {
        rssItemListNew = new ArrayList<Object>();

        int contaVisible = 0;
        for (int i = 0; i < nCantLocales; i++) {
            // A "?" is removed unless the title also has "¿", so "Hola?" becomes "Hola" while
            // "¿Hola?" is kept.
            if (LOCAL_TITLE[i].contains("?") && !LOCAL_TITLE[i].contains("¿")){
                LOCAL_TITLE[i] = LOCAL_TITLE[i].replace("?","");
            }

            try {
                if (LOCAL_IMAGEN[i].contains("vaciohttp")) {
                }
                // Items whose title or description contains "ç" or "õ" are left out and not
                // counted in contaVisible.
                if (!LOCAL_TITLE[i].contains("ç") && !LOCAL_TITLE[i].contains("õ") && !LOCAL_DESCRIPCION[i].contains("ç") && !LOCAL_DESCRIPCION[i].contains("õ"))  {

                    // Joined as date~title~link~image~description, with HTML line breaks and
                    // newlines flattened to spaces; this field order differs from the raw records.
                    String SALIDA_FINAL_NOTICIA = LOCAL_PUB_DATE[i] + "~" + LOCAL_TITLE[i].replace("<br />", " ").replace("<br>", " ").replace("\n", " ") + "~" + LOCAL_LINK[i] + "~" + LOCAL_IMAGEN[i] + "~" + LOCAL_DESCRIPCION[i].replace("<br />", " ").replace("<br>", " ").replace("\n", " ").replace("\n", " ");

                    NoticiasItem item = new NoticiasItem(LOCAL_LINK[i], LOCAL_TITLE[i], LOCAL_PUB_DATE[i], LOCAL_DESCRIPCION[i], LOCAL_IMAGEN[i], "CH", SALIDA_FINAL_NOTICIA);
                    rssItemListNew.add(item);
                    contaVisible = contaVisible + 1;
                }
            }catch(Exception ex){
            }
         }
        // With nothing visible, a single "GR" placeholder item is added so the list is never
        // empty.
        if (contaVisible==0) {
            NoticiasItem item = new NoticiasItem("Drag", "No hay noticias en este momento...", "", "Deslice para recargar...", "drag.png", "GR", "");
            rssItemListNew.add(item);
        }

        // A RecyclerView already holding the previous adapter keeps showing it until setAdapter is
        // called with this one.
        adapterNew = new NoticiasViewAdapter(getActivity(),rssItemListNew);

        Log.d("perfoserver","perfoserver temine paso a pantalla intereses:" + System.currentTimeMillis());
    }
}
