/*
 * Shows a grid of favourite-channel buttons for a TV remote and passes key names to
 * MainActivity.sendKey when a channel, the volume, mute or hardware volume keys are used. Channels
 * live in one preference string, "favRemoteData", made of "name:code:type:;" entries and closed by
 * '#'. parseRemoteData and parseChannelLine split that string into the parallel channelNames,
 * channelCodes and channelTypes arrays, and buildButtons turns them into buttons whose ids are
 * 1000 plus their index. The add, edit and delete paths each rewrite remoteData, save it and call
 * reloadButtons, so the string, the arrays and the buttons are rebuilt together. A channel tap
 * sends its number one digit at a time and then KEY_ENTER. Alongside, a native ad is loaded and
 * refreshed on a timer, with a banner as the fallback, and a background task can switch Wi-Fi on
 * and probe the TV's port.
 */
package roid.spikesroid.mi_sam_voice_remote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Locale;

public class FavouriteChannels  extends Activity{

	/**
	 * connectionType holds the NetworkState value, with the fallback used when the first check
	 * gives 0; connectToTv picks its probe timeout from it. skipResume is 1 only between onCreate
	 * and the first onResume.
	 */
	int connectionType = 0 , skipResume = 0;
	/**
	 * Saved channel text such as "News:12:8:;Sport:305:8:;#". Add mode inserts a new entry before
	 * the final character, while edit and delete rebuild the whole string from the arrays.
	 */
	String remoteData ="" ;
	String spareNames[] = null ; // spare 
	String spareText = "";
	
	int sideMargin = 0 ; 

	/**
	 * Instance whose sendKey is used by the digit sequence and by the key repeater.
	 */
	MainActivity mainActivity ;
	NetworkState networkState ;
	/**
	 * Set by connectToTv's background probe to presentStatus or notPresentStatus.
	 */
	String connectResult = null;
	ImageView guideIcon ;
	/**
	 * keyHoldMs is the pause between repeats in KeySender. keyLoop is written by keyTouchListener:
	 * 1 while a volume button is held and 0 after release, and KeySender returns once it reads 0.
	 */
	int keyHoldMs = 0 , keyLoop = 0 ;
	/**
	 * Parallel arrays filled by parseChannelLine. Entry i of each describes the button with id
	 * 1000 + i, so they must keep the same length and order.
	 */
	String channelNames[] = null ;
	int channelCodes[] = null ;
	int channelTypes[] = null ;
	/**
	 * One style per channel; reloadButtons sets every entry to 5, the only code for which
	 * getButtonBackground returns a drawable.
	 */
	int channelStyles[] = null ;
	/**
	 * Next channelNames entry to use as a button label; reloadButtons resets it to 0 before each
	 * build.
	 */
	int nameIndex = 0 ;
	/**
	 * Values shown when the edit dialog opened. Save compares against them to detect an unchanged
	 * edit, and the delete toast shows editingName.
	 */
	String editingName ;
	int editingCode ;
	/**
	 * Row that holds the inflated native ad. It is looked up in loadAdPlaceholder, so the ad
	 * callbacks depend on that having run first.
	 */
	TableRow adPlaceholder;
	protected AdView adView;
	AdRequest adRequest;
	ImageButton volUpButton,featureButton,volDownButton,muteButton,plusButton,settingsButton;
	Button saveBtn,cancelBtn;
	RelativeLayout buttonsLayout ;
	/**
	 * Indexed by button id minus 1000 and recreated at every build.
	 */
	Button[] channelButtons ;
	Animation backAnimation,enterAnimation;

	/**
	 * Static so that the static setFullScreen can reach it. It is set in onCreate, so
	 * setFullScreen must not run before that.
	 */
	static Window window;
	Vibrator vibrator;
	static RelativeLayout footerLayout;
	/**
	 * Second MainActivity instance, used by dispatchKeyEvent for the hardware volume keys.
	 */
	MainActivity volumeRemote ;

	int keyCodes[]= {400,0,1,2,3,4,5,6,7,8,9,0,59,60,149,150,151,900,152,26,27,28,29,31,35,37,153,901,902,
	 				 38,39,40,41,42,43,14,15,16,17,18,19,44,45,46,47,50,51,52,53,54,55,56,57,58,100,101,102};
	String keyLabels[] = {"Blank Button","Vertical Space","One","Two","Three","Four","Five","Six","Seven","Eight","Nine","Zero",
			"TTX","PRE-CH","Mute","VOL +","VOL -","VOL/PROG/Mute/CH-LIST","CH LIST","MENU","SMART TV","SEARCH","TOOLS","INFO",
			"RETURN","EXIT","ENTER","UP/DOWN/LEFT/RIGHT/ENTER","A-B-C-D","FAMILY STORY","HDMI","P. MODE","SUPPORT","P. SIZE",
			"SRS","REWIND","PUASE","FORWARD","RECORD","PLAY","STOP","HDMI1","HDMI2","HDMI3","HDMI4",
			"E-SAVE","MEDIA","SOCIAL","GUIDE","SBT","COMP","AD","AV","3D","POWER","SOURCE","TV"};
	/**
	 * encodeOffset is subtracted from each code in decodeCharArray. adDelayMs is the AdCountdown
	 * length before the next native ad request. adFailCount counts banner failures against the
	 * retry limit. wifiPollMs is the waitForWifi poll period. themeMode 0 selects the #EBF1F5
	 * palette and 1 the #1C1C1C palette; 1 is kept when the intent has no extras.
	 */
	int encodeOffset = 70 , adDelayMs = 60000 , adFailCount= 0  , wifiPollMs = 6000 , themeMode = 1;
	/**
	 * Pixel sizes that applyTheme derives from the screen density; rowSpacing is the margin
	 * between adjacent rows.
	 */
	int buttonPadding  = 0 , rowSpacing = 0 ; 
	int spareCount = 0 , spareFlag = 0 , buttonCount = 0 , spareIndex = 0;
	ArrayList<Integer> spareList  = null ;  // spare 
	int[] spareCodes = null;


	/**
	 * Two rows of four buttons added by addGridButtons: slots 0–3 serve the first separator and
	 * slots 4–7 the second, with ids 2000 plus the slot.
	 */
	Button[] gridButtons =  new Button[8] ;
	int[] unusedCodesA = {100,400,101,400,102,400,500,500,500,1,2,3,600,8,5,6,4,5,6,9,2,3,400,400,400,14,15,400,1,2,3,6,7,8,4,4,4};
	int[] unusedCodesB = {100,400,101,400,9,400,500,500,500,1,2,3,600,8,5,6,600,4,5,6,1,2,3,14,15,400};
	int[] unusedCodesC ={100,400,101,400,102,400,500,500,500,1,2,3,600,8,5,6,600,4,5,6,1,2,3,400,400,400,14,16,400};
	int[] unusedCodesD ={400,400,400,400,400,400,44,45,46,47,48,49,50,51,52,53,54,55,56,57,58};

	
	/**
	 * layoutTypes is the layout passed to buildButtons with its 600 entries removed. compactLayout
	 * also drops the 400 and 500 entries, so its length equals the number of real buttons, which
	 * hideButtons relies on at the next build.
	 */
	int[] compactLayout = null , layoutTypes ;
	/**
	 * separatorCount counts the 600 entries, and separatorIndices records where they fall within
	 * layoutTypes.
	 */
	int separatorCount = 0 ;
	int[] separatorIndices ;
	/**
	 * pendingRow is 1 after a grid row is inserted, so the next row's buttons sit below
	 * pendingRowId, the grid's last id. lastId is the id of the most recently added view, and a
	 * new grid row anchors below it.
	 */
	int pendingRow = 0 , pendingRowId = 0 , lastId = 0 ;
	
	
	/**
	 * Indexed by digit value, so digitKeys[7] is "KEY_7".
	 */
	String[] digitKeys = {"KEY_0","KEY_1","KEY_2","KEY_3","KEY_4","KEY_5","KEY_6","KEY_7","KEY_8","KEY_9"}; 
	/**
	 * pendingDigits is the channel number text that sendDigits sends. digitIndex is the next digit
	 * to send, and sendDelayMs is the wait before it: 0 for the first digit and 900 after that.
	 */
	String pendingDigits;
	int digitIndex = 0 , sendDelayMs = 0 ;
	private ProgressDialog progressDialog;
	/**
	 * Timer that requests a fresh native ad when it finishes. It is cancelled on back, on destroy,
	 * on native ad failure and when the banner loads.
	 */
	AdCountdown adCountdown;

	/**
	 * The ad currently shown; it is destroyed when replaced or when the activity leaves.
	 */
	private UnifiedNativeAd nativeAd;
	VideoController videoController;

	int spareValue = 0;
	/**
	 * At 0 the next back press cleans up the ads, sets 1 and leaves. A press that sees 1 only
	 * resets it to 0.
	 */
	int backPressState = 0;

	/**
	 * Binds each asset view of the inflated layout to the ad and hides the assets the ad lacks. It
	 * then arms adCountdown, so the ad is replaced adDelayMs later; with video, the timer starts
	 * only at onVideoEnd.
	 */
	private void populateNativeAd(UnifiedNativeAd nativeAd,
			UnifiedNativeAdView adView) {
		// Set the media view. Media content will be automatically populated in the
		// media view once adView.setNativeAd() is called.
		MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
		adView.setMediaView(mediaView);

		// Set other ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		// The headline and media content are guaranteed to be in every UnifiedNativeAd,
		// other assets aren't.
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		// These assets aren't guaranteed to be in every UnifiedNativeAd
		if (nativeAd.getBody() == null) {
			// A missing body is made INVISIBLE, so the layout keeps its space; the icon, store and
			// advertiser use GONE and collapse instead.
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}

		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
		}

		if (nativeAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.GONE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAd.getStore());
		}

		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView())
					.setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.GONE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAd);

		// Get the video controller for the ad. One will always be provided, even if the ad doesn't
		// have a video asset.
		videoController = nativeAd.getVideoController();

		// With video content the refresh timer starts only after the video has ended.
		if (videoController.hasVideoContent()) {
			// Create a new VideoLifecycleCallbacks object.
			videoController.setVideoLifecycleCallbacks(
					new VideoController.VideoLifecycleCallbacks() {
						@Override
						public void onVideoEnd() {
							// Publishers should allow native ads to complete video playback before
							// refreshing or replacing them with another ad in the same UI location.
							if (!FavouriteChannels.this.isFinishing()) {
								// The timer ticks every second, but onTick does nothing; only
								// onFinish has an effect.
								adCountdown = new AdCountdown(adDelayMs, 1000);
								adCountdown.start();
							}
							super.onVideoEnd();
						}
					});
		} else {
			// A finishing activity gets no new timer, so no reload is scheduled once it is going
			// away.
			if (!isFinishing()) {
				adCountdown = new AdCountdown(adDelayMs, 1000);
				adCountdown.start();
			}
		}
	}

    /**
     * Adds one of the two fullscreen flags and clears the other, so this method never leaves both
     * set.
     */
    public static void setFullScreen(boolean switchOn) {
         if (switchOn) {
             // Hide status bar
        	 window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	 window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
         } else {
             // Show status bar
             window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
             window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
         }
     }
	
	/**
	 * Maps a small code to an animation resource. Code 3, wave_scale, is played on guideIcon with
	 * each key send; codes with no case, such as 8 to 10 or anything above 14, return null.
	 */
	private Animation getAnimation(int anim)
	{
		Animation animation;

		switch(anim)
		{
		case 0:
			animation = AnimationUtils.loadAnimation(this, R.anim.shake);
			break;

		case 1:
			animation = AnimationUtils.loadAnimation(this, R.anim.fade);
			break;

		case 2:
			animation = AnimationUtils.loadAnimation(this, R.anim.slide_left );
			break;

		case 3:
			animation = AnimationUtils.loadAnimation(this, R.anim.wave_scale );
			break;

		case 4:
			animation = AnimationUtils.loadAnimation(this, R.anim.hold );
			break;

		case 5:
			animation = AnimationUtils.loadAnimation(this, R.anim.zoom_enter );
			break;

		case 6:
			animation = AnimationUtils.loadAnimation(this, R.anim.slide_right  );
			break;
		case 7:
			animation = AnimationUtils.loadAnimation(this, R.anim.bounce1);
			break;
		case 11:
			animation = AnimationUtils.loadAnimation(this, R.anim.bounce11);
			break;
		case 12:
			animation = AnimationUtils.loadAnimation(this, R.anim.bounce12);
			break;
		case 13:
			animation = AnimationUtils.loadAnimation(this, R.anim.bounce13);
			break;
		case 14:
			animation = AnimationUtils.loadAnimation(this, R.anim.fade_in );
			break;
		default:
			animation = null;
			break;
		}
		return animation;
	}	
	
	/**
	 * Tests reachability by opening and closing a TCP socket within timeOut ms. It returns 1 on
	 * success and 0 on any exception, including a timeout or a bad address. The call blocks, so it
	 * belongs off the main thread, as in connectToTv.
	 */
	public int canConnect(String ipNo, int portNo , int timeOut){
		boolean result =false;
		try { 
			InetSocketAddress inetSocketAddress = new InetSocketAddress(ipNo, portNo); 
			Socket socket = new Socket();
			socket.connect(inetSocketAddress,timeOut); 
			socket.close(); 
			result =  true; 
		}catch(Exception e) 
		{ 
			result = false ; 
		} 
		if(result)
		{
			return 1;
		}
		else
			return 0;
	}
	
    /**
     * Keeps at most six characters and adds "..": "Discovery" becomes "Discov..", while a label of
     * six or fewer characters is returned unchanged. A null label throws on length().
     */
    public String shortenLabel( String originalLabel){
    	if(originalLabel.length() > 6 )
    		return (originalLabel.substring(0,6) + "..");
    	else
    		return originalLabel;
    }
    
    /**
     * commit writes synchronously, so a later read of "favRemoteData" sees the new string.
     */
    public void saveRemoteData(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);  
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("favRemoteData",remoteData);
		editor.commit();
    }

    /**
     * rowOffset is how many button ids back the anchor button lies. rowDiff and verticalMargin are
     * outputs of computeRowMargin. rowGap and smallRowGap are pixels per row skipped, and wrapFlag
     * records that a 500 entry was passed.
     */
    int rowOffset = 0 , rowDiff = 0  , verticalMargin = 0 , rowGap = 50 , smallRowGap = 20 ;
    int  wrapFlag = 0;
    int topMargin = 0 ;
	/**
	 * For the button at layout index buttonIndex, sets rowOffset from its column and scans back
	 * from the previous row's last slot to the nearest real entry to size the top margin. Example:
	 * buttonIndex 4 (centre of row two) gives start 2 and rowOffset 2. If layoutTypes[2] is real,
	 * rowDiff = 4/3 − 2/3 = 1 and the margin is rowSpacing. If the nearest real entry were two
	 * rows up, the margin would be 2 × 50, or 2 × 20 when a 500 was passed.
	 */
	void computeRowMargin(int buttonIndex){
		int start = 0 ;
		switch(buttonIndex%3){
		case 2:
			start = (buttonIndex - 3);
			rowOffset = 3;
			break; 
		case 1:
			start = (buttonIndex - 2);
			rowOffset = 2;
			break; 
		case 0:
			start = (buttonIndex - 1);
			rowOffset = 1;
			break; 
		}
		// Once set, wrapFlag stays set until a compact margin with rowDiff above 1 uses it and
		// clears it.
		for(int i = start ; i >= 0 ;i--){
			if(layoutTypes[i] == 500)
				wrapFlag = 1;
			if(layoutTypes[i] != 400 && layoutTypes[i] != 500){
				// Integer division turns layout indices into row numbers: indices 0–2 are row 0,
				// 3–5 are row 1.
				rowDiff = (buttonIndex/3) - (i/3) ;
				if(rowDiff == 1){ // regular margin
					verticalMargin = rowSpacing;
				}
				else{					// compact margin
					if(wrapFlag == 1){		
						verticalMargin = rowDiff * smallRowGap;
						wrapFlag = 0;
						break;
					}
					else{			// greater than 1 row diff
						verticalMargin = rowGap * rowDiff;
					}
				}
				break;
			}
		}
    }

    /**
     * One-shot timer. Its onFinish requests the next native ad unless the activity is finishing,
     * and populateNativeAd then arms a new timer, so ads refresh every adDelayMs while they keep
     * loading.
     */
    public class AdCountdown extends CountDownTimer{
		public AdCountdown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {

		}
		@Override
		public void onFinish() {
			if (!FavouriteChannels.this.isFinishing()) {
				loadNativeAd();
			}
		}
	}

    /**
     * Mode 1 adds a channel; mode 2 edits or deletes the channel of button buttonId, whose id
     * minus 1000 indexes the channel arrays. In mode 2 the fields are prefilled and the cancel
     * button becomes the delete action.
     */
    public void showEditDialog(final int mode , final int buttonId){
    	final Dialog dialog = new Dialog(this);

    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.setContentView(R.layout.remote_input );
    	final EditText fname = (EditText)dialog.findViewById(R.id.fname);
    	final EditText lname = (EditText)dialog.findViewById(R.id.lname);
    	TextView mainHead = (TextView)dialog.findViewById(R.id.add_fav_ch_title);
    	Button btnSave = (Button)dialog.findViewById(R.id.savebtn);
    	Button btnCancel = (Button)dialog.findViewById(R.id.canbtn);
    	dialog.setTitle( addFavTitle );
    	mainHead.setText(addFavTitle);
    	final String currentName ;
    	final int currentId ;
    	if(mode == 2)
    		{
    		dialog.setTitle( delFavTitle );
    		mainHead.setText(delFavTitle);
    		btnCancel.setText(delMsg.toUpperCase());
    		btnSave.setText(getResources().getString(R.string.mySaveMsg).toUpperCase());
    		currentName = channelNames[buttonId - 1000];
    		currentId = channelCodes[buttonId - 1000];
    		editingName = currentName ;
    		editingCode = currentId ;
    		fname.setText(currentName);
    		try
    		{
    		lname.setText(Integer.toString(currentId));
    		}
    		catch(Exception e){
    			lname.setText(Integer.toString(100));
    		}
    		}
    	else{
    		editingName = "";
    		editingCode = 0;
    		btnCancel.setText(getResources().getString(R.string.cancel1).toUpperCase());
    	}
			// The dialog width is the display width minus 14 px, so 1080 gives 1066. The current
			// attributes are copied first, so only the width changes.
			Display display = ((WindowManager)appContext.getSystemService( WINDOW_SERVICE)).getDefaultDisplay(); 
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams (WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); 
			layoutParams.copyFrom(dialog.getWindow().getAttributes()); 
			int dialogWidth = display.getWidth() - 14 ;  
			layoutParams.width = dialogWidth ;
			dialog.getWindow().setAttributes(layoutParams);
			// Styling runs after setContentView because it looks up views inside the dialog
			// layout.
			styleEditDialog(dialog);
			btnSave.setOnClickListener (new View.OnClickListener() {
				public void onClick(View v) {
					// ':', ';' and '#' separate the saved data, so a name keeps none of them.
					String firstName = fname.getText().toString().replaceAll("[:;#]", "");
		    		// The channel number is kept as typed text here and is parsed only when the
		    		// arrays are rebuilt.
		    		String lastName = lname.getText().toString();
		    		if(firstName.length() != 0 && lastName.length() != 0)
		    		{
		    			// The no-change check applies only to edit mode. In add mode identical
		    			// values are still appended. The number counts as unchanged while it
		    			// reads as the dialog showed it.
		    			if(firstName.equals(editingName) && lastName.equals(Integer.toString(editingCode)) && mode != 1)
		    				Toast.makeText(FavouriteChannels.this.getApplicationContext(), noChangeMsg,Toast.LENGTH_SHORT).show();
		    			else{
		    				if(mode == 1){ //mode for add
		    					// The count is taken before adding, so an add goes through while
		    					// 50 or fewer channels are stored.
		    					int channelCount = channelCodes != null ? channelCodes.length : 0;
		    		    		if(channelCount <= 50)
		    		    		{
		    		    			// Drops the final '#' and appends an entry of type 8 followed
		    		    			// by a new '#'. For example, "A:5:8:;#" with name B and number
		    		    			// 12 becomes "A:5:8:;B:12:8:;#". A non-numeric number is
		    		    			// stored as typed and parses to 5000 later.
		    		    			remoteData = remoteData.substring(0, remoteData.length() - 1) + firstName + ":"+lastName + ":8:;#";
		    		    			saveRemoteData();
		    		    			Toast.makeText(FavouriteChannels.this.appContext, firstName + " " + addedMsg, Toast.LENGTH_SHORT).show();
		    		    		}
		    		    		else
		    		    			Toast.makeText(FavouriteChannels.this.appContext, maxBtnLimitMsg, Toast.LENGTH_SHORT).show();
		    		    		// Runs on both branches, so the over-limit case also rebuilds the
		    		    		// unchanged buttons.
		    		    		reloadButtons();
		    				}
		    				if(mode == 2){
		    					// Edits the arrays in place and then re-serialises every entry
		    					// from them. A number that fails to parse becomes 3000, and the
		    					// type is set to 8.
		    					channelNames[buttonId-1000] = firstName;
								try	{
								channelCodes[buttonId-1000] = Integer.valueOf(lastName);
								}catch(Exception e){
									channelCodes[buttonId-1000] = 3000;
								}
								channelTypes[buttonId-1000] = 8;
								String concatenatedData ="";
								for(int i = 0 ; i < channelNames.length ; i++ )
									concatenatedData += (channelNames[i] + ":" + channelCodes[i] + ":"+ channelTypes[i] + ":;"); 
								remoteData = concatenatedData + "#";
								saveRemoteData();
		    					Toast.makeText(FavouriteChannels.this.appContext, chEditedMsg, Toast.LENGTH_SHORT).show();
		    					reloadButtons();
		    				}
		    			}
		    			// Reached only when both fields were filled; blank input keeps the dialog
		    			// open and shows a toast.
		    			dialog.dismiss() ;
		    		
				}
		    		else
		    		{	
		    			Toast.makeText(FavouriteChannels.this.getApplicationContext(), blankFieldsMsg, Toast.LENGTH_SHORT).show();
		    		}
				}
			});
			btnCancel.setOnClickListener (new View.OnClickListener() {
				public void onClick(View v) {
					// In edit mode this button deletes the channel; in add mode it only closes the
					// dialog.
					if(mode == 2){
						deleteChannel(buttonId);
					}
				dialog.dismiss() ;
				}
			});
			dialog.show();
    }
    
    /**
     * Hides the buttons of the previous build instead of removing them, plus four grid buttons per
     * separator. channelButtonCount comes from compactLayout, which matches the number of buttons
     * the previous build created.
     */
    public void hideButtons(int channelButtonCount , int separatorCount , RelativeLayout buttonHolder)
    {
    	if(channelButtonCount > 0){
    		for(int i = 0 ; i < channelButtonCount; i++){
    			channelButtons[i].setVisibility(View.GONE);
    		}
    		for(int i = 0 ; i < separatorCount * 4 ; i ++)
    			gridButtons[i].setVisibility(View.GONE);
    		
    	}
    }

	/**
	 * Splits one group of "name:code:type:;" entries with no '#'. The number of ';' sets the array
	 * sizes and replaces channelNames, channelCodes and channelTypes. For example,
	 * "News:12:8:;Sport:x:8:;" gives codes 12 and 5000, because "x" fails to parse.
	 */
	void parseChannelLine(int groupIndex , String groupText){
		int channelCount = 0 ;
		for(int i = 0 ; i < groupText.length() ; i++)
			if(groupText.charAt(i) == ';')
				channelCount++;
		channelNames = new String[channelCount];
		channelCodes = new int[channelCount];
		channelTypes = new int[channelCount];
		String tempString = "";

		// Characters used so far, each entry plus its ';', so tempString starts at the next entry.
		int lengthCounter = 0 ;
		for(int i = 0 ; i < channelCount ; i++){
			String knownChannelText = "";
			if(i == 0){
				knownChannelText = groupText.substring(0, groupText.indexOf(";"));
			}
			else
				knownChannelText = tempString.substring(0,tempString.indexOf(";"));
			
			// The first ':' ends the name, so a name cannot contain a colon.
			String channelName = knownChannelText.substring(0,knownChannelText.indexOf(":"));
			channelNames[i] = channelName ;
			tempString = knownChannelText.substring(channelName.length() + 1 , knownChannelText.length());

			String channelCodeStr = tempString.substring(0,tempString.indexOf(":"));
			try
			{
			channelCodes[i] = Integer.valueOf(channelCodeStr);
			}catch(Exception e)	{channelCodes[i] = 5000;}
			
			// Skips the name, the code and the two colons after them to reach the type field; a
			// type that fails to parse becomes 7000.
			tempString = knownChannelText.substring(channelName.length() + channelCodeStr.length() + 2 , knownChannelText.length());

			String channelTypeStr = tempString.substring(0,tempString.indexOf(":"));
			try
			{
			channelTypes[i] = Integer.valueOf(channelTypeStr);
			}catch(Exception e){	channelTypes[i] = 7000;}
			lengthCounter += (knownChannelText.length() + 1);
			tempString = groupText.substring(lengthCounter, groupText.length());
		}

	}
	
    /**
     * Layout styles "1" and "2" get the light colours and "3" to "5" the dark filled background.
     * Any other value leaves the dialog as inflated.
     */
    public void  styleInfoDialog(Dialog dialog){
    	TextView msg1 = (TextView)dialog.findViewById(R.id.infoText);
    	TextView msg2 = (TextView)dialog.findViewById(R.id.usageText);
    	TextView  msg3 = (TextView)dialog.findViewById(R.id.usageText1);
    	View line = dialog.findViewById(R.id.bar1);
    	RelativeLayout main = (RelativeLayout) dialog.findViewById(R.id.fabRemInfo);
    	
    	if(MainActivity.AppState.layoutSelection.equals("1") || MainActivity.AppState.layoutSelection.equals("2"))
    	{
    		int textColor = Color.parseColor("#57696F");
    		int backColor = Color.parseColor("#EBF1F5");
    		int lineColor = Color.parseColor("#D0D0D0");
    		main.setBackgroundColor(backColor);
    		msg1.setTextColor(textColor);
    		msg2.setTextColor(textColor);
    		msg3.setTextColor(textColor);
    		line.setBackgroundColor(lineColor);
    	}
    	else if(MainActivity.AppState.layoutSelection.equals("3") || MainActivity.AppState.layoutSelection.equals("4") || MainActivity.AppState.layoutSelection.equals("5"))
    	{
    		int textColor = Color.parseColor("#9D9D9D");
    		int lineColor = Color.parseColor("#444444");
    		main.setBackgroundResource(R.drawable.basic_rect_filled);
    		msg1.setTextColor(textColor);
    		msg2.setTextColor(textColor);
    		msg3.setTextColor(textColor);
    		line.setBackgroundColor(lineColor);
    	}
    }

	/**
	 * Resolves the connection type, then probes the TV port with canConnect in the background and
	 * stores the result in connectResult. Type 2 uses a 110 ms timeout and type 1 uses 5000 ms.
	 * Type 0 is reported not present without trying, and other values leave connectResult
	 * unchanged.
	 */
	public void connectToTv( final String ipAddress ,final Context appContext){
		networkState = new NetworkState(appContext);
		connectionType = networkState.getConnectionType();
		if(connectionType == 0)
			connectionType = networkState.getFallbackConnectionType();
		AsyncTask<Void, Void, Void> backgroundTask = new  AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {
				progressDialog = new ProgressDialog(appContext);
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					Thread.sleep(1);
					int connectionPort  = MainActivity.TV_PORT;
					String connectionIp = ipAddress;
					// In myMode 2 with a custom port set, the custom IP and port replace ipAddress
					// and TV_PORT.
					if(MainActivity.AppState.myMode == 2 && MainActivity.AppState.customPort != null){
						connectionPort  = Integer.parseInt(MainActivity.AppState.customPort);
						connectionIp = MainActivity.AppState.customIp;
					}
					if(connectionType == 2){
						int result = canConnect(connectionIp, connectionPort, 110);
						if(result == 1)
							connectResult = presentStatus;
						else if(result == 0)
							connectResult = notPresentStatus;
						else
							return null;
					}
					else if(connectionType == 1){
						int result = canConnect(connectionIp, connectionPort, 5000);
						if(result == 1)
							connectResult = presentStatus;
						else if(result == 0)
							connectResult = notPresentStatus;
						else
							return null;
					}
					else if(connectionType == 0){
						connectResult = notPresentStatus;
					}
					else
						return null;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return null;
				}
				return null;
			}

			// The field is cleared after dismissing, so a second call does nothing. Exceptions
			// from dismiss are swallowed.
			private void dismissProgress(Void result) {
				try {
					if(progressDialog != null)
					{
					progressDialog.dismiss() ;
					progressDialog = null;
					}
				} catch (Exception e) {

				}
			}

			@Override
			protected void onPostExecute(Void result) {
				dismissProgress(result);
			}

		};
		// From Honeycomb on, the thread pool lets this task run without queuing behind other
		// AsyncTasks on the serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					(Void[]) null);
		else
			backgroundTask.execute((Void[]) null);
	}


	/**
	 * Removes the 600 separator markers and records their positions, then builds compactLayout
	 * without the 400 and 500 gaps. Example: [5,5,600,5,600,5] gives separatorIndices [2,3],
	 * layoutTypes [5,5,5,5] and compactLayout of length 4.
	 */
	void buildLayoutArrays(int[] completeLayout){
		separatorCount = 0 ;
		separatorIndices =  new int[2] ;
		int tempCounter = 0 ;
		for(int i = 0 ; i < completeLayout.length; i++)
			if(completeLayout[i] == 600){
				separatorCount++;
				separatorIndices[tempCounter] = i ;
				tempCounter++;
			}
		// The second separator's position drops by one because the first 600 before it was
		// removed. With a single separator this gives -1, which no layout index matches.
		separatorIndices[1]  = separatorIndices[1] - 1;
		layoutTypes = new int[completeLayout.length - tempCounter]; 
		int tempIndex = 0 ;
		for(int i = 0 ; i < completeLayout.length; i++)
			if(completeLayout[i] != 600){
				layoutTypes[tempIndex] = completeLayout[i];
				tempIndex++;
			}
		tempIndex = 0 ;
		for(int i = 0 ; i < layoutTypes.length ; i++)
			if(layoutTypes[i] != 400 && layoutTypes[i] != 500)
				tempIndex ++;
		compactLayout = new int[tempIndex];
		tempIndex = 0 ;
		for(int i = 0 ; i < layoutTypes.length ; i++)
			if(layoutTypes[i] != 400 && layoutTypes[i] != 500){
				compactLayout[tempIndex] = layoutTypes[i];
				tempIndex++;
			}
	}

	/**
	 * Only code 5 gets a drawable, chosen by themeMode. Every other code, and code 5 under a theme
	 * other than 0 or 1, returns 0, which setBackgroundResource treats as no background.
	 */
	int getButtonBackground(int buttonCode){
		if(buttonCode == 5){
			if(themeMode == 0)
				return R.drawable.selector_basic_rect;
			else if(themeMode == 1)
				return R.drawable.selector_basic_rect_black;
			}
		else
			return 0;
		return 0;
	}

	/**
	 * Adds four buttons below baseId: code 1 uses slots 4–7 and any other code slots 0–3. The
	 * first slot aligns left, the next two each sit right of the one before, and the last aligns
	 * right. Returns the last id and updates lastId, so following rows go below this row.
	 */
	public int addGridButtons(int baseId, int code){
		int start = 0 ;
		if(code == 0)
			start = 0 ;
		else if(code == 1)
			start = 4 ;
		else
			start = 0 ;
		int returnId = 0 ;
		for(int i = start ; i < start + 4 ; i++){
			gridButtons[i] = new Button(this);
			gridButtons[i].setId(i + 2000);
			RelativeLayout.LayoutParams linear = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			System.out.println("belowId: " + baseId );
			linear.addRule(RelativeLayout.BELOW, baseId );

			switch(i)
			{
			case 0:
				linear.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				linear.setMargins(10, 13, 10, 10);
			break;
			case 1:
				linear.addRule(RelativeLayout.RIGHT_OF, gridButtons[i-1].getId());
				linear.setMargins(20, 13, 10, 10);
				break;
			case 2:
				linear.addRule(RelativeLayout.RIGHT_OF,gridButtons[i-1].getId());
				linear.setMargins(20, 13, 10, 10);
			break;
			case 3:
				linear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				linear.setMargins(10, 13, 10, 10);
			break;
			case 4:
				linear.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				linear.setMargins(10, 13, 10, 10);
				break;
			case 5:
			linear.addRule(RelativeLayout.RIGHT_OF, gridButtons[i-1].getId());
			linear.setMargins(20, 13, 10, 10);
			break;
			case 6:
			linear.addRule(RelativeLayout.RIGHT_OF,gridButtons[i-1].getId());
			linear.setMargins(20, 13, 10, 10);
			break;
			case 7:
			linear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			linear.setMargins(10, 13, 10, 10);
			break;
			}
			gridButtons[i].setLayoutParams(linear);
			// 10 + i % 4 gives 10 to 13, never 5, so these buttons get background 0.
			gridButtons[i].setBackgroundResource(getButtonBackground(10 + i % 4));
			gridButtons[i].setOnClickListener(buttonClickListener);
			buttonsLayout.addView(gridButtons[i]);
			lastId = gridButtons[i].getId();
			returnId = gridButtons[i].getId();
		}
		return returnId;
	}

	/**
	 * Uses the same width rule as the edit dialog: display width minus 14 px.
	 */
	public void showInfoDialog(){
    	final Dialog dialog = new Dialog(this);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.setContentView(R.layout.fav_remote_info );
    	Button btnCntnue = (Button)dialog.findViewById(R.id.canbtn);
    	dialog.setTitle( favGuideMsg );
			Display display = ((WindowManager)appContext.getSystemService( WINDOW_SERVICE)).getDefaultDisplay(); 
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams (WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); 
			layoutParams.copyFrom(dialog.getWindow().getAttributes()); 
			int dialogWidth = display.getWidth() - 14 ;  
			layoutParams.width = dialogWidth ;
			dialog.getWindow().setAttributes(layoutParams);
			styleInfoDialog(dialog);
			btnCntnue.setOnClickListener (new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss() ;
				}
			});
			dialog.show();
	}

    /**
     * Padding is 10 dp in pixels, so density 2.0 gives 20 px. It is applied only for the dark
     * styles, where the fields also get the filled background.
     */
    public void styleEditDialog(Dialog dialog){
		RelativeLayout main = (RelativeLayout) dialog.findViewById(R.id.customRemInput);
		EditText firstName = (EditText)dialog.findViewById(R.id.fname);
		EditText lastName = (EditText)dialog.findViewById(R.id.lname);
		float scale = appContext.getResources().getDisplayMetrics().density;
		int padding = (int) (10 * scale);
		if(MainActivity.AppState.layoutSelection.equals("1") || MainActivity.AppState.layoutSelection.equals("2"))
		{
			int textColor = Color.parseColor("#57696F");
			int backColor = Color.parseColor("#EBF1F5");
			main.setBackgroundColor(backColor);
			firstName.setTextColor(textColor);
			lastName.setTextColor(textColor);
		}
		else if(MainActivity.AppState.layoutSelection.equals("3") || MainActivity.AppState.layoutSelection.equals("4") || MainActivity.AppState.layoutSelection.equals("5"))
		{
			int textColor = Color.parseColor("#9D9D9D");
			main.setBackgroundResource(R.drawable.basic_rect_filled);
			firstName.setTextColor(textColor);
			lastName.setTextColor(textColor);
			firstName.setBackgroundResource(R.drawable.basic_rect_filled);
			lastName.setBackgroundResource(R.drawable.basic_rect_filled);
			firstName.setPadding(padding, padding,padding, padding);
			lastName.setPadding(padding, padding,padding, padding);
		}
    }
    
	/**
	 * Counts '#' to get the group count, sizes rowGroups and groupNames, and passes each group to
	 * parseChannelLine. Each call replaces the channel arrays, so afterwards they describe the
	 * last group, which for the single-'#' strings this class writes means all channels. Text
	 * without '#' parses no group and leaves the arrays unchanged.
	 */
	void parseRemoteData(String savedData)
	{
		groupCount = 0 ;
		for(int i = 0 ; i < savedData.length() ; i++)
			if(savedData.charAt(i) == '#')
				groupCount ++;
		rowGroups = new int[groupCount][] ;  // groupCount = number of groups present in the saved data
		groupNames = new String[groupCount] ;

		String tempString = "";
		int substringLength = 0 ;

		for(int n = 0 ; n < groupCount ; n++)
			{
			String groupText = "" ;
			if(n == 0)
				groupText = savedData.substring(0 , savedData.indexOf("#")); //group1 text
				else{
					groupText = tempString.substring(0 , tempString.indexOf("#")); //next group text
				}
			// Skips the group and its '#', so tempString starts at the next group.
			substringLength += groupText.length() + 1 ;	
			tempString = savedData.substring(substringLength , savedData.length());
	        parseChannelLine(n , groupText);
			}
		}

	/**
	 * Reparses remoteData, gives every channel style 5, resets nameIndex and rebuilds the buttons.
	 * It must follow any change to remoteData, because buttons index the arrays by position.
	 */
	public void reloadButtons(){
		parseRemoteData(remoteData);
		channelStyles = new int[channelCodes.length];
		for(int i = 0 ; i < channelCodes.length ; i++)
			channelStyles[i] = 5;
		nameIndex = 0 ;
		buildButtons(channelStyles);
	}

	/**
	 * Copies the arrays, recreates them one entry shorter without index buttonId − 1000, then
	 * re-serialises, saves and reloads. Example: names [A,B,C] and id 1001 give [A,C]. The toast
	 * uses editingName, which showEditDialog set to the deleted channel's name.
	 */
	public void deleteChannel(int buttonId){
		String[] oldNames = new String[channelNames.length];
		int[] oldCodes = new int[channelNames.length];
		int[] oldTypes = new int[channelNames.length];
		for(int i = 0 ; i < channelNames.length ; i++){
			oldNames[i] = channelNames[i];
			oldCodes[i] = channelCodes[i];
			oldTypes[i] = channelTypes[i];
		}
		channelNames = new String[channelNames.length - 1];
		channelCodes = new int[channelCodes.length - 1];
		channelTypes = new int[channelTypes.length - 1];
		int newIndex = 0 ;
		for(int i = 0 ; i < oldNames.length ; i++)
			if(buttonId - 1000 != i){
				channelNames[newIndex] = oldNames[i];
				channelCodes[newIndex] = oldCodes[i];
				channelTypes[newIndex] = oldTypes[i];
				newIndex++;
			}
		String concatenatedData = "";
		for(int i = 0 ; i < channelNames.length ; i++ )
			concatenatedData += (channelNames[i] + ":" + channelCodes[i] + ":"+ channelTypes[i] + ":;");
		remoteData = concatenatedData + "#";
		saveRemoteData();
		Toast.makeText(appContext, editingName + " " + deletedMsg, Toast.LENGTH_SHORT).show();
		reloadButtons();
	}

	/**
	 * Localised texts loaded in onCreate after applyLocale. Being static, they hold the values
	 * from the most recent onCreate.
	 */
	static String addFavTitle , delFavTitle , delMsg, addedMsg, maxBtnLimitMsg, chEditedMsg,
	noChangeMsg, blankFieldsMsg, deletedMsg , appName , notiTitle , presentStatus, notPresentStatus;
	static String settingsTitle , newLabel , favGuideMsg;

	Context appContext;
	/**
	 * applyLocale runs before setContentView so the layout and strings use the chosen language.
	 * appContext is set before getConnectionType, which needs it. With a connection the ads load
	 * at once; otherwise waitForWifi first tries to bring Wi-Fi up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		applyLocale();
		setContentView(R.layout.favourite_channels);
		mainActivity = new MainActivity();
		appContext = this ;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
			themeMode = Integer.parseInt(bundle.getString("key"));
		applyTheme(themeMode);

		if(getConnectionType() != 0 && !FavouriteChannels.this.isFinishing()){
			loadAdPlaceholder();
		}
		else if(!FavouriteChannels.this.isFinishing()){
			waitForWifi();
		}

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		volumeRemote = new MainActivity();
		window = getWindow();
		footerLayout =  (RelativeLayout)findViewById(R.id.footer4);
		skipResume = 1 ;  // skip the full-screen update on the first resume

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);  

		MainActivity.AppState.fullScreenOnOff = prefs.getString("full_screen_on_off", "");
		MainActivity.AppState.vibratorOnOff =  prefs.getString("vibrator_on_off", "");
		MainActivity.AppState.sideKeyVolumeOnOff = prefs.getString("sideKeyVolCntrl_on_off", "");
		// A missing notification preference reads as "NULL", while the other three default to "".
		MainActivity.AppState.notificationOnOff = prefs.getString("notiShort_on_off", "NULL");

		ImageView iView = (ImageView)findViewById(R.id.imageButtonNew3);
		// The icon depends on myMode: 1, 2, or any other value.
		if(MainActivity.AppState.myMode == 1)
			iView.setImageResource(R.drawable.ok2);
		else if(MainActivity.AppState.myMode == 2)
			iView.setImageResource(R.drawable.ok3);
		else 
			iView.setImageResource(R.drawable.ok1);
		bindViews();

		favGuideMsg =  getResources().getString(R.string.favChannelGuideMsg);
		addFavTitle =  getResources().getString(R.string.addFavChMsg);
		delFavTitle =  getResources().getString(R.string.delFavChMsg);
		delMsg =  getResources().getString(R.string.delMsg);
		addedMsg =  getResources().getString(R.string.addedMsg);
		maxBtnLimitMsg = getResources().getString(R.string.maxBtnLimitMsg);
		chEditedMsg = getResources().getString(R.string.chEditedMsg);
		noChangeMsg = getResources().getString(R.string.noChangeMsg);
		blankFieldsMsg = getResources().getString(R.string.blankFieldsMsg);
		deletedMsg = getResources().getString(R.string.deletedMsg);
		appName = getResources().getString(R.string.app_name);
		notiTitle = getResources().getString(R.string.notititle);
		presentStatus = getResources().getString(R.string.presentStatus);
		notPresentStatus = getResources().getString(R.string.notPresentStatus);
		settingsTitle = getResources().getString(R.string.title_activity_settings);
		newLabel = getResources().getString(R.string.new1);

		PreferenceManager.setDefaultValues(this, R.xml.preference_settings, true);

		// Reads "NULL" when nothing has been saved yet.
		remoteData = prefs.getString("favRemoteData", "NULL"); 

		reloadButtons();
		
		enterAnimation = AnimationUtils.loadAnimation (appContext, R.anim.emitting_from_top_left );
		enterAnimation.setAnimationListener(new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationEnd(Animation anim)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationStart(Animation animation) 
			{
			}
		});	

		// The activity finishes when this animation ends.
		backAnimation = AnimationUtils.loadAnimation (appContext, R.anim.emitting_from_top_left_back );
		backAnimation.setAnimationListener(new Animation.AnimationListener() 
		{
			@Override
			public void onAnimationEnd(Animation anim)
			{
				FavouriteChannels.this.finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationStart(Animation animation) 
			{
			}
		});	
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// With false, the defaults are not reread if they were already applied, unlike the true
		// passed in onCreate.
		PreferenceManager.setDefaultValues(this, R.xml.preference_settings, false);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Menu handling is delegated to a static MainActivity helper, which receives this
		// activity.
		return MainActivity.handleMenuItem(item, this);

	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// After the first resume, each resume reapplies fullscreen: on when fullScreenOnOff is
		// "1", off otherwise.
		if(skipResume != 1){
			if(MainActivity.AppState.fullScreenOnOff.equals("1"))
				setFullScreen(true);
			else
			    setFullScreen(false);
		}else{
			skipResume = 0;
		}
	}

	@Override
	public void onBackPressed() {
		// The first press stops the ad timer, frees the native ad and leaves through the default
		// back handling.
		if(backPressState == 0){
			if(adCountdown != null)
				adCountdown.cancel();
			if(nativeAd != null)
				nativeAd.destroy();
			backPressState = 1;
			super.onBackPressed();
		}
		else if(backPressState == 1){
			backPressState = 0;
		}
	}

	@Override
	protected void onDestroy() {
		// Any way out, not only the back key, stops the ad refresh and frees the native ad.
		if(adCountdown != null)
			adCountdown.cancel();
		if(nativeAd != null)
			nativeAd.destroy();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start here and stop in onStop, matching the visible lifetime.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
    /**
     * Started by a long press on a volume button. It sends the key, sleeps keyHoldMs (90 ms), and
     * repeats while keyLoop is 1, which is roughly 11 sends a second. It returns "ok" when keyLoop
     * is 0. Each send goes through sendKeyOnUiThread, so it runs on the main thread.
     */
    public class KeySender extends AsyncTask<String, Void , String>
	 {
		 protected void onPreExecute() {}

		 protected String doInBackground(String... key)
		 {
			String k = key[0];
			while(true)
			{
				if( keyLoop == 1 ){
					sendKeyOnUiThread(k, appContext);
					try 
						{
							Thread.sleep(keyHoldMs);
						} 
					catch (InterruptedException e)	{}
				}
				else 
					if(keyLoop == 0)
						return "ok";
			}
		 }

		 protected void onProgressUpdate(String... key) {}
		 protected void onPostExecute(String result){}
	 }

	/**
	 * Posts the send to the main thread, so it can be called from KeySender's worker thread.
	 */
	public void sendKeyOnUiThread(final String key , final Context appContext) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mainActivity.sendKey(key, appContext);
			}
		});
	}

	/**
	 * Lays out three slots per pass (left, centre, right) and runs numberOfLoops + 1 passes so a
	 * partial last row gets its own pass. For 5 entries, the passes cover x 0–2 and 3–5, and x = 5
	 * is skipped by the x < buttonCount check. Each real entry gets a button with id 1000 + i,
	 * where i counts only real entries, labelled from channelNames[nameIndex]. Entries 400 and 500
	 * only advance x and leave a gap.
	 */
	public void buildButtons(int[] layoutCodes)
	{
		if(compactLayout != null)
			hideButtons(compactLayout.length , separatorCount , buttonsLayout );
		buildLayoutArrays(layoutCodes) ;
		int layoutLength = layoutTypes.length ;
		int  numberOfLoops = layoutLength/3 ;
		buttonCount = layoutLength ;
		channelButtons = new Button[buttonCount] ;
		// With no channels, the old buttons stay hidden and none are added.
		if(buttonCount == 0)
			return;
		buttonsLayout = (RelativeLayout)findViewById(R.id.relativeLayout);
		int x = 0 , i = 0 ;
		// each pass lays out one row: left, centre and right button
		for(int n = 0 ; n <= numberOfLoops ; n++  )
		{
					// Grid rows are inserted before the slot at the separator's position, so that
					// slot's row anchors under them.
					if(separatorCount != 0){
						if(x == separatorIndices[0])
						{
							pendingRowId = addGridButtons(lastId, 0);
							pendingRow = 1;
						}
						if(x == separatorIndices[1])
						{
							pendingRowId = addGridButtons(lastId, 1);
							pendingRow = 1;
						}
					}
					if((x < buttonCount) && (layoutTypes[x] != 400 && layoutTypes[x] != 500)){
					channelButtons[i] = new Button( this );
					channelButtons[i].setId(i+1000);
					RelativeLayout.LayoutParams linear = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					if(n == 0){				// first row is aligned to the parent top
						linear.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						linear.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						linear.setMargins(sideMargin, topMargin, 0, 0);
					}
					else{
						computeRowMargin(x);
						// Normally the button sits below id − rowOffset, the previous row's last
						// button when there are no gaps: id 1004 goes below 1002. After a grid row
						// it sits below the grid's last button.
						if(pendingRow != 1)	
							linear.addRule(RelativeLayout.BELOW, channelButtons[i].getId() - rowOffset );
						else
							linear.addRule(RelativeLayout.BELOW, pendingRowId );
						linear.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						// Types 20 and 23 on the left, 21, 24, 30 and 36 in the centre, and 22 and
						// 25 on the right get fixed margins. The type 5 used for channels takes
						// the computed verticalMargin.
						if( layoutTypes[x] == 20 || layoutTypes[x] == 23)
							{
							if(layoutTypes[x] == 20)
								linear.setMargins(0, 6, 0, 0);
							else if(layoutTypes[x] == 23)
									linear.setMargins(0, 0, 0, 6);
							}
						else
							linear.setMargins(sideMargin, verticalMargin, 0, 0);
					}
					channelButtons[i].setLayoutParams(linear);
					channelButtons[i].setBackgroundResource(getButtonBackground(layoutTypes[x]));
					String channelName  = shortenLabel(channelNames[nameIndex++]);
					channelButtons[i].setTextSize(14);
					channelButtons[i].setEms(6);
					channelButtons[i].setPadding(buttonPadding , buttonPadding , buttonPadding , buttonPadding );
					channelButtons[i].setText(channelName.toUpperCase());
					if(themeMode == 0)
						channelButtons[i].setTextColor(Color.parseColor("#57696F"));
					else if(themeMode == 1)
						channelButtons[i].setTextColor(Color.parseColor("#9D9D9D"));
					channelButtons[i].setTypeface(Typeface.SANS_SERIF , Typeface.NORMAL);
					channelButtons[i].setOnClickListener( buttonClickListener );
					channelButtons[i].setOnLongClickListener(buttonLongClickListener);
					lastId = channelButtons[i].getId();
					buttonsLayout.addView(channelButtons[i]);
					i++;
					x++;
					}
					else
						x++;

					if((x < buttonCount) && (layoutTypes[x] != 400 && layoutTypes[x] != 500)){
					channelButtons[i] = new Button( this );
					channelButtons[i].setId(i+1000);
					RelativeLayout.LayoutParams linear =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					if(n == 0)
					{
						linear.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						linear.addRule(RelativeLayout.CENTER_HORIZONTAL);
						linear.setMargins(0 , topMargin, 0, 0);
					}
					else{
						computeRowMargin(x);
						if(pendingRow != 1)	
							linear.addRule(RelativeLayout.BELOW, channelButtons[i].getId() - rowOffset );
						else
							linear.addRule(RelativeLayout.BELOW, pendingRowId );
						linear.addRule(RelativeLayout.CENTER_HORIZONTAL);
						if(layoutTypes[x] == 21 || layoutTypes[x] == 24 || layoutTypes[x] == 30 || layoutTypes[x] == 36 )
						{
								if(layoutTypes[x] == 21)
									linear.setMargins(0, 6, 0, 0);
								else if(layoutTypes[x] == 30)
									linear.setMargins(0, 10, 0, 10);
								else if(layoutTypes[x] == 24)
									linear.setMargins(0, 35, 0, 10);
								else if(layoutTypes[x] == 36){
									linear.setMargins(0, 13, 0, 6);
								}
						}
						else
						{
							linear.setMargins(0, verticalMargin, 0, 0);
						}
					}
					channelButtons[i].setLayoutParams(linear);
					channelButtons[i].setBackgroundResource(getButtonBackground(layoutTypes[x]));
					channelButtons[i].setTextSize(14);
					channelButtons[i].setEms(6);
					channelButtons[i].setPadding(buttonPadding , buttonPadding , buttonPadding , buttonPadding );
					String channelName  = shortenLabel(channelNames[nameIndex++]);
					channelButtons[i].setText(channelName.toUpperCase());
					if(themeMode == 0)
						channelButtons[i].setTextColor(Color.parseColor("#57696F"));
					else if(themeMode == 1)
						channelButtons[i].setTextColor(Color.parseColor("#9D9D9D"));
					channelButtons[i].setTypeface(Typeface.SANS_SERIF , Typeface.NORMAL);
					channelButtons[i].setOnClickListener( buttonClickListener );
					channelButtons[i].setOnLongClickListener(buttonLongClickListener);
					lastId = channelButtons[i].getId();
					buttonsLayout.addView(channelButtons[i]);
					i++;
					x++;
					}
					else
						x++;

					if((x < buttonCount) && (layoutTypes[x] != 400 && layoutTypes[x] != 500)){
					channelButtons[i] = new Button( this );
					channelButtons[i].setId(i+1000);
					RelativeLayout.LayoutParams linear = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					if(n == 0)
					{
						linear.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						linear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						linear.setMargins(0, topMargin, sideMargin, 0);
					}
					else{
						computeRowMargin(x);
						if(pendingRow != 1)	
							linear.addRule(RelativeLayout.BELOW, channelButtons[i].getId() - rowOffset );
						else{
							linear.addRule(RelativeLayout.BELOW, pendingRowId);
							// pendingRow is cleared only in the right slot, so all three slots of
							// the row after a grid anchor to it.
							pendingRow = 0 ;
							pendingRowId = 0 ;
							}
						linear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						if(layoutTypes[x] == 22 || layoutTypes[x] == 25)
						{
							if(layoutTypes[x] == 22)
								linear.setMargins(0, 10, 0, 0);
							else if(layoutTypes[x] == 25)
								linear.setMargins(0, 0, 0, 10);
						}
						else{
							linear.setMargins(0, verticalMargin, sideMargin, 0);
							}
						
					}
					channelButtons[i].setLayoutParams(linear);
					channelButtons[i].setBackgroundResource(getButtonBackground(layoutTypes[x]));
					channelButtons[i].setTextSize(14);
					channelButtons[i].setEms(6);
					channelButtons[i].setPadding(buttonPadding , buttonPadding , buttonPadding , buttonPadding );
					String channelName  = shortenLabel(channelNames[nameIndex++]);
					channelButtons[i].setText(channelName.toUpperCase());
					
					if(themeMode == 0)
						channelButtons[i].setTextColor(Color.parseColor("#57696F"));
					else if(themeMode == 1)
						channelButtons[i].setTextColor(Color.parseColor("#9D9D9D"));
					channelButtons[i].setTypeface(Typeface.SANS_SERIF , Typeface.NORMAL);
					channelButtons[i].setOnClickListener( buttonClickListener );
					channelButtons[i].setOnLongClickListener(buttonLongClickListener);
					lastId = channelButtons[i].getId();
					buttonsLayout.addView(channelButtons[i]);
					i++;
					x++;
					}
					else{
						x++;
						// An empty right slot also ends the pending grid anchoring.
						pendingRow = 0;
						pendingRowId = 0;
					}
		}
	}

	int[][] rowGroups = null;
	String[] groupNames = null ;
	int groupCount = 0 ;

	/**
	 * Restores the pressed button's look and opens the edit dialog for it. Returning true consumes
	 * the long press, so no click and no digit sending follow.
	 */
	private View.OnLongClickListener buttonLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View arg0) {
			int buttonId = arg0.getId();

			if(themeMode == 0)
			channelButtons[buttonId-1000].setBackgroundResource(R.drawable.selector_basic_rect);
			else if(themeMode == 1)
				channelButtons[buttonId-1000].setBackgroundResource(R.drawable.selector_basic_rect_black);

			if(themeMode == 0)
				channelButtons[buttonId-1000].setTextColor(Color.parseColor("#57696F"));
			else if(themeMode == 1)
				channelButtons[buttonId-1000].setTextColor(Color.parseColor("#9D9D9D"));

			channelButtons[buttonId-1000].setPadding(buttonPadding , buttonPadding, buttonPadding , buttonPadding );
			channelButtons[buttonId-1000].setEms(6);            
			showEditDialog(2,buttonId);
			return true;
		}
	};

	/**
	 * The volume buttons start KeySender with 90 ms between repeats; keyTouchListener ends the
	 * loop on release.
	 */
	private View.OnLongClickListener keyLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View arg0) {
			int buttonId = arg0.getId();
			String keyStr = "";
			switch(buttonId){
			case R.id.MedButtonSU:
				keyHoldMs = 90;
				keyStr = "KEY_VOLDOWN";
				break; 
			case R.id.textButtonSU:
				keyHoldMs = 90;
				keyStr = "KEY_VOLUP";
				break; 
			}
			KeySender keySender = new KeySender(); 
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				keySender.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, keyStr);
			else
				keySender.execute(keyStr);
			return true;
		}
	};

	/**
	 * keyLoop is 1 while a volume button is held, which keeps KeySender repeating, and 0 once it
	 * is let go. Returns false so click and long-click are still delivered.
	 */
	private View.OnTouchListener keyTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				keyLoop = 1;
			else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				keyLoop = 0;
			return false;
		}
	};

	/**
	 * Fixed controls are matched by resource id; any other id is treated as a channel button whose
	 * id minus 1000 indexes the channel arrays. Every click vibrates for 80 ms unless
	 * vibratorOnOff is "2".
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		public void onClick(View arg0 )
		{
			int buttonId = arg0.getId();
			// A new MainActivity per click carries the single sends below.
			MainActivity mainActivity = new MainActivity();

			String keyStr = "";
			switch(buttonId){
			case R.id.MisButtonSU:
				showEditDialog(1, 0);
				break;
			case R.id.SetButtonSU:
				showInfoDialog();
				break;
			case R.id.MedButtonSU:
				guideIcon.startAnimation(getAnimation(3));
				keyStr = "KEY_VOLDOWN";
				mainActivity.sendKey(keyStr, appContext);
				break; 
			case R.id.btnSpeak2U:  
				guideIcon.startAnimation(getAnimation(3));
				keyStr = "KEY_MUTE";
				mainActivity.sendKey(keyStr, appContext);
				break;
			case R.id.featureDisplay:  
				FancySettings.showFeatureDialog(2, appContext);
				break;
			case R.id.textButtonSU:
				guideIcon.startAnimation(getAnimation(3));
				keyStr = "KEY_VOLUP";
				mainActivity.sendKey(keyStr, appContext);
				break; 
			default:
				if(themeMode == 0)
				channelButtons[buttonId-1000].setBackgroundResource(R.drawable.selector_basic_rect);
				else if(themeMode == 1)
					channelButtons[buttonId-1000].setBackgroundResource(R.drawable.selector_basic_rect_black);

				if(themeMode == 0)
					channelButtons[buttonId-1000].setTextColor(Color.parseColor("#57696F"));
				else if(themeMode == 1)
					channelButtons[buttonId-1000].setTextColor(Color.parseColor("#9D9D9D"));
				channelButtons[buttonId-1000].setPadding(buttonPadding , buttonPadding, buttonPadding , buttonPadding );
				channelButtons[buttonId-1000].setEms(6);  
				System.out.println("favChLock: "  + sendingFlag );
				// While a digit sequence is running, further channel taps only restyle the button
				// and vibrate; sendDigits clears the flag after KEY_ENTER.
				if(sendingFlag == 0)
				{
					System.out.println("Function called..");
					sendingFlag = 1 ;
					// Code 305 becomes "305", which sends KEY_3, KEY_0, KEY_5 and then KEY_ENTER.
					pendingDigits = String.valueOf(channelCodes[buttonId-1000]);
					sendDigits();
				}
				break; 
			}
			if(!MainActivity.AppState.vibratorOnOff.equals("2"))
				vibrator.vibrate(80);
		}
	};

	int sendingFlag = 0 ; 

	/**
	 * Each call runs one task that sleeps sendDelayMs off the main thread; its onPostExecute sends
	 * one digit and starts the next call. For "42": the first task sleeps 0, sends KEY_4 and sets
	 * digitIndex to 1. The second sleeps 900 ms and sends KEY_2. The third sleeps 900 ms, finds no
	 * digit left, resets sendingFlag, digitIndex and sendDelayMs, and sends KEY_ENTER.
	 */
	public void sendDigits() 
	{
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Void... arg0) {
				try {
					Thread.sleep(sendDelayMs);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return "val";
			}
			protected void onPostExecute(String result) {
				System.out.println("-->" + digitIndex);
				sendDelayMs = 900;
				if(digitIndex < pendingDigits.length()){
					guideIcon.startAnimation(getAnimation(3));
					String keyStr = digitKeys[Character.getNumericValue(pendingDigits.charAt(digitIndex))] ;
					mainActivity.sendKey(keyStr, appContext);
					sendDigits();
					// Incrementing after sendDigits still works because the new task's
					// onPostExecute runs later on this same main thread.
					digitIndex++;
				}
				else
				{
					sendingFlag = 0 ;
					digitIndex = 0 ;
					sendDelayMs = 0;
					mainActivity.sendKey("KEY_ENTER", appContext);
				}
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		else 
			task.execute((Void[]) null);
	}

	/**
	 * Scales fixed dp sizes by density: at 2.0, padding is 34 px, rowSpacing 16, sideMargin 14 and
	 * topMargin 4. It then colours the fixed views for theme 0 or 1; other values keep only the
	 * sizes.
	 */
	public void applyTheme(int theme)
	{
		float scale = getResources().getDisplayMetrics().density ;
		buttonPadding = (int)(17* scale);
		rowSpacing = (int)(8*scale);
		sideMargin = (int)(7*scale);
		topMargin = (int)(2*scale);
		View view = findViewById(R.id.view1);
		View view2 = findViewById(R.id.view2);
		RelativeLayout footerLayout = (RelativeLayout)findViewById(R.id.tableFooter);
		TableRow tr_1 = (TableRow)findViewById(R.id.tableRow2224);
		LinearLayout favouritesLayout = (LinearLayout)findViewById(R.id.favRem);
		ImageButton textButtonSU = (ImageButton)findViewById(R.id.textButtonSU);
		ImageButton MedButtonSU = (ImageButton)findViewById(R.id.MedButtonSU);
		ImageButton btnSpeak2U = (ImageButton)findViewById(R.id.btnSpeak2U);
		ImageButton MisButtonSU = (ImageButton)findViewById(R.id.MisButtonSU);
		ImageButton SetButtonSU = (ImageButton)findViewById(R.id.SetButtonSU);

		ImageButton featureDisplay = (ImageButton)findViewById(R.id.featureDisplay);
		TextView MedButtonSS = (TextView)findViewById(R.id.MedButtonSS);
		ImageButton textButtonSS = (ImageButton)findViewById(R.id.textButtonSS);
		int statusBarColor = 0;
		if(theme == 0){
			statusBarColor = Color.parseColor("#008577");
			favouritesLayout.setBackgroundColor(Color.parseColor("#EBF1F5")); 
			footerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			tr_1.setBackgroundColor(Color.parseColor("#EBF1F5"));

			textButtonSU.setImageResource(R.drawable.fav_vol_plus_final_white);
			MedButtonSU.setImageResource(R.drawable.fav_vol_minus_final_white);
			btnSpeak2U.setImageResource(R.drawable.fav_vol_mute_final_white);
			MisButtonSU.setImageResource(R.drawable.plus_icon_white);
			SetButtonSU.setImageResource(R.drawable.info_blue_white);
			featureDisplay.setImageResource(R.drawable.info1_white);
			MedButtonSS.setTextColor(Color.parseColor("#7D7D7D"));
			textButtonSS.setImageResource(R.drawable.noti_grey);
			view.setBackgroundColor(Color.parseColor("#D0D0D0"));
			view2.setBackgroundColor(Color.parseColor("#D0D0D0"));
		}
		else if(theme == 1)
		{
			statusBarColor = Color.parseColor("#1C1C1C");
			favouritesLayout.setBackgroundColor(Color.parseColor("#1C1C1C")); 
			footerLayout.setBackgroundColor(Color.parseColor("#1C1C1C"));
			tr_1.setBackgroundColor(Color.parseColor("#1C1C1C"));
			textButtonSU.setImageResource(R.drawable.fav_vol_plus_final_black);
			MedButtonSU.setImageResource(R.drawable.fav_vol_minus_final_black);
			btnSpeak2U.setImageResource(R.drawable.fav_vol_mute_final_black);
			MisButtonSU.setImageResource(R.drawable.plus_icon_black);
			SetButtonSU.setImageResource(R.drawable.info_blue_black);
			featureDisplay.setImageResource(R.drawable.info1_black);
			MedButtonSS.setTextColor(Color.parseColor("#9D9D9D"));
			textButtonSS.setImageResource(R.drawable.noti_grey);
			view.setBackgroundColor(Color.parseColor("#444444"));	
			view2.setBackgroundColor(Color.parseColor("#444444"));	

		}
		// The status bar colour can only be set from Lollipop on, and setStatusBarColor needs the
		// translucent flag cleared and the bar-background flag added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The preference is reread on every key event, so a settings change applies without
		// restarting.
		MainActivity.AppState.sideKeyVolumeOnOff = PreferenceManager.getDefaultSharedPreferences(this).getString("sideKeyVolCntrl_on_off", ""); 
		if(MainActivity.AppState.sideKeyVolumeOnOff != null && !MainActivity.AppState.sideKeyVolumeOnOff.equals("2"))
			if (event.getAction() == KeyEvent.ACTION_DOWN) 
			{
				// Unless the setting is "2", the volume keys on key down go to the TV and are
				// consumed, so they do not reach the default handling.
				if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
				{
					volumeRemote.sendKey("KEY_VOLUP", appContext);
					return true;
				}
				else if(event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
				{
					volumeRemote.sendKey("KEY_VOLDOWN", appContext);
					return true;
				}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Finds the fixed controls and wires the listeners. Each volume button gets click, long-click
	 * and touch listeners, so a tap sends once and a hold repeats until release.
	 */
	public void bindViews() {
		guideIcon = (ImageView)findViewById(R.id.imageButtonNew3);
		featureButton = (ImageButton)findViewById(R.id.featureDisplay);
		featureButton.setOnClickListener(buttonClickListener);
		volUpButton = (ImageButton)findViewById(R.id.textButtonSU);
		volUpButton.setOnClickListener(buttonClickListener);
		volUpButton.setOnLongClickListener(keyLongClickListener);
		volUpButton.setOnTouchListener(keyTouchListener);
		volDownButton = (ImageButton) findViewById(R.id.MedButtonSU);
		volDownButton.setOnClickListener(buttonClickListener);
		volDownButton.setOnLongClickListener(keyLongClickListener);
		volDownButton.setOnTouchListener(keyTouchListener);
		muteButton = (ImageButton) findViewById(R.id.btnSpeak2U);
		muteButton.setOnClickListener(buttonClickListener);
		plusButton = (ImageButton) findViewById(R.id.MisButtonSU);
		plusButton.setOnClickListener(buttonClickListener);
		settingsButton = (ImageButton) findViewById(R.id.SetButtonSU);
		settingsButton.setOnClickListener(buttonClickListener);
		saveBtn = (Button)findViewById (R.id.savbtn);
		saveBtn.setOnClickListener(buttonClickListener);
		cancelBtn = (Button)findViewById (R.id.canbtn);
		cancelBtn.setOnClickListener(buttonClickListener);
	}

	/**
	 * On the first-install flag "0", applies the preference defaults and uses the device language.
	 * Otherwise manualLangSelection picks a code from the list by index, and 100 means the device
	 * language. Sets the JVM default locale and updates the base context's resources, so it must
	 * run before any resources are loaded.
	 */
	public void applyLocale(){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FavouriteChannels.this);
		String currentLocaleCode = "" ;
		if(Integer.valueOf(prefs.getString("firstTimeInstallDetection","2")) == 0){
			PreferenceManager.setDefaultValues(FavouriteChannels.this, R.xml.preference_settings, true);
			currentLocaleCode = Locale.getDefault().getLanguage();
		}
		else{
			int manualLocale = Integer.parseInt(prefs.getString("manualLangSelection","100"));

			if(manualLocale == 100){ // meaning no manual selection
				currentLocaleCode = Locale.getDefault().getLanguage();
			}
			else{
				currentLocaleCode = manualLocale == 0 ?  "ar" : manualLocale == 1 ? "ca" :
									manualLocale == 2 ?  "cn" : manualLocale == 3 ? "cs" :
									manualLocale == 4 ?  "da" : manualLocale == 5 ? "de" :
									manualLocale == 6 ?  "en" : manualLocale == 7 ? "el" :
									manualLocale == 8 ?  "es" : manualLocale == 9 ? "fi" :
									manualLocale == 10 ? "fr" : manualLocale == 11 ? "iw" :
									manualLocale == 12 ? "hu" : manualLocale == 13 ? "it" :
									manualLocale == 14 ? "jp" : manualLocale == 15 ? "kp" :
									manualLocale == 16 ? "nl" : manualLocale == 17 ? "no" :
									manualLocale == 18 ? "pl" : manualLocale == 19 ? "pt" :
									manualLocale == 20 ? "ru" : manualLocale == 21 ? "se" :
									manualLocale == 22 ? "sl" : manualLocale == 23 ? "sr" :
									manualLocale == 24 ? "ta" : manualLocale == 25 ? "te" :
									manualLocale == 26 ? "th" : manualLocale == 27 ? "tr" :
									manualLocale == 28 ? "uk" : null;
				}
			}
		Locale newLocale = new Locale(currentLocaleCode);
		Locale.setDefault(newLocale);
		android.content.res.Configuration config = new android.content.res.Configuration();
		config.locale = newLocale;
	    getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics()) ;
	}

    /**
     * A 0 from the first check is replaced by the fallback's answer; callers treat 0 as no
     * connection.
     */
    public int getConnectionType(){
    	NetworkState networkState = new NetworkState(appContext);
		int dataConnection = networkState.getConnectionType();
		if(dataConnection ==0)
			return networkState.getFallbackConnectionType();
		else 
			return dataConnection;
	}

	
	/**
	 * Decodes Base64 to bytes and reads them as UTF-8; returns null if that charset is refused.
	 */
	public String decodeBase64(String normalStr)
	{
		String result = null;
		byte[] dataS = Base64.decode(normalStr, Base64.DEFAULT);
		try {
			result =  new String(dataS, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	// shifts every code back by encodeOffset and reverses the resulting characters
	public String decodeCharArray(int[] codes)
	{
		int length = codes.length;
		int last = length - 1;
		StringBuffer shifted = new StringBuffer();
		shifted.setLength(length);
		// With encodeOffset 70, codes {170, 171} become characters 100 and 101, which are then
		// returned in reverse order, 101 first.
		for(int i = 0 ; i < length ; i++)
			shifted.setCharAt(i, (char) (codes[i] - encodeOffset));
		StringBuffer reversed = new StringBuffer();
		reversed.setLength(length);
		for(int i = 0 ; i < length ; i++){
			reversed.setCharAt(i, shifted.charAt(last));
			last--;
		}
		return reversed.toString();
	}
	
    /**
     * The value is cached under "OtherNativeIdPref", where "notSetYet" marks it absent. The first
     * call derives it with decodeCharArray and decodeBase64 and stores it with commit; later calls
     * return the stored value.
     */
    public String getNativeId(){
    	String result = null ;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		result = prefs.getString("OtherNativeIdPref", "notSetYet");
        if(result.equals("notSetYet")){
			int[] requestArray = {131,143,138,148,120,139,138,148,123, 169,176,147,191,147,192,146,119, 151,154,148,121, 169,176,147,122,155,192,148,120, 169,154,149,120,155,176,148,118,118,
					175 ,159,119 , 136,158,146 , 189,136,158 ,159 ,186,139,120,159};
			result = decodeBase64(decodeCharArray(requestArray));
			editor.putString("OtherNativeIdPref",result);
			editor.commit();
		}
        return result;
    }
	
    public void loadNativeAd(){
		// Requests one native ad with the stored id. Success shows it in adPlaceholder and starts
		// the refresh timer; failure switches to the banner.
		AdLoader.Builder builder = new AdLoader.Builder(appContext, getNativeId());

		builder.forUnifiedNativeAd(
				new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
					@Override
					public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
						int nativeId = 0;
						// Layout styles "1" and "2" use the white ad layout and "3" to "5" the
						// black one.
						if(MainActivity.AppState.layoutSelection.equals("1") || MainActivity.AppState.layoutSelection.equals("2"))
							nativeId = R.layout.ad_native_small_white;
						else if( MainActivity.AppState.layoutSelection.equals("3") || MainActivity.AppState.layoutSelection.equals("4") || MainActivity.AppState.layoutSelection.equals("5"))
							nativeId = R.layout.ad_native_small_black;
						// You must call destroy on old ads when you are done with them,
						// otherwise you will have a memory leak.
						if (FavouriteChannels.this.nativeAd != null) {
							FavouriteChannels.this.nativeAd.destroy();
						}
						FavouriteChannels.this.nativeAd = nativeAd;
						UnifiedNativeAdView unifiedAdView = (UnifiedNativeAdView) getLayoutInflater()
								.inflate(nativeId, null);
						populateNativeAd(nativeAd, unifiedAdView);
						adPlaceholder.removeAllViews();
						adPlaceholder.addView(unifiedAdView);
						adPlaceholder.setVisibility(View.VISIBLE);


					}
				});
		// Video ads start muted.
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
		NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
		builder.withNativeAdOptions(adOptions);
		AdListener adListener = new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// On failure, the refresh timer stops, the placeholder hides and a banner is tried
				// instead.
				if(adCountdown  != null)
					adCountdown.cancel();
				adPlaceholder.setVisibility(View.GONE);
				loadBannerAd();
			}
		}; 
		AdLoader adLoader = builder.withAdListener(adListener).build();
		adLoader.loadAd( new AdRequest.Builder().build());
    }
    
    /**
     * Loads the banner and installs its listener. On load, it hides the native placeholder, stops
     * the native refresh and slides the banner in.
     */
    public void loadBannerAd(){
    	adView = (AdView)findViewById(R.id.ad);
    	adRequest = new AdRequest.Builder().build();
    	adView.loadAd(adRequest);
    	AdListener adListener = new AdListener() {

    		@Override
    		public void onAdLoaded(){
    			adPlaceholder.setVisibility(View.GONE);
    			if(adCountdown != null)
    				adCountdown.cancel();
    			adView.setVisibility(View.VISIBLE);
    			Animation anim = AnimationUtils.loadAnimation (FavouriteChannels.this, R.anim.slip_from_down );
    			adView.startAnimation(anim);
    			super.onAdLoaded();
    		}

    		@Override
			public void onAdFailedToLoad(int errorCode) {
    			adFailCount++;
				// adFailCount is never reset, so adRetryLimit limits banner retries for the whole
				// life of the activity. Retries stop while there is no connection.
				if(adFailCount <= MainActivity.AppState.adRetryLimit && getConnectionType() != 0)
					adView.loadAd(adRequest);
			}
		}; 
    	adView.setAdListener(adListener);
    }
    
    public void loadAdPlaceholder(){
    	// The placeholder is looked up before loadNativeAd, because the ad callbacks write into
    	// it.
    	adPlaceholder = (TableRow)findViewById(R.id.fl_adplaceholder);
		loadNativeAd();
    }
    
	/**
	 * If Wi-Fi is off, turns it on and waits in the background for a connection. Afterwards it
	 * loads the ads and, only when it switched Wi-Fi on itself, probes the TV.
	 */
	@SuppressLint("NewApi")
	public void waitForWifi(){
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			// Set to 1 only when this task enabled Wi-Fi and finished waiting.
			int wifiSwitchedOn = 0 ;

			@Override
			protected Void doInBackground(Void... arg0) {
				try {
					WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
					if(!wifiManager.isWifiEnabled()){
						wifiManager.setWifiEnabled(true);
						do	{
							Thread.sleep(wifiPollMs);
						}while(getConnectionType() == 0 && !FavouriteChannels.this.isFinishing());
						wifiSwitchedOn = 1;
						return null;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			private void onWifiDone(Void result) {
				if(!FavouriteChannels.this.isFinishing()){
					if(wifiSwitchedOn == 1 ){
						// The TV is probed only after this task enabled Wi-Fi; the ads load in
						// either case unless the activity is finishing.
						connectToTv(MainActivity.AppState.tvIp, appContext);
					}
					loadAdPlaceholder();
				}
			}

			@Override
			protected void onPostExecute(Void result) {
				onWifiDone(result);
			}

		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		else
			task.execute((Void[]) null);

	}

}
