/*
 * Builds a horizontal row of page indicator dots, one disabled Button per page, and marks one dot
 * as selected. createPageControl must run before selectPage, because selectPage reads the row it
 * stores. The dot count comes from the constructor, so the one-argument constructor yields an
 * empty row.
 */
package com.evlaza.codigosfree;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PageControl extends View {

    private Context ctx = null;

    private int _num_pages = 0;

    private LinearLayout _ll;

    public PageControl(Context _ctx){
        super(_ctx);
        ctx = _ctx;
    }

    public PageControl(Context _ctx, int num_pages){
        super(_ctx);
        ctx = _ctx;
        _num_pages = num_pages;
    }

    public LinearLayout createPageControl(int scr_height, float density) {

        _ll = new LinearLayout( ctx );

        LinearLayout.LayoutParams params_button = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        _ll.setOrientation(  LinearLayout.HORIZONTAL );
        _ll.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT ,LinearLayout.LayoutParams.MATCH_PARENT ) );
        _ll.setOrientation(   LinearLayout.HORIZONTAL );
        _ll.setGravity( Gravity.TOP | Gravity.CENTER_HORIZONTAL );

        int _scala = 1;
        if (scr_height != 0 && density != 0.0){
            // Divisor del margen de 25 px: relaciona una pantalla de referencia de
            // 1920 px con densidad 3 con la densidad real del dispositivo
            double _y = Math.pow(density,2);
            double _x = Math.pow(3,2) ;
            // The screen height only guards this step, and the value depends on density alone.
            // Density 2 gives 17280/8000 = 2.16, truncated to 2, while density 3 gives 0.96,
            // truncated to 0.
            _scala = (int) ((1920 * _x) / (2000 * _y));
        }

        // A divisor of 0 falls back to 1, so at density 3 the left margin is the full 25 px and at
        // density 2 it is 12 px.
        params_button.setMargins( 25 / ((_scala != 0) ? _scala : 1),0,0,0);

        Button button = null;
        for (int i = 0; i < _num_pages; i++) {
            button = new Button(ctx);
            button.setId(i);

            button.setBackgroundResource( R.drawable.gd_page_indicator_dot );

            button.setEnabled(false);
            button.setSelected(false);

            // The dot side scales a 30 px reference to the screen height in integer math,
            // multiplying before dividing, so 1280 px gives 30*1280/1920 = 20 px.
            int h = 30 * scr_height / 1920;
            button.setHeight( h );
            button.setWidth( h );

            button.setLayoutParams( params_button);

            _ll.addView(button);
        }

    return _ll;
    }

    public void selectPage( int _page ){

        // Every dot but the requested one is cleared, and an index outside 0 to _num_pages-1
        // leaves all dots unselected.
        for (int i = 0; i < _num_pages; i++){

            if ( _page == i ){
                _ll.getChildAt(_page).setSelected( true );
            } else {
                _ll.getChildAt(i).setSelected( false );
            }
        }
    }

}
