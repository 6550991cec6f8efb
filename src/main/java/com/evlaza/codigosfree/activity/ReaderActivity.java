/*
 * Shows one bundled HTML asset in a WebView, picked by the "html" intent extra. Around it sit
 * in-page search, a tools drawer, text options that call JavaScript functions in the page, and
 * banner and interstitial ads unless the "noAds" preference is true. onCreate wires everything up
 * and keeps the WebView hidden behind a loading label until onPageFinished reveals it and, on the
 * first finish only, requests an interstitial. A loaded interstitial shows a two-second dialog;
 * closing that dialog shows the ad and restarts a six-minute countdown whose ticks toggle the
 * banner by connectivity and whose end requests the next interstitial. Search state is the pair
 * num and num_words, shared by search() and the arrow buttons, while the cache directory is
 * cleared on both create and destroy.
 */
package com.evlaza.codigosfree.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.evlaza.codigosfree.R;
import com.evlaza.codigosfree.ScaleView;
import com.evlaza.codigosfree.adapter.IndexItem;
import com.evlaza.codigosfree.adapter.IndexListAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Implements OnClickListener so a single onClick, switching on view id, serves every toolbar
 * button, drawer button and colour option.
 */
public class ReaderActivity extends Activity implements View.OnClickListener {
    private WebView reader;
    private ImageButton voltar;
    private ImageButton search;
    private ImageButton left;
    private ImageButton right;
    private ImageButton ferramentas;
    private ClearableEditText search_text;
    private TextView resultados;
    private TextView a_carregar;
    private LinearLayout fl;
    /**
     * One-based ordinal of the current search match as this class counts it; the arrow handlers
     * keep it between 1 and num_words by wrapping.
     */
    private int num;
    /**
     * Match count from the last search that finished counting; stays 0 until a search completes.
     */
    private int num_words;
    private String inputText;
    private Typeface tf;
    private LinearLayout mDrawerPaneIndex;
    private LinearLayout toolbar;
    private ListView mDrawerList;
    private ListView ferramentasList;
    private DrawerLayout ll;
    private DisplayMetrics displaymetrics;
    private int height;
    private int width;
    private ImageButton fechar_ferramentas;
    private ImageButton voltar_ferramentas;
    private TextView titulo;
    private TextView opcao_branco;
    private TextView opcao_preto;
    private SeekBar slider;
    private TextView tamanhoTV;
    private TextView esquemaTV;
    /**
     * Last progress reported by the slider while dragging; it is only turned into a font size when
     * the touch stops.
     */
    private int sliderProgress = 0;
    private ArrayList<IndexItem> mNavItems = new ArrayList<>();
    /**
     * Makes onStart scale the layout on the first start only, so returning from the background
     * does not scale it twice.
     */
    private boolean hasStarted = false;
    private Context ctx;
    private AdView mAdView;
    private String file;
    private float dens;
    private InterstitialAd mInterstitialAd;
    private String codigo;
    /**
     * This class only reads it from preferences in onCreate and writes it back in onDestroy.
     */
    private int ad_counter;
    /**
     * Created only when noAds is false; every use outside the ad listener is guarded by the same
     * check.
     */
    private MyCountDownTimer ad_timer;
    private boolean canLoadPub = true;
    private ScaleView scale = new ScaleView();
    private ProgressBar spinner;
    private IndexListAdapter adapterFerramentas;
    private ArrayList<IndexItem> ferramentasItems = new ArrayList<>();
    /**
     * Ensures only the first page finish requests an interstitial; later ones are requested by the
     * countdown timer.
     */
    private boolean hasFinishedLoadHtml = false;
    /**
     * Static so the static isConnected can reach it; it is assigned in onCreate, and isConnected
     * returns false while it is still null.
     */
    private static ConnectivityManager connectivityManager;
    private LinearLayout opcoesTexto;
    private boolean noAds = false;
    private SharedPreferences preferences;

    /**
     * Format order is base url, zone id, target, a random int used as a cache buster, then the
     * return url, matching the arguments passed in loadAd.
     */
    private final String _TPL_URL = "%s/www/delivery/afr.php?zoneid=%s&target=%s&cb=%d&ct0=%s";
    private final String _RETURN_URL = "";
    private final String _TARGET = "_blank";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced only while the activity is created; onStart releases it to
        // unspecified.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_reader);

        ll = findViewById(R.id.llReader);
        toolbar = findViewById(R.id.reader_toolbar);
        fl = findViewById(R.id.fl);
        displaymetrics = new DisplayMetrics();
        // Screen width, height and density are stored for the one-time layout scaling done in
        // onStart.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        dens = displaymetrics.density;
        ctx = this;

        deleteCache(ctx);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // noAds decides below whether the timer, interstitial and banner are set up at all.
        ad_counter = preferences.getInt("ad_counter", 0);
        noAds = preferences.getBoolean("noAds", false);

        reader = findViewById(R.id.webView);
        voltar = findViewById(R.id.voltar);
        search = findViewById(R.id.search);
        left = findViewById(R.id.left);
        right = findViewById(R.id.right);
        ferramentas = findViewById(R.id.ferramentas);
        voltar_ferramentas = findViewById(R.id.voltar_ferramentas);
        fechar_ferramentas = findViewById(R.id.fechar_ferramentas);
        search_text = findViewById(R.id.search_text);
        a_carregar = findViewById(R.id.a_carregar);
        resultados = findViewById(R.id.resultados);
        titulo = findViewById(R.id.titulo);
        opcao_branco = findViewById(R.id.opcao_branco);
        opcao_preto = findViewById(R.id.opcao_preto);
        tamanhoTV = findViewById(R.id.tamanhoTv);
        esquemaTV = findViewById(R.id.esquemaTv);
        spinner = findViewById(R.id.progressBar);
        slider = findViewById(R.id.sliderTamanho);

        num = 1;
        num_words = 0;

        tf = Typeface.createFromAsset(getAssets(), getString(R.string.font));

        search_text.edit_text.setTypeface(tf);
        a_carregar.setTypeface(tf);
        resultados.setTypeface(tf);
        titulo.setTypeface(tf);
        opcao_branco.setTypeface(tf);
        opcao_preto.setTypeface(tf);
        tamanhoTV.setTypeface(tf);
        esquemaTV.setTypeface(tf);

        opcao_preto.setSelected(false);
        opcao_branco.setSelected(true);

        mDrawerPaneIndex = findViewById(R.id.drawerPaneIndex);
        opcoesTexto = findViewById(R.id.opcoesTexto);
        mDrawerList = findViewById(R.id.navListIndex);
        ferramentasList = findViewById(R.id.navListFerramentas);

        Bundle extras = getIntent().getExtras();
        codigo = extras.getString("html");

        file = codigo + ".html";

        // Order matters: the click listener treats positions 0 to 2 as premium links and position
        // 3 as the text options panel.
        ferramentasItems.add(new IndexItem(this, "Índice (Premium)", tf, true));
        ferramentasItems.add(new IndexItem(this, "Anotações (Premium)", tf, true));
        ferramentasItems.add(new IndexItem(this, "Remissões (Premium)", tf, true));
        ferramentasItems.add(new IndexItem(this, getString(R.string.opcoes_texto), tf, true));
        adapterFerramentas = new IndexListAdapter(this, ferramentasItems);
        ferramentasList.setAdapter(adapterFerramentas);
        ferramentasList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String packageName = getPackageName();

                // Items 0 to 2 are premium features. They open the store page of an id built from
                // the first 23 characters of this package name (all of it when shorter) plus
                // "premium". The http link is used when no app handles the market link.
                if (position == 0 || position == 1 || position == 2) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_link) + packageName.substring(0, Math.min(23, packageName.length())) + "premium")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_http_link) + packageName.substring(0, Math.min(23, packageName.length())) + "premium")));
                    }
                }

                // Slides the tools list out and the text options panel in; the voltar_ferramentas
                // case in onClick reverses this.
                if (position == 3) {
                    ferramentasList.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.transition_exit_left));
                    ferramentasList.setVisibility(View.GONE);
                    voltar_ferramentas.setVisibility(View.VISIBLE);
                    titulo.setText(getString(R.string.opcoes_texto));
                    opcoesTexto.setVisibility(View.VISIBLE);
                    opcoesTexto.startAnimation(AnimationUtils.loadAnimation(ctx, R.anim.transition_enter_left));
                }
            }
        });

        // Must be set before the connectivity check further down, which otherwise would always
        // report no connection.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        if (!noAds) {
            // Runs 360000 ms (six minutes) with a tick every 2000 ms; each tick rechecks
            // connectivity for the banner and the end requests a new interstitial.
            ad_timer = new MyCountDownTimer(360000, 2000);

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A non-cancelable spinner is shown first, so the interstitial only appears
                    // after this dialog is dismissed.
                    final ProgressDialog dialog = ProgressDialog.show(ReaderActivity.this, "", "A carregar anúncio...", true);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setCancelable(false);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // After showing the ad the timer restarts for the next cycle, unless
                            // back or voltar already set isFinished, in which case it is
                            // cancelled.
                            mInterstitialAd.show();
                            canLoadPub = true;
                            if (isFinished) {
                                ad_timer.cancel();
                            } else {
                                ad_timer.start();
                            }
                        }
                    });
                    if (dialog.isShowing()) {
                        // A background thread waits 2000 ms and then dismisses the dialog, which
                        // fires the dismiss listener above; an interrupted sleep still reaches the
                        // dismiss.
                        final Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (Exception e) {
                                }
                                dialog.dismiss();
                            }
                        });
                        t.start();
                    }
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    // A failed load is retried only through the timer, which calls
                    // requestNewInterstitial when it ends.
                    if (!isFinished) {
                        ad_timer.start();
                    }
                }
            });

            // The banner loads right away but is visible only while a mobile or wifi network is
            // connected; later ticks keep that visibility current.
            mAdView.loadAd(adRequest);

            if (isConnected(this, ConnectivityManager.TYPE_MOBILE) || isConnected(this, ConnectivityManager.TYPE_WIFI)) {
                mAdView.setVisibility(View.VISIBLE);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // Hidden so the half-loaded page is never shown; onPageFinished makes it visible.
        reader.setVisibility(View.INVISIBLE);
        reader.getSettings().setDefaultTextEncodingName("utf-8");
        reader.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        reader.getSettings().setBuiltInZoomControls(true);
        reader.getSettings().setDisplayZoomControls(false);
        reader.getSettings().setSupportZoom(true);
        // The slider and colour options work by loading javascript: URLs that call page functions,
        // which needs JavaScript enabled.
        reader.getSettings().setJavaScriptEnabled(true);
        reader.getSettings().setLoadWithOverviewMode(false);
        reader.getSettings().setUseWideViewPort(false);
        registerForContextMenu(reader);

        reader.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alert text from the page is printed to standard output before the default alert
                // handling runs.
                System.out.println(message);
                return super.onJsAlert(view, url, message, result);
            }
        });

        toolbar.setVisibility(View.INVISIBLE);

        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sliderProgress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Each slider step adds 5 percent, so progress 4 gives 120 and calls
                // MyApp_changeFontSize('120%'); progress 0 gives 100, restores '9.0pt' and turns
                // pinch zoom back on.
                int value = 100 + (sliderProgress * 5);

                if (value == 100){
                    reader.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    reader.getSettings().setBuiltInZoomControls(true);
                    reader.getSettings().setDisplayZoomControls(false);
                    reader.getSettings().setSupportZoom(true);

                    reader.loadUrl("javascript:MyApp_changeFontSize('9.0pt')");
                } else {
                    reader.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
                    reader.getSettings().setSupportZoom(false);

                    reader.loadUrl("javascript:MyApp_changeFontSize('" + value + "%')");
                }
            }
        });

        // Loading is asynchronous and its callbacks arrive on the main thread after onCreate
        // returns, so the client set just below still receives onPageFinished.
        reader.loadUrl("file:///android_asset/" + file);

        reader.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Swaps the loading spinner and label for the page, toolbar and tools button once
                // the HTML has loaded.
                spinner.setVisibility(View.GONE);
                a_carregar.setVisibility(View.GONE);
                a_carregar.setEnabled(false);
                toolbar.setVisibility(View.VISIBLE);
                reader.setVisibility(View.VISIBLE);
                ferramentas.setVisibility(View.VISIBLE);

                if (!hasFinishedLoadHtml) {
                    requestNewInterstitial();
                    hasFinishedLoadHtml = true;
                }
            }
        });

        // Waits for the first layout so the toolbar height is known, then pushes the drawer pane
        // down by that height so it opens below the toolbar; removing itself makes it run once.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) mDrawerPaneIndex.getLayoutParams();
                layoutParams.setMargins(0, toolbar.getHeight(), 0, 0);
                mDrawerPaneIndex.setLayoutParams(layoutParams);
            }
        });

        voltar.setOnClickListener(this);
        search.setOnClickListener(this);
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        ferramentas.setOnClickListener(this);
        voltar_ferramentas.setOnClickListener(this);
        fechar_ferramentas.setOnClickListener(this);
        opcao_branco.setOnClickListener(this);
        opcao_preto.setOnClickListener(this);
        // Both arrows stay disabled until a search finds at least one match.
        left.setEnabled(false);
        right.setEnabled(false);

        search_text.edit_text.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field fades the results bar out; any edit hides the arrows, removes
                // highlights and resets num to 1, while num_words keeps its old value until the
                // next search.
                if (s.length() == 0) {
                    fl.animate().alpha(0.0f).setDuration(300);
                }

                left.setVisibility(View.GONE);
                right.setVisibility(View.GONE);
                reader.clearMatches();
                setNum(1);
            }
        });

        search_text.edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_text.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // The keyboard action hides the keyboard and runs the search; returning false
                // leaves the event unconsumed.
                search();
                return false;
            }
        });

        reader.clearMatches();
    }

    /**
     * Called on the first page finish and when the countdown ends; with noAds set it does nothing,
     * so mInterstitialAd is never touched when it was not created.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        if (!noAds) {
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Countdown that drives the ad cycle; its ticks refresh banner visibility and its end requests
     * the next interstitial, whose load callback restarts it.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isConnected(ctx, ConnectivityManager.TYPE_MOBILE) || isConnected(ctx, ConnectivityManager.TYPE_WIFI)) {
                mAdView.setVisibility(View.VISIBLE);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFinish() {
            requestNewInterstitial();
        }
    }

    /**
     * The random int changes on each call, so the same zone and url give a fresh request address
     * each time.
     */
    public void loadAd(WebView wv, String url, String zonaId) {
        wv.loadUrl(String.format(_TPL_URL, url, zonaId, _TARGET, new Random().nextInt(), _RETURN_URL));
    }

    /**
     * Any exception during deletion is swallowed, so a failed cleanup never stops onCreate or
     * onDestroy.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth first because a directory can only be removed once empty; it stops and returns
     * false at the first child that fails, and returns false for null or paths that are neither
     * file nor directory.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * Reads the whole style.css into a buffer sized by available(), base64 encodes it, and runs a
     * script that decodes it with atob, appends it as a style element in the page head and passes
     * "yes" to JSInterface.show.
     */
    private void injectCSS(WebView mWebView) {
        try {
            InputStream inputStream = getAssets().open("style.css");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            mWebView.loadUrl("javascript:function css(){ var parent = document.getElementsByTagName('head').item(0);var style = document.createElement('style');style.type = 'text/css';style.innerHTML = window.atob('" + Base64.encodeToString(buffer, Base64.NO_WRAP) + "');parent.appendChild(style);return \"yes\";}" +
                    " JSInterface.show(css());");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Releases the portrait lock set in onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        if (!hasStarted) {
            // Scales the drawer layout once, using the metrics captured in onCreate.
            scale.scaleContents(ll, height, width, dens);
            hasStarted = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!noAds) {
            // Stops the countdown so no banner checks or interstitial requests run while paused.
            ad_timer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = preferences.edit();
        // Saves ad_counter so the next onCreate reads the same value back.
        editor.putInt("ad_counter", ad_counter);
        editor.apply();

        deleteCache(this);

        if (!noAds) {
            ad_timer.cancel();
        }

        stopService(getIntent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voltar:
                reader.clearMatches();
                // isFinished is set before finishing so pending ad callbacks cancel the timer
                // instead of restarting it.
                isFinished = true;
                finish();
                break;
            case R.id.search:
                search();
                break;
            case R.id.left:
                reader.findNext(false);
                // findNext(false) moves to the previous match; num goes down and wraps from 0 to
                // num_words, so at match 1 of 3 it shows "3 de 3 Resultados".
                setNum(getNum() - 1);

                if (num == 0) {
                    setNum(getNumWords());
                }
                resultados.setText(getNum() + " de " + getNumWords() + " Resultados");

                break;
            case R.id.right:
                reader.findNext(true);
                setNum(getNum() + 1);

                // Going past the last match wraps to the first: at 3 of 3, num becomes 4 and is
                // reset to 1.
                if (getNum() == getNumWords() + 1) {
                    setNum(1);
                }
                resultados.setText(getNum() + " de " + getNumWords() + " Resultados");

                break;
            case R.id.ferramentas:
                ll.openDrawer(mDrawerPaneIndex);
                break;
            case R.id.fechar_ferramentas:
                ll.closeDrawer(mDrawerPaneIndex);
                break;
            case R.id.voltar_ferramentas:
                ferramentasList.setVisibility(View.VISIBLE);
                ferramentasList.startAnimation(AnimationUtils.loadAnimation(this, R.anim.transition_enter_rigth));

                // Returns to the tools list from whichever sub-panel is showing, the index list or
                // the text options, and slides it out to the right.
                if (mDrawerList.isShown()) {
                    mDrawerList.setVisibility(View.GONE);
                    mDrawerList.startAnimation(AnimationUtils.loadAnimation(this, R.anim.transition_exit_rigth));
                } else {
                    opcoesTexto.startAnimation(AnimationUtils.loadAnimation(this, R.anim.transition_exit_rigth));
                    opcoesTexto.setVisibility(View.GONE);
                }

                titulo.setText(getString(R.string.ferramentas));
                voltar_ferramentas.setVisibility(View.GONE);
                break;
            case R.id.opcao_preto:
                opcao_preto.setSelected(true);
                opcao_branco.setSelected(false);
                // Colour schemes switch through page functions; the two options are kept mutually
                // exclusive through their selected state.
                reader.loadUrl("javascript:MyApp_changeToBlack()");
                break;
            case R.id.opcao_branco:
                opcao_preto.setSelected(false);
                opcao_branco.setSelected(true);
                reader.loadUrl("javascript:MyApp_changeToWhite()");
                break;
        }
    }

    private boolean isFinished = false;
    private boolean loadingFinished = true;
    private boolean redirect = false;

    @Override
    public void onBackPressed() {
        reader.clearMatches();
        isFinished = true;
        finish();
    }

    @SuppressWarnings("deprecation")
    private static boolean isConnected(Context context, int type) {
        // Asks about one network type; it returns false when the manager is unset, that type has
        // no info, or it is not connected.
        NetworkInfo info = (connectivityManager != null) ? connectivityManager.getNetworkInfo(type) : null;

        return info != null && info.isConnected();
    }

    public void search() {
        hideSoftKeyboard(this);

        inputText = search_text.getText().toString();

        // Strips exactly one trailing space, so "lei  " becomes "lei "; text that is empty after
        // this starts no search.
        if (inputText.endsWith(" ")) {
            inputText = inputText.substring(0, inputText.length() - 1);
        }

        if (!inputText.equals("")) {
            reader.clearMatches();
            // A new search starts again at the first match.
            setNum(1);
            reader.findAllAsync(inputText);
            // The listener is set after findAllAsync, but results arrive asynchronously on the
            // main thread, so it is in place in time; only the final count, with isDoneCounting
            // true, is acted on.
            reader.setFindListener(new WebView.FindListener() {
                @Override
                public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                    if (isDoneCounting) {
                        setNumWords(numberOfMatches);

                        if (numberOfMatches > 0) {
                            // The ordinal shown comes from num, which the search reset to 1.
                            resultados.setText(getNum() + " de " + numberOfMatches + " Resultados");
                            left.setEnabled(true);
                            right.setEnabled(true);
                            left.setVisibility(View.VISIBLE);
                            right.setVisibility(View.VISIBLE);
                        } else {
                            resultados.setText(getString(R.string.sem_resultados));
                            left.setVisibility(View.GONE);
                            right.setVisibility(View.GONE);
                        }

                        // The results bar fades in whether or not anything was found, showing
                        // either the count or the no-results text.
                        fl.animate().alpha(1.0f).setDuration(300);
                    }
                }
            });
        }
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNumWords() {
        return num_words;
    }

    public void setNumWords(int num_words) {
        this.num_words = num_words;
    }

    /**
     * Uses the decor view's window token, so it works no matter which view holds focus.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
