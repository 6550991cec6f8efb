// Stand-in for the Google Mobile Ads SDK (not rebuilt here): the status handed to the
// initialization listener. The app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
