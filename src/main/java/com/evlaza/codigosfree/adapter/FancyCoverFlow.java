/*
 * A Gallery subclass with only the XML-inflation constructor. Its nested LayoutParams just
 * re-exposes Gallery.LayoutParams, so item views can be sized by width and height.
 */
package com.evlaza.codigosfree.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The main screen's cover flow: a horizontal gallery of covers, centred on the selected one.
 */
public class FancyCoverFlow extends Gallery {

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
