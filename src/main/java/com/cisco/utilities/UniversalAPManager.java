/*
 * Process-wide holder of the app's session state. Every field and method is static, so all screens
 * read and write the same values, such as the selected scan result, location, credentials,
 * country, IP address and two string maps. Apart from setCountryCode, which drops null or empty
 * input, and getSharedPreferences, which opens the named private preferences through the current
 * screen, the methods are plain getters and setters with no checks or synchronization.
 */
package com.cisco.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.wifi.ScanResult;

import java.util.HashMap;

public class UniversalAPManager {

	/**
	 * Public and also set through setCurrentScreen; getSharedPreferences dereferences it, so a
	 * screen must be registered before that call.
	 */
	public static Activity currentScreen;
	public static final String SHARED_PREFERENCES = "CiscoPreferences";
	public static final String USER_ID = "UID";
	public static ScanResult currentAP;
	public static Location currentLocation;

	/**
	 * These start as empty strings, while countryCode, countryName and userPassword start as null,
	 * so callers checking for an unset value must handle both cases.
	 */
	private static String userID = "";
	private static String apUserName = "";
	private static String apPassword = "";
	private static String countryCode;
	private static String countryName;
	private static String userPassword;
	
	/**
	 * The getters below return these same map objects, so changes a caller makes are seen
	 * everywhere; the setters replace the whole map.
	 */
	private static  HashMap<String, String> apResponseList = new HashMap<String, String>();
	private static  HashMap<String, String> apPostList = new HashMap<String, String>();
	
	private static String ipAddress = "";
	
	private static int determineCode = 0;
	
	private static String currentSSID = "";
	private static String currentBSSID = "";
	
	private static boolean primedOrNot = false;
	private static boolean confiureButtonClicked = false;
	private static String httpURL = "";
	
	/**
	 * No setter exists in this class, so isDEV_MODE returns false.
	 */
	private static boolean DEV_MODE = false;
	
	public static String getHttpURL() {
		return httpURL;
	}

	public static boolean isDEV_MODE() {
		return DEV_MODE;
	}

	public static void setHttpURL(String httpURL) {
		UniversalAPManager.httpURL = httpURL;
	}

	public static String getUserPassword() {
		return userPassword;
	}

	public static boolean isConfiureButtonClicked() {
		return confiureButtonClicked;
	}

	public static void setConfiureButtonClicked(boolean confiureButtonClicked) {
		UniversalAPManager.confiureButtonClicked = confiureButtonClicked;
	}

	public static void setUserPassword(String userPassword) {
		UniversalAPManager.userPassword = userPassword;
	}

	public static boolean isPrimedOrNot() {
		return primedOrNot;
	}

	public static void setPrimedOrNot(boolean primedOrNot) {
		UniversalAPManager.primedOrNot = primedOrNot;
	}
	
	public static String getCurrentSSID() {
		return currentSSID;
	}

	public static void setCurrentSSID(String ssid) {
		UniversalAPManager.currentSSID = ssid;
	}
	
	public static String getCurrentBSSID() {
		return currentBSSID;
	}

	public static void setCurrentBSSID(String bssid) {
		UniversalAPManager.currentBSSID = bssid;
	}

	public static int getDetermineCode() {
		return determineCode;
	}

	public static void setDetermineCode(int determineCode) {
		UniversalAPManager.determineCode = determineCode;
	}

	public static String getIpAddress() {
		return ipAddress;
	}

	public static void setIpAddress(String ipAddress) {
		UniversalAPManager.ipAddress = ipAddress;
	}

	public static HashMap<String, String> getApPostList() {
		return apPostList;
	}

	public static void setApPostList(HashMap<String, String> apPostList) {
		UniversalAPManager.apPostList = apPostList;
	}

	public static String getCountryCode() {
		return countryCode;
	}

	public static void setCountryCode(String countryCode) {
		// Null or empty input is ignored and the earlier code kept: setCountryCode("") after
		// setCountryCode("IN") leaves "IN".
		if (countryCode==null || countryCode.isEmpty()) return;
		System.out.println("DEVDEBUG:CHANGE CountryCode at setCountryCode: " + countryCode);
		UniversalAPManager.countryCode = countryCode;
	}

	public static HashMap<String, String> getApResponseList() {
		return apResponseList;
	}

	public static void setApResponseList(HashMap<String, String> apResponseList) {
		UniversalAPManager.apResponseList = apResponseList;
	}

	public static String getApUserName() {
		return apUserName;
	}

	public static void setApUserName(String apUserName) {
		UniversalAPManager.apUserName = apUserName;
	}

	public static String getApPassword() {
		return apPassword;
	}

	public static void setApPassword(String apPassword) {
		UniversalAPManager.apPassword = apPassword;
	}

	public static String getCountryName() {
		return countryName;
	}

	public static void setCountryName(String countryName) {
		UniversalAPManager.countryName = countryName;
	}

	public static final ScanResult getCurrentAP() {
		return currentAP;
	}

	/**
	 * currentAP is also public, so it can be changed without going through this setter.
	 */
	public static final void setCurrentAP(ScanResult scanResult) {
		currentAP = scanResult;
	}

	/**
	 * Resets only the current access point; every other field keeps its value.
	 */
	public static final void clear() {
		currentAP = null;
	}

	public static void setCurrentScreen(Activity currentScreen) {
		UniversalAPManager.currentScreen = currentScreen;
	}

	public static Activity getCurrentScreen() {
		return currentScreen;
	}

	public static Location getCurrentLocation() {
		return currentLocation;
	}

	public static void setCurrentLocation(Location currentLocation) {
		UniversalAPManager.currentLocation = currentLocation;
	}

	/**
	 * Uses the current screen's application context, so the same preferences file comes back
	 * whichever screen is current; throws NullPointerException if no screen was set.
	 */
	public static final SharedPreferences getSharedPreferences() {
		return currentScreen.getApplicationContext().getSharedPreferences(
				SHARED_PREFERENCES, Context.MODE_PRIVATE);
	}

	/*
	 * method to get the user id of the current user
	 * 
	 * @return
	 */
	public static final String getUserID() {
		return userID;
	}

	/*
	 * set the user id for the current user
	 * 
	 * @param userId
	 */
	public static final void setUserID(String userId) {
		userID = userId;
	}
	

}
