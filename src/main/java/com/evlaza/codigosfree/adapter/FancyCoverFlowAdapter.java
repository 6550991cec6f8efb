/*
 * Passes every getView call straight to getCoverFlowItem, recycled view included, so subclasses
 * build their items only there and must also supply getCurrent.
 */
package com.evlaza.codigosfree.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base of the cover flow's adapters: each item is built by getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public View getView(int i, View reuseableView, ViewGroup viewGroup) {
        return getCoverFlowItem(i, reuseableView, viewGroup);
    }

    public abstract View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup);

    /**
     * The item view bound most recently.
     */
    public abstract View getCurrent();
}
