/*
 * Keeps the drawer's three entries in one list that the adapter, the click handler and removeItem
 * all read. init binds a ListView to the adapter, checks one row and routes each click by the
 * clicked row's title. The ad-removal and code-pack titles call the activity's purchase methods,
 * and any other row closes the drawer pane. removeItem later deletes a row by its string resource
 * and refreshes the adapter, so row positions shift after a removal.
 */
package com.evlaza.codigosfree.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evlaza.codigosfree.R;
import com.evlaza.codigosfree.activity.MainActivity;

import java.util.ArrayList;

/**
 * The main screen's navigation drawer: Início, Remover anúncios and Pacote de códigos.
 */
public class DrawerListInit {

    private Context ctx;
    private MainActivity activity;
    /**
     * Insertion order is the row order. Clicks are decided by comparing titles, not positions, so
     * they still act correctly after rows are removed.
     */
    private ArrayList<IndexItem> mNavItems = new ArrayList<>();
    private IndexListAdapter adapter;

    public DrawerListInit(Context context, MainActivity activity, Typeface tf) {
        this.ctx = context;
        this.activity = activity;
        mNavItems.add(new IndexItem(context, context.getString(R.string.inicio), tf));
        mNavItems.add(new IndexItem(context, context.getString(R.string.remover_anuncios), tf));
        mNavItems.add(new IndexItem(context, context.getString(R.string.pacote_codigos), tf));
        adapter = new IndexListAdapter(context, mNavItems);
    }

    /**
     * The item's position, or -1 when no item has this title.
     */
    public int getPosByTitle(String title) {
        // Linear scan with equals; with duplicate titles the first index wins.
        for (int i = 0; i < mNavItems.size(); i++) {
            if (mNavItems.get(i).getTitle().equals(title)) {
                return i;
            }
        }
        return -1;
    }

    public void init(ListView list, final DrawerLayout drawerLayout, final LinearLayout pane, int checkedPosition) {
        list.setAdapter(adapter);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setItemChecked(checkedPosition, true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title is read from mNavItems at the clicked position, so this relies on the
                // list and the adapter's rows staying in the same order.
                String title = mNavItems.get(position).getTitle();
                if (title.equals(ctx.getString(R.string.remover_anuncios))) {
                    activity.removeAds();
                } else if (title.equals(ctx.getString(R.string.pacote_codigos))) {
                    activity.buyPacote();
                } else {
                    drawerLayout.closeDrawer(pane);
                }
            }
        });
    }

    /**
     * Drops the item titled by this string, once it is bought.
     */
    public void removeItem(int stringId) {
        // The resource id is resolved to its text and matched by title; an unknown id leaves both
        // the list and the adapter untouched.
        int pos = getPosByTitle(ctx.getString(stringId));
        if (pos >= 0) {
            mNavItems.remove(pos);
            adapter.notifyDataSetChanged();
        }
    }
}
