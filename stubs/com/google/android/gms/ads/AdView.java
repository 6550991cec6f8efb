// Stand-in for the Google Mobile Ads SDK (not rebuilt here): the banner's place in the layout.
// There is no ad network here, so a banner request is never filled and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
