// Stand-in for the store's in-app billing service (not rebuilt here). There is no store on this
// machine: setup succeeds, the store reports an inventory that owns nothing, and every purchase
// flow ends unpaid, so the key is never checked and locked codes stay locked. Results reach the
// listeners later on the main thread, as the store's answers do, and one asynchronous operation
// runs at a time.
package com.evlaza.codigosfree.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mAsyncOperation;
    private boolean mDisposed;

    /**
     * The context and key are ignored here, while the real helper keeps the key to verify purchase
     * signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed) listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        answerAsync("refresh inventory", new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Inventory());
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        answerAsync("launchPurchaseFlow", new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE), null);
            }
        });
    }

    /**
     * No purchase screen is ever started, so no activity result is the helper's to handle.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false here, while the real helper returns true for the request code of a purchase
        // it started.
        return false;
    }

    public void disposeWhenFinished() {
        // Here this only silences callbacks still pending, while the real helper also unbinds from
        // the store's service once any running operation ends.
        mDisposed = true;
    }

    /**
     * Starts an asynchronous operation, refused while another one runs, and answers it later on
     * the main thread unless the helper was disposed of by then.
     */
    private void answerAsync(String operation, final Runnable answer) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAsyncOperation = null;
                if (!mDisposed) answer.run();
            }
        });
    }
}
