/*
 * Holds one store item keyed by its SKU and derives which drawable to show from its purchase
 * state: the SKU itself once purchased, or the SKU with "_locked" appended otherwise. The name is
 * turned into a resource id only when asked.
 */
package com.evlaza.codigosfree;

import android.content.Context;

/**
 * A class representing information about a single product to display in the store
 */

public class IAPProduct {
    private String SKU_ID = null;
    private String image_resource = "";
    private String image_purchased = "";
    private String image_not_purchased = "";
    private boolean isPurchased = false;
    private Context ctx = null;

    public  IAPProduct(Context context,String sku_id){
        ctx = context;
        SKU_ID = sku_id;
        image_purchased = sku_id;
        image_not_purchased = sku_id + "_locked";
        image_resource = isPurchased? image_purchased : image_not_purchased;
    }

    public String getSKU_ID(){
        return SKU_ID;
    }

    public int getImageResource(){
        // The name is looked up among the app's drawables at call time, and getIdentifier returns
        // 0 when no drawable has that name.
        return ctx.getResources().getIdentifier( image_resource, "drawable", ctx.getPackageName());

    }

    public String getImageName(){
        return image_resource;
    }

    public boolean isPurchased(){
        return isPurchased;
    }

    public void setPurchased(boolean purchased){
        isPurchased = purchased;
        // The shown image is recomputed here, so toggling the flag switches between the two names.
        image_resource = isPurchased? image_purchased : image_not_purchased;
    }
}
