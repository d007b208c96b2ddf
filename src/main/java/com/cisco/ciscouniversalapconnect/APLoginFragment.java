/*
 * Logs the user in to an access point's web server and, from the AP's reply, opens the configure
 * or audit screen. When the activity is created, the fragment wires up the login views, builds a
 * Wi-Fi and connectivity intent filter, and offers a dialog to log in straight away. doLogin
 * passes the credentials to GetResponseFromAP, which reports back through mTaskListener. A reply
 * holding one entry is shown as an error code. A fuller reply goes to determineConfiureOrAuditNew,
 * which compares the AP's regulatory domains and country with the device location and country
 * data, starts ConfigureAuditActivity and records the results in UniversalAPManager. isClicked
 * blocks overlapping requests, and WifiReceiver keeps isConnected current between onResume and
 * onPause.
 */
package com.cisco.ciscouniversalapconnect;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cisco.airprovision.R;
import com.cisco.networkcommunication.AsyncTaskCompleteListener;
import com.cisco.networkcommunication.GetResponseFromAP;
import com.cisco.utilities.UniversalAPManager;
import com.cisco.xmlparser.Country;
import com.cisco.xmlparser.CountryCode;

import java.util.HashMap;
import java.util.Locale;

public class APLoginFragment extends Fragment {
	/**
	 * Registered in onResume and unregistered in onPause, so isConnected is only updated while the
	 * fragment is resumed.
	 */
	private WifiReceiver mWifiReceiver;
	private GetResponseFromAP getResponseFromAP;
	private IntentFilter mIntentFilter;
	private AsyncTaskCompleteListener mTaskListener;
	
	private Button loginButton;
	private EditText userName, password;
	
	private String mUserName 			= "";
	private String mPassword 			= "";
	/**
	 * Reused argument array for GetResponseFromAP.execute: index 0 holds the user name and index 1
	 * the password.
	 */
	private String[] paras 			= new String[2];
	/**
	 * Built by determineConfiureOrAuditNew and handed to UniversalAPManager.setApPostList; it is
	 * not cleared between logins, so each key is overwritten on every classification.
	 */
	private HashMap<String, String> postAPList = new HashMap<String, String>();
	/**
	 * Starts true, so a login attempt before the first broadcast arrives is allowed through.
	 */
	private boolean isConnected 	= true;
	private boolean isPrimed 		= false;
	/**
	 * Set when a request starts and cleared on error, timeout, a non-universal AP or a missing
	 * location, so a second tap cannot start a parallel request while one is pending.
	 */
	private boolean isClicked 		= false;
	
	/**
	 * Intent extra keys read by ConfigureAuditActivity. The first carries configureMode or
	 * auditMode, and the second carries one of the determine codes below.
	 */
	public static final String selectedMode = "SelectedMode";
	public static final String DETERMINE_CONFIGURE_OR_AUDIT = "determineConfigOrAudit";
	
	public static final int configureMode 		= 10;
	public static final int auditMode 			= 20;
	
	/**
	 * Determine codes, also stored through UniversalAPManager.setDetermineCode. The code 0 is used
	 * separately for an AP that reports it is not universal.
	 */
	public static final int NOT_PRIMED 			= 40;
	public static final int PRIMED_BUT_MISCONFIG = 50;
	public static final int PRIMED_BUT_MISMATCH 	= 60;
	public static final int PRIMED_AND_CORRECT = 70;
	public static final int PID_NOT_FOUND		= 80;
	
	InputMethodManager inputManager = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		View view = inflater.inflate(R.layout.ap_login_fragment, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		// Must run here rather than in onCreateView, because it uses getView(), which is only
		// non-null after onCreateView has returned.
		showLoginComponents();
		
		// WiFi Receiver
		mWifiReceiver = new WifiReceiver();
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		
		
		mTaskListener = new AsyncTaskCompleteListener() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> void onTaskComplete(T result) {
				// The AP can answer after the fragment left its activity, with nothing left to show it on
				if (getActivity() == null) return;
				HashMap<String, String> tempapResponseList 
				= (HashMap<String, String>) result;
				if(tempapResponseList != null){
					// A one-entry map is treated as a failure holding only "responseCode"; any
					// larger map is treated as a full AP description. A non-numeric code would
					// make parseInt throw.
					if(tempapResponseList.size()==1){
						isClicked = false;
						// Codes other than 401, 404, 406 and 409 keep this generic text, but the
						// numeric code still appears in the title.
						String errorMessage = "Error";
						int code = Integer.parseInt(tempapResponseList.get("responseCode"));
						switch(code){
							case 401: 
								errorMessage = getString(R.string.AP_error_code_401); 
								break;
							case 404: 
								errorMessage = getString(R.string.AP_error_code_404); 
								break;
							case 406: 
								errorMessage = getString(R.string.AP_error_code_406);
								break;
							case 409: 
								errorMessage = getString(R.string.AP_error_code_409);
								break;
						}
						
						showPopupToUser("Error code: " + code, errorMessage, false);
					}else{
						//call Method to determine Configuration or audit
						determineConfiureOrAuditNew(tempapResponseList);
						// Stored only after classification, which may already have started the
						// next activity and called finish on this one.
						UniversalAPManager.setApResponseList(tempapResponseList);
					}
				}else{
					// A null result means the AP did not answer as expected. The popup's action
					// sends the user back to NetworksListActivity.
					isClicked = false;
					showPopupToUser(getString(R.string.not_universal_ap),
							getString(R.string.title_not_an_universal_AP), true);
				}
			}
			
			@Override
			public <T> void onErrorHandler(T result) {
				if (getActivity() == null) return;
				showPopupToUser(getString(R.string.title_time_out),
						getString(R.string.message_time_out), false);
				isClicked = false;
			}
		};
		
		// open alert dialog to ask default user/pass
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle("Alert");
		alertDialogBuilder.setMessage("Do you want to login with default AP credentials?");
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doLogin();	
				
			}
		});
		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialogBuilder.show();		
	}
	
	private void showLoginComponents(){
		inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		loginButton 	= (Button) getView().findViewById(R.id.login_button);
		userName 		= (EditText) getView().findViewById(R.id.ap_userName);
		password 		= (EditText) getView().findViewById(R.id.ap_password);	
		
		loginButton.setVisibility(View.VISIBLE);
		getView().findViewById(R.id.relativelayout).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.app_title).setVisibility(View.VISIBLE);
		
		// Login AP's Web Server
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogin();
            }
		});
	}
	
	/**
	 * Checks run in order: a known location, then connectivity, then the in-flight guard. Only the
	 * last path starts a network request.
	 */
	private void doLogin(){
		if( inputManager != null){
			inputManager.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		mUserName 	= userName.getText().toString();
		mPassword 	= password.getText().toString();				
		
		if (UniversalAPManager.getCurrentLocation() == null){
			showPopupToUser("Undetermined Location", "No location information available. Please wait and try again.", false);
		}else if (isConnected) {
			if(!isClicked){
				isClicked = true;
				// If either field is empty, both credentials are replaced by built-in defaults
				// instead of rejecting the input. Both branches store the pair in
				// UniversalAPManager before the request starts.
				if (!(mUserName.isEmpty() || mPassword.isEmpty())) {
					UniversalAPManager.setApUserName(mUserName);
					UniversalAPManager.setApPassword(mPassword);
					paras[0] = mUserName;
					paras[1] = mPassword;
					getResponseFromAP = new GetResponseFromAP(getActivity(), mTaskListener);
					getResponseFromAP.execute(paras);
				} else {
					mUserName = "Cisco";
					mPassword = "Cisco";
					UniversalAPManager.setApUserName(mUserName);
					UniversalAPManager.setApPassword(mPassword);
					paras[0] = mUserName;
					paras[1] = mPassword;
					getResponseFromAP = new GetResponseFromAP(getActivity(), mTaskListener);
					getResponseFromAP.execute(paras);
				}
			}
		} else {
				// Shown only when WifiReceiver last reported Wi-Fi as disconnected.
				showPopupToUser("Login Error", getString(R.string.login_no_internet), false);
				isClicked = false;
		}
	}
	
	@Override
	public void onResume() {
		// Paired with onPause so the receiver is never registered twice or left registered after
		// the fragment stops being visible.
		getActivity().registerReceiver(mWifiReceiver, mIntentFilter);
		super.onResume();
	}
	@Override
	public void onPause() {
		getActivity().unregisterReceiver(mWifiReceiver);
		super.onPause();
	}
	
	/**
	 * Classifies the AP into one determine code and picks the target mode. Example: regDomainA and
	 * regDomainB both "-UX" with country "UX" gives NOT_PRIMED in configure mode. The same domains
	 * with any other country give PRIMED_BUT_MISCONFIG in audit mode. Any other domains give
	 * PRIMED_BUT_MISMATCH or PRIMED_AND_CORRECT, depending on whether the AP country matches the
	 * location country.
	 */
	public void determineConfiureOrAuditNew(HashMap<String, String> tempapResponseList){
		boolean isUniversalAP = 
				tempapResponseList.get("isUniversalAP").equalsIgnoreCase("true");
			
		Intent intent;
		// check whether this is really an Universal AP
		if(!isUniversalAP){
		    UniversalAPManager.setDetermineCode(0);
		    isClicked = false;
		} else{	
			// Stays true on the paths that move on to ConfigureAuditActivity, so the login cannot
			// be retried from this screen.
			isClicked 				= true;			
			
			int configMode;
			String uPID = tempapResponseList.get("pid");
			String regDomain5 = tempapResponseList.get("regDomainA");
			String regDomain24  = tempapResponseList.get("regDomainB");
			String cCodeFromXML = tempapResponseList.get("country");

			String cCodeUX = "UX";
			String DomainUX = "-UX";

			String mLocationCountry = UniversalAPManager.getCountryCode();
			// Without a location country the AP cannot be compared, so the user is sent back to
			// the network list.
			if(mLocationCountry == null || mLocationCountry.isEmpty()) {
				isClicked = false;
				showPopupToUser(getString(R.string.title_location_error),getString(R.string.location_error_message), true );
				return;
			}


			// Outside dev mode the display name comes from the platform Locale. For example, the
			// code "DE" yields "Germany" in an English locale.
			if(!UniversalAPManager.isDEV_MODE()) {
				cCodeFromXML = tempapResponseList.get("country");
				Locale loc = new Locale("", mLocationCountry);
				if (loc != null) {
					String country = loc.getDisplayCountry();
					UniversalAPManager.setCountryName(country);
				}
			}

			// In dev mode only two codes are rewritten: "jp" becomes "J4" and "kr" becomes "KE",
			// each with a fixed display name.
			if(UniversalAPManager.isDEV_MODE()){
				if (mLocationCountry.equalsIgnoreCase("jp")){
					mLocationCountry = "J4";
					UniversalAPManager.setCountryCode(mLocationCountry);
					UniversalAPManager.setCountryName("Japan");
				}else if(mLocationCountry.equalsIgnoreCase("kr")){
					mLocationCountry = "KE";
					UniversalAPManager.setCountryCode(mLocationCountry);
					UniversalAPManager.setCountryName("Korea");
				}
			}


			// Looks up the country data for the current country and the AP's pid. The name from
			// the match is preferred, with the lookup's own country name as a fallback.
			CountryCode mCountryCode = new CountryCode(getActivity(), UniversalAPManager.getCountryName(), UniversalAPManager.getCountryCode(), uPID);
			Country mCountry = mCountryCode.getmCountry();

			if(mCountry.getName() == null)
				UniversalAPManager.setCountryName(mCountryCode.getmCountryName());
			else
				UniversalAPManager.setCountryName(mCountry.getName());

			// Index 0 holds the 2.4 GHz domain and index 1 the 5 GHz domain. These values are
			// later posted to the AP, not the ones the AP reported.
			String[] xmlDomains = mCountryCode.getDomains();
			String xmlDomain24 = xmlDomains[0];
			String xmlDomain5 = xmlDomains[1];

			// The code from the country data wins, so later comparisons and the posted "location"
			// use it.
			if(!mLocationCountry.equalsIgnoreCase(mCountry.getCode()))
			{
				mLocationCountry = mCountry.getCode();
			}

			System.out.println("JMPDEBUG: CountryCode: " + mLocationCountry);
			System.out.println("JMPDEBUG: Domain 5:    " + (xmlDomain5 == null ? "null" : xmlDomain5));
			System.out.println("JMPDEBUG: Domain 24:   " + (xmlDomain24 == null ? "null" : xmlDomain24));
			System.out.println("JMPDEBUG: Dev Country: " + cCodeFromXML);
			System.out.println("JMPDEBUG: Dev 5:    " + (regDomain5 == null ? "null" : regDomain5));
			System.out.println("JMPDEBUG: Dev 24:   " + (regDomain24 == null ? "null" : regDomain24));

			// A null domain means no entry matched the pid. Configure mode is forced, and the
			// return skips the post list and primed flag below.
			if(xmlDomain24 == null || xmlDomain5 == null) {
				//PID was not found in the XML file. Needs to be auto configure only mode.
				intent =  new Intent(getActivity(), ConfigureAuditActivity.class);
				intent.putExtra(selectedMode, configureMode);
				intent.putExtra(DETERMINE_CONFIGURE_OR_AUDIT, PID_NOT_FOUND);
				UniversalAPManager.setDetermineCode(PID_NOT_FOUND);
				startActivityForResult(intent, configureMode);
				getActivity().finish();
				return;
			} else if (regDomain5.equalsIgnoreCase(DomainUX) && regDomain24.equalsIgnoreCase(DomainUX)){
				if(cCodeFromXML.equalsIgnoreCase(cCodeUX)){
					// state NOT_PRIMED -> NOT PRIMED
					isPrimed = false;
					configMode = 1;
					intent =  new Intent(getActivity(), ConfigureAuditActivity.class);
					intent.putExtra(selectedMode, configureMode);
					intent.putExtra(DETERMINE_CONFIGURE_OR_AUDIT, NOT_PRIMED);
					UniversalAPManager.setDetermineCode(NOT_PRIMED);
					startActivityForResult(intent, configureMode);
					getActivity().finish();
					
				}else{
					// state NOT_PRIMED->PRIMED_BUT_MISCONFIG
					isPrimed = true;
					configMode = 1;
					intent =  new Intent(getActivity(), ConfigureAuditActivity.class);
					intent.putExtra(selectedMode, auditMode);
					intent.putExtra(DETERMINE_CONFIGURE_OR_AUDIT, PRIMED_BUT_MISCONFIG);
					UniversalAPManager.setDetermineCode(PRIMED_BUT_MISCONFIG);
					startActivityForResult(intent, auditMode);
					getActivity().finish();
				}								
							
			}else{
				isPrimed = true;
				// The AP already has a specific domain, so only its country is compared. For
				// example, AP "CA" against location "US" gives PRIMED_BUT_MISMATCH, while a
				// case-insensitive match gives PRIMED_AND_CORRECT.
				if(!cCodeFromXML.equalsIgnoreCase(mLocationCountry)){
					System.out.println("JMPDEBUG: Country mismatch: " + mLocationCountry + " != " + cCodeFromXML);
					configMode = 2;
					intent =  new Intent(getActivity(), ConfigureAuditActivity.class);
					intent.putExtra(selectedMode, auditMode);
					intent.putExtra(DETERMINE_CONFIGURE_OR_AUDIT, PRIMED_BUT_MISMATCH);
					UniversalAPManager.setDetermineCode(PRIMED_BUT_MISMATCH);
					startActivityForResult(intent, auditMode);
					getActivity().finish();
				}
				else{
					// state  PRIMED_AND_CORRECT
					configMode = 2;
					intent =  new Intent(getActivity(), ConfigureAuditActivity.class);
					intent.putExtra(selectedMode, auditMode);
					intent.putExtra(DETERMINE_CONFIGURE_OR_AUDIT, PRIMED_AND_CORRECT);
					UniversalAPManager.setDetermineCode(PRIMED_AND_CORRECT);
					startActivityForResult(intent, auditMode);
					getActivity().finish();
				}
			}

			// Runs after finish has been called, which does not stop this method, so the shared
			// state is still saved for ConfigureAuditActivity.
			UniversalAPManager.setPrimedOrNot(isPrimed);
			postAPList.put("configMode",  Integer.toString(configMode));
			postAPList.put("location",    mLocationCountry);
			postAPList.put("regDomain24", xmlDomain24);
			postAPList.put("regDomain5",  xmlDomain5);

			UniversalAPManager.setApPostList(postAPList);
		}
	}

	/**
	 * When isActionRequired is true, pressing OK leaves this screen for NetworksListActivity.
	 * Otherwise OK only closes the dialog.
	 */
	private void showPopupToUser(String title, String message,
			final boolean isActionRequired) {
		// popup alert dialog to show error
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(isActionRequired) {
					Intent intent =  new Intent(getActivity(), NetworksListActivity.class);
					startActivity(intent);
					getActivity().finish();
				} else{
					dialog.dismiss();
				}
			}
		});
	
		alertDialogBuilder.show();
	}
	
	/**
	 * Handles both Wi-Fi state and general connectivity broadcasts, but in each case only reads
	 * the current Wi-Fi NetworkInfo.
	 */
	class WifiReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager cm = (ConnectivityManager) getActivity().
					getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (wifi.isConnected())
				isConnected = true;
			else
				isConnected = false;
		}
	}
}
