/*
 * Fills spinner rows with a flag icon and a country name taken from two parallel arrays at the
 * same index. getCount uses only flags, so countryNames must be at least as long. The typeface is
 * loaded once in the constructor from the asset path stored in the font string resource, and it is
 * applied to every row. getItem returns null and every id is 0.
 */
package com.evlaza.codigosfree.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlaza.codigosfree.R;

public class SpinnerAdapter extends BaseAdapter {
    private int flags[];
    private String[] countryNames;
    private LayoutInflater inflter;
    private Typeface tf;

    public SpinnerAdapter(Context applicationContext, int[] flags, String[] countryNames) {
        this.flags = flags;
        this.countryNames = countryNames;
        inflter = (LayoutInflater.from(applicationContext));
        tf = Typeface.createFromAsset(applicationContext.getAssets(), applicationContext.getString(R.string.font));
    }

    @Override
    public int getCount() {
        return flags.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the passed-in view is not reused.
        view = inflter.inflate(R.layout.spinner_item, null);

        ImageView icon = view.findViewById(R.id.imageView);
        TextView names = view.findViewById(R.id.textView);

        names.setTypeface(tf);

        icon.setImageResource(flags[i]);
        names.setText(countryNames[i]);
        return view;
    }
}
