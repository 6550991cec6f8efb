// Stand-in for the store's in-app billing service (not rebuilt here): one owned product, with
// the developer payload sent when it was bought and the store's purchase token.
package com.evlaza.codigosfree.util;

public class Purchase {

    private final String mSku;
    private final String mDeveloperPayload;
    private final String mToken;

    /**
     * The real purchase is parsed from the store's signed JSON instead.
     */
    public Purchase(String sku, String developerPayload, String token) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
        mToken = token;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }
}
