// Stand-in for the store's in-app billing service (not rebuilt here): the outcome of a billing
// call, a response code of the billing API (0 is success, 7 is "item already owned").
package com.evlaza.codigosfree.util;

public class IabResult {

    private final int mResponse;

    /**
     * Unlike the real result, this one takes and keeps no message.
     */
    public IabResult(int response) {
        mResponse = response;
    }

    public int getResponse() {
        return mResponse;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
