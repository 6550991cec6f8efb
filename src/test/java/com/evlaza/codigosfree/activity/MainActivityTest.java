/*
 * Runs the real MainActivity under Robolectric and checks the main screen from outside. The checks
 * cover the category tabs, the country spinner, the cover flow and its page dots, the drawer, the
 * promotional banner, the exit dialog, rotation and billing replies. Each test starts from a
 * freshly set-up activity with the main looper drained. The helpers look up the cover adapter and
 * the dot row on every call, because tab changes and rotation can swap them. Billing outcomes are
 * injected by calling the activity's listener fields directly with built results and purchases.
 */
package com.evlaza.codigosfree.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evlaza.codigosfree.R;
import com.evlaza.codigosfree.adapter.FancyCoverFlow;
import com.evlaza.codigosfree.adapter.FancyCoverFlowSampleAdapter;
import com.evlaza.codigosfree.adapter.IndexItem;
import com.evlaza.codigosfree.codigo.Constants;
import com.evlaza.codigosfree.util.IabResult;
import com.evlaza.codigosfree.util.Inventory;
import com.evlaza.codigosfree.util.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Account added to the AccountManager in the billing tests. A Purchase whose second argument
     * is this name followed by its SKU is accepted; one built from another name is rejected as not
     * authentic.
     */
    private static final String EMAIL = "leitor@example.pt";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drains work queued during setup, such as the store's first inventory reply that
        // startShowsTabsCountriesAndTheConstitution relies on.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private FancyCoverFlowSampleAdapter covers() {
        return (FancyCoverFlowSampleAdapter) ((FancyCoverFlow) activity.findViewById(R.id.fancyCoverFlow)).getAdapter();
    }

    private LinearLayout dots() {
        // The dots are the first child of the pageControl layout, one per cover on the current
        // tab; the selected dot marks the cover in view.
        return (LinearLayout) ((LinearLayout) activity.findViewById(R.id.pageControl)).getChildAt(0);
    }

    private Button button(int id) {
        return activity.findViewById(id);
    }

    private void tap(int id) {
        button(id).performClick();
        // Idling after the click lets posted work, such as dialogs and adapter swaps, finish
        // before anything is asserted.
        idle();
    }

    private static void assertDialog(String title, String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
    }

    /** The wait screen is closed half a second later from another thread. */
    private static void assertWaitScreenCloses() throws InterruptedException {
        // The closing thread runs in real time, not on the paused looper, so 800 ms of real sleep
        // covers the half-second delay with margin. Idling then runs anything that thread queued
        // on the main thread.
        Thread.sleep(800);
        idle();
        // Every ProgressDialog ever shown must be closed, not only the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof ProgressDialog) assertFalse(d.isShowing());
    }

    private static void settle(DrawerLayout drawer) {
        // Drawer slides run on a scroller, so the looper is advanced in 16 ms frames with
        // computeScroll called each frame. 100 frames give 1.6 s of animation time.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void startShowsTabsCountriesAndTheConstitution() {
        assertEquals("Constituição", button(R.id.btn1).getText().toString());
        assertEquals("Outros", button(R.id.btn9).getText().toString());
        assertTrue(button(R.id.btn1).isSelected());
        Spinner spinner = activity.findViewById(R.id.spinner);
        // Two countries: index 0 shows the Portuguese codes and index 1 the Brazilian ones, as
        // brasilHidesTwoTabsAndShowsItsCodes shows.
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("constituicao_da_republica_portuguesa", covers().getItemName(0));
        // The first tab holds a single cover, hence a single dot.
        assertEquals(1, dots().getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iusifyBanner).getVisibility());
        // the store answered: nothing is owned, so a paid cover stays locked
        tap(R.id.btn3);
        assertEquals("codigo_execucoes_penas_locked", covers().getItemName(2));
    }

    @Test
    public void tabsShowTheirCoversAndSelectTheTab() {
        float plain = button(R.id.btn2).getTextSize();
        tap(R.id.btn3);
        // A "_locked" suffix marks a paid cover not yet owned; once bought, the name without the
        // suffix is used.
        assertArrayEquals(new String[]{"codigo_penal", "processo_penal", "codigo_execucoes_penas_locked"}, covers().getImagesNames());
        assertEquals(3, covers().getCount());
        assertEquals(3, dots().getChildCount());
        assertTrue(button(R.id.btn3).isSelected());
        assertFalse(button(R.id.btn1).isSelected());
        // The selected tab's text is 1.5 times the plain size; for example, a plain size of 14 px
        // becomes 21 px.
        assertEquals(plain * 1.5f, button(R.id.btn3).getTextSize(), 0.01f);
        assertEquals(plain, button(R.id.btn1).getTextSize(), 0.01f);

        FancyCoverFlowSampleAdapter before = covers();
        // Tapping the tab that is already selected keeps the same adapter instance and does not
        // enlarge its text a second time.
        tap(R.id.btn3);
        assertSame(before, covers());
        assertEquals(plain * 1.5f, button(R.id.btn3).getTextSize(), 0.01f);

        tap(R.id.btn8);
        assertEquals("codigo_registo_predial_locked", covers().getItemName(2));
    }

    @Test
    public void brasilHidesTwoTabsAndShowsItsCodes() {
        Spinner spinner = activity.findViewById(R.id.spinner);
        spinner.setSelection(1);
        idle();
        // Brazil hides tabs 7 and 8 with GONE, and its tab 9 holds five codes.
        assertEquals(View.GONE, button(R.id.btn7).getVisibility());
        assertEquals(View.GONE, button(R.id.btn8).getVisibility());
        assertEquals("constituicao_da_republica_federativa_do_brasil_br", covers().getItemName(0));
        tap(R.id.btn9);
        assertEquals(5, covers().getCount());
        assertEquals("codigo_minas_br", covers().getItemName(4));

        // Switching back restores the hidden tabs and the Portuguese covers, and selects the first
        // tab again.
        spinner.setSelection(0);
        idle();
        assertEquals(View.VISIBLE, button(R.id.btn7).getVisibility());
        assertEquals("constituicao_da_republica_portuguesa", covers().getItemName(0));
        assertTrue(button(R.id.btn1).isSelected());
    }

    @Test
    public void selectingACoverMovesThePageDot() {
        tap(R.id.btn3);
        ((FancyCoverFlow) activity.findViewById(R.id.fancyCoverFlow)).setSelection(2);
        // The dots follow a selection change only after the looper runs the selection callback.
        idle();
        assertTrue(dots().getChildAt(2).isSelected());
        assertFalse(dots().getChildAt(0).isSelected());
    }

    @Test
    public void tappingAFreeCoverOpensTheReader() throws Exception {
        FancyCoverFlow flow = activity.findViewById(R.id.fancyCoverFlow);
        // The item click uses a null view. Position 0 of the first tab is a free cover, so the
        // reader is started with its resource name in the "html" extra.
        flow.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("constituicao_da_republica_portuguesa", started.getStringExtra("html"));
        // Ties the extra to a real asset: the named page must exist and begin with
        // Constants.HTML_INICIO.
        try (InputStream page = activity.getAssets().open("constituicao_da_republica_portuguesa.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).startsWith(Constants.HTML_INICIO));
        }
    }

    @Test
    public void tappingALockedCoverIsAnsweredUnpaid() throws Exception {
        tap(R.id.btn3);
        ((FancyCoverFlow) activity.findViewById(R.id.fancyCoverFlow)).performItemClick(null, 2, 2);
        // A wait dialog shows at once and no reader starts. The refusal arrives after idling as an
        // error dialog, and the cover stays locked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertDialog("Ocorreu um problema", "Não foi possível concluir a compra.");
        assertWaitScreenCloses();
        assertEquals("codigo_execucoes_penas_locked", covers().getItemName(2));
    }

    @Test
    public void ownedPurchasesAreApplied() {
        shadowOf(AccountManager.get(activity)).addAccount(new Account(EMAIL, "com.google"));
        Inventory inventory = new Inventory();
        inventory.addPurchase(new Purchase("remover_anuncios", EMAIL + "remover_anuncios", "t1"));
        inventory.addPurchase(new Purchase("pacote_codigos", EMAIL + "pacote_codigos", "t2"));
        // The listener is called with result 0 and this inventory, as the store would call it.
        // Owning the ad removal stores noAds as true. Owning the code pack drops both paid rows
        // from the drawer, leaving only Início, and unlocks tab 9's covers.
        activity.mGotInventoryListener.onQueryInventoryFinished(new IabResult(0), inventory);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("noAds", false));
        ListView drawer = activity.findViewById(R.id.navList);
        assertEquals(1, drawer.getAdapter().getCount());
        assertEquals("Início", ((IndexItem) drawer.getAdapter().getItem(0)).getTitle());
        tap(R.id.btn9);
        assertArrayEquals(new String[]{"codigo_direitos_de_autor", "codigo_notariado", "codigo_propriedade_industrial"}, covers().getImagesNames());
    }

    @Test
    public void aBoughtProductIsUnlockedInPlaceAndFailuresAreTold() {
        shadowOf(AccountManager.get(activity)).addAccount(new Account(EMAIL, "com.google"));
        tap(R.id.btn3);
        ((FancyCoverFlow) activity.findViewById(R.id.fancyCoverFlow)).setSelection(2);
        idle();
        String sku = "codigo_execucoes_penas";

        // A payload built from another name fails the authenticity check, so the selected cover
        // stays locked.
        activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0), new Purchase(sku, "someone" + sku, "t"));
        assertDialog("Ocorreu um problema", "Não foi possível verificar a autenticidade da compra.");
        assertEquals(sku + "_locked", covers().getItemName(2));

        // Response 7 with no purchase is reported as already owned rather than as an error.
        activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(7), null);
        assertDialog("Informação", "Este produto já foi comprado.");

        // With a matching payload the selected cover is swapped in place. Its name loses
        // "_locked", its drawable becomes the owned one, and the dot stays on position 2.
        activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0), new Purchase(sku, EMAIL + sku, "t"));
        assertDialog("Compra efetuada", "Obrigado pela sua compra!");
        assertEquals(sku, covers().getItemName(2));
        assertEquals(R.drawable.codigo_execucoes_penas, (int) covers().getItem(2));
        assertTrue(dots().getChildAt(2).isSelected());
    }

    @Test
    public void drawerOpensAndItsItemsAct() {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        View pane = activity.findViewById(R.id.drawerPane);
        // The drawer has three rows. Rows 1 and 2 both start a purchase that ends in the same
        // error dialog here, and row 0 closes the drawer.
        tap(R.id.hamburger_main);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(pane));

        ListView list = activity.findViewById(R.id.navList);
        assertEquals(3, list.getAdapter().getCount());
        for (int item = 1; item <= 2; item++) {
            list.performItemClick(null, item, 0);
            idle();
            assertDialog("Ocorreu um problema", "Não foi possível concluir a compra.");
        }
        list.performItemClick(null, 0, 0);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(pane));
    }

    @Test
    public void iusifyBannerHidesAndObterOpensTheStore() {
        tap(R.id.agoraNao);
        assertEquals(View.GONE, activity.findViewById(R.id.iusifyBanner).getVisibility());

        // no app takes the market link: the web page is opened instead
        shadowOf(activity.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity fail when no activity resolves the intent. The
        // market link finds no taker, so the activity must fall back to the web link, which is
        // given a resolver here.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.iusify"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        tap(R.id.obter);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void obterOpensTheMarketLink() {
        // Without checkActivities, Robolectric records any started intent, so the market link
        // itself is the one seen.
        tap(R.id.obter);
        assertEquals("market://details?id=com.iusify", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksAndConfirmingFinishes() {
        activity.onBackPressed();
        // The negative button dismisses without finishing, and the next back press asks the same
        // question again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertDialog("Códigos", "Deseja sair da aplicação?");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationSwapsBackgroundAndCovers() {
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        FancyCoverFlowSampleAdapter portrait = covers();
        // The same activity object is used after configurationChange. Rotating back returns the
        // very same portrait adapter, so each orientation keeps its own adapter.
        controller.configurationChange(land);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        assertEquals(R.drawable.background_landscape, shadowOf(drawer.getBackground()).getCreatedFromResId());
        assertNotSame(portrait, covers());
        FancyCoverFlow flow = activity.findViewById(R.id.fancyCoverFlow);
        // Landscape covers are built narrower, compared here by item 0's layout width in each
        // adapter.
        assertTrue(covers().getView(0, null, flow).getLayoutParams().width < portrait.getView(0, null, flow).getLayoutParams().width);

        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(port);
        assertEquals(R.drawable.background, shadowOf(drawer.getBackground()).getCreatedFromResId());
        assertSame(portrait, covers());
    }

    @Test
    public void purchasesUpdatedBroadcastQueriesTheStoreAgain() {
        // noAds is preset to true so the re-query can be seen resetting it to false when nothing
        // is owned.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("noAds", true).commit();
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("noAds", true));

        // a second update while the store is still answering the first cannot be queried
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        // Both broadcasts are sent before idling, so the first query is still unfinished when the
        // second arrives.
        activity.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idle();
        assertDialog("Ocorreu um problema", "Não foi possível obter os produtos comprados.");
    }

    @Test
    public void firebaseTokenIsPrinted() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // System.out is swapped for a buffer and restored in finally even if the call throws.
            // The printed token must be 36 characters of hex digits and dashes, UUID-shaped.
            activity.getFirebaseIdToken();
            idle();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().matches("(?s).*TOKEN: [0-9a-f-]{36}\\s*"));
    }
}
