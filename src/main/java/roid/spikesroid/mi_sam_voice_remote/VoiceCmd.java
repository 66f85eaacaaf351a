/*
 * Runs a voice remote screen: a tap on the mic starts the platform SpeechRecognizer, and the top
 * recognised phrase is turned into TV key names that are sent through MainActivity.sendKey on a
 * serial background executor. The tap path goes startVoiceRecognition, then
 * requestRecordPermission or startRecording, then the RecognitionListener callbacks, and finally
 * onResults into processCommand and showVolumeFeedback. The fields listeningState, recognizerReady
 * and recognizerCreated are shared by the tap handler and the callbacks, and they decide whether a
 * tap starts or stops listening. The screen also sets its locale from preferences before inflating
 * and themes itself from an intent extra. It loads a native ad with a banner fallback and
 * refreshes it with AdRetryTimer; when there is no network at start, enableWifiThenCheck switches
 * Wi-Fi on and waits before loading.
 */
package roid.spikesroid.mi_sam_voice_remote;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import roid.spikesroid.mi_sam_voice_remote.MainActivity.AppState;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements RecognitionListener itself, so the recognizer built in startRecording reports every
 * speech event back to this activity's on... methods.
 */
public class VoiceCmd extends AppCompatActivity implements  RecognitionListener {

	private ImageButton speakButton, helpButton;
	private TextView statusText;
	static RelativeLayout footerLayout;
	Intent recognizerIntent;
	ProgressBar progressBar;
	private ExitTimer exitTimer;
	private ProgressDialog progressDialog;
	ArrayList<String> results;
	static Window window;
	NetworkState networkState;
	
	Vibrator vibrator;
	Context appContext;
	protected AdView adView;
    AdRequest adRequest;
	/**
	 * matchCount is shared state: countOccurrences overwrites it with the hit count of the last
	 * needle it searched, and processCommand then reads or clamps it as the number of key presses
	 * to send.
	 */
	int unusedFlag =0, animateOnResume =0, networkType = 0, maxRetries = 10, initialized = 0, matchCount = 0;
	Context activityContext = null;
	MainActivity mainActivity;
	
	// Error strings and messages
	static String noVoiceSupportMsg, connErrorTitle, connErrorMsg, sayCloseMsg, decreaseVolMsg, increaseVolMsg, 
					forwardMovMsg, backwardMovMsg, appName, notiTitle , presentStatus, notPresentStatus,
					settingsTitle, newText;

	/**
	 * Countdown length and tick for ExitTimer, built in onCreate: 12 s counted in 1 s ticks that
	 * do nothing.
	 */
	private final long timerDuration = 12000;
	private final long timerInterval = 1000;
	private InterstitialAd interstitialAd = null;
	int pollCount = 0;
	
	//NATIVE AD
	TableRow adPlaceholder;
    ImageButton myInfoButton;
	private UnifiedNativeAd nativeAd;
	VideoController videoController;
	
	// Result of the network check
	String statusResult = null;
	
	//vibrator
		private OnClickListener vibrateClickListener = new OnClickListener() 
		{
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) 
			{
				// A stored value of "2" means vibration is off; any other value gives an 80 ms
				// buzz.
				if(AppState.vibratorOnOff.equals("2"))
				{
					
				}
				else
				{
					vibrator.vibrate(80);	
				}
			}
		};
	
// Permission Part
	int permissionRequestCode = 0;
	int unusedCounter = 0;

	/**
	 * Counts banner load failures for the retry limit in loadBannerAd; it is never reset.
	 */
	int adFailCount =0;
	/**
	 * Subtracted from every entry in decodeIntArray before the characters are reversed.
	 */
	int decodeOffset = 70;
	
	AdRetryTimer adTimer;
	/**
	 * Delay before AdRetryTimer reloads the native ad: 60 * 1000 = 60000 ms.
	 */
	int adTimerMillis = 60*1000;
	/**
	 * wifiWaitMillis is the polling interval used by enableWifiThenCheck while it waits for a
	 * connection after enabling Wi-Fi.
	 */
	int longDelay=6000,  shortDelay = 3000, wifiWaitMillis=6*1000;
	int spareCount = 0, spareTotal = 0;
	/**
	 * Built in onCreate with a listener whose onAnimationEnd finishes the activity.
	 */
	Animation emitAnimation;

/// Voice Recognition Part
// Declare speech recognizer and initialisation
    SpeechRecognizer speechRecognizer = null;
	/**
	 * listeningState is 1 from startRecording until onEndOfSpeech or onError, or until a stop tap.
	 * recognizerReady is set to 0 in onEndOfSpeech, and the stop branch of the tap handler checks
	 * it. recognizerCreated makes sure the recognizer and its intent are built only once.
	 */
	int listeningState = 0, recognizerReady = 1, recognizerCreated = 0, unusedState = 0, backPressedState = 0;
	/** 0 light, 1 dark: the theme applyTheme drew, whose mic icon shows while not listening. */
	int theme;
	
	//NATIVE AD
	private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Find the views in the ad layout and register them as the ad's assets.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        // Every asset view is registered with the ad view before any text is set, so the SDK can
        // track clicks on each one.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            // Optional assets that are null are hidden. Body, call to action, price and stars use
            // INVISIBLE and keep their space; icon, store and advertiser use GONE and collapse.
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
            ((ImageView) adView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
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

        // Binds the ad to the view only after all asset views are filled in.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        videoController = nativeAd.getVideoController();
        // When hasVideoContent() is true, the refresh timer starts from the onVideoEnd() callback. Otherwise it starts at
        // once.
        if(videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks( new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    // The isFinishing check keeps a closing activity from starting a refresh timer
                    // whose onFinish would load another ad.
                    if(!isFinishing()) {adTimer = new AdRetryTimer(adTimerMillis,1000); adTimer.start();}
                    super.onVideoEnd();
                }
            });
        } else {if(!isFinishing()) {adTimer = new AdRetryTimer(adTimerMillis,1000); adTimer.start();}}

    }
	
	/**
	 * Maps the SpeechRecognizer error constants to the text that onError shows in statusText; any
	 * code not listed gets a generic "try again" prompt.
	 */
	public static String getErrorMessage(int errorCode) {
		String message;
		switch (errorCode) {
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			message = "Network timeout";
			break;
		case SpeechRecognizer.ERROR_NETWORK:
			message = "Network error";
			break;
		case SpeechRecognizer.ERROR_AUDIO:
			message = "Audio recording error";
			break;
		case SpeechRecognizer.ERROR_SERVER:
			message = "error from server";
			break;
		case SpeechRecognizer.ERROR_CLIENT:
			message = "Error";
			break;
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			message = "No speech input";
			break;
		case SpeechRecognizer.ERROR_NO_MATCH:
			message = "No match";
			break;
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			message = "RecognitionService busy";
			break;
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			message = "Insufficient permissions";
			break;
		default:
			message = "Didn't understand, please try again.";
			break;
		}
		return message;
	}
	
	/**
	 * Loads an animation resource chosen by a small option code; codes 8 to 10 and any code not
	 * listed return null. animateViewsIn passes 6 (slide_right).
	 */
	private Animation createAnimation(int option) {
		    Animation animation = null;
		    
		    switch(option) {
		    case 0:
		    		animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		            break;
		    case 1:
	    			animation = AnimationUtils.loadAnimation(this, R.anim.fade);
		            break;
		    case 2:
			    	animation = AnimationUtils.loadAnimation(this, R.anim.slide_left);
		            break;
		    case 3:
			    	animation = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
		            break;
		    case 4:
			    	animation = AnimationUtils.loadAnimation(this, R.anim.hold);
		            break;
		    case 5:
			    	animation = AnimationUtils.loadAnimation(this, R.anim.zoom_enter);
		            break;
		    case 6:
			    	animation = AnimationUtils.loadAnimation(this, R.anim.slide_right);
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
			    	animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		            break;
	    }
		return animation;
	}
	
	// Check Remote Connectivity with tv
	public int canConnect(String host, int port, int timeout) {
	    // Returns 1 when a TCP connection to host:port completes within timeout ms, and 0 on any
	    // exception, such as an unresolvable host, a refusal or a timeout. No data is sent; the
	    // socket is closed at once after connecting.
	    Socket socket = null;
	    try {
	        InetSocketAddress sockaddr = new InetSocketAddress(host, port);
	        socket = new Socket();
	        socket.connect(sockaddr, timeout);
	        socket.close();
	        return 1;
	    } catch (Exception e) {
	        return 0;
	    }
	}
	
	
	/**
	 * Counts non-overlapping substring hits, so "up" also matches inside "pupil". For example,
	 * with haystack "plus plus 3" and needle "plus": the first hit is at 0 and offset becomes 4;
	 * the next hit is at 1 in " plus 3" and offset becomes 4+1+4=9; " 3" has no hit. So matchCount
	 * is 2 and the method returns 1.
	 */
	public int countOccurrences(String haystack, String needle)
    {
        int count = 0;
        int offset = 0;

        while (true) {
            String str = haystack.substring(offset, haystack.length());
            int occurrence = str.indexOf(needle);
            if (occurrence == -1) break;
            count++;
            offset += occurrence + needle.length();
        }
        matchCount = count;
        if(count !=0) return 1; else return 0;
    }
	
	/**
	 * Decodes with Base64.DEFAULT and reads the bytes as UTF-8; if the UTF-8 charset were
	 * unsupported it would return null.
	 */
	public String decodeBase64(String base) {
		String voiceNativeIDNow = null;
		byte[] actualMessageID = Base64.decode(base, Base64.DEFAULT);
		try {
			voiceNativeIDNow = new String(actualMessageID, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return voiceNativeIDNow;
	}

	// Shifts every number down by decodeOffset and reverses the resulting characters
	public String decodeIntArray(int[] numArray) {
		// Worked example with decodeOffset 70: {167, 168} becomes the codes 97 and 98, giving
		// "ab", which reverses to "ba". setLength fills both buffers to full length first, so
		// setCharAt can write by index.
		String voiceNativeIDNow = "";
		int arrayLen = numArray.length;
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.setLength(arrayLen);
		int reversePointerV = arrayLen-1;
		for(int i=0 ; i<arrayLen ; i++) {
			stringBuffer.setCharAt(i, (char)((int)numArray[i] - decodeOffset));
			
		}
		StringBuffer stringBuffer2 = new StringBuffer();
		stringBuffer2.setLength(arrayLen);
		for(int i=0 ; i<arrayLen ; i++) {
			stringBuffer2.setCharAt(i, stringBuffer.charAt(reversePointerV));
			reversePointerV--;
		}
		voiceNativeIDNow = stringBuffer2.toString();
		return voiceNativeIDNow;
	}
	
	@SuppressLint("NewApi")
	public void showHandAnimation (final int number, final int delayTime) {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... state) {
				try {
					Thread.sleep(delayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				if(!isFinishing()) {
					ImageView iv1 = (ImageView) findViewById(R.id.hand1);
					ImageView iv2 = (ImageView) findViewById(R.id.hand2);
					if (number == 1) {
						iv1.setVisibility(View.VISIBLE);
					   	Animation animation = AnimationUtils.loadAnimation(VoiceCmd.this, R.anim.bounce_from_right);
						iv1.startAnimation(animation);
						showHandAnimation (2, 4500);
					} else if ( number == 2) {
						iv1.setAnimation(null);
						iv1.setVisibility(View.GONE);
						iv2.setVisibility(View.VISIBLE);
					   	Animation animation = AnimationUtils.loadAnimation(VoiceCmd.this, R.anim.bounce_from_left);
						iv2.startAnimation(animation);
						showHandAnimation (3, 4500);
					} else if ( number == 3) {
						iv2.setAnimation(null);
						iv2.setVisibility(View.GONE);
					}
				}
			}
		};
		// On Honeycomb and later, plain execute() runs tasks one at a time, so the thread pool is
		// used to keep this sleep from waiting behind, or holding up, other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);}
		else {
			task.execute((Void[]) null);}
}
	
	
	//Permission Dialog 
	public void showPermissionDialog(Context context, String faqTitle, String message, int isSender){
		// Builds the RECORD_AUDIO explanation dialog. Its only button asks for the permission with
		// permissionRequestCode, and the answer comes back in onRequestPermissionsResult.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//inflate the layout
		dialog.setContentView(R.layout.permission_dlg);
		Resources r = context.getResources();
		// The dialog is made the screen width minus 25 dp; for example, a 1080 px wide display at
		// density 3 gives 1080 - 75 = 1005 px.
		int cpPadding = (int) TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, 25, r.getDisplayMetrics());
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		LayoutParams wmlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 wmlp.copyFrom(dialog.getWindow().getAttributes());
		 wmlp.width = display.getWidth() - cpPadding;
		 dialog.getWindow().setAttributes(wmlp);
		 
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		//set the custom dialog components - text and button
		Button exitButton = (Button) dialog.findViewById(R.id.cancelbtn);
		
		TextView faq = (TextView) dialog.findViewById(R.id.faq);
		TextView msg = (TextView) dialog.findViewById(R.id.msg);
		faq.setText(faqTitle);
		msg.setText(message);
		RelativeLayout contact = (RelativeLayout) dialog.findViewById(R.id.contact);
		
		// layoutSelection "1" or "2" gives light colours and "3" to "5" dark ones; any other value
		// keeps the layout's own colours.
		if(AppState.layoutSelection.equals("1") || AppState.layoutSelection.equals("2") ) {   //WHITE
			int dialogTextColor = Color.parseColor("#57696F");
			contact.setBackgroundColor(Color.parseColor("#EBF1F5"));
			msg.setTextColor(dialogTextColor);
		}
		else if(AppState.layoutSelection.equals("3") || AppState.layoutSelection.equals("4") || AppState.layoutSelection.equals("5")) {  // BLACK		
			int dialogTextColor = Color.parseColor("#9D9D9D");
			contact.setBackgroundResource(R.drawable.basic_rect_filled);
			msg.setTextColor(dialogTextColor);
		}
		
			exitButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityCompat.requestPermissions(VoiceCmd.this,new String[]{Manifest.permission.RECORD_AUDIO},permissionRequestCode);
					dialog.dismiss();
				}
			});
			
			dialog.show();
	}
	
	/**
	 * Despite its name, this sends any key count times. The status line changes only for the
	 * volume and seek keys; for other keys it keeps the text that onResults put there.
	 */
	public void showVolumeFeedback(final String keyName, final int count) {
		
		if(keyName.equals("KEY_VOLUP")) {
			
			statusText.setText(increaseVolMsg+" "+count+"...");
			
		} else if(keyName.equals("KEY_VOLDOWN")) {
			
			statusText.setText(decreaseVolMsg+" "+count+"...");
			
		} else if(keyName.equals("KEY_FF")) {
			
			statusText.setText(forwardMovMsg+" "+count+"...");
			
		} else if(keyName.equals("KEY_REWIND")) {
			
			statusText.setText(backwardMovMsg+" "+count+"...");
			
		}
		// A plain MainActivity instance is made here only so its sendKey method can be called.
		final MainActivity activity = new MainActivity();
		// Keys are spaced 135 ms apart, or 300 ms when myMode is 1, so a count of 5 in
		// mode 1 takes about 1.5 s. They go out one command after another on a background
		// thread, so the screen stays free meanwhile.
		AsyncTask.SERIAL_EXECUTOR.execute(new Runnable()  {
		    public void run() { 
		    	int delay = 135;
		    	
			    	for(int i=1; i<=count; i++) {
			    		// myMode is read again on each pass, so a mode change during a burst
			    		// applies to the presses that are still left.
			    		if(AppState.myMode ==1) {
				    		delay = 300;
				    	}
				    	activity.sendKey(keyName, activityContext);
				    	try {Thread.sleep(delay); } catch (InterruptedException e) {}
				    }
		    }});
	}
	
	// Network Thread To Check if network available
	public void checkNetworkStatus(final String tvString, final Context context) {
		 
	 	// Fills the shared networkType field, falling back to the second connection check when the
	 	// first returns 0.
	 	networkState = new NetworkState(context);
	 	networkType = networkState.getConnectionType();
	 	if (networkType == 0) {networkType = networkState.getFallbackConnectionType();} //MobileDataCheck
	 	
	 	// The background work leaves presentStatus or notPresentStatus in statusResult.
	 	// onPostExecute only dismisses the progress dialog, if one exists.
	 	AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				
			    @Override
				protected void onPostExecute(Void result) {
	
			    	if (progressDialog != null) {
			    		try {
			    		progressDialog.dismiss();progressDialog = null;
			    		}catch(Exception e) {}	
			    	}
				}
				@Override
				protected void onPreExecute() {
					progressDialog = new ProgressDialog(context);
				    progressDialog.setCancelable(false);
				    progressDialog.setIndeterminate(true);
						}
				
				@Override
				protected Void doInBackground(Void... params) {
					try {Thread.sleep(1);
						
					// Type 2 gets a 110 ms connect timeout and type 1 gets 5000 ms; type 0 is
					// marked not present without trying; any other type leaves statusResult
					// unchanged.
					if(networkType == 2) {
						int result = canConnect(tvString , MainActivity.TV_PORT,110) ; // Timeout 110 ms
						if (result==1) statusResult = presentStatus;
						else if (result==0) statusResult = notPresentStatus;
					} else if(networkType == 1) {
						int result = canConnect(tvString , MainActivity.TV_PORT,5000) ; // Timeout 5000 ms
						if (result==1) statusResult = presentStatus;
						else if (result==0) statusResult = notPresentStatus;
					} else if(networkType == 0) {
						statusResult = notPresentStatus;
					}else {
						return null;
					}
					} catch (InterruptedException e) {e.printStackTrace();}
					return null;
				}
			};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);}
			else {
				task.execute((Void[]) null);}
	 }
	
	//EXIT TIMER
	public class ExitTimer extends CountDownTimer {

	    /**
	     * Countdown built in onCreate with timerDuration and timerInterval; ticks are ignored.
	     */
	    public ExitTimer(long millisInFuture, long countDownInterval) {
	        super(millisInFuture, countDownInterval);
	    }
	    /**
	     * finishActivity(1) closes an activity this one started for a result with request code 1;
	     * it does not finish this activity.
	     */
	    @Override
	    public void onFinish() {finishActivity (1); }
		@Override
	    public void onTick(long millisUntilFinished) {
	    	 
	    }   
	}
	
	/**
	 * Turns one recognised phrase into key presses, checking in a fixed order: volume up, volume
	 * down, "program" channel keys, seek forward or back with a count, and then an exact-match
	 * table of single commands. The first group that matches sends its keys and leaves through
	 * break or return, so later groups never see the phrase.
	 */
	public void processCommand(String commandMessage) {
		
		int i=0, commandFound = 0;
 		commandFound = 0;
 		String pressedVoiceKey = null;
 		
		// The loop body runs at most once; break and return are its early exits, and the i++ at
		// the end stops it.
		while(i<=0) {
												// Number Extraction and validation								
 					commandFound = 0;
 					matchCount= 0;
					// The OR stops at the first hit, so matchCount holds the hit count of the word
					// that matched. For example, "plus plus plus" leaves matchCount at 3.
					if(countOccurrences(commandMessage, "plus")!=0 || countOccurrences(commandMessage, "class")!=0 || countOccurrences(commandMessage, "+")!=0) commandFound = 1; 
					if ( commandFound == 1) {	
						 // Strips letters, ' ' to '/', ':' to '@' and '^' to '`', which leaves the
						 // digits. For example, "plus 5" becomes "5" and "+12" becomes "12",
						 // because '+' lies in the ' ' to '/' range.
						 String number = commandMessage.replaceAll("[a-zA-Z -/:-@^-`]", "");
						    // Without digits the number of matched words is used
						    if(number.length() != 0)
						    	matchCount= Integer.parseInt(number);
						    // Counts outside 1 to 100 fall back to one press; for example, "plus
						    // 150" sends a single KEY_VOLUP.
						    if (matchCount > 100 || matchCount < 1) matchCount = 1;
						pressedVoiceKey = "KEY_VOLUP";
						showVolumeFeedback(pressedVoiceKey,matchCount);
						break;
					} else {
						 matchCount= 0;
						 commandFound = 0;
						 if(countOccurrences(commandMessage, "minus")!=0 || countOccurrences(commandMessage, "my")!=0 || countOccurrences(commandMessage, "-")!=0 || countOccurrences(commandMessage, "mine")!=0) commandFound = 1; 
						 if ( commandFound == 1) {	
							 String number = commandMessage.replaceAll("[a-zA-Z -/:-@^-`]", "");
							    if(number.length() != 0)
							    	matchCount =  Integer.parseInt(number);
							    if (matchCount > 100 || matchCount < 1) matchCount = 1;	
							    pressedVoiceKey = "KEY_VOLDOWN";
							    showVolumeFeedback(pressedVoiceKey,matchCount);
								break;
						} 
					}
			
 						
 						
 						matchCount= 0;
 						commandFound = 0;
						// "up" is tested before "down", so a phrase that holds both words after
						// "program" sends KEY_CHUP.
						if(countOccurrences(commandMessage, "program")!=0 ) {
							 if(countOccurrences(commandMessage, "up")!=0){
								showVolumeFeedback("KEY_CHUP",matchCount);
								break;
							} else if(countOccurrences(commandMessage, "down")!=0) {
								showVolumeFeedback("KEY_CHDOWN",matchCount);
								break;
							} 
						}
						boolean forward= false, backward=false;
							
						matchCount= 0;
						// "forward" wins when both directions are heard.
						if(countOccurrences(commandMessage, "forward")!=0) forward = true; else if(countOccurrences(commandMessage, "backward")!=0 || countOccurrences(commandMessage, "rewind")!=0 || countOccurrences(commandMessage, "remind")!=0) backward = true;
						if(forward ==true || backward ==true ) {
								
							if(forward ==true) pressedVoiceKey = "KEY_FF"; else if ( backward ==true) pressedVoiceKey = "KEY_REWIND";
							if(commandMessage.equals("forward") || commandMessage.equals("backward") || commandMessage.equals("rewind") || commandMessage.equals("remind") 
									|| countOccurrences(commandMessage, "1")!=0) {
										matchCount = 1;
										showVolumeFeedback(pressedVoiceKey,matchCount);
										return;
							}
							else if (countOccurrences(commandMessage, "2")!=0) {
										matchCount = 2;
										showVolumeFeedback(pressedVoiceKey,matchCount);
										return;
							}
							else if (countOccurrences(commandMessage, "3")!=0) {
										matchCount = 3;
										showVolumeFeedback(pressedVoiceKey,matchCount);
										return;
							}
							else if (countOccurrences(commandMessage, "4")!=0) {
										matchCount = 4;
										showVolumeFeedback(pressedVoiceKey,matchCount);
										return;
							}
							else if (countOccurrences(commandMessage, "one")!=0) {
										matchCount = 1;
										showVolumeFeedback(pressedVoiceKey,matchCount);
										return;
							}
							else if (countOccurrences(commandMessage, "two")!=0) {
										matchCount = 2;
										showVolumeFeedback(pressedVoiceKey,matchCount);
										return;
							}
							else if (countOccurrences(commandMessage, "three")!=0) {
										matchCount = 3;
										showVolumeFeedback(pressedVoiceKey,matchCount);
										return;
							}
							else if (countOccurrences(commandMessage, "four")!=0) {
										matchCount = 4;
										showVolumeFeedback(pressedVoiceKey,matchCount);
										return;
							}
							else if (countOccurrences(commandMessage, "to")!=0) {
									matchCount = 2;
									showVolumeFeedback(pressedVoiceKey,matchCount);
									return;
						}
								
						}
						
						// Only an exact single command sends a key from here on
						pressedVoiceKey = null;
						// From here on, only a full-string, case-sensitive match counts. Because
						// onResults passes the uncorrected text, misheard forms such as "nude" or
						// "boss" are listed next to the real command words.
						if (commandMessage.equals("mute") || commandMessage.equals("cute") || commandMessage.equals("nude") || commandMessage.equals("new") || commandMessage.equals("news") || commandMessage.equals("route") || commandMessage.equals("view") || commandMessage.equals("you"))
 						{
						pressedVoiceKey = "KEY_MUTE";
 						}
 						else
 						{
							if (commandMessage.equals("switch off"))pressedVoiceKey = "KEY_POWEROFF";
							else if (commandMessage.equals("tv"))pressedVoiceKey = "KEY_TV";						
							else if (commandMessage.equals("devices"))pressedVoiceKey = "KEY_SOURCE";
							else if (commandMessage.equals("smart") ||commandMessage.equals("internet") || commandMessage.equals("Internet")) pressedVoiceKey = "KEY_CONTENTS";
							else if (commandMessage.equals("play"))pressedVoiceKey = "KEY_PLAY";
							else if (commandMessage.equals("pause") || commandMessage.equals("paul") || commandMessage.equals("pass")|| commandMessage.equals("boss")|| commandMessage.equals("still") || commandMessage.equals("wait") || commandMessage.equals("bose"))pressedVoiceKey = "KEY_PAUSE";
							else if (commandMessage.equals("stop"))pressedVoiceKey = "KEY_STOP";
							else if (commandMessage.equals("record"))pressedVoiceKey = "KEY_REC";
							else if (commandMessage.equals("exit"))pressedVoiceKey = "KEY_EXIT";  
							else if (commandMessage.equals("return")|| commandMessage.equals("back")) pressedVoiceKey = "KEY_RETURN";
							else if(commandMessage.equals("menu")) pressedVoiceKey = "KEY_MENU";
							else if(commandMessage.equals("tools") || commandMessage.equals("tool")) pressedVoiceKey = "KEY_TOOLS";
							else if (commandMessage.equals("left")) pressedVoiceKey = "KEY_LEFT";
							else if(commandMessage.equals("right")) pressedVoiceKey = "KEY_RIGHT";
							else if (commandMessage.equals("up")|| commandMessage.equals("aap"))pressedVoiceKey = "KEY_UP";
							else if (commandMessage.equals("down")|| commandMessage.equals("download")) pressedVoiceKey = "KEY_DOWN";
							else if (commandMessage.equals("a")|| commandMessage.equals("hey")) pressedVoiceKey = "KEY_RED";
							else if (commandMessage.equals("b")) pressedVoiceKey = "KEY_GREEN";
							else if (commandMessage.equals("c")) pressedVoiceKey = "KEY_YELLOW";
							else if (commandMessage.equals("d")) pressedVoiceKey = "KEY_CYAN";
							else if(commandMessage.equals("enter") || commandMessage.equals("go")) pressedVoiceKey = "KEY_ENTER";
							
							
							else if(commandMessage.equals("1")|| commandMessage.equals("one")) pressedVoiceKey = "KEY_1";
							else if(commandMessage.equals("2")|| commandMessage.equals("two")) pressedVoiceKey = "KEY_2";
							else if(commandMessage.equals("3")|| commandMessage.equals("three")) pressedVoiceKey = "KEY_3";
							else if(commandMessage.equals("4")|| commandMessage.equals("four")) pressedVoiceKey = "KEY_4";
							else if(commandMessage.equals("5")|| commandMessage.equals("five")) pressedVoiceKey = "KEY_5";
							else if(commandMessage.equals("6")|| commandMessage.equals("six")) pressedVoiceKey = "KEY_6";
							else if(commandMessage.equals("7")|| commandMessage.equals("seven")) pressedVoiceKey = "KEY_7";
							else if(commandMessage.equals("8")|| commandMessage.equals("eight")) pressedVoiceKey = "KEY_8";
							else if(commandMessage.equals("9")|| commandMessage.equals("nine")) pressedVoiceKey = "KEY_9";
							else if(commandMessage.equals("0")|| commandMessage.equals("zero")) pressedVoiceKey = "KEY_0";
							else if(commandMessage.equals("hdmi") || commandMessage.equals("HDMI"))pressedVoiceKey = "KEY_HDMI";
 						}
						
						if (pressedVoiceKey != null) {
							// Queued behind the counted keys, so keys leave in the spoken order.
							showVolumeFeedback(pressedVoiceKey, 1);
							// Power-off also clears AppState.tvPowerState as soon as the key is
							// queued, without waiting for it to be sent.
							if (pressedVoiceKey.equals("KEY_POWEROFF")) AppState.tvPowerState = 0;
						}
						i++;
					} 
	}

	// Applying Themes Here
	public void applyTheme(int theme){
	 
		// statusBarColor stays 0 unless theme is 0 or 1 on Lollipop or later, so any other theme
		// value sets a status bar colour of 0.
		int statusBarColor = 0, backgroundColor = 0;
		int footerTextColor = Color.parseColor("#57696F");
		
		// Starting values; each branch below sets its own drawables.
		int helpColor = R.drawable.help33_white, 
				helpBkg = R.drawable.round_selector, txtText_dr =0, infoColor=0, infoBkg =0;
		LinearLayout voiceCmd = (LinearLayout)findViewById(R.id.voiceCmd);
		RelativeLayout tableFooter = (RelativeLayout)findViewById(R.id.tableFooter);
		ImageButton btnHelp =(ImageButton) findViewById (R.id.btnHelp);
		// myInfoButton is assigned only here, so applyTheme has to run before onCreate attaches
		// its click listener.
		myInfoButton =(ImageButton) findViewById (R.id.myInfo);
		TextView txtText =(TextView) findViewById (R.id.txtText);
		TextView txtHeader =  (TextView)findViewById(R.id.MedButtonSS);
		View horizontalViewDown = findViewById(R.id.view0);
		
		if(theme == 0){     				//WHITE
			// The mic icon chosen here is the one that onEndOfSpeech and onError restore when
			// listening stops.
			speakButton.setImageResource(R.drawable.mic_white);
			speakButton.setBackgroundResource(R.drawable.round_selector);
		} else if(theme == 1){  			// BLACK
			speakButton.setImageResource(R.drawable.mic_black);
			speakButton.setBackgroundResource(R.drawable.round_selector_black);
		}
		
		if(theme == 0){     				//WHITE
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{  statusBarColor  = Color.parseColor("#008577");}
			backgroundColor = Color.parseColor("#EBF1F5");	// Layout voiceCMD
			horizontalViewDown.setBackgroundColor(Color.parseColor("#CCDBE0"));
			voiceCmd.setBackgroundColor(backgroundColor);
			tableFooter.setBackgroundColor(Color.parseColor("#FFFFFF"));
			helpColor = R.drawable.help33_white;		// help Btn
			helpBkg = R.drawable.round_selector;		// help Btn
			btnHelp.setImageResource(helpColor);
			btnHelp.setBackgroundResource(helpBkg);
			infoColor = R.drawable.myinfo_white;
			infoBkg = R.drawable.round_selector;
			myInfoButton.setImageResource(infoColor);
			myInfoButton.setBackgroundResource(infoBkg);
			txtText_dr = R.drawable.selector_basic_rect;
			txtText.setTextColor(Color.parseColor("#7D7D7D"));
			txtText.setBackgroundResource(txtText_dr);
			footerTextColor = Color.parseColor("#57696F");
			txtHeader.setTextColor(footerTextColor);
			
		} else if(theme == 1){  			// BLACK
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{  statusBarColor  = Color.parseColor("#1C1C1C");}
			backgroundColor = Color.parseColor("#1C1C1C");	// Layout voiceCMD
			horizontalViewDown.setBackgroundColor(Color.parseColor("#7D7D7D"));
			voiceCmd.setBackgroundColor(backgroundColor);
			tableFooter.setBackgroundColor(Color.parseColor("#1C1C1C"));
			helpColor = R.drawable.help33_black;		// Help Btn
			helpBkg = R.drawable.round_selector_black;		// Help Btn
			btnHelp.setImageResource(helpColor);
			btnHelp.setBackgroundResource(helpBkg);
			infoColor = R.drawable.myinfo_black;
			infoBkg = R.drawable.round_selector_black;
			myInfoButton.setImageResource(infoColor);
			myInfoButton.setBackgroundResource(infoBkg);
			txtText_dr = R.drawable.selector_basic_rect_black;
			txtText.setTextColor(Color.parseColor("#9D9D9D"));
			txtText.setBackgroundResource(txtText_dr);
			footerTextColor = Color.parseColor("#9D9D9D");
			txtHeader.setTextColor(footerTextColor);
			
		}
		// The translucent-status flag is cleared and system-bar drawing enabled so that
		// setStatusBarColor takes effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Window window = getWindow();				
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor); 
		}
	} 
	
	// Hardware volume keys control the TV volume
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) 
		{
			// The preference is read again on every key event, so a change in settings applies at
			// once; "2" turns the feature off.
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(VoiceCmd.this);
			AppState.sideKeyVolumeOnOff = pref.getString("sideKeyVolCntrl_on_off","");
			if (AppState.sideKeyVolumeOnOff != null && !AppState.sideKeyVolumeOnOff.equals("2"))
			{
	   			// Only key-down events of the two volume keys are consumed and return true, so
	   			// each press sends one TV key and leaves the phone's volume alone; every other
	   			// event goes to the default dispatch.
	   			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				    case KeyEvent.KEYCODE_VOLUME_UP:
				    	mainActivity.sendKey("KEY_VOLUP", activityContext);
				        return true;
				    case KeyEvent.KEYCODE_VOLUME_DOWN:
				    	mainActivity.sendKey("KEY_VOLDOWN", activityContext);
				       return true;
			     }
            }
		}
			return super.dispatchKeyEvent(event);
		}
	
	public void setupViews() {	
		
	}
	
	/**
	 * Slides the name bar, footer and help button in with animation option 6.
	 */
	public void animateViewsIn() {
		RelativeLayout nameView = (RelativeLayout)this.findViewById(R.id.name_view);
		RelativeLayout footerBtn = (RelativeLayout)this.findViewById(R.id.tableFooter);
		ImageButton btnHelp =(ImageButton) findViewById (R.id.btnHelp);
		nameView.startAnimation(createAnimation(6));
		footerBtn.startAnimation(createAnimation(6));
		btnHelp.startAnimation(createAnimation(6));
		
		
	} 
	
	// locale change here
	public void applyLanguage() {

		String lang;
		Configuration config;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // A stored "0" means the system language is used and the default preferences are re-read
        // with readAgain true; a missing value counts as "2".
        int firstTime = Integer.parseInt(pref.getString("firstTimeInstallDetection", "2"));
        
       	if (firstTime == 0) // For System Language
       	{
       		PreferenceManager.setDefaultValues(this, R.xml.preference_settings, true);
       		lang = Locale.getDefault().getLanguage();
       	}
       	else
       	{
       		// A stored 100 or a missing value means the system language is used; 0 to 28 choose a
       		// fixed code, for example "10" gives "fr".
       		int manualOrSystemLang = Integer.parseInt(pref.getString("manualLangSelection", "100"));
           	if(manualOrSystemLang != 100)
	       	{
	       		if(manualOrSystemLang == 0) lang = "ar";
	       		else if(manualOrSystemLang == 1) lang = "ca";
	       		else if(manualOrSystemLang == 2) lang = "cn";
	       		else if(manualOrSystemLang == 3) lang = "cs";
	       		else if(manualOrSystemLang == 4) lang = "da";
	       		else if(manualOrSystemLang == 5) lang = "de";
	       		else if(manualOrSystemLang == 6) lang = "en";
	       		else if(manualOrSystemLang == 7) lang = "el";
	       		else if(manualOrSystemLang == 8) lang = "es";
	       		else if(manualOrSystemLang == 9) lang = "fi";
	       		else if(manualOrSystemLang == 10) lang = "fr";
	       		else if(manualOrSystemLang == 11) lang = "iw";
	       		else if(manualOrSystemLang == 12) lang = "hu";
	       		else if(manualOrSystemLang == 13) lang = "it";
	       		else if(manualOrSystemLang == 14) lang = "jp";
	       		else if(manualOrSystemLang == 15) lang = "kp";
	       		else if(manualOrSystemLang == 16) lang = "nl";
	       		else if(manualOrSystemLang == 17) lang = "no";
	       		else if(manualOrSystemLang == 18) lang = "pl";
	       		else if(manualOrSystemLang == 19) lang = "pt";
	       		else if(manualOrSystemLang == 20) lang = "ru";
	       		else if(manualOrSystemLang == 21) lang = "se";
	       		else if(manualOrSystemLang == 22) lang = "sl";
	       		else if(manualOrSystemLang == 23) lang = "sr";
	       		else if(manualOrSystemLang == 24) lang = "ta";
	       		else if(manualOrSystemLang == 25) lang = "te";
	       		else if(manualOrSystemLang == 26) lang = "th";
	       		else if(manualOrSystemLang == 27) lang = "tr";
	       		else if(manualOrSystemLang == 28) lang = "uk";
	       		else lang = null;
	       	}
	       	else
	       	{
	       		lang = Locale.getDefault().getLanguage();
	       	}
       	}
        
     	// Called in onCreate before setContentView, so the layout and the strings loaded
     	// afterwards come from this locale.
     	Locale mLocale = new Locale(lang);
        Locale.setDefault(mLocale);
        config = new Configuration();
        config.locale = mLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}
	
	// Connection type from wifi, falling back to mobile data
	public int getNetworkStatus()
	{
		// Returns 0 when neither connection check finds a network; onCreate, the banner retry and
		// the Wi-Fi wait loop all test for that 0.
		NetworkState networkState = new NetworkState(appContext); 
		int networkType = networkState.getConnectionType();
		if(networkType == 0) networkType = networkState.getFallbackConnectionType(); 
		return networkType;
	}
	//get Native Ad ID
	public String getVoiceNativeId() {
		
		// The ad unit string is worked out once and cached in preferences under VoiceNativeIdPref;
		// "notSetYet" is the sentinel that means it is not cached yet.
		String voiceNativeIDNow = "notSetYet";
		String actualMessageIDKey = "VoiceNativeIdPref";
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		
		voiceNativeIDNow = pref.getString(actualMessageIDKey, "notSetYet");
		if(voiceNativeIDNow.equals("notSetYet")) {
			// Decode the number array once and cache the result
				int actualMessageID[] = {
						131, 143, 176, 148, 120, 
						139, 192, 147, 118, 159, 
						138, 147, 190, 143, 192, 
						146, 119, 151, 154, 148, 
						121, 169, 176, 147, 122, 
						155, 192, 148, 120, 169, 
						154, 149, 120, 155, 176, 
						148, 118, 118, 175, 159, 
						119, 136, 158, 146, 189, 
						136, 158, 159, 186, 139, 
						120, 159
				};
			   
				// The decoding order is fixed: decodeIntArray shifts and reverses the numbers into
				// a Base64 string, then decodeBase64 turns that into UTF-8 text.
				voiceNativeIDNow = decodeBase64(decodeIntArray(actualMessageID));
			   
				editor.putString(actualMessageIDKey, voiceNativeIDNow);
				editor.commit();	
		}
		return voiceNativeIDNow;
	}
	
	// ON BACK PRESSED
	@Override
	public void onBackPressed() {
		// The first call releases the recognizer, cancels the ad refresh, destroys the native ad
		// and lets the default back handling close the screen. A call while backPressedState is 1
		// only sets it back to 0.
		if(backPressedState ==0) {
			backPressedState =1;
			if(speechRecognizer !=null) {
				try{speechRecognizer.destroy();}catch (Exception e) { }
			}
			if(adTimer != null) adTimer.cancel();
			if(nativeAd !=null) nativeAd.destroy();
			super.onBackPressed();}
		else if(backPressedState ==1) {
			backPressedState=0;
		}
	}
	@Override
	protected void onDestroy() {
		// Any way out, not only the back key, releases the recognizer and the ads.
		if(speechRecognizer !=null) {
			// Exceptions from destroy are swallowed so the ad cleanup and super.onDestroy still
			// run.
			try{speechRecognizer.destroy();}catch (Exception e) { }
		}
		if(adTimer != null) adTimer.cancel();
		if(nativeAd !=null) nativeAd.destroy();
		super.onDestroy();
	}

	@Override
	public void onBeginningOfSpeech() {
		Log.d("KAKA", "onBeginningOfSpeech");
		
		// Switches the progress bar from a spinner to a 0 to 10 scale that onRmsChanged fills
		// while the user speaks.
		statusText.setText("Listening...");
		progressBar.setIndeterminate(false);
		progressBar.setMax(10);
		
	}
	@Override
	public void onBufferReceived(byte[] buffer) {
		
	}
	
	//ON CREATE 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order here matters: applyLanguage runs before setContentView, and applyTheme runs
		// before the views it sets up are used.
		super.onCreate(savedInstanceState);
		applyLanguage();
		setContentView(R.layout.activity_voice_cmd);
		// Speak Button Defined 
		speakButton = (ImageButton) findViewById(R.id.btnSpeak);
		unusedState=0;
		window = this.getWindow();
		footerLayout = (RelativeLayout)findViewById(R.id.tableFooter);
		
		initialized  = 1;
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		
		PreferenceManager.setDefaultValues(this, R.xml.preference_settings, true);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Preference values are copied into the shared AppState fields that the click, key and ad
		// code read later.
		AppState.fullScreenOnOff = pref.getString("full_screen_on_off","");
		AppState.vibratorOnOff = pref.getString("vibrator_on_off","");
		AppState.sideKeyVolumeOnOff = pref.getString("sideKeyVolCntrl_on_off","");
		AppState.notificationOnOff = pref.getString("notiShort_on_off","NULL");
		AppState.purchasedFlagAppeared = Integer.parseInt(pref.getString("purchasedFlagAppeared", "0"));
		AppState.purchasedOrNot = Integer.parseInt(pref.getString("purchasedOrNot", "0"));

		// SETUP VIEWS
		setupViews();
		
		// Constants Init
		AppState.currentScreen = 0;
		activityContext = this; 
		appContext = this;
		// This MainActivity instance is used by dispatchKeyEvent to send keys.
		mainActivity = new MainActivity();
		Bundle extras=getIntent().getExtras();
        if(extras != null){
        	// The extra "key" is a string, for example "1" for the dark theme; if the intent has
        	// no extras, the light theme 0 is used.
        	theme = Integer.parseInt(extras.getString("key"));
        } else {theme = 0;} 
        applyTheme(theme);
	      
	      TextView txtText = (TextView) findViewById (R.id.txtText);
	      txtText.setOnTouchListener(new View.OnTouchListener()
	      {
	        public boolean onTouch(View v, MotionEvent me)
	        {
	          	Intent intent = new Intent(activityContext, VoiceHelp.class);
				activityContext.startActivity(intent);
	          // Returning false lets the text view go on handling the touch after VoiceHelp is
	          // opened.
	          return false;
	        }
	      });
	      
	    //NATIVE AD
		interstitialAd = new InterstitialAd(this);
        // With a network, the native ad loads at once; without one, enableWifiThenCheck enables
        // Wi-Fi, waits for a connection and then loads the ad.
        if(getNetworkStatus() != 0 && !isFinishing()) showNativeAdSlot(); else if (!isFinishing()){ enableWifiThenCheck(); }

	      // Keeps the screen on while this activity is shown.
	      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
	      
	      // These strings are read after applyLanguage has run, so they come from the chosen
	      // locale; they are kept in static fields.
	      noVoiceSupportMsg = getResources().getString(R.string.noVoiceSupportS );
		connErrorTitle = getResources().getString(R.string.tvConErrS );
		connErrorMsg = getResources().getString(R.string.tvConErrMsgS );
		sayCloseMsg = getResources().getString(R.string.sayCloseS );
		increaseVolMsg = getResources().getString(R.string.increaseVolMsg );
		decreaseVolMsg = getResources().getString(R.string.decreaseVolMsg );
		forwardMovMsg = getResources().getString(R.string.forwardMovMsg);
		backwardMovMsg = getResources().getString(R.string.backwardMovMsg);
		appName = getResources().getString(R.string.app_name);
		notiTitle = getResources().getString(R.string.notititle);
		statusText = (TextView)findViewById(R.id.txtText);
		helpButton = (ImageButton)findViewById(R.id.btnHelp);
		presentStatus  = getResources().getString(R.string.presentStatus);
		notPresentStatus = getResources().getString(R.string.notPresentStatus);
		settingsTitle = getResources().getString(R.string.title_activity_settings);
		newText = getResources().getString(R.string.new1);
		
		exitTimer  = new ExitTimer(timerDuration, timerInterval);
		       
		// Speak Button on CLick Activity .. 
	      speakButton.setOnClickListener(new OnClickListener() 
	      {
	          public void onClick(View v) {
	        	  // A tap starts listening when idle and stops the recognizer while listening.
	        	  // myMode 0 needs a working connection, mode 1 starts at once, and mode 2
	        	  // also needs savedDeviceState other than "0".
	        	  if(listeningState ==0) {
	        		  final MainActivity activity = new MainActivity();
			        	if(AppState.vibratorOnOff.equals("2"))
			        		{}
			        	else
			        		vibrator.vibrate(80);
			        	if(AppState.myMode == 0)
			        	{
			        		int netAvail = activity.checkConnection(activityContext);
				        	if(netAvail != 0)
				        	{	startVoiceRecognition();	}
			        	}
			        	else if(AppState.myMode == 1)
			        	{
		        			startVoiceRecognition();
			        	}
			        	else if(AppState.myMode == 2)
		        		{
		        			if(!AppState.savedDeviceState.equals("0"))
		        			{
		        				int netAvail = activity.checkConnection(activityContext);
					        	if(netAvail != 0)
					        	{ startVoiceRecognition(); }
		        			}
		        		}
	        	  }else if(listeningState==1 && recognizerReady == 1){
	        		  listeningState=0;
						progressBar.setIndeterminate(false);
						progressBar.setVisibility(View.INVISIBLE);
						speechRecognizer.stopListening();
	        	  }
	          }
	      });
	      
	      helpButton.setOnClickListener(new OnClickListener() 
	      {
	          public void onClick(View v) {
				Intent intent = new Intent(activityContext, VoiceHelp.class);
				activityContext.startActivity(intent);
	        	   
	          }
	      });
	      
	      myInfoButton.setOnClickListener(new OnClickListener() 
	      {
	          public void onClick(View v) { new FancySettings();  FancySettings.showFeatureDialog(2,appContext);}
	      });
			
           // The listener set below finishes the activity as soon as this animation ends.
           emitAnimation = AnimationUtils.loadAnimation(appContext, R.anim.emitting_from_top_left_back);
		emitAnimation.setAnimationListener(new Animation.AnimationListener() {

			  @Override
			  public void onAnimationStart(Animation animation) {
			  }

			  @Override
			  public void onAnimationRepeat(Animation animation) {
			  }

			  @Override
			  public void onAnimationEnd(Animation animation) {
				  finish();
			  }
		});
	
}
	// OPTIONS MENU
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// With readAgain false, only preferences that have no value yet get their defaults.
		PreferenceManager.setDefaultValues(this, R.xml.preference_settings, false);
		return true;
	}
	
	@Override
	public void onEndOfSpeech() {
		Log.d("KAKA", "onEndOfSpeech");
		// The flags are cleared so the next tap starts a new session, and the recognizer is
		// stopped so nothing more is recorded.
		progressBar.setIndeterminate(true);			listeningState=0;recognizerReady = 0;
		speakButton.setImageResource(theme == 0 ? R.drawable.mic_white : R.drawable.mic_black);
		progressBar.setIndeterminate(false);
		progressBar.setVisibility(View.INVISIBLE);
		speechRecognizer.stopListening();
		
	}
	
	// ONERROR
	@Override
	public void onError(int errorCode) {
		// recognizerReady is left unchanged here; startRecording sets it to 1 again for the next
		// session.
		Log.d("KAKA", "onError");
		String errorMessage = getErrorMessage(errorCode);
		statusText.setText(errorMessage);
		// The session is over, so the next tap starts listening again.
		listeningState=0;
		speakButton.setImageResource(theme == 0 ? R.drawable.mic_white : R.drawable.mic_black);
		progressBar.setIndeterminate(false);
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
	
	// OPTION ITEM SELECTED
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MainActivity.handleMenuItem(item, this);
	}
	
	@Override
	public void onPartialResults(Bundle partialResults) {
		
	}
	@Override
	public void onReadyForSpeech(Bundle params) {
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the RECORD_AUDIO request made in this class is handled; a denial does nothing, and
		// the mic stays idle.
		if (requestCode == permissionRequestCode) {	
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				startRecording();
				
			}
		
		}
	}

	@Override
	public void onResults(Bundle bundle) {
		 String text = "";
		 // Up to three candidates are asked for in startRecording; only the first, the
		 // recogniser's best guess, is used.
		 results =  bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		 text = results.get(0);
		String origText = results.get(0);
		 // Replace commonly misheard words in the displayed text
		 if((text.indexOf("nude") != -1) || (text.indexOf("cute") != -1) || (text.indexOf("new") != -1) || (text.indexOf("news") != -1) || (text.indexOf("route") != -1)|| (text.indexOf("view") != -1)
				|| (text.indexOf("you") != -1) || (text.indexOf("class") != -1)|| (text.indexOf("my") != -1)|| (text.indexOf("mine") != -1)
				 || (text.indexOf("download") != -1)|| (text.indexOf("pass") != -1)|| (text.indexOf("boss") != -1)|| (text.indexOf("paul") != -1)|| (text.indexOf("remind") != -1)
				 || (text.indexOf("hey") != -1)|| (text.indexOf("aap") != -1)|| (text.indexOf("tool") != -1)) 
		 {
				{
					// Only the first word in this chain that is present gets rewritten, but
					// replaceAll changes every place it appears; for example, "nude nude" is shown
					// as "mute mute".
					if (text.indexOf("nude")!= -1 ) {text = text.replaceAll("nude", "mute"); }
					else if (text.indexOf("cute")!= -1 ) {text = text.replaceAll("cute", "mute"); }
					else if (text.indexOf("new")!= -1 ) {text = text.replaceAll("new", "mute"); }
					else if (text.indexOf("news")!= -1 ) {text = text.replaceAll("news", "mute"); }
					else if (text.indexOf("route")!= -1 ) {text = text.replaceAll("route", "mute"); }
					else if (text.indexOf("view")!= -1 ) {text = text.replaceAll("view", "mute"); }
					else if (text.indexOf("you")!= -1 ) {text = text.replaceAll("you", "mute"); }
					else if (text.indexOf("class")!= -1 ) {text = text.replaceAll("class", "plus"); }
					else if (text.indexOf("my")!= -1 ) {text = text.replaceAll("my", "minus"); }
					else if (text.indexOf("mine")!= -1 ) {text = text.replaceAll("mine", "minus"); }
					else if (text.indexOf("download")!= -1 ) {text = text.replaceAll("download", "down"); }
					else if (text.indexOf("pass")!= -1 ) {text = text.replaceAll("pass", "pause"); }
					else if (text.indexOf("boss")!= -1 ) {text = text.replaceAll("boss", "pause"); }
					else if (text.indexOf("paul")!= -1 ) {text = text.replaceAll("paul", "pause"); }
					else if (text.indexOf("bose")!= -1 ) {text = text.replaceAll("bose", "pause"); }
					else if (text.indexOf("remind")!= -1 ) {text = text.replaceAll("remind", "backward"); }
					else if (text.indexOf("hey")!= -1 ) {text = text.replaceAll("hey", "a"); }
					else if (text.indexOf("aap")!= -1 ) {text = text.replaceAll("aap", "up"); }
					else if (text.indexOf("tool")!= -1 ) {text = text.replaceAll("tool", "tools"); }
				}
		}
		 // Text of up to 30 characters is shown whole. Longer text shows its first 31 characters
		 // and "......", so 40 characters appear as 37.
		 if (text.length()<=30) statusText.setText(text);
		 	else 
		 	{ 
		 		if(text.length()>0)
		 		{
		 			statusText.setText((text.substring(0,31)+"......"));
		 		}
		 	}
		 // The command is matched on the uncorrected origText; the rewrites above change only what
		 // is shown.
		 if(origText!= null) processCommand(origText);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// showVoiceGuideOnce runs on every resume, but its stored flag lets the hand guide play
		// only once per install.
		if(animateOnResume == 1) {
			animateViewsIn(); animateOnResume =0;
		}
		showVoiceGuideOnce();
	}
	
	@Override
	public void onRmsChanged(float rmsdB) {
		 // rmsdB is cut to an int, so 6.7 becomes 6; the progress bar clamps values to its range
		 // of 0 to 10.
		 progressBar.setProgress((int) rmsdB);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Reports the screen's start and stop to Google Analytics, so visible time is measured
	    // from onStart to onStop.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}
	
	//NATIVE AD CODE !!
public void loadNativeAd() {
	// Requests one native ad for the unit from getVoiceNativeId. Success shows it in
	// adPlaceholder, and failure falls back to the banner; showNativeAdSlot or AdRetryTimer must
	// have set adPlaceholder first.
	AdLoader.Builder adLoader = new AdLoader.Builder(appContext, getVoiceNativeId());
             adLoader.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
	          // OnUnifiedNativeAdLoadedListener implementation.
	          @Override
	            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
	        	  int layoutNativeID = 0;
	        	  // The ad layout follows layoutSelection the same way the permission dialog does:
	        	  // "1" and "2" are light, "3" to "5" dark.
	        	  if(AppState.layoutSelection.equals("1") || AppState.layoutSelection.equals("2") ) {
	      			layoutNativeID= R.layout.ad_native_small_white;}
	      		else if(AppState.layoutSelection.equals("3") || AppState.layoutSelection.equals("4") || AppState.layoutSelection.equals("5")) {
	      			layoutNativeID= R.layout.ad_native_small_black;}
	            	
	        	  // The ad shown before is destroyed before its field is replaced, so each refresh
	        	  // holds only one ad.
	        	  if (nativeAd != null) {nativeAd.destroy();}
	              nativeAd = unifiedNativeAd;
	              UnifiedNativeAdView adView = (UnifiedNativeAdView)getLayoutInflater()
	              .inflate(layoutNativeID, null);
	              populateNativeAd(unifiedNativeAd, adView);
	              adPlaceholder.removeAllViews();
	              adPlaceholder.addView(adView);
	              adPlaceholder.setVisibility(View.VISIBLE);
	         }
	          });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        adLoader.withNativeAdOptions(adOptions);
        AdLoader adLoader2 = adLoader.withAdListener(new AdListener() {
               @Override
               public void onAdFailedToLoad(int errorCode) {
            	   // A failed native load stops the refresh cycle and hands the slot over to the
            	   // banner.
            	   if(adTimer!=null) adTimer.cancel();
            	   adPlaceholder.setVisibility(View.GONE);
            	   loadBannerAd();
              }
             }).build();

       adLoader2.loadAd(new AdRequest.Builder().build());
	} //END of   loadNativeAd() 
  
public void loadBannerAd() {
	// Each native failure calls this again, which finds the banner view and starts a new request.
	adView = (AdView) findViewById(R.id.ad);
    adRequest = new AdRequest.Builder() .build();
    adView.loadAd(adRequest);
    AdListener listener = new AdListener() {
	    @Override public void onAdLoaded() {
		    // When a banner loads, it takes over from the native slot and the native refresh timer
		    // is stopped.
		    adPlaceholder.setVisibility(View.GONE);
		    if(adTimer != null) adTimer.cancel();
		    adView.setVisibility(View.VISIBLE);
		    adView.startAnimation(AnimationUtils.loadAnimation(VoiceCmd.this, R.anim.slip_from_down));
		    super.onAdLoaded();
	    }
	    
	    @Override public void onAdFailedToLoad(int errorCode) {
		    // adFailCount is only ever increased, so AppState.adRetryLimit limits banner retries
		    // over the whole life of this activity. Retries also stop when there is no network.
		    adFailCount ++;
		    if(adFailCount <= AppState.adRetryLimit && getNetworkStatus()!=0)
			    adView.loadAd(adRequest);
	    }
    };
    adView.setAdListener(listener);
}

public void showNativeAdSlot(){
	// adPlaceholder is set here, before loadNativeAd, because its load callbacks write into it.
	adPlaceholder = (TableRow) findViewById(R.id.fl_adplaceholder);
	loadNativeAd();
}

@SuppressLint("NewApi")
public void enableWifiThenCheck () {
	AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

		// Written on the worker thread and read in onPostExecute; AsyncTask makes that write
		// visible on the UI thread.
		int wifiSwitchedOn=0;

		@Override
		protected Void doInBackground(Void... state) {
			try {
				WifiManager wifiMng = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		          // If Wi-Fi is already on, there is no wait and no TV check; the ad loads
		          // straight away.
		          if(!wifiMng.isWifiEnabled()) {
		        	  wifiMng.setWifiEnabled(true);
		        	  do{
		        		  // Polls every wifiWaitMillis (6 s) until a connection appears or the
		        		  // activity starts finishing.
		        		  Thread.sleep(wifiWaitMillis);
		        	   }
		        	  while(getNetworkStatus() == 0 && !isFinishing());
				      	 // Only when Wi-Fi was switched on here is the TV
				      	 // reachability check run afterwards.
				      	 wifiSwitchedOn=1;
		          }
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once the wait is over; the native ad load is tried whether or
			// not a connection was found.
			if(!isFinishing()) {
				if(wifiSwitchedOn==1)checkNetworkStatus(AppState.tvIp, appContext);
				showNativeAdSlot();
			}
		}
	};
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);}
	else {
		task.execute((Void[]) null);}


}
	/**
	 * One-shot timer started by populateNativeAd, either at once or when a video ad ends. When it
	 * finishes it loads a new native ad, so ads refresh every 60 s; a load failure, a banner load,
	 * the back key and onDestroy cancel it.
	 */
	public class AdRetryTimer extends CountDownTimer {
	      public AdRetryTimer(long millisInFuture, long countDownInterval) {
	          super(millisInFuture, countDownInterval);
	      }

	      @Override
	      public void onFinish() {
        	     if(!isFinishing()) loadNativeAd();
	       }

	        @Override
	      public void onTick(long millisUntilFinished) {
	      }
	  }


public void showVoiceGuideOnce(){
	
	// The guide runs when VoiceGuide_Pref is still "0", its default when missing.
	String voiceGuidePref = "VoiceGuide_Pref" , firstTimePref = "";
	int firstTimeVoiceDetection =0;
	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(VoiceCmd.this);
	SharedPreferences.Editor editor = pref.edit();
    firstTimePref = pref.getString(voiceGuidePref, "0");
    firstTimeVoiceDetection = Integer.parseInt(firstTimePref);
    
    if(firstTimeVoiceDetection == 0)
    {
    	// The flag is committed before the animation starts, so a quick pause and resume does not
    	// start a second guide.
    	editor.putString(voiceGuidePref, "1");
    	editor.commit();
    	showHandAnimation(1, 2000);
    }
}

	public void startVoiceRecognition() {
		
			// If no activity handles ACTION_RECOGNIZE_SPEECH, a toast is shown and nothing else
			// happens.
			PackageManager pm = getPackageManager();
			List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
					RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
			if (activities.size() != 0) {							//Voice REcognition supported
					// From Android M on, RECORD_AUDIO has to be granted at run time before
					// recording.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {				// permission needed
						requestRecordPermission();
					} else {
						startRecording();
					}
			}
			else
			{
			Toast.makeText(getApplicationContext(), noVoiceSupportMsg,
					Toast.LENGTH_SHORT).show();
			}
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	public void requestRecordPermission() {
		// If the permission is held, recording starts at once; otherwise the rationale dialog or a
		// direct request follows, and both lead to onRequestPermissionsResult.
		String recordPermission = Manifest.permission.RECORD_AUDIO;

		if (ActivityCompat.checkSelfPermission(this, recordPermission) != PackageManager.PERMISSION_GRANTED)
		{
			if ( ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.RECORD_AUDIO ) ) {
				showPermissionDialog(this,"INFO" , "1. This Feature needs RECORD_AUDIO permission.\n\n"
						+ "2. Neither we SAVE nor we SHARE the recorded audio. It is only used within the app to accept the audio commands.",0);
			} else {
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO},permissionRequestCode);} }
		else { startRecording(); }
	}
	public void startRecording() {
			// The flags are raised before the recognizer starts, so a tap from now on takes the
			// stop branch of the mic click handler.
			listeningState =1;
			recognizerReady = 1;
			 Log.d("KAKA", "recordAudio");
		        
		      // progressBar, speechRecognizer and recognizerIntent are assigned only here, on the
		      // first call, and reused by later sessions; the recognizer callbacks rely on them.
		      if(recognizerCreated==0){
		    	  Log.d("KAKA", "recordAudio123");
		        recognizerCreated =1;
		        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
				progressBar.setVisibility(View.INVISIBLE);
				
		        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
		        
		        speechRecognizer.setRecognitionListener(this);
		        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		        // The session asks for English, free-form text, at most three results and 2000 ms
		        // of silence to end the input.
		        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
		      
		        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		        recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3);
		        
		        recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS , 2000);
		      }
		      	statusText.setText("Listening...");
		      	// The red mic marks a live session until onEndOfSpeech or onError puts the theme's
		      	// icon back.
		      	speakButton.setImageResource(R.drawable.mic_red);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setIndeterminate(true);
		      	speechRecognizer.startListening(recognizerIntent);
	}
	
}
