/*
 * Holds one index entry: a title and whether it is a tool row. The title is set on a TextView with
 * the given font and then read back as a plain string.
 */
package com.evlaza.codigosfree.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class IndexItem {
    private String mTitle;
    private TextView titleView;
    /**
     * Package-visible so IndexListAdapter can read it directly to choose the row type and style.
     */
    boolean misFerramentas=false;



    public IndexItem(Context context, String title, Typeface font ) {
        titleView = new TextView(context);
        titleView.setTypeface(font);
        titleView.setText(title);

        mTitle = titleView.getText().toString();
    }

    public IndexItem(Context context, String title, Typeface font , boolean misFerramentas) {
        titleView = new TextView(context);
        titleView.setTypeface(font);
        titleView.setText(title);

        mTitle = titleView.getText().toString();
        this.misFerramentas = misFerramentas;
    }

    public String getTitle() {
        return mTitle;
    }
}
