/*
 * Supplies image views for a cover-flow widget from two parallel arrays, where a drawable id and
 * its name share an index. The constructor scales the item sizes from the screen size once.
 * getCoverFlowItem picks the landscape or portrait size only when it creates a new view, so a
 * reused view keeps the size it was built with. The most recently bound view is remembered in
 * current and handed back by getCurrent.
 */
package com.evlaza.codigosfree.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlaza.codigosfree.R;

public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {

    /**
     * images and images_names must stay the same length, because getItemName(i) reads the name for
     * images[i] and getCount counts only images.
     */
    private int[] images = {R.drawable.constituicao_da_republica_portuguesa};
    private String[] images_names = {"constituicao_da_republica_portuguesa"};
    private int heigth_port, width_port, heigth_land, width_land;
    private boolean isLandscape;
    private ImageView current;

    public FancyCoverFlowSampleAdapter(int height, int width, boolean isLandscape) {
        // Sizes scale from a 1920x1080 reference screen. At 1920x1080: heigth_port 900,
        // width_port 600, heigth_land 840, width_land 340. Integer division truncates.
        this.heigth_port = (height * 900) / 1920;
        this.width_port = (width * 600) / 1080;
        this.heigth_land = (height * 840) / 1920;
        this.width_land = (width * 340) / 1080;

        this.isLandscape = isLandscape;

        System.out.println("width: " + width_port + " heigth: " + heigth_port);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Integer getItem(int i) {
        return images[i];
    }

    public String getItemName(int i) {
        return images_names[i];
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
        ImageView imageView = null;

        // A recycled view keeps its original layout params, so a later setLandscape affects only
        // newly created views.
        if (reuseableView != null) {
            imageView = (ImageView) reuseableView;
        } else {
            imageView = new ImageView(viewGroup.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            if(isLandscape)

                imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(width_land, heigth_land));
            else
                imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(width_port, heigth_port));
        }

        imageView.setImageResource(getItem(i));
        imageView.invalidate();
        // current holds the view bound most recently, whatever its position.
        current = imageView;

        return imageView;
    }

    @Override
    public ImageView getCurrent(){
        // Requires at least one getCoverFlowItem call first, since current starts as null.
        current.invalidate();
        return current;
    }

    public void setLandscape(boolean isLandscape){this.isLandscape = isLandscape;}

    public void setImages_names(String[] images_names){this.images_names=images_names;}

    public void setImages(int[] images){
        this.images=images;
    }

    public int[] getImages(){return images;}
    public String[] getImagesNames(){return images_names;}
}
