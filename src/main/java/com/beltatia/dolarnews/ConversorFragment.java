/*
 * Builds a two-field currency converter that turns the amount typed in one EditText into the other
 * by multiplying or dividing by a selected rate. The rate strings are read from static fields on
 * MainActivity when the view is created, and a radio group picks which one goes into
 * cMultiplicador. The touch listeners set cual to mark which field the user is editing. The text
 * watchers and the radio listener all read cual and cMultiplicador to decide the direction and
 * redo the conversion, and a shared banner view is moved into this fragment's layout at the end.
 */
package com.beltatia.dolarnews;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;

public class ConversorFragment   extends Fragment
{
    View rootView;
    /**
     * Static, so it points at the container from whichever instance ran onCreateView most
     * recently.
     */
    public static LinearLayout layoutBannerPrincipalAd;
    /**
     * Direction flag: 0 means valor1 is the input and valor2 shows the product; 1 means valor2 is
     * the input and valor1 shows the quotient.
     */
    int cual=0;
    /**
     * The rate currently in use, kept as a string and parsed again on every conversion.
     */
    String cMultiplicador="";
    /**
     * Stays "" if either rate fails to parse, so the third radio label keeps its layout text and
     * choosing it makes later conversions fail silently.
     */
    String cProm="";
    /**
     * Stays 0.0 if the sale rate fails to parse.
     */
    Double nTuri=0.0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        rootView=inflater.inflate(R.layout.solapa_conversor, container, false);
        layoutBannerPrincipalAd = rootView.findViewById(R.id.layoutCuadradoPrincipal);

        // Defaults to the sale rate. If that string is empty, none of the converter wiring below
        // runs and only the banner is placed.
        cMultiplicador=MainActivity.DOLcVenta;
        if (!cMultiplicador.isEmpty())
        {



            try
            {
                // Mean of the two rates stored as Double.toString text, e.g. 100 and 110 give
                // "105.0".
                cProm=Double.valueOf((Double.valueOf(MainActivity.DOLcCompra)+Double.valueOf(MainActivity.DOLcVenta))/2).toString();
            }
            catch (Exception e)
            {

            }
            final EditText valor1 = rootView.findViewById(R.id.valor1);
            final  EditText valor2 = rootView.findViewById(R.id.valor2);

            // Tapping valor1 makes it the input: it gets the highlighted border and black text,
            // valor2 is greyed, and cual becomes 0.
            valor1.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP) {
                        //clic sobre el boton
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            valor1.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.layoutredondeado2soloborde)); // API 15 and lower
                            valor2.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.layoutredondeado2soloborde2)); // API 15 and lower
                        } else  {
                            valor1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.layoutredondeado2soloborde));
                            valor2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.layoutredondeado2soloborde2));
                        }

                        valor1.setTextColor(Color.BLACK);
                        valor2.setTextColor(Color.GRAY);
                        cual=0;


                    }
                    // Returning false lets the EditText still handle the touch itself, so focus
                    // and cursor placement work as usual.
                    return false;
                }
            });
            valor1.addTextChangedListener(new TextWatcher() {
                private String current = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){



                }

                @Override
                public void afterTextChanged(Editable s){
                    if(!s.toString().equals(current)) {
                        valor1.removeTextChangedListener(this);
                        valor1.addTextChangedListener(this);

                        // Writing into valor2 triggers valor2's watcher, but that watcher only
                        // acts when cual is 1, so the two fields do not update each other
                        // endlessly.
                        if (cual==0)
                        {
                            // An empty, partial or non-numeric entry such as "" or "." throws
                            // inside Double.valueOf. The catch then leaves valor2 unchanged.
                            try
                            {
                                //convierto de dolar a pesos
                                Double nResultado = Double.valueOf(valor1.getText().toString()) * (Double.valueOf(cMultiplicador));
                                // Rounds to at most two decimals and drops trailing zeros, e.g. 2
                                // × 100.123 = 200.246 shows as "200.25" and 10 × 105 shows as
                                // "1050".
                                String cResultado = new DecimalFormat("#.##").format(nResultado);

                                valor2.setText(cResultado);
                            }
                            catch (Exception e)
                            {

                            }
                        }

                    }
                }
            });
            // Mirror of the valor1 touch handler: valor2 becomes the highlighted input and cual
            // becomes 1, which switches the watchers and the radio listener to division.
            valor2.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP) {
                        //clic sobre el boton
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            valor2.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.layoutredondeado2soloborde)); // API 15 and lower
                            valor1.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.layoutredondeado2soloborde2)); // API 15 and lower
                        } else  {
                            valor2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.layoutredondeado2soloborde));
                            valor1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.layoutredondeado2soloborde2));
                        }
                        valor2.setTextColor(Color.BLACK);
                        valor1.setTextColor(Color.GRAY);
                        cual=1;


                    }
                    return false;
                }
            });
            valor2.addTextChangedListener(new TextWatcher() {
                private String current = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count){



                }

                @Override
                public void afterTextChanged(Editable s){
                    if(!s.toString().equals(current)) {
                        valor2.removeTextChangedListener(this);
                        valor2.addTextChangedListener(this);
                        // Only acts while valor2 is the input, the counterpart of the cual==0
                        // guard in valor1's watcher.
                        if (cual==1)
                        {
                            try
                            {
                                //convierto a dolar ;
                                // Pesos to dollars divides by the rate, e.g. 1050 / 105 gives
                                // "10". A rate of 0 yields Infinity rather than an exception.
                                Double nResultado = Double.valueOf(valor2.getText().toString()) / (Double.valueOf(cMultiplicador));

                                String cResultado = new DecimalFormat("#.##").format(nResultado);
                                valor1.setText(cResultado);
                            }
                            catch (Exception e)
                            {

                            }
                        }

                    }
                }
            });
            RadioGroup radioGroup1 = rootView.findViewById(R.id.radioGroup1);
            RadioButton  rButton1 = radioGroup1.findViewById(R.id.radio1);
            RadioButton  rButton2 = radioGroup1.findViewById(R.id.radio2);
            RadioButton  rButton3 = radioGroup1.findViewById(R.id.radio3);
            RadioButton  rButton4 = radioGroup1.findViewById(R.id.radio4);
            RadioButton  rButton5 = radioGroup1.findViewById(R.id.radio5);






            try
            {
              // Sale rate scaled by 1.3, e.g. 100 gives 130. The fifth radio option uses this
              // value.
              nTuri=(Double.valueOf(MainActivity.DOLcVenta)*1.3);
            }
            catch (Exception e2)
            {

            }
            // Each label is formatted inside its own try, so a rate that is empty or non-numeric
            // leaves only that button with its layout text.
            try { rButton1.setText("Tomar valor de venta $"+ new DecimalFormat("#.##").format(Double.valueOf(MainActivity.DOLcVenta))); } catch (Exception e) { }
            try { rButton2.setText("Tomar valor de compra $"+ new DecimalFormat("#.##").format(Double.valueOf(MainActivity.DOLcCompra))); } catch (Exception e) { }
            try { rButton3.setText("Tomar valor promedio $"+ new DecimalFormat("#.##").format(Double.valueOf(cProm))); } catch (Exception e) { }
            try { rButton4.setText("Tomar valor dolar Blue $"+ new DecimalFormat("#.##").format(Double.valueOf(MainActivity.DOLcVentaBlue))); } catch (Exception e) { }
            // Not wrapped in a try because nTuri is always a number; if the sale rate failed to
            // parse it shows "0".
            rButton5.setText("Tomar valor dolar solidario $"+ new DecimalFormat("#.##").format(nTuri));



            // Choosing an option replaces the rate and then reruns the conversion in the current
            // direction, so the output field updates without retyping.
            radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    switch(i)
                    {
                        case R.id.radio1:
                        {
                            cMultiplicador=MainActivity.DOLcVenta;
                            break;

                        }
                        case R.id.radio2:
                        {
                            cMultiplicador=MainActivity.DOLcCompra;
                            break;
                        }
                        case R.id.radio3:
                        {
                            cMultiplicador=cProm;
                            break;
                        }
                        case R.id.radio4:
                        {
                            cMultiplicador=MainActivity.DOLcVentaBlue;
                            break;
                        }
                        case R.id.radio5:
                        {
                            // Converted back to text because every conversion parses
                            // cMultiplicador as a string.
                            cMultiplicador=nTuri.toString();
                            break;
                        }
                        // Any other id falls back to the sale rate, the same starting value set in
                        // onCreateView.
                        default:
                        {
                            cMultiplicador=MainActivity.DOLcVenta;
                            break;
                        }
                    }


                    // Same computation as valor1's watcher. It sets valor2, whose watcher stays
                    // idle because cual is 0.
                    if (cual==0)
                    {
                        try
                        {
                            //convierto de dolar a pesos ;
                            Double nResultado = Double.valueOf(valor1.getText().toString()) * (Double.valueOf(cMultiplicador));

                            String cResultado = new DecimalFormat("#.##").format(nResultado);

                            valor2.setText(cResultado);
                        }
                        catch (Exception e3)
                        {

                        }
                    }

                    // Divides valor2 by the new rate. A rate that does not parse leaves valor1
                    // unchanged.
                    if (cual==1)
                    {
                        try
                        {
                            //convierto a dolar ;
                            Double nResultado = Double.valueOf(valor2.getText().toString()) / (Double.valueOf(cMultiplicador));
                            String cResultado = new DecimalFormat("#.##").format(nResultado);

                            valor1.setText(cResultado);
                        }
                        catch (Exception e4)
                        {

                        }
                    }
                }
            });







        }




        // Runs even when the converter was skipped, so the banner still appears.
        MuestroAds();


        return rootView;
    }

    /**
     * Moves the banner held in MainActivity into this fragment's container, doing nothing when the
     * banner is null.
     */
    public void MuestroAds() {
        if (MainActivity.miBanneV2_4!=null){
            // An Android View can have only one parent, and addView throws if the child is still
            // attached, so the banner is first detached from wherever it was shown before.
            if (MainActivity.miBanneV2_4.getParent()!=null){
                ((ViewGroup)MainActivity.miBanneV2_4.getParent()).removeView(MainActivity.miBanneV2_4);
            }
            layoutBannerPrincipalAd.addView(MainActivity.miBanneV2_4);
        }
    }


}
