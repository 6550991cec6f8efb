/*
 * Shows a banner ad in a WebView over its parent and reports progress through PubListener.
 * setPubUnit supplies the domain and zone, and loadAd then requests the ad page from that domain.
 * When that page finishes, a script hands its body HTML to WebViewInterface.pub, which rewrites
 * the banner's fixed size to 100% and loads the result as local data. That second finish marks the
 * ad loaded, and showPub reveals it once per load.
 */
package com.evlaza.codigosfree;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.Random;

public class PubDirectaView  extends RelativeLayout {
    private PubListener pubListener;
    /**
     * loadAd fills this in order with domain, refresh interval, zone, source, target, a random
     * cache-buster and the return URL, and the refresh and cb slots take ints because of %d.
     */
    private final String _TPL_URL = "%s/www/delivery/afr.php?refresh=%d&zoneid=%s&source=%s&target=%s&cb=%d&ct0=%s";
    private final String _RETURN_URL = "";
    private final String _TARGET = "_system";

    /**
     * These sizes must match the width and height attributes in the returned HTML exactly, or pub
     * finds nothing to replace and reports a failure.
     */
    private int banner_width  = 300;
    private int banner_height = 480;

    private String source   = "";
    private String domain   = null;
    private String zoneId   = null;
    private int changeInterval = 0;
    private LayoutInflater inflater = null;
    /**
     * isLoadingPub is set only once the rewritten HTML is submitted, so onPageFinished can tell
     * the server page from the local copy, and isLoaded stays true until showPub consumes it.
     */
    private boolean isLoadingPub = false;
    private boolean isLoaded = false;
    private RelativeLayout pub_layout = null;
    private WebView pub = null;
    private Button close = null;

    public PubDirectaView(Context context) {
        super(context);
        initViews(context);
    }
    public PubDirectaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    public PubDirectaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    void initViews(Context context)
    {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate( R.layout.pub_directa_layout, this, true );
        pub_layout  = findViewById(R.id.rl_bannerView);
        pub         = findViewById( R.id.wv_bannerView );
        close       = findViewById(R.id.close_bannerView);

        // Cookies are refused and existing ones removed, along with cache, history and form data,
        // so ad requests are sent without stored browser state.
        CookieManager.getInstance().setAcceptCookie(false);
        pub.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        pub.getSettings().setAppCacheEnabled(false);
        pub.clearHistory();
        pub.clearCache(true);
        pub.clearFormData();
        pub.getSettings().setSaveFormData(false);
        PubDirectaView.clearCookies(context);

        pub.getSettings().setDisplayZoomControls(false);

        pub.getSettings().setSupportZoom(false);
        pub.getSettings().setJavaScriptEnabled(true);
        // The page calls back into Java under the name JSPub, which onPageFinished uses to pass
        // out the body HTML.
        pub.addJavascriptInterface(new WebViewInterface(), "JSPub");
        // Swallow move events so the banner cannot be scrolled
        pub.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        pub.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links whose URL does not contain the ad domain open outside the app through
                // ACTION_VIEW and hide the banner, while links within the domain load in place.
                if (url != null && !url.contains(domain)){
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    pub_layout.setVisibility( INVISIBLE );
                    return true;

                } else  return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // The first finish is the ad server page, whose body is read out through JSPub,
                // and the second, after pub loaded the rewritten copy, marks the ad ready.
                if ( !isLoadingPub )
                    pub.loadUrl("javascript:JSPub.pub(document.body.innerHTML);");
                else
                {
                    isLoaded = true;
                    isLoadingPub = false;
                    if ( pubListener != null ) pubListener.onPubOpened();
                }
            }
        });
        // closePub only installs the close button's listener here and hides nothing yet.
        closePub();
    }

    class WebViewInterface {
        @JavascriptInterface
        public void pub(final String html)
        {
            // The script bridge calls this on its own thread, so the WebView and the flags are
            // used on the UI thread.
            pub.post(new Runnable() {
                public void run() {
                    // replaceAll reads its first argument as a regex, so with the default sizes
                    // width="300" becomes width="100%" and height="480" becomes height="100%".
                    String new_html = html.replaceAll( "width=\"" + banner_width + "\"", "width=\"100%\"" )
                            .replaceAll( "height=\"" + banner_height + "\"", "height=\"100%\"" );
                    String ad_html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body style=\"background-color:#000\">" + new_html + "</body></html>";
                    // If neither attribute matched, the text is unchanged, nothing is loaded and
                    // the ad counts as failed.
                    if ( !new_html.equals( html ) ) {
                        // Loaded with a base URL so that a '#' in the page is not read as a fragment.
                        pub.loadDataWithBaseURL(null, ad_html, "text/html", "utf-8", null);
                        isLoadingPub = true;
                    } else {
                        if (pubListener != null) pubListener.onPubFailedToLoad();
                    }
                }
            });
        }
    }

    public void showPub(){
        // Nothing happens unless a rewritten ad has finished loading since the last call, and
        // clearing isLoaded means another loadAd cycle is needed before the next showPub.
        if ( isLoaded ) {
            pub_layout.setVisibility( VISIBLE );
            pub_layout.bringToFront();
            pub_layout.invalidate();
            // The close button is raised after the banner layout so it stays on top of it.
            close.bringToFront();
            close.invalidate();
            isLoaded = false;
        }
    }

    void closePub(){
        close.setOnClickListener(new OnClickListener() {
            public void onClick(View _v) {
                pub_layout.setVisibility( INVISIBLE );
                if ( pubListener != null ) pubListener.onPubClosed();
            }
        });

    }

    public void loadAd() {
        if ( domain != null && zoneId != null ) {

            Random rand = new Random();
            // A random cache-buster makes each request URL differ, and it may be negative.
            int _cb  = rand.nextInt(); // Integer: -2147483648 to 2147483647
            String postData = String.format(_TPL_URL,
                    domain, changeInterval, zoneId, source, _TARGET, _cb, _RETURN_URL);

            pub.loadUrl( postData );

            // onPubLoaded fires as soon as the request starts, before any content arrives, and
            // onPubOpened follows later from onPageFinished.
            if ( pubListener != null ) pubListener.onPubLoaded();
        } else {
            if (pubListener != null) pubListener.onPubFailedToLoad();
        }
    }

    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context)
    {
        // From API 22 the CookieManager calls are used directly, while older versions wrap the
        // removal in the deprecated CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    public void setBanner_width(int w){ banner_width = w; }
    public void setBanner_height(int h){ banner_height = h; }
    /**
     * Must be called before loadAd, since a null domain or zone makes loadAd report failure
     * instead of sending a request.
     */
    public void setPubUnit(String _source, String _domain, String _zoneId, int _changeInterval)
    {
        source   = _source;
        domain   = _domain;
        zoneId   = _zoneId;
        changeInterval   = _changeInterval;
    }
    public void setOnPubListener(PubListener listener){
        pubListener = listener;
    }
    /**
     * Callbacks come as loaded when the request is sent, then opened when the ad is ready or
     * failed, and closed when the close button is tapped.
     */
    public interface PubListener {
        void onPubLoaded();
        void onPubFailedToLoad();
        void onPubOpened();
        void onPubClosed();
    }

}
