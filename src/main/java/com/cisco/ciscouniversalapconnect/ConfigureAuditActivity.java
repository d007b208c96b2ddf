/*
 * Hosts the configuration and audit fragments as pages of a ViewPager and keeps the pager and the
 * action bar tabs on the same index. The SelectedMode extra picks the first page. While the
 * activity is resumed, a Wi-Fi receiver clears the stored IP address and AP credentials whenever
 * the connected SSID differs from the selected AP.
 */
package com.cisco.ciscouniversalapconnect;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.cisco.airprovision.R;
import com.cisco.utilities.CiscoApplication;
import com.cisco.utilities.UniversalAPManager;

import java.util.ArrayList;
import java.util.List;

public class ConfigureAuditActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, ActionBar.TabListener {

	/**
	 * Intent extra key read in onCreate; configureMode and auditMode are its values.
	 */
	public static final String selectedMode = "SelectedMode";
	
	public static final int configureMode = 10;
	public static final int auditMode = 20;
	
	private ViewPager mViewPager;
	private ActionBar actionBar;
	private String[] tabs = { "Configuration", "Audit" };

	private WifiManager mWifiManager;
	private WifiReceiver mWifiReceiver;
	private IntentFilter mIntentFilter;

	private TabSelectPagerAdapter mPageAdapter;

	public static final String DETERMINE_CONFIGURE_OR_AUDIT = "determineConfigOrAudit";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configure_audit);

		mViewPager = (ViewPager) findViewById(R.id.tab_select_view_pager);

		List<Fragment> fragments = getFragments();

		mPageAdapter = new TabSelectPagerAdapter(getSupportFragmentManager(),
				fragments, this);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(this);

		actionBar = getActionBar();
		actionBar.setCustomView(R.layout.custom_actionbar);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding Tabs
		for (String tab_name : tabs) {
			ActionBar.Tab newTab = actionBar.newTab();
			actionBar.addTab(newTab.setText(tab_name).setTabListener(this));
		}
		// Any value other than configureMode opens the audit page: 20 gives index 1, and so would
		// 15; a missing extra gives index 0.
		int mode = getIntent().getIntExtra(selectedMode, configureMode);
		int indexToGo = 0;
		if(mode == configureMode){
			indexToGo = 0;
		}else{
			indexToGo = 1;
		}
		mViewPager.setCurrentItem(indexToGo);
		
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mWifiReceiver = new WifiReceiver();
		mIntentFilter = new IntentFilter();
		// Only network state changes reach WifiReceiver.
		mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
	}

	@Override
	protected void onResume() {
		CiscoApplication application = (CiscoApplication) getApplication();
		application.onActivityResumed(this);
		// Registered here and unregistered in onPause, so the receiver is active only while this
		// activity is in the foreground.
		registerReceiver(mWifiReceiver, mIntentFilter);
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(mWifiReceiver);
		super.onPause();
	}

	private List<Fragment> getFragments() {
		List<Fragment> fList = new ArrayList<Fragment>();
		// The list order fixes the page indexes and must match the order of the tabs array, with
		// configuration at 0 and audit at 1.
		fList.add(ConfigureFragment.newInstance("CONFIGURATION", 0));
		fList.add(AuditFragment.newInstance("AUDIT", 1));
		return fList;
	}

	class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Strips one leading and one trailing quote, so a quoted "Lab" becomes Lab before the
			// case-insensitive match.
			String ssid = mWifiManager.getConnectionInfo().getSSID().toString()
					.replaceAll("^\"|\"$", "");

			String selectedAP = UniversalAPManager.getCurrentAP().SSID;

			// A different network means the stored address and login no longer apply to the
			// selected AP, so they are emptied.
			if (!(ssid.equalsIgnoreCase(selectedAP))) {
				UniversalAPManager.setIpAddress("");
				UniversalAPManager.setApUserName("");
				UniversalAPManager.setApPassword("");
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// get the current selected tab
		int pos = mViewPager.getCurrentItem();
		// Keeps the selected tab matched to the pager's current item while a swipe is in progress.
		actionBar.setSelectedNavigationItem(pos);
	}

	@Override
	public void onPageSelected(int arg0) {
		actionBar.setSelectedNavigationItem(arg0);
	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {

		// Tab clicks move the pager, and onPageSelected moves the tab, so the two stay on one
		// index.
		mViewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}
}
