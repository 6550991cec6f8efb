// Stand-in for the store's in-app billing service (not rebuilt here): the purchases the store
// reports as owned, by SKU.
package com.evlaza.codigosfree.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /** The owned purchase of this SKU, or null. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
