/*
 * Runs the app's main screen. On creation it counts launches, sends notification taps to a preview
 * screen, scales loading bitmaps, restores ad-order settings, subscribes to push topics and
 * preloads the ad units. A background thread then fetches news and exchange-rate rows over HTTP
 * into public static arrays. A main-thread handler swaps the splash for the tabbed content once
 * both loads finish, plus a fixed delay. Tabea rebuilds the pager adapter after each load,
 * pull-to-refresh reruns only the rate download, and Back opens an exit dialog that hosts a
 * preloaded banner.
 */
package com.beltatia.dolarnews;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bluebloodads.sdk.android.model.TrafficDestination;
import com.bluebloodads.sdk.android.view.banner.AdSize;
import com.bluebloodads.sdk.android.view.banner.BBAdsBanner;
import com.bluebloodads.sdk.android.view.interstitial.BBAdsInterstitial;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jetbrains.annotations.NotNull;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static so other classes can reach the pager; it is assigned at the end of onCreate and
     * reused by every Tabea call.
     */
    public static ViewPager viewPager;
    public SwipeRefreshLayout pullToRefresh;
    /**
     * Banners are static and created once in CargoAds, so each one lives in a single parent view
     * at a time and must be detached before being added elsewhere.
     */
    public static BBAdsBanner miBanneV2;
    public static BBAdsBanner miBanneV2_Salir;
    public static BBAdsBanner miBanneV2_2;
    public static BBAdsBanner miBanneV2_3;
    public static BBAdsBanner miBanneV2_4;
    public static BBAdsInterstitial miAdInterstitialV2;
    private FirebaseAnalytics mFirebaseAnalytics;
    TabLayout tabLayout;
    static Context mContext;
    private Toolbar mToolbar;
    /**
     * Comma-separated ordering strings, first read from preferences with defaults and then
     * overwritten by prefixed lines in the news response.
     */
    public static String K_ORDEN_ADNETWORKS,K_ORDEN_ADNETWORKS_BANNERS;
    /**
     * Milliseconds the splash stays up after both background loads have returned.
     */
    private final int SPLASH_DISPLAY_LENGTH = 3000;
    public static int nCadaCuantoFullSplash;
    public static int nLimiteCadaCuantoFullSplash = 3;
    Thread Tcargando;
    /**
     * Count of valid entries in K_REG_NOTICIA; slots at or past this index may hold stale or null
     * data.
     */
    public static  int nCantRegistrosNoticias;
    public static  String[] K_REG_NOTICIA;

    /**
     * Number of rate rows stored; DOLcValor, DOLcFecha, DOLcValorBlue, DOLcFechaBlue and
     * K_REG_HISTORICO are parallel arrays indexed 0 to nCantDolar-1.
     */
    public static  int nCantDolar;
    public static String[] DOLcFecha;
    public static String[] DOLcValor;
    /**
     * Current buy and sell values, taken only from the first response row; they stay "0" until a
     * load succeeds.
     */
    public static String DOLcCompra="0";
    public static String DOLcVenta="0";
    public static String[] DOLcFechaBlue;
    public static String[] DOLcValorBlue;
    public static String DOLcCompraBlue="0";
    public static String DOLcVentaBlue="0";
    public static  int nCantRegistrosHistoricos;
    public static  String[] K_REG_HISTORICO;
    /**
     * Loading images pre-scaled to the screen width in onCreate so other views can draw them
     * without rescaling.
     */
    public static Bitmap bCargaChica,bCargaGrande;
    public static int nCanvasW,nCanvasH;
    public static float nCanvasWFloat,nDensityFloat;
    /**
     * Set when the activity was opened from a news notification; CargoAds reads it, so it must be
     * set before CargoAds runs.
     */
    public static boolean k_vengo_de_noti = false;
    /**
     * Ensures the preview screen's ad hook is triggered at most once, even if the banner reports
     * several loads.
     */
    public  boolean k_ya_recargue_en_previa = false;

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Launch counter: the stored count goes up by one on every onCreate, and commit writes it
        // synchronously before the screen continues.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        int n = prefs.getInt("vecesusuadas", 0);
        n++;
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putInt("vecesusuadas", n).commit();

        Intent mIntent = getIntent();

        String inActividad =  mIntent.getStringExtra("desde");
        String k_pageurl =  mIntent.getStringExtra("page_url");

        // Only notification launches carry "desde"; a normal launch skips this block and shows the
        // main screen directly.
        if (inActividad !=null) {

            if (inActividad.equals("noti")) {
                // A notification pointing at "dolar" stays on this screen; any other page_url
                // opens the preview with the title and URL passed on, plus "vacio" as the news id.
                if (!k_pageurl.equals("dolar")) {
                    Log.d("bannerenprevia","bannerenprevia pedi premuestra");
                    k_vengo_de_noti = true;
                    Intent intent;
                    String k_titulo_news =  mIntent.getStringExtra("string_noticia");
                    intent = new Intent(getApplicationContext(),PreMuestraContenido.class);
                    intent.putExtra("string_noticia",k_titulo_news);
                    intent.putExtra("page_url",k_pageurl);
                    intent.putExtra("desde","noti");
                    intent.putExtra("idnoticia","vacio");
                    startActivity(intent);
                }
            }

        }



        // Screen metrics drive all bitmap and ad sizing. For example, with a width of 1080 px the
        // small loader becomes 385 x 327 (1080/2.8 = 385.7, then x0.85 = 327.8, both truncated)
        // and the large one becomes 1080 x 610 (1080 x 0.565 = 610.2).
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        nCanvasW =displayMetrics.widthPixels;
        nCanvasH =displayMetrics.heightPixels;

        nCanvasWFloat =displayMetrics.widthPixels;
        nDensityFloat =displayMetrics.density;

        bCargaChica = BitmapFactory.decodeResource(this.getResources(), R.drawable.cargandochico);
        bCargaChica = Bitmap.createScaledBitmap(bCargaChica, (int)(nCanvasW/2.8),(int)((nCanvasW/2.8)*0.85), true);

        bCargaGrande= BitmapFactory.decodeResource(this.getResources(), R.drawable.cargando);
        bCargaGrande= Bitmap.createScaledBitmap(bCargaGrande, nCanvasW,(int)(nCanvasW*0.565), true);

        // Cached values from the last server response apply until DameNoticiasServerFull replaces
        // them; the literals are used only before any response has been stored.
        K_ORDEN_ADNETWORKS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("K_ORDEN_ADNETWORKS","15,14,1");
        K_ORDEN_ADNETWORKS_BANNERS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("K_ORDEN_ADNETWORKS_BANNERS","14,1");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // The push token is only logged, so it can be read from logcat during testing.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener( MainActivity.this,new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();
                Log.e("newToken", newToken);
            }
        });

        // Topic subscriptions let the server push to all installs at once; the completion result
        // is not acted on.
        FirebaseMessaging.getInstance().subscribeToTopic("dolar")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        task.isSuccessful();
                    }
                });
        FirebaseMessaging.getInstance().subscribeToTopic("noticias")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        task.isSuccessful();
                    }
                });





        // The "installed" flag makes CreoArchivoRss run once per install, so the feed list file is
        // written only on first launch.
        boolean installed = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("installed", false);
        if (!installed) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("installed",true).commit();
            CreoArchivoRss();
       }

        final RelativeLayout splash = findViewById(R.id.splash);
        final RelativeLayout contenido = findViewById(R.id.contenido);




        // Ads are created before the loading thread starts so the banners can fill while the
        // splash is visible.
        CargoAds();
        // Created on the main thread, so its posted runnables run on the UI thread even though
        // they are posted from Tcargando.
        final Handler hdl = new Handler();
        Tcargando = new Thread(new Runnable() {
            @Override
            public void run() {
                // Both downloads run one after the other on this worker thread, so the splash
                // delay only starts after both have returned or failed.
                DameNoticiasServerFull();
                CargoDolar();


                // The UI swap cannot run before onCreate returns because it is queued on the main
                // looper; by then tabLayout and viewPager are assigned. On screen, the splash
                // lasts the load time plus 3000 ms plus 30 ms.
                hdl.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        try {
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                    splash.setVisibility(View.GONE);
                                    contenido.setVisibility(View.VISIBLE);
                                    Tabea(0);
                            }
                        }, 30);
                        }
                        catch ( Exception ex){}
                    }
                }, SPLASH_DISPLAY_LENGTH);


            }
        });
        Tcargando.start();


        pullToRefresh = findViewById(R.id.pullToRefresh);
        // A refresh downloads only the rate data, not the news, then rebuilds the pager on the tab
        // the user is on. PedirDolarServer stops the spinner itself.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // This handler is created inside the listener, which runs on the main thread, so
                // Tabea below is posted back to the UI thread.
                final Handler hdl = new Handler();
                Thread Th_vuelvo_a_cargar_menu =new Thread(new Runnable()
                {
                    public void run()
                    {
                        CargoDolar();
                        hdl.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Tabea(tabLayout.getSelectedTabPosition());
                            }
                        });
                    }
                });
                Th_vuelvo_a_cargar_menu.start();
            }
        });
        tabLayout=null;


        // The cast requires the manifest's application class to be AnalyticsApplication; one
        // screen view named "Inicio" is sent per onCreate.
        Tracker t = ((AnalyticsApplication)this.getApplication()).getDefaultTracker();
        t.setScreenName("Inicio");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        mContext = this;
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // syncState aligns the toolbar's drawer icon with the drawer's current open or closed
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The tab count given to PagerAdapter in Tabea comes from here, so adding or removing a
        // tab here changes how many pages the adapter is told to build.
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Cot. Oficial"));
        tabLayout.addTab(tabLayout.newTab().setText("Cot. Blue"));
        tabLayout.addTab(tabLayout.newTab().setText("Conversor"));
        tabLayout.addTab(tabLayout.newTab().setText("Historico"));
        tabLayout.addTab(tabLayout.newTab().setText("Noticias"));


        getSupportActionBar().setElevation(0);
        // Scrollable mode keeps all five labels readable on narrow screens instead of squeezing
        // them.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = findViewById(R.id.pager);

    }

    /**
     * Rebuilds the pager with a new adapter each time, so the pages are recreated after each data
     * load, then selects page k_llame_a. It needs tabLayout and viewPager assigned first.
     */
    public void Tabea(int k_llame_a) {

        final PagerAdapter adapter = new com.beltatia.dolarnews.PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Tab taps move the pager; the page-change listener below moves the tab highlight back,
        // keeping the two in step in both directions.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Besides syncing tabs, this disables pull-to-refresh while a page is being dragged, so a
        // sideways swipe does not also start a refresh; it is re-enabled at idle.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Skipped during an active refresh so the spinner is not cut off by toggling
                // enabled mid-refresh.
                if (pullToRefresh != null && !pullToRefresh.isRefreshing()) {
                    pullToRefresh.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);

                }
            }
        });

        viewPager.setCurrentItem(k_llame_a);
    }

    /**
     * Back does not leave directly; it shows a confirmation dialog with the exit banner, and only
     * the confirm button calls finish.
     */
    @Override
    public void onBackPressed(){


        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.salir_dialog);


        LayoutInflater inflater=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The inflated view replaces the layout set just above, so the button and container
        // lookups below use this instance.
        View view = inflater.inflate(R.layout.salir_dialog, null);
        dialog.setContentView(view);

        LinearLayout half = view.findViewById(R.id.salirdialog);
        half.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);



        // A View can have only one parent, and this banner may still be attached to an earlier
        // dialog; addView would throw IllegalStateException if it were not removed first.
        if (miBanneV2_Salir.getParent() != null) ((ViewGroup)miBanneV2_Salir.getParent()).removeView(miBanneV2_Salir);
        half.addView(miBanneV2_Salir);


        Button btn = view.findViewById(R.id.salirahora);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btn2 = view.findViewById(R.id.nosalir);

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        SpannableString content = new SpannableString("Si, salir ahora");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        btn.setText(content);


        SpannableString content2 = new SpannableString("No");
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        btn2.setText(content2);


        // Cancelable lets Back or an outside tap close the dialog without leaving the activity.
        dialog.setCancelable(true);

        dialog.show();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each menu entry fires an external intent (store page, terms page or share sheet); the
        // drawer is closed for any item, matched or not.
        if (id == R.id.nav_mas) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
            startActivity(intent);
        } else if (id == R.id.nav_politica) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.terms-host.example/terms/dolarnews.html"));
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // A plain-text send intent lets the system show its share chooser with any app that
            // accepts text.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Mantente al día con el precio del dolar. https://play.google.com/store/apps/details?id=com.beltatia.dolarnews");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);

        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    /**
     * Writes the built-in feed list to rsss.txt in the app's files directory, one "id;url;name"
     * entry per line ending in CRLF. The 11 entries fill the first 11 of 200 slots, and the loop
     * writes only those up to nCanti.
     */
    public void CreoArchivoRss(){

        String[] K_RSS_IN = new String[200];
        int nCanti = 0;
        K_RSS_IN[nCanti] = "1;https://www.clarin.com/rss/lo-ultimo/;Clarin";nCanti++;
        K_RSS_IN[nCanti] = "2;http://contenidos.lanacion.com.ar/herramientas/rss/origen=2;La Nación";
        nCanti++;
        K_RSS_IN[nCanti] = "3;https://www.pagina12.com.ar/rss/secciones/el-pais/notas;Página 12";
        nCanti++;
        K_RSS_IN[nCanti] = "4;http://tn.com.ar/rss.xml;TN";
        nCanti++;
        K_RSS_IN[nCanti] = "29;https://www.clarin.com/rss/politica/;Clarin";nCanti++;
        K_RSS_IN[nCanti] = "30;http://contenidos.lanacion.com.ar/herramientas/rss/categoria_id=30;La Nación";
        nCanti++;
        K_RSS_IN[nCanti] = "31;http://www.infobae.com/feeds/rss/;Infobae";
        nCanti++;
        K_RSS_IN[nCanti] = "32;http://tn.com.ar/feed/politica;TN";
        nCanti++;

        K_RSS_IN[nCanti] = "44;https://www.clarin.com/rss/economia/;Clarin";nCanti++;
        K_RSS_IN[nCanti] = "45;http://contenidos.lanacion.com.ar/herramientas/rss/categoria_id=272;La Nación";
        nCanti++;
        K_RSS_IN[nCanti] = "47;https://www.pagina12.com.ar/rss/secciones/economia/notas;Página 12";
        nCanti++;




        String strFic = "/files/";
        String FILENAME = "rsss.txt";

        // getParent() of the files dir plus "/files/" builds the full path of the file explicitly.
        File file = new File(this.getFilesDir().getParent() + strFic, FILENAME);
        int nC = 0;
        String strDatos = "";
        try{
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            // Write errors are caught below and dropped, so a failed write leaves the file missing
            // or partial with no retry, since the install flag is already set.
            for (nC=0;nC<nCanti;nC++){
                strDatos = K_RSS_IN[nC];
                bufferedWriter.write(strDatos+"\r\n");
            }

            bufferedWriter.close();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Downloads the news list and the ad-order settings in one POST. Response lines are sorted by
     * prefix: the two setting prefixes update the ordering strings, and every other line becomes
     * one news record.
     */
    public void DameNoticiasServerFull(){
        K_REG_NOTICIA = new String[2999];
        nCantRegistrosNoticias = 0;
        String line = "";
        Log.d("perfoserver","perfoserver arranco carga web:"+ System.currentTimeMillis() );

        String serverNoticias = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias","appserver.example");

        HttpPost httppost = new HttpPost("http://www."+serverNoticias+"/rssdirect_dolar_news.php");

        HttpParams httpParameters = new BasicHttpParams();

        // Only the connection phase has a 7-second limit; no read timeout is set here.
        int timeoutConnection = 7000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        HttpClient cliente = new DefaultHttpClient(httpParameters);

        HttpResponse response= null;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("t",  "API_TOKEN"));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response=cliente.execute(httppost);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            Log.d("perfoserver","perfoserver termine carga web:"+ System.currentTimeMillis() );
            while ((line = rd.readLine()) != null) {
                try {
                    // "ORDEN_ADNETWORKS_BANNERS~..." does not match this test, since its 17th
                    // character is "_", not "~", so each prefix reaches its own branch. Only this
                    // first setting is saved to preferences; the banner order lives in memory
                    // until the next load.
                    if (line.startsWith("ORDEN_ADNETWORKS~")) {
                        K_ORDEN_ADNETWORKS = line.replace("ORDEN_ADNETWORKS~","");
                        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("K_ORDEN_ADNETWORKS", K_ORDEN_ADNETWORKS).commit();
                    } else if (line.startsWith("ORDEN_ADNETWORKS_BANNERS~")) {
                        K_ORDEN_ADNETWORKS_BANNERS = line.replace("ORDEN_ADNETWORKS_BANNERS~","");
                    } else {
                        K_REG_NOTICIA[nCantRegistrosNoticias] = line;
                        nCantRegistrosNoticias++;
                    }
                    } catch (Exception ex) {
                        Log.d("perfoserver","perfoserver no cargue");
                        // An error while storing a line, such as running past the 2999 slots,
                        // resets the count, and the loop keeps going, storing later lines from
                        // index 0.
                        nCantRegistrosNoticias = 0;
                    }
            }
            Log.d("perfoserver","perfoserver termine K_REG_NOTICIA:"+ System.currentTimeMillis() );
        }
        catch( ConnectTimeoutException e){
            // On timeout or any other failure the count is zero, so readers see an empty news list
            // rather than a partial one.
            nCantRegistrosNoticias = 0;
            Log.d("perfoserver ","innterrumpi TIMEOUT "+ System.currentTimeMillis() );
        }
        catch (Exception e)
        {
            nCantRegistrosNoticias = 0;
            Log.d("perfoserver","perfoserver no cargue");
        }
    }

    /**
     * Allocates fresh arrays and zeroes the counters before each download, so a refresh never
     * mixes old rows with new ones. Each array holds at most 2000 rows.
     */
    public  void CargoDolar(){
        DOLcValor                   = new String[2000];
        DOLcFecha                   = new String[2000];
        DOLcValorBlue               = new String[2000];
        DOLcFechaBlue               = new String[2000];
        K_REG_HISTORICO             = new String[2000];
        nCantRegistrosHistoricos    = 0;
        nCantDolar                  = 0;
        PedirDolarServer();
    }

    public void PedirDolarServer(){
            String line = "";
            Log.d("comofunco","comofunco pido dolarserver");
            HttpResponse response;
            String[] strA;

            String serverNoticias = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("k_server_noticias","appserver.example");

            // Same host preference as the news request, with a different script path.
            String myURL = "http://www."+serverNoticias+"/dolarnewsfull_v2.php";

            HttpPost httppost = new HttpPost(myURL);

            HttpParams httpParameters = new BasicHttpParams();
            int timeoutConnection = 7000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

            final HttpClient cliente = new DefaultHttpClient(httpParameters);

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("t", "API_TOKEN"));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute HTTP Post Request
                response = cliente.execute(httppost);

                HttpEntity entity = response.getEntity();

                InputStream is = entity.getContent();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));

                while ((line = rd.readLine()) != null) {
                    // Each line is "~"-separated: field 0 official buy, 1 official sell, 2 date
                    // text, 3 blue buy, 4 blue sell. A line with fewer than five fields throws,
                    // and the catch below ends parsing with the rows read so far.
                    strA=line.split("~");
                    // Only the first row sets the current buy and sell values; every row, the
                    // first included, goes into the history arrays.
                    if (nCantDolar ==0){
                        DOLcCompra = strA[0];
                        DOLcVenta = strA[1];
                        DOLcCompraBlue = strA[3];
                        DOLcVentaBlue = strA[4];
                    }
                    DOLcValor[nCantDolar] = strA[1];
                    // The first five characters of field 2 are kept as the chart label; for
                    // example, "abcdefgh" becomes "abcde".
                    DOLcFecha[nCantDolar] = strA[2].substring(0,5);
                    DOLcValorBlue[nCantDolar] = strA[4];
                    DOLcFechaBlue[nCantDolar] = strA[2].substring(0,5);
                    K_REG_HISTORICO[nCantDolar] =line;
                    nCantDolar++;
                }

                rd.close();
            } catch (Exception ex) {
            }
            // Runs whether or not the download succeeded, so the refresh spinner always stops; it
            // is posted to the UI thread because this method runs on a worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pullToRefresh.setRefreshing(false);
                }
            });

        // Mirrors the row count for code that reads the history count, so both counters agree
        // after every load.
        nCantRegistrosHistoricos = nCantDolar;
    }

    private int round (double valor) {
        double absv = Math.abs(valor);
        int absi = (int) absv;
        double dif = absv - absi;

        if (dif < 0.5 ) {
            if (valor < 0) {
                return -absi;
            }
            else {
                return absi;
            }
        }
        else {
            if (valor < 0) {
                return -(absi+1);
            }
            else {
                return absi+1;
            }
        }
    }

   /**
    * Creates and starts loading all banners and the interstitial up front. Banners 1 and 2 use a
    * 20 dp side margin and banners 3 and 4 use 32 dp; the exit banner has no adaptive width.
    */
   public void CargoAds(){
        miBanneV2 = new BBAdsBanner(this, "app-000000000");
        miBanneV2.setTrafficDestination(TrafficDestination.MONETIZATION);
        miBanneV2.setAdSize( AdSize.BANNER_300x250);
        miBanneV2.setTryAdaptative(true,getWidth(20));
        miBanneV2.loadAd();

        miBanneV2_2 = new BBAdsBanner(this, "app-000000000");
        miBanneV2_2.setAdSize( AdSize.BANNER_300x250);
       miBanneV2_2.setTryAdaptative(true,getWidth(20));

       miBanneV2_2.setTrafficDestination(TrafficDestination.MONETIZATION);
       miBanneV2_2.loadAd();

       // Only when opened from a notification does banner 2 get a listener that tells the preview
       // screen to show its ads once this banner has loaded.
       if (k_vengo_de_noti) {
           miBanneV2_2.setListener(new BBAdsBanner.BBAdsBannerListener() {
               @Override
               public void onBannerLoadFailed(@NotNull BBAdsBanner bbAdsBanner, @NotNull String s) {

               }

               @Override
               public void onBannerClicked(@NotNull BBAdsBanner bbAdsBanner) {

               }

               @Override
               public void onBannerLoaded(@NotNull BBAdsBanner bbAdsBanner) {
                   Log.d("bannerenprevia", "bannerenprevia pedi llame a mostrar ads");
                   if (!k_ya_recargue_en_previa) {
                       PreMuestraContenido.MuestroAds();
                   }
                   k_ya_recargue_en_previa = true;
               }
           });
       }

       miBanneV2_3 = new BBAdsBanner(this, "app-000000000");
       miBanneV2_3.setAdSize( AdSize.BANNER_300x250);
       miBanneV2_3.setTryAdaptative(true,getWidth(32));
       miBanneV2_3.setTrafficDestination(TrafficDestination.MONETIZATION);
       miBanneV2_3.loadAd();

       miBanneV2_4 = new BBAdsBanner(this, "app-000000000");
       miBanneV2_4.setAdSize( AdSize.BANNER_300x250);
       miBanneV2_4.setTryAdaptative(true,getWidth(32));
       miBanneV2_4.setTrafficDestination(TrafficDestination.MONETIZATION);
       miBanneV2_4.loadAd();

       // When banner 4 loads, DolarFragment.MuestroAds is called through its static method, so the
       // fragment is not referenced directly.
       miBanneV2_4.setListener(new BBAdsBanner.BBAdsBannerListener() {
           @Override
           public void onBannerLoadFailed(@NotNull BBAdsBanner bbAdsBanner, @NotNull String s) {

           }

           @Override
           public void onBannerClicked(@NotNull BBAdsBanner bbAdsBanner) {

           }

           @Override
           public void onBannerLoaded(@NotNull BBAdsBanner bbAdsBanner) {
               DolarFragment.MuestroAds();
           }
       });

       miBanneV2_Salir = new BBAdsBanner(this, "app-000000000");
       miBanneV2_Salir.setAdSize( AdSize.BANNER_300x250);
       miBanneV2_Salir.setTrafficDestination(TrafficDestination.MONETIZATION);
       miBanneV2_Salir.loadAd();

        // The interstitial's callbacks are all empty; loadAd only preloads it into the static
        // field for later use.
        miAdInterstitialV2 = new BBAdsInterstitial("app-000000000",TrafficDestination.MONETIZATION);
        miAdInterstitialV2.setListener(new BBAdsInterstitial.BBAdsInterstitialListener() {
            @Override
            public void onInterstitialLoaded(@NotNull BBAdsInterstitial interstitial) {
            }

            @Override
            public void onInterstitialLoadFailed(@NotNull BBAdsInterstitial interstitial, @NotNull String error) {
            }

            @Override
            public void onInterstitialShown(@NotNull BBAdsInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(@NotNull BBAdsInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(@NotNull BBAdsInterstitial interstitial) {
            }
        });
        miAdInterstitialV2.loadAd(this);
    }

    /**
     * Returns the screen width in dp minus the given margin. For example, 1080 px at density 3
     * gives 360 dp, so getWidth(20) returns 340 and getWidth(32) returns 328.
     */
    private int getWidth(int margin_left_right) {
        Display display = MainActivity.this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return (int) (outMetrics.widthPixels / outMetrics.density)-margin_left_right;
    }
}
