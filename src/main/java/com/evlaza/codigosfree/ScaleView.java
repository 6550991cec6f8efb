package com.evlaza.codigosfree;

import android.view.View;
import android.view.ViewGroup;

public class ScaleView {

    public ScaleView() {}

    final private String LAGARTOS = "86sRmz9Ip7so5gOVWVVojY7ACxaYQumCSn2fcB/VYsIeXAsqr+Nb2AdA12B5+iLcsKVulR4Dnf+ccK5uanGxFmKDUmY5AEOKjZeswzENBNwy";

    public void scaleContents(View rootView, int height, int width, float density) {
        // Compute the scaling ratio
        float ratio = Math.min( (float) width / 1080, (float) height / 1920 );
        // Escalamos respecto a una densidad de referencia de 3
        ratio *= ( 3 / density );

        scaleViewAndChildren(rootView, ratio);

    }

    public float getScale(int height, int width, float density){
        // This uses the same formula as scaleContents without touching views. 3 / density is float
        // division, and density 0 yields infinity.
        return  Math.min(  (float) width/1080 ,  (float) height/1920 ) * (3 / density );

    }
    /**
     * Scale the given view, its layout and all of its children by the given factor.
     *
     * @param root The view to scale.
     * @param scale The scale factor.
     */
    private static void scaleViewAndChildren(View root, float scale) {
        // Get the view layout parameters
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        // The root and every descendant must already have layout params. MATCH_PARENT and
        // WRAP_CONTENT are negative sentinels and must never be multiplied.
        if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT
                && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // The compound multiply truncates the int toward zero, and so do the margins and
            // padding below.
            layoutParams.width *= scale;
        }
        if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT
                && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.height *= scale;
        }

        // Scale the view margins
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;

            marginLayoutParams.leftMargin *= scale;
            marginLayoutParams.rightMargin *= scale;
            marginLayoutParams.topMargin *= scale;
            marginLayoutParams.bottomMargin *= scale;

        }

        // Set the layout parameters
        root.setLayoutParams(layoutParams);

        // Scale the view padding
        root.setPadding((int) (root.getPaddingLeft() * scale),
                (int) (root.getPaddingTop() * scale),
                (int) (root.getPaddingRight() * scale),
                (int) (root.getPaddingBottom() * scale));

        // Scale children if this is a group
        if (root instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) root;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Scaling recurses into every descendant. Calling this twice on one tree compounds
                // the factor.
                scaleViewAndChildren(viewGroup.getChildAt(i), scale);
            }
        }
    }

    public String getLagartos(){
        return LAGARTOS;
    }
}
