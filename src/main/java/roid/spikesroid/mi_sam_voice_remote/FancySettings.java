/*
 * Runs the settings screen of an app that sends key commands such as KEY_PLAY to a device at a
 * saved network address, and provides static helpers that other screens call to show the feature
 * tour and the share dialog. onCreate applies the saved language, inflates and themes the layout,
 * copies saved preferences into MainActivity.AppState and caches localized strings. Address checks
 * open a TCP socket to MainActivity.TV_PORT on AsyncTasks, which share the progressDialog field
 * and ConnectionState. Results go into the "auto_text" history preference. A native ad refreshes
 * on a countdown and falls back to a banner when it fails.
 */
package roid.spikesroid.mi_sam_voice_remote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import roid.spikesroid.mi_sam_voice_remote.MainActivity.AppState;

/**
 * Instance fields hold the views that bindButtons finds and the strings that onCreate loads. The
 * static fields belong to the feature tour and share dialogs, which static methods build for any
 * caller's Context, so each static field holds whatever the most recent call set.
 */
public class FancySettings extends Activity{	
/**
 * Used at the end of settingsClickListener to buzz for 80 ms after each tap, unless
 * AppState.vibratorOnOff is "2".
 */
Vibrator vibrator;
/**
 * This MainActivity is built with new, not taken from a running screen. dispatchKeyEvent calls
 * sendKey on it and passes this screen's context.
 */
MainActivity mainActivityRef;
NetworkState networkState;	
Context context;	
static LinearLayout featuresLayout;
static ImageButton questionButton;
static MainActivity mainActivity; 
/**
 * Context from the latest showFeatureDialog call. showFeatureBalls loads its slide animations from
 * it, so it must be set before that method runs.
 */
static Context dialogContext;
/**
 * Created by showFeatureDialog. showFeatureBalls, showPointingHand, applyColorScheme and
 * featureBallClickListener all look their views up in this dialog, so each of them must run after
 * showFeatureDialog has built it.
 */
static Dialog featureDialog;
static Dialog shareDialog;
Dialog incomingCallDialog;
Dialog languageDialog;
static Window activityWindow;
static String appName;
/**
 * Written by getShareUrl and read by the share list's click handler. When the store value matches
 * none of the five patterns, it keeps the link from an earlier call.
 */
static String shareUrl;
static String notificationTitle=null;
static String notificationText=null;
/**
 * The order matters: the share list's click handler chooses its action by row position, 0 through
 * 5 in this order, and CustomListAdapter receives the same list.
 */
static String[] shareLabels={"SMS","WhatsApp","Gmail","Google+","Facebook","twitter"};
private static ArrayList<String> shareItems;
/**
 * Set in showFeatureDialog from the caller's context. featureBallClickListener and the tour's
 * close button use it for their 80 ms buzz.
 */
static Vibrator dialogVibrator;
Context appContext;
CheckBox checkBoxOne,checkBoxTwo,checkBoxThree,checkBoxFour;
/**
 * Reassigned each time showManualIpDialog builds a dialog; its OK handler reads the address from
 * this field.
 */
AutoCompleteTextView manualIpField;
/**
 * Reassigned by each showSettingsDialog call; the save handler reads the typed address from it.
 */
AutoCompleteTextView connectIpField;
ImageButton vibrateButton;
ImageButton notificationButton;
ImageButton shakingButton;
ImageButton settings77Button;
ImageButton settings5Button;
ImageButton settings7Button;
ImageButton settings6Button;
ImageButton settings66Button;
ImageButton backButton;
Button purchaseButton; 
ImageView vibrateToggle;
ImageView notificationToggle;
ImageView shakingToggle;
TextView expiryText;
TextView settings6Text;
TextView settings77Text;
TextView settings7Text;
/**
 * Non-null once a native ad has been shown. It is cancelled when a banner takes over, on back
 * press and in onDestroy, so no refresh fires after those points.
 */
AdCountdown adCountdown;	
VideoController videoController;
/**
 * Table row that holds the native ad view. loadAdPlaceholder finds it, so loadNativeAd and its
 * listener need that call to have run first.
 */
TableRow adContainer;
TextView medButtonText;
/*toggles between play and pause on the volume up key*/
int featureMode=1;
/**
 * Gates all expiry logic in onCreate and checkPremiumExpiry. While it is 0, the purchase flags are
 * still read into AppState but no row is counted, locked or recolored.
 */
int premiumEnabled=0;
Animation exitAnimation;
int startMode=1;
int maxExpiryCount=20;
String multicastAddress="239.255.255.250";
int multicastPort=1900;
int tvFound;
String statusText,spareText;
private Context activityContext;
/**
 * Result of the latest NetworkState lookup. A click handler or saveAutoText sets it before
 * starting a task, and a later call overwrites it while an earlier task may still be reading it.
 */
int connectionMode;
String selectedIp;
/**
 * Copy of the last connection status from saveAutoText: 1 when the socket opened, 0 otherwise. It
 * chooses how the history is rewritten.
 */
int verifyResult;
String savedCode1=null;
String savedCode2=null;
String savedCode3=null;
String savedCode4=null;
String savedCode5=null;
int spareCounterA=0;
int spareCounterB=0;
int spareCounterC=0;
Handler uiHandler = new Handler();
/**
 * Shared by the tasks of showSettingsDialog, saveAutoText and checkTvStatus. Each onPreExecute
 * replaces it and each onPostExecute dismisses and clears it, so overlapping tasks act on
 * whichever dialog was created last.
 */
private ProgressDialog progressDialog;
private InterstitialAd interstitialAd=null;
private UnifiedNativeAd nativeAdRef;
protected AdView adView;
AdRequest adRequest;	
int fastDelay=3000;
int slowDelay=6000;
int spareCounterD=0;
int spareCounterE=0;
/**
 * Counted uses allowed before checkPremiumExpiry locks the paid rows. With 10, the eleventh
 * counted tap takes the lock branch.
 */
int paidFeatureLimit=10;
int selectedLanguage=0;
int initialized=0;
int spareCounterF=0;
int spareCounterG=0;
/**
 * Set to 1 when a non-empty address is handed from the manual dialog to saveAutoText.
 */
int manualIpEntered=0;
String autoText=null;
int spareCounterH=0;
/**
 * Character pools that verifyCode reads through its index tables, which assume these exact
 * contents and their lengths of 12, 8 and 30 characters. Editing a buffer changes every string
 * built from it.
 */
StringBuffer codeBufferA=new StringBuffer("Doalrpevts i");
StringBuffer codeBufferB=new StringBuffer("39742106");
StringBuffer codeBufferC=new StringBuffer("o.uaiRJHSNl@)cem\nMdnjEA:vgl r-");
int pendingCount=0;
int spareCounterI=0;
List<CharSequence> pendingItems=null; 
int pendingIndex=0;
String[] numberWords={"One","Two","Three","Four","Five","Six","Seven","Eight","Nine","Ten"};
final String[] findTvLabel={" Click Find TV "};
/**
 * One-slot array holding the text for the connection result dialog. showSettingsDialog writes a
 * first label, its background task overwrites the slot with the outcome, and onPostExecute reads
 * it back.
 */
final String[] connectLabel={" Click to Connect "};
String findTvTitle=null;
String findTvText=null;
String findTvCaption=null;
String cancelText=null;
String wrongConnectMsg=null;
String rightConnectMsg1=null;
String rightConnectMsg2=null;
String connectListItem1=null;
String connectListItem2=null;
String connectListItem3=null;
String connectInstructions=null;
String manualLabel=null;
String contestTitle=null;
String connect1Text=null;
String presentStatus=null;
String notPresentStatus=null;
String noInternetMsg=null;
String noInternetMsg1=null;
String noTvDiscoveryWarning=null;
String selectedTvLabel=null;
String processingWaitText=null;
String processingText=null;
String progressTitle=null;
String progressPrefix=null;
String confirmText=null;
String newlineText=null;
String new5Text=null;
String new6Text=null;
String new7Text=null;
String new8Text=null;
String new9Text=null;
String progressTitleText=null;
String progressMessagePrefix=null;
String progressMessageSuffix=null;
String remAdTitleKey=null;
String remAdSumKey=null;
String freeTitleKey=null;
String freeSumKey=null;
String alreadyUsingKey=null;
String purFailedKey=null;
String purSuccessKey=null;
String remAdInfoKey=null;
String coolAppsText=null;
String rateAppText=null;
String shareAppText=null;
String manualTitleText=null;
String appAreaText=null;
String testCatText=null;
String tvModeCatText=null;
String othersText=null;
String restartAppText=null;
String langChangedText=null;
String okText=null;
String supportUsTitle=null;
String supportUsSum=null;
String supportFailedKey=null;
String whySupportText=null;
String supportSuccessText=null;
String muteSum=null;
String unMuteSum=null;
String pauseSum=null;
String playSum=null;
String incomingCallTitleText=null;
String settingsTitleText=null;
String spareText2=null;
int spareCounterJ=0;
int themeMode=1;
int spareCounterK=0;
/**
 * 0 until the first back press starts leaving the screen. After that, onBackPressed only flips it
 * back to 0.
 */
int backPressState=0;
/**
 * The order is required: language first, then layout, theme, preferences, strings and ad start,
 * and finally view binding, premium state and toggle images.
 */
@Override
protected void onCreate(Bundle savedInstanceState){
super.onCreate(savedInstanceState);
// Sets the locale on the base context's resources before setContentView, so the inflated layout
// and every getString call below come out in the chosen language.
applyLanguage();	
setContentView(R.layout.fancy_settings);
vibrator=(Vibrator)getSystemService(Activity.VIBRATOR_SERVICE);
// This NetworkState uses the application context. The check methods further down build new ones
// from whatever context they receive.
networkState=new NetworkState(getApplicationContext());

appContext=this;
activityContext=this;
context=this;
mainActivityRef=new MainActivity();
mainActivity= new MainActivity();

/*key value sent by the caller selects the theme*/
Bundle extras=getIntent().getExtras();
// Only runs when the caller supplied extras. The "key" extra must then hold an integer string, and
// applyTheme knows themes 0 and 1.
if(extras!=null){
String keyValue=extras.getString("key");
themeMode=Integer.parseInt(keyValue);
}
// Must come after setContentView, because applyTheme looks views up by id. themeMode defaults to
// 1.
applyTheme(themeMode);
// With readAgain true, the defaults in preference_settings are applied on every creation, and keys
// that already hold values keep them. applyLanguage has already made the same call.
PreferenceManager.setDefaultValues(this,R.xml.preference_settings,true);
SharedPreferences prefSettings=PreferenceManager.getDefaultSharedPreferences(this);
activityWindow=getWindow();
initialized=1;

// Copies the saved switches into the static AppState, so the click listener, dispatchKeyEvent and
// other screens can read them without going to preferences. As updateToggleViews shows, "1" means
// on and "2" means off.
AppState.fullScreenOnOff= prefSettings.getString("full_screen_on_off","");
AppState.vibratorOnOff= prefSettings.getString("vibrator_on_off","");
AppState.sideKeyVolumeOnOff= prefSettings.getString("sideKeyVolCntrl_on_off","");
AppState.notificationOnOff= prefSettings.getString("notiShort_on_off","NULL");

// Loads each user-visible string once, so dialogs and background tasks can build messages without
// a Resources lookup. Several get spaces, dots or brackets added here for later concatenation.
findTvTitle=getResources().getString(R.string.findTVTitleS);
findTvText=getResources().getString(R.string.findTVS);
findTvCaption=getResources().getString(R.string.cfindTVS);
findTvCaption=" "+findTvCaption;
cancelText=getResources().getString(R.string.myCancelS);
connectListItem1=getResources().getString(R.string.conList1S);
connectListItem1=" "+connectListItem1;
connectListItem2=getResources().getString(R.string.conList2S);
connectListItem3=getResources().getString(R.string.conList3S);
// A numbered three-step help text that is appended to connection failure messages. saveAutoText
// rebuilds it from its own context before using it.
connectInstructions="1. "+getResources().getString(R.string.conList4S_1)
+"\n\n2. "+getResources().getString(R.string.conWrongMsgS2)
+"\n\n3. "+getResources().getString(R.string.conWrongMsgS3);
// Full failure text: a warning line between "!!!" marks, followed by three numbered hints
// separated by blank lines.
wrongConnectMsg="!!! "+getResources().getString(R.string.conWrongMsgS1)+" !!!"
+"\n\n1. "+getResources().getString(R.string.conWrongMsgS2)
+"\n\n2. "+getResources().getString(R.string.conWrongMsgS3)
+"\n\n3. "+getResources().getString(R.string.conWrongMsgS4);
contestTitle=getResources().getString(R.string.contestTitleS);
connect1Text=getResources().getString(R.string.connect1S);
rightConnectMsg1=getResources().getString(R.string.conRightMsg1S);
rightConnectMsg2=getResources().getString(R.string.conRightMsg2S);
presentStatus=getResources().getString(R.string.presentStatus);
notPresentStatus=getResources().getString(R.string.notPresentStatus);
noTvDiscoveryWarning=getResources().getString(R.string.noTvDiscoveryWarning)+"\n";
noInternetMsg=getResources().getString(R.string.noInternet);
noInternetMsg1=getResources().getString(R.string.noInternet1);
selectedTvLabel=getResources().getString(R.string.selectedTv);
manualLabel=getResources().getString(R.string.manual);
processingText=getResources().getString(R.string.processing);
// These three are the parts of saveAutoText's progress dialog: the title "<new1>.." and the body
// "<new2> (address)" followed by the waiting text. saveAutoText reloads all three from its own
// context.
processingWaitText=getResources().getString(R.string.processingWait)+"..";
progressTitle=getResources().getString(R.string.new1)+"..";
progressPrefix=getResources().getString(R.string.new2)+" (";
confirmText=getResources().getString(R.string.new3);
newlineText="\n"+getResources().getString(R.string.new4)+"\n";
new5Text=getResources().getString(R.string.new5);
new6Text=getResources().getString(R.string.new6);
new7Text=getResources().getString(R.string.new7);
new8Text=getResources().getString(R.string.new8);
new9Text=getResources().getString(R.string.new9);
progressTitleText=getResources().getString(R.string.new10)+"...";
// These frame the address in showSettingsDialog's progress message as prefix + address + suffix;
// for example, address a gives "<new11>(a) <new12>".
progressMessagePrefix=getResources().getString(R.string.new11)+"(";
progressMessageSuffix=") "+getResources().getString(R.string.new12);
remAdTitleKey=getResources().getString(R.string.remAdTitlekey);
remAdSumKey=getResources().getString(R.string.remAdSumkey);
freeTitleKey=getResources().getString(R.string.freeTitlekey);
freeSumKey=getResources().getString(R.string.freeSumkey);
alreadyUsingKey=getResources().getString(R.string.allReadyUsingkey);
purFailedKey=getResources().getString(R.string.purFailedkey);
purSuccessKey=getResources().getString(R.string.purSuccesskey);
remAdInfoKey=getResources().getString(R.string.remAdInfokey);
whySupportText=getResources().getString(R.string.whySupport);
supportSuccessText=getResources().getString(R.string.supportSuccess);
notificationTitle=getResources().getString(R.string.app_name);
notificationText=getResources().getString(R.string.notititle);
coolAppsText=getResources().getString(R.string.coolApps);
rateAppText=getResources().getString(R.string.rateApp);
shareAppText=getResources().getString(R.string.shareApp);
manualTitleText=getResources().getString(R.string.manualTitle);
supportUsTitle=getResources().getString(R.string.supportUsTitle);
supportUsSum=getResources().getString(R.string.supportUsSum);
supportFailedKey=getResources().getString(R.string.supportFailedkey);
appAreaText=getResources().getString(R.string.appArea);
testCatText=getResources().getString(R.string.testCat);
tvModeCatText=getResources().getString(R.string.tvModeCat);
othersText=getResources().getString(R.string.Others);
restartAppText=getResources().getString(R.string.restartApp);
langChangedText=getResources().getString(R.string.langChanged);
okText=getResources().getString(R.string.ok1);
muteSum=getResources().getString(R.string.MuteSum);
unMuteSum=getResources().getString(R.string.UnMuteSum);
pauseSum=getResources().getString(R.string.PauseSum);
playSum=getResources().getString(R.string.PlaySum);
incomingCallTitleText=getResources().getString(R.string.incomingCallTitle);
settingsTitleText=getResources().getString(R.string.title_activity_settings);
final SharedPreferences prefsA=PreferenceManager.getDefaultSharedPreferences(this);
AppState.notificationOnOff= prefsA.getString("notiShort_on_off","NULL");
String paidFeaturesExpiryStr=prefsA.getString("paidFeaturesExpiry_on_off","0");
String purchasedFlagAppearedStr= prefsA.getString("purchasedFlagAppeared","0");
String purchasedOrNotStr= prefsA.getString("purchasedOrNot","0");
String featureCanBeUsedOrNotStr= prefsA.getString("featureCanBeUsedOrNot","1");
// Integer.parseInt on the stored strings. The defaults are "0" for the use count, the shown flag
// and the purchase, and "1" for usable, so a fresh install starts with no uses, nothing bought and
// features allowed.
AppState.paidFeaturesExpiry=Integer.parseInt(paidFeaturesExpiryStr);
AppState.purchasedFlagAppeared=Integer.parseInt(purchasedFlagAppearedStr);
AppState.purchasedOrNot=Integer.parseInt(purchasedOrNotStr);
AppState.featureCanBeUsedOrNot=Integer.parseInt(featureCanBeUsedOrNotStr);

String myModeStr=prefsA.getString("my_mode","0");
AppState.myMode=Integer.parseInt(myModeStr);

interstitialAd=new InterstitialAd(this);	
// A nonzero getConnectionType means some network is present, so the native ad loads at once.
// Otherwise waitForWifi turns Wi-Fi on and loads the ad once a network appears. The isFinishing
// checks keep either path from starting while the screen is closing.
if((getConnectionType()!=0)&&(!isFinishing()))
{
loadAdPlaceholder();
}
else
{
	if(!isFinishing())
	{
	waitForWifi();
	}
}

// Passed on as the TextView argument of showManualIpDialog and saveAutoText.
medButtonText=(TextView)findViewById(R.id.MedButtonSS);
// bindButtons must run before the premium block and updateToggleViews below, because both use the
// views it stores in fields.
bindButtons();
if(premiumEnabled!=0)
{
// State left by an earlier lock: the expiry notice has appeared and nothing was bought. So on
// every opening the purchase button shows and the three paid rows are disabled and tinted red.
if((AppState.purchasedFlagAppeared==1)&&(AppState.purchasedOrNot==0))
{
// setVisibility(0) is View.VISIBLE; the setVisibility(8) further down is View.GONE.
purchaseButton.setVisibility(0);	
expiryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
expiryText.setTypeface(null,Typeface.BOLD);
expiryText.setTextColor(Color.parseColor("#D26900"));
String infoStr=getResources().getString(R.string.premiumFetExpired);
expiryText.setText(infoStr);	
settings77Button.setClickable(false);
settings77Button.setEnabled(false);
settings77Text.setTextColor(Color.parseColor("#DD2233"));

settings6Button.setClickable(false);
settings6Button.setEnabled(false);
settings6Text.setTextColor(Color.parseColor("#DD2233"));

settings7Button.setClickable(false);
settings7Button.setEnabled(false);
settings7Text.setTextColor(Color.parseColor("#DD2233"));
}				

// After a purchase, the expiry notice row is removed from the layout.
if(AppState.purchasedOrNot==1)
{
	expiryText.setVisibility(8);
}
}	
updateToggleViews();
// finish() runs when this animation ends, so starting exitAnimation on a view closes the screen
// after it has played.
exitAnimation=AnimationUtils.loadAnimation(context, R.anim.emitting_from_top_left_back);
exitAnimation.setAnimationListener(new Animation.AnimationListener() {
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
/**
 * Reports the screen's visible period to Google Analytics. The start call here pairs with the stop
 * call in onStop.
 */
@Override
public void onStart() {
super.onStart();
GoogleAnalytics.getInstance(this).reportActivityStart(this);
}
@Override
public void onStop() {
super.onStop();
GoogleAnalytics.getInstance(this).reportActivityStop(this);
}
/**
 * Static so that showFeatureDialog can attach it to its twelve balls. It swaps the ball grid for
 * the sliding list and buzzes unless vibration is "2", relying on featureDialog and dialogVibrator
 * from that call.
 */
public static View.OnClickListener featureBallClickListener= new View.OnClickListener(){
@Override
public void onClick(View v){
showFeatureBalls();
if(!AppState.vibratorOnOff.equals("2")){
dialogVibrator.vibrate(80L);	
}
}};
/**
 * Timer that refreshes the native ad. Ticks do nothing; onFinish requests a new ad, and
 * populateNativeAd then starts a fresh countdown, so an ad is reloaded every adCountdownMillis
 * while the screen is open.
 */
public class AdCountdown extends CountDownTimer
{
public AdCountdown(long millisInFuture, long countDownInterval) {	
super(millisInFuture, countDownInterval);
}
@Override
public void onTick(long millisUntilFinished) {
}	
@Override
public void onFinish() {
// Skips the request once the screen is finishing, which ends the refresh cycle.
if(!isFinishing()){
loadNativeAd();
}
}
}
/**
 * One listener serves every settings row and branches on the view id. After any branch, including
 * ids with no case, it buzzes for 80 ms unless AppState.vibratorOnOff is "2".
 */
public View.OnClickListener settingsClickListener=new View.OnClickListener(){
@Override
public void onClick(View pressedView){	
// Each toggle commits at once, so a later read in this screen or another one sees the new value.
SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(appContext);
SharedPreferences.Editor edit=prefs.edit();
String vibrateOnOffStr;
String notificationOnOffStr;
switch(pressedView.getId()){
case R.id.settings5Btn:
showManualIpDialog(medButtonText,context,1,1);
break;
// The paid rows first count a use in checkPremiumExpiry and then open their dialog.
case R.id.settings77Btn:
checkPremiumExpiry();
showSettingsDialog(context,getResources().getString(R.string.contestTitleS));
break;
case R.id.settings7Btn:	
checkPremiumExpiry();	
showLanguageDialog();
break;	
case R.id.settings2Btn:
// Toggle rule: a stored "1" becomes "2" with the off tick, and "2" becomes "1" with the on tick.
// AppState is updated first and then written back. For example, switching vibration off sets
// AppState.vibratorOnOff to "2" before the buzz check at the end, so that tap itself does not
// buzz.
vibrateOnOffStr=prefs.getString("vibrator_on_off","NULL");
int vibrateOnOffInt=Integer.valueOf(vibrateOnOffStr);	
if(vibrateOnOffInt==1){	
vibrateToggle.setBackgroundResource(R.drawable.tick_off);	
AppState.vibratorOnOff="2";
}
else if(vibrateOnOffInt==2){
vibrateToggle.setBackgroundResource(R.drawable.tick_on);
AppState.vibratorOnOff="1";
}
edit.putString("vibrator_on_off",AppState.vibratorOnOff);	
edit.commit();
break;
case R.id.settings3Btn:
notificationOnOffStr=prefs.getString("notiShort_on_off","NULL");
int notificationOnOffInt=Integer.valueOf(notificationOnOffStr);	
if(notificationOnOffInt==1){	
notificationToggle.setBackgroundResource(R.drawable.tick_off);		
AppState.notificationOnOff="2";
}
else if(notificationOnOffInt==2){
notificationToggle.setBackgroundResource(R.drawable.tick_on);
AppState.notificationOnOff="1";
}
edit.putString("notiShort_on_off",AppState.notificationOnOff);	
edit.commit();
// Turning the shortcut on posts notification id 0 through MainActivity.showNotification with the
// title and text loaded in onCreate; turning it off cancels that same id.
if(AppState.notificationOnOff.equals("1")){
MainActivity.showNotification(R.drawable.noti,notificationTitle,notificationText+"...",0,0,context);
}	
else if(!AppState.notificationOnOff.equals("1")){
MainActivity.notificationManager.cancel(0);
}
break;	
case R.id.settings3extBtn:
notificationOnOffStr=prefs.getString("shaking_on_off","NULL");
int shakingOnOffInt=Integer.valueOf(notificationOnOffStr);	
if(shakingOnOffInt==1){	
shakingToggle.setBackgroundResource(R.drawable.tick_off);
AppState.shakingOnOff="2";
}
else if(shakingOnOffInt==2){
shakingToggle.setBackgroundResource(R.drawable.tick_on);
AppState.shakingOnOff="1";	
}
edit.putString("shaking_on_off",AppState.shakingOnOff);	
edit.commit();
// The shaking change only takes effect after a restart, so a notice tells the user.
showSingleButtonDialog(context,"",restartAppText,0);
break;
case R.id.settings66Btn:
TextView settings66ButtonText=(TextView)findViewById(R.id.settings66);
// side_buttons_flag "1", the default, makes the volume keys send volume up and down; "0" makes
// volume up alternate between pause and play. AppState.sideButtonMode follows the flag for
// dispatchKeyEvent, and the row label and a notice show the new mode.
int mySideButtonInt=Integer.valueOf(prefs.getString("side_buttons_flag","1"));	
if(mySideButtonInt==1)
{	
AppState.sideButtonMode=0;
edit.putString("side_buttons_flag","0");
showSingleButtonDialog(context,getResources().getString(R.string.str41),getResources().getString(R.string.str40)+"  Play/Pause",0);
settings66ButtonText.setText(getResources().getString(R.string.str41)+" (Play/Pause)");
}
else if(mySideButtonInt==0)
{
AppState.sideButtonMode=1;
edit.putString("side_buttons_flag","1");
showSingleButtonDialog(context,getResources().getString(R.string.str41),getResources().getString(R.string.str40)+"  Vol+/Vol-",0);
settings66ButtonText.setText(getResources().getString(R.string.str41)+" (Vol+/Vol-)");
}
edit.commit();
break;			
case R.id.settings6Btn:
checkPremiumExpiry();
showIncomingCallDialog();
break;
case R.id.settingsBackBtn:
// Leaving this way still passes through onDestroy, which stops the ad countdown.
finish();
break;
default:
break;
}
if(!AppState.vibratorOnOff.equals("2")){
vibrator.vibrate(80L);	
}	
}};
/**
 * Counts uses of the paid rows and locks them once the count reaches paidFeatureLimit. It only
 * counts while no lock has happened and nothing has been bought, and it needs bindButtons to have
 * filled the row fields.
 */
public void checkPremiumExpiry()
{
if(premiumEnabled!=0)
{	
SharedPreferences prefsB=PreferenceManager.getDefaultSharedPreferences(appContext);
SharedPreferences.Editor editB=prefsB.edit();		
if((AppState.purchasedFlagAppeared!=1)&&(AppState.purchasedOrNot==0))
{
// Trace with limit 10: calls one to ten raise the stored count from 0 to 10. The eleventh call
// finds 10, which is not below 10, and takes the lock branch.
if(AppState.paidFeaturesExpiry<paidFeatureLimit)	
{
AppState.paidFeaturesExpiry++;	
editB.putString("paidFeaturesExpiry_on_off",String.valueOf(AppState.paidFeaturesExpiry));
editB.commit();	
}
else
{
// Lock: disables the three paid rows, shows the purchase button and the expiry notice, and stores
// purchasedFlagAppeared "1". onCreate then repeats this state, and later calls skip counting
// because the flag is set.
AppState.featureCanBeUsedOrNot=0;
editB.putString("featureCanBeUsedOrNot","0");
settings77Button.setClickable(false);
settings77Button.setEnabled(false);
settings77Text.setTextColor(Color.parseColor("#DD2233"));
settings6Button.setClickable(false);
settings6Button.setEnabled(false);
settings6Text.setTextColor(Color.parseColor("#DD2233"));
settings7Button.setClickable(false);
settings7Button.setEnabled(false);
settings7Text.setTextColor(Color.parseColor("#DD2233"));
String infoStr=getResources().getString(R.string.premiumFetExpired);
purchaseButton.setVisibility(0);	
expiryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
expiryText.setTypeface(null,Typeface.BOLD);
expiryText.setTextColor(Color.parseColor("#D26900"));
expiryText.setText(infoStr);	
editB.putString("purchasedFlagAppeared","1");
// This single commit writes both featureCanBeUsedOrNot and purchasedFlagAppeared.
editB.commit();	
}
}
}
}				
/**
 * Switches the tour dialog from the ball grid to the scrolling list. featureDialog and
 * dialogContext must come from showFeatureDialog.
 */
public static void showFeatureBalls()
{
RelativeLayout ballGrid=(RelativeLayout)featureDialog.findViewById(R.id.featureBalls0);
ScrollView featureList=(ScrollView)featureDialog.findViewById(R.id.featuresBounce);

ballGrid.setVisibility(View.GONE);
featureList.setVisibility(View.VISIBLE);

RelativeLayout feat1=(RelativeLayout)featureDialog.findViewById(R.id.feat1);
RelativeLayout feat2=(RelativeLayout)featureDialog.findViewById(R.id.feat2);
RelativeLayout feat3=(RelativeLayout)featureDialog.findViewById(R.id.feat3);
RelativeLayout feat4=(RelativeLayout)featureDialog.findViewById(R.id.feat4);
RelativeLayout feat5=(RelativeLayout)featureDialog.findViewById(R.id.feat5);
RelativeLayout feat6=(RelativeLayout)featureDialog.findViewById(R.id.feat6);
RelativeLayout feat7=(RelativeLayout)featureDialog.findViewById(R.id.feat7);
RelativeLayout feat8=(RelativeLayout)featureDialog.findViewById(R.id.feat8);
RelativeLayout feat9=(RelativeLayout)featureDialog.findViewById(R.id.feat9);
RelativeLayout feat10=(RelativeLayout)featureDialog.findViewById(R.id.feat10);
RelativeLayout feat11=(RelativeLayout)featureDialog.findViewById(R.id.feat11);
RelativeLayout feat12=(RelativeLayout)featureDialog.findViewById(R.id.feat12);

// Each row gets its own animation, slide_left0 to slide_left11, so the rows arrive one after
// another.
feat1.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left0));	
feat2.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left1));
feat3.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left2));
feat4.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left3));
feat5.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left4));
feat6.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left5));
feat7.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left6));
feat8.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left7));
feat9.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left8));
feat10.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left9));
feat11.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left10));
feat12.startAnimation(AnimationUtils.loadAnimation(dialogContext,R.anim.slide_left11));
}
/**
 * Waits timeDelay ms off the UI thread, then reveals the hand and three text views in
 * featureDialog with a come_out animation. Only theme 1 looks these views up; showFeatureDialog
 * calls it with theme 1 and 2500 ms.
 */
@SuppressLint("NewApi")
public static void showPointingHand(final int timeDelay,final int theme,final Context context)
{
AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){
@Override
protected Void doInBackground(Void... params) {
try {
// The sleep runs on a worker thread, so the tour stays responsive. onPostExecute runs on the UI
// thread, where views may be changed.
Thread.sleep(timeDelay);
}
catch (InterruptedException e) {
e.printStackTrace();
}
return null;
}
@Override
protected void onPostExecute(Void result) {
ImageView pointingHandImageView=null;
TextView writeToUsText=null;	
TextView pairTxt4Text=null;	
TextView pairTxt5Text=null;
if(theme==1)
{	
pointingHandImageView=(ImageView)featureDialog.findViewById(R.id.pointingHand);
writeToUsText=(TextView)featureDialog.findViewById(R.id.writeToUs);		
pairTxt4Text=(TextView)featureDialog.findViewById(R.id.pairingTxt4);
pairTxt5Text=(TextView)featureDialog.findViewById(R.id.pairingTxt5);
}
writeToUsText.setVisibility(View.VISIBLE);
writeToUsText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.come_out));
pairTxt4Text.setVisibility(View.VISIBLE);
pairTxt4Text.startAnimation(AnimationUtils.loadAnimation(context, R.anim.come_out));
pairTxt5Text.setVisibility(View.VISIBLE);
pairTxt5Text.startAnimation(AnimationUtils.loadAnimation(context, R.anim.come_out));
pointingHandImageView.setVisibility(View.VISIBLE);
pointingHandImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.come_out));}};
// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a shared serial queue.
// executeOnExecutor with THREAD_POOL_EXECUTOR lets this delay run beside the app's other tasks
// instead of queuing behind them.
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);}
else{task.execute((Void[])null);}
}
/**
 * Colors the tour dialog. showFeatureDialog passes 1 for layoutSelection "1" or "2" and 2 for "3"
 * to "5".
 */
public static void applyColorScheme(int colorScheme,Context context)
{   
// Converts dp to px with the display density. At density 3.0, 15 dp gives 45 px of padding around
// each ball icon and 5 dp gives 15 px around each row.
float scale = context.getResources().getDisplayMetrics().density;  
int paddingTopBottomInt=(int) (15.0F * scale);	
int padLeftRightInt=(int) (scale * 5.0F);
LinearLayout featuresS=(LinearLayout)featureDialog.findViewById(R.id.features);
Button canbtn=(Button)featureDialog.findViewById(R.id.canbtn);
TextView infoTxt=(TextView)featureDialog.findViewById(R.id.info);
TextView writeToUsText=(TextView)featureDialog.findViewById(R.id.writeToUs);		
TextView pairTxt4Text=(TextView)featureDialog.findViewById(R.id.pairingTxt4);
TextView pairTxt5Text=(TextView)featureDialog.findViewById(R.id.pairingTxt5);
TextView text1=(TextView)featureDialog.findViewById(R.id.text1);
TextView text2=(TextView)featureDialog.findViewById(R.id.text2);
TextView text3=(TextView)featureDialog.findViewById(R.id.text3);
TextView text4=(TextView)featureDialog.findViewById(R.id.text4);
TextView text5=(TextView)featureDialog.findViewById(R.id.text5);
TextView text6=(TextView)featureDialog.findViewById(R.id.text6);
TextView text7=(TextView)featureDialog.findViewById(R.id.text7);
TextView text8=(TextView)featureDialog.findViewById(R.id.text8);
TextView text9=(TextView)featureDialog.findViewById(R.id.text9);
TextView text10=(TextView)featureDialog.findViewById(R.id.text10);
TextView text11=(TextView)featureDialog.findViewById(R.id.text11);
TextView text12=(TextView)featureDialog.findViewById(R.id.text12);
View bar1=featureDialog.findViewById(R.id.bar1);
ImageButton drop1=(ImageButton)featureDialog.findViewById(R.id.drop1);
ImageButton drop2=(ImageButton)featureDialog.findViewById(R.id.drop2);
ImageButton drop3=(ImageButton)featureDialog.findViewById(R.id.drop3);
ImageButton drop4=(ImageButton)featureDialog.findViewById(R.id.drop4);
ImageButton drop5=(ImageButton)featureDialog.findViewById(R.id.drop5);
ImageButton drop6=(ImageButton)featureDialog.findViewById(R.id.drop6);
ImageButton drop7=(ImageButton)featureDialog.findViewById(R.id.drop7);
ImageButton drop8=(ImageButton)featureDialog.findViewById(R.id.drop8);
ImageButton drop9=(ImageButton)featureDialog.findViewById(R.id.drop9);
ImageButton drop10=(ImageButton)featureDialog.findViewById(R.id.drop10);
ImageButton drop11=(ImageButton)featureDialog.findViewById(R.id.drop11);
ImageButton drop12=(ImageButton)featureDialog.findViewById(R.id.drop12);

ImageButton helpButton=(ImageButton)featureDialog.findViewById(R.id.help);
ImageButton questionIcon=(ImageButton)featureDialog.findViewById(R.id.question);

RelativeLayout feat1=(RelativeLayout)featureDialog.findViewById(R.id.feat1);
RelativeLayout feat2=(RelativeLayout)featureDialog.findViewById(R.id.feat2);
RelativeLayout feat3=(RelativeLayout)featureDialog.findViewById(R.id.feat3);
RelativeLayout feat4=(RelativeLayout)featureDialog.findViewById(R.id.feat4);
RelativeLayout feat5=(RelativeLayout)featureDialog.findViewById(R.id.feat5);
RelativeLayout feat6=(RelativeLayout)featureDialog.findViewById(R.id.feat6);
RelativeLayout feat7=(RelativeLayout)featureDialog.findViewById(R.id.feat7);
RelativeLayout feat8=(RelativeLayout)featureDialog.findViewById(R.id.feat8);
RelativeLayout feat9=(RelativeLayout)featureDialog.findViewById(R.id.feat9);
RelativeLayout feat10=(RelativeLayout)featureDialog.findViewById(R.id.feat10);
RelativeLayout feat11=(RelativeLayout)featureDialog.findViewById(R.id.feat11);
RelativeLayout feat12=(RelativeLayout)featureDialog.findViewById(R.id.feat12);

ImageButton drop1Line=(ImageButton)featureDialog.findViewById(R.id.drop1Line);
ImageButton drop2Line=(ImageButton)featureDialog.findViewById(R.id.drop2Line);
ImageButton drop3Line=(ImageButton)featureDialog.findViewById(R.id.drop3Line);
ImageButton drop4Line=(ImageButton)featureDialog.findViewById(R.id.drop4Line);
ImageButton drop5Line=(ImageButton)featureDialog.findViewById(R.id.drop5Line);
ImageButton drop6Line=(ImageButton)featureDialog.findViewById(R.id.drop6Line);
ImageButton drop7Line=(ImageButton)featureDialog.findViewById(R.id.drop7Line);
ImageButton drop8Line=(ImageButton)featureDialog.findViewById(R.id.drop8Line);
ImageButton drop9Line=(ImageButton)featureDialog.findViewById(R.id.drop9Line);
ImageButton drop10Line=(ImageButton)featureDialog.findViewById(R.id.drop10Line);
ImageButton drop11Line=(ImageButton)featureDialog.findViewById(R.id.drop11Line);
ImageButton drop12Line=(ImageButton)featureDialog.findViewById(R.id.drop12Line);
TextView[] textElements={text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11,text12};
int textColor;
// Scheme 1 swaps in the white icon set, blue shadow backgrounds, round selectors and paddings.
// Scheme 2 only changes text colors, the two top icons and the bar, and leaves the layout's own
// icons and backgrounds.
if(colorScheme==1)
{ 
textColor=Color.parseColor("#57696F");
helpButton.setImageResource(R.drawable.help33_white);
questionIcon.setImageResource(R.drawable.abt_w);
canbtn.setTextColor(Color.parseColor("#57696F"));
bar1.setBackgroundColor(Color.parseColor("#D0D0D0"));
featuresS.setBackgroundColor(Color.parseColor("#EBF1F5"));
infoTxt.setTextColor(Color.parseColor("#57696F"));
writeToUsText.setTextColor(Color.parseColor("#57696F"));
pairTxt4Text.setTextColor(Color.parseColor("#57696F"));
pairTxt5Text.setTextColor(Color.parseColor("#57696F"));
drop1.setImageResource(R.drawable.side_button_white_w);
drop2.setImageResource(R.drawable.mic_menu2_w);
drop3.setImageResource(R.drawable.dlna_white_icon_w);
drop4.setImageResource(R.drawable.ir_icon_white_w);
drop5.setImageResource(R.drawable.sleep_www);
drop6.setImageResource(R.drawable.macro1_ww);
drop7.setImageResource(R.drawable.myeditfeature_white_w);
drop8.setImageResource(R.drawable.ring_white_w);
drop9.setImageResource(R.drawable.hand_icon_white_w);
drop10.setImageResource(R.drawable.custo_w);
drop11.setImageResource(R.drawable.favu_w);
drop12.setImageResource(R.drawable.lang1_w);
feat1.setBackgroundResource(R.drawable.rectangle_shadow_blue);	
feat2.setBackgroundResource(R.drawable.rectangle_shadow_blue);
feat3.setBackgroundResource(R.drawable.rectangle_shadow_blue);
feat4.setBackgroundResource(R.drawable.rectangle_shadow_blue);
feat5.setBackgroundResource(R.drawable.rectangle_shadow_blue);	
feat6.setBackgroundResource(R.drawable.rectangle_shadow_blue);
feat7.setBackgroundResource(R.drawable.rectangle_shadow_blue);
feat8.setBackgroundResource(R.drawable.rectangle_shadow_blue);
feat9.setBackgroundResource(R.drawable.rectangle_shadow_blue);
feat10.setBackgroundResource(R.drawable.rectangle_shadow_blue);
feat11.setBackgroundResource(R.drawable.rectangle_shadow_blue);
feat12.setBackgroundResource(R.drawable.rectangle_shadow_blue);
drop1Line.setImageResource(R.drawable.side_button_white_w);
drop2Line.setImageResource(R.drawable.mic_menu2_w);
drop3Line.setImageResource(R.drawable.dlna_white_icon_w);
drop4Line.setImageResource(R.drawable.ir_icon_white_w);
drop5Line.setImageResource(R.drawable.sleep_www);
drop6Line.setImageResource(R.drawable.macro1_ww);
drop7Line.setImageResource(R.drawable.myeditfeature_white_w);
drop8Line.setImageResource(R.drawable.ring_white_w);
drop9Line.setImageResource(R.drawable.hand_icon_white_w);
drop10Line.setImageResource(R.drawable.custo_w);
drop11Line.setImageResource(R.drawable.favu_w);
drop12Line.setImageResource(R.drawable.lang1_w);
drop1Line.setBackgroundResource(R.drawable.round_selector);	
drop2Line.setBackgroundResource(R.drawable.round_selector);
drop3Line.setBackgroundResource(R.drawable.round_selector);
drop4Line.setBackgroundResource(R.drawable.round_selector);
drop5Line.setBackgroundResource(R.drawable.round_selector);
drop6Line.setBackgroundResource(R.drawable.round_selector);
drop7Line.setBackgroundResource(R.drawable.round_selector);
drop8Line.setBackgroundResource(R.drawable.round_selector);
drop9Line.setBackgroundResource(R.drawable.round_selector);
drop10Line.setBackgroundResource(R.drawable.round_selector);
drop11Line.setBackgroundResource(R.drawable.round_selector);
drop12Line.setBackgroundResource(R.drawable.round_selector);
drop1.setBackgroundResource(R.drawable.round_selector);	
drop2.setBackgroundResource(R.drawable.round_selector);
drop3.setBackgroundResource(R.drawable.round_selector);
drop4.setBackgroundResource(R.drawable.round_selector);
drop5.setBackgroundResource(R.drawable.round_selector);
drop6.setBackgroundResource(R.drawable.round_selector);
drop7.setBackgroundResource(R.drawable.round_selector);
drop8.setBackgroundResource(R.drawable.round_selector);
drop9.setBackgroundResource(R.drawable.round_selector);
drop10.setBackgroundResource(R.drawable.round_selector);
drop11.setBackgroundResource(R.drawable.round_selector);
drop12.setBackgroundResource(R.drawable.round_selector);
drop1.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat1.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop1Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
drop2.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat2.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop2Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
drop3.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat3.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop3Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
drop4.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat4.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop4Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
drop5.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat5.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop5Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
drop6.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat6.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop6Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
drop7.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat7.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop7Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
drop8.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat8.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop8Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
drop9.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat9.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop9Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
drop10.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat10.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop10Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
drop11.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat11.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop11Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
drop12.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);	
feat12.setPadding(padLeftRightInt, padLeftRightInt, padLeftRightInt, padLeftRightInt);
drop12Line.setPadding(paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt, paddingTopBottomInt);
}	
else if(colorScheme==2)
{ 
textColor=Color.parseColor("#9D9D9D");
helpButton.setImageResource(R.drawable.help33_black);
questionIcon.setImageResource(R.drawable.abt_b);
canbtn.setTextColor(Color.parseColor("#9D9D9D"));
bar1.setBackgroundColor(Color.parseColor("#444444"));
infoTxt.setTextColor(Color.parseColor("#9D9D9D"));
}
else
{
// Any other scheme leaves textColor at 0, a fully transparent color, for the twelve labels.
textColor=0;
}
for(int i=0;i<textElements.length;i++)
{
textElements[i].setTextColor(textColor);
}	
}
/**
 * Builds a share dialog for any caller: a list of the six shareLabels, sized to the screen and
 * themed by AppState.layoutSelection. Each row starts an Intent and then closes the dialog through
 * MainActivity.closeDialog.
 */
public static void showShareDialog(final Context context,final Activity activity)
{
shareDialog=new Dialog(context);
shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
shareDialog.setContentView(R.layout.custom_dialog);
ListView list= (ListView)shareDialog.findViewById(R.id.list);
shareItems=new ArrayList<String>(Arrays.asList(shareLabels));
list.setAdapter(new CustomListAdapter(activity,shareItems,4));
shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
float scale = context.getResources().getDisplayMetrics().density; 
int marginPx_in_dp=25;	
// The width is the screen width minus 25 dp. At density 2.0 that is 50 px, so a 1080 px wide
// screen gives a 1030 px dialog.
int marginInt=(int) (marginPx_in_dp* scale);	
// Called only for its side effects: it fills shareUrl and appName, which the row handlers read
// later.
getShareUrl(1,context);
Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
WindowManager.LayoutParams wmlp= new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
// copyFrom keeps the window's other attributes; only the width is replaced.
wmlp.copyFrom(shareDialog.getWindow().getAttributes());
final int dialogWidth=display.getWidth()-marginInt;	
wmlp.width=dialogWidth;
shareDialog.getWindow().setAttributes(wmlp);
final LinearLayout customDlgLayout=(LinearLayout)shareDialog.findViewById(R.id.customDlg);
customDlgLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.come_down_show));
final Button canBtn=(Button)shareDialog.findViewById(R.id.canbtn);
TextView headingTextView=(TextView)shareDialog.findViewById(R.id.heading);
headingTextView.setText(context.getResources().getString(R.string.shareApp));
View bar1=shareDialog.findViewById(R.id.bar1);
/*
 * "1" for white
 * "2" for Blue Sky
 * "3" for Dark gray
 * "4" for Blue Gray
 * "5" for charcoal
 * */
if((AppState.layoutSelection.equals("1")||AppState.layoutSelection.equals("2")))
{	
customDlgLayout.setBackgroundColor(Color.parseColor("#EBF1F5"));
list.setBackgroundColor(Color.parseColor("#EBF1F5"));
bar1.setBackgroundColor(Color.parseColor("#EBF1F5"));
}	
else if((AppState.layoutSelection.equals("3")||AppState.layoutSelection.equals("4")||AppState.layoutSelection.equals("5")))
{	
customDlgLayout.setBackgroundColor(Color.parseColor("#1C1C1C"));	
list.setBackgroundColor(Color.parseColor("#1C1C1C"));
bar1.setBackgroundColor(Color.parseColor("#1C1C1C"));
}	
canBtn.setOnClickListener(new View.OnClickListener(){
@Override
public void onClick(View v){
// The cancel button and every list row close the dialog the same way, through closeDialog on a new
// MainActivity with the dialog and its layout.
MainActivity remote= new MainActivity();
remote.closeDialog(shareDialog,context,null,customDlgLayout,1);	
}
});
canBtn.setOnTouchListener(new View.OnTouchListener(){
@Override
public boolean onTouch(View v, MotionEvent event){
int action=event.getAction();
switch(action){
case MotionEvent.ACTION_DOWN:
// Touch feedback only: the gray tint appears on press, and returning false lets the click still
// reach the click listener.
canBtn.setBackgroundColor(Color.parseColor("#77BFBFBF"));	
break;
}
return false;	
}});	
shareDialog.show();
list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
@Override
public void onItemClick(AdapterView<?> parent, View view,int position, long id){
// Positions follow shareLabels. Row 0 composes an SMS with the link. Rows 1 and 2 send the name
// and link through a chooser, the first limited to one package by setPackage and the second typed
// message/rfc822. Rows 3 and 4 open web share pages with the link appended, and row 5 composes an
// SMS holding a web link.
if(position==0){
Intent smsIntent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
smsIntent.putExtra("sms_body", shareUrl);
smsIntent.putExtra("compose_mode", true);
context.startActivity(smsIntent);
}
if(position==1){
Intent waIntent=new Intent(Intent.ACTION_SEND);
waIntent.setType("text/plain");
waIntent.setPackage("com.whatsapp");
String text=appName+"\n\n"+shareUrl+"\n";
waIntent.putExtra(Intent.EXTRA_TEXT, text);	
context.startActivity(Intent.createChooser(waIntent,"Share with"));
}
if(position==2){
Intent emailIntent=new Intent(Intent.ACTION_SEND);
emailIntent.putExtra(Intent.EXTRA_SUBJECT,appName);
String text=appName+"\n\n"+shareUrl+"\n";
emailIntent.putExtra(Intent.EXTRA_TEXT,text);
emailIntent.setType("message/rfc822");
context.startActivity(Intent.createChooser(emailIntent,"Choose an Email client"));	
}	
if(position==3){
Intent glScocialIntent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://plus.google.com/share?url="+shareUrl));
context.startActivity(glScocialIntent);
}	
if(position==4){
Intent fbScocialIntent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/sharer.php?u="+shareUrl));
context.startActivity(fbScocialIntent);
}
if(position==5){
Intent twitterIntent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:123"));
String text="https://twitter.com/intent/tweet?url="+shareUrl;
twitterIntent.putExtra("sms_body",text);
twitterIntent.putExtra("compose_mode", true);
context.startActivity(twitterIntent);
}
MainActivity remote= new MainActivity();
remote.closeDialog(shareDialog,context,null,customDlgLayout,1);	
}			
});
}
/*mode 1 returns the store link, mode 2 the package name*/
public static String getShareUrl(int mode,Context context)
{	
   // Chooses a link pattern by the store field of a new MainActivity. Five store values are
   // handled, and one pattern uses the app label with spaces turned into underscores, so "My App"
   // becomes "My_App". Mode 1 returns the link, mode 2 the package name, and any other mode null.
   PackageInfo packageInfo = null;
try {
packageInfo = context.getPackageManager().getPackageInfo(
context.getPackageName(), 0);
} catch (PackageManager.NameNotFoundException e) {
}
String appLabel=packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
String packageName= packageInfo.packageName;
MainActivity mainActivity= new MainActivity();
if (mainActivity.store.equals("google")){
shareUrl="https://play.google.com/store/apps/details?id="+packageName;
}
else if(mainActivity.store.equals("slideme")){
shareUrl="http://slideme.org/app/"+packageName;
}
else if(mainActivity.store.equals("amazon")){
shareUrl="http://www.amazon.com/gp/mas/dl/android?p="+packageName;
}	
else if(mainActivity.store.equals("opera")){
shareUrl="http://apps.opera.com/cs_us/"+appLabel.replaceAll(" ", "_")+".html";	
}
else if(mainActivity.store.equals("samsung")){
shareUrl="http://www.samsungapps.com/appquery/appDetail.as?appId="+packageName;
}
// appName is set as a side effect on every call; the share handlers use it as subject and first
// line.
appName=appLabel;
if(mode==1){
return shareUrl;	
}	
else if(mode==2){
return packageName;
}
return null;	
}
/**
 * Builds and shows the feature tour for any caller. It stores the dialog, context and vibrator in
 * static fields for the helpers above, themes the dialog, wires the report and link rows, and
 * starts the ball animations and the delayed hand reveal. Closing it records that the tour has
 * been seen.
 */
public static void showFeatureDialog(final int mode,final Context context)
{

dialogContext=context;
mainActivity=new MainActivity();
featureDialog=new Dialog(context);
featureDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
featureDialog.setContentView(R.layout.all_feature_dialog);
String featureDesc = context.getResources().getString(R.string.featDesD);
dialogVibrator =(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
featuresLayout=(LinearLayout)featureDialog.findViewById(R.id.features);
final Button canbtn=(Button)featureDialog.findViewById(R.id.canbtn);
featureDialog.setTitle(featureDesc);
// A layoutSelection outside "1" to "5" skips coloring, so the layout's own colors remain.
if((AppState.layoutSelection.equals("1")||AppState.layoutSelection.equals("2")))
{	
applyColorScheme(1,context);
}
else if((AppState.layoutSelection.equals("3")||AppState.layoutSelection.equals("4")||AppState.layoutSelection.equals("5")))
{	
applyColorScheme(2,context);	
}
final TextView pairingTxt4=(TextView)featureDialog.findViewById(R.id.pairingTxt4);
pairingTxt4.setOnClickListener(new View.OnClickListener() 
{
@Override
public void onClick(View v) {
// Clears the press tint set by the touch listener below before the chooser opens.
pairingTxt4.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
final Intent emailIntent=new Intent(Intent.ACTION_SEND);
/*Generate bug report*/
emailIntent.setType("plain/text");
String[] to1={"support@mail.example"};
emailIntent.putExtra(Intent.EXTRA_EMAIL,to1); 
// The subject holds the app name and the store value in upper case; the body is
// MainActivity.buildReportText for this context.
emailIntent.putExtra(Intent.EXTRA_SUBJECT,context.getResources().getString(R.string.app_name)+"  ("+mainActivity.store.toUpperCase()+" STORE)");
emailIntent.putExtra(Intent.EXTRA_TEXT,mainActivity.buildReportText(context));
context.startActivity(Intent.createChooser(emailIntent,"Choose an Email client"));	
}
});
pairingTxt4.setOnTouchListener(new View.OnTouchListener()
{
@Override
public boolean onTouch(View v, MotionEvent event) 
{		
int action=event.getAction();
switch(action){
case MotionEvent.ACTION_DOWN:
// Tint on press only. Returning false passes the event on, so the click listener still fires and
// clears the tint.
pairingTxt4.setBackgroundColor(Color.parseColor("#778080FF"));	
break;	
}
return false;
}});	
final TextView pairingTxt5=(TextView)featureDialog.findViewById(R.id.pairingTxt5);
pairingTxt5.setOnClickListener(new View.OnClickListener() 
{
@Override
public void onClick(View v) {
pairingTxt5.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
final Intent myIntent=new Intent(Intent.ACTION_VIEW);
myIntent.setData(Uri.parse("https://www.apps.example/"));
context.startActivity(myIntent);
}
});
pairingTxt5.setOnTouchListener(new View.OnTouchListener()
{
@Override
public boolean onTouch(View v, MotionEvent event) 
{		
int action=event.getAction();
switch(action){
case MotionEvent.ACTION_DOWN:
pairingTxt5.setBackgroundColor(Color.parseColor("#778080FF"));	
break;
}
return false;
}});
ImageView pointingHandImageView=(ImageView)featureDialog.findViewById(R.id.pointingHand);
pointingHandImageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_slow_y));
// The hand starts shaking right away but stays hidden until showPointingHand reveals it 2500 ms
// later.
showPointingHand(2500,1,context);
float scale = context.getResources().getDisplayMetrics().density; 
int marginPx_in_dp=4;
int bottomPx_in_dp=32;		
// The dialog nearly fills the screen: width minus 4 dp and height minus 32 dp. At density 3.0 that
// trims 12 px and 96 px, so a 1080×1920 display gives a 1068×1824 dialog.
int marginInt=(int) (marginPx_in_dp* scale);
int bottomInt=(int) (bottomPx_in_dp* scale);
Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
WindowManager.LayoutParams wmlp= new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
wmlp.copyFrom(featureDialog.getWindow().getAttributes());
final int dialogWidth=display.getWidth()-marginInt;
final int dialogHeight=display.getHeight()-bottomInt;
wmlp.width=dialogWidth;
wmlp.height=dialogHeight;
featureDialog.getWindow().setAttributes(wmlp);
TextView infoText=(TextView)featureDialog.findViewById(R.id.info);
ImageButton drop1=(ImageButton)featureDialog.findViewById(R.id.drop1);
ImageButton drop2=(ImageButton)featureDialog.findViewById(R.id.drop2);
ImageButton drop3=(ImageButton)featureDialog.findViewById(R.id.drop3);
ImageButton drop4=(ImageButton)featureDialog.findViewById(R.id.drop4);
ImageButton drop5=(ImageButton)featureDialog.findViewById(R.id.drop5);
ImageButton drop6=(ImageButton)featureDialog.findViewById(R.id.drop6);
ImageButton drop7=(ImageButton)featureDialog.findViewById(R.id.drop7);
ImageButton drop8=(ImageButton)featureDialog.findViewById(R.id.drop8);
ImageButton drop9=(ImageButton)featureDialog.findViewById(R.id.drop9);
ImageButton drop10=(ImageButton)featureDialog.findViewById(R.id.drop10);
ImageButton drop11=(ImageButton)featureDialog.findViewById(R.id.drop11);
ImageButton drop12=(ImageButton)featureDialog.findViewById(R.id.drop12);
questionButton=(ImageButton)featureDialog.findViewById(R.id.question);
drop1.setOnClickListener(featureBallClickListener);
drop2.setOnClickListener(featureBallClickListener);
drop3.setOnClickListener(featureBallClickListener);
drop4.setOnClickListener(featureBallClickListener);
drop5.setOnClickListener(featureBallClickListener);
drop6.setOnClickListener(featureBallClickListener);
drop7.setOnClickListener(featureBallClickListener);
drop8.setOnClickListener(featureBallClickListener);
drop9.setOnClickListener(featureBallClickListener);
drop10.setOnClickListener(featureBallClickListener);
drop11.setOnClickListener(featureBallClickListener);
drop12.setOnClickListener(featureBallClickListener);
// The animations cycle through bounce11, bounce12 and bounce13 along the twelve balls, so
// neighboring balls move out of step.
drop1.startAnimation(createFeatureAnimation(11,context));
drop2.startAnimation(createFeatureAnimation(12,context));
drop3.startAnimation(createFeatureAnimation(13,context));
drop4.startAnimation(createFeatureAnimation(11,context));
drop5.startAnimation(createFeatureAnimation(12,context));
drop6.startAnimation(createFeatureAnimation(13,context));
drop7.startAnimation(createFeatureAnimation(11,context));
drop8.startAnimation(createFeatureAnimation(12,context));
drop9.startAnimation(createFeatureAnimation(13,context));
drop10.startAnimation(createFeatureAnimation(11,context));
drop11.startAnimation(createFeatureAnimation(12,context));
drop12.startAnimation(createFeatureAnimation(13,context));
questionButton.startAnimation(AnimationUtils.loadAnimation(context,R.anim.fadein_slow));
infoText.startAnimation(AnimationUtils.loadAnimation(context,R.anim.fadein_slow));	
questionButton.setOnClickListener(new View.OnClickListener()
{
@Override
public void onClick(View v) {
// Same switch to the list as a ball tap, but without the buzz.
showFeatureBalls();
}});
ImageButton helpButton=(ImageButton)featureDialog.findViewById(R.id.help);	
helpButton.startAnimation(AnimationUtils.loadAnimation(context,R.anim.fadein_slow));	
helpButton.setOnClickListener(new View.OnClickListener() 
{
@Override
public void onClick(View v) {
Intent aboutIntent=new Intent(context, About.class);
context.startActivity(aboutIntent);
}
});
canbtn.setOnClickListener(new View.OnClickListener() 
{
@Override
public void onClick(View v) {
// Closing the tour stores firstTimeInstallDetection "1", which applyLanguage reads, and the
// current versionCode as text in versionDetection. If the package lookup fails, "0" is stored.
SharedPreferences.Editor editB=PreferenceManager.getDefaultSharedPreferences(context).edit();
editB.putString("firstTimeInstallDetection","1");
editB.commit();
int versionInt=0;
try {
versionInt = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
} catch (PackageManager.NameNotFoundException e) {
}
editB.putString("versionDetection",String.valueOf(versionInt));
editB.commit();
featureDialog.dismiss();
if(!AppState.vibratorOnOff.equals("2")){
dialogVibrator.vibrate(80L);	
}	}
});
featureDialog.show();
}

/**
 * Maps types 0–7 and 11–14 to animation resources. Any other type returns null.
 */
private static Animation createFeatureAnimation(int type,Context context1)
{
Animation animation;
switch(type)
{
case 0:
animation=AnimationUtils.loadAnimation(context1, R.anim.shake);	
return animation;
case 1:
animation=AnimationUtils.loadAnimation(context1, R.anim.fade);	
return animation;
case 2:
animation=AnimationUtils.loadAnimation(context1, R.anim.slide_left);	
return animation;
case 3:
animation=AnimationUtils.loadAnimation(context1, R.anim.wave_scale);	
return animation;
case 4:
animation=AnimationUtils.loadAnimation(context1, R.anim.hold);	
return animation;
case 5:
animation=AnimationUtils.loadAnimation(context1, R.anim.zoom_enter);	
return animation;
case 6:
animation=AnimationUtils.loadAnimation(context1, R.anim.slide_right);	
return animation;
case 7:
animation=AnimationUtils.loadAnimation(context1, R.anim.bounce1);	
return animation;
case 11:
animation=AnimationUtils.loadAnimation(context1, R.anim.bounce11);	
return animation;
case 12:
animation=AnimationUtils.loadAnimation(context1, R.anim.bounce12);	
return animation;
case 13:
animation=AnimationUtils.loadAnimation(context1, R.anim.bounce13);	
return animation;
case 14:
animation=AnimationUtils.loadAnimation(context1, R.anim.fade_in);	
return animation;
default:
return null;
}}
/**
 * Offset that decodeCharArray subtracts from each value before turning it into a char.
 */
int shiftKey=70;
/*Builds a code and a dialog text by picking characters out of the code buffers; shows the dialog when the code matches*/
public int verifyCode(String code)
{   int[] A={0,6,7,6,3,1,5,6,4,10,0,6,8,2,11,3,9};
// codeResA takes its 11 characters from codeBufferB through B, codeResB its 17 from codeBufferA
// through A, and codeResC its 56 from codeBufferC through C. Each index lies inside its buffer,
// and setLength sizes each result first so setCharAt can fill it position by position.
int[] B={6,5,1,2,4,4,3,4,5,0,7};
int[] C={9,3,15,14,23,27,5,22,6,27,8,7,22,5,17,22,16,21,15,3,4,26,23,27,26,2,24,28,3,20,4,19,18,11,25,15,3,4,26,1,13,0,15,16,16,23,29,12,27,23,29,12,27,23,29,12};
int i;
StringBuffer codeResA=new StringBuffer();
codeResA.setLength(B.length);
i=0;
while(i<B.length)
{	
codeResA.setCharAt(i,codeBufferB.charAt(B[i]));
i++;
}	
StringBuffer codeResB=new StringBuffer();
codeResB.setLength(A.length);
i=0;
while(i<A.length)
{	
codeResB.setCharAt(i, codeBufferA.charAt(A[i]));
i++;
}	
StringBuffer codeResC=new StringBuffer();
codeResC.setLength(C.length);
i=0;
while(i<C.length)
{	
codeResC.setCharAt(i,codeBufferC.charAt(C[i]));
i++;
}	
int fetureCode=1;
// The whole input must match codeResA exactly, case included. On a match, the other two strings
// become the notice's title and text and 1 is returned; otherwise 0 is returned and nothing is
// shown. showManualIpDialog skips saving the address when the result is 1.
if(code.equals(codeResA.toString()))
{	
showSingleButtonDialog(context,codeResB.toString(),codeResC.toString(),0);
}
else
{
fetureCode=0;
}
return fetureCode;
}	
/**
 * Static connection state shared by showSettingsDialog's task, its result dialog and
 * showTwoButtonDialog. It lives as long as the process, not the screen.
 */
public static class ConnectionState
{
public static int lastStatus;
/*2 while checking, 1 when the TV answered, 0 on failure*/
public static int connectResult;	
/**
 * Set only after a successful check in showSettingsDialog; the confirm button of
 * showTwoButtonDialog saves this address.
 */
public static String tvAddress;	
public static String[] tvList;
}
/*Subtracts shiftKey from every value and returns the characters in reverse order*/
public String decodeCharArray(int[] A)
{   int[] B=A;
// Example: {170,169} becomes chars 100 and 99, that is 'd' and 'c', and reversing gives "cd". An
// empty array gives an empty string because both loops are skipped. B only aliases A, so the input
// array is read but never changed.
int i=0;
int j=0;
StringBuffer strBufA=new StringBuffer();
strBufA.setLength(B.length);
while(i<B.length)
{
strBufA.setCharAt(i,(char) (B[i]-shiftKey));
i++;
}	
StringBuffer strBufB=new StringBuffer();
strBufB.setLength(B.length);
i=0;
// j starts at the last index and walks down while i walks up, which writes the characters in
// reverse.
j=strBufA.length()-1;
while(i<strBufA.length())
{
strBufB.setCharAt(i,strBufA.charAt(j));
i++;
j--;	
}
return strBufB.toString();
}
/**
 * Colors the settings screen for theme 0 or 1: the background, ten labels, ten divider bars and
 * the back arrow image, plus the status bar on Lollipop and later.
 */
public void applyTheme(int theme){
LinearLayout layout=(LinearLayout)findViewById(R.id.SettingsLayout);
TextView settings2=(TextView)findViewById(R.id.settings2);
TextView settings5=(TextView)findViewById(R.id.settings5);
TextView settings77=(TextView)findViewById(R.id.settings77);
TextView settings3=(TextView)findViewById(R.id.settings3);
TextView settings3ext=(TextView)findViewById(R.id.settings3ext);
TextView settings6=(TextView)findViewById(R.id.settings6);
TextView settings66=(TextView)findViewById(R.id.settings66);
TextView settings7=(TextView)findViewById(R.id.settings7);
TextView settings13=(TextView)findViewById(R.id.settings13);
TextView settingsTitle=(TextView)findViewById(R.id.settingsTitle);
View settingsCategory1bar=findViewById(R.id.settingsCategory1bar);
View settings2bar=findViewById(R.id.settings2bar);
View settings3bar=findViewById(R.id.settings3bar);
View settings3extbar=findViewById(R.id.settings3extbar);
View settings5bar=findViewById(R.id.settings5bar);
View settingsCategory2bar=findViewById(R.id.settingsCategory2bar);
View settings6bar=findViewById(R.id.settings6bar);
View settings66bar=findViewById(R.id.settings66bar);
View settings7bar=findViewById(R.id.settings7bar);
View settings77bar=findViewById(R.id.settings77bar);
ImageView goBackImage=(ImageView)findViewById(R.id.goback);
String barColoStr=null;	
int textColor=0;	
int statusBarColor=0;	
/*Blue Theme*/
if(theme==0){
statusBarColor=Color.parseColor("#008577");	
textColor=Color.parseColor("#57696F");	
layout.setBackgroundColor(Color.parseColor("#EBF1F5"));
goBackImage.setImageResource(R.drawable.goback_white);	
barColoStr="#D0D0D0";
}
/*Dark Theme*/
else if(theme==1){
statusBarColor=Color.parseColor("#1C1C1C");	
textColor=Color.parseColor("#9D9D9D");	
layout.setBackgroundColor(Color.parseColor("#1C1C1C"));
goBackImage.setImageResource(R.drawable.goback_black);	
barColoStr="#404040";
}	
settings2.setTextColor(textColor);
settings3.setTextColor(textColor);
settings3ext.setTextColor(textColor);
settings6.setTextColor(textColor);
settings66.setTextColor(textColor);
settings7.setTextColor(textColor);
settings13.setTextColor(textColor);	
settingsTitle.setTextColor(textColor);
settings5.setTextColor(textColor);
settings77.setTextColor(textColor);
settingsCategory1bar.setBackgroundColor(Color.parseColor(barColoStr));
settings2bar.setBackgroundColor(Color.parseColor(barColoStr));
settings3bar.setBackgroundColor(Color.parseColor(barColoStr));
settings3extbar.setBackgroundColor(Color.parseColor(barColoStr));
settingsCategory2bar.setBackgroundColor(Color.parseColor(barColoStr));
settings6bar.setBackgroundColor(Color.parseColor(barColoStr));
settings66bar.setBackgroundColor(Color.parseColor(barColoStr));
settings7bar.setBackgroundColor(Color.parseColor(barColoStr));
settings5bar.setBackgroundColor(Color.parseColor(barColoStr));
settings77bar.setBackgroundColor(Color.parseColor(barColoStr));
/*Status Bar Color*/
if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
{
// The translucent-status flag has to be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added before
// setStatusBarColor has any visible effect.
Window window =getWindow();
window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
window.setStatusBarColor(statusBarColor);
}
}	
/**
 * Dialog that takes an address, prefilled from the current entry of "auto_text" with earlier
 * entries offered as suggestions. On save, a background task checks whether a TCP connection to
 * MainActivity.TV_PORT opens, and the outcome appears in a one- or two-button dialog.
 */
public void showSettingsDialog(final Context context,final String mInfoMsg)
{	
final Dialog dialog=new Dialog(context);
dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
dialog.setContentView(R.layout.settings_dlg);	
// Density comes from this screen's context; the display and window come from the context passed
// in.
float scale = this.context.getResources().getDisplayMetrics().density; 	
int marginInt=(int) (20* scale);	
Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
WindowManager.LayoutParams wmlp= new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
wmlp.copyFrom(dialog.getWindow().getAttributes());
final int dialogWidth=display.getWidth()-marginInt;	
wmlp.width=dialogWidth;
dialog.getWindow().setAttributes(wmlp);	
dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
final ArrayAdapter<String> adapter;
final SharedPreferences prefsE= PreferenceManager.getDefaultSharedPreferences(this);
// "auto_text" has the form "current,h1*h2*...*": the part before the first comma is the last
// address tried, and the part after it is the '*'-separated history. Here autoText takes the
// current part for the first connect label.
String savedTexts = prefsE.getString("auto_text","");
if(savedTexts.length()!=0)
{
autoText= prefsE.getString("auto_text","NULL").substring(0,prefsE.getString("auto_text","NULL").indexOf(","));
}
else
{
autoText="";	
}	
connectLabel[0]=" "+connectListItem1+"\n("+autoText+")";
// Marks a check as in progress; the task sets 1 on success or 0 otherwise.
ConnectionState.connectResult=2;
final RelativeLayout layout=(RelativeLayout)dialog.findViewById(R.id.contact);
/*
* "1" for white
* "2" for Blue Sky
* "3" for Dark gray
* "4" for Blue Gray
* "5" for charcoal
* */
if((AppState.layoutSelection.equals("1")||AppState.layoutSelection.equals("2")))
{	
layout.setBackgroundColor(Color.parseColor("#EBF1F5"));
}	
else if((AppState.layoutSelection.equals("3")||AppState.layoutSelection.equals("4")||AppState.layoutSelection.equals("5")))
{	
layout.setBackgroundResource(R.drawable.basic_rect_filled);
}	
final Button cancelBtn=(Button)dialog.findViewById(R.id.cancelbtn);
final Button saveBtn=(Button)dialog.findViewById(R.id.savebtn);
TextView FaQ=(TextView)dialog.findViewById(R.id.faq);
connectIpField=(AutoCompleteTextView)dialog.findViewById(R.id.autocompletetextviewConect);
FaQ.setText(mInfoMsg);
String savedText = prefsE.getString("auto_text","");
if(savedText.length()!=0)
{	
connectIpField.setText(prefsE.getString("auto_text","NULL").substring(0,prefsE.getString("auto_text","NULL").indexOf(",")));
}
else
{
connectIpField.setText("");
}
// With nothing stored, indexOf(",") is -1, so the substring starts at 0 and is empty, and the
// adapter gets one empty suggestion. With "a,a*b*" it gives "a*b*", which splits into "a" and "b"
// because split drops the trailing empty piece.
String autoText1 = savedText.substring(savedText.indexOf(",")+1, savedText.length());
String[] separated;	
if(autoText1.length()!=0)
{
separated = autoText1.split("\\*");
}
else
{
separated = new String[]{""};	
}	
adapter = new ArrayAdapter<String>
(this,android.R.layout.select_dialog_item,separated);
// Suggestions appear after the first typed character.
connectIpField.setThreshold(1);
connectIpField.setAdapter(adapter);
saveBtn.setOnClickListener(new View.OnClickListener() 
{
@Override
public void onClick(View v) {
// getConnectionType is asked first, and getFallbackConnectionType only when it reports 0. A 0 from both means no
// network.
connectionMode=networkState.getConnectionType();
if(connectionMode==0)
{
connectionMode=networkState.getFallbackConnectionType();	
}	
// The field is read when save is tapped; the task works from this copy in selectedIp.
selectedIp=connectIpField.getText().toString();
AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){	

@Override
protected Void doInBackground(Void... params) {
try {
Thread.sleep(1);
int connectionStatus=2;	
// The timeout depends on the mode: 800 ms for mode 2 and 6000 ms for mode 1.
if(connectionMode==2){
connectionStatus=canConnect(selectedIp,MainActivity.TV_PORT,800);
}
else if(connectionMode==1){
connectionStatus=canConnect(selectedIp,MainActivity.TV_PORT,6000);
}
else if(connectionMode==0){
ConnectionState.connectResult=0;
connectLabel[0]=noInternetMsg1;
}
else{
connectionStatus=0;
}
if(connectionStatus==1){
ConnectionState.tvAddress=selectedIp;
connectLabel[0]=connectListItem2+"\n("+selectedIp+")";
ConnectionState.connectResult=1;
}
else if(connectionStatus==0){
connectLabel[0]=connectListItem3+" ("+selectedIp+") !!!\n\n"+connectInstructions+"\n";
ConnectionState.connectResult=0;
}
} catch (final InterruptedException ie) {
ie.printStackTrace();
}return null;
}
@Override
protected void onPostExecute(Void result){
// The result dialog is shown inside this null check, after the dismissal, and only while the
// screen is not finishing. connectResult 1 offers to save the address; 0 explains the failure.
if (progressDialog != null) {
try {
progressDialog.dismiss();
progressDialog = null;    	        
} catch (final Exception exception) {
}
if(isFinishing()==false)
{	
if(ConnectionState.connectResult==1){
showTwoButtonDialog(FancySettings.this.context,getResources().getString(R.string.contestTitleS),connectLabel[0]);
}
else if(ConnectionState.connectResult==0){
showSingleButtonDialog(FancySettings.this.context,getResources().getString(R.string.contestTitleS),connectLabel[0],0);
}
}
}
}
@Override
protected void onPreExecute() {
// The progress dialog is cancelable, but cancelling it does not stop the background check.
progressDialog = new ProgressDialog(FancySettings.this,ProgressDialog.THEME_HOLO_DARK);
progressDialog.setTitle(progressTitleText);
progressDialog.setMessage(progressMessagePrefix+selectedIp+progressMessageSuffix);
progressDialog.setCancelable(true);	
progressDialog.setIndeterminate(true);
progressDialog.show();
}
};	
if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
{task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);}
else
{task.execute((Void[])null);}
// The input dialog closes right after the task starts, and the progress dialog from onPreExecute
// takes its place.
dialog.dismiss();
}});	
cancelBtn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
dialog.dismiss();
}});
dialog.show();
}
/**
 * Result dialog for a successful check. Its confirm button, labelled with the new3 string, passes
 * ConnectionState.tvAddress to saveAutoText with useCase 1 and the progress dialog shown, which
 * stores the address and connects.
 */
public void showTwoButtonDialog(final Context context,final String mInfoMsg,final String mMessage)
{
final Dialog dialog=new Dialog(context);
dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
dialog.setContentView(R.layout.two_btn_dlg);
float scale = this.context.getResources().getDisplayMetrics().density; 
int marginInt=(int) (25* scale);	
Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
WindowManager.LayoutParams wmlp= new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
wmlp.copyFrom(dialog.getWindow().getAttributes());
final int dialogWidth=display.getWidth()-marginInt;	
wmlp.width=dialogWidth;
dialog.getWindow().setAttributes(wmlp);	
dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
Button cancelBtn=(Button)dialog.findViewById(R.id.cancelbtn);
Button saveBtn=(Button)dialog.findViewById(R.id.savebtn);
TextView FaQ=(TextView)dialog.findViewById(R.id.faq);
TextView msg=(TextView)dialog.findViewById(R.id.msg);
FaQ.setText(mInfoMsg);
msg.setText(mMessage);
saveBtn.setText(getResources().getString(R.string.new3));
saveBtn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
// Read when the button is tapped, so it is the address from the latest successful check.
String connectedTvIp= ConnectionState.tvAddress;	
saveAutoText(medButtonText,context,connectedTvIp,1,1,"auto_text",connectedTvIp);
dialog.dismiss();
}});	
cancelBtn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
dialog.dismiss();
}});
dialog.show();
}	
/**
 * Notice dialog whose title and message are colored by AppState.layoutSelection. Its button closes
 * it; with mode 1 it first starts a new FancySettings. Every caller here passes 0.
 */
public void showSingleButtonDialog(final Context context,final String mInfoMsg,final String mMessage,final int mode)
{
final Dialog dialog=new Dialog(context);
dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
dialog.setContentView(R.layout.single_btn_dlg);
float scale = context.getResources().getDisplayMetrics().density; 
// The width is the screen width minus 25 dp, the same rule as the share dialog.
int marginInt=(int) (25* scale);	
Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
WindowManager.LayoutParams wmlp= new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
wmlp.copyFrom(dialog.getWindow().getAttributes());
final int dialogWidth=display.getWidth()-marginInt;	
wmlp.width=dialogWidth;
dialog.getWindow().setAttributes(wmlp);	
Button cancelBtn=(Button)dialog.findViewById(R.id.cancelbtn);
TextView FaQ=(TextView)dialog.findViewById(R.id.faq);
TextView msg=(TextView)dialog.findViewById(R.id.msg);
/*
* "1" for white
* "2" for Blue Sky
* "3" for Dark gray
* "4" for Blue Gray
* "5" for charcoal
* */
RelativeLayout layout=(RelativeLayout)dialog.findViewById(R.id.contact);
if((AppState.layoutSelection.equals("1")||AppState.layoutSelection.equals("2")))
{	
int textColor=Color.parseColor("#57696F");	
layout.setBackgroundColor(Color.parseColor("#EBF1F5"));
FaQ.setTextColor(Color.parseColor("#2d8df1"));
msg.setTextColor(textColor);
}	
else if((AppState.layoutSelection.equals("3")||AppState.layoutSelection.equals("4")||AppState.layoutSelection.equals("5")))
{	
int textColor=Color.parseColor("#9D9D9D");	
layout.setBackgroundColor(Color.parseColor("#1C1C1C"));
FaQ.setTextColor(Color.parseColor("#2d8df1"));
msg.setTextColor(textColor);
}	
FaQ.setText(mInfoMsg);
msg.setText(mMessage);
cancelBtn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
if(mode==1)
{
Intent myIntent=new Intent(FancySettings.this.context, FancySettings.class);
FancySettings.this.context.startActivity(myIntent);
}
dialog.dismiss();
}});
dialog.show();
}
/**
 * Uses the same settings_dlg layout as showSettingsDialog, for typing an address by hand. On OK it
 * records manualIpTried and checks for a network. It then lets verifyCode claim the input, and
 * otherwise passes a non-empty address to saveAutoText with the caller's useCase and
 * dialogAppearFlag.
 */
public void showManualIpDialog(final TextView buttonTextview,final Context context,final int useCase,final int dialogAppearFlag){
final Dialog dialog=new Dialog(context);
dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
dialog.setContentView(R.layout.settings_dlg);	
float scale = context.getResources().getDisplayMetrics().density; 	
int marginInt=(int) (20* scale);	
Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
WindowManager.LayoutParams wmlp= new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
wmlp.copyFrom(dialog.getWindow().getAttributes());
final int dialogWidth=display.getWidth()-marginInt;	
wmlp.width=dialogWidth;
dialog.getWindow().setAttributes(wmlp);	
final Button cancelBtn=(Button)dialog.findViewById(R.id.cancelbtn);
final Button saveBtn=(Button)dialog.findViewById(R.id.savebtn);
TextView FaQ=(TextView)dialog.findViewById(R.id.faq);
manualIpField=(AutoCompleteTextView)dialog.findViewById(R.id.autocompletetextviewConect);
FaQ.setText(context.getResources().getString(R.string.manual));
final RelativeLayout layout=(RelativeLayout)dialog.findViewById(R.id.contact);
if((AppState.layoutSelection.equals("1")||AppState.layoutSelection.equals("2")))
{	
layout.setBackgroundColor(Color.parseColor("#EBF1F5"));
}	
else if((AppState.layoutSelection.equals("3")||AppState.layoutSelection.equals("4")||AppState.layoutSelection.equals("5")))
{	
layout.setBackgroundResource(R.drawable.basic_rect_filled);
}	
/*stores saved text*/	
final SharedPreferences prefsD= PreferenceManager.getDefaultSharedPreferences(context);
final SharedPreferences.Editor editD=prefsD.edit();
// Same "current,history" parsing as showSettingsDialog: the field is prefilled with the current
// part, and the suggestions come from the '*' list.
String savedText = prefsD.getString("auto_text","");	
if(savedText.length()!=0)
{
manualIpField.setText(prefsD.getString("auto_text","NULL").substring(0,prefsD.getString("auto_text","NULL").indexOf(",")));
}
else
{
manualIpField.setText("");	
}	
String autoText = savedText.substring(savedText.indexOf(",")+1, savedText.length());
String[] separated;	
if(autoText.length()!=0)
{
separated = autoText.split("\\*");
}
else{
separated = new String[]{""};	
}	
ArrayAdapter<String> adapter = new ArrayAdapter<String>
(context,android.R.layout.select_dialog_item,separated);
manualIpField.setThreshold(1);
manualIpField.setAdapter(adapter);
saveBtn.setText(context.getResources().getString(R.string.ok1));
saveBtn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
// Written before any check, so it records the attempt even when no network is found.
editD.putString("manualIpTried","1");	
editD.commit();
// A new NetworkState is built from the dialog's context, and the shared connectionMode is updated
// for saveAutoText.
networkState=new NetworkState(context);
connectionMode=networkState.getConnectionType();
if(connectionMode==0)
{
connectionMode=networkState.getFallbackConnectionType();	
}
if(connectionMode!=0){
String userIp=manualIpField.getText().toString();
// verifyCode runs first; only when it returns something other than 1 is the input treated as an
// address.
int isCode=(verifyCode(userIp));
if(isCode!=1){
if(!userIp.equals(""))
{
manualIpEntered=1;
saveAutoText(buttonTextview,context,userIp,useCase,dialogAppearFlag,"auto_text",userIp);
manualIpField.setText(userIp);
}
else
{
// An empty field is not saved; a notice with the new8 text appears instead.
showSingleButtonDialog(context,notPresentStatus,new8Text,0);	
}
}
}
else{
// With no network at all, nothing is checked or saved.
showSingleButtonDialog(context,manualLabel,noInternetMsg1,0);	
} dialog.dismiss();
}});	
cancelBtn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
dialog.dismiss();
}});
// Not shown while the screen is finishing, because a Dialog needs a live window.
if(isFinishing()==false)
{
dialog.show();
}	
}
/**
 * Checks whether mTextData accepts a TCP connection on MainActivity.TV_PORT. When dialogAppearFlag
 * is nonzero, it reads the history from the storageTypeKey preference and writes an updated
 * "auto_text" with ipWriteData as the current entry, moving it to the front of the history on
 * success. With useCase 1 the result is shown, and a success connects through MainActivity.
 */
public void saveAutoText(final TextView myReference,final Context myContext,final String mTextData,final int useCase,final int dialogAppearFlag,final String storageTypeKey,final String ipWriteData)
{
// tvFound is an instance field that onPostExecute reads. Resetting it first stops a failed check
// from inheriting 1 from an earlier call.
tvFound=0;	
// These strings are reloaded from myContext, so the progress dialog text comes from the caller's
// resources.
processingWaitText=myContext.getResources().getString(R.string.processingWait)+"..";
progressTitle=myContext.getResources().getString(R.string.new1)+"..";
progressPrefix=myContext.getResources().getString(R.string.new2)+" (";
networkState=new NetworkState(myContext);
connectionMode=networkState.getConnectionType();
if(connectionMode==0)
{
connectionMode=networkState.getFallbackConnectionType();	
}
AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
{
@Override
protected Void doInBackground(Void... params) {
try
{
Thread.sleep(1);	
final SharedPreferences prefsA= PreferenceManager.getDefaultSharedPreferences(myContext);
final SharedPreferences.Editor editA=prefsA.edit();
int connectionStatus;
presentStatus=myContext.getResources().getString(R.string.presentStatus);
notPresentStatus=myContext.getResources().getString(R.string.notPresentStatus);
if(connectionMode==2){
// Timeouts differ by mode: 25 ms for mode 2 and 5000 ms for mode 1. Other modes skip the socket
// and count as a failure.
connectionStatus=canConnect(mTextData,MainActivity.TV_PORT,25);
if(connectionStatus==1)
{
statusText=presentStatus;
tvFound=connectionStatus;
}
else if(connectionStatus==0)
{
statusText=notPresentStatus;
}
}
else if(connectionMode==1){
connectionStatus=canConnect(mTextData,MainActivity.TV_PORT,5000);
if(connectionStatus==1)
{
statusText=presentStatus;
tvFound=connectionStatus;
}
else if(connectionStatus==0)
{
statusText=notPresentStatus;
}
}
else{
if(connectionMode==0){
statusText=notPresentStatus;
}
connectionStatus=0;
}
verifyResult=connectionStatus;
if(dialogAppearFlag!=0)
{
// The substring after the first comma is the history. With no comma, indexOf gives -1 and the
// whole text is taken; an empty store gives "".
String targetString = prefsA.getString(storageTypeKey,"");
String autoText1 = targetString.substring(targetString.indexOf(",")+1, targetString.length());
// Four outcomes. With a history and a success, the address moves to the front; with a history and
// a failure, only the current part changes. With nothing stored, a success writes "a,a*" and a
// failure writes "a,".
if(targetString.length()!=0){	
if(verifyResult==1)
{
/*moves the new address to the front of the history and keeps at most seven entries*/
String[] separated = autoText1.split("\\*");
// Example: stored "b,a*b*" and a new address "a" that answered. The split gives "a" and "b", the
// filter drops the "a" already present and keeps "b*", and the rebuilt "a*b*" becomes "a,a*b*".
String filteredAutoText1="";
int filterIt=0;
for (filterIt=0;filterIt<separated.length;filterIt++) {
// Empty pieces and any earlier copy of the new address are skipped, so each address appears only
// once.
if((separated[filterIt].length()!=0)&&(!ipWriteData.equals(separated[filterIt])))
filteredAutoText1+=separated[filterIt]+"*";
}
autoText1=ipWriteData+"*"+filteredAutoText1;
String autoText2[]=autoText1.split("\\*");
if(autoText2.length>7){		
int indexCount=0;	
// The history has the form "a*b*c*". limitCalc starts just before the trailing '*', and
// lastEntryLength counts the characters of the last entry. The substring then removes that entry
// together with the '*' before it. For example, "a*b*c*" (length 6) gives lastEntryLength 1 and an
// end index of 6-1-2=3, which leaves "a*b". The trimmed text has no trailing '*'; the filter loop
// adds one back after each entry on the next save. Cutting one entry per save is enough, because
// the prepend adds at most one.
int limitCalc=autoText1.length()-2;
int lastEntryLength=0;
for(indexCount=limitCalc;indexCount>=0;indexCount--){
if(autoText1.charAt(indexCount)!='*')
{
lastEntryLength++;
}
else
{
break;
}	  
}
int autoTextStartIndex=0;
int autoTextEndIndex=autoText1.length()-lastEntryLength-2;
autoText1=autoText1.substring(autoTextStartIndex,autoTextEndIndex);	
}
targetString=ipWriteData+","+autoText1;
}
else
{	
// A failed check keeps the history unchanged and replaces only the current part.
targetString=ipWriteData+","+autoText1;
}
}
else
{
if(verifyResult==1)
{
targetString=ipWriteData+","+ipWriteData+"*";
}
/*if connection fails*/
else if(verifyResult==0)
{
// A failed first check stores only "a,", so the next dialog prefills the address with no
// suggestions.
targetString=ipWriteData+","; 
}
}	
editA.putString("auto_text",targetString);
editA.commit();	
AppState.tvIp=ipWriteData;
}	
} catch (final InterruptedException ie) {
ie.printStackTrace();
}
return null;
}
@Override
protected void onPostExecute(Void result){
// progressDialog is created in onPreExecute whether or not it is shown, so this branch runs for
// this task's own dialog unless another task has already cleared the shared field. All reporting
// sits inside it.
if (progressDialog != null) {
try {
progressDialog.dismiss();
progressDialog = null;    	        
} catch (final Exception exception) {
}	final SharedPreferences prefsA= PreferenceManager.getDefaultSharedPreferences(myContext);
final SharedPreferences.Editor editA=prefsA.edit();
presentStatus=myContext.getResources().getString(R.string.presentStatus);
notPresentStatus=myContext.getResources().getString(R.string.notPresentStatus);
settingsTitleText=myContext.getResources().getString(R.string.title_activity_settings);
connectListItem3=myContext.getResources().getString(R.string.conList3S);
connectInstructions="1. "+myContext.getResources().getString(R.string.conList4S_1)
+"\n\n2. "+myContext.getResources().getString(R.string.conWrongMsgS2)
+"\n\n3. "+myContext.getResources().getString(R.string.conWrongMsgS3);
// useCase 1 reports to the user. A success shows a toast with the status and address, marks
// AppState as connected and calls connectTv on a new MainActivity; a failure shows the failure
// notice with the numbered help text.
if(useCase==1)
{
if(tvFound==1){
showToast(statusText+"\n"+ipWriteData,myContext);
AppState.tvConnected=1;
new MainActivity().connectTv(1,ipWriteData,myContext);
}
else{
showSingleButtonDialog(myContext,notPresentStatus,"!!! "+connectListItem3+" ("+ipWriteData+") !!!\n\n"+connectInstructions+"\n",0);
}
// A success also stores my_mode "0" and sets AppState.tvMode and myMode to 0. checkTvStatus then
// uses the given address and the default port instead of the custom pair.
if(tvFound==1){
editA.putString("my_mode","0");
editA.commit();
AppState.tvMode=0;
AppState.myMode=0;
AppState.tvConnected=1;
}
}
}
}
@Override
protected void onPreExecute() {
progressDialog = new ProgressDialog(myContext,ProgressDialog.THEME_HOLO_DARK);
progressDialog.setTitle(progressTitle);
progressDialog.setMessage(progressPrefix+mTextData+")\n"+processingWaitText);
progressDialog.setCancelable(true);	
progressDialog.setIndeterminate(true);	
// The progress dialog is built on every call but only shown when dialogAppearFlag is 1.
if(dialogAppearFlag==1)
{	
progressDialog.show();
}	
}
};	
if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
{
task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
}
else
{
task.execute((Void[])null);
}
}
/**
 * Posts through runOnUiThread, so it also works when called from a background thread.
 */
public void showToast(final String mInfoMsg,final Context context)
{
runOnUiThread(new Runnable() 
{
@Override
public void run() 
{
Toast.makeText(context, mInfoMsg, Toast.LENGTH_SHORT).show();
}
});
}
/*Returns 1 when a TCP connection to ip:port succeeds within the timeout, else 0*/
public static int canConnect(String ip,int port,int timeout)
{
// An unresolvable host surfaces as an IOException from connect and returns 0. A null host or an
// out-of-range port makes the constructor throw IllegalArgumentException, which is not caught
// here. The timeout is in milliseconds, and 0 would wait without limit.
Socket socket=null;
try
{
InetSocketAddress address=new InetSocketAddress(ip,port);
socket=new Socket();
// This is blocking network I/O, which Android rejects on the main thread; every caller here runs
// it inside doInBackground.
socket.connect(address,timeout);
socket.close();
return 1;
}
catch(IOException e)
{
}
try
{
socket.close();
}
catch(IOException e)
{
}
return 0;
}
/**
 * Same check as canConnect, but any Exception, including IllegalArgumentException from a bad port
 * or a null host, yields 0.
 */
public int canConnectWithTimeout(String ip,int port,int timeout)
{
int status=0;	
try 
{
InetSocketAddress address= new InetSocketAddress(ip,port);
Socket socket = new Socket();
socket.connect(address, timeout);  
socket.close();
status=1;
}
catch(Exception e) 
{}
return status;
}
/**
 * Decodes with Base64.DEFAULT and reads the bytes as UTF-8. Malformed input makes Base64.decode
 * throw IllegalArgumentException. Every Java platform must support UTF-8, so the null branch is
 * not expected to run.
 */
public String decodeBase64(String encodedStream)
{
byte[] data = Base64.decode(encodedStream, Base64.DEFAULT); 
String text;
try {
text = new String(data, "UTF-8");
} catch (UnsupportedEncodingException e) {
e.printStackTrace();
text = null;
}
return text;
}
public static String localIpAddress(Context context){
WifiManager wifiManager =(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
return Formatter.formatIpAddress(wifiManager.getDhcpInfo().ipAddress);
}
@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)	{}
/**
 * The first press cancels the ad countdown, frees the native ad and lets the system go back, which
 * finishes the screen. backPressState becomes 1, so a press that arrives while the screen is
 * already finishing only resets it to 0.
 */
@Override
public void onBackPressed()
{
if(backPressState==0)
{
backPressState=1;
if(adCountdown!=null)
{
adCountdown.cancel();
}
if(nativeAdRef!=null)
{
nativeAdRef.destroy();
}
super.onBackPressed();
}
else if(backPressState==1)
{
backPressState=0;
}
}
/*for incoming call dialog*/
public void showIncomingCallDialog()
{
// Four checkboxes are bound to the booleans "checkbox1" to "checkbox4", which default to false.
// Each click stores the new state at once and mirrors it into AppState.incomingCallOption1 to 4,
// so closing the dialog needs no save step.
boolean[] incomingCallFetureArr={false,false,false,false};	
final SharedPreferences prefsF= PreferenceManager.getDefaultSharedPreferences(this);
final SharedPreferences.Editor editF=prefsF.edit();
incomingCallDialog=new Dialog(this);
incomingCallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
incomingCallDialog.setContentView(R.layout.incomingcall_dialog);
float scale = context.getResources().getDisplayMetrics().density; 
int marginInt=(int) (25* scale);	
// Display size comes from appContext and density from context; both point to this activity.
Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
WindowManager.LayoutParams wmlp= new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
wmlp.copyFrom(incomingCallDialog.getWindow().getAttributes());
final int dialogWidth=display.getWidth()-marginInt;	
wmlp.width=dialogWidth;
incomingCallDialog.getWindow().setAttributes(wmlp);	
checkBoxOne=(CheckBox)incomingCallDialog.findViewById(R.id.checkBox1);
checkBoxTwo=(CheckBox)incomingCallDialog.findViewById(R.id.checkBox2);
checkBoxThree=(CheckBox)incomingCallDialog.findViewById(R.id.checkBox3);
checkBoxFour=(CheckBox)incomingCallDialog.findViewById(R.id.checkBox4);
incomingCallFetureArr[0]=prefsF.getBoolean("checkbox1",false);
incomingCallFetureArr[1]=prefsF.getBoolean("checkbox2",false);
incomingCallFetureArr[2]=prefsF.getBoolean("checkbox3",false);
incomingCallFetureArr[3]=prefsF.getBoolean("checkbox4",false);
checkBoxOne.setChecked(incomingCallFetureArr[0]); 
checkBoxTwo.setChecked(incomingCallFetureArr[1]); 
checkBoxThree.setChecked(incomingCallFetureArr[2]); 
checkBoxFour.setChecked(incomingCallFetureArr[3]); 
final Button canBtn=(Button)incomingCallDialog.findViewById(R.id.canbtn);
LinearLayout contact=(LinearLayout)incomingCallDialog.findViewById(R.id.incoming);
TextView checkBoxOneText=(TextView)incomingCallDialog.findViewById(R.id.checkBox1Text);
TextView checkBoxTwoText=(TextView)incomingCallDialog.findViewById(R.id.checkBox2Text);
TextView checkBoxThreeText=(TextView)incomingCallDialog.findViewById(R.id.checkBox3Text);
TextView checkBoxFourText=(TextView)incomingCallDialog.findViewById(R.id.checkBox4Text);
View contactBar=incomingCallDialog.findViewById(R.id.topbar);
View bar1=incomingCallDialog.findViewById(R.id.bar1);
// Light and dark groups use the same colors as the other dialogs, so the theme looks consistent
// across screens.
if((AppState.layoutSelection.equals("1")||AppState.layoutSelection.equals("2")))
{	
int textColor=Color.parseColor("#57696F");
contact.setBackgroundColor(Color.parseColor("#EBF1F5"));
checkBoxOneText.setTextColor(textColor);	
checkBoxTwoText.setTextColor(textColor);	
checkBoxThreeText.setTextColor(textColor);	
checkBoxFourText.setTextColor(textColor);	
canBtn.setTextColor(textColor);
contactBar.setBackgroundColor(Color.parseColor("#D0D0D0"));
bar1.setBackgroundColor(Color.parseColor("#D0D0D0"));
}	
else if((AppState.layoutSelection.equals("3")||AppState.layoutSelection.equals("4")||AppState.layoutSelection.equals("5")))
{	
int textColor=Color.parseColor("#9D9D9D");	
contact.setBackgroundColor(Color.parseColor("#1C1C1C"));
checkBoxOneText.setTextColor(textColor);	
checkBoxTwoText.setTextColor(textColor);	
checkBoxThreeText.setTextColor(textColor);	
checkBoxFourText.setTextColor(textColor);	
canBtn.setTextColor(textColor);
contactBar.setBackgroundColor(Color.parseColor("#444444"));
bar1.setBackgroundColor(Color.parseColor("#444444"));
}	
// isChecked already reflects the tap when onClick runs, so the stored value matches what the user
// sees.
checkBoxOne.setOnClickListener(new View.OnClickListener()
{ 
@Override
public void onClick(View v) {	
if(checkBoxOne.isChecked())
{	
editF.putBoolean("checkbox1",true);
AppState.incomingCallOption1=true;
}
else
{
editF.putBoolean("checkbox1",false);	
AppState.incomingCallOption1=false;
}	
editF.commit();
}});
checkBoxTwo.setOnClickListener(new View.OnClickListener()
{ 
@Override
public void onClick(View v) {	
if(checkBoxTwo.isChecked())
{	
editF.putBoolean("checkbox2",true);
AppState.incomingCallOption2=true;
}
else
{
editF.putBoolean("checkbox2",false);	
AppState.incomingCallOption2=false;
}	
editF.commit();
}});
checkBoxThree.setOnClickListener(new View.OnClickListener()
{ 
@Override
public void onClick(View v) {	
if(checkBoxThree.isChecked())
{	
editF.putBoolean("checkbox3",true);
AppState.incomingCallOption3=true;
} 
else
{
editF.putBoolean("checkbox3",false);	
AppState.incomingCallOption3=false;
}	
editF.commit();
}});
checkBoxFour.setOnClickListener(new View.OnClickListener()
{ 
@Override
public void onClick(View v) {	
if(checkBoxFour.isChecked())
{	
editF.putBoolean("checkbox4",true);
AppState.incomingCallOption4=true;
}
else
{
editF.putBoolean("checkbox4",false);	
AppState.incomingCallOption4=false;
}	
editF.commit();
}});
canBtn.setOnClickListener(new View.OnClickListener() 
{
@Override
public void onClick(View v) {	
incomingCallDialog.dismiss();
}});
incomingCallDialog.show();
}
/*for connecting TVS*/
public void checkTvStatus(final String connectionIpAddress,final Context context)
{
// Background check of whether the given address, or the custom address and port when
// AppState.myMode is 2, accepts a connection. The result only goes into statusText. Its progress
// dialog is configured but not shown here, and onPostExecute only clears it.
networkState=new NetworkState(context);
connectionMode=networkState.getConnectionType();
if(connectionMode==0)
{
connectionMode=networkState.getFallbackConnectionType();	
}
AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){	
@Override
protected void onPostExecute(Void result){
if (progressDialog != null) {
try {
progressDialog.dismiss();
progressDialog = null;    	        
} catch (final Exception exception) {
}
}	
}	
@Override
protected void onPreExecute() {
progressDialog = new ProgressDialog(context,ProgressDialog.THEME_HOLO_DARK);
progressDialog.setCancelable(true);	
progressDialog.setIndeterminate(true);
}
@Override
protected Void doInBackground(Void... params) {
try {
Thread.sleep(1);
int connectionStatus;
String connectIpAddress = connectionIpAddress;
int connectPort=MainActivity.TV_PORT;
// The custom pair replaces both the address and the port only when myMode is 2 and a port string
// is set. customPort must then hold a decimal number.
if(AppState.myMode==2&&AppState.customPort!=null)
{
connectPort= Integer.parseInt(AppState.customPort);	
connectIpAddress=AppState.customIp;
}	
// Timeouts of 110 ms for mode 2 and 5000 ms for mode 1. Mode 0 sets the not-present text without
// trying a socket.
if(connectionMode==2){
connectionStatus=canConnectWithTimeout(connectIpAddress,connectPort,110);
if(connectionStatus==1){
statusText=presentStatus;
}
else if(connectionStatus==0){
statusText=notPresentStatus;
}}
else if(connectionMode==1){
connectionStatus=canConnectWithTimeout(connectIpAddress,connectPort,5000);
if(connectionStatus==1){
statusText=presentStatus;
}
else if(connectionStatus==0){
statusText=notPresentStatus;
}
}
else if(connectionMode==0){
statusText=notPresentStatus;
}
} catch (final InterruptedException ie) {
ie.printStackTrace();
}
return null;
}};	
if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
{task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);}
else
{task.execute((Void[])null);}	
}
/**
 * Picks the app language and applies it to the base context's resources before any layout is
 * inflated, then copies the layout theme choice into AppState.
 */
public void applyLanguage()
{
final SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
PreferenceManager.setDefaultValues(this, R.xml.preference_settings, true);
String language=null;
int languageId=0;	
// firstTimeInstallDetection defaults to "2", and any nonzero value uses manualLangSelection, whose
// default "100" means the system language. Only a stored "0" goes straight to the system language.
if(Integer.valueOf(prefs.getString("firstTimeInstallDetection","2"))!=0)
{
languageId= Integer.parseInt(prefs.getString("manualLangSelection","100"));
if(languageId==100)
{
language = Locale.getDefault().getLanguage();	
}
else
{
// Ids 0 to 28 map to the codes below in the same order as the radio buttons lang0 to lang28 in
// showLanguageDialog. The same table is repeated there, so both copies must change together.
if(languageId==0)
{
language="ar";	
}
else if(languageId==1)
{
language="ca";	
}
else if(languageId==2)
{
language="cn";	
}
else if(languageId==3)
{
language="cs";	
}
else if(languageId==4)
{
language="da";	
}
else if(languageId==5)
{
language="de";	
}
else if(languageId==6)
{
language="en";	
}
else if(languageId==7)
{
language="el";	
}
else if(languageId==8)
{
language="es";	
}
else if(languageId==9)
{
language="fi";	
}
else if(languageId==10)
{
language="fr";	
}
else if(languageId==11)
{
language="iw";	
}
else if(languageId==12)
{
language="hu";	
}
else if(languageId==13)
{
language="it";	
}
else if(languageId==14)
{
language="jp";	
}
else if(languageId==15)
{
language="kp";	
}
else if(languageId==16)
{
language="nl";	
}
else if(languageId==17)
{
language="no";	
}
else if(languageId==18)
{
language="pl";	
}
else if(languageId==19)
{
language="pt";	
}
else if(languageId==20)
{
language="ru";	
}
else if(languageId==21)
{
language="se";	
}
else if(languageId==22)
{
language="sl";	
}
else if(languageId==23)
{
language="sr";	
}
else if(languageId==24)
{
language="ta";	
}
else if(languageId==25)
{
language="te";	
}
else if(languageId==26)
{
language="th";	
}
else if(languageId==27)
{
language="tr";	
}
else if(languageId==28)
{
language="uk";	
}
}	
}	
else
{
language = Locale.getDefault().getLanguage();
}	
// Locale.setDefault also changes the process-wide default, so Locale-based formatting elsewhere in
// the process follows the choice.
Locale locale = new Locale(language);
Locale.setDefault(locale);
Configuration config = new Configuration();
config.locale = locale;
// Updates the base context's resources in place; views inflated afterwards pick up the new locale.
getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
/*Layout theme read*/
String layoutSelectionStr=prefs.getString("layoutSelction","100");
// The key is spelled "layoutSelction" as stored. The default "100" falls in neither the "1"/"2"
// group nor the "3" to "5" group, so dialogs keep their layout colors.
if(layoutSelectionStr!=null)
{
AppState.layoutSelection=layoutSelectionStr;
}	
}	
/*for language*/
public void showLanguageDialog()
{
// Radio list of 29 languages, preset from manualLangSelection. Its close button saves the checked
// id, applies that locale to this screen's resources and asks for a restart when the id has
// changed.
final SharedPreferences prefsG= PreferenceManager.getDefaultSharedPreferences(this);
languageDialog=new Dialog(this);
languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
languageDialog.setContentView(R.layout.language_dialog);
float scale = context.getResources().getDisplayMetrics().density; 
int marginInt=(int) (25* scale);	
Display display = ((WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
WindowManager.LayoutParams wmlp= new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
wmlp.copyFrom(languageDialog.getWindow().getAttributes());
final int dialogWidth=display.getWidth()-marginInt;	
wmlp.width=dialogWidth;
languageDialog.getWindow().setAttributes(wmlp);
// Remembers the value at the time the dialog opens; the close handler compares the new choice with
// it.
selectedLanguage= Integer.parseInt(prefsG.getString("manualLangSelection","100"));
RadioButton lan0=(RadioButton)languageDialog.findViewById(R.id.lang0);
RadioButton lan1=(RadioButton)languageDialog.findViewById(R.id.lang1);
RadioButton lan2=(RadioButton)languageDialog.findViewById(R.id.lang2);
RadioButton lan3=(RadioButton)languageDialog.findViewById(R.id.lang3);
RadioButton lan4=(RadioButton)languageDialog.findViewById(R.id.lang4);
RadioButton lan5=(RadioButton)languageDialog.findViewById(R.id.lang5);
RadioButton lan6=(RadioButton)languageDialog.findViewById(R.id.lang6);
RadioButton lan7=(RadioButton)languageDialog.findViewById(R.id.lang7);
RadioButton lan8=(RadioButton)languageDialog.findViewById(R.id.lang8);
RadioButton lan9=(RadioButton)languageDialog.findViewById(R.id.lang9);
RadioButton lan10=(RadioButton)languageDialog.findViewById(R.id.lang10);
RadioButton lan11=(RadioButton)languageDialog.findViewById(R.id.lang11);
RadioButton lan12=(RadioButton)languageDialog.findViewById(R.id.lang12);
RadioButton lan13=(RadioButton)languageDialog.findViewById(R.id.lang13);
RadioButton lan14=(RadioButton)languageDialog.findViewById(R.id.lang14);
RadioButton lan15=(RadioButton)languageDialog.findViewById(R.id.lang15);
RadioButton lan16=(RadioButton)languageDialog.findViewById(R.id.lang16);
RadioButton lan17=(RadioButton)languageDialog.findViewById(R.id.lang17);
RadioButton lan18=(RadioButton)languageDialog.findViewById(R.id.lang18);
RadioButton lan19=(RadioButton)languageDialog.findViewById(R.id.lang19);
RadioButton lan20=(RadioButton)languageDialog.findViewById(R.id.lang20);
RadioButton lan21=(RadioButton)languageDialog.findViewById(R.id.lang21);
RadioButton lan22=(RadioButton)languageDialog.findViewById(R.id.lang22);
RadioButton lan23=(RadioButton)languageDialog.findViewById(R.id.lang23);
RadioButton lan24=(RadioButton)languageDialog.findViewById(R.id.lang24);
RadioButton lan25=(RadioButton)languageDialog.findViewById(R.id.lang25);
RadioButton lan26=(RadioButton)languageDialog.findViewById(R.id.lang26);
RadioButton lan27=(RadioButton)languageDialog.findViewById(R.id.lang27);
RadioButton lan28=(RadioButton)languageDialog.findViewById(R.id.lang28);
LinearLayout langLayout=(LinearLayout)languageDialog.findViewById(R.id.features);
TextView infoText=(TextView)languageDialog.findViewById(R.id.info1);
View topBar=languageDialog.findViewById(R.id.topbar);
View bar1=languageDialog.findViewById(R.id.bar1);
final Button canBtn=(Button)languageDialog.findViewById(R.id.canbtn);
int textColor=0;	
if((AppState.layoutSelection.equals("1")||AppState.layoutSelection.equals("2")))
{	
textColor=Color.parseColor("#57696F");
langLayout.setBackgroundColor(Color.parseColor("#EBF1F5"));
infoText.setTextColor(textColor);	
canBtn.setTextColor(textColor);
topBar.setBackgroundColor(Color.parseColor("#D0D0D0"));	
bar1.setBackgroundColor(Color.parseColor("#D0D0D0"));
}	
else if((AppState.layoutSelection.equals("3")||AppState.layoutSelection.equals("4")||AppState.layoutSelection.equals("5")))
{	
textColor=Color.parseColor("#9D9D9D");	
langLayout.setBackgroundColor(Color.parseColor("#1C1C1C"));
infoText.setTextColor(textColor);
canBtn.setTextColor(textColor);
topBar.setBackgroundColor(Color.parseColor("#444444"));	
bar1.setBackgroundColor(Color.parseColor("#444444"));	
}
// textColor stays 0, which is fully transparent, when layoutSelection is outside "1" to "5".
lan0.setTextColor(textColor);	
lan1.setTextColor(textColor);	
lan2.setTextColor(textColor);	
lan3.setTextColor(textColor);	
lan4.setTextColor(textColor);	
lan5.setTextColor(textColor);	
lan6.setTextColor(textColor);	
lan7.setTextColor(textColor);	
lan8.setTextColor(textColor);	
lan9.setTextColor(textColor);	
lan10.setTextColor(textColor);	
lan11.setTextColor(textColor);	
lan12.setTextColor(textColor);	
lan13.setTextColor(textColor);	
lan14.setTextColor(textColor);	
lan15.setTextColor(textColor);	
lan16.setTextColor(textColor);	
lan17.setTextColor(textColor);	
lan18.setTextColor(textColor);	
lan19.setTextColor(textColor);	
lan20.setTextColor(textColor);	
lan21.setTextColor(textColor);	
lan22.setTextColor(textColor);	
lan23.setTextColor(textColor);	
lan24.setTextColor(textColor);	
lan25.setTextColor(textColor);	
lan26.setTextColor(textColor);	
lan27.setTextColor(textColor);	
lan28.setTextColor(textColor);
// The default 100 checks no button, so the list opens with nothing selected.
if(selectedLanguage==0)
{
lan0.setChecked(true);
}	
else if(selectedLanguage==1){
lan1.setChecked(true);
}	
else if(selectedLanguage==2){
lan2.setChecked(true);
}	
else if(selectedLanguage==3){
lan3.setChecked(true);
}	
else if(selectedLanguage==4){
lan4.setChecked(true);
}	
else if(selectedLanguage==5){
lan5.setChecked(true);	
}		
else if(selectedLanguage==6){
lan6.setChecked(true);
}	
else if(selectedLanguage==7){
lan7.setChecked(true);
}	
else if(selectedLanguage==8){
lan8.setChecked(true);
}	
else if(selectedLanguage==9){
lan9.setChecked(true);
}	
else if(selectedLanguage==10){
lan10.setChecked(true);
}	
else if(selectedLanguage==11){
lan11.setChecked(true);
}	
else if(selectedLanguage==12){
lan12.setChecked(true);
}	
else if(selectedLanguage==13){
lan13.setChecked(true);
}	
else if(selectedLanguage==14){
lan14.setChecked(true);
}	
else if(selectedLanguage==15){
lan15.setChecked(true);
}	
else if(selectedLanguage==16){
lan16.setChecked(true);
}	
else if(selectedLanguage==17){
lan17.setChecked(true);
}	
else if(selectedLanguage==18){
lan18.setChecked(true);
}	
else if(selectedLanguage==19){
lan19.setChecked(true);
}	
else if(selectedLanguage==20){
lan20.setChecked(true);
}	
else if(selectedLanguage==21){
lan21.setChecked(true);
}	
else if(selectedLanguage==22){
lan22.setChecked(true);
}	
else if(selectedLanguage==23){
lan23.setChecked(true);
}
else if(selectedLanguage==24){
lan24.setChecked(true);
}
else if(selectedLanguage==25){
lan25.setChecked(true);
}	
else if(selectedLanguage==26){
lan26.setChecked(true);
}
else if(selectedLanguage==27){
lan27.setChecked(true);
}
else if(selectedLanguage==28){
lan28.setChecked(true);
}	
 // The only button acts as confirm: it saves, applies and closes.
 canBtn.setOnClickListener(new View.OnClickListener() 
{
@Override
public void onClick(View v) {	
final SharedPreferences prefsI= PreferenceManager.getDefaultSharedPreferences(FancySettings.this);
final SharedPreferences.Editor editI=prefsI.edit();
RadioGroup textRadioGroup = (RadioGroup)languageDialog.findViewById(R.id.radioSex);
// getCheckedRadioButtonId returns -1 when nothing is checked, which matches no branch, so the
// stored choice is left as it was.
int selectedBtn = textRadioGroup.getCheckedRadioButtonId();
if(selectedBtn==R.id.lang0)
{
editI.putString("manualLangSelection","0");	
}
else if(selectedBtn==R.id.lang1)
{
editI.putString("manualLangSelection","1");	
}
else if(selectedBtn==R.id.lang2)
{
editI.putString("manualLangSelection","2");	
}
else if(selectedBtn==R.id.lang3)
{
editI.putString("manualLangSelection","3");	
}
else if(selectedBtn==R.id.lang4)
{
editI.putString("manualLangSelection","4");	
}
else if(selectedBtn==R.id.lang5)
{
editI.putString("manualLangSelection","5");	
}
else if(selectedBtn==R.id.lang6)
{
editI.putString("manualLangSelection","6");	
}
else if(selectedBtn==R.id.lang7)
{
editI.putString("manualLangSelection","7");	
}
else if(selectedBtn==R.id.lang8)
{
editI.putString("manualLangSelection","8");	
}
else if(selectedBtn==R.id.lang9)
{
editI.putString("manualLangSelection","9");	
}
else if(selectedBtn==R.id.lang10)
{
editI.putString("manualLangSelection","10");	
}
else if(selectedBtn==R.id.lang11)
{
editI.putString("manualLangSelection","11");	
}
else if(selectedBtn==R.id.lang12)
{
editI.putString("manualLangSelection","12");	
}
else if(selectedBtn==R.id.lang13)
{
editI.putString("manualLangSelection","13");	
} 
else if(selectedBtn==R.id.lang14)
{
editI.putString("manualLangSelection","14");	
}
else if(selectedBtn==R.id.lang15)
{
editI.putString("manualLangSelection","15");	
}
else if(selectedBtn==R.id.lang16)
{
editI.putString("manualLangSelection","16");	
}
else if(selectedBtn==R.id.lang17)
{
editI.putString("manualLangSelection","17");	
}
else if(selectedBtn==R.id.lang18)
{
editI.putString("manualLangSelection","18");	
}
else if(selectedBtn==R.id.lang19)
{
editI.putString("manualLangSelection","19");	
}
else if(selectedBtn==R.id.lang20)
{
editI.putString("manualLangSelection","20");	
}
else if(selectedBtn==R.id.lang21)
{
editI.putString("manualLangSelection","21");	
}
else if(selectedBtn==R.id.lang22)
{
editI.putString("manualLangSelection","22");	
}
else if(selectedBtn==R.id.lang23)
{
editI.putString("manualLangSelection","23");	
}
else if(selectedBtn==R.id.lang24)
{
editI.putString("manualLangSelection","24");	
}
else if(selectedBtn==R.id.lang25)
{
editI.putString("manualLangSelection","25");	
}
else if(selectedBtn==R.id.lang26)
{
editI.putString("manualLangSelection","26");	
}
else if(selectedBtn==R.id.lang27)
{
editI.putString("manualLangSelection","27");	
}
else if(selectedBtn==R.id.lang28)
{
editI.putString("manualLangSelection","28");	
}
editI.commit();
String language=null;	
// Reads back the value just committed. With no earlier choice and nothing checked, it is 100,
// language stays null and no locale is applied.
int languageId= Integer.parseInt(prefsI.getString("manualLangSelection","100"));
if(languageId==0)
{
language="ar";	
}
else if(languageId==1)
{
language="ca";	
}
else if(languageId==2)
{
language="cn";	
}
else if(languageId==3)
{
language="cs";	
}
else if(languageId==4)
{
language="da";	
}
else if(languageId==5)
{
language="de";	
}
else if(languageId==6)
{
language="en";	
}
else if(languageId==7)
{
language="el";	
}
else if(languageId==8)
{
language="es";	
}
else if(languageId==9)
{
language="fi";	
}
else if(languageId==10)
{
language="fr";	
}
else if(languageId==11)
{
language="iw";	
}
else if(languageId==12)
{
language="hu";	
}
else if(languageId==13)
{
language="it";	
}
else if(languageId==14)
{
language="jp";	
}
else if(languageId==15)
{
language="kp";	
}
else if(languageId==16)
{
language="nl";	
}
else if(languageId==17)
{
language="no";	
}
else if(languageId==18)
{
language="pl";	
}
else if(languageId==19)
{
language="pt";	
}
else if(languageId==20)
{
language="ru";	
}
else if(languageId==21)
{
language="se";	
}
else if(languageId==22)
{
language="sl";	
}
else if(languageId==23)
{
language="sr";	
}
else if(languageId==24)
{
language="ta";	
}
else if(languageId==25)
{
language="te";	
}
else if(languageId==26)
{
language="th";	
}
else if(languageId==27)
{
language="tr";	
}
else if(languageId==28)
{
language="uk";	
}
if(language!=null)
{
// Changes this activity's own Resources configuration in place, so strings fetched afterwards use
// the new locale. Views already drawn keep their text, which is why a restart notice follows.
final Resources activityRes =activityContext.getResources();
final DisplayMetrics activityDm = activityRes.getDisplayMetrics();
final Configuration activityConf = activityRes.getConfiguration();
Locale newLocale = new Locale(language);
activityConf.locale = newLocale;
activityRes.updateConfiguration(activityConf, activityDm);	
// The notice only appears when the id differs from the one held when the dialog opened.
if(languageId!=selectedLanguage){	
showSingleButtonDialog(context,langChangedText,restartAppText,0);
}
}	
languageDialog.dismiss();
}});	     
languageDialog.show();
}	
/**
 * Turns the hardware volume keys into remote keys unless AppState.sideKeyVolumeOnOff is "2". Only
 * ACTION_DOWN is handled; key-up events and all other keys go to super.
 */
@Override
public boolean dispatchKeyEvent(KeyEvent event){
if(!AppState.sideKeyVolumeOnOff.equals("2"))
{        
if(event.getAction()==KeyEvent.ACTION_DOWN){    
int keyCode=event.getKeyCode();
if(keyCode==KeyEvent.KEYCODE_VOLUME_UP){
if(AppState.sideButtonMode==1){
mainActivityRef.sendKey("KEY_VOLUP",context);
}
else if(AppState.sideButtonMode==0)
{
// featureMode starts at 1, so the first volume-up press sends KEY_PAUSE, the second KEY_PLAY, and
// so on. It starts again at 1 for each new screen.
if(featureMode==1)
{
featureMode=0;	
mainActivityRef.sendKey("KEY_PAUSE",context);
}
else if(featureMode==0)
{
featureMode=1;	
mainActivityRef.sendKey("KEY_PLAY",context);
}
}
// Returning true consumes the key, so the system volume does not change.
return true;	
}
else if(keyCode==KeyEvent.KEYCODE_VOLUME_DOWN){
// In play/pause mode, the volume-down press is consumed without sending a key.
if(AppState.sideButtonMode==1)
{
mainActivityRef.sendKey("KEY_VOLDOWN",context);
}
return true;
}}}
return super.dispatchKeyEvent(event);
}
/**
 * Looks up the rows and stores them in fields; every clickable row shares settingsClickListener.
 * Must run after setContentView and before anything that uses these fields.
 */
public void bindButtons(){
settings77Button=(ImageButton)findViewById(R.id.settings77Btn);
settings77Button.setOnClickListener(settingsClickListener);
settings5Button=(ImageButton)findViewById(R.id.settings5Btn);
settings5Button.setOnClickListener(settingsClickListener);
settings7Button=(ImageButton)findViewById(R.id.settings7Btn);
settings7Button.setOnClickListener(settingsClickListener);
settings6Button=(ImageButton)findViewById(R.id.settings6Btn);
settings6Button.setOnClickListener(settingsClickListener);
settings66Button=(ImageButton)findViewById(R.id.settings66Btn);
settings66Button.setOnClickListener(settingsClickListener);
vibrateButton=(ImageButton)findViewById(R.id.settings2Btn);
vibrateButton.setOnClickListener(settingsClickListener);	
notificationButton=(ImageButton)findViewById(R.id.settings3Btn);
notificationButton.setOnClickListener(settingsClickListener);	
shakingButton=(ImageButton)findViewById(R.id.settings3extBtn);
shakingButton.setOnClickListener(settingsClickListener);	
backButton=(ImageButton)findViewById(R.id.settingsBackBtn);
backButton.setOnClickListener(settingsClickListener);	
purchaseButton=(Button)findViewById(R.id.featurePurchaseBtn);
purchaseButton.setOnClickListener(settingsClickListener);	
expiryText=(TextView)findViewById(R.id.settings13);
settings6Text=(TextView)findViewById(R.id.settings6);
settings77Text=(TextView)findViewById(R.id.settings77);
settings7Text=(TextView)findViewById(R.id.settings7);
vibrateToggle=(ImageView)findViewById(R.id.vibrOnOff);
notificationToggle=(ImageView)findViewById(R.id.notificationOnOff);
shakingToggle=(ImageView)findViewById(R.id.shakingOnOff);		
}
/**
 * Sets the three tick images from their stored "1" or "2" values and the side-button label from
 * side_buttons_flag, so the screen opens showing the saved state.
 */
public void updateToggleViews(){
SharedPreferences prefs=PreferenceManager.getDefaultSharedPreferences(this);
if(Integer.valueOf(prefs.getString("vibrator_on_off","NULL"))==1){	
vibrateToggle.setBackgroundResource(R.drawable.tick_on);
}
else if(Integer.valueOf(prefs.getString("vibrator_on_off","NULL"))==2){
vibrateToggle.setBackgroundResource(R.drawable.tick_off);
}
if(Integer.valueOf(prefs.getString("notiShort_on_off","NULL"))==1){	
notificationToggle.setBackgroundResource(R.drawable.tick_on);
}
else if(Integer.valueOf(prefs.getString("notiShort_on_off","NULL"))==2){
notificationToggle.setBackgroundResource(R.drawable.tick_off);
}
if(Integer.valueOf(prefs.getString("shaking_on_off","NULL"))==1){	
shakingToggle.setBackgroundResource(R.drawable.tick_on);
}
else if(Integer.valueOf(prefs.getString("shaking_on_off","NULL"))==2){
shakingToggle.setBackgroundResource(R.drawable.tick_off);
}	
TextView settings66ButtonText=(TextView)findViewById(R.id.settings66);
int mySideButtonInt=Integer.valueOf(prefs.getString("side_buttons_flag","1"));	
if(mySideButtonInt==1)
{			
settings66ButtonText.setText(getResources().getString(R.string.str41)+" (Vol+/Vol-)");
}
else if(mySideButtonInt==0)
{
settings66ButtonText.setText(getResources().getString(R.string.str41)+" (Play/Pause)");				
}		
}
/**
 * Returns NetworkState's getConnectionType, or its getFallbackConnectionType when that is 0.
 * Callers treat any nonzero result as a network being present.
 */
public int getConnectionType()
{
NetworkState state=new NetworkState(context);
int connectionMode=state.getConnectionType();
return connectionMode==0?state.getFallbackConnectionType():connectionMode;
}
/**
 * Returns the id passed to AdLoader.Builder, computed once and cached in "SettingsNativeIdPref".
 * The value "notSetYet" marks an empty cache.
 */
public String getNativeId(){
SharedPreferences prefsH= PreferenceManager.getDefaultSharedPreferences(this);
SharedPreferences.Editor editH=prefsH.edit();
String nativeId=prefsH.getString("SettingsNativeIdPref","notSetYet");
if(nativeId.equals("notSetYet")){
int[] nativeIdCode={131,159,176,148,119,143,154,147,122,159,154,148,119,159,192,146,119,151,154,148,121,169,176,147,122,155,192,148,120,169,154,149,120,155,176,148,118,118,175,159,119,136,158,146,189,136,158,159,186,139,120,159};
// Two steps: decodeCharArray turns the int table into text, and decodeBase64 decodes that text.
// The result is stored, so later calls skip both.
nativeId=decodeBase64(decodeCharArray(nativeIdCode));
editH.putString("SettingsNativeIdPref",nativeId);
editH.commit();
}
return nativeId;
}
/**
 * Requests one native ad. On success it replaces the previous ad in adContainer; on failure it
 * stops the refresh countdown, hides the row and switches to a banner.
 */
public void loadNativeAd(){
AdLoader.Builder builder=new AdLoader.Builder(context,getNativeId());
builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {	
@Override
public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
int adLayoutId=0;
if((AppState.layoutSelection.equals("1")||AppState.layoutSelection.equals("2")))
{		
adLayoutId =R.layout.ad_native_big_white;
}
else if((AppState.layoutSelection.equals("3")||AppState.layoutSelection.equals("4")||AppState.layoutSelection.equals("5")))
{	
adLayoutId=R.layout.ad_native_big_black;
}	
// The previous ad is destroyed before the reference is replaced, so at most one native ad is held
// at a time.
if (nativeAdRef != null){
nativeAdRef.destroy();
}
nativeAdRef = nativeAd;
UnifiedNativeAdView adView= (UnifiedNativeAdView)getLayoutInflater().inflate(adLayoutId, null);
// populateNativeAd also starts the next refresh countdown.
populateNativeAd(nativeAd, adView);
adContainer.removeAllViews();
adContainer.addView(adView);
}});	
// Video ads start muted.
VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
builder.withNativeAdOptions(adOptions);
AdListener adListener = new AdListener() {	
@Override
public void onAdFailedToLoad(int errorCode) {
if(adCountdown!=null){	
adCountdown.cancel();
} 	
adContainer.setVisibility(View.GONE);
loadBannerAd();
}};
builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
}	
/**
 * Loads the banner in R.id.ad. When it loads, the native row is hidden, the countdown cancelled
 * and the banner slides in. On failure the same request is retried while adFailCount is within
 * AppState.adRetryLimit and a network is present.
 */
public void loadBannerAd(){
adView=(AdView)findViewById(R.id.ad);	
adRequest = new AdRequest.Builder().build();
adView.loadAd(adRequest);	  
AdListener adListener = new AdListener() {
@Override
public void onAdLoaded() {
adContainer.setVisibility(View.GONE);
if(adCountdown!=null){
adCountdown.cancel();
}
adView.setVisibility(View.VISIBLE);
adView.startAnimation(AnimationUtils.loadAnimation(FancySettings.this, R.anim.slip_from_down));
super.onAdLoaded();
}
@Override
public void onAdFailedToLoad(int errorCode) {
adFailCount++;
// Each failure adds one before the check, so with a limit of 3 the banner is retried after the
// first three failures and not after the fourth.
if(adFailCount<=AppState.adRetryLimit&&getConnectionType()!=0){	
adView.loadAd(adRequest);
}}};
adView.setAdListener(adListener); 	
}	
/**
 * Finds the native ad row before loadNativeAd, which writes into it.
 */
public void loadAdPlaceholder()
{			
adContainer=(TableRow)findViewById(R.id.fl_adplaceholder);
loadNativeAd();	
}
int tickCount=0;	
/**
 * Counts banner failures for this screen instance. It only grows, so the retry limit covers the
 * whole life of the screen.
 */
int adFailCount=0;
/**
 * 60000 ms between native ad refreshes, counted in 1000 ms ticks.
 */
int adCountdownMillis=60000;	
/**
 * Registers each asset view with the ad view, fills those the ad provides and hides the rest. It
 * then binds the ad with setNativeAd and starts the refresh countdown.
 */
private void populateNativeAd(UnifiedNativeAd nativeAd,UnifiedNativeAdView adView) {	
// Asset views must be registered before setNativeAd so the SDK can track clicks and impressions on
// them.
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
// A missing body, call to action, price or rating becomes INVISIBLE and keeps its space; a missing
// icon, store or advertiser becomes GONE and frees its space.
if (nativeAd.getBody() == null) {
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
((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
adView.getStarRatingView().setVisibility(View.VISIBLE);
}	
if (nativeAd.getAdvertiser() == null) {
adView.getAdvertiserView().setVisibility(View.GONE);
} else {
((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
adView.getAdvertiserView().setVisibility(View.VISIBLE);
}	
adView.setNativeAd(nativeAd);	
videoController=nativeAd.getVideoController();	
// For video ads, the countdown starts only when the video ends; otherwise it starts at once. Both
// paths check isFinishing, so a closing screen starts no timer.
if(videoController.hasVideoContent())
{
videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks(){
@Override
public void onVideoEnd() {
if(isFinishing()==false){	
adCountdown=new AdCountdown(adCountdownMillis,1000L);
adCountdown.start();
}
super.onVideoEnd();
}});
}
else
{
if(isFinishing()==false){
adCountdown=new AdCountdown(adCountdownMillis,1000L);
adCountdown.start(); 
} 	
}}
/**
 * Poll interval, in milliseconds, while waiting for a network after Wi-Fi is switched on.
 */
int wifiWaitMillis=6000;	
/*Turns Wi-Fi on if needed and waits until a connection is reported before loading the ads*/
@SuppressLint("NewApi") 
public void waitForWifi(){
// Runs on a pool thread so the long wait does not hold back other AsyncTasks. wifiSwitchedOn
// belongs to the task and passes the outcome to onPostExecute.
AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){
int wifiSwitchedOn=0;
@Override
protected Void doInBackground(Void... params) {
try {
WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
// If Wi-Fi is already on, nothing waits: wifiSwitchedOn stays 0 and the ad loads straight away.
if(!wifiManager.isWifiEnabled()){
wifiManager.setWifiEnabled(true);
// Sleeps before each check, so at least 6 s pass. The loop ends when a network is reported or the
// screen is finishing.
do{
Thread.sleep(wifiWaitMillis);
}while(getConnectionType()==0&&!isFinishing());
wifiSwitchedOn=1;
return null;	
}
} catch (final InterruptedException ie) {
ie.printStackTrace();
}
return null;
}
@Override
protected void onPostExecute(Void result){
if(isFinishing()==false){
// wifiSwitchedOn 1 means Wi-Fi was switched on here, so the saved TV address is checked once the
// network is up.
if(wifiSwitchedOn==1){
networkState=new NetworkState(appContext);
checkTvStatus(AppState.tvIp,appContext);
}
// Runs whether or not Wi-Fi had to be switched on, as long as the screen is still open.
loadAdPlaceholder();
}}};
if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
{
task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);
}
else
{
task.execute((Void[])null);
} 
}	
@Override
public void onDestroy() {	
// Any way out, the on-screen back button included, stops the ad refresh and frees the native ad.
if(adCountdown!=null)
{
adCountdown.cancel();
}
if(nativeAdRef!=null)
{
nativeAdRef.destroy();
}
super.onDestroy();
}	
/**
 * Draws attention to rows. The manual address label shakes while "auto_text" has never been
 * written ("blank" is only the default), and the side-button label shakes once when
 * AppState.sideButtonHint is 1, which is then cleared.
 */
@Override
protected void onResume(){
super.onResume();
Window window=getWindow();	
SharedPreferences pRefs= PreferenceManager.getDefaultSharedPreferences(this);
if(pRefs.getString("auto_text","blank").equals("blank")){
TextView manualIpText=(TextView)window.findViewById(R.id.settings5);
manualIpText.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_slow));
}	
if(AppState.sideButtonHint==1)
{
AppState.sideButtonHint=0;
TextView settings66ButtonText=(TextView)window.findViewById(R.id.settings66);
settings66ButtonText.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_slow));
}
}
}
