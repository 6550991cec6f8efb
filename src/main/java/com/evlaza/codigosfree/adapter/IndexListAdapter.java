/*
 * Binds a list of IndexItem entries to rows inflated from index_item. Each getView call reuses or
 * inflates a row, clears the selection on its RelativeLayout, applies the tool style to tool items
 * and sets the title. The rl field keeps the layout of the row bound last, so setSelected acts
 * only on that row and needs a prior getView call.
 */
package com.evlaza.codigosfree.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlaza.codigosfree.R;

import java.util.ArrayList;

public class IndexListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<IndexItem> mNavItems;
    private RelativeLayout rl;

    public IndexListAdapter(Context context, ArrayList<IndexItem> navItems) {
        mContext = context;
        mNavItems = navItems;
    }

    @Override
    public int getCount() {
        return mNavItems.size();
    }

    @Override
    public IndexItem getItem(int position) {
        return mNavItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    // Tool rows and normal rows are recycled apart, since a bind sets the tools style but never
    // clears it.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for tool items and 0 otherwise; values must stay below getViewTypeCount.
        return mNavItems.get(position).misFerramentas ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.index_item, null);
        }

        TextView titleView = convertView.findViewById(R.id.index);

        rl = convertView.findViewById(R.id.rlIndex);
        // A recycled row may still be selected, so selection is cleared on every bind.
        rl.setSelected(false);



        if(mNavItems.get(position).misFerramentas){
            // The single-argument setTextAppearance needs API 23, so below that a tool row looks
            // like a normal row.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                titleView.setTextAppearance(R.style.ferramentaStyle);
                rl.setBackgroundResource(R.drawable.ferramentas_selector);
            }
        }

        titleView.setText( mNavItems.get(position).getTitle() );
        return convertView;
    }

    /**
     * Affects only the row from the last getView call.
     */
    public void setSelected(boolean selected){
        rl.setSelected(selected);
    }
}
