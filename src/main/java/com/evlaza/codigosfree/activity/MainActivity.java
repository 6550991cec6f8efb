/*
 * Runs the home screen: a cover-flow carousel of document covers grouped into tabs, switchable
 * between two country sets, with in-app billing that unlocks single products, a bundle, or ad
 * removal. onCreate wires views, listeners, both carousel adapters and the billing helper; after
 * billing setup succeeds it registers a purchases-updated receiver and queries inventory, and
 * mGotInventoryListener marks each IAPProduct purchased. Tapping a cover opens ReaderActivity when
 * a matching HTML asset exists, otherwise it starts a purchase whose result reaches
 * mPurchaseFinishedListener through onActivityResult. Tab and country changes go through
 * onTabPressed, and layoutAdjustment reapplies the orientation-specific background, adapter and
 * margins.
 */
package com.evlaza.codigosfree.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evlaza.codigosfree.IAPProduct;
import com.evlaza.codigosfree.PageControl;
import com.evlaza.codigosfree.R;
import com.evlaza.codigosfree.ScaleView;
import com.evlaza.codigosfree.adapter.DrawerListInit;
import com.evlaza.codigosfree.adapter.FancyCoverFlow;
import com.evlaza.codigosfree.adapter.FancyCoverFlowSampleAdapter;
import com.evlaza.codigosfree.adapter.SpinnerAdapter;
import com.evlaza.codigosfree.dialog.DialogGenerator;
import com.evlaza.codigosfree.util.IabBroadcastReceiver;
import com.evlaza.codigosfree.util.IabHelper;
import com.evlaza.codigosfree.util.IabResult;
import com.evlaza.codigosfree.util.Inventory;
import com.evlaza.codigosfree.util.Purchase;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends Activity implements View.OnClickListener,IabBroadcastReceiver.IabBroadcastListener, AdapterView.OnItemSelectedListener{
	
    /**
     * Request code shared by every launchPurchaseFlow call in this class.
     */
    private static final int RC_REQUEST = 10001;
    
    /**
     * Owning this SKU turns ads off through setNoAds and removes the matching drawer entry.
     */
    private static final String ADS_SKU="remover_anuncios";
    /**
     * Owning this SKU counts as owning every product in productsList and removes the bundle drawer
     * entry.
     */
    private static final String PACOTE_SKU="pacote_codigos";
	
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerPane;
    /**
     * Set to null in onDestroy; each billing callback checks for null so it stops once the helper
     * has been disposed.
     */
    IabHelper mHelper;
    private HorizontalScrollView tabs;
    private Button btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,hamburguer,agoraNao;
    private Button obter,selectedButton;
    private ProgressDialog dialog;
	private Drawable backgroundLandscape;
	private Drawable backgroundPortrait;
	private FancyCoverFlow fancyCoverFlow;
	/**
	 * adapter_facy is the portrait adapter and adapter_land the landscape one; both are given the
	 * same image and name arrays so an orientation switch shows the same set.
	 */
	private FancyCoverFlowSampleAdapter adapter_facy,adapter_land;
	private String file;
	private int height,width;
	private RelativeLayout mainContent;
	/**
	 * Keeps scale.scaleContents in onStart to a single run per activity instance.
	 */
	private boolean hasStarted=false;
	private DisplayMetrics displaymetrics;
	private ScaleView scale=new ScaleView();
	private Typeface tf;
	private LinearLayout pageControl,pageControlLL,iusifyBanner;
	private PageControl pc;
	/**
	 * Index of the selected cover, shared by the carousel, the page control and the purchase
	 * handler, which replaces the image at this index.
	 */
	private int pc_position=0;
	/**
	 * One params object reused for the page control; layoutAdjustment rewrites its margins on
	 * every call.
	 */
	private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * top is never changed, so only bottom differs between orientations.
	 */
	private int bottom=0,top=0;
	private boolean isLand=false;
	private DrawerListInit mDrawerInit;
	private ListView mDrawerList;
	/**
	 * Cached in the "noAds" preference so the last known state is available before inventory
	 * returns.
	 */
	private boolean noAds=false;
	private SharedPreferences preferences;
	/**
	 * Order is significant: onClick reads products by index 0 to 10, so inserting or reordering
	 * entries moves covers to other tabs.
	 */
	private ArrayList<IAPProduct> productsList=new ArrayList<IAPProduct>();
	private String[] countryNames;
	/**
	 * Parallel to countryNames; the spinner's position indexes both.
	 */
	private int flags[];
	private boolean isPortugal=true;
	private float scalepx,dens;
	private Context ctx;
	/**
	 * onClick and changeCountry read these names by index, so their order must match the drawable
	 * arrays built there.
	 */
	private String[] codigos_brasil={"constituicao_da_republica_federativa_do_brasil_br",
									 "codigo_civil_br",
									 "processo_civil_br",
									 "codigo_penal_br",
									 "processo_penal_br",
									 "codigo_tributario_br",
									 "consolidacao_leis_trabalho_br",
									 "codigo_comercial_br",
									 "codigo_defesa_consumidor_br",
									 "codigo_transito_br",
									 "codigo_florestal_br",
									 "codigo_aguas_br",
									 "codigo_minas_br"};
	/**
	 * Stays null unless billing setup succeeds, which is why onDestroy checks it before
	 * unregistering.
	 */
	IabBroadcastReceiver mBroadcastReceiver;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//set portrait mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//action bar overlays the content
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		
		//enable hardware acceleration
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		
		//load layout
		setContentView(R.layout.activity_main);
		
		ctx=getBaseContext();

		FirebaseApp.initializeApp(this);
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
		  @Override
		  public void onInitializationComplete(InitializationStatus initializationStatus) {
		  }
		});

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Loads the persisted ad state; the inventory query later overwrites it through setNoAds.
		noAds=preferences.getBoolean("noAds",false);
		
		//get background for landscape
		backgroundLandscape= ContextCompat.getDrawable(getApplicationContext(), R.drawable.background_landscape);
		//get background for portrait
		backgroundPortrait = ContextCompat.getDrawable(getApplicationContext(), R.drawable.background);

		// The billing public key is built by concatenating BENFICA, the porco string,
		// scale.getLagartos() and the braga string, in that order; changing any part or the order
		// changes the key handed to IabHelper.
		String IABPublicKey=BENFICA + getString(R.string.porco)
							+ 
							scale.getLagartos()
							+
							getString(R.string.braga); 
		// Double-brace initialisation creates an anonymous ArrayList subclass that replaces the
		// field's initial list; each entry is built with its SKU name.
		productsList=new ArrayList<IAPProduct>() {{
			add(new IAPProduct(ctx,"codigo_execucoes_penas"));
			add(new IAPProduct(ctx,"codigo_processo_e_procedimento_tributario"));
			add(new IAPProduct(ctx,"processo_trabalho"));
			add(new IAPProduct(ctx,"codigo_insolvencia_e_recuperacao_de_empresas"));
			add(new IAPProduct(ctx,"processo_tribunais_administrativos"));
			add(new IAPProduct(ctx,"codigo_registo_civil"));
			add(new IAPProduct(ctx,"codigo_registo_comercial"));
			add(new IAPProduct(ctx,"codigo_registo_predial"));
			add(new IAPProduct(ctx,"codigo_direitos_de_autor"));
			add(new IAPProduct(ctx,"codigo_notariado"));
			add(new IAPProduct(ctx,"codigo_propriedade_industrial"));
		}};
		
		//get instances of drawer layout, drawer pane and listview in drawer
        mDrawerLayout  = findViewById(R.id.drawerLayout);
        mDrawerPane=findViewById(R.id.drawerPane);
        mDrawerList = findViewById(R.id.navList);
		
		//get screen parameters
        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
		dens=displaymetrics.density;
		// Scale factor later fed to getPx to turn dip margins into pixels.
		scalepx=scale.getScale(height, width, dens);
		
		//load the custom font
        tf=Typeface.createFromAsset(this.getAssets(), getString(R.string.font));
		
		//get needed buttons
        hamburguer=findViewById(R.id.hamburger_main);
		//get needed layouts
		mainContent=findViewById(R.id.mainContent);
		
		pageControlLL=findViewById(R.id.pageControl);

		//init navigation drawer
		mDrawerInit=new DrawerListInit(ctx,this,tf);
        // Opens the drawer with the entry whose title matches the inicio string marked as current.
        mDrawerInit.init(mDrawerList, mDrawerLayout, mDrawerPane, mDrawerInit.getPosByTitle(getString(R.string.inicio)));
		
		countryNames = new String[] { getString(R.string.portugal),
			  getString(R.string.brasil) };
		flags = new int[] { R.drawable.portugal, R.drawable.brasil };
		
		mHelper = new IabHelper(this, IABPublicKey);
		mHelper.enableDebugLogging(false);

		// Setup is asynchronous; the receiver and the first inventory query happen only inside
		// this callback, after a successful result.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					DialogGenerator.showDialog(MainActivity.this,
							getString(R.string.ocorreu_problema),
							getString(R.string.erro_config_compras), false,true);
					return;
				}
				// The activity may have been destroyed and the helper disposed before setup
				// finished.
				if (mHelper == null) return;
				 
				mBroadcastReceiver = new IabBroadcastReceiver(MainActivity.this);
				// Registered only after a successful setup, so receivedBroadcast never queries a
				// helper that has not been set up.
				IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
				registerReceiver(mBroadcastReceiver, broadcastFilter);
				try {
					
					// Throws IabAsyncInProgressException when another asynchronous helper
					// operation is already running; that case shows the product error dialog.
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					DialogGenerator.showDialog(MainActivity.this,
							getString(R.string.ocorreu_problema),
							getString(R.string.erro_produtos), false,true);
				}
			}
		});
		
		tabs=findViewById(R.id.menu);
		
		btn1=findViewById(R.id.btn1);
		btn2=findViewById(R.id.btn2);
		btn3=findViewById(R.id.btn3);
		btn4=findViewById(R.id.btn4);
		btn5=findViewById(R.id.btn5);
		btn6=findViewById(R.id.btn6);
		btn7=findViewById(R.id.btn7);
		btn8=findViewById(R.id.btn8);
		btn9=findViewById(R.id.btn9);
		
		agoraNao=findViewById(R.id.agoraNao);
		obter=findViewById(R.id.obter);
		
		
		btn1.setTypeface(tf);
		btn2.setTypeface(tf);
		btn3.setTypeface(tf);
		btn4.setTypeface(tf);
		btn5.setTypeface(tf);
		btn6.setTypeface(tf);
		btn7.setTypeface(tf);
		btn8.setTypeface(tf);
		btn9.setTypeface(tf);

		iusifyBanner=findViewById(R.id.iusifyBanner);
		
		// Initial page control; onTabPressed removes this view and adds a new one sized to the
		// tab's cover count.
		pc=new PageControl(this,0);
		pageControl=pc.createPageControl(height,dens);
		pageControlLL.addView(pageControl);
		
		//cover flow            	
		fancyCoverFlow = findViewById(R.id.fancyCoverFlow);
		// The adapter created here with false becomes adapter_facy, the portrait adapter;
		// adapter_land is created separately with true.
		fancyCoverFlow.setAdapter(new FancyCoverFlowSampleAdapter(height,width,false));	
		adapter_land = new FancyCoverFlowSampleAdapter(height,width,true);
		adapter_facy = (FancyCoverFlowSampleAdapter)fancyCoverFlow.getAdapter();

		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) 
			{
				// The name is read from adapter_facy, whose names onTabPressed and the purchase
				// handler keep equal to adapter_land's, so the lookup holds in either orientation.
				file=adapter_facy.getItemName(position);
				
				try {
					// A cover opens in the reader only when an asset named "<name>.html" exists at
					// the asset root and the name has no "_locked" marker; for example
					// "codigo_civil" with codigo_civil.html opens, while "codigo_notariado_locked"
					// starts a purchase.
					if((Arrays.asList(getResources().getAssets().list("")).contains(file+".html"))&& !file.contains("_locked"))
					{
						Intent intent=new Intent(MainActivity.this,ReaderActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.putExtra("html", file);
						startActivityForResult(intent, 0);
					}
					else 
					{		

						// Removing the marker leaves the bare name, which is used as the SKU, e.g.
						// "codigo_notariado_locked" becomes "codigo_notariado".
						file=file.replace("_locked", "");
						
						setWaitScreen(true);
						
							// Payload is the account name followed by the SKU; if getEmail returns
							// null, concatenation yields "null" plus the SKU, and
							// verifyDeveloperPayload builds the same string the same way.
							String payload = getEmail(MainActivity.this) + file;

							try {
								mHelper.launchPurchaseFlow(MainActivity.this,
										file, RC_REQUEST,
										mPurchaseFinishedListener, payload);
							} catch (IabHelper.IabAsyncInProgressException e) {
								DialogGenerator.showDialog(MainActivity.this,
										getString(R.string.ocorreu_problema),
										getString(R.string.erro_compra), false,true);
								// The wait screen is shown before the launch attempt, so a failed
								// launch must hide it here.
								setWaitScreen(false);
							}
						
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Keeps the page indicator and the purchase handler's target index aligned with
				// the carousel.
				pc_position=position;
				pc.selectPage(pc_position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		hamburguer.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		agoraNao.setOnClickListener(this);
		obter.setOnClickListener(this);

		// btn1 starts as the selected tab with text enlarged by 1.5; onTabPressed divides the
		// previous button's size by 1.5 to restore it.
		btn1.setSelected(true);
		btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(btn1.getTextSize()*1.5));
		selectedButton=btn1;

		Spinner spinner = findViewById(R.id.spinner);
		spinner.setOnItemSelectedListener(this);
		// The adapter's items follow the flags and countryNames arrays, so position 0 is Portugal
		// and position 1 is Brazil.
		spinner.setAdapter(new SpinnerAdapter(this.getApplicationContext(),flags,countryNames));
    }
    
    // Verifies the developer payload of a purchase.
   boolean verifyDeveloperPayload(Purchase p,String sku) {
      String payload = p.getDeveloperPayload();

      String correct_payload=getEmail(this)+sku;
      if (("").equals(payload)){
    	  if(!("").equals(p.getToken()))return true;
      }

      // The stored payload must equal getEmail plus the SKU; for example, an account "a@b" and SKU
      // "processo_trabalho" expect "a@bprocesso_trabalho". A null payload fails.
      if(payload == null || (!payload.equals(correct_payload))){
    	  return false;
      }

      return true;
   }

   // Listener that's called when we finish querying the items and subscriptions we own
   IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
      public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

         // Have we been disposed of in the meantime? If so, quit.
         if (mHelper == null) {
        	 setWaitScreen(false);
        	 return;
         }

         // Is it a failure?
         if (result.isFailure()) {
        	 // Response code 7 shows the informational product dialog; every other failure shows
        	 // the generic product error.
        	 if(result.getResponse()==7){
        			DialogGenerator.showDialog(MainActivity.this,getString(R.string.informacao),getString(R.string.erro_produto_comprado),false,true);
        	 }else{
        			DialogGenerator.showDialog(MainActivity.this,getString(R.string.ocorreu_problema),getString(R.string.erro_produtos),false,true);
        	 }

			setWaitScreen(false);
			return;
         }

         /*
          * Check for items we own. Notice that for each purchase, we check
          * the developer payload to see if it's correct! See
          * verifyDeveloperPayload().
          */

         // Check the ad removal and the bundle purchases
         Purchase adsPurchase = inventory.getPurchase(ADS_SKU);
         Purchase allPurchase = inventory.getPurchase(PACOTE_SKU);
         // Ownership requires both a purchase record and a matching payload.
         boolean hasAds = (adsPurchase != null && verifyDeveloperPayload(adsPurchase,ADS_SKU));
         boolean hasAll = (allPurchase != null && verifyDeveloperPayload(allPurchase,PACOTE_SKU));
         
 		if(hasAll){
			mDrawerInit.removeItem(R.string.pacote_codigos);
		}
         
         // Also called with false when ad removal is not owned, which overwrites the cached
         // preference.
         setNoAds(hasAds);
         
         for(IAPProduct product:productsList){
        	 Purchase purchase=inventory.getPurchase(product.getSKU_ID());
        	 // Owning the bundle marks every product purchased, whatever its own purchase record
        	 // says.
        	 boolean hasCodigo=(purchase != null && verifyDeveloperPayload(purchase,product.getSKU_ID()))||hasAll;
        	 product.setPurchased(hasCodigo);
         }

         setWaitScreen(false);
      }
   };
   
	/**
	 * Receives the outcome of every launchPurchaseFlow here; on success it updates state and, for
	 * single products, swaps the selected cover.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener 
			   = new IabHelper.OnIabPurchaseFinishedListener() {
			   public void onIabPurchaseFinished(IabResult result, 
			      Purchase purchase) 
			   {
				   // The adapters' arrays are fetched up front so the product branch can edit them
				   // and hand them back.
				   int[] images=adapter_facy.getImages();
				   int[] images_land=adapter_land.getImages();
				   String[] images_names=adapter_facy.getImagesNames();

				   // The wait screen is hidden before any check, so it closes even when the helper
				   // is gone or the purchase failed.
				   setWaitScreen(false);
				  
					mDrawerList.setItemChecked(0, true);
				   
			      if (mHelper == null) return;
			      
			      if (result.isFailure()) {
			         if(result.getResponse()==7){
			        	 DialogGenerator.showDialog(MainActivity.this,getString(R.string.informacao),getString(R.string.erro_produto_comprado),false,true);
			         }else{
			        	 DialogGenerator.showDialog(MainActivity.this,getString(R.string.ocorreu_problema),getString(R.string.erro_compra),false,true);
			         }
			         return;
			      }
			      
			      // The purchase's own SKU is used to rebuild the expected payload.
			      if (!verifyDeveloperPayload(purchase,purchase.getSku())) {
			    	  DialogGenerator.showDialog(MainActivity.this,getString(R.string.ocorreu_problema),getString(R.string.erro_autenticidade),false,true);
			         return;
			      }
			      
			      
			      if (purchase.getSku().equals(ADS_SKU)) {
			    	  setNoAds(true);
			    	  DialogGenerator.showDialog(MainActivity.this,getString(R.string.compra_sucesso),getString(R.string.obrigado_produto),false,true);
			      }
			      else if(purchase.getSku().equals(PACOTE_SKU)) {
			    	  DialogGenerator.showDialog(MainActivity.this,getString(R.string.compra_sucesso),getString(R.string.obrigado_produto),false,true);
					  mDrawerInit.removeItem(R.string.pacote_codigos);
			       
			      }else{
			    	  // Finds the product whose SKU was bought; the loop stops at the first match.
			    	  for(IAPProduct p:productsList){
			    		  if(purchase.getSku().equals(p.getSKU_ID())){

			    			 
			    			  DialogGenerator.showDialog(MainActivity.this,getString(R.string.compra_sucesso),getString(R.string.obrigado_produto),false,true);
				    		  p.setPurchased(true);
				    		  // Replaces the cover at pc_position, the selected carousel index, in
				    		  // both orientation arrays and the shared name array.
				    		  images[pc_position]=p.getImageResource();
				    		  images_land[pc_position]=p.getImageResource();
				    		  images_names[pc_position]=p.getImageName();
				    		  adapter_facy.setImages(images);
				    		  adapter_facy.setImages_names(images_names);
				    		  adapter_land.setImages_names(images_names);
				    		  adapter_land.setImages(images_land);
				    		  // Reattaches the adapter for the current orientation so the carousel
				    		  // shows the changed images, then reselects the same index in the
				    		  // carousel and the page control.
				    		  if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
								  fancyCoverFlow.setAdapter(adapter_land);
								else fancyCoverFlow.setAdapter(adapter_facy);
				    		  fancyCoverFlow.setSelection(pc_position);
				    		  pc.selectPage(pc_position);
				    		  break;
				    	  }
			    	  }
							
			      }

					mDrawerList.setItemChecked(0, true);
			   }
			};

	/**
	 * Called by IabBroadcastReceiver when billing state changes; it reruns the full inventory
	 * query.
	 */
	@Override
	public void receivedBroadcast() {
		  // Received a broadcast notification that something has changed with billing, such
		  // as any gained or consumed item. Therefore, we need to query the inventory.
		  try {
		    mHelper.queryInventoryAsync(mGotInventoryListener);
		  } catch (IabHelper.IabAsyncInProgressException e) {
		    DialogGenerator.showDialog(MainActivity.this,getString(R.string.ocorreu_problema), getString(R.string.erro_produtos),false,true);
		  }
		}
		
    /**
     * Handles results from both the purchase flow and ReaderActivity.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      // A result code of 0 (RESULT_CANCELED) only hides the wait screen and is never passed to
	      // the helper.
	      if (resultCode == 0) {
			setWaitScreen(false);
	    	  return ;
	      }
	      
	      if (mHelper == null) return;
	      
	      // Results the helper does not claim fall through to the default handling.
	      if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	         super.onActivityResult(requestCode, resultCode, data);
	      }
	      else {
	         System.out.println("onActivityResult handled by IABUtil.");
	      }
	   }
	
   //payment
	public void removeAds() {
		
       setWaitScreen(true);
       
		String payload = getEmail(this) + ADS_SKU;

		try {
			mHelper.launchPurchaseFlow(this,
			ADS_SKU, RC_REQUEST,
			mPurchaseFinishedListener, payload);
		} catch (IabHelper.IabAsyncInProgressException e) {
			DialogGenerator.showDialog(MainActivity.this,
					getString(R.string.ocorreu_problema),
					getString(R.string.erro_compra), false,true);
			setWaitScreen(false);
		}
   }
	   
	/**
	 * Bundle purchase, following the same steps as removeAds with PACOTE_SKU.
	 */
	public void buyPacote() {
       
       setWaitScreen(true);
       
		String payload = getEmail(this) + PACOTE_SKU;

		try {
			mHelper.launchPurchaseFlow(this,
			PACOTE_SKU, RC_REQUEST,
			mPurchaseFinishedListener, payload);
		} catch (IabHelper.IabAsyncInProgressException e) {
			DialogGenerator.showDialog(MainActivity.this,
					getString(R.string.ocorreu_problema),
					getString(R.string.erro_compra), false,true);
			setWaitScreen(false);
		}
   }
	   
	/**
	 * Reapplies orientation layout on every start; the one-time scaling is skipped after the first
	 * start.
	 */
	public void onStart(){

		super.onStart();
		layoutAdjustment(getResources().getConfiguration());
		if(!hasStarted){
			scale.scaleContents(mDrawerLayout, height, width, dens);
			hasStarted=true;
		}
	}
	
	public void onResume(){
		super.onResume();
		// Marks drawer item 0 as current whenever the screen comes back to the foreground.
		mDrawerList.setItemChecked(0,true);
		layoutAdjustment(getResources().getConfiguration());
	}

	/**
	 * Unregisters the receiver when it was registered and disposes the helper; nulling mHelper
	 * makes pending billing callbacks return early.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mBroadcastReceiver!=null)
			unregisterReceiver(mBroadcastReceiver);
		if(mHelper!=null){
			mHelper.disposeWhenFinished();
			mHelper = null;
		}
	}
	
    @Override
    public void onConfigurationChanged(Configuration config) {

        super.onConfigurationChanged(config);
        layoutAdjustment(config);
    }
    
    /**
     * Landscape uses the landscape background and adapter with a 5 dip bottom margin, portrait
     * uses the portrait ones with 70 dips; any other orientation keeps the current adapter and
     * margin. With scalepx 2, portrait gives getPx(70, 2) = 140 pixels.
     */
    public void layoutAdjustment(Configuration config){
    	if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			isLand=true;
    		mDrawerLayout.setBackground(backgroundLandscape);
			fancyCoverFlow.setAdapter(adapter_land);
    		bottom=getPx(5,scalepx);
    	}
    	else if (config.orientation == Configuration.ORIENTATION_PORTRAIT){
			isLand=false;
    		mDrawerLayout.setBackground(backgroundPortrait);
			fancyCoverFlow.setAdapter(adapter_facy);
    		bottom=getPx(70,scalepx);
    	}

    	layoutParams.setMargins(0,top, 0, bottom);
    			
    	pageControl.setLayoutParams(layoutParams);
    	
    	// Restores the remembered index after the adapter may have been replaced.
    	fancyCoverFlow.setSelection(pc_position);
    	pc.selectPage(pc_position);
    }


	/**
	 * Shows a new tab: installs a fresh adapter for the current orientation, copies the arrays
	 * into both stored adapters so later orientation switches and purchases use them, moves the
	 * enlarged-text highlight to btn, and rebuilds the page control for imgs.length covers.
	 */
	public void onTabPressed(int[] imgs, String[] imgs_names, Button btn){
			
		FancyCoverFlowSampleAdapter adapter=new FancyCoverFlowSampleAdapter(height,width,isLand);
		adapter.setImages_names(imgs_names);
		adapter.setImages(imgs);
		fancyCoverFlow.setAdapter(adapter);
		adapter_facy.setImages_names(imgs_names);
		adapter_land.setImages_names(imgs_names);
		adapter_facy.setImages(imgs);
		adapter_land.setImages(imgs);
		
		selectedButton.setSelected(false);
		// When btn is already selected (as changeCountry does with btn1), the size is divided then
		// multiplied by 1.5, so it ends unchanged.
		selectedButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(selectedButton.getTextSize()/1.5));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(btn.getTextSize()*1.5));
		btn.setSelected(true);
		selectedButton=btn;

		pageControlLL.removeView(pageControl);
		pc=new PageControl(this,imgs.length);
		pageControl=pc.createPageControl(height,dens);
		pageControlLL.addView(pageControl);
		
		// Resets to the first cover before layoutAdjustment selects it.
		pc_position=0;

		layoutAdjustment(getResources().getConfiguration());
	}
    
    
    //botoes temas
    @Override
    public void onClick(View v) {
		
		// Empty defaults mean the hamburger, agoraNao and obter clicks never reach onTabPressed,
		// so the Button cast below only applies to tab buttons.
		int[] imgs=new int[]{};
		String[] imgsnames=new String[]{};
    	
    	if(v.getId()==R.id.hamburger_main){
	        mDrawerLayout.openDrawer(mDrawerPane);
    	}
    	else {
    		switch(v.getId()){

				case R.id.btn1:{
					if(selectedButton.getId()!=R.id.btn1){
						if(isPortugal){
							imgs= new int[]{R.drawable.
									constituicao_da_republica_portuguesa};
							imgsnames= new String[]{"constituicao_da_republica_portuguesa"};
						}else{
							imgs= new int[]{R.drawable.constituicao_da_republica_federativa_do_brasil_br};
							imgsnames=new String[]{codigos_brasil[0]};
						}
					}
				}
				break;
				case R.id.btn2:{
					if(selectedButton.getId()!=R.id.btn2){
						if(isPortugal){
							imgs= new int[]{R.drawable.codigo_civil,R.drawable.processo_civil};
							imgsnames= new String[]{"codigo_civil", "processo_civil"};
						}else{
							imgs= new int[]{R.drawable.codigo_civil_br,R.drawable.processo_civil_br};
							imgsnames=new String[]{codigos_brasil[1], codigos_brasil[2]};
						}
					}
				}
				break;
				case R.id.btn3:{
					if(selectedButton.getId()!=R.id.btn3){
						if(isPortugal){
							// Tabs 3 to 9 in Portugal mix fixed covers with IAPProduct entries,
							// whose image and name come from the product itself.
							imgs= new int[]{R.drawable.codigo_penal,R.drawable.processo_penal,
									productsList.get(0).getImageResource()};
							imgsnames= new String[]{"codigo_penal", "processo_penal",
                                    productsList.get(0).getImageName()};
						}else{
							imgs= new int[]{R.drawable.codigo_penal_br,R.drawable.processo_penal_br};
							imgsnames=new String[]{codigos_brasil[3], codigos_brasil[4]};
						}
					}
				}
				break;
				case R.id.btn4:{
					if(selectedButton.getId()!=R.id.btn4){
						if(isPortugal){
							imgs= new int[]{R.drawable.lei_geral_tributaria,
									productsList.get(1).getImageResource()};
							imgsnames= new String[]{"lei_geral_tributaria",
                                    productsList.get(1).getImageName()};
						}else{
							imgs= new int[]{R.drawable.codigo_tributario_br};
							imgsnames=new String[]{codigos_brasil[5]};
						}
					}
				}
				break;
				case R.id.btn5:{
					if(selectedButton.getId()!=R.id.btn5){
						if(isPortugal){
							imgs= new int[]{R.drawable.codigo_trabalho,
									productsList.get(2).getImageResource()};
							imgsnames= new String[]{"codigo_trabalho",
                                    productsList.get(2).getImageName()};
						}else{
							imgs= new int[]{R.drawable.consolidacao_leis_trabalho_br};
							imgsnames=new String[]{codigos_brasil[6]};
						}
					}
				}
				break;
				case R.id.btn6:{
					if(selectedButton.getId()!=R.id.btn6){
						if(isPortugal){
							imgs= new int[]{R.drawable.codigo_comercial, R.drawable.codigo_das_sociedades_comerciais,
									productsList.get(3).getImageResource()};
							imgsnames= new String[]{"codigo_comercial", "codigo_das_sociedades_comerciais",
                                        productsList.get(3).getImageName()};
						}else{
							imgs= new int[]{R.drawable.codigo_comercial_br};
							imgsnames=new String[]{codigos_brasil[7]};
						}
					}
				}
				break;
				case R.id.btn7:{
					// Tabs 7 and 8 have no Brazil branch; changeCountry hides both buttons when
					// Brazil is chosen.
					if(selectedButton.getId()!=R.id.btn7){
						if(isPortugal){
							imgs= new int[]{R.drawable.codigo_procedimento_administrativo,
									productsList.get(4).getImageResource()};
							imgsnames= new String[]{"codigo_procedimento_administrativo",
                                    productsList.get(4).getImageName()};
						}
					}
				}
				break;
				case R.id.btn8:{
					if(selectedButton.getId()!=R.id.btn8){
						if(isPortugal){
							imgs= new int[]{productsList.get(5).getImageResource(),
									productsList.get(6).getImageResource(),
									productsList.get(7).getImageResource()};

							imgsnames= new String[]{productsList.get(5).getImageName(),
									productsList.get(6).getImageName(),
									productsList.get(7).getImageName()};
						}
					}
				}
				break;
				case R.id.btn9:{
					if(selectedButton.getId()!=R.id.btn9){
						if(isPortugal){
							imgs= new int[]{productsList.get(8).getImageResource(),
									productsList.get(9).getImageResource(),
									productsList.get(10).getImageResource()};
							imgsnames= new String[]{productsList.get(8).getImageName(),
									productsList.get(9).getImageName(),
									productsList.get(10).getImageName()};
						}else{
							// Brazil's last tab lists codigos_brasil entries 8 to 12 in the same
							// order as their drawables.
							imgs= new int[]{R.drawable.codigo_defesa_consumidor_br,
											R.drawable.codigo_transito_br,
											R.drawable.codigo_florestal_br,
											R.drawable.codigo_aguas_br,
											R.drawable.codigo_minas_br};
							imgsnames=new String[]{codigos_brasil[8], codigos_brasil[9],
													codigos_brasil[10], codigos_brasil[11],
													codigos_brasil[12]};
						}
					}
				}
				break;
				case R.id.agoraNao:{
					// Dismissing or following the banner hides it only for the current view state;
					// nothing is stored.
					iusifyBanner.setVisibility(View.GONE);
					break;
				}
				case R.id.obter:{
					goToIusify();
					iusifyBanner.setVisibility(View.GONE);
					break;
				}
			}

			if(imgs.length>0)
					onTabPressed(imgs,imgsnames,(Button)v);
    		
    	}
		
    }

	/**
	 * Opens the store page for the package id appended to the market_link string, and falls back
	 * to the market_http_link string when no activity can handle the first URI.
	 */
	private void goToIusify(){
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.market_link)+"com.iusify")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.market_http_link)+"com.iusify")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	@Override
    public void onBackPressed() {
	        // Overrides the default back behaviour, so back shows the exit dialog instead of
	        // closing the activity directly.
	        DialogGenerator.showDialog(MainActivity.this,
					getString(R.string.app_name),
					getString(R.string.deseja_sair), true,false);
    }

	//get google account email
	static String getEmail(Context context) {
	        AccountManager accountManager = AccountManager.get(context);
	        Account account = getAccount(accountManager);

	        if (account == null) {
	            return null;
	        } else {
	            return account.name;
	        }
	    }
	
	   private static Account getAccount(AccountManager accountManager) {
	        Account[] accounts=null;
			try {
				// A SecurityException is caught and printed, leaving accounts null, so the method
				// returns null.
				accounts = accountManager.getAccountsByType("com.google");
			} catch (SecurityException e) {
				e.printStackTrace();
			}
	        Account account;
	        if (accounts != null && accounts.length > 0) {
	            account = accounts[0];
	        } else {
	            account = null;
	        }
	        return account;
	    }

	    /**
	     * true shows a non-cancelable spinner dialog whose dismissal makes mainContent visible;
	     * false dismisses the current dialog after a 500 ms pause on a new thread, and does
	     * nothing when no dialog is showing.
	     */
	    void setWaitScreen(boolean set) {
	        if(set){
				dialog= ProgressDialog.show(this,
						getString(R.string.aguarde),
						getString(R.string.a_carregar), true);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setCancelable(false);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						mainContent.setVisibility(View.VISIBLE);
					}
				});
			}
			else{
				if(dialog!=null && dialog.isShowing())
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(500);
							} catch (Exception e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
					}).start();

			}
	    }
	    
	    /**
	     * Stores the flag, persists it under "noAds" with apply, re-marks drawer item 0 and
	     * removes the ad-removal entry only when ads are off; a false value leaves the drawer as
	     * it is.
	     */
	    public void setNoAds(boolean noAds){
	    	this.noAds=noAds;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("noAds", this.noAds);
			editor.apply();
			mDrawerList.setItemChecked(0, true);
		 	if(this.noAds)mDrawerInit.removeItem(R.string.remover_anuncios);
	    }

	/**
	 * Switching country hides tabs 7 and 8 for Brazil and shows them for Portugal, resets to the
	 * first tab with that country's constitution cover, and scrolls the tab strip back to its
	 * start.
	 */
	public void changeCountry(boolean isPortugal){

		int[] imgs;
		String[] imgsnames;

		if(isPortugal){
			btn7.setVisibility(View.VISIBLE);
			btn8.setVisibility(View.VISIBLE);
			imgs= new int[]{R.drawable.constituicao_da_republica_portuguesa};
			imgsnames=new String[]{"constituicao_da_republica_portuguesa"};

		}else{
			btn7.setVisibility(View.GONE);
			btn8.setVisibility(View.GONE);
			imgs= new int[]{R.drawable.
					constituicao_da_republica_federativa_do_brasil_br};
			imgsnames= new String[]{codigos_brasil[0]};

		}

		onTabPressed(imgs,imgsnames,btn1);
		tabs.scrollTo(0,0);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// The country is chosen by comparing the selected name with the portugal string, so any
		// other entry counts as Brazil.
		isPortugal=countryNames[position].equals(getString(R.string.portugal));
		changeCountry(isPortugal);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	public boolean getNoAds(){
		return noAds;
	}

	/**
	 * Requests the Firebase instance ID; a failure is logged as a warning, and on success the
	 * token is printed to standard output.
	 */
	public void getFirebaseIdToken(){
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
					@Override
					public void onComplete(Task<InstanceIdResult> task) {
						if (!task.isSuccessful()) {
							Log.w(getString(R.string.app_name), "getInstanceId failed", task.getException());
							return;
						}

						// Get new Instance ID token
						String token = task.getResult().getToken();

						System.out.println("TOKEN: "+token);
					}
				});
	}


	/**
	 * Converts dips to pixels and adds 0.5 before truncation so positive values round to the
	 * nearest pixel; for example 70 dips at scale 1.5 gives 105.5, truncated to 105.
	 */
	public int getPx(int dips, float scale){
		return (int)(dips * scale + 0.5f);
	}

	/**
	 * First part of the billing key built in onCreate; it must stay in place at the front of that
	 * concatenation.
	 */
	private final static String BENFICA="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh9/" +
			"Yvr7NwEPfUVmeVaGaXO10pLYwKYNoc+k/+lqSJNuN8/";
}
