/*
 * Drives a PubDirectaView inside a bare Robolectric activity and records each listener callback as
 * a word in events, so tests can assert the exact order. The tests play the WebView's part by
 * hand. They call the captured WebViewClient's callbacks, invoke the JSPub interface from a
 * separate thread, and drain the main looper to run whatever that posts back.
 */
package com.evlaza.codigosfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PubDirectaViewTest {

    private static final String DOMAIN = "http://localhost:8080";

    private Activity screen;
    private PubDirectaView banner;
    private WebView web;
    private final List<String> events = new ArrayList<>();

    @Before
    public void create() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new PubDirectaView(screen);
        screen.setContentView(banner);
        web = banner.findViewById(R.id.wv_bannerView);
        banner.setOnPubListener(new PubDirectaView.PubListener() {
            public void onPubLoaded() { events.add("loaded"); }
            public void onPubFailedToLoad() { events.add("failed"); }
            public void onPubOpened() { events.add("opened"); }
            public void onPubClosed() { events.add("closed"); }
        });
    }

    private WebViewClient client() {
        return shadowOf(web).getWebViewClient();
    }

    /** The page's body handed back through the JSPub interface on the bridge's own thread, as the banner's script does. */
    private void body(String html) throws InterruptedException {
        // WebView calls JavaScript interface methods off the UI thread, so pub runs on a fresh
        // thread. Joining it ensures the call has returned before the test goes on.
        Thread bridge = new Thread(() -> ((PubDirectaView.WebViewInterface) shadowOf(web).getJavascriptInterface("JSPub")).pub(html));
        bridge.start();
        bridge.join();
    }

    private int bannerVisibility() {
        return banner.findViewById(R.id.rl_bannerView).getVisibility();
    }

    @Test
    public void loadsRewritesShowsAndCloses() throws InterruptedException {
        // The arguments show up in the expected URL: "5" as zoneid and "app" as source. The cb
        // value may be any integer, including a negative one.
        banner.setPubUnit("app", DOMAIN, "5", 0);
        banner.loadAd();
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(
                "http://localhost:8080/www/delivery/afr\\.php\\?refresh=0&zoneid=5&source=app&target=_system&cb=-?\\d+&ct0="));
        client().onPageFinished(web, DOMAIN);
        assertEquals("javascript:JSPub.pub(document.body.innerHTML);", shadowOf(web).getLastLoadedUrl());
        body("<iframe width=\"300\" height=\"480\"></iframe>");
        // nothing touches the WebView on the bridge's thread: the rewrite waits for the UI thread
        assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
        shadowOf(Looper.getMainLooper()).idle();
        // loaded whole, the body's '#' colour included, not as a data URL that a '#' cuts short
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.endsWith(
                "<body style=\"background-color:#000\"><iframe width=\"100%\" height=\"100%\"></iframe></body></html>"));
        client().onPageFinished(web, "about:blank");
        // Once the rewritten page finishes, loaded and opened have both been reported, in that
        // order; closed comes only from the close control.
        assertEquals(List.of("loaded", "opened"), events);

        // Loading leaves the banner invisible and only showPub reveals it. After the close control
        // is used, a further showPub keeps it hidden.
        assertEquals(View.INVISIBLE, bannerVisibility());
        banner.showPub();
        assertEquals(View.VISIBLE, bannerVisibility());
        banner.findViewById(R.id.close_bannerView).performClick();
        assertEquals(View.INVISIBLE, bannerVisibility());
        assertEquals("closed", events.get(2));
        banner.showPub();
        assertEquals(View.INVISIBLE, bannerVisibility());
    }

    @Test
    public void failsWithoutAUnitOrTheBannerSize() throws InterruptedException {
        // Without setPubUnit, loadAd reports failure at once, with no page callback needed.
        banner.loadAd();
        assertEquals(List.of("failed"), events);
        banner.setPubUnit("app", DOMAIN, "5", 0);
        banner.loadAd();
        client().onPageFinished(web, DOMAIN);
        // A 320x50 frame differs from the 300x480 one the first test accepts, so after loaded the
        // banner reports failed rather than opened.
        body("<iframe width=\"320\" height=\"50\"></iframe>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed", "loaded", "failed"), events);
    }

    @Test
    public void aLinkOutsideTheDomainOpensElsewhere() {
        banner.setPubUnit("app", DOMAIN, "5", 0);
        // Links under the configured domain stay in the WebView (false). Any other link is handed
        // to an external activity with the link as its data, and the banner hides.
        assertFalse(client().shouldOverrideUrlLoading(web, DOMAIN + "/www/delivery/ck.php"));
        banner.showPub();
        assertTrue(client().shouldOverrideUrlLoading(web, "https://example.org/oferta"));
        assertEquals("https://example.org/oferta", shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(View.INVISIBLE, bannerVisibility());
    }
}
