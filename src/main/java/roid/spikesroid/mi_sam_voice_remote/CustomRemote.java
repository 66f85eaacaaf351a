/*
 * Shows a remote control built from stored key codes. onCreate reads the preference
 * "customRemoteData", parseRemoteData splits it into remotes, and buildButtons lays out the first
 * one three cells per row after parseButtonCodes derives buttonCodes, visibleCodes and keyNames,
 * which the click handlers index by view id minus 1000. Taps send key names through MainActivity,
 * holding some keys repeats them through KeySender, and the last two buttons add a key or arm
 * delete mode, after which addButton or removeButton rewrite the stored string and the grid is
 * rebuilt. A native ad refreshed by AdTimer, with a banner fallback, runs alongside.
 */
package roid.spikesroid.mi_sam_voice_remote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class CustomRemote extends Activity {
	
	/**
	 * Localised messages read from string resources in onCreate, after applyLanguage has set the
	 * locale, so they follow the chosen language. Being static, they keep the values of the most
	 * recently created instance.
	 */
	static String selectRemoteMessage;
	static String deleteRemoteMessage;
	static String cancelText;
	static String saveMessage;
	static String addRemoteMessage;
	static String newRemoteNameMessage;
	static String remoteNameBlankMessage;
	static String addRemoteButtonMessage;
	static String newRemoteCancelledMessage;
	static String remoteSaveSuccessMessage;
	static String minOneButtonMessage;
	static String customRemoteGuideMessage;
	static String maxButtonLimitMessage;
	static String blankButtonMessage;
	static String verticalSpaceMessage;
	static String selectRemoteButtonMessage;
	static String deleteRemoteSuccessMessage;
	static String notAllowedFirstRowMessage;
	static String onlyOneAbcdRowMessage;
	static String onlyOneTextRowMessage;
	static String inputTextHint;
	static String appName;
	static String notificationTitle;
	static String presentStatus;
	static String notPresentStatus;
	static String settingsTitle;
	static String newLabel;
	/**
	 * Static so that the static setFullScreen can reach them. Both are assigned in onCreate and
	 * stay null until then.
	 */
	static RelativeLayout rootLayout;
	static Window window;
	Dialog remDialog;
	ImageButton featureButton;
	/**
	 * Positions of the 600 codes, filled by parseButtonCodes. It has room for two entries, in line
	 * with the two rows of colour key names that parseButtonCodes builds.
	 */
	int[] markers;
	Dialog saveDialog;
	AdTimer adTimer;
	VideoController videoController;
	TableRow adPlaceholder;
	LinearLayout remoteLayout;
	RelativeLayout buttonContainer;
	/**
	 * Sized to the cell count with blanks included, but only the first visibleCodes.length slots
	 * get buttons. Each button's id is its slot plus 1000.
	 */
	Button[] buttons;
	/**
	 * Layout cells in order after the 600 and 700 markers are removed, with the 400 and 500 blanks
	 * kept, so cell k sits in row k/3 and column k%3.
	 */
	int[] buttonCodes;
	/**
	 * One name per visible code, in the same order as visibleCodes. clickListener and
	 * longClickListener index it with the view id minus 1000.
	 */
	public String[] keyNames;	
	public String[] colorKeyNames;
	Button saveButton;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Animation backAnimation;
	Animation enterAnimation;
	private ProgressDialog progDialog;
	private ArrayList<String> listItems;
	private UnifiedNativeAd currentNativeAd;
	Button cancelButton;
	ImageView featureImage;
	NetworkState networkState;
	Context context;
	protected AdView adView;
	AdRequest adRequest;
	Vibrator vibrator;
	MainActivity mainActivity;
	MainActivity remoteMainActivity;
	/**
	 * Network type from NetworkState; when the first check reports 0, the fallback type is used
	 * instead. checkRemoteConnection picks its probe timeout from this value.
	 */
	int connectionMode=0;
	/**
	 * Set to 1 by onCreate so that the first onResume after creation skips the full-screen update.
	 */
	int firstLaunch=0;
	int horizontalMargin=0;
	/**
	 * Milliseconds KeySender sleeps between repeats. longClickListener sets it before each repeat
	 * run starts.
	 */
	int repeatDelay=0;
	/**
	 * 1 while a finger is down on a repeatable button, 0 after release or cancel. touchListener
	 * writes it on the UI thread and KeySender polls it on a worker thread.
	 */
	int keyHeld=0;
	String remoteData="";
	String[] rawRows=null;
	String savedText="";
	String connectionStatus=null;
	/**
	 * One code array per stored remote, as parsed from customRemoteData. Only row 0 is built, and
	 * addButton and removeButton overwrite it.
	 */
	int[][] remoteRows=null;
	String[] remoteNames=null;
	int remoteCount=0;
	/**
	 * Display labels indexed by key code 0 to 49, so keyLabels[c] is the text of code c. The add
	 * dialog lists them in this order, which makes a list position equal to the code it adds.
	 * Codes 33 and 34 share "PROGRAM", and codes 47 and 48 share "VOLUME".
	 */
	String[] keyLabels={"ZERO","ONE","TWO","THREE","FOUR","FIVE","SIX","SEVEN","EIGHT","NINE",
			"3D","A.RATIO","BACKWARD","BLUE","DOWN","EJECT","ENTER","EXIT","FREEZE","FORWARD",
			"GREEN","GUIDE","HOME","HDMI","LEFT","MENU","MUTE","NEXT","PLAY","PAUSE",
			"POWER","PRE-CH","PREVIOUS","PROGRAM","PROGRAM","Q.MENU","RECORD","RED","RETURN","RIGHT",
			"SLEEP","SMART","STOP","SOURCE","S.TITLE","TOOLS","UP","VOLUME","VOLUME","YELLOW"};
	/**
	 * The text field created by buildButtons when a 700 marker is present. It is kept so that the
	 * next build can hide it.
	 */
	EditText textInput=null;
	int activeCount=0;
	ArrayList<Integer> selectedPositions=null;
	int inactiveDrawables=0;
	int[] remoteCodes=null;
	int textRow=0;
	/**
	 * Cell index of the 700 marker after marker removal, or -2 when there is none. No cell index
	 * equals -2, so in that case no text field is made.
	 */
	int separator=-2;
	int separatorCount=0;
	/**
	 * 1 while the buttons of the row after the text field must be placed below it. buildButtons
	 * clears it at the end of that row.
	 */
	int textRowIndex=0;
	int textInputId=0;
	/**
	 * Set to 1 by parseButtonCodes once a 600 code is seen, and read by the add dialog's duplicate
	 * checks.
	 */
	int abcdRow=0;
	/**
	 * Set to 1 by parseButtonCodes when a 700 code is seen.
	 */
	int textRowFound=0;
	/**
	 * 1 when the text field is the very first row. First-row buttons then anchor below the field's
	 * id 3000 instead of the parent top.
	 */
	int topFirst=0;
	int buttonCount=0;
	int[] layoutLarge  ={100,400,101,400,102,400,500,500,500,1,2,3,600,8,5,6,4,5,6,9,2,3,400,400,400,14,15,400,1,2,3,6,7,8,4,4,4};
	int[] layoutSmall  ={100,400,101,400,9,400,500,500,500,1,2,3,600,8,5,6,600,4,5,6,1,2,3,14,15,400};
	int[] layoutMedium ={100,400,101,400,102,400,500,500,500,1,2,3,600,8,5,6,600,4,5,6,1,2,3,400,400,400,14,16,400};
	int[] layoutDefault={400,400,400,400,400,400,44,45,46,47,48,49,50,51,52,53,54,55,56,57,58};
	/**
	 * buttonCodes without the 400 and 500 blanks. Entry i is the code of the button whose id is
	 * 1000+i.
	 */
	int[] visibleCodes=null;
	int markerCount=0;
	/**
	 * When rFlag is 1, buttons of the current row anchor below rId. buildButtons clears both at
	 * the end of a row.
	 */
	int rFlag=0;
	int rId=0;
	/**
	 * Id of the last button added, used as the anchor when a text field is placed in a later row.
	 */
	int lastId=0;
	/**
	 * Outputs of computeRowMargin, which buildButtons reads right after each call. rowOffset is
	 * how many ids back the BELOW anchor lies, rowDiff is the row gap and verticalMargin is the
	 * top margin in pixels.
	 */
	int rowOffset=0;
	int rowDiff=0;
	int verticalMargin=0;
	int textSize=12;
	/**
	 * Per-row pixel heights that computeRowMargin multiplies by the row gap: defHeight for plain
	 * gaps, and secHeight when a 500 cell lies in between.
	 */
	int defHeight=50;
	int secHeight=20;
	/**
	 * Set by computeRowMargin when its backward walk passes a 500 cell, so that gap uses
	 * secHeight. Because it is a field, it stays set until a gap of more than one row consumes it.
	 */
	int nextRowText=0;
	/**
	 * Top margin in pixels for first-row buttons, set in applyTheme as 2 dp.
	 */
	int topPadding=0;
	/**
	 * Tracks press state for the repeatable buttons only. It returns false, so the button still
	 * gets its normal click and long-click handling.
	 */
	private View.OnTouchListener touchListener=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// ACTION_DOWN arrives before the long click fires, so keyHeld is already 1 when
			// KeySender starts its loop.
			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				keyHeld=1;
			} else if (motionEvent.getAction()==MotionEvent.ACTION_UP || motionEvent.getAction()==MotionEvent.ACTION_CANCEL) {
				keyHeld=0;
			}
			return false;
		}		
	};
	/**
	 * Starts a KeySender that keeps sending the button's key until release, with repeatDelay
	 * chosen here from the key name.
	 */
	private View.OnLongClickListener longClickListener=new View.OnLongClickListener() {		
		@Override
		public boolean onLongClick(View view) {
			int viewId=view.getId();
			int keyIndex=viewId-1000;
			String keyId=keyNames[keyIndex];
			// Codes above 100 leave repeatDelay at whatever the last long press set.
			if (visibleCodes[keyIndex]<=100) {
				// Volume and channel keys repeat every 90 ms; every other repeatable key repeats
				// every 60 ms.
				if (keyId.equals("KEY_VOLUP") || keyId.equals("KEY_VOLDOWN") || keyId.equals("KEY_CHUP") || keyId.equals("KEY_CHDOWN")) {
					repeatDelay=90;
				} else
					repeatDelay=60; 				
			}			

            KeySender keySender=new KeySender();
            // On the thread pool, this endless-while-held loop runs alongside other AsyncTasks
            // instead of queueing on the serial executor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            	keySender.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, keyId);
			} else {
				keySender.execute(keyId);
			}
			// Returning true consumes the long press, so lifting the finger does not also send a
			// single click.
			return true;
		}
	};	
	/**
	 * 0 for normal taps and 1 after the delete-mode dialog. In delete mode the next key tap
	 * removes that key instead of sending it, and this is reset to 0.
	 */
	int pendingAction=0;
	/**
	 * Routes taps by view id; ids from 1000 up are grid buttons, indexed into keyNames by id minus
	 * 1000. For example, with five keyNames, indices 0 to 2 are keys, index 3 opens the add list
	 * and index 4 opens the delete-mode dialog, because addButton keeps the 381 and 382 codes
	 * last.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {		
		@Override
		public void onClick(View view) {
			int i=view.getId();
			MainActivity remote=new MainActivity();
			if (i!=R.id.featureDisplay) {
				i=i-1000;				
				if (i<keyNames.length-2) {
					if (pendingAction==0)
					remote.sendKey(keyNames[i],context);
					else if (pendingAction==1) {
						// Restores the theme background that showSaveDialog darkened when delete
						// mode was armed.
						if (themeMode==0)					
						remoteLayout.setBackgroundColor(Color.parseColor("#EBF1F5"));
						else if(themeMode==1)
						remoteLayout.setBackgroundColor(Color.parseColor("#1C1C1C"));
						Toast.makeText(context, keyLabels[visibleCodes[i]]+" deleted successfully...", Toast.LENGTH_SHORT).show();
						pendingAction=0;
						// removeButton saves the shortened code list and returns it, and
						// buildButtons redraws the grid from that list.
						remoteCodes=removeButton(i);
						buildButtons(remoteCodes);					
					}
				} else {
					// Tapping the add button or the delete-mode button cancels a pending delete.
					pendingAction=0;
					if (i==keyNames.length-2) {
						// The add list opens only while keyNames, add and delete buttons included,
						// holds at most 51 names.
						if (keyNames.length<=51) {
							if (themeMode==0)					
							remoteLayout.setBackgroundColor(Color.parseColor("#EBF1F5"));
							else if(themeMode==1)
							remoteLayout.setBackgroundColor(Color.parseColor("#1C1C1C"));
							showRemoteDialog();					
						} else
						Toast.makeText(context, maxButtonLimitMessage, Toast.LENGTH_SHORT).show();
					} else if (i==keyNames.length-1) {
						showSaveDialog(context);										
					}								
				}
			} else {
				featureButton.setImageResource(R.drawable.info1_black);
				FancySettings.showFeatureDialog(2, context);
			}
			// Any vibrator_on_off value other than "2" keeps vibration on, including the empty
			// default.
			if (!MainActivity.AppState.vibratorOnOff.equals("2"))
			vibrator.vibrate(80);
			featureImage.startAnimation(getAnimation(3));								
		}		
	};
	/**
	 * Amount decodeString subtracts from every code before reversing the result.
	 */
	int codeShift=70;
	/**
	 * Delay before AdTimer loads the next native ad, 60 seconds.
	 */
	int adTimeoutMillis=60000;
	/**
	 * Banner load failures over the whole activity life, compared with adRetryLimit.
	 */
	int adFailCount=0;
	/**
	 * Pause between connection checks while checkWifiAndLoad waits for Wi-Fi to come up.
	 */
	int wifiWaitMillis=6000;
	/**
	 * 0 for the light theme and 1 for the dark one. When the intent has extras, onCreate replaces
	 * it with the integer in the extra "key".
	 */
	int themeMode=1;
	int buttonPadding=0;
	/**
	 * Pixel sizes derived from density in applyTheme. buildButtons, the style methods and
	 * computeRowMargin read them, so applyTheme has to run first.
	 */
	int mH=0;
	int dividerPadding=0;
	int digitPaddingX=0;
	int digitPaddingY=0;
	int dW=0;
	int dH=0;
	int counter=0;
	/**
	 * Toggled by onBackPressed, so one call leaves the activity and the next call only resets the
	 * flag.
	 */
	int backPressedFlag=0;

	/**
	 * Registers each asset view with the native ad view and fills the text and image assets.
	 * Assets the ad lacks are hidden: INVISIBLE keeps the slot's space, while GONE collapses it.
	 */
	private void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
	    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
	    adView.setBodyView(adView.findViewById(R.id.ad_body));
	    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
	    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
	    adView.setPriceView(adView.findViewById(R.id.ad_price));
	    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
	    adView.setStoreView(adView.findViewById(R.id.ad_store));
	    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));	    
	    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
	    if(nativeAd.getBody()==null) {
	    adView.getBodyView().setVisibility(View.INVISIBLE);
	    } else {
	    adView.getBodyView().setVisibility(View.VISIBLE);
	    ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
	    }	    
	    // Optional assets are hidden when the ad does not provide them.
	    if(nativeAd.getCallToAction()==null) {
	    adView.getCallToActionView().setVisibility(View.INVISIBLE);
	    } else {
	    adView.getCallToActionView().setVisibility(View.VISIBLE);
	    ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());	        
	    }
	    if(nativeAd.getIcon()==null) {
	    adView.getIconView().setVisibility(View.GONE);	        
	    } else {
	    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
	    adView.getIconView().setVisibility(View.VISIBLE);	        
	    }
	    if(nativeAd.getPrice()==null) {
	    adView.getPriceView().setVisibility(View.INVISIBLE);
	    } else {
	    adView.getPriceView().setVisibility(View.VISIBLE);
	    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
	    }
	    if(nativeAd.getStore()== null) {
	    adView.getStoreView().setVisibility(View.GONE);	        
	    } else {
	    adView.getStoreView().setVisibility(View.VISIBLE);
	    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());	        
	    }
	    if(nativeAd.getStarRating()==null) {
	    adView.getStarRatingView().setVisibility(View.INVISIBLE);
	    } else {
	    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
	    adView.getStarRatingView().setVisibility(View.VISIBLE);
	    }
	    if(nativeAd.getAdvertiser()==null) {
	    adView.getAdvertiserView().setVisibility(View.GONE);
	    } else {
	    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
	    adView.getAdvertiserView().setVisibility(View.VISIBLE);
	    }	   
	    adView.setNativeAd(nativeAd);
	    videoController = nativeAd.getVideoController();	    
	    // With video content the refresh timer starts once the video callback fires.
	    if (videoController.hasVideoContent()) {
	      videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
	        @Override
	        public void onVideoEnd() {
	          if (!isFinishing()) {
	            adTimer = new AdTimer(adTimeoutMillis, 1000);
	            adTimer.start();
	          }
	          super.onVideoEnd();
	        }	        
	      });
	    } else if (!isFinishing()) {
	    	// Without video content, the next refresh is counted from the moment the ad is shown.
	    	adTimer = new AdTimer(adTimeoutMillis, 1000);
    	    adTimer.start();
	    }	    
	}
	
	/**
	 * Needs window and rootLayout from onCreate. Setting one flag and clearing its opposite keeps
	 * the two from being set together, and requestLayout then re-measures the root for the new
	 * window size.
	 */
	public static void setFullScreen(boolean fullScreen) {
		if (fullScreen) {
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		rootLayout.requestLayout();
	}
	
	/**
	 * Maps an id to an animation resource. Ids 8 to 10 and any id not listed return null; the
	 * click handler uses id 3.
	 */
	private Animation getAnimation(int animId) {
		Animation animation=null;
		switch (animId) {
		case 0:
			animation = AnimationUtils.loadAnimation(this,R.anim.shake);
			break;
		
		case 1:
			animation = AnimationUtils.loadAnimation(this,R.anim.fade);
			break;
			
		case 2:
			animation = AnimationUtils.loadAnimation(this,R.anim.slide_left);
			break;
			
		case 3:
			animation = AnimationUtils.loadAnimation(this,R.anim.wave_scale);
			break;
			
		case 4:
			animation = AnimationUtils.loadAnimation(this,R.anim.hold);
			break;
			
		case 5:
			animation = AnimationUtils.loadAnimation(this,R.anim.zoom_enter);
			break;
			
		case 6:
			animation = AnimationUtils.loadAnimation(this,R.anim.slide_right);
			break;	
			
		case 7:
			animation = AnimationUtils.loadAnimation(this,R.anim.bounce1);
			break;
			
		case 11:
			animation = AnimationUtils.loadAnimation(this,R.anim.bounce11);
			break;
			
		case 12:
			animation = AnimationUtils.loadAnimation(this,R.anim.bounce12);
			break;
			
		case 13:
			animation = AnimationUtils.loadAnimation(this,R.anim.bounce13);
			break;	
			
		case 14:
			animation = AnimationUtils.loadAnimation(this,R.anim.fade_in);
			break;
			
		}
		return animation;
		
	}
	
	/**
	 * Returns 1 when a TCP connection to the address and port completes within timeout
	 * milliseconds. Any exception, such as a refusal, a timeout or an unresolvable host, returns
	 * 0.
	 */
	public int isHostReachable(String address,int port,int timeout) {
		int status=0;
		try {			
			InetSocketAddress socketAddr=new InetSocketAddress(address,port);
		    final Socket socket = new Socket();
		    socket.connect(socketAddr,timeout);
		    socket.close();
			status=1;		    
		} catch(Exception e) {
			status=0;
		}
		return status;
	}

	/**
	 * The list shows keyLabels in code order, so the tapped position arg2 is the code handed to
	 * addButton. The dialog spans the display width less 2 pixels. It takes light colours for
	 * layoutSelection 1 or 2 and dark ones for 3 to 5.
	 */
	public void showRemoteDialog() {
		remDialog=new Dialog(this);
		remDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		remDialog.setContentView(R.layout.custom_dialog);
		ListView listView=(ListView)remDialog.findViewById(R.id.list);
		listItems=new ArrayList<String>(Arrays.asList(keyLabels));
		listView.setAdapter(new CustomListAdapter(this,listItems,1));			
		Display display= ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		lp.copyFrom(remDialog.getWindow().getAttributes());
		lp.width = display.getWidth()-2;
		remDialog.getWindow().setAttributes(lp);	
		LinearLayout linearLayout=(LinearLayout)remDialog.findViewById(R.id.customDlg);		
		View bar=remDialog.findViewById(R.id.bar1);
		if((MainActivity.AppState.layoutSelection.equals("1"))||(MainActivity.AppState.layoutSelection.equals("2"))) {
		linearLayout.setBackgroundColor(Color.parseColor("#EBF1F5"));
		listView.setBackgroundColor(Color.parseColor("#EBF1F5"));
		bar.setBackgroundColor(Color.parseColor("#EBF1F5"));
	    listView.setDivider(getResources().getDrawable(R.drawable.drawer_list_divider_white));
		} else if ((MainActivity.AppState.layoutSelection.equals("3"))||(MainActivity.AppState.layoutSelection.equals("4"))||(MainActivity.AppState.layoutSelection.equals("5"))) {
		linearLayout.setBackgroundColor(Color.parseColor("#1C1C1C"));
		listView.setBackgroundColor(Color.parseColor("#1C1C1C"));
		bar.setBackgroundColor(Color.parseColor("#1C1C1C"));
	    listView.setDivider(getResources().getDrawable(R.drawable.drawer_list_divider_black));
		}		
		Button ok=(Button)remDialog.findViewById(R.id.canbtn);
		ok.setOnClickListener(
		    new View.OnClickListener() {
		      @Override
		      public void onClick(View v) {		        
		    	  remDialog.dismiss();
		      }
		    }
	    );		
		remDialog.show();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {				
				remDialog.dismiss();
				String addBtn=keyLabels[arg2];
				// Counts the visible codes of the current grid, or 0 before any grid has been
				// built.
				int x=visibleCodes!=null?visibleCodes.length:0;
				if (x>51)
		        Toast.makeText(context,maxButtonLimitMessage, Toast.LENGTH_SHORT).show();
				else if ((remoteCodes==null)&&addBtn.equals("A-B-C-D"))
				Toast.makeText(context, notAllowedFirstRowMessage, Toast.LENGTH_SHORT).show();
				else if ((abcdRow==1)&&(addBtn.equals("A-B-C-D")))
				Toast.makeText(context, onlyOneAbcdRowMessage, Toast.LENGTH_SHORT).show();
				else if((textRowFound==1)&&(addBtn.equals("Type Text")))
				Toast.makeText(context, onlyOneTextRowMessage, Toast.LENGTH_SHORT).show();
				else {
				// addButton saves the code and returns the new list, which buildButtons then
				// draws.
				remoteCodes=addButton(arg2);
			    buildButtons(remoteCodes);				
				}
			}
		});
	}

	/**
	 * Sets verticalMargin, the top margin for cell k, and rowOffset, how many buttons back the
	 * BELOW anchor lies. It walks back to the nearest non-empty cell and measures the row gap. For
	 * example, at k=7 with buttonCodes[5] filled, rowDiff is 7/3-5/3=1, so verticalMargin is
	 * dividerPadding.
	 */
	void computeRowMargin(int k) {
		int start;
		boolean found=false;
		// Every branch starts from the last cell of the previous row, 3*(k/3)-1; for k equal to 3,
		// 4 or 5 that is cell 2. rowOffset is the column plus one.
		if (k%3==2) {
			start=k-3;
			rowOffset=3;
		} else if (k%3==1) {
			start=k-2;
			rowOffset=2;
		} else if (k%3==0) {
			start=k-1;
			rowOffset=1;
		} else {
			start=0;
		}
		// Walks back to the nearest real button to work out the vertical gap.
		for(int l=start;l>=0;l--) {
			// Trace: k=7, cell 5 holds 500, cells 4 to 2 are blank and cell 1 is a real code. Then
			// rowDiff is 7/3-1/3=2 and nextRowText is set, so verticalMargin is 2*20=40 instead of
			// 2*50=100.
			if (buttonCodes[l]==500) {
			nextRowText=1;
			}
			if ((buttonCodes[l]==400)||(buttonCodes[l]==500))
			continue;
			rowDiff=k/3-l/3;
			if (rowDiff==1) {
			verticalMargin=dividerPadding;
			} else if (nextRowText==1) {
			verticalMargin=rowDiff*secHeight;nextRowText=0;
			} else {
			verticalMargin=rowDiff*defHeight;
			}
			found=true;
			break;
		}
		if (!found) {
			// No earlier real button exists. For k=1, start is -1, and Java's -1/3 is 0, giving
			// 1*20+25=45.
			verticalMargin=(start/3+1)*secHeight+25;
		}
	}
	
	/**
	 * Hides the previous grid rather than removing it, so old buttons stay as GONE children of the
	 * container. length is the old visibleCodes length, which equals the number of buttons
	 * created.
	 */
	public void hideButtons(int length,int textCount,RelativeLayout mLayout) {
		if (length>0) {
			for(int i=0;i<length;i++)
			buttons[i].setVisibility(View.GONE);
			if (textInput!=null)
			textInput.setVisibility(View.GONE);			
		}
	}
	
	/**
	 * Expects "name;code;code;...;" with a ';' after every field. The text before the first ';'
	 * becomes remoteNames[row], and each later field becomes an int in remoteRows[row]. For
	 * "Custom Remote;5;381;382;" count is 4, giving the name and the codes 5, 381 and 382.
	 */
	void parseRemoteRow(int row,String string) {
		int count=0;
		for(int i=0;i<string.length();i++) {
		if (string.charAt(i)==';') {
		count=count+1;
		}
		}
		// The size is count-1 because the first ';' ends the name. A segment with no ';' makes
		// this negative, and the allocation throws.
		remoteRows[row]=new int[count-1];
		String mString="";
		int fLen=0;
		int codeIndex=0;
		for(int i=0;i<count;i++) {
		if (i==0) {
		mString=string.substring(0,string.indexOf(";"));
		remoteNames[row]=mString;
		}
		else {
		mString=mString.substring(0,mString.indexOf(";"));	
		remoteRows[row][codeIndex++]=Integer.valueOf(mString);			
		}
		// fLen is the offset just past the field just read, so each pass cuts the next mString
		// from the original string.
		fLen=fLen+mString.length()+1;
		mString=string.substring(fLen,string.length());
	    }
	}
	
	/**
	 * Colours the shared yes/no dialog by layoutSelection: light for 1 or 2, dark for 3 to 5.
	 * Other values leave the layout's own colours.
	 */
	public void styleDialog(Dialog dialog) {
		TextView text=(TextView) dialog.findViewById(R.id.writeToUs);
		RelativeLayout layout=(RelativeLayout) dialog.findViewById(R.id.yesno);
		if((MainActivity.AppState.layoutSelection.equals("1"))||(MainActivity.AppState.layoutSelection.equals("2"))) {
			text.setTextColor(Color.parseColor("#57696F"));
			layout.setBackgroundColor(Color.parseColor("#EBF1F5"));
		} else if ((MainActivity.AppState.layoutSelection.equals("3"))||(MainActivity.AppState.layoutSelection.equals("4"))||(MainActivity.AppState.layoutSelection.equals("5"))) {
			text.setTextColor(Color.parseColor("#9D9D9D"));
			layout.setBackgroundResource(R.drawable.basic_rect_filled);
		}
	}
		
	/**
	 * Confirms entering delete mode. The savebtn button darkens the remote background and sets
	 * pendingAction to 1, so the next key tap deletes that key. cnlbtn and the back key only close
	 * the dialog.
	 */
	public void showSaveDialog(Context context) {
		saveDialog=new Dialog(context);
		saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		saveDialog.setContentView(R.layout.yesno);
		Button noButton=(Button)saveDialog.findViewById(R.id.savebtn);
		Button yesButton=(Button)saveDialog.findViewById(R.id.cnlbtn);		

		// 25 dp converted to pixels by screen density; at density 2.0 the dialog is 50 pixels
		// narrower than the display.
		int marginInDp=(int)(25*this.context.getResources().getDisplayMetrics().density);
		Display display= ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		lp.copyFrom(saveDialog.getWindow().getAttributes());
		lp.width = display.getWidth()-marginInDp;
		saveDialog.getWindow().setAttributes(lp);		
		styleDialog(this.saveDialog);
		noButton.setOnClickListener(
	      new View.OnClickListener(){
		        @Override
		        public void onClick(View v) {		       		        
		        if ((themeMode==0)||(themeMode==1))
		        remoteLayout.setBackgroundColor(Color.parseColor("#5F5F5F"));		        
		        pendingAction=1;
		        saveDialog.dismiss();
		        }
	      }
		);
		yesButton.setOnClickListener(
	      new View.OnClickListener(){
		        @Override
		        public void onClick(View v) {
		        saveDialog.dismiss();
		        }
	      }
		);		
		saveDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		    @Override
		    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
		    if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
		        saveDialog.dismiss();
		    }
		    // Returning true consumes every key, so keys other than back do nothing while the
		    // dialog is open.
		    return true;
		    }
		});		
	    saveDialog.show();		
	}	
		
	/**
	 * Light-theme styling chosen by code. Codes 0 to 9 become large digit keys, and 381 and 382
	 * become the add and delete buttons. Any other code takes its label from keyLabels and its
	 * icon from lightDrawables, so those codes must be 10 to 49.
	 */
	public void styleButton(Button button,int keyCode) {		
		if ((keyCode>=0)&&(keyCode<=9)) {
		button.setBackgroundResource(R.drawable.selector_basic_rect);
		button.setPadding(digitPaddingX,digitPaddingY,digitPaddingX,digitPaddingY);	
		button.setTextSize(18f);
		button.setTextColor(Color.parseColor("#57696F"));
		button.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);	
		button.setText(keyCode==10?"0":keyCode+"");	
		} else if((keyCode==381)||(keyCode==382)) {
		button.setBackgroundResource(R.drawable.selector_basic_rect);	
		button.setPadding(buttonPadding,buttonPadding,buttonPadding,buttonPadding);
		button.setEms(8);
		button.setTextSize(10f);		
		button.setTextColor(Color.parseColor("#57696F"));
		button.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
		if (keyCode==381) {
		button.setText("ADD BUTTON");
	    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.plus_white, 0, 0);
		}
		else if (keyCode==382) {
		button.setText("DEL BUTTON");		
	    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete_button, 0, 0);
		}
		} else {
		String label=keyLabels[keyCode];
		button.setBackgroundResource(R.drawable.selector_basic_rect);
		button.setPadding(buttonPadding,buttonPadding,buttonPadding,buttonPadding);
		button.setEms(8);
		button.setTextSize(10f);
		button.setTextColor(Color.parseColor("#57696F"));
		button.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
		button.setText(label);
		button.setCompoundDrawablesWithIntrinsicBounds(0,getLightDrawable(keyCode),0, 0);	
		}		
	}
	
	/**
	 * Each remote ends with '#', so the '#' count sets the array sizes; "Custom
	 * Remote;5;381;382;#" gives one remote. The default "NULL" has no '#', which gives zero rows
	 * and no grid.
	 */
	void parseRemoteData(String rawData) {
		remoteCount=0;
		for(int i=0;i<rawData.length();i++) {
		if (rawData.charAt(i)=='#') {
		remoteCount=remoteCount+1;
		}
		}
		remoteRows=new int[remoteCount][]; remoteNames=new String[remoteCount];
		String rest="";
		String mString="";
		int fLen=0;
		for(int i=0;i<remoteCount;i++) {
		if (i==0)	
		mString=rawData.substring(0,rawData.indexOf("#"));
		else	
		mString=rest.substring(0,rest.indexOf("#"));		
		// fLen tracks the offset past the last '#', and rest is the unread tail the next pass cuts
		// from.
		fLen=fLen+mString.length()+1;
		rest=rawData.substring(fLen,rawData.length());
		parseRemoteRow(i,mString);		
	    }	
	}

	/**
	 * The default port is 55000. Custom host and port apply only when myMode is 2 and
	 * customPort is set, and customPort must be numeric or parseInt throws. Connection mode 2
	 * probes with a 110 ms timeout, and mode 1 with 5000 ms.
	 */
	public void checkRemoteConnection(final String ipAddr,final Context context) {
		networkState=new NetworkState(context);
		connectionMode=networkState.getConnectionType();
		if(connectionMode==0) {
		connectionMode=networkState.getFallbackConnectionType();
		}	
		// The probe result only lands in connectionStatus, as presentStatus or notPresentStatus.
		AsyncTask<Void, Void, Void> asyncTask=new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					Thread.sleep(1);
					int port=MainActivity.TV_PORT;
					String ip=ipAddr;
					// The custom port and IP replace the defaults only in mode 2, and only when a
					// custom port is stored.
					if (MainActivity.AppState.myMode==2) {
						if (MainActivity.AppState.customPort!=null) {
							port=Integer.parseInt(MainActivity.AppState.customPort);
						    ip=MainActivity.AppState.customIp;							
						}					
					}					
					if (connectionMode==2) {
						int isReachable=isHostReachable(ip,port,110);
						if (isReachable==1)
						connectionStatus=presentStatus;
						else if(isReachable==0)
						connectionStatus=notPresentStatus;
						else
						return null;	
					}
					else if (connectionMode==1) {
						int isReachable=isHostReachable(ip,port,5000);
						if (isReachable==1)
						connectionStatus=presentStatus;
						else if(isReachable==0)
						connectionStatus=notPresentStatus;
						else
						return null;	
					}
					else if (connectionMode==0) {
						// With no connection there is no probe, and the TV is marked absent
						// straight away.
						connectionStatus=notPresentStatus;
					}
					else
					return null;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
	        protected void onPreExecute() {
		          progDialog = new ProgressDialog(context);		          		          
		          progDialog.setCancelable(false);
		          progDialog.setIndeterminate(true);
		    }
			@Override
		    protected void onPostExecute(Void result) {
		      dismissProgress(result);
		    }
	        // Any exception from dismiss is ignored; progDialog is cleared only after a dismiss
	        // that returns normally.
	        public void dismissProgress(Void result) {
	        	if (progDialog!=null) {
				try {
					progDialog.dismiss();
		            progDialog=null;
				} catch(Exception exception) {}}
	        }
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		 	asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		} else {
		 	asyncTask.execute((Void[]) null);
		}
		
	}

	// Codes 400 and 500 are empty cells, 600 marks the colour key row, 700 marks the text input row.
	void parseButtonCodes(int[] codes) {
		// markerCount and markerIndex both count the 600 codes.
		markerCount=0;
        markers=new int[2];
        int markerIndex=0;
		for(int i=0;i<codes.length;i++) {
	    if (codes[i]==600) {
	    abcdRow=1;
		markerCount=markerCount+1;
		markers[markerIndex]=i;
	    markerIndex=markerIndex+1;
		}}
		// Moves the second 600 position back by one, because the first 600 is removed before it.
		// With no second 600, the entry becomes -1.
		markers[1]=markers[1]-1;
		// When there are several 700 codes, separator ends as the position of the last one, and
		// separatorCount holds how many there are.
		separator=-2;separatorCount=0;
		for(int i=0;i<codes.length;i++) 
		if (codes[i]==700) {
		textRowFound=1;
		separator=i;
		separatorCount=separatorCount+1;
		}
		if (separator==0)
		topFirst=1;
		// These shifts turn raw positions into positions in buttonCodes. For codes
		// {5,700,7,600,8}, separator is 1 and markers[0] is 3; markers[0] becomes 2 because the
		// 700 before it is dropped, and separator stays 1.
		if ((separatorCount>0)&&(separator<markers[0])) {
		markers[0]=markers[0]-1;
		}if ((markerCount>0)&&(markers[0]<separator)) {
		separator=separator-1;
		}		
		// The cell array holds the code count minus one per 600 and one per 700; in the example
		// above, 5-1-1 cells leave {5,7,8}.
		buttonCodes=new int[codes.length-markerIndex-separatorCount];
		int a=0;
		for(int i=0;i<codes.length;i++) 
		if ((codes[i]!=600)&&(codes[i]!=700))
		buttonCodes[a++]=codes[i];
		int visCount=0;
		for(int i=0;i<buttonCodes.length;i++)
		if ((buttonCodes[i]!=400)&&(buttonCodes[i]!=500))
		visCount++;
		visibleCodes=new int[visCount];
		int v=0;
		for(int i=0;i<buttonCodes.length;i++)
		if ((buttonCodes[i]!=400)&&(buttonCodes[i]!=500))
		visibleCodes[v++]=buttonCodes[i];		
		// 381, 382 and any code without a mapping get the literal name "null". clickListener never
		// sends the last two names.
		keyNames=new String[visibleCodes.length];
		for(int i=0;i<visibleCodes.length;i++)
		keyNames[i]=keyCodeToName(visibleCodes[i]);		      
		// Four colour key names per 600 row, repeating red, green, yellow and cyan for a second
		// row.
		colorKeyNames=new String[markerCount*4];
		for(int i=0;i<markerCount*4;i++) 
		if ((i==0)||(i==4))
		colorKeyNames[i]="KEY_RED";
		else if ((i==1)||(i==5))
		colorKeyNames[i]="KEY_GREEN";
		else if ((i==2)||(i==6))
		colorKeyNames[i]="KEY_YELLOW";
		else if ((i==3)||(i==7))
		colorKeyNames[i]="KEY_CYAN";
	}
	
	/**
	 * Maps a key code to the key name string passed to sendKey. Codes outside 0 to 49 return the
	 * text "null", not a null reference.
	 */
	String keyCodeToName(int keyCode) {
		String keyName="null";
		if (keyCode==0)				
		keyName="KEY_0";				
		else if (keyCode==1)
		keyName="KEY_1";
		else if (keyCode==2)
		keyName="KEY_2";
		else if (keyCode==3)
		keyName="KEY_3";
		else if (keyCode==4)
		keyName="KEY_4";
		else if (keyCode==5)
		keyName="KEY_5";
		else if (keyCode==6)
		keyName="KEY_6";
		else if (keyCode==7)
		keyName="KEY_7";
		else if (keyCode==8)
		keyName="KEY_8";
		else if (keyCode==9)
		keyName="KEY_9";
		else if (keyCode==10)
		keyName="KEY_PANNEL_CHDOWN";
		else if (keyCode==11)
		keyName="KEY_ASPECT";
		else if (keyCode==12)
		keyName="KEY_REWIND";
		else if (keyCode==13)
		keyName="KEY_CYAN";
		else if (keyCode==14)
		keyName="KEY_DOWN";
		else if (keyCode==15)
		keyName="KEY_OPEN";
		else if (keyCode==16)
		keyName="KEY_ENTER";
		else if (keyCode==17)
		keyName="KEY_EXIT";
		else if (keyCode==18)
		keyName="KEY_STILL_PICTURE";
		else if (keyCode==19)
		keyName="KEY_FF";
		else if (keyCode==20)
		keyName="KEY_GREEN";
		else if (keyCode==21)
		keyName="KEY_GUIDE";
		else if (keyCode==22)
		keyName="KEY_HOME";
		else if (keyCode==23)
		keyName="KEY_HDMI";
		else if (keyCode==24)
		keyName="KEY_LEFT";
		else if (keyCode==25)
		keyName="KEY_MENU";
		else if (keyCode==26)
		keyName="KEY_MUTE";
		else if (keyCode==27)
		keyName="KEY_FF_";
		else if (keyCode==28)
		keyName="KEY_PLAY";
		else if (keyCode==29)
		keyName="KEY_PAUSE";
		else if (keyCode==30)
		keyName="KEY_POWEROFF";
		else if (keyCode==31)
		keyName="KEY_PRECH";
		else if (keyCode==32)
		keyName="KEY_REWIND_";
		else if (keyCode==33)
		keyName="KEY_CHUP";
		else if (keyCode==34)
		keyName="KEY_CHDOWN";
		else if (keyCode==35)
		keyName="KEY_TOPMENU";
		else if (keyCode==36)
		keyName="KEY_REC";
		else if (keyCode==37)
		keyName="KEY_RED";
		else if (keyCode==38)
		keyName="KEY_RETURN";
		else if (keyCode==39)
		keyName="KEY_RIGHT";
		else if (keyCode==40)
		keyName="KEY_SLEEP";
		else if (keyCode==41)
		keyName="KEY_CONTENTS";
		else if (keyCode==42)
		keyName="KEY_STOP";
		else if (keyCode==43)
		keyName="KEY_SOURCE";
		else if (keyCode==44)
		keyName="KEY_SUB_TITLE";
		else if (keyCode==45)
		keyName="KEY_TOOLS";
		else if (keyCode==46)
		keyName="KEY_UP";
		else if (keyCode==47)
		keyName="KEY_VOLUP";
		else if (keyCode==48)
		keyName="KEY_VOLDOWN";
		else if (keyCode==49)
		keyName="KEY_YELLOW";
		return keyName;
	}
	
	/**
	 * Base64-decodes the input and reads the bytes as UTF-8. The result stays null only if that
	 * charset is unsupported.
	 */
	public String decodeBase64(String string) {
		  byte[] data=Base64.decode(string, Base64.DEFAULT);
		  String text=null;
		  try {
			text=new String(data,"UTF-8");
		  } catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
		  }		
		  return text;
    }
	
	/**
	 * Wires the footer info, save and cancel views to the shared clickListener.
	 */
	public void findViews() {
		featureImage=(ImageView)findViewById(R.id.imageButtonNew3);
		featureButton=(ImageButton)findViewById(R.id.featureDisplay);
		featureButton.setOnClickListener(clickListener);
		saveButton=(Button)findViewById(R.id.savbtn);				
		saveButton.setOnClickListener(clickListener);
		cancelButton=(Button)findViewById(R.id.canbtn);
		cancelButton.setOnClickListener(clickListener);
	}	
	
	/**
	 * Follows the same rules as styleButton, with a dark background, grey text and icons from
	 * darkDrawables.
	 */
	public void styleDarkButton(Button button,int keyCode) {		
		if ((keyCode>=0)&&(keyCode<=9)) {
		button.setBackgroundResource(R.drawable.selector_basic_rect_black);
		button.setPadding(digitPaddingX,digitPaddingY,digitPaddingX,digitPaddingY);	
		button.setTextSize(18f);
		button.setTextColor(Color.parseColor("#9D9D9D"));
		button.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);	
		button.setText(keyCode==10?"0":keyCode+"");	
		} else if((keyCode==381)||(keyCode==382)) {
		button.setBackgroundResource(R.drawable.selector_basic_rect_black);	
		button.setPadding(buttonPadding,buttonPadding,buttonPadding,buttonPadding);
		button.setEms(8);
		button.setTextSize(10f);		
		button.setTextColor(Color.parseColor("#9D9D9D"));
		button.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
		if (keyCode==381) {
		button.setText("ADD BUTTON");
	    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.plus_white, 0, 0);
		}
		else if (keyCode==382) {
		button.setText("DEL BUTTON");		
	    button.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete_button, 0, 0);
		}
		} else {
		String label=keyLabels[keyCode];
		button.setBackgroundResource(R.drawable.selector_basic_rect_black);
		button.setPadding(buttonPadding,buttonPadding,buttonPadding,buttonPadding);
		button.setEms(8);
		button.setTextSize(10f);
		button.setTextColor(Color.parseColor("#9D9D9D"));
		button.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
		button.setText(label);
		button.setCompoundDrawablesWithIntrinsicBounds(0, getDarkDrawable(keyCode), 0, 0);				      
		}		
	}
	
	/**
	 * Posts the send to the UI thread, because KeySender calls this from its worker thread.
	 */
	public void notifyRemote(final String keyName,final Context context) {
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {		    
		    	remoteMainActivity.sendKey(keyName,context);
		    }
		});			
	}
	
	/**
	 * Rebuilds the grid from a raw code list. parseButtonCodes must run first: this loop reads the
	 * buttonCodes, separator and topFirst it sets, and the click handlers later read its keyNames
	 * and visibleCodes.
	 */
	public void buildButtons(int[] codes) {
		// Uses the old visibleCodes, before parseButtonCodes replaces it, to hide exactly the
		// buttons of the previous build.
		if (visibleCodes!=null)
		hideButtons(visibleCodes.length, markerCount,buttonContainer);
		parseButtonCodes(codes);
		// Loops rowCount+1 times to cover a partial last row, and the k<x checks stop at the end.
		// For 5 cells rowCount is 1, so j runs 0 and 1 over cells 0 to 5.
		int rowCount=(buttonCodes.length)/3;
		int x=buttonCodes.length;
		buttonCount=x;
		buttons=new Button[x];
		// An empty code list leaves an empty buttons array and adds no views.
		if (x==0) return;
        buttonContainer=(RelativeLayout)findViewById(R.id.relativeLayout);
        int k=0,l=0;		
		// Buttons are laid out three per row: left, centre, right.
		for (int j=0;j<=rowCount;j++) {
			// k equals 3*j here, so the text field is only inserted at the start of a row, before
			// that row's cells.
			if (k==separator) {
			RelativeLayout.LayoutParams fLayout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// At cell 0 the field sits at the top. Anywhere else it goes below the last added
			// button, and textRowIndex makes the next row anchor to it.
			if (k==0) {
			fLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			fLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textRowIndex=0;
			fLayout.setMargins(15, 35, 15, 13);
			} else {
			fLayout.addRule(RelativeLayout.BELOW,lastId);	
			fLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textRowIndex=1;
			fLayout.setMargins(15, 25, 15,24);
			}			
			textInput=new EditText(this);
			// Fixed id 3000. First-row buttons anchor to it when topFirst is 1, and the next row
			// anchors to it through textInputId.
			textInput.setId(3000);
			textInput.setFocusable(false);
			textInput.setFocusableInTouchMode(true);
			textInput.setLayoutParams(fLayout);
			textInput.setHint(inputTextHint);
			textInput.setBackgroundResource(android.R.drawable.editbox_background);
			textInput.setEms(13);
			buttonContainer.addView(textInput);			
			textInputId=3000;
			if (rFlag==1) {
			this.rId=textInputId;
			this.rFlag=0;
			}
	        InputFilter[] filterArray = new InputFilter[1];
	        // Caps the text at 255 characters.
	        filterArray[0] = new InputFilter.LengthFilter(255); 
	        textInput.setFilters(filterArray);
	        textInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	        textInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s,
						int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s,
						int start, int before, int count) {
				}
				@Override
				public void afterTextChanged(Editable editText) {
		        	// Each edit, including a single typed character, sends the field's whole text
		        	// with newlines added through a new SendTask to remote.serverAddress.
		        	MainActivity remote=new MainActivity();
	        		String text=remote.formatText(textInput.getText().toString()+"\n", remote, 1)+"\n";
	        		MainActivity.SendTask task=remote.new SendTask();
    	        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    	        	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { remote.serverAddress,text});            	
    	        	} else {
    	        	task.execute(new String[] { remote.serverAddress,text});
    	        	}    	        	      	       				
				}				
	        });  
		    } 
			// Left cell of row j. The middle and right cells below repeat the same steps with a
			// different horizontal rule.
			if ((k<x)&&(buttonCodes[k]!=400 && buttonCodes[k]!=500)) {
			buttons[l]=new Button(this);
			// l counts only real buttons, so the id minus 1000 lines up with visibleCodes and
			// keyNames.
			buttons[l].setId(l+1000);			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);			
			// First-row buttons anchor to the parent top, or below the text field when it comes
			// first, with topPadding as their top margin.
			if (j==0) {
			if (topFirst!=1)
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			else
			params.addRule(RelativeLayout.BELOW,3000);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.setMargins(horizontalMargin, topPadding, 0, 0);
			} else {
			// computeRowMargin sets verticalMargin and rowOffset for this cell before they are
			// read below.
			computeRowMargin(k);
			if ((rFlag==1)||(textRowIndex==1)) {
			if (rFlag==1)
			params.addRule(RelativeLayout.BELOW,rId);
			else if (textRowIndex==1) {
			params.addRule(RelativeLayout.BELOW,textInputId);
			}	
			} else {
			// Anchors below the button rowOffset ids back. In a full grid, cells 3, 4 and 5 get
			// ids 1003 to 1005, and all three anchor below 1002, the previous row's right button.
			params.addRule(RelativeLayout.BELOW,buttons[l].getId()-rowOffset);
			}
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.setMargins(horizontalMargin, verticalMargin, 0, 0);
			// Only these codes get press-and-hold repeat: the keys labelled PREVIOUS, PROGRAM, UP,
			// VOLUME, DOWN, MENU, RETURN and TOOLS. First-row buttons never get it.
			if (buttonCodes[k]==32||buttonCodes[k]==33||buttonCodes[k]==34||buttonCodes[k]==46||buttonCodes[k]==47||buttonCodes[k]==48||buttonCodes[k]==14||buttonCodes[k]==25||buttonCodes[k]==38||buttonCodes[k]==45) { 
			buttons[l].setOnLongClickListener(longClickListener);
			buttons[l].setOnTouchListener(touchListener);
			}			
			}
			buttons[l].setLayoutParams(params);
			// A themeMode other than 0 or 1 leaves the button unstyled.
			if (themeMode==0)
			styleButton(buttons[l],buttonCodes[k]);			
			else if (themeMode==1)
			styleDarkButton(buttons[l],buttonCodes[k]);
			buttons[l].setOnClickListener(clickListener);
			lastId=buttons[l].getId();
			buttonContainer.addView(buttons[l]);
			// A blank cell advances k but not l, so it takes up space without creating a button.
			k=k+1;l=l+1;
		   } else
		    k=k+1; 
		   if ((k<x)&&(buttonCodes[k]!=400 && buttonCodes[k]!=500)) { 
		    buttons[l]=new Button(this);
			buttons[l].setId(l+1000);		
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);			
			if (j==0) {
			computeRowMargin(k);
			if (topFirst!=1)
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			else
			params.addRule(RelativeLayout.BELOW,3000);
			// Middle cell, centred horizontally with no side margins.
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, topPadding, 0, 0);
			} else {
			computeRowMargin(k);
			if ((rFlag==1)||(textRowIndex==1)) {
			if (rFlag==1)
			params.addRule(RelativeLayout.BELOW,rId);
			else if (textRowIndex==1) {
			params.addRule(RelativeLayout.BELOW,textInputId);
			}	
			} else {
            params.addRule(RelativeLayout.BELOW,buttons[l].getId()-rowOffset);
			}
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, verticalMargin, 0, 0);
			if (buttonCodes[k]==32||buttonCodes[k]==33||buttonCodes[k]==34||buttonCodes[k]==46||buttonCodes[k]==47||buttonCodes[k]==48||buttonCodes[k]==14||buttonCodes[k]==25||buttonCodes[k]==38||buttonCodes[k]==45) { 
			buttons[l].setOnLongClickListener(longClickListener);
			buttons[l].setOnTouchListener(touchListener);
			}
			}
			buttons[l].setLayoutParams(params);
			if (themeMode==0)
			styleButton(buttons[l],buttonCodes[k]);			
			else if (themeMode==1)
			styleDarkButton(buttons[l],buttonCodes[k]);
			buttons[l].setOnClickListener(clickListener);
			lastId=buttons[l].getId();
			buttonContainer.addView(buttons[l]);
			k=k+1;l=l+1;
		   } else
		    k=k+1; 
		   if ((k<x)&&(buttonCodes[k]!=400 && buttonCodes[k]!=500)) { 
		    buttons[l]=new Button(this);
			buttons[l].setId(l+1000);		
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);			
			if (j==0) {
			computeRowMargin(k);
			if (topFirst!=1)
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			else
			params.addRule(RelativeLayout.BELOW,3000);
			// Right cell, aligned to the parent's right edge with horizontalMargin on that side.
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, topPadding, horizontalMargin, 0);
			} else {
				computeRowMargin(k);
				if ((rFlag==1)||(textRowIndex==1)) {
				if (rFlag==1)
				params.addRule(RelativeLayout.BELOW,rId);
				else if (textRowIndex==1) {
				params.addRule(RelativeLayout.BELOW,textInputId);
				}
				// The right cell closes the row, so text-field anchoring is cleared and the next
				// row anchors to buttons again.
				textRowIndex=0;rFlag=0;rId=0;
				} else {
				params.addRule(RelativeLayout.BELOW,buttons[l].getId()-rowOffset);
			    }
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.setMargins(0, verticalMargin, horizontalMargin, 0);
			if (buttonCodes[k]==32||buttonCodes[k]==33||buttonCodes[k]==34||buttonCodes[k]==46||buttonCodes[k]==47||buttonCodes[k]==48||buttonCodes[k]==14||buttonCodes[k]==25||buttonCodes[k]==38||buttonCodes[k]==45) {
			buttons[l].setOnLongClickListener(longClickListener);
			buttons[l].setOnTouchListener(touchListener);
			}
			}
			buttons[l].setLayoutParams(params);
			if (themeMode==0)
			styleButton(buttons[l],buttonCodes[k]);			
			else if (themeMode==1)
			styleDarkButton(buttons[l],buttonCodes[k]);
			buttons[l].setOnClickListener(clickListener);
			lastId=buttons[l].getId();
			buttonContainer.addView(buttons[l]);
			k=k+1;l=l+1;
		   } else  {
		    k=k+1;
		    textRowIndex=0;
		    rFlag=0;
		    rId=0;
		   }
		    	    		  
		}
	}
	
	/**
	 * Subtracts codeShift from each code to get a character, then returns the characters in
	 * reverse order. For example, {167,168} gives 'a' and 'b' and returns "ba".
	 */
	public String decodeString(int[] codes) {
		int itr=codes.length-1;
		StringBuffer sB=new StringBuffer();
        sB.setLength(codes.length);
        int i=0;
        for(i=0;i<codes.length;i++) 
        sB.setCharAt(i, (char)(codes[i]-codeShift));
        int j=0;
        StringBuffer sB_=new StringBuffer();
        sB_.setLength(codes.length);
        while(j<codes.length) {
        sB_.setCharAt(j, sB.charAt(itr));
        j=j+1;itr=itr-1;
        }
        return sB_.toString();
	}
	
	/**
	 * Picks the app locale and applies it to the base context's resources. onCreate calls this
	 * before setContentView, so the layout and strings load in that language.
	 */
	public void applyLanguage() {
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		// firstTimeInstallDetection 0 means first run: preference defaults are written and the
		// system language is used. A missing value reads as "2".
		int action=Integer.valueOf(sharedPreferences.getString("firstTimeInstallDetection","2"));
		String lang="";
		if (action==0) {
		PreferenceManager.setDefaultValues(this, R.xml.preference_settings, true);
		lang=Locale.getDefault().getLanguage();		        
		} else {
        String manualSelectedLang=sharedPreferences.getString("manualLangSelection","100");
        int actionLangSelection=Integer.parseInt(manualSelectedLang);
        // Selection 100 follows the system language, and 0 to 28 pick a fixed language code. Any
        // other value leaves lang null, and new Locale then throws a NullPointerException.
        if (actionLangSelection==100) {
        lang=Locale.getDefault().getLanguage();        	
        } else {
	    lang=actionLangSelection==0?"ar":actionLangSelection==1?"ca":actionLangSelection==2?"cn":
    	actionLangSelection==3?"cs":actionLangSelection==4?"da":actionLangSelection==5?"de":
    	actionLangSelection==6?"en":actionLangSelection==7?"el":actionLangSelection==8?"es":
        actionLangSelection==9?"fi":actionLangSelection==10?"fr":actionLangSelection==11?"iw":
        actionLangSelection==12?"hu":actionLangSelection==13?"it":actionLangSelection==14?"jp":
        actionLangSelection==15?"kp":actionLangSelection==16?"nl":actionLangSelection==17?"no":
        actionLangSelection==18?"pl":actionLangSelection==19?"pt":actionLangSelection==20?"ru":
        actionLangSelection==21?"se":actionLangSelection==22?"sl":actionLangSelection==23?"sr":
        actionLangSelection==24?"ta":actionLangSelection==25?"te":actionLangSelection==26?"th":
        actionLangSelection==27?"tr":actionLangSelection==28?"uk":null;        	
        }
		}		
		Locale locale=new Locale(lang);
		// The process-wide default also changes, so later Locale.getDefault calls return the
		// chosen language.
		Locale.setDefault(locale);
		Configuration config=new Configuration();
		config.locale=locale;
		getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());		
	}
	
	/**
	 * Converts dp to pixels. For example, at density 2.0 buttonPadding is 28, horizontalMargin is
	 * 20 and dW is (int)53.0=53. Any themeMode other than 0 or 1 leaves color at 0, which is transparent.
	 */
	public void applyTheme(int themeMode) {
		float ratio=getResources().getDisplayMetrics().density;
		buttonPadding=(int)(14*ratio);
		mH=(int)(28*ratio);
		dividerPadding=(int)(8*ratio);
		horizontalMargin=(int)(10*ratio);
		topPadding=(int)(2*ratio);
		digitPaddingX=(int)(42*ratio);
		digitPaddingY=(int)(20*ratio);		
		dW=(int)(26.5d*ratio);
		dH=(int)(25.5d*ratio);
		View v1=findViewById(R.id.view1);
		View v3=findViewById(R.id.view3);
		RelativeLayout tableFooter=(RelativeLayout)findViewById(R.id.tableFooter);
		remoteLayout=(LinearLayout)findViewById(R.id.customRem);
		ImageButton infoButton=(ImageButton)findViewById(R.id.featureDisplay);
		TextView tv=(TextView)findViewById(R.id.MedButtonSS);
		ImageButton textButton=(ImageButton)findViewById(R.id.textButtonSS);
		Button saveBtn=(Button)findViewById(R.id.savbtn);
		Button cancelBtn=(Button)findViewById(R.id.canbtn);			
		int color=0;
		if (themeMode==0) {
		color=Color.parseColor("#008577");
		remoteLayout.setBackgroundColor(Color.parseColor("#EBF1F5"));
		tableFooter.setBackgroundColor(Color.parseColor("#FFFFFF"));
		infoButton.setImageResource(R.drawable.info1_white);
		tv.setTextColor(Color.parseColor("#7D7D7D"));
		saveBtn.setTextColor(Color.parseColor("#7D7D7D"));
		cancelBtn.setTextColor(Color.parseColor("#7D7D7D"));
		textButton.setImageResource(R.drawable.noti_grey);
		v1.setBackgroundColor(Color.parseColor("#D0D0D0"));
		v3.setBackgroundColor(Color.parseColor("#D0D0D0"));
		} else if (themeMode==1) {
		color=Color.parseColor("#1C1C1C");
		remoteLayout.setBackgroundColor(Color.parseColor("#1C1C1C"));
		tableFooter.setBackgroundColor(Color.parseColor("#1C1C1C"));
		infoButton.setImageResource(R.drawable.info1_black);
		tv.setTextColor(Color.parseColor("#9D9D9D"));
		saveBtn.setTextColor(Color.parseColor("#9D9D9D"));
		cancelBtn.setTextColor(Color.parseColor("#9D9D9D"));		
		textButton.setImageResource(R.drawable.noti_grey);
		v1.setBackgroundColor(Color.parseColor("#444444"));
		v3.setBackgroundColor(Color.parseColor("#444444"));
		}		
		// From Lollipop on, the status bar takes the theme colour. Clearing translucency and
		// enabling bar backgrounds lets setStatusBarColor take effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);        
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	    window.setStatusBarColor(color);         
	    }
	}
	
	/**
	 * Same rule as checkRemoteConnection: a 0 from the primary check is replaced by the fallback
	 * type, so 0 comes back only when both report none.
	 */
	public int getConnectionMode() {
		NetworkState state=new NetworkState(context);
		int mode=state.getConnectionType();
		if(mode==0) {
		return state.getFallbackConnectionType();
		}
		return mode;
	}
	
	/**
	 * lightDrawables holds 40 icons for codes 10 to 49, indexed by keyCode-10. For code 26, MUTE,
	 * that is entry 16.
	 */
	int getLightDrawable(int keyCode) {
		return MainActivity.AppState.lightDrawables[keyCode-10];
	}
    
	/**
	 * The volume rocker sends KEY_VOLUP or KEY_VOLDOWN on key down and consumes the event, unless
	 * the preference is "2". The preference is re-read on every key event, and key-up events still
	 * reach super.
	 */
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	MainActivity.AppState.sideKeyVolumeOnOff=PreferenceManager.getDefaultSharedPreferences(this).getString("sideKeyVolCntrl_on_off", "");
    	if ((MainActivity.AppState.sideKeyVolumeOnOff!=null)&&(!MainActivity.AppState.sideKeyVolumeOnOff.equals("2"))) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_VOLUME_UP:
    		mainActivity.sendKey("KEY_VOLUP",context);
            return true;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
    		mainActivity.sendKey("KEY_VOLDOWN",context);
            return true;
        default:}
        }}
        return super.dispatchKeyEvent(event);
    }	
	
	int getDarkDrawable(int keyCode) {
		return MainActivity.AppState.darkDrawables[keyCode-10];
	}

	/**
	 * Reads the native ad unit id from preferences. On first use the id comes from decodeString
	 * followed by decodeBase64 and is stored, so later calls skip the decoding.
	 */
	public String getNativeAdId() {		
		SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefsEditor=sharedPreferences.edit();
		String id=sharedPreferences.getString("OtherNativeIdPref", "notSetYet");		
		if (id.equals("notSetYet")) {
		// encoded ad unit id
    	id=decodeBase64(decodeString(new int[]{139,178,118,158,155,178,177,154,156,127,140,152,136,127,178,155,156,127,155,157}));    	
		prefsEditor.putString("OtherNativeIdPref", id);
		prefsEditor.commit();
		}
		return id;
	}	
	
	/**
	 * If a native ad loads, it replaces the previous one, which gets destroy() first. If loading fails,
	 * the refresh timer stops and the banner is used instead.
	 */
	public void loadNativeAd() {
		AdLoader.Builder builder=new AdLoader.Builder(context, getNativeAdId());
		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
		  @Override
		  public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {			   
		    int val=0;
			// layoutSelection must be 1 to 5. Otherwise val stays 0 and inflating fails.
			if((MainActivity.AppState.layoutSelection.equals("1"))||(MainActivity.AppState.layoutSelection.equals("2")))
			val=R.layout.ad_native_small_white;
			else if((MainActivity.AppState.layoutSelection.equals("3"))||(MainActivity.AppState.layoutSelection.equals("4"))||(MainActivity.AppState.layoutSelection.equals("5")))
			val=R.layout.ad_native_small_black;
		    // The previous native ad is destroyed before it is replaced.
		    if (currentNativeAd != null) {
			  currentNativeAd.destroy();
		    }		     
		    currentNativeAd=nativeAd;		    
		    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(val, null);
		    populateAdView(nativeAd, adView);
		    // Clears any earlier ad view before adding the new one, so the placeholder holds a
		    // single ad.
		    adPlaceholder.removeAllViews();
		    adPlaceholder.addView(adView);
		    adPlaceholder.setVisibility(View.VISIBLE);
		  }
		});		
	    // Video in native ads starts muted.
	    VideoOptions adOptions=new VideoOptions.Builder().setStartMuted(true).build();		
		builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(adOptions).build());		
		builder.withAdListener(new AdListener() {
		  @Override
		  public void onAdFailedToLoad(int errorCode) {
			if (adTimer!=null) 
			adTimer.cancel();
			adPlaceholder.setVisibility(View.GONE);
			loadBannerAd();
		  }
		}).build().loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * Inserts a key code before the add and delete buttons and saves the list as a single remote.
	 * It re-reads the stored string, splitting on ';' and dropping the name and the trailing "#".
	 * For example, "Custom Remote;5;381;382;#" gives {5,381,382}, and key 20 then yields
	 * {5,20,381,382}. remoteRows must already exist.
	 */
	public int[] addButton(int key) {
		String[] raw=prefs.getString("customRemoteData", "NULL").split(";");
		remoteRows[0]=new int[raw.length-2];
		for (int l=1,k=0;l<raw.length-1;l++,k++)
	    remoteRows[0][k]=Integer.parseInt(raw[l]);		
		int[] buttonCodes=null;
		String keysString="Custom Remote;";
        buttonCodes=new int[remoteRows[0].length+1];		
		for(int i=0;i<remoteRows[0].length-1;i++) {
        System.out.println("--->"+remoteRows[0][i]);
		buttonCodes[i]=remoteRows[0][i];		
        }		
		// The new key takes the add button's place; the add and delete buttons move to the end.
		buttonCodes[remoteRows[0].length-2]=key;
		buttonCodes[remoteRows[0].length-1]=381;
		buttonCodes[remoteRows[0].length]=382;
		for(int j=0;j<buttonCodes.length;j++) { 
		System.out.println("<--->"+buttonCodes[j]);
		// Rebuilds the stored string with a ';' after each code and a '#' at the end, the format
		// parseRemoteData reads.
		keysString=keysString+buttonCodes[j]+";";
		}
		keysString=keysString+"#";
		System.out.println("--->"+keysString);
		// commit writes synchronously, so the next addButton or removeButton reads the new list.
		prefsEditor.putString("customRemoteData", keysString);
		prefsEditor.commit();		
		return buttonCodes;		
	}
	
	/**
	 * Loads the layout's banner AdView, which loadNativeAd falls back to when a native ad fails.
	 */
	public void loadBannerAd() {
		adView=(AdView)findViewById(R.id.ad);
		adRequest=new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	    // On load, the banner replaces the native placeholder and stops its refresh timer.
	    // Failures retry only while a connection exists and until adRetryLimit is reached, counted
	    // over the activity's whole lifetime.
	    AdListener adCallback=new AdListener() {
	            @Override
	            public void onAdLoaded() {
	            adPlaceholder.setVisibility(View.GONE);
	            if (adTimer!=null)
	            adTimer.cancel();
				adView.setVisibility(View.VISIBLE);				
				adView.startAnimation(AnimationUtils.loadAnimation(CustomRemote.this, R.anim.slip_from_down));
	            super.onAdLoaded();
	            }				
	            @Override
	            public void onAdFailedToLoad(int err) {
	            adFailCount=adFailCount+1;
	            if ((adFailCount<=MainActivity.AppState.adRetryLimit)&&(getConnectionMode()!=0)) {
					adView.loadAd(adRequest);
				    }
	            }
	    };
	    adView.setAdListener(adCallback);
	}
		
	/**
	 * Drops the key-th visible code, counting only codes other than the layout codes 400, 500,
	 * 600 and 700, and saves the result as a single remote. For example, stored 700;5;7;381;382
	 * with key 1 becomes 700;5;381;382.
	 */
	public int[] removeButton(int key) {
		String[] raw=prefs.getString("customRemoteData", "NULL").split(";");
		remoteRows[0]=new int[raw.length-2];
		for (int l=1,k=0;l<raw.length-1;l++,k++)
	    remoteRows[0][k]=Integer.parseInt(raw[l]);		
		int[] buttonCodes=null;
		String keysString="Custom Remote;";
        buttonCodes=new int[remoteRows[0].length-1];
        for(int i=0,j=0,v=0;i<remoteRows[0].length;i++) {
        int code=remoteRows[0][i];
        // Short-circuit evaluation means v++ runs only for codes other than 400, 500, 600 and 700.
        // v therefore counts visible codes, matching the button id minus 1000 the caller passes.
        if (code==400||code==500||code==600||code==700||key!=v++) {
        buttonCodes[j++]=code;
        }
        }        
		for(int j=0;j<buttonCodes.length;j++) 
		keysString=keysString+buttonCodes[j]+";";
		keysString=keysString+"#";
		prefsEditor.putString("customRemoteData", keysString);
		prefsEditor.commit();
		return buttonCodes;
	}
	
	/**
	 * Finds the placeholder before loadNativeAd, because its callbacks use it.
	 */
	public void initAdPlaceholder() {
		adPlaceholder=(TableRow)findViewById(R.id.fl_adplaceholder);
		loadNativeAd();
	}
	
	/**
	 * On a worker thread, switches Wi-Fi on if it is off, then checks every wifiWaitMillis until a
	 * connection appears or the activity is finishing. Back on the UI thread, it re-probes the TV
	 * only if Wi-Fi was switched on here, then starts the ads.
	 */
	@SuppressLint("NewApi")
	public void checkWifiAndLoad() {
		AsyncTask<Void,Void,Void> asyncTask=new AsyncTask<Void,Void,Void>() {
			int wifiSwitchedOn=0;
			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					WifiManager wifi=(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					if (!wifi.isWifiEnabled()) {
						wifi.setWifiEnabled(true);
						// The do-while sleeps at least once before the first connection check.
						do {							
							Thread.sleep(wifiWaitMillis);
						} while ((getConnectionMode()==0)&&(!isFinishing()));
						    wifiSwitchedOn=1;
					}
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}		
			@Override
			protected void onPostExecute(Void result) {
				if (!isFinishing()) {
				if (wifiSwitchedOn==1) {
				checkRemoteConnection(MainActivity.AppState.tvIp,context);
				}
				initAdPlaceholder();			
				}
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		} else {
			asyncTask.execute((Void[]) null);
		}
	}
	
	/**
	 * With the flag at 0, the call cancels the ad refresh, frees the native ad and lets the
	 * activity close. With the flag already at 1, the call only resets it.
	 */
	@Override
	public void onBackPressed() {
		if (backPressedFlag==0) {
        if (adTimer!=null)
		adTimer.cancel();		
		if (currentNativeAd!=null)
		currentNativeAd.destroy();		
		backPressedFlag=1;
		super.onBackPressed();
		} else if (backPressedFlag==1) {
		backPressedFlag=0;
		}
	}
	
	/**
	 * Order matters: the locale is applied before inflating, and the drawable tables, theme sizes
	 * and strings are all set before buildButtons, because styling, layout and the text field hint
	 * read them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		applyLanguage();
		setContentView(R.layout.custom_remote);
		this.context=this;
		prefs=PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor=prefs.edit();
		// Icon tables for codes 10 to 49, kept in MainActivity.AppState so getLightDrawable and
		// getDarkDrawable can index them by code minus 10.
		MainActivity.AppState.lightDrawables=new int[]{R.drawable.threed_w,R.drawable.aspect_w,R.drawable.backward_w,R.drawable.bluee,R.drawable.down_w,R.drawable.eject_w,R.drawable.input_w,R.drawable.exit_w,
		R.drawable.freeze_w,R.drawable.forward_w,R.drawable.greenn,R.drawable.guide_w,R.drawable.home_w,R.drawable.hdmi_w,R.drawable.left_w,R.drawable.menu_w,R.drawable.mute_w,
		R.drawable.next_w,R.drawable.play_w,R.drawable.pause_w,R.drawable.power,R.drawable.swap_w,R.drawable.previous_w,R.drawable.prog_up_w,R.drawable.prog_down_w,R.drawable.qmenu_w,
		R.drawable.record,R.drawable.redd,R.drawable.return_w,R.drawable.right_w,R.drawable.sleep_w,R.drawable.smart_w,R.drawable.stop_w,R.drawable.input_w,R.drawable.subtitle_w,R.drawable.qmenu_w,
		R.drawable.up_w,R.drawable.vol_plus_w,R.drawable.vol_minus_w,R.drawable.yelloww
		};
		MainActivity.AppState.darkDrawables=new int[]{R.drawable.threed_b,R.drawable.aspect_b,R.drawable.backward_b,R.drawable.bluee,R.drawable.down_b,R.drawable.eject_b,R.drawable.input_b,R.drawable.exit_b,
		R.drawable.freeze_b,R.drawable.forward_b,R.drawable.greenn,R.drawable.guide_b,R.drawable.home_b,R.drawable.hdmi_b,R.drawable.left_b,R.drawable.menu_b,R.drawable.mute_b,
		R.drawable.next_b,R.drawable.play_b,R.drawable.pause_b,R.drawable.power,R.drawable.swap_b,R.drawable.previous_b,R.drawable.prog_up_b,R.drawable.prog_down_b,R.drawable.qmenu_b,
		R.drawable.record,R.drawable.redd,R.drawable.return_b,R.drawable.right_b,R.drawable.sleep_b,R.drawable.smart_b,R.drawable.stop_b,R.drawable.input_b,R.drawable.subtitle_b,R.drawable.qmenu_b,
		R.drawable.up_b,R.drawable.vol_plus_b,R.drawable.vol_minus_b,R.drawable.yelloww
		};
		
		Bundle bundle = this.getIntent().getExtras();		
		if (bundle != null) {
			// The extra must be an integer string, since it is parsed to select the theme.
			themeMode=Integer.parseInt(bundle.getString("key"));
	    }
		applyTheme(themeMode);
		remoteMainActivity=new MainActivity();
		// With a connection, ads load now. Otherwise checkWifiAndLoad tries to bring Wi-Fi up
		// first.
		if ((getConnectionMode()!=0)&&(!isFinishing())) {
			initAdPlaceholder();
		} else if (!isFinishing())
		checkWifiAndLoad();		
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		mainActivity=new MainActivity();
		// Set here for the static setFullScreen.
		window=this.getWindow();
		rootLayout=(RelativeLayout) findViewById(R.id.relativeLayout);
		firstLaunch=1;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Cached in shared AppState fields, which the click handler, dispatchKeyEvent and onResume
		// read.
		MainActivity.AppState.fullScreenOnOff = pref.getString("full_screen_on_off", "");
		MainActivity.AppState.vibratorOnOff = pref.getString("vibrator_on_off", "");
        MainActivity.AppState.sideKeyVolumeOnOff = pref.getString("sideKeyVolCntrl_on_off", "");
        MainActivity.AppState.notificationOnOff=pref.getString("notiShort_on_off", "NULL");
		ImageView image=(ImageView)findViewById(R.id.imageButtonNew3);
		// myMode 1, 2 or any other value picks the status image.
		if (MainActivity.AppState.myMode==1) {
			image.setImageResource(R.drawable.ok2);			
		} else if (MainActivity.AppState.myMode==2) {
			image.setImageResource(R.drawable.ok3);			
		} else {
			image.setImageResource(R.drawable.ok1);			
		}
		findViews();
		selectRemoteMessage=getResources().getString(R.string.selRemoteMsg);
		deleteRemoteMessage=getResources().getString(R.string.delRemoteMsg);
		cancelText=getResources().getString(R.string.myCancelS);
		saveMessage=getResources().getString(R.string.mySaveMsg);
		addRemoteMessage=getResources().getString(R.string.addRemMsg);
		newRemoteNameMessage=getResources().getString(R.string.newRemNameMsg);
		remoteNameBlankMessage=getResources().getString(R.string.remNameBlankMsg);
		addRemoteButtonMessage=getResources().getString(R.string.addRemBtnMsg);
		newRemoteCancelledMessage=getResources().getString(R.string.newRemCancldMsg);
		remoteSaveSuccessMessage=getResources().getString(R.string.remSaveSuccessMsg);
		minOneButtonMessage=getResources().getString(R.string.minOneBtnMsg);
		customRemoteGuideMessage=getResources().getString(R.string.cusRemoteGuideMsg);
		maxButtonLimitMessage=getResources().getString(R.string.maxBtnLimitMsg);
		blankButtonMessage=getResources().getString(R.string.blankBtnMsg);
		verticalSpaceMessage=getResources().getString(R.string.verticalSpaceMsg);
		selectRemoteButtonMessage=getResources().getString(R.string.selRemoteBtnMsg);
		deleteRemoteSuccessMessage=getResources().getString(R.string.delRemSuccessMsg);
		notAllowedFirstRowMessage=getResources().getString(R.string.notAllowedInFirstRowMsg);
		onlyOneAbcdRowMessage=getResources().getString(R.string.onlyOneAbcdRowMsg);
		onlyOneTextRowMessage=getResources().getString(R.string.onlyOneTextRowMsg);
		inputTextHint=getResources().getString(R.string.inputTextHint);
		appName=getResources().getString(R.string.app_name);
		notificationTitle=getResources().getString(R.string.notititle);
		presentStatus=getResources().getString(R.string.presentStatus);
		notPresentStatus=getResources().getString(R.string.notPresentStatus);
		settingsTitle=getResources().getString(R.string.title_activity_settings);
		newLabel=getResources().getString(R.string.new1);
		// With readAgain set to true, defaults are applied to unset keys on every creation.
		PreferenceManager.setDefaultValues(this, R.xml.preference_settings,true);		
		// Only the first stored remote is built. The "NULL" default yields no rows and leaves the
		// grid empty.
		remoteData=pref.getString("customRemoteData", "NULL");
		parseRemoteData(remoteData);		
		if (remoteRows!=null) {
			if (remoteRows.length!=0)
	        buildButtons(remoteRows[0]);
		}		
		enterAnimation= AnimationUtils.loadAnimation(context, R.anim.emitting_from_top_left);
		enterAnimation.setAnimationListener(new Animation.AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});		
		// When the back animation ends, the activity finishes.
		backAnimation= AnimationUtils.loadAnimation(context, R.anim.emitting_from_top_left_back);
		backAnimation.setAnimationListener(new Animation.AnimationListener() {			
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
			finish();
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// With false, defaults are written only if they have never been applied before.
		PreferenceManager.setDefaultValues(this, R.xml.preference_settings, false);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MainActivity.handleMenuItem(item, this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Skips the onResume that comes right after onCreate. Later resumes apply fullScreenOnOff,
		// where "1" means full screen.
		if (firstLaunch!=1) {
			if (MainActivity.AppState.fullScreenOnOff.equals("1"))
			setFullScreen(true);
			else
			setFullScreen(false);
		} else {
			firstLaunch=0;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reports activity start and stop to Google Analytics.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}	
	
	@Override
	public void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);	    
	}	
	
	@Override
	protected void onDestroy() {
		// Any way out, not only the back key, stops the ad refresh and frees the native ad.
		if (adTimer!=null)
		adTimer.cancel();
		if (currentNativeAd!=null)
		currentNativeAd.destroy();
		super.onDestroy();
	}
		
	/**
	 * One-shot countdown: when it ends, onFinish loads a fresh native ad unless the activity is
	 * finishing. populateAdView then starts a new timer, so the native ad refreshes every
	 * adTimeoutMillis.
	 */
	public class AdTimer extends CountDownTimer {
	    public AdTimer(long millisInFuture, long countDownInterval) {
	      super(millisInFuture, countDownInterval);
	    }
	    @Override
	    public void onFinish() {
	      if (!isFinishing()) {
	        loadNativeAd();
	      }
	    }
	    @Override
	    public void onTick(long millisUntilFinished){}
	}
	
	// Keeps resending the key while the button is held down.
	public class KeySender extends AsyncTask<String, String, String> {		
		@Override
        protected void onPreExecute() {}
		@Override
        protected String doInBackground(String...params) {
        	String key=params[0];
        	// Loops until touchListener sets keyHeld to 0. Each pass posts the key to the UI
        	// thread and then sleeps repeatDelay milliseconds.
        	while(true) {
        	 if (keyHeld==1) {
              notifyRemote(key,context);
              try {
				Thread.sleep(repeatDelay);
			  } catch (InterruptedException e) {}
        	 } else if (keyHeld==0)
        	 break;
        	}
		return "ok";
        }
		@Override
        protected void onProgressUpdate(String...string) {}
		@Override
        protected void onPostExecute(String string) {}
	}
}
