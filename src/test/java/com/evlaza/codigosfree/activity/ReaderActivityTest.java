/*
 * Runs ReaderActivity under Robolectric with an intent naming one code page. The tests check the
 * page load, in-page search, the tools drawer, text options, leaving the screen, and the ad banner
 * and its timer. Robolectric's WebView runs no page, so the tests drive its side by hand.
 * Page-finished goes through the captured WebViewClient, and match counts go through the find
 * listener read from the WebView's field. Each test calls open itself, so a test may preset
 * preferences before the activity starts.
 */
package com.evlaza.codigosfree.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.test.core.app.ApplicationProvider;

import com.evlaza.codigosfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    private static final String CODE = "codigo_civil";

    private ActivityController<ReaderActivity> controller;
    private ReaderActivity activity;
    private WebView page;

    /** Started as MainActivity starts it, for a free cover. */
    private void open() {
        // The "html" extra holds the resource name without extension, and the reader loads the
        // asset of that name.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ReaderActivity.class).putExtra("html", CODE);
        controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        activity = controller.get();
        page = activity.findViewById(R.id.webView);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pageFinished() {
        // Reporting the last loaded URL as finished is what makes the activity hide its loading
        // views and show the toolbar.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private ClearableEditText box() {
        return activity.findViewById(R.id.search_text);
    }

    /** Types a word, as a user does in the box that has the focus (Robolectric keeps it apart). */
    private void type(String word) {
        box().edit_text.requestFocus();
        shadowOf(activity).setCurrentFocus(box().edit_text);
        box().edit_text.setText(word);
    }

    /** The WebView's report of the matches it found. */
    private void found(int matches) {
        // Reads the find listener the activity registered and reports the search as done counting.
        // Ordinal 0 is the first match; a null field means no search was started.
        WebView.FindListener listener = ReflectionHelpers.getField(page, "mFindListener");
        listener.onFindResultReceived(0, matches, true);
    }

    private String results() {
        return ((TextView) view(R.id.resultados)).getText().toString();
    }

    private static void settle(DrawerLayout drawer) {
        // Same frame stepping as in MainActivityTest: 100 frames of 16 ms, with computeScroll each
        // frame, so drawer animations can finish.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    private CountDownTimer adTimer() {
        // ad_timer is null when no timer was made, as with noAds.
        return ReflectionHelpers.getField(activity, "ad_timer");
    }

    @Test
    public void opensTheCodePageAndShowsItOnceLoaded() {
        open();
        // Until the page finishes, the loading views show and the toolbar is INVISIBLE, so it
        // keeps its space in the layout.
        assertEquals("file:///android_asset/" + CODE + ".html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.a_carregar).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.reader_toolbar).getVisibility());
        pageFinished();
        assertEquals(View.GONE, view(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, view(R.id.a_carregar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.reader_toolbar).getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void searchCountsMatchesOrSaysNone() {
        open();
        pageFinished();
        type("código ");
        view(R.id.search).performClick();
        // With 3 matches the label reads the current match of the total, counting from 1, and both
        // arrows become usable.
        found(3);
        assertEquals("1 de 3 Resultados", results());
        assertEquals(View.VISIBLE, view(R.id.left).getVisibility());
        assertTrue(view(R.id.right).isEnabled());

        // any edit hides the arrows and resets the count
        activity.setNum(2);
        type("artigo");
        assertEquals(View.GONE, view(R.id.left).getVisibility());
        assertEquals(View.GONE, view(R.id.right).getVisibility());
        assertEquals(1, activity.getNum());

        type("inexistente");
        // The IME_ACTION_SEARCH action, the one ClearableEditText sets, runs the same search as
        // the button. Zero matches show the none text and hide the right arrow.
        box().edit_text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        found(0);
        assertEquals("Sem resultados", results());
        assertEquals(View.GONE, view(R.id.right).getVisibility());
    }

    @Test
    public void anEmptyBoxStartsNoSearch() {
        open();
        // no view holds the focus yet
        view(R.id.search).performClick();
        type("");
        view(R.id.search).performClick();
        // Neither the click with no focused view nor the one with empty text registered a find
        // listener, so the field is still null.
        assertNull(ReflectionHelpers.getField(page, "mFindListener"));
    }

    @Test
    public void arrowsStepThroughTheMatchesAndWrap() {
        open();
        type("código");
        view(R.id.search).performClick();
        found(3);
        // Stepping wraps both ways. Starting at 1, left gives 3, right gives 1, right gives 2, and
        // right gives 3.
        view(R.id.left).performClick();
        assertEquals(3, activity.getNum());
        assertEquals("3 de 3 Resultados", results());
        view(R.id.right).performClick();
        assertEquals(1, activity.getNum());
        view(R.id.right).performClick();
        assertEquals("2 de 3 Resultados", results());
        view(R.id.right).performClick();
        assertEquals(3, activity.getNum());

        // the same word searched again starts at the first match
        view(R.id.search).performClick();
        // num is 3 before this search; the new result resets it to 1.
        found(3);
        assertEquals("1 de 3 Resultados", results());
    }

    @Test
    public void clearControlEmptiesTheBox() {
        open();
        type("código");
        view(R.id.search).performClick();
        found(2);
        // Child 1 of the row is the clear button. Emptying the text counts as an edit, so the
        // arrows hide.
        box().getChildAt(1).performClick();
        assertEquals("", box().getText().toString());
        assertEquals(View.GONE, view(R.id.left).getVisibility());
    }

    @Test
    public void toolsDrawerOpensItemsAndCloses() {
        open();
        DrawerLayout drawer = activity.findViewById(R.id.llReader);
        View pane = view(R.id.drawerPaneIndex);
        // Four tools. Each of the first three opens the same market link. The fourth swaps the
        // list for the text options panel and renames the title, and voltar_ferramentas reverses
        // that and hides itself.
        view(R.id.ferramentas).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(pane));

        ListView tools = activity.findViewById(R.id.navListFerramentas);
        assertEquals(4, tools.getAdapter().getCount());
        for (int item = 0; item < 3; item++) {
            tools.performItemClick(null, item, 0);
            assertEquals("market://details?id=com.evlaza.codigosfreepremium",
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }

        TextView titulo = activity.findViewById(R.id.titulo);
        tools.performItemClick(null, 3, 0);
        assertEquals(View.VISIBLE, view(R.id.opcoesTexto).getVisibility());
        assertEquals(View.GONE, tools.getVisibility());
        assertEquals("Opções de texto", titulo.getText().toString());
        view(R.id.voltar_ferramentas).performClick();
        assertEquals(View.GONE, view(R.id.opcoesTexto).getVisibility());
        assertEquals(View.VISIBLE, tools.getVisibility());
        assertEquals(View.GONE, view(R.id.voltar_ferramentas).getVisibility());
        assertEquals("Ferramentas", titulo.getText().toString());

        view(R.id.fechar_ferramentas).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(pane));
    }

    @Test
    public void textOptionsCallThePageScript() throws Exception {
        open();
        SeekBar slider = activity.findViewById(R.id.sliderTamanho);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();
        // onStopTrackingTouch is called by hand because setProgress alone only reports a progress
        // change. Progress 4 gives 120% and progress 0 gives 9.0pt, so the lowest step uses points
        // rather than a percentage.
        slider.setProgress(4);
        listener.onStopTrackingTouch(slider);
        assertEquals("javascript:MyApp_changeFontSize('120%')", shadowOf(page).getLastLoadedUrl());
        slider.setProgress(0);
        listener.onStopTrackingTouch(slider);
        assertEquals("javascript:MyApp_changeFontSize('9.0pt')", shadowOf(page).getLastLoadedUrl());

        // Black and white exclude each other as selections, and each calls its own page function.
        view(R.id.opcao_preto).performClick();
        assertEquals("javascript:MyApp_changeToBlack()", shadowOf(page).getLastLoadedUrl());
        assertTrue(view(R.id.opcao_preto).isSelected());
        assertFalse(view(R.id.opcao_branco).isSelected());
        view(R.id.opcao_branco).performClick();
        assertEquals("javascript:MyApp_changeToWhite()", shadowOf(page).getLastLoadedUrl());
        assertTrue(view(R.id.opcao_branco).isSelected());

        // Checks that the asset script defines every function the activity calls, so each
        // javascript: URL has a target.
        try (InputStream js = activity.getAssets().open("SearchWebView.js")) {
            String script = new String(js.readAllBytes(), StandardCharsets.UTF_8);
            for (String f : new String[]{"MyApp_changeFontSize(size)", "MyApp_changeToBlack()", "MyApp_changeToWhite()"})
                assertTrue(f, script.contains("function " + f));
        }
    }

    @Test
    public void backButtonAndBackKeyLeave() {
        open();
        // open builds a new activity each time: the first is left through the voltar button, the
        // second through back.
        view(R.id.voltar).performClick();
        assertTrue(activity.isFinishing());
        open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsLoadAndTheTimerFollowsEachFailure() {
        open();
        assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
        // The ad timer exists from the start but is started only once the page has finished.
        assertFalse(shadowOf(adTimer()).hasStarted());
        pageFinished();
        assertTrue(shadowOf(adTimer()).hasStarted());

        // the timer's ticks follow the connection
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both mobile and Wi-Fi network info leaves no connection, so one tick hides the
        // ad view.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(adTimer()).invokeTick(0);
        assertEquals(View.GONE, view(R.id.adView).getVisibility());

        // Destroying the activity writes the ad counter to the default preferences.
        controller.pause().stop().destroy();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains("ad_counter"));
    }

    @Test
    public void noAdsHidesTheBannerAndHasNoTimer() {
        // noAds is written before open because the activity picks it up while starting.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putBoolean("noAds", true).commit();
        open();
        pageFinished();
        assertEquals(View.GONE, view(R.id.adView).getVisibility());
        assertNull(adTimer());
        controller.pause().stop().destroy();
    }

    @Test
    public void loadAdLoadsTheHouseAdUrl() {
        open();
        // loadAd builds the URL from the domain and zone. Unlike the banner's URL it uses
        // target=_blank and carries no refresh or source.
        activity.loadAd(page, "http://localhost:8080", "7");
        assertTrue(shadowOf(page).getLastLoadedUrl().matches(
                "http://localhost:8080/www/delivery/afr\\.php\\?zoneid=7&target=_blank&cb=-?\\d+&ct0="));
    }
}
