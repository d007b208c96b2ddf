/*
 * Watches Wi-Fi connection changes while the activity is in the foreground and, once connected,
 * finds the access point's IP address with a UDP discovery task before showing either a login
 * fragment or a configure/audit fragment. The receiver registered in onResume decides whether to
 * run discovery by comparing the newly connected SSID with the SSID saved at the last pause and
 * with the SSID stored in UniversalAPManager next to the IP. onTaskComplete stores the found IP
 * and SSID and swaps in a fragment, while an empty IP or a task error shows a dialog that leads
 * back to NetworksListActivity. Pressing Back and a failed lookup both clear the AP address kept
 * in UniversalAPManager.
 */
package com.cisco.ciscouniversalapconnect;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.cisco.airprovision.R;
import com.cisco.networkcommunication.AsyncTaskCompleteListener;
import com.cisco.networkcommunication.UDPCommunicateWithAP;
import com.cisco.utilities.CiscoBaseActivity;
import com.cisco.utilities.UniversalAPManager;

public class HomeActivity extends CiscoBaseActivity implements AsyncTaskCompleteListener {

    /**
     * Registered only between onResume and onPause, so the fragment commits it makes never run
     * after the activity's state has been saved.
     */
    private WifiReceiver mWifiReceiver;
    private IntentFilter mIntentFilter;
    private TextView connectStatus;
    private WifiManager mWifiManager;
    /**
     * Latest SSID seen by the receiver, with its surrounding quotes removed; it is written into
     * UniversalAPManager when discovery finds an IP.
     */
    private String ssid = "";
    public static final int configureMode = 10;
    public static final int auditMode = 20;
    public static final String selectedMode = "SelectedMode";
    private FragmentManager fm;
    private FragmentTransaction transaction;
    private APLoginFragment apLogin = null;
    private ConfigureAuditFragment configureAudit = null;
    /**
     * SSID seen at the last pause; it stays empty until the first pause, so the first connected
     * broadcast with no stored IP always starts discovery.
     */
    private String currentSSID = "";
    /**
     * Empty means no AP login is known, which selects APLoginFragment over ConfigureAuditFragment.
     */
    private String apUsername;
    /**
     * The single discovery task in flight; starting a new one cancels the previous one, so only
     * the latest can report back.
     */
    private UDPCommunicateWithAP getIPTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apUsername = UniversalAPManager.getApUserName();
        setContentView(R.layout.activity_home);
        connectStatus = (TextView) findViewById(R.id.connectStatus);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiReceiver = new WifiReceiver();
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    }

    @Override
    protected void onResume() {
        registerReceiver(mWifiReceiver, mIntentFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The platform wraps the SSID in double quotes, and the regex strips one leading and one
        // trailing quote, so "\"Lab\"" becomes "Lab" and matches the receiver's value.
        currentSSID = mWifiManager.getConnectionInfo().getSSID().toString().replaceAll("^\"|\"$","");
        Log.e("ONPAUSE", currentSSID);
        unregisterReceiver(mWifiReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A discovery still running must not report to this activity once it is gone
        if (getIPTask != null) {
            getIPTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Clearing the shared address and credentials makes the next visit to this screen start
        // with a fresh discovery and login.
        UniversalAPManager.setIpAddress("");
        UniversalAPManager.setApUserName("");
        UniversalAPManager.setApPassword("");
        startActivity(new Intent(this, NetworksListActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    public <T> void onTaskComplete(T result) {
        final String ip = (String)result;
        // An empty string from discovery means no Universal AP answered on this network.
        if (!ip.equals("")) {
            System.out.println("JMPDEBUG: setting ip address: " + ip);

            UniversalAPManager.setIpAddress(ip);
            UniversalAPManager.setCurrentSSID(ssid);

            fm = getFragmentManager();
            transaction = fm.beginTransaction();

            // The receiver clears apUsername before starting each discovery, so a discovery it
            // started always ends here in the login fragment.
            if (apUsername.equals("")) {
                apLogin = new APLoginFragment();
                transaction.replace(R.id.contentFragment, apLogin);
                // The result can arrive after onSaveInstanceState, when a plain commit would
                // throw, so state loss is allowed.
                transaction.commitAllowingStateLoss();
            } else {
                configureAudit = new ConfigureAuditFragment();
                transaction.replace(R.id.contentFragment, configureAudit);
                transaction.commitAllowingStateLoss();
            }
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(this.getString(R.string.not_universal_ap));
            alertDialogBuilder.setMessage(this.getString(R.string.title_not_an_universal_AP));

            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    Intent intent = new Intent(HomeActivity.this , NetworksListActivity.class);
                    startActivity(intent);
                    finish();
                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();
        }
    }

    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Read on every broadcast so the status text and the SSID comparisons below use the
            // network now connected.
            ssid = mWifiManager.getConnectionInfo().getSSID().toString().replaceAll("^\"|\"$","");
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) { 
                final NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only a connected state acts on the network; any other state is treated as a
                // disconnect.
                if (info.isConnected()) {
                    connectStatus.setText("Connected to SSID: " + ssid);

                    /** If an AP IP has not been set*/
                    if (UniversalAPManager.getIpAddress().equals("")) {
                        /** If the result SSID and current SSID are not equal
                         *  Or the current SSID is empty, then we need to get AP IP address*/
                        if (!currentSSID.equalsIgnoreCase(ssid) || currentSSID.equals("")) {
                            // No IP is stored and the network differs, case ignored, from the one
                            // at the last pause, or no pause has happened yet; returning to the
                            // same network with no stored IP does nothing.
                            if (getIPTask != null) {
                                getIPTask.cancel(true);
                            }
                            // Any login held belonged to the previous AP, so the new AP has to be
                            // logged into again.
                            apUsername = "";
                            getIPTask = new UDPCommunicateWithAP(HomeActivity.this, HomeActivity.this);
                            getIPTask.execute();
                        }

                    } /** Else if the stored SSID does not match the new SSID,
                     *  Then we need to get the AP IP again
                     *  */
                    else if (!UniversalAPManager.getCurrentSSID().equalsIgnoreCase(ssid)) {

                        /** Get the IP address*/
                        if (getIPTask != null) {
                            // An IP is stored, but for another SSID, so it is rediscovered for
                            // this network.
                            getIPTask.cancel(true);
                        }
                        apUsername = "";
                        getIPTask = new UDPCommunicateWithAP(HomeActivity.this, HomeActivity.this);
                        getIPTask.execute();

                    } 
                    else {
                        // The stored IP belongs to this SSID, so no discovery is needed and the
                        // fragment is shown at once.
                        fm = getFragmentManager();
                        transaction = fm.beginTransaction();

                        if (apUsername.equals("")) {
                            apLogin = new APLoginFragment();
                            transaction.replace(R.id.contentFragment, apLogin); 
                            // A plain commit is allowed here because the receiver only runs while
                            // the activity is resumed.
                            transaction.commit();
                        } else {
                            configureAudit = new ConfigureAuditFragment();
                            transaction.replace(R.id.contentFragment, configureAudit); 
                            transaction.commit();
                        }
                    }
                } else {
                    // Disconnected, so any fragment this activity added is removed in a single
                    // transaction.
                    connectStatus.setText("Wi-Fi is not connected.");
                    fm = getFragmentManager();
                    transaction = fm.beginTransaction();
                    if (apLogin != null) {
                        transaction.remove(apLogin);
                    }
                    if (configureAudit != null) {
                        transaction.remove(configureAudit);
                    }
                    // A transaction may only be committed once
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public <T> void onErrorHandler(T error) {
        // Clearing the SSID and IP keeps the receiver's stored-IP branch from reusing the AP whose
        // lookup failed.
        UniversalAPManager.setCurrentSSID("");
        UniversalAPManager.setIpAddress("");
        fm = getFragmentManager();
        transaction = fm.beginTransaction();
        if (apLogin != null) {
            transaction.remove(apLogin);
        }
        if (configureAudit != null) {
            transaction.remove(configureAudit);
        }
        // A transaction may only be committed once. State loss is allowed as in onTaskComplete,
        // because the task can fail after onSaveInstanceState.
        transaction.commitAllowingStateLoss();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(this.getString(R.string.not_universal_ap));
        alertDialogBuilder.setMessage(this.getString(R.string.title_not_an_universal_AP));

        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                Intent intent = new Intent(HomeActivity.this , NetworksListActivity.class);
                startActivity(intent);
                finish();
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }
}
