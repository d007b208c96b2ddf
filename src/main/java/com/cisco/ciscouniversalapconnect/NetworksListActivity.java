/*
 * Scans for Wi-Fi networks and lists their SSIDs, refreshing whenever the system broadcasts new
 * scan results while the screen is resumed. A tap records the chosen scan result and its BSSID in
 * UniversalAPManager, then adds and enables an open network with that SSID. It then hands over to
 * HomeActivity. mScanResults and the adapter are filled in one loop, so a row position indexes the
 * matching ScanResult.
 */
package com.cisco.ciscouniversalapconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cisco.airprovision.R;
import com.cisco.utilities.CiscoBaseActivity;
import com.cisco.utilities.UniversalAPManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Wi-Fi networks in range. The one the user picks becomes the current AP, the phone
 * joins it and HomeActivity looks for the AP on it.
 */
public class NetworksListActivity extends CiscoBaseActivity {

    private WifiManager mWifiManager;
    private ScanReceiver mScanReceiver;
    private ListView mNetworksList;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in the same order as the adapter's rows; showScanResults replaces it on each refresh.
     */
    private List<ScanResult> mScanResults = new ArrayList<ScanResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_networks_list);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mScanReceiver = new ScanReceiver();
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        mNetworksList = (ListView) findViewById(R.id.networks_list);
        mNetworksList.setAdapter(mAdapter);
        mNetworksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScanResult scanResult = mScanResults.get(position);
                UniversalAPManager.setCurrentAP(scanResult);
                UniversalAPManager.setCurrentBSSID(scanResult.BSSID);

                WifiConfiguration config = new WifiConfiguration();
                // WifiConfiguration expects the SSID wrapped in double quotes, so FreshAP becomes
                // "FreshAP".
                config.SSID = "\"" + scanResult.SSID + "\"";
                // KeyMgmt.NONE makes this an open network with no key.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                int networkId = mWifiManager.addNetwork(config);
                // Passing true also disables the other configured networks, so the phone moves
                // onto the chosen network.
                mWifiManager.enableNetwork(networkId, true);

                startActivity(new Intent(NetworksListActivity.this, HomeActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered before showing cached results and starting a scan, so results
        // that arrive right away are not missed.
        registerReceiver(mScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        showScanResults();
        mWifiManager.startScan();
    }

    @Override
    protected void onPause() {
        // This pairs with the register in onResume; no updates are handled while paused.
        unregisterReceiver(mScanReceiver);
        super.onPause();
    }

    private void showScanResults() {
        mAdapter.clear();
        mScanResults = mWifiManager.getScanResults();
        // getScanResults can return null. An empty list keeps the loop and later taps working.
        if (mScanResults == null) {
            mScanResults = new ArrayList<ScanResult>();
        }
        for (ScanResult scanResult : mScanResults) {
            mAdapter.add(scanResult.SSID);
        }
    }

    class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showScanResults();
        }
    }
}
